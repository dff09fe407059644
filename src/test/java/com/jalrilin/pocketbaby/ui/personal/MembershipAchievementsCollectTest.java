/*
 * Robolectric tests for the membership screen, the achievements screen and the favourites screen
 * with its slideshow, run against the test server. The tests check each screen's text and started
 * intents, and they read or change the server's users and orders rows. The achievements helper
 * holds back the server's reply until the screen has been laid out. The third seeded account
 * covers the screens with nothing to show.
 */
package com.jalrilin.pocketbaby.ui.personal;

import static com.jalrilin.pocketbaby.Ui.*;
import static com.jalrilin.pocketbaby.ui.personal.PersonalCentreTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.ui.DetailsTodayActivity;
import com.jalrilin.pocketbaby.ui.ExpertsAdviseActivity;
import com.jalrilin.pocketbaby.ui.found.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;

/** Job 8 (membership), job 9 (achievements) and job 10 (favourites and the slideshow). */
@RunWith(RobolectricTestRunner.class)
public class MembershipAchievementsCollectTest extends ServerTest {

	/**
	 * Opens the achievements from the centre; the server answers only once the screen is laid
	 * out (as on a device), since the chart is drawn to the size of its view.
	 */
	private Activity achievements(String mobile) {
		// Builds the screen itself from the intent the tap started, rather than through
		// AppHost.start.
		Activity home = home(mobile);
		home.findViewById(R.id.ll_my_achievement).performClick();
		Activity screen;
		// Holds the store's lock while the screen is set up and the looper idles for 100 ms, so
		// the reply is held back until layout has run, as the comment above says.
		synchronized (server.getStore()) {
			screen = Robolectric.buildActivity(MyAchievementsActivity.class, next(home)).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// With the lock released, settle lets the held reply arrive and the chart be drawn.
		AppHost.settle();
		return screen;
	}

	@Test
	public void buyingMembershipLeavesAnUnpaidOrderAndTheUserUnchanged() {
		Activity home = home("13800000002");
		Activity member = open(home, R.id.ll_vip);
		assertEquals("请购买会员", text(member, R.id.tv_time));
		ListView packages = list(member, R.id.lv_package);
		// Three packages; the second, row 1, costs 80.
		assertEquals(3, rows(packages));
		assertEquals("RMB 80元", text(row(packages, 1), R.id.tv_money));
		// Buying opens DetailActivity with a TempObj: total_fee is the price, and the birthday
		// field carries the order's payno.
		click(row(packages, 1), R.id.tv_buy_one);
		TempObj pay = (TempObj) opened(member, DetailActivity.class).getSerializableExtra("data");
		assertEquals("80", pay.getTotal_fee());
		Map<String, Object> order = server.getStore().find("viporders", "userid", "2");
		assertEquals(order.get("payno"), pay.getBirthday());
		// The order stays unpaid with status "0" and the user is still not a member, so buying
		// alone changes nothing for the user.
		assertEquals("0", order.get("status"));
		Map<String, Object> user = server.getStore().find("users", "userid", "2");
		assertEquals("0", user.get("ishy"));
		// Turning the user row into a member directly makes a freshly opened screen show its stop
		// date.
		user.put("ishy", "1");
		user.put("stopdate", "2027-06-30");
		assertEquals("会员到期时间：2027-06-30", text(open(home, R.id.ll_vip), R.id.tv_time));
	}

	@Test
	public void withoutPackagesTheServersReasonIsShown() {
		// With no prices, the server's reason is shown as a toast, the list is empty, and the
		// user's expiry is still shown.
		server.getStore().table("vipprices").clear();
		Activity member = open(home("13800000001"), R.id.ll_vip);
		assertEquals("暂无会员套餐", toast());
		assertEquals(0, rows(list(member, R.id.lv_package)));
		assertEquals("会员到期时间：2027-12-31", text(member, R.id.tv_time));
	}

	@Test
	public void achievementsCountTheUsersUseAndChartItsHours() {
		Activity screen = achievements("13800000001");
		Map<String, Object> user = server.getStore().find("users", "userid", "1");
		// The login-days text equals the user row's logincount.
		assertEquals(user.get("logincount"), text(screen, R.id.tv_login_days));
		assertEquals("2", text(screen, R.id.tv_qa_nums));
		assertEquals("您更喜欢在20-21点学习", text(screen, R.id.tv_time_quantum));
		assertNotNull(((ImageView) screen.findViewById(R.id.iv_chart)).getDrawable());
	}

	@Test
	public void withoutRecordedUseThereAreNoStatistics() {
		// The third account has no recorded use, so no hour range is shown.
		Activity screen = achievements("13800000003");
		assertEquals("暂时没有统计数据", text(screen, R.id.tv_time_quantum));
	}

	@Test
	public void favouritesOpenTheArticleTheExpertReminderAndTheSlideshow() {
		// ShadowMediaPlayer needs media info for any data source it is given; an empty MediaInfo
		// for every source lets the slideshow's player start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity collect = open(home("13800000001"), R.id.ll_collect);
		ListView reads = list(collect, R.id.lv_today);
		// Row 0 is the collected expert reminder and row 1 is article 6.
		assertEquals("专家提醒：分娩前要准备好待产包", text(row(reads, 0), R.id.tv_expert));
		assertTrue(text(row(reads, 1), R.id.tv_titles).startsWith("疫苗接种前后要注意什么"));
		clickRow(reads, 1);
		assertEquals("6", ((HomeDataListObj) opened(collect, DetailsTodayActivity.class).getSerializableExtra("data")).getDataid());
		clickRow(reads, 0);
		assertEquals("1", AppHost.start(opened(collect, ExpertsAdviseActivity.class)).getIntent().getStringExtra("data"));
		// The album tab lists photo days; row 1 has two photos.
		click(collect, R.id.tv_smart_album);
		ListView days = list(collect, R.id.lv_photo);
		assertTrue(days.isShown());
		assertEquals(2, rows(days));
		assertEquals("11月30日", text(row(days, 1), R.id.tv_year));
		GridView photos = (GridView) row(days, 1).findViewById(R.id.ngv_albums_year);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping photo 1 of that day opens PPTActivity, which starts on page 2 with music
		// playing.
		photos.performItemClick(null, 1, 1);
		PPTActivity slideshow = (PPTActivity) AppHost.start(opened(collect, PPTActivity.class));
		assertEquals(2, slideshow.bannerPager.getCurrentItem());
		assertTrue(slideshow.mediaPlayer.isPlaying());
		// paging on keeps only the pages around the current one
		for (int page = 3; page < 10; page++) {
			slideshow.bannerPager.setCurrentItem(page, false);
			AppHost.settle();
		}
		// After paging on, the pager keeps only three child pages: the current one and its two
		// neighbours.
		assertEquals(3, slideshow.bannerPager.getChildCount());
	}

	@Test
	public void withoutFavouritesTheEmptyNoteShows() {
		// The empty note shows on both tabs for an account with no favourites.
		Activity collect = open(home("13800000003"), R.id.ll_collect);
		assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_none).getVisibility());
		click(collect, R.id.tv_smart_album);
		assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_none).getVisibility());
	}
}
