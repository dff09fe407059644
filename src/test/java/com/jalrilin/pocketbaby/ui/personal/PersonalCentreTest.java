/*
 * Robolectric tests for the personal centre, the left menu of the home screen: its entries, the
 * avatar, logging out, the baby's profile and switching babies. Each test logs in through home,
 * which later test classes reuse, taps entries and checks the screens started, the toasts, the
 * server's babies rows and the user and baby objects kept in preferences. The avatar tests feed
 * crop results back with receiveResult, so no camera or gallery app is needed. Tests change seeded
 * rows or kept objects before a screen opens, so that each check can be reached.
 */
package com.jalrilin.pocketbaby.ui.personal;

import static com.jalrilin.pocketbaby.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.setting.PointsDescriptionActivity;
import com.jalrilin.pocketbaby.ui.setting.SetActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.ui.signin.PerfectInformationActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.b.f;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** Jobs 1-5 of the personal centre (the home screen's left menu): entries, avatar, log out, profile, babies. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends ServerTest {

	/** The home screen (with the personal centre as its left menu) of a user logged in. */
	static Activity home(String mobile) {
		// Saves the login and sets isFirst to false so the app skips the welcome form. It runs the
		// clock for 2100 ms so the loading screen moves on, then follows it to the screen it
		// started.
		AppHost.logIn(mobile, "123456");
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", false);
		Activity loading = AppHost.launch();
		AppHost.runFor(2100);
		return AppHost.follow(loading);
	}

	/** The user and the baby the app keeps. */
	static UserObj keptUser() {
		// Reads the "user" object the app keeps in preferences, or null after logging out.
		return PreferenceUtils.getObject(RuntimeEnvironment.getApplication(), "user");
	}

	static BabyListObj keptBaby() {
		return PreferenceUtils.getObject(RuntimeEnvironment.getApplication(), "baby");
	}

	private Map<String, Object> baby(String babyid) {
		// Gives the store's babies row for this id, or null once the baby is deleted.
		return server.getStore().find("babies", "babyid", babyid);
	}

	@Test
	public void theCentreShowsTheUserAndEachEntryOpensItsScreen() {
		Activity home = home("13800000001");
		assertEquals("小米粒", text(home, R.id.tv_people_name));
		assertEquals("120 福币", text(home, R.id.tv_fubi));
		// The expected days are counted from today up to the seeded expiry date, so the text
		// matches on any day the test runs.
		assertEquals("还有" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2027-12-31")) + "天到期", text(home, R.id.tv_center_member));
		// Four unread items show on the badge; after the entries below are opened, the badge is
		// hidden.
		assertEquals("4", text(home, R.id.tv_unread));
		assertEquals(View.GONE, home.findViewById(R.id.tv_login).getVisibility());
		// The ids and screens arrays line up by index: tapping each entry must start the screen at
		// the same position.
		int[] ids = { R.id.ll_fubi, R.id.iv_set, R.id.ll_vip, R.id.ll_switch_account, R.id.ll_letter, R.id.ll_friends,
				R.id.ll_collect, R.id.ll_material, R.id.ll_my_achievement };
		Class<?>[] screens = { PointsDescriptionActivity.class, SetActivity.class, MemberBenefitsActivity.class,
				SwitchingAccountActivity.class, InformationActivity.class, MyFriendsActivity.class,
				PersonalCollectActivity.class, ModifyStateActivity.class, MyAchievementsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			opened(home, screens[i]);
		}
		assertEquals(View.GONE, home.findViewById(R.id.tv_unread).getVisibility());
	}

	@Test
	public void aGuestIsSentToLogInFromEveryEntry() {
		// Confirming the birthday dialog with its default date and picking a gender is enough to
		// reach home as a guest.
		Activity welcome = AppHost.launch();
		click(welcome, R.id.ll_birthday);
		press(DialogInterface.BUTTON_POSITIVE);
		click(welcome, R.id.rb_all_male);
		Activity home = open(welcome, R.id.tv_experience);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login).getVisibility());
		// Ten entries, the avatar included; the toast is reset before each so every entry must
		// show its own toast and start the log-in screen.
		for (int id : new int[] { R.id.ll_fubi, R.id.iv_center_head, R.id.iv_set, R.id.ll_vip, R.id.ll_switch_account,
				R.id.ll_letter, R.id.ll_friends, R.id.ll_collect, R.id.ll_material, R.id.ll_my_achievement }) {
			ShadowToast.reset();
			click(home, id);
			assertEquals("请先登录", toast());
			opened(home, LogModifyActivity.class);
		}
	}

	@Test
	public void aCroppedPhotoFromTheGalleryOrTheCameraBecomesTheKeptAvatar() {
		Activity home = home("13800000001");
		// A 200 by 200 bitmap in the "data" extra plays the part of the cropped photo.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		click(home, R.id.iv_center_head);
		// Item 1 of the avatar chooser picks from the gallery, which is an intent on the external
		// images URI.
		pickItem(1);
		Intent pick = next(home);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// Returning the cropped bitmap uploads it; the baby's spicurl then points under /upload/.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, cropped);
		AppHost.settle();
		assertEquals("头像修改成功", toast());
		String fromGallery = (String) baby("11").get("spicurl");
		assertTrue(fromGallery.startsWith("/upload/"));
		click(home, R.id.iv_center_head);
		// Item 0 uses the camera. An empty camera result leads to a crop intent, and the crop's
		// result is uploaded under a new address, kept in both the baby and the user's first baby.
		pickItem(0);
		shadowOf(home).receiveResult(next(home), Activity.RESULT_OK, null);
		Intent crop = next(home);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, cropped);
		AppHost.settle();
		String spicurl = (String) baby("11").get("spicurl");
		assertNotEquals(fromGallery, spicurl);
		assertEquals(spicurl, keptBaby().getSpicurl());
		assertEquals(spicurl, keptUser().getBabyList().get(0).getSpicurl());
	}

	@Test
	public void withoutACameraOrAGalleryTheAvatarCannotBeChanged() {
		Activity home = home("13800000001");
		click(home, R.id.iv_center_head);
		pickItem(0);
		Intent camera = next(home);
		// With checkActivities on, Robolectric throws when no activity can handle a started
		// intent, so the crop screen cannot start and the camera path fails.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null); // no crop screen
		assertEquals("拍照异常", toast());
		String[] refusals = { "拍照异常", "没有找到所选照片" };
		// After that, both chooser items are refused: item 0 with the camera error and item 1 with
		// the photo-not-found message.
		for (int item = 0; item < 2; item++) {
			click(home, R.id.iv_center_head);
			pickItem(item);
			assertEquals(refusals[item], toast());
		}
		// The avatar keeps its seeded value.
		assertEquals("/seed/pic1.png", baby("11").get("spicurl"));
	}

	@Test
	public void loggingOutForgetsTheUserAndItsThirdPartyLogins() {
		Activity home = home("13800000001");
		// Touches the Wechat platform before logging out; after the confirmed log-out, isValid
		// must be false.
		ShareSDK.getPlatform(Wechat.NAME).showUser(null);
		click(home, R.id.ll_drop_out);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销当前账户？", shadowOf(confirm).getMessage());
		// Declining the confirm keeps the user logged in.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(keptUser());
		click(home, R.id.ll_drop_out);
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming removes the kept user, shows the log-in entry again and hides the log-out
		// entry.
		assertNull(keptUser());
		assertFalse(ShareSDK.getPlatform(Wechat.NAME).isValid());
		assertFalse(f.tags.contains("S11"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ll_drop_out).getVisibility());
	}

	@Test
	public void theBabysProfileIsEditedAndSaved() {
		Activity modify = open(home("13800000001"), R.id.ll_material);
		assertEquals("13800000001", text(modify, R.id.tv_account));
		type(modify, R.id.et_nickname, "米粒儿");
		click(modify, R.id.ll_birthday);
		// The month is passed zero-based: 2025, 11, 21 is saved as "2025-12-21".
		pickDate(2025, 11, 21);
		click(modify, R.id.ll_sex);
		// Item 1 of the sex chooser is saved as babysex "0".
		pickItem(1);
		Activity city = open(modify, R.id.ll_select_city);
		// Picks the first row at each of the three levels, then hands the city screen's result
		// back to the profile.
		for (int level = 0; level < 3; level++) {
			clickRow(list(city, R.id.lv_select_city), 0);
		}
		giveBack(modify, city);
		String region = text(modify, R.id.tv_city);
		click(modify, R.id.tv_right);
		Map<String, Object> row = baby("11");
		assertEquals("米粒儿", row.get("babyname"));
		assertEquals("2025-12-21", row.get("babydate"));
		assertEquals("0", row.get("babysex"));
		// The region text equals provice, city and area joined by single spaces.
		assertEquals(region, row.get("provice") + " " + row.get("city") + " " + row.get("area"));
		assertEquals("米粒儿", keptBaby().getBabyname());
		// A successful save updates the kept baby and closes the screen.
		assertTrue(modify.isFinishing());
	}

	@Test
	public void theProfileChecksComeInOrder() {
		Activity home = home("13800000001");
		BabyListObj stored = keptBaby();
		// Clears the kept baby's date and sets its sex to "-1" so the birthday and sex checks are
		// reached in turn.
		stored.setBabydate("");
		stored.setBabysex("-1");
		PreferenceUtils.putObject(RuntimeEnvironment.getApplication(), "baby", stored);
		Activity modify = open(home, R.id.ll_material);
		// A nickname of a single space counts as empty.
		type(modify, R.id.et_nickname, " ");
		click(modify, R.id.tv_right);
		assertEquals("请输入昵称", toast());
		type(modify, R.id.et_nickname, "米粒儿");
		click(modify, R.id.tv_right);
		assertEquals("请选择宝宝生日", toast());
		click(modify, R.id.ll_birthday);
		// Confirming the date dialog fills in a birthday, so the next check to fail is the sex.
		press(DialogInterface.BUTTON_POSITIVE);
		click(modify, R.id.tv_right);
		assertEquals("请选择宝宝性别", toast());
		click(modify, R.id.ll_sex);
		pickItem(0);
		click(modify, R.id.ll_select_city);
		// A city result holding only provice fails the last check.
		HashMap<String, String> partial = new HashMap<>();
		partial.put("provice", "北京");
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", partial));
		click(modify, R.id.tv_right);
		assertEquals("城市不完整", toast());
		// None of the failed saves reached the server, and the screen stays open.
		assertEquals("小米粒", baby("11").get("babyname"));
		assertFalse(modify.isFinishing());
	}

	@Test
	public void switchingToAnotherBabyMakesItCurrent() {
		Activity accounts = open(home("13800000001"), R.id.ll_switch_account);
		// Row 1 is baby 12. Choosing it makes it the selected baby on the server and the kept
		// baby, sets the "switch" preference to "1", and closes the screen.
		clickRow(list(accounts, R.id.lv_account), 1);
		assertEquals("1", baby("12").get("isselect"));
		assertEquals("0", baby("11").get("isselect"));
		assertEquals("豆豆", keptBaby().getBabyname());
		assertEquals("1", PreferenceUtils.getString2(RuntimeEnvironment.getApplication(), "switch"));
		assertTrue(accounts.isFinishing());
	}

	@Test
	public void anotherBabyIsDeletedAfterTheConfirmAndOneMoreCanBeAdded() {
		Activity accounts = open(home("13800000001"), R.id.ll_switch_account);
		ListView babies = list(accounts, R.id.lv_account);
		// Calls the long-click listener directly for position 1, the baby that is not current.
		babies.getOnItemLongClickListener().onItemLongClick(babies, null, 1, 1);
		assertEquals("确认删除宝宝？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		assertNull(baby("12"));
		assertEquals(1, babies.getAdapter().getCount());
		click(accounts, R.id.tv_adding_baby);
		// With one baby left, adding is allowed: PerfectInformationActivity gets a map whose
		// distinction is "2".
		assertEquals("2", ((Map<?, ?>) opened(accounts, PerfectInformationActivity.class).getSerializableExtra("data")).get("distinction"));
	}

	@Test
	public void theCurrentBabyIsNeitherSwitchedToNorDeletedAndAFourthIsRefused() {
		// A copy of baby 12 under another name gives user 1 three babies.
		Map<String, Object> third = new HashMap<>(baby("12"));
		third.put("babyname", "小三");
		server.getStore().insert("babies", "babyid", third);
		Activity accounts = open(home("13800000001"), R.id.ll_switch_account);
		ListView babies = list(accounts, R.id.lv_account);
		// Row 0 is the current baby: it can be neither selected again nor deleted.
		clickRow(babies, 0);
		assertEquals("已选择当前宝宝", toast());
		babies.getOnItemLongClickListener().onItemLongClick(babies, null, 0, 0);
		assertEquals("不能删除当前宝宝", toast());
		// The add button is in its selected state, and tapping it starts nothing, so the user
		// keeps three babies.
		assertTrue(accounts.findViewById(R.id.tv_adding_baby).isSelected());
		click(accounts, R.id.tv_adding_baby);
		assertNull(next(accounts));
		assertEquals(3, server.getStore().all("babies", "userid", "1").size());
		assertFalse(accounts.isFinishing());
	}
}
