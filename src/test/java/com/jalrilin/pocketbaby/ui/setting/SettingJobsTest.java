/*
 * Robolectric tests of the settings screen and of jobs reached from it or from outside the app:
 * push switches, the version check, feedback and private chat, article sharing, and opened push
 * notifications routed to screens. They run against the ServerTest store and check store rows,
 * objects saved through PreferenceUtils, each share platform's lastShare, status-bar notifications
 * and started intents. Share results arrive on another thread, so those assertions poll with
 * waitFor instead of checking at once.
 */
package com.jalrilin.pocketbaby.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalrilin.pocketbaby.Ui.*;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jpush.android.b.f;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.obj.ShareObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.DetailsTodayActivity;
import com.jalrilin.pocketbaby.ui.ExpertsAdviseActivity;
import com.jalrilin.pocketbaby.ui.LoadingActivity;
import com.jalrilin.pocketbaby.ui.albums.AlbumsDetialActivity;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionDetailActivity;
import com.jalrilin.pocketbaby.ui.share.ShareMsgActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends ServerTest {

	/**
	 * The application context, used for system services, preferences and broadcasts.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Logs in and opens the settings from the gear of the home screen's personal menu. */
	private Activity openSettings(String mobile) {
		return open(home(mobile), R.id.iv_set);
	}

	private Map<String, Object> baby(String babyid) {
		return server.getStore().find("babies", "babyid", babyid);
	}

	/** The status-bar notice shown now. */
	private String notice() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Returns the ticker text of the first notification, or null when there is none, so the
		// polling in assertNotice can keep waiting.
		return all.isEmpty() ? null : String.valueOf(all.get(0).tickerText);
	}

	/** The share stand-in answers on its own thread: waits for this status-bar notice. */
	private void assertNotice(String text) {
		waitFor(() -> text.equals(notice()));
	}

	@Test
	public void pushSwitchesAreSavedOnTheServerAndInTheStoredBabyAndAFriendIsInvitedByWechat() {
		Activity set = openSettings("13800000001");
		assertTrue(set instanceof SetActivity);
		// Baby 11's message switch starts on.
		assertTrue(set.findViewById(R.id.iv_message).isSelected());
		click(set, R.id.iv_message);
		click(set, R.id.iv_advertising);
		assertFalse(set.findViewById(R.id.iv_message).isSelected());
		// Both switches are saved as "0" on the server's baby row, in the stored baby and in the
		// stored user's baby list.
		assertEquals("0", baby("11").get("messageflag"));
		assertEquals("0", baby("11").get("advertiseflag"));
		assertEquals("0", ((BabyListObj) PreferenceUtils.getObject(app, "baby")).getMessageflag());
		assertEquals("0", ((UserObj) PreferenceUtils.getObject(app, "user")).getBabyList().get(0).getAdvertiseflag());
		assertEquals("11", f.alias);

		// Inviting a friend shares through Wechat with text that carries the user's invite code.
		set.findViewById(R.id.ll_rec_friend).performClick();
		assertNotice("分享成功");
		assertTrue(ShareSDK.getPlatform(Wechat.NAME).lastShare.text.contains("邀请码ZY1"));
	}

	@Test
	public void theAdvertisingSwitchIsForMembersOnly() {
		Activity set = openSettings("13800000002");
		click(set, R.id.iv_advertising);
		// For account 2, clicking the advertising switch leaves it unselected and leaves the
		// server's advertiseflag at "1".
		assertFalse(set.findViewById(R.id.iv_advertising).isSelected());
		assertEquals("1", baby("21").get("advertiseflag"));
	}

	@Test
	public void aboutShowsTheVersionAndOffersTheUpdateWhoseConfirmExitsAndTheCoinsPageLoads() {
		Activity set = openSettings("13800000001");
		WebView page = (WebView) open(set, R.id.ll_points).findViewById(R.id.wv_handbook);
		// The coins page loads the integral description page into its WebView.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/zhangy/wap/integral_description.html"));
		Activity about = open(set, R.id.ll_about_us);
		assertEquals("V1.0", text(about, R.id.tv_number));
		click(about, R.id.tv_update);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本:1.1\n1.新增多宝切换\n2.优化育儿提醒", shadowOf(dialog).getMessage().toString());
		// Declining the update still stores 1.1 as the latest version, and a new About screen then
		// shows the reminder mark.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1.1", PreferenceUtils.getString2(app, "latestversion"));
		Activity again = AppHost.start(AboutUsActivity.class, null);
		assertTrue(again.findViewById(R.id.tv_reminders).isShown());
		click(again, R.id.tv_update);
		// Accepting opens the download URL, after which the settings screen and both About screens
		// are finishing.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://download.example/a", next(again).getDataString());
		assertTrue(set.isFinishing() && about.isFinishing() && again.isFinishing());
	}

	@Test
	public void aboutSaysTheAppIsUpToDateWhenNoNewerVersionExists() {
		// Removes every version row with code 1.1, leaving no newer version to offer.
		server.getStore().table("versions").removeIf(v -> "1.1".equals(v.get("versioncode")));
		Activity about = open(openSettings("13800000001"), R.id.ll_about_us);
		click(about, R.id.tv_update);
		assertEquals("已经是最新版本", toast());
		assertFalse(about.findViewById(R.id.tv_reminders).isShown());
	}

	private static String lastMessage(Activity chat) {
		ListView lv = list(chat, R.id.lv_feed_back);
		// Reads the item just before the adapter's final entry.
		ChatObj last = (ChatObj) lv.getAdapter().getItem(lv.getAdapter().getCount() - 2);
		return last.getContent();
	}

	/** Pulls the chat list down from its top, as a finger would. */
	private static void pullDown(Activity chat) {
		View ptr = chat.findViewById(R.id.lv_feed_back);
		// Scrolls to the top and lets the list settle for 100 ms, so the pull starts from the top.
		list(chat, R.id.lv_feed_back).setSelection(0);
		AppHost.runFor(100);
		long t = SystemClock.uptimeMillis();
		// Sends 21 events from y = 10 to y = 610 in 30-pixel steps: DOWN at 10, MOVE from 40 to
		// 580, and UP at 610.
		for (int y = 10; y <= 610; y += 30) {
			int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 610 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
		}
		AppHost.settle();
	}

	@Test
	public void feedbackGoesToCustomerServiceAndAPrivateMessageToTheOtherBaby() {
		// Adds 11 feedback rows by user 1 with usertype 2, on days 01 to 11 through %02d.
		for (int day = 1; day <= 11; day++) {
			Map<String, Object> row = new HashMap<>();
			row.put("userid", "1");
			row.put("content", "问题" + day);
			row.put("usertype", "2");
			row.put("adddate", String.format("2026-11-%02d 10:00:00", day));
			server.getStore().insert("customerchats", "acskey", row);
		}
		Activity feedback = open(openSettings("13800000001"), R.id.ll_feedback);
		assertEquals("意见反馈", text(feedback, R.id.tv_title));
		assertEquals("问题11", lastMessage(feedback));
		// The first load gives an adapter count of 12; pulling down adds older messages for 15,
		// and item 1 is then a seeded message.
		assertEquals(12, list(feedback, R.id.lv_feed_back).getAdapter().getCount());
		pullDown(feedback);
		assertEquals(15, list(feedback, R.id.lv_feed_back).getAdapter().getCount());
		assertEquals("提醒的时间可以自己设置吗？", ((ChatObj) list(feedback, R.id.lv_feed_back).getAdapter().getItem(1)).getContent());
		send(feedback, "能加个夜间模式吗");
		assertEquals("能加个夜间模式吗", lastMessage(feedback));
		List<Map<String, Object>> chats = server.getStore().table("customerchats");
		// A sent feedback message appears both at the end of the list and as the last row of the
		// store table.
		assertEquals("能加个夜间模式吗", chats.get(chats.size() - 1).get("content"));

		// A baby of user 2 that is opened in the app, used to reach its profile and private chat.
		BabyListObj other = new BabyListObj();
		other.setUserid("2");
		other.setBabyid("21");
		other.setBabyname("果果");
		other.setIsapp("1");
		Activity his = AppHost.start(HisInformationActivity.class, other);
		Activity chat = open(his, R.id.tv_private_letter);
		assertEquals("果果", text(chat, R.id.tv_title));
		assertEquals("宝宝晚上睡得好吗？", lastMessage(chat));
		// Opening the chat marks seeded message 3 as viewed.
		assertEquals("1", server.getStore().find("messages", "messageid", "3").get("isview"));
		send(chat, "睡得挺好");
		assertEquals("睡得挺好", lastMessage(chat));
		List<Map<String, Object>> messages = server.getStore().table("messages");
		Map<String, Object> sent = messages.get(messages.size() - 1);
		// The sent message is addressed to user 2 and baby 21.
		assertEquals("2", sent.get("userbid"));
		assertEquals("21", sent.get("babybid"));
	}

	@Test
	public void anEmptyMessageIsRefused() {
		Activity feedback = open(openSettings("13800000001"), R.id.ll_feedback);
		// Counts the rows first, so the assertion proves that the empty send stored nothing.
		int before = server.getStore().table("customerchats").size();
		send(feedback, "");
		assertEquals("请输入评论内容", toast());
		assertEquals(before, server.getStore().table("customerchats").size());
	}

	/** Opens an article of today's reading. */
	private Activity article() {
		AppHost.logIn("13800000001", "123456");
		HomeDataListObj article = new HomeDataListObj();
		article.setDataid("1");
		return AppHost.start(DetailsTodayActivity.class, article);
	}

	@Test
	public void anArticleIsSharedStraightAwayOrToWeiboThroughTheEditor() {
		Activity details = article();
		String[] platforms = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME };
		int[] buttons = { R.id.ll_wechant, R.id.ll_wechatmoments, R.id.ll_ten_qq, R.id.ll_ten_qzone };
		for (int i = 0; i < 4; i++) {
			assertTrue(open(open(details, R.id.iv_right), buttons[i]).isFinishing());
			assertNotice("分享成功");
			assertEquals("宝宝夜里总醒，可能是这几个原因", ShareSDK.getPlatform(platforms[i]).lastShare.text);
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}

		Activity editor = open(open(details, R.id.iv_right), R.id.ll_weibo);
		assertTrue(editor instanceof ShareMsgActivity);
		type(editor, R.id.et_content, "好文");
		String url = ((ShareObj) editor.getIntent().getSerializableExtra("data")).getUrl();
		// The counter starts from 140, minus the 2 typed characters and the URL length; for
		// example, a 30-character URL leaves 108.
		assertEquals(String.valueOf(140 - 2 - url.length()), text(editor, R.id.tv_lenght));
		editor.findViewById(R.id.tv_right).performClick();
		// The in-progress notice is posted at once; the success notice replaces it later.
		assertEquals("正在分享…", notice());
		assertNotice("分享成功");
		// Weibo receives the typed text followed directly by the URL.
		assertEquals("好文" + url, ShareSDK.getPlatform(SinaWeibo.NAME).lastShare.text);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void anEmptyWeiboTextIsRefused() {
		Activity editor = open(open(article(), R.id.iv_right), R.id.ll_weibo);
		// Text of blanks only counts as empty, so the editor stays open.
		type(editor, R.id.et_content, "  ");
		editor.findViewById(R.id.tv_right).performClick();
		assertEquals("分享内容不能为空", toast());
		assertFalse(editor.isFinishing());
	}

	/** Sends the push service's "notification opened" broadcast and returns the screen it starts. */
	private Intent push(String json) {
		app.sendBroadcast(new Intent(f.h_2).putExtra(f.r, "m1").putExtra(f.x, json));
		AppHost.settle();
		// Returns the next screen the application started, or null when the broadcast started
		// none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void anOpenedPushOpensTheScreenOfItsType() {
		// Push types 1 to 5 open the expert advice, question detail, album detail, profile and
		// chat screens, each with its own data extra.
		Intent expert = push("{type:'1'}");
		assertEquals(ExpertsAdviseActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals("1", expert.getSerializableExtra("data"));
		Intent question = push("{type:'2',questionid:'5',userid:'2',babyid:'21'}");
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("5", ((QuestionObj) question.getSerializableExtra("data")).getQuestionid());
		Intent album = push("{type:'3',photonewsid:'7'}");
		assertEquals(AlbumsDetialActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("7", ((QuestionObj) album.getSerializableExtra("data")).getQuestionid());
		Intent profile = push("{type:'4',userid:'2',babyid:'21'}");
		assertEquals(HisInformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", ((ChatObj) push("{type:'5'}").getSerializableExtra("data")).getType());

		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		// Makes another app's screen the top of the only running task before the type-6 push
		// arrives.
		shadowOf(am).setTasks(Collections.singletonList(other));
		AppHost.logIn("13800000001", "123456");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent chat = push("{type:'6',userid:'2',babyid:'21',babyname:'果果'}");
		// A chat opened from this push carries isapp "2".
		assertEquals("2", ((ChatObj) chat.getSerializableExtra("data")).getIsapp());
		Activity talk = AppHost.start(chat);
		assertEquals("果果", text(talk, R.id.tv_title));
		// Leaving a chat that was opened this way goes to LoadingActivity.
		click(talk, R.id.tv_left);
		assertEquals(LoadingActivity.class.getName(), nextScreen(talk));
		assertTrue(f.openedIds.contains("m1"));
	}

	@Test
	public void aPushOfAnUnknownTypeOpensNothing() {
		// Type 9 matches no screen, so no activity is started.
		assertNull(push("{type:'9'}"));
	}
}
