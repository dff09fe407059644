/*
 * Robolectric tests of the personal-doctor screens: the doctor page, its comment list and editor,
 * and the service order that leads to the pay page. The tests run against the test server, whose
 * store they seed before a screen opens and read afterwards to check what the app posted. The
 * helpers open the doctor page from its Found tile and catch the toast that belongs to one tap.
 * The editor test also lays its screen out by hand so the emoji grid has views to tap.
 */
package com.jalrilin.pocketbaby.ui.found;

import static com.jalrilin.pocketbaby.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DoctorTest extends ServerTest {

	/** Lays the screen out, as the next frame would. */
	private static void layout(Activity screen) {
		// Measures and places the whole window at a fixed 480×800. Until this runs, an adapter
		// view such as the emoji grid has no child views, so getChildAt(0) would give null.
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static Activity doctor(Activity home) {
		// Taps the doctor area of the "doctorInfo" Found row, then starts the screen that tap
		// asked for.
		return AppHost.start(FoundMenuTest.tap(home, "doctorInfo", R.id.ll_doctor));
	}

	private static String toastAfter(Activity screen, int id) {
		// Clears earlier toasts first, so the value returned can only come from this click.
		ShadowToast.reset();
		click(screen, id);
		return toast();
	}

	@Test
	public void theDoctorPageShowsDoctorsAndCommentsAndTakesANewComment() throws Exception {
		// Copies the first seeded comment ten times, each into its own map. This gives enough
		// comments for a second page: the first load shows 10 rows and a pull brings the list to
		// 12.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> c = new LinkedHashMap<>(server.getStore().table("doctorcomments").get(0));
			server.getStore().insert("doctorcomments", "commentid", c);
		}
		Activity doctor = doctor(home("13800000001"));
		assertTrue(AppHost.describe(doctor).contains("张医生"));
		assertEquals(3, ((ListView) doctor.findViewById(R.id.ehlv)).getCount());
		((LinearLayout) doctor.findViewById(R.id.ll_experts)).getChildAt(0).performClick();
		assertTrue(AppHost.describe(AppHost.start(next(doctor))).contains("职称：主任医师"));
		WebView intro = (WebView) open(doctor, R.id.tv_intro_detail).findViewById(R.id.wv_handbook);
		assertTrue(shadowOf(intro).getLastLoadedUrl().endsWith("/zhangy/wap/service_intro.html"));
		Activity comments = open(doctor, R.id.ll_comment_link);
		ListView list = list(comments, R.id.lv_comment);
		pull(comments, R.id.lv_comment, true);
		assertEquals(12, rows(list));
		Activity write = open(comments, R.id.tv_comment);
		type(write, R.id.ed_content, "很专业");
		// Opening the face panel and tapping the grid's first item adds the token "[ok]" to the
		// typed text, so the stored content becomes "很专业[ok]".
		click(write, R.id.iv_face);
		layout(write);
		GridView emoji = (GridView) write.findViewById(R.id.gv_custom);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		((RatingBar) write.findViewById(R.id.rb)).setRating(4);
		click(write, R.id.tv_right);
		assertEquals("评论提交成功", toast());
		List<Map<String, Object>> rows = server.getStore().table("doctorcomments");
		assertEquals("很专业[ok]", rows.get(rows.size() - 1).get("content"));
		assertEquals("4", rows.get(rows.size() - 1).get("commentlevel"));
		// Robolectric does not send the editor's result back by itself, so the test hands it to
		// the comment list. The list then reloads its first page: 10 rows, with the new comment at
		// the top.
		shadowOf(comments).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), null);
		AppHost.settle();
		assertEquals(10, rows(list));
		assertEquals("很专业[ok]", text(row(list, 0), R.id.tv_content));
		assertEquals(4f, ((RatingBar) row(list, 0).findViewById(R.id.rb)).getRating(), 0f);
	}

	@Test
	public void aReloadFetchesWhatFailedAndShowsItOnce() throws Exception {
		// Log in first so the doctor screen can be started directly.
		AppHost.logIn("13800000001", "123456");
		// With the server down, the screen's first load fails and the reload control stays on
		// screen.
		server.stop();
		Activity doctor = AppHost.start(PersonalDoctorActivity.class, null);
		server = AppHost.startServer();
		click(doctor, R.id.tv_reload);
		assertTrue(AppHost.describe(doctor).contains("张医生"));
		// A second failure, this time while the order button loads, is followed by a reload. The
		// list count is checked exactly, so loading the same entries twice would fail the test.
		server.stop();
		click(doctor, R.id.tv_buy);
		server = AppHost.startServer();
		click(doctor, R.id.tv_reload);
		assertEquals(2, ((ListView) doctor.findViewById(R.id.ehlv)).getCount());
		// The null row is in the doctors table only while the screen starts, so only that first
		// load meets it; the reload that follows sees the normal table.
		server.getStore().table("doctors").add(null);
		doctor = AppHost.start(PersonalDoctorActivity.class, null);
		server.getStore().table("doctors").remove(null);
		click(doctor, R.id.tv_reload);
		// After the reload the whole content is shown and the loading dialog has been closed.
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.sl_all).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCommentNeedsALoginTextAndAGoodPhone() {
		// A guest opens the comment list and is not logged in.
		Activity comments = open(doctor(FoundMenuTest.guestHome()), R.id.ll_comment_link);
		click(comments, R.id.tv_comment);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(comments));
		AppHost.logIn("13800000001", "123456");
		Activity write = open(comments, R.id.tv_comment);
		// No text at all gives the empty-comment message.
		String empty = toastAfter(write, R.id.tv_right);
		type(write, R.id.ed_content, "很好");
		type(write, R.id.ed_phone, "");
		String noPhone = toastAfter(write, R.id.tv_right);
		// A six-digit number is rejected with the same phone message as an empty field.
		type(write, R.id.ed_phone, "123456");
		assertEquals("[评论不能为空, 请输入正确的手机号码, 请输入正确的手机号码]", Arrays.asList(empty, noPhone, toastAfter(write, R.id.tv_right)).toString());
		// None of the rejected attempts posted a comment: the table still holds only its two
		// seeded rows.
		assertEquals(2, server.getStore().table("doctorcomments").size());
	}

	@Test
	public void aDoctorsServiceIsOrderedUpToThePayPage() {
		Activity order = open(doctor(home("13800000001")), R.id.tv_buy);
		click(order, R.id.ll_birthday);
		// The month is zero-based, as in a date picker, so (2025, 11, 20) is stored as babydate
		// "2025-12-20".
		pickDate(2025, 11, 20);
		type(order, R.id.et_phone, "13800000001");
		click(order, R.id.cb_male);
		// Next creates the order at once, with status "4", before any package is chosen.
		click(order, R.id.tv_next);
		Map<String, Object> row = server.getStore().find("doctororders", "userid", "1");
		assertEquals("4", row.get("status"));
		assertEquals("2025-12-20", row.get("babydate"));
		assertEquals("1", row.get("babysex"));
		ListView packages = (ListView) order.findViewById(R.id.lv_package);
		assertEquals("6个月", text(row(packages, 1), R.id.tv_date));
		// Choosing the three-option box on the second package ("6个月") sets the price of 179 when
		// the user moves on to pay.
		click(row(packages, 1), R.id.cb_three);
		Activity pay = open(order, R.id.tv_pay_now);
		assertEquals("179", row.get("doctorPrice"));
		assertEquals("4", row.get("status"));
		// The pay screen gets the order's number through a TempObj and loads a payment page whose
		// URL carries it as outTradeNo; the order screen then closes.
		assertEquals(row.get("orderno"), ((TempObj) pay.getIntent().getSerializableExtra("data")).getOrderid());
		assertTrue(shadowOf((WebView) pay.findViewById(R.id.wv_handbook)).getLastLoadedUrl().contains("outTradeNo=" + row.get("orderno")));
		assertTrue(order.isFinishing());
	}

	@Test
	public void anOrderChecksTheChildsDetailsAndThePackage() {
		Activity order = open(doctor(home("13800000001")), R.id.tv_buy);
		String[] said = new String[5];
		// Each toast is taken after adding one more field, so the expected list shows the order of
		// the checks. Birthday is checked first, then phone, then sex; with the phone still short,
		// choosing a sex again gives the phone message.
		said[0] = toastAfter(order, R.id.tv_next);
		click(order, R.id.ll_birthday);
		pickDate(2025, 11, 20);
		said[1] = toastAfter(order, R.id.tv_next);
		type(order, R.id.et_phone, "1380000");
		said[2] = toastAfter(order, R.id.tv_next);
		click(order, R.id.cb_women);
		said[3] = toastAfter(order, R.id.tv_next);
		// None of the failed attempts created an order.
		assertEquals(0, server.getStore().table("doctororders").size());
		type(order, R.id.et_phone, "13800000001");
		click(order, R.id.tv_next);
		// A valid form creates the order; paying with no package chosen asks for one.
		said[4] = toastAfter(order, R.id.tv_pay_now);
		assertEquals("[生日不能为空, 请输入正确的手机号码, 请选择儿童性别, 请输入正确的手机号码, 请选择套餐]", Arrays.toString(said));
	}
}
