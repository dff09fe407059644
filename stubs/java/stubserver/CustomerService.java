/*
 * Part of the stand-in app server (see AppServer): the bean zhangycustomerhttpservice, customer-service feedback.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerService {
	private final Store store;

	CustomerService(Store store) {
		this.store = store;
	}

	/** The user's feedback talk, newest first (usertype "2" the user, "1" customer service), before the adddate cursor. */
	public Object getLatestCustomerServiceList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>(store.all("customerchats", "userid", r.get("userid")));
		UserService.newestFirst(rows, "adddate", "acskey");
		return UserService.olderPage(rows, r, "adddate");
	}

	/** A message of the user to customer service; answered as it is kept. */
	public Object commitCustomerService(Req r) {
		String content = r.get("content") == null ? "" : r.get("content").trim();
		if (content.isEmpty()) {
			throw new ServiceError("请输入反馈内容");
		}
		Map<String, Object> b = store.find("babies", "babyid", r.get("babyid"));
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("userid", r.get("userid"));
		row.put("babyid", r.get("babyid"));
		row.put("content", content);
		row.put("usertype", "2");
		row.put("spicurl", b == null ? "" : UserService.str(b.get("spicurl")));
		row.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("customerchats", "acskey", row);
		return new LinkedHashMap<>(row);
	}
}
