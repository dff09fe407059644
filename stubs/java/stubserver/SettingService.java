/*
 * Part of the stand-in app server (see AppServer): the bean zhangysettinghttpservice, push settings and VIP.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingService {
	private final Store store;
	private static final String[] FLAGS = { "remindflag", "messageflag", "dynamicflag", "advertiseflag" };

	SettingService(Store store) {
		this.store = store;
	}

	/** A table of places as ProvinceObj (areaid, areaname), all of them: the picker has no paging. */
	private List<Map<String, Object>> places(List<Map<String, Object>> rows) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : rows) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("areaid", p.get("areaid"));
			o.put("areaname", p.get("areaname"));
			list.add(o);
		}
		return list;
	}

	public Object getProviceList(Req r) {
		return places(store.table("provinces"));
	}

	/** The cities of the province areaid. */
	public Object getCityList(Req r) {
		return places(store.all("cities", "parentid", r.need("areaid")));
	}

	/** The districts of the city areaid. */
	public Object getAreaList(Req r) {
		return places(store.all("areas", "parentid", r.need("areaid")));
	}

	public Object getSettingInfo(Req r) {
		Map<String, Object> b = UserService.baby(store, r.need("userid"), r.need("babyid"));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("userid", b.get("userid"));
		o.put("babyid", b.get("babyid"));
		for (String flag : FLAGS) {
			o.put(flag, UserService.str(b.get(flag)));
		}
		return o;
	}

	/** Sets the baby's push flags ("0"/"1"); only a member may turn the advertising off. */
	public Object settingPushFlag(Req r) {
		Map<String, Object> u = UserService.user(store, r.need("userid"));
		Map<String, Object> b = UserService.baby(store, r.need("userid"), r.need("babyid"));
		for (String flag : FLAGS) {
			String value = r.get(flag);
			if (value != null && !value.matches("[01]")) {
				throw new ServiceError("设置有误");
			}
		}
		if ("0".equals(r.get("advertiseflag")) && !"0".equals(b.get("advertiseflag")) && !"1".equals(u.get("ishy"))) {
			throw new ServiceError("会员才能关闭广告");
		}
		for (String flag : FLAGS) {
			if (r.get(flag) != null) {
				b.put(flag, r.get(flag));
			}
		}
		r.message = "设置成功";
		return null;
	}
}
