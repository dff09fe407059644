/*
 * Robolectric tests that drive the home screen and the screens it opens against the local test
 * server that ServerTest provides. Each test logs in through the home helper or walks through the
 * welcome screen as a guest, then taps views through the static Ui helpers. It checks the visible
 * text, toasts, started intents and the rows left in the server's store. Several tests change
 * store tables or preferences before the screen starts, because the screens read that data while
 * they load. The sections cover the shell, the daily feed, articles, collecting, comments,
 * interest tags, source and tag lists, expert reminders, the update dialog and sharing.
 */
package com.jalrilin.pocketbaby.ui.home;

import static com.jalrilin.pocketbaby.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DetailsTagObj;
import com.jalrilin.pocketbaby.obj.ShareObj;
import com.jalrilin.pocketbaby.ui.DetailsTodayActivity;
import com.jalrilin.pocketbaby.ui.DiscoverFragment;
import com.jalrilin.pocketbaby.ui.ExpertsAdviseActivity;
import com.jalrilin.pocketbaby.ui.HomeActivity;
import com.jalrilin.pocketbaby.ui.HomeWebActivity;
import com.jalrilin.pocketbaby.ui.SourceActivity;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.share.ShareOptionDialog;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;
import com.jalrilin.pocketbaby.widget.BannerPager;
import com.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ServerTest for its server field, whose store tables the tests read and edit directly.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTest {

	/** The home screen of a guest who went through the welcome screen. */
	private static Activity guestHome() {
		// Launches the app with no login, so the first screen is the welcome form; the date text
		// and the radio choice fill it in before tv_experience opens the home screen.
		Activity welcome = AppHost.launch();
		((TextView) welcome.findViewById(R.id.tv_time)).setText("2025-12-20");
		click(welcome, R.id.rb_all_women);
		return open(welcome, R.id.tv_experience);
	}

	/** Opens the screen of a feed row (row 0: article 3, 冬季宝宝感冒了怎么护理; row 1: the expert reminder). */
	private static Activity openArticle(Activity home, int row) {
		// Row numbers count from the first article row: the banner row above it is -1, as the
		// tests further down use it.
		return openRow(home, R.id.lv_home, row);
	}

	/**
	 * Sends only a key-down event straight to onKeyDown, which is where the home screen's
	 * press-twice-to-exit logic runs.
	 */
	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Tests add rows to or remove rows from this list to change what the server answers to the
	 * next request.
	 */
	private List<Map<String, Object>> table(String name) {
		return server.getStore().table(name);
	}

	// ---- 1. the home shell ----

	@Test
	public void theMenusSlideInAndTwoBacksCloseEveryScreen() {
		// The cast gives the test the slidingMenu field so it can check and close the menus
		// directly.
		HomeActivity home = (HomeActivity) home("13800000001");
		SlidingMenu menu = home.slidingMenu;
		click(home, R.id.ll_left);
		// Lets the menu's slide animation run for 300 ms so the menu is actually shown when
		// isShown is checked.
		AppHost.runFor(300);
		assertTrue(home.findViewById(R.id.menu_left).isShown());
		menu.b();
		click(home, R.id.tv_right);
		AppHost.runFor(300);
		assertEquals("发现", text(home, R.id.tv_right));
		assertTrue(menu.e());
		assertTrue(home.findViewById(R.id.lv_found).isShown());
		// A second tap on the same button closes the right menu again.
		click(home, R.id.tv_right);
		assertFalse(menu.e());

		// An article is opened first so the test can check that exiting from home also finishes
		// the screens started from it.
		Activity article = openArticle(home, 0);
		back(home);
		// The first back press only shows the hint toast and leaves home running.
		assertEquals("请再按一次返回键退出", toast());
		assertFalse(home.isFinishing());
		back(home);
		// Flushes pending main-looper work so the finish calls made by the second press have taken
		// effect.
		AppHost.settle();
		assertTrue(home.isFinishing());
		assertTrue(article.isFinishing());
	}

	@Test
	public void backPressesMoreThanTwoSecondsApartOnlyShowTheHintAgain() throws Exception {
		Activity home = home("13800000001");
		back(home);
		// 2100 ms is just past the two-second window, so the second press counts as a new first
		// press and only repeats the hint.
		Thread.sleep(2100); // the app reads the wall clock
		// Clears the earlier toast so the assertion sees only the toast from the second press.
		ShadowToast.reset();
		back(home);
		AppHost.settle();
		assertEquals("请再按一次返回键退出", toast());
		assertFalse(home.isFinishing());
	}

	// ---- 2. the daily feed ----

	@Test
	public void theFeedShowsDaysPagesBannersAndMarks() throws Exception {
		// Marks article id 3 as read in the "haveread" preference before launch; the grey title
		// checked below depends on it.
		PreferenceUtils.putObject(RuntimeEnvironment.getApplication(), "haveread", new ArrayList<>(Arrays.asList("3")));
		Activity home = home("13800000001");
		ListView feed = list(home, R.id.lv_home);
		String shown = AppHost.describe(home);
		assertTrue(shown, shown.contains("2026-12-12  星期六"));
		assertTrue(shown, shown.contains("宝宝健康"));
		// The first page gives 13 rows. A load-more pull (true) adds 6 to make 19, the next pull
		// finds nothing new, and a refresh pull (false) drops back to 13.
		assertEquals(13, feed.getCount());
		pull(home, R.id.lv_home, true);
		assertEquals(19, feed.getCount());
		pull(home, R.id.lv_home, true);
		assertEquals("没有更多内容了", toast());
		assertEquals(19, feed.getCount());
		// Row 15 comes from the second page, so this checks that paged rows also open the article
		// screen.
		clickRow(feed, 15);
		assertEquals(DetailsTodayActivity.class.getName(), nextScreen(home));
		pull(home, R.id.lv_home, false);
		assertEquals(13, feed.getCount());
		// the first row, article 3, was read before: its title is grey
		TextView title = (TextView) row(feed, 0).findViewById(R.id.tv_titles);
		assertEquals(home.getResources().getColor(R.color.tc9c9c9), title.getCurrentTextColor());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_un_read).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tv_reminder).getVisibility());
		// Copies the first song row with a later adddate so that the refresh below finds a new
		// song and shows the reminder mark.
		Map<String, Object> song = new HashMap<>(table("songs").get(0));
		song.put("adddate", "2026-12-31");
		table("songs").add(song);
		pull(home, R.id.lv_home, false);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_reminder).getVisibility());

		// One dot per banner, so two dots means the two banners the server sent.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_dots)).getChildCount());
		((BannerPager) home.findViewById(R.id.bp_home)).getChildAt(0).performClick();
		// next(home) is the intent the banner tap started; AppHost.start launches it so its web
		// view can be checked.
		Activity web = AppHost.start(next(home));
		assertTrue(web instanceof HomeWebActivity);
		assertEquals("活动", text(web, R.id.tv_title));
		// The loaded address must be the activity page on the local test server, with the banner's
		// id appended.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl().startsWith("http://127.0.0.1:20163/app/wap/activity.html?id="));
	}

	@Test
	public void aReadExpertReminderIsGreyLikeAReadArticle() {
		Activity home = home("13800000001");
		// Opening row 1, the expert reminder, marks it as read, so its text on the home feed turns
		// the same grey as a read article.
		openArticle(home, 1);
		TextView expert = (TextView) row(list(home, R.id.lv_home), 1).findViewById(R.id.tv_expert);
		assertEquals(home.getResources().getColor(R.color.tc9c9c9), expert.getCurrentTextColor());
	}

	@Test
	public void anEmptyFirstPageShowsTheServersMessage() {
		// With every article removed, the first page is empty: the server's message appears as a
		// toast and only the 3 rows that are not articles remain.
		table("articles").clear();
		Activity home = home("13800000001");
		assertEquals("没有更多内容了", toast());
		assertEquals(3, list(home, R.id.lv_home).getCount());
	}

	// ---- 3. an article ----

	@Test
	public void anArticleShowsItsPageAndTheRowTakesItsNewCounts() {
		Activity home = home("13800000001");
		ListView feed = list(home, R.id.lv_home);
		// Before the article is opened, its row shows zero comments.
		assertEquals("0条", text(row(feed, 0), R.id.tv_read));
		Activity article = openArticle(home, 0);
		assertEquals("冬季宝宝感冒了怎么护理", text(article, R.id.tv_head_title));
		// The latest dialog is the loading progress dialog, which must be dismissed once the
		// article has loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
		assertEquals("宝宝健康", text(article, R.id.tv_from));
		assertEquals("共0条", text(article, R.id.tv_number));
		assertTrue(shadowOf((WebView) article.findViewById(R.id.wv_handbooks)).getLastLoadDataWithBaseURL().data.contains("冬季宝宝感冒了怎么护理"));
		// Collecting, then going back: giveBack hands the article's result to home, and the row
		// then shows the counts the article screen returned.
		click(article, R.id.ll_collect);
		back(article);
		giveBack(home, article);
		View first = row(feed, 0);
		assertEquals("1", text(first, R.id.tv_favorites_num));
		assertEquals("121", text(first, R.id.tv_eyes));
		assertTrue(first.findViewById(R.id.iv_favorites).isSelected());
		assertEquals("1条", text(first, R.id.tv_read));

		// Row 1 is the expert reminder; it opens ExpertsAdviseActivity with "1" as its data extra.
		clickRow(feed, 1);
		assertEquals("1", opened(home, ExpertsAdviseActivity.class).getStringExtra("data"));
	}

	@Test
	public void anArticleThatFailsToLoadOffersAReload() {
		Activity home = home("13800000001");
		// Tapping the banner row must start no screen.
		clickRow(list(home, R.id.lv_home), -1); // the banner row, above the articles
		assertNull(next(home));
		// The article row is kept in a so it can be put back later; while it is missing, the
		// detail request fails.
		Map<String, Object> a = server.getStore().find("articles", "evereadid", "3");
		table("articles").remove(a);
		Activity article = openArticle(home, 0);
		assertEquals(View.VISIBLE, article.findViewById(R.id.ll_failed).getVisibility());
		assertEquals(View.GONE, article.findViewById(R.id.ll_all_contents).getVisibility());
		// With the row restored, tapping reload loads the article, hides the failure panel and
		// shows the title.
		table("articles").add(a);
		click(article, R.id.tv_reload);
		assertEquals(View.GONE, article.findViewById(R.id.ll_failed).getVisibility());
		assertEquals("冬季宝宝感冒了怎么护理", text(article, R.id.tv_head_title));
	}

	// ---- 4. collect ----

	@Test
	public void aUserCollectsAndUncollectsAnArticle() {
		Activity article = openArticle(home("13800000001"), 0);
		click(article, R.id.ll_collect);
		assertEquals("收藏成功", toast());
		assertEquals("1", text(article, R.id.tv_head_collect));
		assertTrue(article.findViewById(R.id.iv_head_collect).isSelected());
		// Checks the server side as well: exactly one collections row for article 3.
		assertEquals(1, server.getStore().all("collections", "evereadid", "3").size());
		click(article, R.id.ll_collect);
		assertEquals("取消收藏成功", toast());
		assertEquals("0", text(article, R.id.tv_head_collect));
		assertTrue(server.getStore().all("collections", "evereadid", "3").isEmpty());
	}

	@Test
	public void aGuestIsSentToLogInToCollect() {
		// A guest's collect tap is refused with a toast, sends the guest to the log-in screen and
		// writes no row.
		Activity article = openArticle(guestHome(), 0);
		click(article, R.id.ll_collect);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(article));
		assertTrue(server.getStore().all("collections", "evereadid", "3").isEmpty());
	}

	// ---- 5. comments ----

	@Test
	public void commentsAreAddedRepliedDeletedAndLeadToTheirWriters() throws Exception {
		// Uses the second seeded account, whose comments are replied to and deleted below.
		Activity article = openArticle(home("13800000002"), 0);
		ListView comments = list(article, R.id.lv_detail);
		// send types into the input and submits it. The first comment earns 2 coins and the reply
		// earns 1, as the toasts show.
		send(article, "第一条评论[生气]");
		assertEquals("恭喜获得2个福币！", toast());
		assertEquals("共1条", text(article, R.id.tv_number));
		// Tapping a comment row turns the input into a reply to that comment's writer, which the
		// hint shows.
		clickRow(comments, 0);
		assertEquals("回复果果", ((EditText) article.findViewById(R.id.et_input)).getHint().toString());
		send(article, "回复一下");
		assertEquals("恭喜获得1个福币！", toast());
		assertEquals("共2条", text(article, R.id.tv_number));
		// The reply is the second readcomments row: commenttype "2", and babybid holds the
		// writer's baby id 21, the same id the profile below carries.
		Map<String, Object> reply = table("readcomments").get(1);
		assertEquals("2", reply.get("commenttype"));
		assertEquals("21", reply.get("babybid"));
		pull(article, R.id.lv_detail, false);
		// The two comments plus the same 2 + 1 extra rows that the other list counts in these
		// tests include.
		assertEquals(2 + 2 + 1, comments.getCount());

		// The writer area of a comment row opens that writer's profile with their BabyListObj.
		click(row(comments, 0), R.id.ll_material);
		Intent profile = opened(article, HisInformationActivity.class);
		assertEquals("21", ((BabyListObj) profile.getSerializableExtra("data")).getBabyid());

		// Delete first asks for confirmation; pressing the positive button removes the comment on
		// the server and brings the count back to one.
		click(row(comments, 0), R.id.tv_item_delete);
		assertEquals("确认删除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("共1条", text(article, R.id.tv_number));
		assertEquals(1, table("readcomments").size());
	}

	@Test
	public void anEmptyCommentOrAGuestsCommentIsNotSent() {
		Activity guestArticle = openArticle(guestHome(), 0);
		// A guest's comment is refused before it is sent and leads to the log-in screen.
		send(guestArticle, "游客评论");
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(guestArticle));
		Activity article = openArticle(home("13800000001"), 0);
		// An empty comment from a logged-in user is refused with a toast.
		send(article, "");
		assertEquals("请输入评论内容", toast());
		// Tapping the article row above the comments resets the input from reply mode to a plain
		// comment.
		clickRow(list(article, R.id.lv_detail), -1); // the article's own row, above the comments
		assertEquals("请输入评论", ((EditText) article.findViewById(R.id.et_input)).getHint().toString());
		assertTrue(table("readcomments").isEmpty());
	}

	// ---- 6. interest tags ----

	private static Dialog openTags(Activity home) {
		// The tag dialog is taken as the latest dialog shown after the grid entry is tapped.
		click(home, R.id.ll_grid);
		return ShadowDialog.getLatestDialog();
	}

	private static void pickTag(Dialog tags, int index) {
		// findViewById on the pager returns the first gv_custom among its page views.
		GridView grid = (GridView) ((ViewPager) tags.findViewById(R.id.vp_newsHead)).findViewById(R.id.gv_custom);
		// A null view is enough here because only the position is passed to the grid's item
		// listener.
		grid.performItemClick(null, index, 0);
		AppHost.settle();
	}

	@Test
	public void chosenTagsAreSavedAndFilterTheFeed() {
		Activity guest = guestHome();
		Dialog guestTags = openTags(guest);
		pickTag(guestTags, 4); // 辅食, on articles 2 and 4
		// The confirm button lives in the dialog's own window, so the click is made on its decor
		// view.
		click(guestTags.getWindow().getDecorView(), R.id.tv_confirm);
		assertFalse(guestTags.isShowing());
		// A guest's choice is kept only in the local "baby" preference object, as tag detail id
		// 205.
		BabyListObj baby = PreferenceUtils.getObject(guest, "baby");
		assertEquals("205", ((DetailsTagObj) baby.getTagList().get(0)).getTagdetailid());
		// The feed is filtered to articles 2 and 4: 2 rows plus the 2 + 1 extra rows.
		assertEquals(2 + 2 + 1, list(guest, R.id.lv_home).getCount());

		Activity home = home("13800000001");
		Dialog tags = openTags(home);
		pickTag(tags, 4);
		click(tags.getWindow().getDecorView(), R.id.tv_confirm);
		assertFalse(tags.isShowing());
		// For a logged-in user the same choice is written to the server's babytags table for baby
		// 11.
		assertEquals("205", server.getStore().find("babytags", "babyid", "11").get("tagdetailid"));
		assertEquals(2 + 2 + 1, list(home, R.id.lv_home).getCount());
	}

	@Test
	public void atMostTenTagsAndCancelClosesTheDialog() {
		// Adds five copies of tags row 10 with ids "212" to "216" (for i = 12, "2" + 12 gives
		// "212"), which gives 16 tags in all.
		for (int i = 12; i <= 16; i++) {
			Map<String, Object> t = new HashMap<>(table("tags").get(10));
			t.put("tagdetailid", "2" + i);
			table("tags").add(t);
		}
		Activity home = home("13800000001");
		Dialog tags = openTags(home);
		assertEquals(1, ((ViewPager) tags.findViewById(R.id.vp_newsHead)).getAdapter().getCount()); // 16 tags
		// Picks 11 tags; the eleventh is refused with the at-most-ten toast.
		for (int i = 0; i < 11; i++) {
			pickTag(tags, i);
		}
		assertEquals("最多可设置10个标签", toast());
		// Cancel closes the dialog and saves nothing, so babytags stays empty.
		click(tags.getWindow().getDecorView(), R.id.tv_cancel);
		assertFalse(tags.isShowing());
		assertTrue(table("babytags").isEmpty());
		Dialog again = openTags(home);
		// The back key also closes the dialog, and the grid entry becomes clickable again
		// afterwards.
		again.onBackPressed();
		AppHost.settle();
		assertFalse(again.isShowing());
		assertTrue(view(home, R.id.ll_grid).isClickable());
		// With no tags at all, tapping the entry shows a toast and no dialog.
		table("tags").clear();
		click(home, R.id.ll_grid);
		assertEquals("没有标签可供选择", toast());
		ShadowToast.reset();
		// Passes a reply with infCode 24 and no list straight to the fragment's onSuccess; it must
		// give the same no-tags toast.
		BaseModel noList = new BaseModel(); // a tag list answer without data
		noList.setInfCode(24);
		((DiscoverFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame)).onSuccess(noList);
		assertEquals("没有标签可供选择", toast());
	}

	// ---- 7. by source or tag ----

	@Test
	public void aSourceAndATagListTheirArticles() {
		Activity article = openArticle(home("13800000001"), 0);
		// The source name in the article opens SourceActivity for that source.
		Activity source = open(article, R.id.tv_from);
		assertTrue(source instanceof SourceActivity);
		assertEquals("宝宝健康", text(source, R.id.tv_head));
		// The source has 4 articles, plus the 2 + 1 extra rows.
		assertEquals(4 + 2 + 1, list(source, R.id.lv_source).getCount());
		Activity opened = openRow(source, R.id.lv_source, 1);
		assertEquals("疫苗接种前后要注意什么", text(opened, R.id.tv_head_title));

		TextView tagText = (TextView) article.findViewById(R.id.tv_biaoqian);
		// The tag text holds one ClickableSpan per tag; index 1 is the second tag.
		ClickableSpan[] spans = ((Spanned) tagText.getText()).getSpans(0, tagText.length(), ClickableSpan.class);
		spans[1].onClick(tagText); // 安全
		Activity tag = AppHost.start(next(article));
		assertEquals("安全", text(tag, R.id.tv_title));
		// A tag list hides the source header and shows the tag name as its title: 3 articles plus
		// the extra rows.
		assertEquals(View.GONE, tag.findViewById(R.id.tv_head).getVisibility());
		assertEquals(3 + 2 + 1, list(tag, R.id.lv_source).getCount());
		// Opening the source again after the tag list still shows the source's name.
		assertEquals("宝宝健康", text(open(article, R.id.tv_from), R.id.tv_head));
	}

	@Test
	public void noMoreArticlesAndAFailedLoadAreShown() throws Exception {
		Activity article = openArticle(home("13800000001"), 0);
		TextView tagText = (TextView) article.findViewById(R.id.tv_biaoqian);
		((Spanned) tagText.getText()).getSpans(0, tagText.length(), ClickableSpan.class)[0].onClick(tagText);
		Activity tag = AppHost.start(next(article));
		// A load-more pull on the single-page tag list gives the no-data toast.
		pull(tag, R.id.lv_source, true);
		assertEquals("暂无数据", toast());
		click(article, R.id.tv_from);
		// The tap has only recorded the intent; the screen starts after sources is cleared, so its
		// request finds nothing and it shows the failure panel.
		table("sources").clear();
		Activity source = AppHost.start(next(article));
		assertEquals(View.VISIBLE, source.findViewById(R.id.ll_failed).getVisibility());
	}

	// ---- 8. expert reminders ----

	@Test
	public void expertRemindersArePaged() throws Exception {
		Activity advise = openArticle(home("13800000001"), 1);
		ListView reminders = list(advise, R.id.lv_advise);
		assertEquals("专家提醒", text(advise, R.id.tv_title));
		// The first page holds 10 reminders, plus 1 + 1 extra rows. One more pull adds the 11th,
		// and the next finds none.
		assertEquals(10 + 1 + 1, reminders.getCount());
		assertTrue(AppHost.describe(advise), AppHost.describe(advise).contains("九个月，多和宝宝说话，给物品命名。"));
		pull(advise, R.id.lv_advise, true);
		assertEquals(11 + 1 + 1, reminders.getCount());
		pull(advise, R.id.lv_advise, true);
		assertEquals("暂无数据", toast());
		assertEquals(11 + 1 + 1, reminders.getCount());
	}

	// ---- 9. the update check ----

	@Test
	public void theUpdateIsOfferedUntilDeclined() {
		Activity home = home("13800000001");
		// The update dialog appears when home starts, showing the server's newest version and its
		// notes.
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(update).getTitle().toString());
		assertEquals("新版本:1.1\n1.新增多宝切换\n2.优化育儿提醒", shadowOf(update).getMessage().toString());
		// Declining saves the offered version as latestversion, so the next HomeActivity start
		// shows no dialog.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1.1", PreferenceUtils.getString2(home, "latestversion"));
		ShadowAlertDialog.reset();
		AppHost.start(HomeActivity.class, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aForcedUpdateCannotBeDeclinedAndConfirmOpensTheLinkAndExits() {
		// Makes versions row 1 a forced update. The version was already declined, yet it is still
		// offered.
		table("versions").get(1).put("qzupdate", "1");
		PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "latestversion", "1.1");
		Activity home = home("13800000001");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update hides the decline button and cannot be cancelled.
		assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		assertFalse(shadowOf(update).isCancelable());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming starts an intent with the download address as its data and finishes home.
		assertEquals("http://download.example/a", next(home).getDataString());
		assertTrue(home.isFinishing());
	}

	// ---- 10. share ----

	@Test
	public void theShareButtonOpensTheShareDialogWithTheArticle() {
		Activity article = openArticle(home("13800000001"), 0);
		// The share button starts ShareOptionDialog with a ShareObj built from the article.
		click(article, R.id.iv_right);
		ShareObj obj = (ShareObj) opened(article, ShareOptionDialog.class).getSerializableExtra("data");
		assertEquals("掌上育儿-今日必读", obj.getTitle());
		assertEquals("冬季宝宝感冒了怎么护理", obj.getContent());
		assertEquals("http://127.0.0.1:20163/app/wap/read_share.html?evereadid=3", obj.getUrl());
		assertEquals("http://127.0.0.1:20163/pics/seed/pic2.png", obj.getImageUrl());
		assertEquals("1", obj.getFenxiangtype());
	}

	@Test
	public void anArticleWithoutPicturesIsSharedWithoutOne() {
		// The article has no pictures, so both the image address and fenxiangtype stay null.
		Activity article = openArticle(home("13800000001"), 3); // article 6
		click(article, R.id.iv_right);
		ShareObj obj = (ShareObj) next(article).getSerializableExtra("data");
		assertEquals("疫苗接种前后要注意什么", obj.getContent());
		assertNull(obj.getImageUrl());
		assertNull(obj.getFenxiangtype());
	}
}
