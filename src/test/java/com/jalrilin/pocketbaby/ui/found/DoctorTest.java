package com.jalrilin.pocketbaby.ui.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DoctorTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Activity click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		AppHost.settle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? screen : AppHost.start(next);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The row views the list's adapter draws. */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The number of data rows (headers and footers not counted). */
	private static int rows(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			n += list.getItemAtPosition(i) == null ? 0 : 1;
		}
		return n;
	}

	/** Lays the screen out, as the next frame would. */
	private static void layout(Activity screen) {
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static void pickDate(Activity screen, int year, int month, int day) {
		screen.findViewById(R.id.ll_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	@Test
	public void theDoctorPageShowsDoctorsAndCommentsAndTakesANewComment() {
		for (int i = 0; i < 10; i++) {
			Map<String, Object> c = new LinkedHashMap<>(server.getStore().table("doctorcomments").get(0));
			server.getStore().insert("doctorcomments", "commentid", c);
		}
		Activity doctor = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "doctorInfo", R.id.ll_doctor));
		assertTrue(AppHost.describe(doctor).contains("张医生"));
		assertEquals(3, ((ListView) doctor.findViewById(R.id.ehlv)).getCount());
		((LinearLayout) doctor.findViewById(R.id.ll_experts)).getChildAt(0).performClick();
		assertTrue(AppHost.describe(AppHost.start(shadowOf(doctor).getNextStartedActivity())).contains("职称：主任医师"));
		WebView intro = (WebView) click(doctor, R.id.tv_intro_detail).findViewById(R.id.wv_handbook);
		assertTrue(shadowOf(intro).getLastLoadedUrl().endsWith("/zhangy/wap/service_intro.html"));
		Activity comments = click(doctor, R.id.ll_comment_link);
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.lv_comment)).getRefreshableView();
		SongsListTest.pull(comments, R.id.lv_comment, -600);
		assertEquals(12, rows(list));
		Activity write = click(comments, R.id.tv_comment);
		type(write, R.id.ed_content, "很专业");
		click(write, R.id.iv_face);
		layout(write);
		GridView emoji = (GridView) write.findViewById(R.id.gv_custom);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		((RatingBar) write.findViewById(R.id.rb)).setRating(4);
		click(write, R.id.tv_right);
		assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> rows = server.getStore().table("doctorcomments");
		assertEquals("很专业[ok]", rows.get(rows.size() - 1).get("content"));
		assertEquals("4", rows.get(rows.size() - 1).get("commentlevel"));
		shadowOf(comments).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), null);
		AppHost.settle();
		assertEquals(10, rows(list));
		assertEquals("很专业[ok]", ((TextView) row(list, 1).findViewById(R.id.tv_content)).getText().toString());
		assertEquals(4f, ((RatingBar) row(list, 1).findViewById(R.id.rb)).getRating(), 0f);
	}

	@Test
	public void aCommentNeedsALoginTextAndAGoodPhone() {
		Activity comments = click(AppHost.start(FoundMenuTest.tap(FoundMenuTest.guestHome(), "doctorInfo", R.id.ll_doctor)), R.id.ll_comment_link);
		comments.findViewById(R.id.tv_comment).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LogModifyActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
		AppHost.logIn("13800000001", "123456");
		Activity write = click(comments, R.id.tv_comment);
		String empty = toastAfter(write, R.id.tv_right);
		type(write, R.id.ed_content, "很好");
		type(write, R.id.ed_phone, "");
		String noPhone = toastAfter(write, R.id.tv_right);
		type(write, R.id.ed_phone, "123456");
		assertEquals("[评论不能为空, 请输入正确的手机号码, 请输入正确的手机号码]", Arrays.asList(empty, noPhone, toastAfter(write, R.id.tv_right)).toString());
		assertEquals(2, server.getStore().table("doctorcomments").size());
	}

	@Test
	public void aDoctorsServiceIsOrderedUpToThePayPage() {
		Activity doctor = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "doctorInfo", R.id.ll_doctor));
		Activity order = click(doctor, R.id.tv_buy);
		pickDate(order, 2025, 11, 20);
		type(order, R.id.et_phone, "13800000001");
		click(order, R.id.cb_male);
		click(order, R.id.tv_next);
		Map<String, Object> row = server.getStore().find("doctororders", "userid", "1");
		assertEquals("4", row.get("status"));
		assertEquals("2025-12-20", row.get("babydate"));
		assertEquals("1", row.get("babysex"));
		ListView packages = (ListView) order.findViewById(R.id.lv_package);
		assertEquals("6个月", ((TextView) row(packages, 1).findViewById(R.id.tv_date)).getText().toString());
		row(packages, 1).findViewById(R.id.cb_three).performClick();
		Activity pay = click(order, R.id.tv_pay_now);
		assertEquals("179", row.get("doctorPrice"));
		assertEquals("4", row.get("status"));
		assertEquals(row.get("orderno"), ((TempObj) pay.getIntent().getSerializableExtra("data")).getOrderid());
		assertTrue(shadowOf((WebView) pay.findViewById(R.id.wv_handbook)).getLastLoadedUrl().contains("outTradeNo=" + row.get("orderno")));
		assertTrue(order.isFinishing());
	}

	@Test
	public void anOrderChecksTheChildsDetailsAndThePackage() {
		Activity doctor = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "doctorInfo", R.id.ll_doctor));
		Activity order = click(doctor, R.id.tv_buy);
		String[] said = new String[5];
		said[0] = toastAfter(order, R.id.tv_next);
		pickDate(order, 2025, 11, 20);
		said[1] = toastAfter(order, R.id.tv_next);
		type(order, R.id.et_phone, "1380000");
		said[2] = toastAfter(order, R.id.tv_next);
		click(order, R.id.cb_women);
		said[3] = toastAfter(order, R.id.tv_next);
		assertEquals(0, server.getStore().table("doctororders").size());
		type(order, R.id.et_phone, "13800000001");
		click(order, R.id.tv_next);
		said[4] = toastAfter(order, R.id.tv_pay_now);
		assertEquals("[生日不能为空, 请输入正确的手机号码, 请选择儿童性别, 请输入正确的手机号码, 请选择套餐]", Arrays.toString(said));
	}

	private static String toastAfter(Activity screen, int id) {
		ShadowToast.reset();
		click(screen, id);
		return ShadowToast.getTextOfLatestToast();
	}
}
