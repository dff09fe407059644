/*
 * Part of the stand-in app server (see AppServer): the bean appuserinfohttpservice, users and
 * their babies.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UserService {
	private final Store store;
	private final Random random = new Random();

	UserService(Store store) {
		this.store = store;
	}

	/** The current time in a pattern such as "yyyy-MM-dd". */
	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** A stored number (a string of digits), 0 when there is none. */
	static int num(Object value) {
		String s = String.valueOf(value);
		return s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
	}

	static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** Sorts records newest first by a date field, then by their numeric id. */
	static void newestFirst(List<Map<String, Object>> rows, String dateField, String idField) {
		rows.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get(dateField)))
				.thenComparingLong(m -> Long.parseLong("0" + str(m.get(idField)).replaceAll("\\D", ""))).reversed());
	}

	/** One page of a newest-first list: with a date cursor (adddate) the rows older than it, else the page asked for. */
	static List<Map<String, Object>> olderPage(List<Map<String, Object>> newestFirst, Req r, String dateField) {
		String cursor = r.get("adddate");
		if (cursor == null || cursor.isEmpty()) {
			return Store.page(newestFirst, r.page(), r.pageSize());
		}
		newestFirst.removeIf(m -> str(m.get(dateField)).compareTo(cursor) >= 0);
		return Store.page(newestFirst, 1, r.pageSize());
	}

	static Map<String, Object> user(Store store, String userid) {
		Map<String, Object> u = store.find("users", "userid", userid);
		if (u == null) {
			throw new ServiceError("用户不存在");
		}
		return u;
	}

	/** The baby babyid of user userid; a refusal when it is not that user's. */
	static Map<String, Object> baby(Store store, String userid, String babyid) {
		Map<String, Object> b = store.find("babies", "babyid", babyid);
		if (b == null || !str(b.get("userid")).equals(userid)) {
			throw new ServiceError("宝宝不存在");
		}
		return b;
	}

	/** A baby as the app's BabyListObj: its record plus its owner's coins and its unread count. */
	static Map<String, Object> babyObj(Store store, Map<String, Object> b) {
		Map<String, Object> o = new LinkedHashMap<>(b);
		Map<String, Object> u = store.find("users", "userid", b.get("userid"));
		o.put("integral", u == null ? "0" : str(u.get("integral")));
		int unread = 0;
		for (Map<String, Object> m : store.all("messages", "babybid", b.get("babyid"))) {
			unread += "0".equals(m.get("isview")) ? 1 : 0;
		}
		for (Map<String, Object> d : store.all("dynamics", "babyid", b.get("babyid"))) {
			unread += "0".equals(d.get("isview")) ? 1 : 0;
		}
		o.put("unreadcount", String.valueOf(unread));
		return o;
	}

	/** A user as the app's UserObj, with babyList = the user's babies. */
	private Map<String, Object> userObj(Map<String, Object> u) {
		u.put("nowdate", now("yyyy-MM-dd"));
		Map<String, Object> o = new LinkedHashMap<>(u);
		o.remove("password");
		o.remove("thirdid");
		List<Object> babies = new ArrayList<>();
		for (Map<String, Object> b : store.all("babies", "userid", u.get("userid"))) {
			babies.add(babyObj(store, b));
		}
		o.put("babyList", babies);
		return o;
	}

	/** Counts a login day and answers the user. */
	private Map<String, Object> loggedIn(Map<String, Object> u, Req r) {
		if (!now("yyyy-MM-dd").equals(u.get("lastlogindate"))) {
			u.put("logincount", String.valueOf(num(u.get("logincount")) + 1));
			u.put("lastlogindate", now("yyyy-MM-dd"));
		}
		if (r.get("devicetoken") != null) {
			u.put("devicetoken", r.get("devicetoken"));
		}
		r.message = "登录成功";
		return userObj(u);
	}

	/** The user of a mobile number (the account name) and password. */
	private Map<String, Object> account(String name, String password) {
		Map<String, Object> u = store.find("users", "mobile", name);
		if (u == null) {
			u = store.find("users", "username", name);
		}
		if (u == null) {
			throw new ServiceError("用户名不存在");
		}
		if (!str(u.get("password")).equals(password)) {
			throw new ServiceError("密码错误");
		}
		return u;
	}

	public Object userLogin(Req r) {
		return loggedIn(account(r.need("username"), r.need("userpswd")), r);
	}

	/** Logs in with a third-party uid (userid) bound by bindAccount. */
	public Object userThirdLogin(Req r) {
		Map<String, Object> u = store.find("users", "thirdid", r.need("userid"));
		if (u == null) {
			throw new ServiceError("该账号尚未绑定，请注册或绑定已有帐号");
		}
		return loggedIn(u, r);
	}

	/** Binds a third-party uid (userid) to the account username/userpswd. */
	public Object bindAccount(Req r) {
		Map<String, Object> u = account(r.need("username"), r.need("userpswd"));
		Map<String, Object> bound = store.find("users", "thirdid", r.need("userid"));
		if (bound != null && bound != u) {
			throw new ServiceError("该第三方账号已绑定其他帐号");
		}
		u.put("thirdid", r.get("userid"));
		u.put("thirdtype", r.get("logintype"));
		r.message = "绑定成功";
		return null;
	}

	/** Makes a code for a mobile: requesttype "1" register (a new number), "2" forgotten password (a known one). */
	public Object sendMobileVerificationCode(Req r) {
		String mobile = r.need("mobile");
		String type = r.need("requesttype");
		if (!mobile.matches("\\d{11}")) {
			throw new ServiceError("请输入正确的手机号码");
		}
		boolean known = store.find("users", "mobile", mobile) != null;
		if ("1".equals(type) && known) {
			throw new ServiceError("该手机号已注册");
		}
		if ("2".equals(type) && !known) {
			throw new ServiceError("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.table("verifycodes").removeIf(c -> mobile.equals(c.get("mobile")) && type.equals(c.get("requesttype")));
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("mobile", mobile);
		row.put("requesttype", type);
		row.put("code", code);
		row.put("adddate", now("yyyy-MM-dd HH:mm:ss"));
		store.table("verifycodes").add(row);
		System.out.println("verification code for " + mobile + " (requesttype " + type + "): " + code);
		r.message = "验证码已发送";
		return null;
	}

	/** Checks the code last sent to the mobile for the request type; used up when consume. */
	private void checkCode(String mobile, Req r, boolean consume) {
		for (Map<String, Object> c : store.all("verifycodes", "mobile", mobile)) {
			if (c.get("requesttype").equals(r.need("requesttype")) && c.get("code").equals(r.need("verificationcode"))) {
				if (consume) {
					store.table("verifycodes").remove(c);
				}
				return;
			}
		}
		throw new ServiceError("验证码错误");
	}

	public Object checkVerificationCode(Req r) {
		checkCode(r.need("mobile"), r, false);
		return null;
	}

	/** The new password of userpswd/userpswd1. */
	private String password(Req r) {
		String p = r.need("userpswd");
		if (!p.equals(r.get("userpswd1"))) {
			throw new ServiceError("两次密码不一样");
		}
		if (p.length() < 6 || p.length() > 16) {
			throw new ServiceError("请输入6-16位密码");
		}
		return p;
	}

	public Object forgetPSWD(Req r) {
		Map<String, Object> u = store.find("users", "mobile", r.need("mobile"));
		if (u == null) {
			throw new ServiceError("该手机号未注册");
		}
		String p = password(r);
		checkCode(r.need("mobile"), r, true);
		u.put("password", p);
		r.message = "密码修改成功";
		return null;
	}

	private static String date(Req r) {
		String d = r.need("babydate");
		if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw new ServiceError("宝宝生日格式不对");
		}
		return d;
	}

	/** Adds a baby of the call's fields to a user (at most 3) and makes it the current one. */
	private void addBaby(Map<String, Object> u, Req r) {
		List<Map<String, Object>> babies = store.all("babies", "userid", u.get("userid"));
		if (babies.size() >= 3) {
			throw new ServiceError("最多只能添加3个宝宝");
		}
		Map<String, Object> b = new LinkedHashMap<>();
		b.put("userid", u.get("userid"));
		b.put("babyname", str(r.get("babyname")));
		b.put("babysex", str(r.get("babysex")));
		b.put("babydate", date(r));
		for (String field : new String[] { "provice", "city", "area" }) {
			b.put(field, str(r.get(field)));
		}
		b.put("useridentity", str(r.get("useridentity")));
		b.put("spicurl", "");
		b.put("ismj", "0");
		for (String flag : new String[] { "remindflag", "messageflag", "dynamicflag", "advertiseflag" }) {
			b.put(flag, "1");
		}
		b.put("registerdate", now("yyyy-MM-dd"));
		for (Map<String, Object> other : babies) {
			other.put("isselect", "0");
		}
		b.put("isselect", "1");
		store.insert("babies", "babyid", b);
	}

	/** Registers the mobile (username) checked by its code, with a first baby; a valid invite code gives 100 coins. */
	public Object userRegister(Req r) {
		String mobile = r.need("username");
		if (store.find("users", "mobile", mobile) != null) {
			throw new ServiceError("该手机号已注册");
		}
		String p = password(r);
		date(r);
		Map<String, Object> inviter = null;
		if (r.get("invitecode") != null && !r.get("invitecode").isEmpty()) {
			inviter = store.find("users", "invitecode", r.get("invitecode"));
			if (inviter == null) {
				throw new ServiceError("邀请码不存在");
			}
		}
		checkCode(mobile, r, true);
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("mobile", mobile);
		u.put("username", mobile);
		u.put("password", p);
		u.put("integral", inviter == null ? "0" : "100");
		u.put("ishy", "0");
		u.put("registerdate", now("yyyy-MM-dd"));
		u.put("stopdate", now("yyyy-MM-dd"));
		u.put("inviterid", inviter == null ? "" : inviter.get("userid"));
		store.insert("users", "userid", u);
		u.put("invitecode", "ZY" + u.get("userid"));
		addBaby(u, r);
		Map<String, Object> answer = loggedIn(u, r);
		r.message = "注册成功";
		return answer;
	}

	public Object addBabyInfo(Req r) {
		Map<String, Object> u = user(store, r.need("userid"));
		addBaby(u, r);
		r.message = "添加成功";
		return userObj(u);
	}

	/** Makes babyid the user's current baby. */
	public Object changeBabyInfo(Req r) {
		Map<String, Object> u = user(store, r.need("userid"));
		Map<String, Object> b = baby(store, r.need("userid"), r.need("babyid"));
		for (Map<String, Object> other : store.all("babies", "userid", u.get("userid"))) {
			other.put("isselect", other == b ? "1" : "0");
		}
		return userObj(u);
	}

	public Object removeBabyInfo(Req r) {
		Map<String, Object> u = user(store, r.need("userid"));
		Map<String, Object> b = baby(store, r.need("userid"), r.need("babyid"));
		if ("1".equals(b.get("isselect"))) {
			throw new ServiceError("不能删除当前宝宝");
		}
		store.table("babies").remove(b);
		store.table("friends").removeIf(f -> b.get("babyid").equals(f.get("babyid")) || b.get("babyid").equals(f.get("friendbabyid")));
		r.message = "删除成功";
		return userObj(u);
	}

	public Object getUserInfo(Req r) {
		return userObj(user(store, r.need("userid")));
	}

	/** Edits the baby's name, sex, birthday and region. */
	public Object editUserInfo(Req r) {
		Map<String, Object> u = user(store, r.need("userid"));
		Map<String, Object> b = baby(store, r.need("userid"), r.need("babyid"));
		b.put("babyname", r.need("babyname"));
		b.put("babysex", r.need("babysex"));
		b.put("babydate", date(r));
		for (String field : new String[] { "provice", "city", "area", "useridentity" }) {
			if (r.get(field) != null) {
				b.put(field, r.get(field));
			}
		}
		r.message = "修改成功";
		return userObj(u);
	}

	/**
	 * The baby's new head picture: an uploaded file, or else the file at the path headimg (the app
	 * sends the path of its crop; the stand-in shares the app's machine, so it can read it).
	 */
	public Object editHeadImg(Req r) throws IOException {
		Map<String, Object> u = user(store, r.need("userid"));
		Map<String, Object> b = baby(store, r.need("userid"), r.need("babyid"));
		byte[] data = r.files.isEmpty() ? null : r.files.values().iterator().next();
		if (data == null && r.get("headimg") != null && new File(r.get("headimg")).isFile()) {
			data = Files.readAllBytes(new File(r.get("headimg")).toPath());
		}
		if (data == null) {
			throw new ServiceError("头像上传失败");
		}
		String path = store.saveUpload(data, ".jpg");
		b.put("spicurl", path);
		u.put("headimg", path);
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("spicurl", path);
		o.put("userid", u.get("userid"));
		return o;
	}

	private boolean isFriend(Object babyid, Object friendbabyid) {
		for (Map<String, Object> f : store.all("friends", "babyid", babyid)) {
			if (str(friendbabyid).equals(f.get("friendbabyid"))) {
				return true;
			}
		}
		return false;
	}

	/** Other users' babies (not yet friends when friendsToo is false), marked iscity/isage against the caller's city and birthday, those alike first. */
	private List<Map<String, Object>> otherBabies(Req r, String search, boolean friendsToo) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> b : store.table("babies")) {
			Map<String, Object> owner = store.find("users", "userid", b.get("userid"));
			String text = str(b.get("babyname")) + " " + str(b.get("provice")) + str(b.get("city")) + str(b.get("area"));
			if (str(b.get("userid")).equals(r.get("userid")) || (!friendsToo && isFriend(r.get("babyid"), b.get("babyid")))
					|| (search != null && !text.contains(search) && !(owner != null && str(owner.get("mobile")).contains(search)))) {
				continue;
			}
			Map<String, Object> o = babyObj(store, b);
			o.put("iscity", !str(r.get("city")).isEmpty() && str(r.get("city")).equals(b.get("city")) ? "1" : "0");
			o.put("isage", str(r.get("babydate")).length() >= 4 && str(b.get("babydate")).startsWith(r.get("babydate").substring(0, 4)) ? "1" : "0");
			rows.add(o);
		}
		rows.sort(Comparator.comparingInt(m -> -num(m.get("iscity")) - num(m.get("isage"))));
		return Store.page(rows, r.page(), r.pageSize());
	}

	/** Babies to follow: same city / same year first. */
	public Object getAttentionBabyList(Req r) {
		return otherBabies(r, null, false);
	}

	/** Babies whose name, region or owner's mobile holds searchcontent. */
	public Object searchBabyList(Req r) {
		return otherBabies(r, str(r.get("searchcontent")), true);
	}

	/** The babies the caller's baby added as friends, by name searchcontent. */
	public Object myFriendList(Req r) {
		String search = str(r.get("searchcontent"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> f : store.all("friends", "babyid", r.need("babyid"))) {
			Map<String, Object> b = store.find("babies", "babyid", f.get("friendbabyid"));
			if (b != null && str(b.get("babyname")).contains(search)) {
				rows.add(babyObj(store, b));
			}
		}
		return Store.page(rows, r.page(), r.pageSize());
	}

	/** A title for a count of coins. */
	private static String title(int integral) {
		return integral < 100 ? "新手宝宝" : integral < 500 ? "成长宝宝" : integral < 2000 ? "聪明宝宝" : "超级宝宝";
	}

	/** The viewed baby (babybid) for the viewer (babyaid): isfriend, title and photos. */
	public Object getFriendInfo(Req r) {
		Map<String, Object> b = store.find("babies", "babyid", r.need("babybid"));
		if (b == null) {
			throw new ServiceError("宝宝不存在");
		}
		Map<String, Object> o = babyObj(store, b);
		o.put("isfriend", isFriend(r.get("babyaid"), b.get("babyid")) ? "1" : "0");
		o.put("title", title(num(o.get("integral"))));
		List<Map<String, Object>> photos = new ArrayList<>();
		for (Map<String, Object> p : store.all("photos", "babyid", b.get("babyid"))) {
			photos.add(p);
		}
		newestFirst(photos, "adddate", "photoid");
		o.put("photoList", photos);
		return o;
	}

	public Object addBabyFriend(Req r) {
		if (r.get("babyaid") == null) {
			throw new ServiceError("请先登录");
		}
		Map<String, Object> me = baby(store, r.need("useraid"), r.need("babyaid"));
		Map<String, Object> other = store.find("babies", "babyid", r.need("babybid"));
		if (other == null) {
			throw new ServiceError("宝宝不存在");
		}
		if (str(other.get("userid")).equals(r.get("useraid"))) {
			throw new ServiceError("不能添加自己的宝宝为好友");
		}
		if (isFriend(me.get("babyid"), other.get("babyid"))) {
			throw new ServiceError("你们已经是好友了");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("userid", me.get("userid"));
		f.put("babyid", me.get("babyid"));
		f.put("frienduserid", other.get("userid"));
		f.put("friendbabyid", other.get("babyid"));
		f.put("adddate", now("yyyy-MM-dd HH:mm:ss"));
		store.insert("friends", "acskey", f);
		// the other baby's feed: "添加你为好友"
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("userid", other.get("userid"));
		d.put("babyid", other.get("babyid"));
		d.put("type", "7");
		d.put("useraid", me.get("userid"));
		d.put("babyaid", me.get("babyid"));
		d.put("adddate", f.get("adddate"));
		d.put("isview", "0");
		store.insert("dynamics", "acskey", d);
		r.message = "添加好友成功";
		return null;
	}

	public Object removeBabyFriend(Req r) {
		if (!store.table("friends").removeIf(f -> str(r.get("babyaid")).equals(f.get("babyid")) && str(r.get("babybid")).equals(f.get("friendbabyid")))) {
			throw new ServiceError("你们还不是好友");
		}
		r.message = "已取消好友";
		return null;
	}

	/** Login days, articles read, questions asked and answered, and the app use per hour (t1 = 23-0 h ... t24 = 22-23 h, seconds). */
	public Object getMyAchievement(Req r) {
		Map<String, Object> u = user(store, r.need("userid"));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("logincount", String.valueOf(num(u.get("logincount"))));
		o.put("readcount", String.valueOf(store.all("readviews", "userid", u.get("userid")).size()));
		int qa = store.all("questions", "babyid", r.need("babyid")).size();
		for (Map<String, Object> a : store.all("questionreplies", "babyaid", r.get("babyid"))) {
			qa += "1".equals(a.get("commenttype")) ? 1 : 0;
		}
		o.put("questioncount", String.valueOf(qa));
		long[] seconds = new long[24];
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		for (Map<String, Object> use : store.all("userecords", "userid", u.get("userid"))) {
			try {
				long s = f.parse(str(use.get("starttime"))).getTime();
				long e = f.parse(str(use.get("endtime"))).getTime();
				while (s < e) {
					c.setTimeInMillis(s);
					int hour = c.get(Calendar.HOUR_OF_DAY);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					c.add(Calendar.HOUR_OF_DAY, 1);
					long next = Math.min(c.getTimeInMillis(), e);
					seconds[(hour + 1) % 24] += (next - s) / 1000;
					s = next;
				}
			} catch (ParseException e) {
				// a record the app sent in another form counts for nothing
			}
		}
		for (int i = 0; i < 24; i++) {
			o.put("t" + (i + 1), String.valueOf(seconds[i]));
		}
		return o;
	}

	/** The articles the baby collected (datatype 1), as SourceReadObj. */
	public Object MyCollections(Req r) {
		return Store.page(ReadService.collections(store, r.need("userid")), r.page(), r.pageSize());
	}

	/** The VIP packages as parallel comma lists. */
	public Object getVipPriceList(Req r) {
		List<Map<String, Object>> prices = new ArrayList<>(store.table("vipprices"));
		if (prices.isEmpty()) {
			throw new ServiceError("暂无会员套餐");
		}
		prices.sort(Comparator.comparingInt(m -> num(m.get("viptype"))));
		List<String> price = new ArrayList<>(), info = new ArrayList<>(), type = new ArrayList<>();
		for (Map<String, Object> p : prices) {
			price.add(str(p.get("vipprice")));
			info.add(str(p.get("vipinfo")));
			type.add(str(p.get("viptype")));
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("vipPrice", String.join(",", price));
		o.put("vipInfo", String.join(",", info));
		o.put("vipType", String.join(",", type));
		return o;
	}

	/** An unpaid order for a VIP package; the answer carries its payno. */
	public Object submitVipOrder(Req r) {
		Map<String, Object> u = user(store, r.need("userid"));
		Map<String, Object> p = store.find("vipprices", "viptype", r.need("subtype"));
		if (p == null) {
			throw new ServiceError("套餐不存在");
		}
		if (!str(p.get("vipprice")).equals(r.get("subprice"))) {
			throw new ServiceError("套餐价格有误");
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("userid", u.get("userid"));
		o.put("mobile", str(r.get("mobile")));
		o.put("babydate", str(r.get("babydate")));
		o.put("buyvipType", p.get("viptype"));
		o.put("buyvipPrice", p.get("vipprice"));
		o.put("buyvipInfo", p.get("vipinfo"));
		o.put("status", "0");
		o.put("applydate", now("yyyy-MM-dd HH:mm:ss"));
		store.insert("viporders", "orderid", o);
		o.put("payno", "VIP" + now("yyyyMMddHHmmss") + o.get("orderid"));
		return new LinkedHashMap<>(o);
	}

	/** Records the app's usage periods: paired, comma-separated start and end times. */
	public Object submitUseRecord(Req r) {
		String[] starts = r.need("starttimes").split(",");
		String[] ends = r.need("endtimes").split(",");
		if (starts.length != ends.length) {
			throw new ServiceError("开始与结束时间不匹配");
		}
		for (int i = 0; i < starts.length; i++) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("userid", r.get("userid"));
			row.put("babyid", r.get("babyid"));
			row.put("starttime", starts[i]);
			row.put("endtime", ends[i]);
			store.insert("userecords", "recordid", row);
		}
		return null;
	}
}
