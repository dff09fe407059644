/*
 * Part of the stand-in app server (see AppServer): the bean zhangyfindhttpservice, the Found menu.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "findmodules" (acskey, module "1" own / "2" third party, newmoduletype, newisshow "1" shown),
 * "flashsales" (acskey, name, buyurl, spicurl, oldprice, nowprice, unit, startdate, enddate, adddate),
 * "findvisits" (userid, visitdate: a user's last look at the Found menu, written here); it reads the
 * songs, stories and doctors of the other beans here, and "questions" and "photos" (QuestionService's and PhotoService's).
 * A module is new (isnew "1") when its table has content added after the user's last visit (a guest's:
 * the last 7 days).
 */
public class FindService {
	private static final String[][] CONTENT = { { "songList", "songs" }, { "storyList", "stories" }, { "doctorInfo", "doctors" },
			{ "buyInfo", "flashsales" }, { "questionList", "questions" }, { "photoList", "photos" } };
	private final Store store;

	FindService(Store store) {
		this.store = store;
	}

	/** The n latest rows of a table by adddate (later rows first among equal dates). */
	private static List<Map<String, Object>> latest(Store store, String table, int n) {
		List<Map<String, Object>> rows = new ArrayList<>(store.table(table));
		Collections.reverse(rows);
		rows.sort((x, y) -> ReadService.s(y.get("adddate")).compareTo(ReadService.s(x.get("adddate"))));
		return Store.page(rows, 1, n);
	}

	/** The Found modules (FoundListObj without content), each with its isnew flag for the user. */
	static List<Map<String, Object>> modules(Store store, String userid) {
		Map<String, Object> visit = store.find("findvisits", "userid", userid);
		String since = visit != null ? ReadService.s(visit.get("visitdate"))
				: LocalDateTime.now().minusDays(7).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> f : store.table("findmodules")) {
			Map<String, Object> m = new LinkedHashMap<>(f);
			m.put("isnew", "0");
			for (String[] c : CONTENT) {
				List<Map<String, Object>> newest = latest(store, c[1], 1);
				if (c[0].equals(f.get("newmoduletype")) && !newest.isEmpty() && ReadService.s(newest.get(0).get("adddate")).compareTo(since) > 0) {
					m.put("isnew", "1");
				}
			}
			list.add(m);
		}
		return list;
	}

	/** The Found menu: the modules and the content of each; the call counts as the user's visit. */
	public Object getFindInfo(Req r) {
		String userid = r.get("userid");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("findList", modules(store, userid));
		m.put("songList", SongService.newest(store, "1", userid, 3));
		m.put("storyList", SongService.newest(store, "2", userid, 3));
		if (!store.table("doctors").isEmpty()) {
			Map<String, Object> doctor = new LinkedHashMap<>(store.table("doctors").get(0));
			doctor.put("isbuy", "0");
			for (Map<String, Object> o : store.all("doctororders", "userid", userid)) {
				doctor.put("isbuy", "1".equals(o.get("status")) || "2".equals(o.get("status")) ? "1" : doctor.get("isbuy"));
			}
			m.put("doctorInfo", doctor);
		}
		String today = ReadService.now("yyyy-MM-dd");
		Map<String, Object> buy = new LinkedHashMap<>();
		buy.put("acskey", "");
		buy.put("name", "暂无闪购活动");
		for (Map<String, Object> sale : store.table("flashsales")) {
			if (ReadService.s(sale.get("startdate")).compareTo(today) <= 0 && ReadService.s(sale.get("enddate")).compareTo(today) >= 0) {
				buy = new LinkedHashMap<>(sale);
			}
		}
		m.put("buyInfo", buy);
		List<Map<String, Object>> questions = new ArrayList<>();
		for (Map<String, Object> q : latest(store, "questions", 3)) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("title", ReadService.s(q.get("title")));
			item.put("acskey", ReadService.s(q.containsKey("questionid") ? q.get("questionid") : q.get("acskey")));
			item.put("userid", ReadService.s(q.get("userid")));
			item.put("babyid", ReadService.s(q.get("babyid")));
			questions.add(item);
		}
		m.put("questionList", questions);
		List<Map<String, Object>> photos = new ArrayList<>();
		for (Map<String, Object> p : latest(store, "photos", Integer.MAX_VALUE)) {
			if (photos.size() < 3 && !ReadService.s(p.get("bpicurl")).isEmpty()) {
				Map<String, Object> item = new LinkedHashMap<>();
				for (String k : new String[] { "acskey", "photoid", "photonewsid", "userid", "babyid", "bpicurl", "spicurl", "adddate" }) {
					item.put(k, ReadService.s(p.get(k)));
				}
				photos.add(item);
			}
		}
		m.put("photoList", photos);
		if (userid != null) {
			Map<String, Object> visit = store.find("findvisits", "userid", userid);
			if (visit == null) {
				visit = new LinkedHashMap<>();
				visit.put("userid", userid);
				store.insert("findvisits", "visitid", visit);
			}
			visit.put("visitdate", ReadService.now("yyyy-MM-dd HH:mm:ss"));
		}
		return m;
	}
}
