/*
 * Part of the stand-in app server (see AppServer): the bean zhangyreadhttpservice, daily articles, their comments and collections.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "articles" (evereadid, subject, sourceid, readtype "1" article / "3" expert tip, content HTML or
 * tip text, pics comma paths, tagdetailids comma ids, reqdate yyyy-MM-dd, addtime HH:mm:ss, isreco,
 * viewcount), "sources" (sourceid, sourcename), "activities" (banners), "reminders" (remindid, dayage =
 * day of the baby's life, tagnames, content), and the ones written here: "readcomments", "collections"
 * (userid, babyid, evereadid, adddate) and "readviews" (userid, evereadid, reqdate: the articles a user
 * opened, counted per day in the feed headers).
 */
public class ReadService {
	/** The app's server address, for the links the app hands on to share (pages and pictures). */
	static final String SITE = "http://127.0.0.1:20163";
	private final Store store;

	ReadService(Store store) {
		this.store = store;
	}

	static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static long num(Object o) {
		return s(o).isEmpty() ? 0 : Long.parseLong(s(o));
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static List<String> split(Object list) {
		return s(list).isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s(list).split(",")));
	}

	/** The rows after the one whose idField is lastid (the app's cursor), or else the page-th page. */
	static List<Map<String, Object>> pageAfter(List<Map<String, Object>> rows, String idField, String lastid, int page, int size) {
		for (int i = 0; lastid != null && !lastid.isEmpty() && i < rows.size(); i++) {
			if (lastid.equals(s(rows.get(i).get(idField)))) {
				return Store.page(rows.subList(i + 1, rows.size()), 1, size);
			}
		}
		return Store.page(rows, page, size);
	}

	/** The articles published up to a day, newest first. */
	private List<Map<String, Object>> published(String day) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : store.table("articles")) {
			if (s(a.get("reqdate")).compareTo(day) <= 0) {
				rows.add(a);
			}
		}
		rows.sort((x, y) -> (s(y.get("reqdate")) + s(y.get("addtime"))).compareTo(s(x.get("reqdate")) + s(x.get("addtime"))));
		return rows;
	}

	private Map<String, Object> article(String evereadid) {
		Map<String, Object> a = store.find("articles", "evereadid", evereadid);
		if (a == null) {
			throw new ServiceError("文章不存在");
		}
		return a;
	}

	private static Map<String, Object> collection(Store store, String userid, Object evereadid) {
		for (Map<String, Object> c : store.all("collections", "userid", userid)) {
			if (s(evereadid).equals(s(c.get("evereadid")))) {
				return c;
			}
		}
		return null;
	}

	/** An article as a list row: a feed row (HomeDataListObj) or a source/tag/collection row (SourceReadObj). */
	static Map<String, Object> item(Store store, Map<String, Object> a, String userid, boolean feed) {
		Map<String, Object> m = new LinkedHashMap<>();
		String id = s(a.get("evereadid"));
		String today = now("yyyy-MM-dd");
		Map<String, Object> source = store.find("sources", "sourceid", a.get("sourceid"));
		m.put(feed ? "acskey" : "evereadid", id);
		m.put("readtype", s(a.get("readtype")));
		m.put("picList", split(a.get("pics")));
		m.put("subject", s(a.get("subject")));
		m.put("sourcename", source == null ? "" : s(source.get("sourcename")));
		m.put("iscollect", collection(store, userid, id) == null ? "0" : "1");
		m.put("ishot", num(a.get("viewcount")) >= 100 ? "1" : "0");
		m.put("isreco", "1".equals(a.get("isreco")) ? "1" : "0");
		m.put("isnew", today.equals(a.get("reqdate")) ? "1" : "0");
		if (feed) {
			m.put("dataid", id);
			m.put("reqdate", s(a.get("reqdate")));
			long seconds = 0;
			try {
				seconds = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(a.get("reqdate") + " " + a.get("addtime")).getTime()) / 1000;
			} catch (ParseException e) {
				seconds = 0;
			}
			m.put("addminute", String.valueOf(Math.max(0, seconds)));
			m.put("collectcount", String.valueOf(store.all("collections", "evereadid", id).size()));
			m.put("viewcount", s(a.get("viewcount")));
			m.put("commentcount", String.valueOf(store.all("readcomments", "evereadid", id).size()));
			m.put("tagnames", tagNames(store, a));
			if ("3".equals(a.get("readtype"))) {
				m.put("content", s(a.get("content")));
			}
		}
		return m;
	}

	private static String tagNames(Store store, Map<String, Object> a) {
		List<String> names = new ArrayList<>();
		for (String t : split(a.get("tagdetailids"))) {
			Map<String, Object> tag = store.find("tags", "tagdetailid", t);
			if (tag != null) {
				names.add(s(tag.get("tagname")));
			}
		}
		return String.join(" ", names);
	}

	/** A user's collected articles as SourceReadObj rows, the latest collected first (for the personal favourites list). */
	static List<Map<String, Object>> collections(Store store, String userid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : store.all("collections", "userid", userid)) {
			Map<String, Object> a = store.find("articles", "evereadid", c.get("evereadid"));
			if (a != null) {
				rows.add(0, item(store, a, userid, false));
			}
		}
		return rows;
	}

	/** The daily feed: articles up to reqdate (optionally of the chosen tags), after lastid, with the user's read count per day. */
	public Object getHomeList(Req r) {
		String day = r.get("reqdate") == null || r.get("reqdate").isEmpty() ? now("yyyy-MM-dd") : r.get("reqdate");
		List<String> tags = split(r.get("tagids"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : published(day)) {
			if (tags.isEmpty() || !Collections.disjoint(tags, split(a.get("tagdetailids")))) {
				rows.add(a);
			}
		}
		List<Map<String, Object>> dataList = new ArrayList<>();
		Map<String, Object> counts = new LinkedHashMap<>();
		String lastid = s(r.get("lastid"));
		for (Map<String, Object> a : pageAfter(rows, "evereadid", lastid, r.page(), r.pageSize())) {
			dataList.add(item(store, a, r.get("userid"), true));
			day = s(a.get("reqdate"));
			lastid = s(a.get("evereadid"));
			int read = 0;
			for (Map<String, Object> v : store.all("readviews", "userid", r.get("userid"))) {
				read += day.equals(v.get("reqdate")) ? 1 : 0;
			}
			counts.put(day, String.valueOf(read));
		}
		List<Map<String, Object>> countList = new ArrayList<>();
		for (Map.Entry<String, Object> e : counts.entrySet()) {
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("reqdate", e.getKey());
			c.put("count", e.getValue());
			countList.add(c);
		}
		if (dataList.isEmpty()) {
			r.message = "没有更多内容了";
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("dataList", dataList);
		m.put("countList", countList);
		m.put("lastid", lastid);
		m.put("reqdate", day);
		return m;
	}

	/** The home banners (activities shown, isshow "2") and the Found modules with their new-content flags. */
	public Object getActivityList(Req r) {
		List<Map<String, Object>> shown = new ArrayList<>();
		for (Map<String, Object> a : store.table("activities")) {
			if ("2".equals(a.get("isshow"))) {
				shown.add(a);
			}
		}
		List<Map<String, Object>> activityList = new ArrayList<>();
		for (Map<String, Object> a : Store.page(shown, r.page(), r.pageSize())) {
			activityList.add(new LinkedHashMap<>(a));
		}
		List<Map<String, Object>> findList = new ArrayList<>();
		for (Map<String, Object> f : FindService.modules(store, r.get("userid"))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("acskey", f.get("acskey"));
			m.put("isnew", f.get("isnew"));
			m.put("isshow", f.get("newisshow"));
			m.put("module", f.get("module"));
			findList.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("activityList", activityList);
		m.put("findList", findList);
		m.put("isdz", "0");
		return m;
	}

	/** One article; opening it counts a view, and for a logged-in user a read of its day. */
	public Object getReadInfo(Req r) {
		Map<String, Object> a = article(r.need("evereadid"));
		String id = s(a.get("evereadid"));
		a.put("viewcount", String.valueOf(num(a.get("viewcount")) + 1));
		String userid = r.get("userid");
		boolean seen = false;
		for (Map<String, Object> v : store.all("readviews", "userid", userid)) {
			seen |= id.equals(v.get("evereadid"));
		}
		if (userid != null && !seen) {
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("userid", userid);
			v.put("evereadid", id);
			v.put("reqdate", s(a.get("reqdate")));
			store.insert("readviews", "viewid", v);
		}
		Map<String, Object> source = store.find("sources", "sourceid", a.get("sourceid"));
		List<Map<String, Object>> tagList = new ArrayList<>();
		for (String t : split(a.get("tagdetailids"))) {
			Map<String, Object> tag = store.find("tags", "tagdetailid", t);
			if (tag != null) {
				tagList.add(TagService.tag(tag, "0"));
			}
		}
		List<String> bigPicList = new ArrayList<>();
		for (String p : split(a.get("pics"))) {
			bigPicList.add(SITE + "/pics" + p);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("subject", s(a.get("subject")));
		m.put("content", s(a.get("content")));
		m.put("sourcename", source == null ? "" : s(source.get("sourcename")));
		m.put("sourceid", s(a.get("sourceid")));
		m.put("readtype", s(a.get("readtype")));
		m.put("iscollect", collection(store, userid, id) == null ? "0" : "1");
		m.put("collectcount", String.valueOf(store.all("collections", "evereadid", id).size()));
		m.put("commentcount", String.valueOf(store.all("readcomments", "evereadid", id).size()));
		m.put("shareurl", SITE + "/app/wap/read_share.html?evereadid=" + id);
		m.put("tagList", tagList);
		m.put("bigPicList", bigPicList);
		return m;
	}

	/** The picture of a baby, or else of its user. */
	static String avatar(Store store, Object babyid, Object userid) {
		Map<String, Object> b = store.find("babies", "babyid", babyid);
		Map<String, Object> u = store.find("users", "userid", userid);
		String pic = b == null ? "" : s(b.get("spicurl"));
		if (pic.isEmpty() && u != null) {
			pic = s(u.get("spicurl")).isEmpty() ? s(u.get("headimg")) : s(u.get("spicurl"));
		}
		return pic;
	}

	private Map<String, Object> comment(Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<>(c);
		m.put("acskey", c.get("commentid"));
		Map<String, Object> a = store.find("babies", "babyid", c.get("babyaid"));
		Map<String, Object> b = store.find("babies", "babyid", c.get("babybid"));
		m.put("spicurl", avatar(store, c.get("babyaid"), c.get("useraid")));
		m.put("babyaname", a == null ? "" : s(a.get("babyname")));
		m.put("babybname", b == null ? "" : s(b.get("babyname")));
		return m;
	}

	/** An article's comments, oldest first (the app appends new ones at the end). */
	public Object getCommentList(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : Store.page(store.all("readcomments", "evereadid", article(r.need("evereadid")).get("evereadid")), r.page(), r.pageSize())) {
			list.add(comment(c));
		}
		return list;
	}

	/** A comment ("1") or a reply ("2") to another baby's comment; rewards the writer 2 coins for an article's first comment, else 1. */
	public Object submitComment(Req r) {
		if (r.get("useraid") == null || r.get("babyaid") == null) {
			throw new ServiceError("请先登录");
		}
		Map<String, Object> a = article(r.need("evereadid"));
		if (r.get("recontent") == null || r.get("recontent").trim().isEmpty()) {
			throw new ServiceError("请输入评论内容");
		}
		String type = "2".equals(r.get("commenttype")) ? "2" : "1";
		if ("2".equals(type) && store.find("babies", "babyid", r.need("babybid")) == null) {
			throw new ServiceError("回复的宝宝不存在");
		}
		int reward = store.all("readcomments", "evereadid", a.get("evereadid")).isEmpty() ? 2 : 1;
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("evereadid", s(a.get("evereadid")));
		c.put("useraid", r.get("useraid"));
		c.put("babyaid", r.get("babyaid"));
		c.put("userbid", "2".equals(type) ? s(r.get("userbid")) : "");
		c.put("babybid", "2".equals(type) ? r.get("babybid") : "");
		c.put("commenttype", type);
		c.put("recontent", r.get("recontent"));
		c.put("adddate", now("yyyy-MM-dd HH:mm:ss"));
		store.insert("readcomments", "commentid", c);
		Map<String, Object> u = store.find("users", "userid", r.get("useraid"));
		if (u != null) {
			u.put("integral", String.valueOf(num(u.get("integral")) + reward));
		}
		r.message = "恭喜获得" + reward + "个福币！";
		return comment(c);
	}

	public Object deleteComment(Req r) {
		Map<String, Object> c = store.find("readcomments", "commentid", r.need("commentid"));
		if (c == null) {
			throw new ServiceError("评论不存在");
		}
		store.table("readcomments").remove(c);
		return null;
	}

	public Object collectReadInfo(Req r) {
		if (r.get("userid") == null) {
			throw new ServiceError("请先登录");
		}
		Map<String, Object> a = article(r.need("evereadid"));
		if (collection(store, r.get("userid"), a.get("evereadid")) != null) {
			throw new ServiceError("您已收藏过该文章");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("userid", r.get("userid"));
		c.put("babyid", s(r.get("babyid")));
		c.put("evereadid", s(a.get("evereadid")));
		c.put("adddate", now("yyyy-MM-dd HH:mm:ss"));
		store.insert("collections", "collectid", c);
		return null;
	}

	public Object cancelCollectReadInfo(Req r) {
		if (r.get("userid") == null) {
			throw new ServiceError("请先登录");
		}
		Map<String, Object> c = collection(store, r.get("userid"), article(r.need("evereadid")).get("evereadid"));
		if (c == null) {
			throw new ServiceError("您还没有收藏该文章");
		}
		store.table("collections").remove(c);
		return null;
	}

	/** Expert reminders due by reqdate for the baby's age (each on babydate + its dayage), latest first, after lastid. */
	public Object getRemindList(Req r) {
		LocalDate birth = LocalDate.parse(r.need("babydate").substring(0, 10));
		String day = r.get("reqdate") == null || r.get("reqdate").isEmpty() ? now("yyyy-MM-dd") : r.get("reqdate");
		List<Map<String, Object>> due = new ArrayList<>();
		for (Map<String, Object> t : store.table("reminders")) {
			String date = birth.plusDays(Long.parseLong(s(t.get("dayage")))).toString();
			if (date.compareTo(day) <= 0) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("acskey", t.get("remindid"));
				m.put("dataid", t.get("remindid"));
				m.put("readtype", "3");
				m.put("reqdate", date);
				m.put("tagnames", s(t.get("tagnames")));
				m.put("content", s(t.get("content")));
				due.add(m);
			}
		}
		due.sort((x, y) -> s(y.get("reqdate")).compareTo(s(x.get("reqdate"))));
		List<Map<String, Object>> dataList = pageAfter(due, "acskey", r.get("lastid"), r.page(), r.pageSize());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("dataList", dataList);
		m.put("lastid", dataList.isEmpty() ? s(r.get("lastid")) : dataList.get(dataList.size() - 1).get("acskey"));
		m.put("reqdate", dataList.isEmpty() ? day : dataList.get(dataList.size() - 1).get("reqdate"));
		return m;
	}

	/** A source's published articles of the given read type, newest first. */
	public Object getReadListBySource(Req r) {
		Map<String, Object> source = store.find("sources", "sourceid", r.need("sourceid"));
		if (source == null) {
			throw new ServiceError("来源不存在");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : published(now("yyyy-MM-dd"))) {
			if (s(source.get("sourceid")).equals(a.get("sourceid")) && (s(r.get("readtype")).isEmpty() || r.get("readtype").equals(a.get("readtype")))) {
				rows.add(a);
			}
		}
		List<Map<String, Object>> readList = new ArrayList<>();
		for (Map<String, Object> a : Store.page(rows, r.page(), r.pageSize())) {
			readList.add(item(store, a, r.get("userid"), false));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("source", s(source.get("sourcename")));
		m.put("readList", readList);
		return m;
	}

	/** The published articles carrying a tag, newest first. */
	public Object getReadListByTag(Req r) {
		String tag = r.need("tagdetailid");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : published(now("yyyy-MM-dd"))) {
			if (split(a.get("tagdetailids")).contains(tag)) {
				rows.add(a);
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> a : Store.page(rows, r.page(), r.pageSize())) {
			list.add(item(store, a, r.get("userid"), false));
		}
		return list;
	}
}
