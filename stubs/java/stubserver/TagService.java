/*
 * Part of the stand-in app server (see AppServer): the bean zhangytaghttpservice, interest tags.
 */
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "taggroups" (tagid, groupname, minday, maxday: the baby's age in days, negative before birth),
 * "tags" (tagdetailid, tagid, tagname) and "babytags" (babyid, userid, tagid, tagdetailid: a baby's
 * chosen tags, written here).
 */
public class TagService {
	private final Store store;

	TagService(Store store) {
		this.store = store;
	}

	/** A tag as the app reads it (DetailsTagObj); its acskey is its tagdetailid. */
	static Map<String, Object> tag(Map<String, Object> t, String ischoose) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tagid", t.get("tagid"));
		m.put("tagdetailid", t.get("tagdetailid"));
		m.put("acskey", t.get("tagdetailid"));
		m.put("tagname", t.get("tagname"));
		m.put("ischoose", ischoose);
		return m;
	}

	/** The tags of the group for the baby's age, those the baby chose marked ischoose "1". */
	public Object getTagList(Req r) {
		long age = ChronoUnit.DAYS.between(LocalDate.parse(r.need("babydate").substring(0, 10)), LocalDate.now());
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> g : store.table("taggroups")) {
			if (ReadService.num(g.get("minday")) <= age && age <= ReadService.num(g.get("maxday"))) {
				for (Map<String, Object> t : store.all("tags", "tagid", g.get("tagid"))) {
					boolean chosen = false;
					for (Map<String, Object> c : store.all("babytags", "babyid", r.get("babyid"))) {
						chosen |= String.valueOf(t.get("tagdetailid")).equals(c.get("tagdetailid"));
					}
					list.add(tag(t, chosen ? "1" : "0"));
				}
			}
		}
		return list;
	}

	/** Replaces the baby's chosen tags by tagdetailids (comma list, at most 10). */
	public Object setTag(Req r) {
		if (r.get("userid") == null || r.get("babyid") == null) {
			throw new ServiceError("请先登录");
		}
		List<String> ids = ReadService.split(r.get("tagdetailids"));
		if (ids.size() > 10) {
			throw new ServiceError("最多可设置10个标签");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String id : ids) {
			Map<String, Object> t = store.find("tags", "tagdetailid", id);
			if (t == null) {
				throw new ServiceError("标签不存在");
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("babyid", r.get("babyid"));
			row.put("userid", r.get("userid"));
			row.put("tagid", t.get("tagid"));
			row.put("tagdetailid", id);
			rows.add(row);
		}
		store.table("babytags").removeAll(store.all("babytags", "babyid", r.get("babyid")));
		for (Map<String, Object> row : rows) {
			store.insert("babytags", "babytagid", row);
		}
		return null;
	}
}
