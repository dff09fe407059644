/*
 * Part of the stand-in app server (see AppServer): the bean zhangydoctorhttpservice, doctors, their comments and service orders.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "doctors" (acskey, name, title, hospital, descr HTML, spicurl, adddate), "doctorpackages"
 * (packageid, doctortype = months, doctorprice), and the ones written here: "doctorcomments" (commentid,
 * userid, babyid, mobile, content, commentlevel 0..5, adddate) and "doctororders" (orderid, userid,
 * status "4" = details given, "1" paid, "2" doctor matched; babydate, babysex, mobile, doctorPrice,
 * doctorType, orderno). Payment can't be had: orders stay unpaid.
 */
public class DoctorService {
	private final Store store;

	DoctorService(Store store) {
		this.store = store;
	}

	private static void checkMobile(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ServiceError("请输入正确的手机号码");
		}
	}

	private Map<String, Object> order(Req r) {
		Map<String, Object> o = store.find("doctororders", "orderid", r.need("orderid"));
		if (o == null) {
			throw new ServiceError("订单不存在");
		}
		return o;
	}

	public Object getDoctorList(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> d : Store.page(store.table("doctors"), r.page(), r.pageSize())) {
			list.add(new LinkedHashMap<>(d));
		}
		return list;
	}

	/** The comments on the doctor service, newest first, with the writer's baby. */
	public Object getCommentList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>(store.table("doctorcomments"));
		java.util.Collections.reverse(rows);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : Store.page(rows, r.page(), r.pageSize())) {
			Map<String, Object> m = new LinkedHashMap<>(c);
			Map<String, Object> baby = store.find("babies", "babyid", c.get("babyid"));
			m.put("acskey", c.get("commentid"));
			m.put("babyname", baby == null ? "" : ReadService.s(baby.get("babyname")));
			m.put("spicurl", ReadService.avatar(store, c.get("babyid"), c.get("userid")));
			m.remove("mobile");
			list.add(m);
		}
		return list;
	}

	/** A comment with its rating (the stars 0..5, kept as sent). */
	public Object submitDoctorComment(Req r) {
		if (store.find("users", "userid", r.need("userid")) == null) {
			throw new ServiceError("用户不存在");
		}
		if (r.get("content") == null || r.get("content").trim().isEmpty()) {
			throw new ServiceError("评论不能为空");
		}
		checkMobile(r.get("mobile"));
		double level = Double.parseDouble(r.need("commentlevel"));
		if (level < 0 || level > 5) {
			throw new ServiceError("评分不正确");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("userid", r.get("userid"));
		c.put("babyid", ReadService.s(r.get("babyid")));
		c.put("mobile", r.get("mobile"));
		c.put("content", r.get("content"));
		c.put("commentlevel", r.get("commentlevel"));
		c.put("adddate", ReadService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("doctorcomments", "commentid", c);
		return null;
	}

	/** The user's latest order, or null when there is none. */
	public Object getOrderInfo(Req r) {
		List<Map<String, Object>> orders = store.all("doctororders", "userid", r.need("userid"));
		return orders.isEmpty() ? null : new LinkedHashMap<>(orders.get(orders.size() - 1));
	}

	/** The child's details: a new order, or the user's order orderid updated; it then waits for a package (status "4"). */
	public Object submitOrder(Req r) {
		if (store.find("users", "userid", r.need("userid")) == null) {
			throw new ServiceError("用户不存在");
		}
		try {
			LocalDate.parse(r.need("babydate"));
		} catch (RuntimeException e) {
			throw new ServiceError("生日不能为空");
		}
		if (!"0".equals(r.get("babysex")) && !"1".equals(r.get("babysex"))) {
			throw new ServiceError("请选择儿童性别");
		}
		checkMobile(r.get("mobile"));
		Map<String, Object> o = r.get("orderid") == null ? null : order(r);
		if (o != null && !r.get("userid").equals(o.get("userid"))) {
			throw new ServiceError("订单不存在");
		}
		if (o == null) {
			o = new LinkedHashMap<>();
			o.put("userid", r.get("userid"));
			o.put("adddate", ReadService.now("yyyy-MM-dd HH:mm:ss"));
			store.insert("doctororders", "orderid", o);
		}
		o.put("status", "4");
		o.put("babydate", r.get("babydate"));
		o.put("babysex", r.get("babysex"));
		o.put("mobile", r.get("mobile"));
		return new LinkedHashMap<>(o);
	}

	/** The packages as the app reads them: months and prices as two comma lists in the same order. */
	public Object getDoctorPriceList(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>(store.table("doctorpackages"));
		rows.sort((x, y) -> Long.compare(ReadService.num(x.get("doctortype")), ReadService.num(y.get("doctortype"))));
		List<String> prices = new ArrayList<>();
		List<String> types = new ArrayList<>();
		for (Map<String, Object> p : rows) {
			prices.add(ReadService.s(p.get("doctorprice")));
			types.add(ReadService.s(p.get("doctortype")));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("doctorPrice", String.join(",", prices));
		m.put("doctorType", String.join(",", types));
		return m;
	}

	public Object selectPackage(Req r) {
		Map<String, Object> o = order(r);
		Map<String, Object> p = null;
		for (Map<String, Object> row : store.all("doctorpackages", "doctortype", r.need("doctortype"))) {
			p = r.need("doctorprice").equals(row.get("doctorprice")) ? row : p;
		}
		if (p == null) {
			throw new ServiceError("套餐不存在");
		}
		o.put("doctorType", p.get("doctortype"));
		o.put("doctorPrice", p.get("doctorprice"));
		return null;
	}

	/** The order's payment number, made once it has a package. */
	public Object getPayNo(Req r) {
		Map<String, Object> o = order(r);
		if (ReadService.s(o.get("doctorPrice")).isEmpty()) {
			throw new ServiceError("请选择套餐");
		}
		if (ReadService.s(o.get("orderno")).isEmpty()) {
			o.put("orderno", "YS" + ReadService.now("yyyyMMddHHmmss") + o.get("orderid"));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("orderno", o.get("orderno"));
		return m;
	}
}
