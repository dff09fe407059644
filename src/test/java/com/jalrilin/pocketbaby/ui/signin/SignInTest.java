/*
 * Drives the sign-in screens end to end under Robolectric against the server held by ServerTest:
 * the welcome and trial screen, phone login, third-party login, registration, password reset,
 * binding, adding a baby, choosing a region and the agreement page. Each test starts a screen
 * through AppHost, types into and clicks its views with the static Ui helpers, and moves between
 * started activities with open, follow and giveBack. Results are checked in three places: the last
 * toast, the user and baby objects saved in preferences, and rows in the server's store.
 * Third-party logins call back on a worker thread, so those tests poll with waitFor before reading
 * results.
 */
package com.jalrilin.pocketbaby.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalrilin.pocketbaby.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.ProvinceObj;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.HomeActivity;
import com.jalrilin.pocketbaby.ui.personal.SwitchingAccountActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

	/**
	 * Application context used for every preference read and write, the same store the app's
	 * screens save the logged-in user and baby to.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * ShareSDK keeps one Platform per name in a static map, so an authorisation made in one test
	 * would otherwise still be valid in the next; clearing the three accounts makes each
	 * third-party login start unauthorised.
	 */
	@Before
	public void noThirdPartyAccount() {
		for (String name : new String[] { QZone.NAME, Wechat.NAME, SinaWeibo.NAME }) {
			ShareSDK.getPlatform(name).removeAccount();
		}
	}

	// ---- 1. welcome / trial ----

	@Test
	public void aGuestIgnoresTheOfferedUpdateAndTriesTheAppWithABirthdayAndAGender() {
		Activity welcome = AppHost.launch();
		assertTrue(welcome instanceof InformationUnLogActivity);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The update dialog appears as soon as the welcome screen launches, with the version and
		// change list from the server.
		assertEquals("新版本:1.1\n1.新增多宝切换\n2.优化育儿提醒", shadowOf(offer).getMessage().toString());
		// Pressing the negative button ignores the offer, which records 1.1 as the latest version
		// seen.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1.1", PreferenceUtils.getString2(app, "latestversion"));
		// Restarting the welcome screen must not show a new dialog: the latest dialog is still the
		// one already dismissed, because 1.1 was ignored.
		AppHost.start(InformationUnLogActivity.class, "1");
		assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
		click(welcome, R.id.ll_birthday);
		// The month argument is zero-based, so (2025, 4, 20) shows as 2025-05-20.
		pickDate(2025, 4, 20);
		assertEquals("2025-05-20", text(welcome, R.id.tv_time));
		click(welcome, R.id.rb_all_women);
		click(welcome, R.id.tv_experience);
		assertEquals(HomeActivity.class.getName(), nextScreen(welcome));
		assertEquals("2025-05-20", baby().getBabydate());
		// The "all women" button is stored as sex "0"; the trial saves a baby but no user.
		assertEquals("0", baby().getBabysex());
		assertNull(user());
	}

	@Test
	public void aForcedUpdateIsOfferedEvenWhenIgnoredAndItsConfirmOpensTheDownloadAndExits() {
		// Marks version 1.1 as forced in the server store and pre-records it as ignored, to show
		// that a forced update is offered anyway.
		server.getStore().find("versions", "versioncode", "1.1").put("qzupdate", "1");
		PreferenceUtils.putString(app, "latestversion", "1.1");
		Activity welcome = AppHost.launch();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// A forced offer cannot be cancelled and hides its negative button, leaving confirm as the
		// only way out.
		assertFalse(shadowOf(offer).isCancelable());
		assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://download.example/a", next(welcome).getDataString());
		assertTrue(welcome.isFinishing());
		// Confirming also leaves a "learnend" object in preferences.
		assertNotNull(PreferenceUtils.getObject(app, "learnend"));
	}

	@Test
	public void theTrialNeedsBothABirthdayAndAGender() {
		Activity welcome = AppHost.start(InformationUnLogActivity.class, null);
		click(welcome, R.id.tv_experience);
		// With neither birthday nor gender the trial is refused; with only a gender it is refused
		// with the same toast, and no screen starts and no baby is saved.
		assertEquals("请选择宝宝生日和性别", toast());
		ShadowToast.reset();
		click(welcome, R.id.rb_all_male);
		click(welcome, R.id.tv_experience);
		assertEquals("请选择宝宝生日和性别", toast());
		assertNull(nextScreen(welcome));
		assertNull(baby());
	}

	// ---- 2. log in with phone and password ----

	@Test
	public void aMemberLogsInFromTheWelcomeScreenAndReachesHome() {
		Activity welcome = AppHost.start(InformationUnLogActivity.class, null);
		// Opens the login screen from the welcome screen's link so that the login result can later
		// be handed back to it.
		Activity login = open(welcome, R.id.tv_users_clickon);
		type(login, R.id.et_user_name, "13800000001");
		type(login, R.id.et_password, "123456");
		click(login, R.id.tv_log_modify);
		assertEquals("登录成功", toast());
		assertEquals("1", user().getUserid());
		assertEquals("小米粒", baby().getBabyname());
		// The push class keeps the last alias and tags it was given in static fields, so these
		// checks show that the login registered both.
		assertEquals("11", cn.jpush.android.b.f.alias);
		assertFalse(cn.jpush.android.b.f.tags.isEmpty());
		assertTrue(login.isFinishing());
		// Returns the finished login screen's result to the welcome screen, which then finishes
		// and goes on to home.
		giveBack(welcome, login);
		assertTrue(welcome.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextScreen(welcome));
	}

	@Test
	public void theLoginRefusesMissingOrShortEntriesAndAWrongPassword() {
		Activity login = AppHost.start(LogModifyActivity.class, null);
		// Each row is username, password and the expected toast: empty name, empty password, a
		// five-character password (six to sixteen are needed) and a wrong password; none of them
		// logs in or closes the screen.
		String[][] cases = { { "", "123456", "请输入用户名" }, { "13800000001", "", "请输入密码" },
				{ "13800000001", "12345", "请输入6-16位密码" }, { "13800000001", "654321", "密码错误" } };
		for (String[] c : cases) {
			type(login, R.id.et_user_name, c[0]);
			type(login, R.id.et_password, c[1]);
			click(login, R.id.tv_log_modify);
			assertEquals(c[2], toast());
		}
		assertNull(user());
		assertFalse(login.isFinishing());
	}

	// ---- 3. third-party login ----

	@Test
	public void aLinkedWeChatAccountLogsIn() {
		Activity login = AppHost.start(LogModifyActivity.class, null);
		// Platform.showUser completes on a daemon worker thread, so the test polls until the login
		// screen finishes instead of checking straight after the click.
		click(login, R.id.ll_micro);
		waitFor(() -> login.isFinishing());
		assertEquals("13800000002", user().getMobile());
		assertEquals("果果", baby().getBabyname());
	}

	@Test
	public void anUnknownQQAccountGoesOnToRegistration() {
		Activity login = AppHost.start(LogModifyActivity.class, null);
		click(login, R.id.ll_tencent);
		// An unrecognised QQ identity starts the registration screen instead of logging in; it is
		// reached by following the activity the login started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity signup = AppHost.follow(login);
		assertTrue(signup instanceof ThirdUserLoginActivity);
		assertEquals("绑定已有帐号", text(signup, R.id.tv_has));
		assertNull(user());
	}

	// ---- 4. register ----

	@Test
	public void aNewParentRegistersWithACodeAndABabyAndReachesHomeLoggedIn() {
		Activity login = AppHost.start(LogModifyActivity.class, null);
		ThirdUserLoginActivity signup = (ThirdUserLoginActivity) open(login, R.id.tv_signup);
		// Opened from the sign-up link, the same registration screen labels tv_has as a login
		// link, whereas after a third-party login it offers binding.
		assertEquals("已有账号，点击登录", text(signup, R.id.tv_has));
		type(signup, R.id.et_phone_number, "13900000009");
		click(signup, R.id.tv_get_code);
		assertEquals("发送成功", toast());
		// The first tick of the resend countdown shows 59s and the button stays unclickable while
		// it runs; the timer is then cancelled and the code is read from the server's verifycodes
		// table.
		waitFor(() -> text(signup, R.id.tv_get_code).equals("59s后重新获取"));
		assertFalse(signup.findViewById(R.id.tv_get_code).isClickable());
		signup.timer.cancel();
		type(signup, R.id.et_code, latestCode("13900000009"));
		type(signup, R.id.et_password, "abc123");
		Activity profile = open(signup, R.id.tv_thirduser_next);
		assertEquals("完善资料", text(profile, R.id.tv_title));
		type(profile, R.id.et_nickname, "小星星");
		click(profile, R.id.ll_birthday);
		pickDate(2026, 0, 15);
		click(profile, R.id.rb_women);
		type(profile, R.id.et_yaoqing, "ZY1");
		click(profile, R.id.tv_thirduser_next);
		assertEquals(HomeActivity.class.getName(), nextScreen(profile));
		assertEquals("13900000009", user().getMobile());
		assertEquals("小星星", baby().getBabyname());
		assertEquals("0", baby().getBabysex());
		assertEquals("2026-01-15", baby().getBabydate());
		// The registration writes the typed password and an integral of "100" into the new server
		// row.
		Map<String, Object> row = server.getStore().find("users", "mobile", "13900000009");
		assertEquals("abc123", row.get("password"));
		assertEquals("100", row.get("integral"));
	}

	@Test
	public void theRegistrationRefusesBadOrKnownPhonesAWrongCodeAndAnUncheckedAgreement() {
		TempObj signUp = new TempObj();
		signUp.setType("2");
		ThirdUserLoginActivity signup = (ThirdUserLoginActivity) AppHost.start(ThirdUserLoginActivity.class, signUp);
		// Each row is a phone and the expected toast: empty, ten digits, and a number already
		// registered; none of them starts a countdown, so the button stays clickable.
		String[][] phones = { { "", "请输入手机号" }, { "1380000000", "请输入正确的手机号码" }, { "13800000001", "该手机号已注册" } };
		for (String[] c : phones) {
			type(signup, R.id.et_phone_number, c[0]);
			click(signup, R.id.tv_get_code);
			assertEquals(c[1], toast());
		}
		assertTrue(signup.findViewById(R.id.tv_get_code).isClickable());
		type(signup, R.id.et_phone_number, "13900000008");
		click(signup, R.id.tv_get_code);
		signup.timer.cancel();
		String code = latestCode("13900000008");
		// Types whichever of two fixed codes differs from the real one, so the code is wrong
		// whatever the server generated.
		type(signup, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
		type(signup, R.id.et_password, "abc123");
		click(signup, R.id.tv_thirduser_next);
		assertEquals("验证码错误", toast());
		type(signup, R.id.et_code, code);
		((CheckBox) signup.findViewById(R.id.cb_service)).setChecked(false);
		click(signup, R.id.tv_thirduser_next);
		assertEquals("请同意掌上育儿许可服务协议", toast());
		assertNull(nextScreen(signup));
	}

	// ---- 5. forgotten password ----

	@Test
	public void aForgottenPasswordIsReplacedAfterTheCodeIsChecked() {
		Activity login = AppHost.start(LogModifyActivity.class, null);
		ForgotPasswordActivity forgot = (ForgotPasswordActivity) open(login, R.id.tv_forgotpassword);
		type(forgot, R.id.et_phonenumber, "13800000003");
		click(forgot, R.id.tv_get_code);
		assertEquals("验证码已发送", toast());
		// The countdown is cancelled as soon as the code is sent; the code itself comes from the
		// server store.
		forgot.timer.cancel();
		type(forgot, R.id.et_code, latestCode("13800000003"));
		type(forgot, R.id.et_password, "newpass1");
		type(forgot, R.id.et_repeat_password, "newpass1");
		click(forgot, R.id.tv_thirduser_next);
		assertEquals("更改成功", toast());
		assertTrue(forgot.isFinishing());
		// After the change the old password is refused and the new one logs in as user 3.
		AppHost.logIn("13800000003", "123456");
		assertEquals("密码错误", toast());
		AppHost.logIn("13800000003", "newpass1");
		assertEquals("3", user().getUserid());
	}

	@Test
	public void theNewPasswordNeedsAKnownPhoneTwoEqualEntriesAndTheRightCode() {
		ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppHost.start(ForgotPasswordActivity.class, null);
		type(forgot, R.id.et_phonenumber, "13900000007");
		click(forgot, R.id.tv_get_code);
		// A phone with no account is refused before any code is sent.
		assertEquals("该手机号未注册", toast());
		type(forgot, R.id.et_phonenumber, "13800000003");
		click(forgot, R.id.tv_get_code);
		forgot.timer.cancel();
		String code = latestCode("13800000003");
		// Each row is code, password, repeated password and expected toast: empty password, two
		// different entries, and a code that cannot match; afterwards the stored password is still
		// the old one.
		String[][] cases = { { code, "", "", "请输入密码" }, { code, "newpass1", "newpass2", "两次密码不一样" },
				{ "000000".equals(code) ? "111111" : "000000", "newpass1", "newpass1", "验证码错误" } };
		for (String[] c : cases) {
			type(forgot, R.id.et_code, c[0]);
			type(forgot, R.id.et_password, c[1]);
			type(forgot, R.id.et_repeat_password, c[2]);
			click(forgot, R.id.tv_thirduser_next);
			assertEquals(c[3], toast());
		}
		assertEquals("123456", server.getStore().find("users", "userid", "3").get("password"));
	}

	// ---- 6. bind ----

	@Test
	public void anUnknownWeiboLoginIsBoundToAnExistingAccountAndLogsIn() {
		Activity login = AppHost.start(LogModifyActivity.class, null);
		// The Weibo authorisation completes on a worker thread; once the registration screen has
		// started, its tv_has link opens the bind screen.
		click(login, R.id.ll_sina);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity signup = AppHost.follow(login);
		Activity bind = open(signup, R.id.tv_has);
		type(bind, R.id.ed_phone, "13800000003");
		type(bind, R.id.ed_password, "123456");
		click(bind, R.id.tv_log);
		assertEquals("3", user().getUserid());
		assertEquals("乐乐", baby().getBabyname());
		assertEquals(HomeActivity.class.getName(), nextScreen(bind));
		// showUser derives the third-party id as "local_" plus the lowercased platform name, and
		// binding writes that id onto user 3's server row.
		assertEquals("local_sinaweibo", server.getStore().find("users", "userid", "3").get("thirdid"));
	}

	@Test
	public void theBindingNeedsAPhoneAndTheAccountsPassword() {
		// Puts the id a Weibo login would give into preferences and starts the bind screen
		// directly with "02".
		PreferenceUtils.putString(app, "thirduserid", "local_sinaweibo");
		Activity bind = AppHost.start(BindUserActivity.class, "02");
		String[][] cases = { { "", "123456", "手机号码不得为空" }, { "13800000003", "", "密码不得为空" },
				{ "13800000003", "654321", "密码错误" } };
		for (String[] c : cases) {
			type(bind, R.id.ed_phone, c[0]);
			type(bind, R.id.ed_password, c[1]);
			click(bind, R.id.tv_log);
			assertEquals(c[2], toast());
		}
		// After the three refusals user 3 still has no third-party id and nobody is logged in.
		assertNull(server.getStore().find("users", "userid", "3").get("thirdid"));
		assertNull(user());
	}

	// ---- 7. add a baby ----

	@Test
	public void aMemberAddsASecondBabyWhoBecomesTheCurrentOne() {
		// User 3 starts with one baby on the server.
		AppHost.logIn("13800000003", "123456");
		Activity switching = AppHost.start(SwitchingAccountActivity.class, null);
		Activity add = open(switching, R.id.tv_adding_baby);
		assertEquals("添加宝宝", text(add, R.id.tv_title));
		// When adding a baby the invite-code row is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.ll_yaoqing).getVisibility());
		type(add, R.id.et_nickname, "二宝");
		click(add, R.id.ll_birthday);
		// Zero-based month: (2026, 10, 1) shows as 2026-11-01.
		pickDate(2026, 10, 1);
		click(add, R.id.tv_thirduser_next);
		assertTrue(add.isFinishing());
		// The new baby is added to the saved user's list, becomes the current baby in preferences,
		// and a second row exists on the server.
		assertEquals(2, user().getBabyList().size());
		assertEquals("二宝", baby().getBabyname());
		assertEquals("2026-11-01", baby().getBabydate());
		assertEquals(2, server.getStore().all("babies", "userid", "3").size());
	}

	@Test
	public void aBabyNeedsABirthday() {
		AppHost.logIn("13800000003", "123456");
		HashMap<String, String> add = new HashMap<String, String>();
		// A "distinction" of "2" opens the profile screen for adding a baby; without a birthday it
		// is refused and the server still has one baby.
		add.put("distinction", "2");
		Activity screen = AppHost.start(PerfectInformationActivity.class, add);
		type(screen, R.id.et_nickname, "二宝");
		click(screen, R.id.tv_thirduser_next);
		assertEquals("请选择宝宝生日", toast());
		assertEquals(1, server.getStore().all("babies", "userid", "3").size());
	}

	// ---- 8. province, city and area ----

	private static void pick(Activity city, String name) {
		// Finds the row whose area name matches, clicks it with a freshly built row view and lets
		// AppHost settle so the next level loads; a name that is not listed fails the test.
		ListView list = list(city, R.id.lv_select_city);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((ProvinceObj) list.getAdapter().getItem(i)).getAreaname())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	@Test
	public void aProvinceCityAndAreaArePickedForTheBaby() {
		HashMap<String, String> register = new HashMap<String, String>();
		// A "distinction" of "1" opens the profile screen in registration mode, whose city row
		// opens the province list.
		register.put("distinction", "1");
		Activity profile = AppHost.start(PerfectInformationActivity.class, register);
		Activity city = open(profile, R.id.ll_city);
		// Five provinces are listed; picking an area at the third level finishes the city screen,
		// and the profile joins the three names with spaces.
		assertEquals(5, list(city, R.id.lv_select_city).getAdapter().getCount());
		pick(city, "广东省");
		pick(city, "深圳市");
		pick(city, "福田区");
		assertTrue(city.isFinishing());
		giveBack(profile, city);
		assertEquals("广东省 深圳市 福田区", text(profile, R.id.tv_city));
	}

	@Test
	public void aCityWithoutAreasIsReportedEmpty() {
		// Deletes every area whose parent id is "440300"; after picking 深圳市 the screen then shows
		// the no-data toast and stays open.
		server.getStore().table("areas").removeIf(a -> "440300".equals(a.get("parentid")));
		Activity city = AppHost.start(SelectCityActivity.class, "");
		pick(city, "广东省");
		pick(city, "深圳市");
		assertEquals("暂无数据", toast());
		assertFalse(city.isFinishing());
	}

	// ---- 9. the agreement ----

	@Test
	public void theAgreementOpensFromRegistrationInAWebView() {
		TempObj signUp = new TempObj();
		signUp.setType("2");
		Activity signup = AppHost.start(ThirdUserLoginActivity.class, signUp);
		Activity agreement = open(signup, R.id.tv_agreement);
		assertEquals("掌上育儿许可服务协议", text(agreement, R.id.tv_title));
		WebView page = (WebView) agreement.findViewById(R.id.wv_handbook);
		// The agreement screen loads its page into the WebView; the shadow reports the last URL
		// loaded.
		assertEquals("http://agreement.example:8086/app/view/userAgreement.html", shadowOf(page).getLastLoadedUrl());
	}

	// ---- helpers ----

	/** The code the server sent to the mobile. */
	private String latestCode(String mobile) {
		// String.valueOf turns the stored code into text whatever type the store holds it as.
		return String.valueOf(server.getStore().find("verifycodes", "mobile", mobile).get("code"));
	}

	/**
	 * The logged-in user saved in preferences, or null when none is saved or the value cannot be
	 * read back.
	 */
	private UserObj user() {
		return PreferenceUtils.getObject(app, "user");
	}

	/**
	 * The current baby saved in preferences, null when none is.
	 */
	private BabyListObj baby() {
		return PreferenceUtils.getObject(app, "baby");
	}
}
