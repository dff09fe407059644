/*
 * Part of the stand-in app server (see AppServer): the bean appversionhttpservice, app versions.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class VersionService {
	private final Store store;

	VersionService(Store store) {
		this.store = store;
	}

	/** Compares versions such as "1.2" and "1.10" part by part as numbers (a missing part is 0). */
	static int compare(String a, String b) {
		String[] x = UserService.str(a).split("\\."), y = UserService.str(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? UserService.num(x[i]) : 0, i < y.length ? UserService.num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * The latest version when it is newer than the app's versioncode: isupdate "1", and qzupdate
	 * "1" when any version newer than the app's is a forced one.
	 */
	public Object updateNewVersion(Req r) {
		Map<String, Object> latest = null;
		boolean forced = false;
		for (Map<String, Object> v : store.table("versions")) {
			if (compare(UserService.str(v.get("versioncode")), r.get("versioncode")) > 0) {
				forced |= "1".equals(v.get("qzupdate"));
				if (latest == null || compare(UserService.str(v.get("versioncode")), UserService.str(latest.get("versioncode"))) > 0) {
					latest = v;
				}
			}
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("isupdate", latest == null ? "0" : "1");
		o.put("qzupdate", forced ? "1" : "0");
		o.put("versioncode", latest == null ? r.get("versioncode") : latest.get("versioncode"));
		o.put("descr", latest == null ? "" : latest.get("descr"));
		o.put("updateurl", latest == null ? "" : latest.get("updateurl"));
		return o;
	}
}
