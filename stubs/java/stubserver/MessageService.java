/*
 * Part of the stand-in app server (see AppServer): the bean zhangymessagehttpservice, private messages and the feed of news.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageService {
	private final Store store;

	MessageService(Store store) {
		this.store = store;
	}

	private Map<String, Object> babyOf(Object babyid) {
		Map<String, Object> b = store.find("babies", "babyid", babyid);
		return b == null ? new LinkedHashMap<>() : b;
	}

	/** A message as ChatObj: sender useraid/babyaid with its name and head picture. */
	private Map<String, Object> chat(Map<String, Object> m) {
		Map<String, Object> o = new LinkedHashMap<>(m);
		Map<String, Object> sender = babyOf(m.get("babyaid"));
		o.put("babyname", UserService.str(sender.get("babyname")));
		o.put("spicurl", UserService.str(sender.get("spicurl")));
		return o;
	}

	/** Sends content from the caller (useraid, babyaid) to the baby babybid of user userbid. */
	public Object sendMessage(Req r) {
		if (r.get("babyaid") == null) {
			throw new ServiceError("请先登录");
		}
		UserService.baby(store, r.need("useraid"), r.need("babyaid"));
		Map<String, Object> to = store.find("babies", "babyid", r.need("babybid"));
		if (to == null) {
			throw new ServiceError("宝宝不存在");
		}
		String content = r.get("content") == null ? "" : r.get("content").trim();
		if (content.isEmpty()) {
			throw new ServiceError("请输入私信内容");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("useraid", r.get("useraid"));
		m.put("babyaid", r.get("babyaid"));
		m.put("userbid", to.get("userid"));
		m.put("babybid", to.get("babyid"));
		m.put("content", content);
		m.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		m.put("isview", "0");
		store.insert("messages", "messageid", m);
		return chat(m);
	}

	/** The talk of the caller's baby (babyid) with babyaid, newest first, before the adddate cursor; the other's messages become read. */
	public Object getMessageListByUser(Req r) {
		String me = r.need("babyid"), other = r.need("babyaid");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> m : store.table("messages")) {
			boolean mine = me.equals(m.get("babyaid")) && other.equals(m.get("babybid"));
			boolean theirs = other.equals(m.get("babyaid")) && me.equals(m.get("babybid"));
			if (theirs) {
				m.put("isview", "1");
			}
			if (mine || theirs) {
				rows.add(chat(m));
			}
		}
		UserService.newestFirst(rows, "adddate", "messageid");
		return UserService.olderPage(rows, r, "adddate");
	}

	/** The caller's talks, one row per other baby: its last message and the count of its unread ones. */
	public Object getMyMessageList(Req r) {
		String me = r.need("babyid");
		Map<String, Map<String, Object>> talks = new LinkedHashMap<>();
		List<Map<String, Object>> messages = new ArrayList<>(store.table("messages"));
		UserService.newestFirst(messages, "adddate", "messageid");
		for (Map<String, Object> m : messages) {
			boolean sent = me.equals(m.get("babyaid"));
			if (!sent && !me.equals(m.get("babybid"))) {
				continue;
			}
			String other = UserService.str(m.get(sent ? "babybid" : "babyaid"));
			Map<String, Object> talk = talks.get(other);
			if (talk == null) {
				Map<String, Object> b = babyOf(other);
				talk = new LinkedHashMap<>();
				talk.put("userid", m.get(sent ? "userbid" : "useraid"));
				talk.put("babyid", other);
				talk.put("babyname", UserService.str(b.get("babyname")));
				talk.put("spicurl", UserService.str(b.get("spicurl")));
				talk.put("content", m.get("content"));
				talk.put("adddate", m.get("adddate"));
				talk.put("unreadcount", "0");
				talks.put(other, talk);
			}
			if (!sent && "0".equals(m.get("isview"))) {
				talk.put("unreadcount", String.valueOf(UserService.num(talk.get("unreadcount")) + 1));
			}
		}
		return Store.page(new ArrayList<>(talks.values()), r.page(), r.pageSize());
	}

	/** The news of the caller's baby (left by this and the photo and question beans), newest first; they become read. */
	public Object getDynamicList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> d : store.all("dynamics", "babyid", r.need("babyid"))) {
			d.put("isview", "1");
			Map<String, Object> o = new LinkedHashMap<>(d);
			Map<String, Object> actor = babyOf(d.get("babyaid"));
			o.put("babyaname", UserService.str(actor.get("babyname")));
			o.put("spicurl", UserService.str(actor.get("spicurl")));
			o.put("babybname", UserService.str(babyOf(d.get("babyid")).get("babyname")));
			if (d.get("photonewsid") != null && !d.containsKey("photoList")) {
				o.put("photoList", store.all("photos", "photonewsid", d.get("photonewsid")));
			}
			if (d.get("questionid") != null && !d.containsKey("picList")) {
				o.put("picList", ReadService.split(store.find("questions", "questionid", d.get("questionid")) == null ? ""
						: store.find("questions", "questionid", d.get("questionid")).get("pics")));
			}
			rows.add(o);
		}
		UserService.newestFirst(rows, "adddate", "acskey");
		return Store.page(rows, r.page(), r.pageSize());
	}
}
