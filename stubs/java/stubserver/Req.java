/*
 * Part of the stand-in app server (see AppServer): one call's values and uploaded files.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class Req {
	final Map<String, String> params = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	/** The message sent back with the answer; a method may set one on success too. */
	String message = "";

	public String get(String name) {
		return params.get(name);
	}

	/** A value the call must carry. */
	public String need(String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw new ServiceError("缺少参数" + name);
		}
		return value;
	}

	public int page() {
		return params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
	}

	public int pageSize() {
		return params.containsKey("pagesize") ? Integer.parseInt(params.get("pagesize")) : 10;
	}
}
