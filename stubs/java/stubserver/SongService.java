/*
 * Part of the stand-in app server (see AppServer): the bean zhangysonghttpservice, songs and stories.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "songs" (acskey, title, songtype 1/2/3, filesize, filelength, spicurl, musicurl, content =
 * lyrics, praisecount, adddate), "stories" (the same without songtype) and "songpraises" (type "1" song /
 * "2" story, acskey, userid, babyid), written here.
 */
public class SongService {
	private final Store store;

	SongService(Store store) {
		this.store = store;
	}

	private static String table(String type) {
		return "2".equals(type) ? "stories" : "songs";
	}

	private static Map<String, Object> praise(Store store, String type, Object acskey, String userid) {
		for (Map<String, Object> p : store.all("songpraises", "userid", userid)) {
			if (type.equals(p.get("type")) && String.valueOf(acskey).equals(p.get("acskey"))) {
				return p;
			}
		}
		return null;
	}

	/** A song ("1") or story ("2") as the app reads it (SongsListObj), with the user's praise. */
	static Map<String, Object> item(Store store, Map<String, Object> row, String type, String userid) {
		Map<String, Object> m = new LinkedHashMap<>(row);
		String url = ReadService.s(row.get("musicurl"));
		m.put("musicname", url.substring(url.lastIndexOf('/') + 1));
		m.put("musictype", "2".equals(type) ? "1" : "0");
		m.put("ispraise", praise(store, type, row.get("acskey"), userid) == null ? "0" : "1");
		return m;
	}

	/** The newest n of a kind, for the Found screen. */
	static List<Map<String, Object>> newest(Store store, String type, String userid, int n) {
		List<Map<String, Object>> rows = new ArrayList<>(store.table(table(type)));
		rows.sort((x, y) -> ReadService.s(y.get("adddate")).compareTo(ReadService.s(x.get("adddate"))));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : Store.page(rows, 1, n)) {
			list.add(item(store, row, type, userid));
		}
		return list;
	}

	private List<Map<String, Object>> list(String type, Req r, String songtype, boolean top) {
		String search = ReadService.s(r.get("searchcontent")).trim();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : store.table(table(type))) {
			if ((songtype == null || songtype.isEmpty() || songtype.equals(row.get("songtype")))
					&& ReadService.s(row.get("title")).contains(search)) {
				rows.add(row);
			}
		}
		if (top) {
			rows.sort((x, y) -> Long.compare(ReadService.num(y.get("praisecount")), ReadService.num(x.get("praisecount"))));
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : Store.page(rows, r.page(), r.pageSize())) {
			list.add(item(store, row, type, r.get("userid")));
		}
		return list;
	}

	/** Songs of a category (songtype), whose titles hold searchcontent. */
	public Object getSongList(Req r) {
		return list("1", r, r.get("songtype"), false);
	}

	/** Songs by praise count, most praised first. */
	public Object getTopSongList(Req r) {
		return list("1", r, null, true);
	}

	public Object getStoryList(Req r) {
		return list("2", r, null, false);
	}

	public Object getTopStoryList(Req r) {
		return list("2", r, null, true);
	}

	private Map<String, Object> praised(Req r) {
		if (r.get("userid") == null) {
			throw new ServiceError("请先登录");
		}
		Map<String, Object> row = store.find(table(r.need("type")), "acskey", r.need("acskey"));
		if (row == null) {
			throw new ServiceError("2".equals(r.get("type")) ? "故事不存在" : "儿歌不存在");
		}
		return row;
	}

	public Object savePraise(Req r) {
		Map<String, Object> row = praised(r);
		if (praise(store, r.get("type"), row.get("acskey"), r.get("userid")) != null) {
			throw new ServiceError("您已经赞过了");
		}
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("type", r.get("type"));
		p.put("acskey", ReadService.s(row.get("acskey")));
		p.put("userid", r.get("userid"));
		p.put("babyid", ReadService.s(r.get("babyid")));
		store.insert("songpraises", "praiseid", p);
		row.put("praisecount", String.valueOf(ReadService.num(row.get("praisecount")) + 1));
		r.message = "点赞成功";
		return null;
	}

	public Object cancelSavePraise(Req r) {
		Map<String, Object> row = praised(r);
		Map<String, Object> p = praise(store, r.get("type"), row.get("acskey"), r.get("userid"));
		if (p == null) {
			throw new ServiceError("您还没有赞过");
		}
		store.table("songpraises").remove(p);
		row.put("praisecount", String.valueOf(Math.max(0, ReadService.num(row.get("praisecount")) - 1)));
		r.message = "取消点赞成功";
		return null;
	}
}
