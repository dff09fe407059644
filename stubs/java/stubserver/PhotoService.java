/*
 * Part of the stand-in app server (see AppServer): the bean zhangyphotohttpservice, photo posts, praise, comments and collections.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables: "photonews" (a post: photonewsid, userid, babyid, content, adddate, isreco "1" recommended),
 * "photos" (one picture of a post: photoid = acskey, photonewsid, userid, babyid, bpicurl, spicurl (the
 * same file), adddate = when it was taken), "photocomments" (commentid, photonewsid, useraid, babyaid,
 * commenttype "1" on the post / "2" a reply to userbid, babybid, recontent, adddate), "photopraises"
 * (photonewsid, userid, babyid) and "photocollects" (photoid, userid, babyid, adddate: a baby's 精选集).
 * Praises, comments and replies leave news in "dynamics" (MessageService's feed) for the baby they concern.
 */
public class PhotoService {
	private final Store store;

	PhotoService(Store store) {
		this.store = store;
	}

	/** The caller's baby from the params userField/babyField; a refusal when not logged in or not the user's. */
	static Map<String, Object> me(Store store, Req r, String userField, String babyField) {
		if (r.get(userField) == null || r.get(babyField) == null) {
			throw new ServiceError("请先登录");
		}
		return UserService.baby(store, r.get(userField), r.get(babyField));
	}

	static Map<String, Object> babyOf(Store store, Object babyid) {
		Map<String, Object> b = store.find("babies", "babyid", babyid);
		return b == null ? new LinkedHashMap<>() : b;
	}

	/** Leaves a news of the type for the baby babyid of userid, done by the caller's baby me; none for one's own doings. */
	static void dynamic(Store store, String type, Object userid, Object babyid, Map<String, Object> me, Map<String, Object> fields) {
		if (UserService.str(babyid).equals(me.get("babyid"))) {
			return;
		}
		Map<String, Object> d = new LinkedHashMap<>(fields);
		d.put("userid", userid);
		d.put("babyid", babyid);
		d.put("type", type);
		d.put("useraid", me.get("userid"));
		d.put("babyaid", me.get("babyid"));
		d.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		d.put("isview", "0");
		store.insert("dynamics", "acskey", d);
	}

	/** Keeps the call's uploaded files, in the order of their slots uploadImg<i>; gives their paths. */
	static List<String> uploads(Store store, Req r) throws IOException {
		List<String> names = new ArrayList<>(r.files.keySet());
		names.sort(Comparator.comparingInt((String n) -> n.matches("uploadImg\\d+") ? Integer.parseInt(n.substring(9)) : Integer.MAX_VALUE)
				.thenComparing(n -> n));
		List<String> paths = new ArrayList<>();
		for (String name : names) {
			paths.add(store.saveUpload(r.files.get(name), ".jpg"));
		}
		return paths;
	}

	private Map<String, Object> post(Object photonewsid) {
		Map<String, Object> p = store.find("photonews", "photonewsid", photonewsid);
		if (p == null) {
			throw new ServiceError("该动态不存在或已删除");
		}
		return p;
	}

	private List<Map<String, Object>> photosOf(Object photonewsid) {
		List<Map<String, Object>> photos = new ArrayList<>(store.all("photos", "photonewsid", photonewsid));
		photos.sort(Comparator.comparingInt(m -> UserService.num(m.get("photoid"))));
		return photos;
	}

	/** A comment as AlbumsCommentObj, with the names of its author (a) and of the baby it answers (b). */
	private Map<String, Object> comment(Map<String, Object> c) {
		Map<String, Object> o = new LinkedHashMap<>(c);
		o.put("acskey", c.get("commentid"));
		o.put("babyaname", UserService.str(babyOf(store, c.get("babyaid")).get("babyname")));
		o.put("spicurl", UserService.str(babyOf(store, c.get("babyaid")).get("spicurl")));
		o.put("babybname", UserService.str(babyOf(store, c.get("babybid")).get("babyname")));
		return o;
	}

	private boolean praised(Object photonewsid, Object babyid) {
		for (Map<String, Object> p : store.all("photopraises", "photonewsid", photonewsid)) {
			if (UserService.str(babyid).equals(p.get("babyid"))) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> collect(Object photoid, Object babyid) {
		for (Map<String, Object> c : store.all("photocollects", "photoid", photoid)) {
			if (UserService.str(babyid).equals(c.get("babyid"))) {
				return c;
			}
		}
		return null;
	}

	/** A post as MyAlbumsObj for the viewing baby: its baby, counts, praise/collection marks, photos and comments. */
	private Map<String, Object> album(Map<String, Object> p, Object viewer) {
		Map<String, Object> o = new LinkedHashMap<>(p);
		Map<String, Object> b = babyOf(store, p.get("babyid"));
		o.put("acskey", p.get("photonewsid"));
		o.put("babyname", UserService.str(b.get("babyname")));
		o.put("babydate", UserService.str(b.get("babydate")));
		o.put("spicurl", UserService.str(b.get("spicurl")));
		o.put("isreco", "1".equals(p.get("isreco")) ? "1" : "0");
		o.put("status", "1");
		o.put("shareurl", ReadService.SITE + "/app/wap/photo_share.html?photonewsid=" + p.get("photonewsid"));
		o.put("praisecount", String.valueOf(store.all("photopraises", "photonewsid", p.get("photonewsid")).size()));
		o.put("ispraise", praised(p.get("photonewsid"), viewer) ? "1" : "0");
		List<Map<String, Object>> photos = photosOf(p.get("photonewsid"));
		int collections = 0;
		boolean mine = false;
		for (Map<String, Object> ph : photos) {
			collections += store.all("photocollects", "photoid", ph.get("photoid")).size();
			mine |= collect(ph.get("photoid"), viewer) != null;
		}
		o.put("collectioncount", String.valueOf(collections));
		o.put("iscollection", mine ? "1" : "0");
		o.put("photoList", photos);
		List<Map<String, Object>> comments = new ArrayList<>();
		for (Map<String, Object> c : store.all("photocomments", "photonewsid", p.get("photonewsid"))) {
			comments.add(comment(c));
		}
		o.put("commentcount", String.valueOf(comments.size()));
		o.put("commentList", comments);
		return o;
	}

	/** One page, newest first, of the posts the filter keeps, as the viewer sees them. */
	private List<Map<String, Object>> feed(Req r, Object viewer, Predicate<Map<String, Object>> keep) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : store.table("photonews")) {
			if (keep.test(p)) {
				rows.add(p);
			}
		}
		UserService.newestFirst(rows, "adddate", "photonewsid");
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> p : Store.page(rows, r.page(), r.pageSize())) {
			page.add(album(p, viewer));
		}
		return page;
	}

	public Object getNewsList(Req r) {
		return feed(r, r.get("babyid"), p -> true);
	}

	public Object getRecoNewsList(Req r) {
		return feed(r, r.get("babyid"), p -> "1".equals(p.get("isreco")));
	}

	/** The posts of the babies the caller's baby added as friends. */
	public Object getFriendNewsList(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		List<Object> friends = new ArrayList<>();
		for (Map<String, Object> f : store.all("friends", "babyid", me.get("babyid"))) {
			friends.add(f.get("friendbabyid"));
		}
		return feed(r, me.get("babyid"), p -> friends.contains(p.get("babyid")));
	}

	/** The posts of one baby (userid, babyid), seen by the caller's baby babybid (or by that baby itself). */
	public Object getOtherNewsList(Req r) {
		String babyid = r.need("babyid");
		return feed(r, r.get("babybid") != null ? r.get("babybid") : babyid, p -> babyid.equals(p.get("babyid")));
	}

	public Object getNewsInfo(Req r) {
		return album(post(r.need("photonewsid")), r.get("babyid"));
	}

	/** A post of content and the uploaded files uploadImg<i> (in slot order), taken at the comma-listed adddate. */
	public Object submitPhoto(Req r) throws IOException {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		String content = UserService.str(r.get("content")).trim();
		if (content.isEmpty()) {
			throw new ServiceError("请输入内容");
		}
		List<String> paths = uploads(store, r);
		List<String> dates = new ArrayList<>(Arrays.asList(UserService.str(r.get("adddate")).split(",")));
		dates.removeIf(d -> !d.matches("\\d{4}-\\d{2}-\\d{2}.*"));
		String now = UserService.now("yyyy-MM-dd HH:mm:ss");
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("userid", me.get("userid"));
		p.put("babyid", me.get("babyid"));
		p.put("content", content);
		p.put("adddate", now);
		p.put("isreco", "0");
		store.insert("photonews", "photonewsid", p);
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			Map<String, Object> ph = new LinkedHashMap<>();
			ph.put("photonewsid", p.get("photonewsid"));
			ph.put("userid", me.get("userid"));
			ph.put("babyid", me.get("babyid"));
			ph.put("bpicurl", path);
			ph.put("spicurl", path);
			ph.put("adddate", i < dates.size() ? dates.get(i) : now);
			store.insert("photos", "photoid", ph);
			ph.put("acskey", ph.get("photoid"));
		}
		r.message = "发布成功";
		return null;
	}

	public Object praisePhotoNews(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		Map<String, Object> p = post(r.need("photonewsid"));
		if (praised(p.get("photonewsid"), me.get("babyid"))) {
			throw new ServiceError("您已经赞过了");
		}
		Map<String, Object> praise = new LinkedHashMap<>();
		praise.put("photonewsid", p.get("photonewsid"));
		praise.put("userid", me.get("userid"));
		praise.put("babyid", me.get("babyid"));
		praise.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("photopraises", "praiseid", praise);
		dynamic(store, "1", p.get("userid"), p.get("babyid"), me, news(p, "赞了你的照片", p.get("content")));
		r.message = "点赞成功";
		return null;
	}

	public Object cancelPraisePhotoNews(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		String id = r.need("photonewsid");
		if (!store.table("photopraises").removeIf(p -> id.equals(p.get("photonewsid")) && me.get("babyid").equals(p.get("babyid")))) {
			throw new ServiceError("您还没有赞过");
		}
		r.message = "已取消赞";
		return null;
	}

	/** The fields of a news about a post: its id and photos, and texts. */
	private Map<String, Object> news(Map<String, Object> p, String content, Object contents) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("photonewsid", p.get("photonewsid"));
		d.put("photoList", photosOf(p.get("photonewsid")));
		d.put("content", content);
		d.put("contents", contents);
		return d;
	}

	/** A comment on the post (commenttype 1) or a reply (2) to the comment commentid by userbid/babybid. */
	public Object submitComment(Req r) {
		Map<String, Object> me = me(store, r, "useraid", "babyaid");
		Map<String, Object> p = post(r.need("photonewsid"));
		String text = UserService.str(r.get("recontent")).trim();
		if (text.isEmpty()) {
			throw new ServiceError("请输入评论内容");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("photonewsid", p.get("photonewsid"));
		c.put("useraid", me.get("userid"));
		c.put("babyaid", me.get("babyid"));
		c.put("commenttype", "2".equals(r.get("commenttype")) ? "2" : "1");
		if ("2".equals(c.get("commenttype"))) {
			Map<String, Object> to = store.find("photocomments", "commentid", r.need("commentid"));
			if (to == null || !p.get("photonewsid").equals(to.get("photonewsid"))) {
				throw new ServiceError("该评论不存在或已删除");
			}
			c.put("userbid", to.get("useraid"));
			c.put("babybid", to.get("babyaid"));
		} else {
			c.put("userbid", "");
			c.put("babybid", "");
		}
		c.put("recontent", text);
		c.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("photocomments", "commentid", c);
		if ("2".equals(c.get("commenttype"))) {
			Map<String, Object> d = news(p, "", text);
			d.put("replay", text);
			dynamic(store, "4", c.get("userbid"), c.get("babybid"), me, d);
		} else {
			dynamic(store, "2", p.get("userid"), p.get("babyid"), me, news(p, UserService.str(p.get("content")), text));
		}
		r.message = "评论成功";
		return comment(c);
	}

	/** Whether the caller's baby is a moderator or the record is its own. */
	private static boolean may(Map<String, Object> me, Object babyid) {
		return "1".equals(me.get("ismj")) || me.get("babyid").equals(babyid);
	}

	/** Deletes a post (its owner or a moderator) with its photos, comments, praises and the collections of its photos. */
	public Object removePhotoNews(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		Map<String, Object> p = post(r.need("photonewsid"));
		if (!may(me, p.get("babyid"))) {
			throw new ServiceError("只能删除自己的动态");
		}
		Object id = p.get("photonewsid");
		store.table("photonews").remove(p);
		for (Map<String, Object> ph : store.all("photos", "photonewsid", id)) {
			store.table("photocollects").removeIf(c -> ph.get("photoid").equals(c.get("photoid")));
		}
		for (String table : new String[] { "photos", "photocomments", "photopraises" }) {
			store.table(table).removeIf(m -> id.equals(m.get("photonewsid")));
		}
		r.message = "删除成功";
		return null;
	}

	/** Deletes a comment: a moderator's or its author's call. */
	public Object deletePhotoComment(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		Map<String, Object> c = store.find("photocomments", "commentid", r.need("commentid"));
		if (c == null) {
			throw new ServiceError("该评论不存在或已删除");
		}
		if (!may(me, c.get("babyaid"))) {
			throw new ServiceError("只能删除自己的评论");
		}
		store.table("photocomments").remove(c);
		r.message = "删除成功";
		return null;
	}

	/** The ids of the comma list photoid ("1,2,"). */
	private static List<String> ids(Req r) {
		List<String> ids = new ArrayList<>(Arrays.asList(r.need("photoid").split(",")));
		ids.removeIf(String::isEmpty);
		if (ids.isEmpty()) {
			throw new ServiceError("请先选择图片！");
		}
		return ids;
	}

	/** An AlbumsyearObj of a photo dated (day only) by date, with the counts of its post. */
	private Map<String, Object> photo(Map<String, Object> ph, Object date) {
		Map<String, Object> o = new LinkedHashMap<>(ph);
		o.put("acskey", ph.get("photoid"));
		o.put("praisecount", String.valueOf(store.all("photopraises", "photonewsid", ph.get("photonewsid")).size()));
		o.put("commentcount", String.valueOf(store.all("photocomments", "photonewsid", ph.get("photonewsid")).size()));
		o.put("adddate", UserService.str(date).length() >= 10 ? UserService.str(date).substring(0, 10) : UserService.str(date));
		return o;
	}

	/** The photos of the caller's baby, newest taken first, so those of one age come together. */
	public Object getPhotoListByAge(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		List<Map<String, Object>> rows = new ArrayList<>(store.all("photos", "babyid", me.get("babyid")));
		UserService.newestFirst(rows, "adddate", "photoid");
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> ph : Store.page(rows, r.page(), r.pageSize())) {
			page.add(photo(ph, ph.get("adddate")));
		}
		return page;
	}

	/** The caller's own photos, removed from their posts (and from every 精选集). */
	public Object removePhotos(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		List<Map<String, Object>> photos = new ArrayList<>();
		for (String id : ids(r)) {
			Map<String, Object> ph = store.find("photos", "photoid", id);
			if (ph == null || !may(me, ph.get("babyid"))) {
				throw new ServiceError("只能删除自己的照片");
			}
			photos.add(ph);
		}
		for (Map<String, Object> ph : photos) {
			store.table("photos").remove(ph);
			store.table("photocollects").removeIf(c -> ph.get("photoid").equals(c.get("photoid")));
		}
		r.message = "删除成功";
		return null;
	}

	/** Adds a photo to the caller's 精选集. */
	public Object collectPhoto(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		Map<String, Object> ph = store.find("photos", "photoid", r.need("photoid"));
		if (ph == null) {
			throw new ServiceError("该图片不存在或已删除");
		}
		if (collect(ph.get("photoid"), me.get("babyid")) != null) {
			throw new ServiceError("该图片已在精选集中");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("photoid", ph.get("photoid"));
		c.put("userid", me.get("userid"));
		c.put("babyid", me.get("babyid"));
		c.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("photocollects", "collectid", c);
		r.message = "已加入精选集";
		return null;
	}

	public Object cancelCollectPhoto(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		for (String id : ids(r)) {
			store.table("photocollects").removeIf(c -> id.equals(c.get("photoid")) && me.get("babyid").equals(c.get("babyid")));
		}
		r.message = "已取消收藏";
		return null;
	}

	/** The caller's 精选集, latest collected first, each dated by the day it was collected. */
	public Object getGoodPhotoList(Req r) {
		Map<String, Object> me = me(store, r, "userid", "babyid");
		List<Map<String, Object>> rows = new ArrayList<>(store.all("photocollects", "babyid", me.get("babyid")));
		UserService.newestFirst(rows, "adddate", "collectid");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : rows) {
			Map<String, Object> ph = store.find("photos", "photoid", c.get("photoid"));
			if (ph != null) {
				list.add(photo(ph, c.get("adddate")));
			}
		}
		return Store.page(list, r.page(), r.pageSize());
	}
}
