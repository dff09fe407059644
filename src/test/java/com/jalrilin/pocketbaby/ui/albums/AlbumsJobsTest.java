/*
 * Drives the albums screens end to end against the test server's seeded store. It covers the feeds
 * and their paging, the user's own albums with edit-mode delete, posting, praise, comments and
 * replies, sharing and profiles, the full-screen viewer, the slideshow, post detail and rotation.
 * Each test starts either as a guest, with a baby in preferences and no user, or by logging in a
 * seeded account. It then works views through the Ui helpers and AppHost and checks both the
 * screen and the rows in server.getStore(). Many assertions name seeded row ids and counts, so
 * changing the seed data changes these expectations.
 */
package com.jalrilin.pocketbaby.ui.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalrilin.pocketbaby.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.obj.ShareObj;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.personal.PPTActivity;
import com.jalrilin.pocketbaby.ui.qa.PutQuestionActivity;
import com.jalrilin.pocketbaby.ui.share.ShareOptionDialog;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlbumsJobsTest extends ServerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	// ---- helpers

	/** A guest has the baby of the welcome screen (birthday and sex) and no user. */
	private void guest() {
		// Only the birthday and sex are set. The baby has no id, and no user is stored, so actions
		// that need an account fall through to the login screen.
		BabyListObj baby = new BabyListObj();
		baby.setBabydate("2025-12-20");
		baby.setBabysex("1");
		PreferenceUtils.putObject(app, "baby", baby);
	}

	private Activity albums() {
		// Started with a null extra, so the screen opens on its default tab with no data passed
		// in.
		return AppHost.start(AlbumsActivity.class, null);
	}

	private static View child(View row, int listId, int i) {
		// Builds the item view straight from the nested adapter with no view to recycle, so it
		// reflects the adapter's current data rather than what is laid out.
		AdapterView<?> inner = (AdapterView<?>) row.findViewById(listId);
		return inner.getAdapter().getView(i, null, inner);
	}

	private static void pick(View row, int listId, int i) {
		((AdapterView<?>) row.findViewById(listId)).performItemClick(null, i, i);
		AppHost.settle();
	}

	/** Closes the latest dialog with Back. */
	private static void back() {
		// Acts on the most recent dialog only, so call it right after the dialog has opened.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		AppHost.settle();
	}

	private Map<String, Object> find(String table, String field, Object value) {
		// Returns a single row, or null when none matches; tests use the null to confirm a delete.
		return server.getStore().find(table, field, value);
	}

	private List<Map<String, Object>> all(String table, String field, Object value) {
		return server.getStore().all(table, field, value);
	}

	/** Tab four of the albums screen, on the sub-tab of the id. */
	private Activity myAlbums(int subTab) {
		Activity a = albums();
		// The sub-tab is clicked only after tab four has opened.
		click(a, R.id.ll_btn_four);
		click(a, subTab);
		return a;
	}

	// ---- 1. the feeds

	@Test
	public void theFeedsShowPostsNewestFirstAndPageByPulling() throws Exception {
		guest();
		Activity a = albums();
		assertEquals("智能相册", text(a, R.id.tv_title));
		ListView feed = list(a, R.id.lv_ablums);
		// The seeded main feed has five posts, and the first row shows two praises and one
		// comment.
		assertEquals(5, rows(feed));
		View first = row(feed, 0);
		assertEquals("果果", text(first, R.id.tv_name));
		assertEquals("2", text(first, R.id.tv_good_num));
		assertEquals("1", text(first, R.id.tv_comment_num));
		click(a, R.id.ll_btn_two);
		assertEquals("推荐", text(a, R.id.tv_title));
		// Tab two lists three posts.
		assertEquals(3, rows(list(a, R.id.lv_ablums)));
		for (int i = 0; i < 10; i++) {
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("userid", "3");
			p.put("babyid", "31");
			p.put("content", "第" + i + "张");
			// The "0" prefix keeps the hour two digits only because i stays below 10.
			p.put("adddate", "2026-12-11 0" + i + ":00:00");
			server.getStore().insert("photonews", "photonewsid", p);
		}
		click(a, R.id.ll_btn_one);
		// A downward pull refreshes to the first page, which shows 10 rows. The upward pull then
		// adds the rest: 5 seeded plus 10 inserted makes 15.
		pull(a, R.id.lv_ablums, false);
		assertEquals(10, rows(list(a, R.id.lv_ablums)));
		pull(a, R.id.lv_ablums, true);
		assertEquals(15, rows(list(a, R.id.lv_ablums)));
		// The last of the 15 rows is a seeded post, because the ten inserted posts sort ahead of
		// it.
		assertEquals("小米粒", text(row(list(a, R.id.lv_ablums), 14), R.id.tv_name));
		AppHost.logIn("13800000003", "123456");
		// After logging in, the screen is opened again, because the friends tab is refused to a
		// guest.
		a = albums();
		click(a, R.id.ll_btn_three);
		assertEquals("好友相册", text(a, R.id.tv_title));
		ListView friends = list(a, R.id.lv_ablums);
		assertEquals(2, rows(friends));
		assertEquals("周末一家人出去玩[大笑]", text(row(friends, 0), R.id.tv_content));
	}

	@Test
	public void aGuestMayNotOpenTheFriendsTabAndAPageBeyondTheLastSaysSo() throws Exception {
		guest();
		Activity a = albums();
		click(a, R.id.ll_btn_three);
		assertEquals("请先登录", toast());
		// Besides the toast, the login screen is started while this screen stays on tab one, as
		// the unchanged title shows.
		assertEquals(LogModifyActivity.class.getName(), nextScreen(a));
		assertEquals("智能相册", text(a, R.id.tv_title));
		// All five posts fit on one page, so pulling for the next page shows the empty-data toast
		// and keeps 5 rows.
		pull(a, R.id.lv_ablums, true);
		assertEquals("暂无数据", toast());
		assertEquals(5, rows(list(a, R.id.lv_ablums)));
		AppHost.logIn("13800000003", "123456");
		a = albums();
		click(a, R.id.ll_btn_three);
		pull(a, R.id.lv_ablums, true);
		// For a logged-in user, an empty page of the friends feed shows a different toast from the
		// guest's main feed.
		assertEquals("还没有相关记录哦", toast());
	}

	// ---- 2. my albums

	@Test
	public void myAlbumsShowPhotosByAgeMyPostsAndCollectedPhotosAndDeleteTheChecked() {
		AppHost.logIn("13800000001", "123456");
		Activity a = albums();
		click(a, R.id.ll_btn_four);
		assertEquals("我的相册", text(a, R.id.tv_title));
		assertEquals("编辑", text(a, R.id.tv_right));
		ListView ages = list(a, R.id.lv_ablums);
		assertEquals("小米粒", text(row(ages, -1), R.id.tv_name));
		assertEquals(2, rows(ages));
		// This account's photos fall into two age groups, the first holding two photos.
		assertEquals("11个月", text(row(ages, 0), R.id.tv_year));
		assertEquals("5个月", text(row(ages, 1), R.id.tv_year));
		assertEquals(2, ((AdapterView<?>) row(ages, 0).findViewById(R.id.ngv_albums_year)).getAdapter().getCount());
		// The right-hand button toggles edit mode, and its caption changes with it.
		click(a, R.id.tv_right);
		assertEquals("取消", text(a, R.id.tv_right));
		pick(row(ages, 0), R.id.ngv_albums_year, 0);
		// Deleting the one checked photo removes photo 208 and leaves edit mode. The delete bar
		// goes, the group drops to one photo, and both groups remain.
		click(a, R.id.ll_detele);
		assertNull(find("photos", "photoid", "208"));
		assertEquals("编辑", text(a, R.id.tv_right));
		assertEquals(View.GONE, a.findViewById(R.id.ll_detele).getVisibility());
		assertEquals(1, ((AdapterView<?>) row(ages, 0).findViewById(R.id.ngv_albums_year)).getAdapter().getCount());
		assertEquals(2, rows(ages));
		assertEquals("小米粒", text(row(ages, -1), R.id.tv_name));
		click(a, R.id.tv_posting);
		// The posts sub-tab hides the edit button with INVISIBLE, so it keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_right).getVisibility());
		ListView posts = list(a, R.id.lv_ablums);
		assertEquals(2, rows(posts));
		assertEquals("周末一家人出去玩[大笑]", text(row(posts, 0), R.id.tv_content));
		click(a, R.id.tv_featured);
		ListView featured = list(a, R.id.lv_ablums);
		assertEquals(2, rows(featured));
		assertEquals("11月30日", text(row(featured, 1), R.id.tv_year));
		click(a, R.id.tv_right);
		pick(row(featured, 1), R.id.ngv_albums_year, 1);
		click(a, R.id.ll_detele);
		// On the featured sub-tab, delete removes only collection row 321, while photo 203 itself
		// stays in the store.
		assertNull(find("photocollects", "collectid", "321"));
		assertNotNull(find("photos", "photoid", "203"));
		assertEquals(1, ((AdapterView<?>) row(featured, 1).findViewById(R.id.ngv_albums_year)).getAdapter().getCount());
	}

	@Test
	public void deletingWithNothingCheckedIsRefusedAndAGuestMustLogIn() {
		guest();
		Activity a = albums();
		click(a, R.id.ll_btn_four);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(a));
		AppHost.logIn("13800000001", "123456");
		a = albums();
		click(a, R.id.ll_btn_four);
		click(a, R.id.tv_right);
		click(a, R.id.ll_detele);
		assertEquals("请先选择图片！", toast());
		// Pressing delete with nothing checked shows a toast, and all four photos of baby 11
		// remain.
		assertEquals(4, all("photos", "babyid", "11").size());
	}

	// ---- 3. post photos

	@Test
	public void aPostWithTwoPhotosFromTheGalleryComesFirstInTheFeed() throws Exception {
		gallery(2);
		AppHost.logIn("13800000003", "123456");
		Activity a = albums();
		Activity put = open(a, R.id.ll_take_phone);
		// The albums entry opens the post screen with data "2", the same value the quick-post
		// entry sends at the end of this test.
		assertEquals("2", put.getIntent().getStringExtra("data"));
		assertEquals("添加照片", text(put, R.id.tv_title));
		pickTwoPhotos(put);
		type(put, R.id.ed_content, "乐乐学会爬了[赞]");
		click(put, R.id.tv_right);
		assertEquals("发布成功", toast());
		assertTrue(put.isFinishing());
		// The post is stored under the poster's baby 31, with two photo rows linked by its
		// photonewsid.
		Map<String, Object> news = find("photonews", "content", "乐乐学会爬了[赞]");
		assertEquals("31", news.get("babyid"));
		assertEquals(2, all("photos", "photonewsid", news.get("photonewsid")).size());
		giveBack(a, put);
		// Once the post screen's result is handed back, the new post heads the feed with both
		// photos in its grid.
		View first = row(list(a, R.id.lv_ablums), 0);
		assertEquals("乐乐学会爬了[赞]", text(first, R.id.tv_content));
		assertEquals(2, ((AdapterView<?>) first.findViewById(R.id.gv_photoview)).getAdapter().getCount());
		Activity quick = AppHost.start(com.jalrilin.pocketbaby.ui.qa.QuickPostActivity.class, null);
		click(quick, R.id.ll_quick_albums);
		assertEquals("2", next(quick).getStringExtra("data"));
	}

	@Test
	public void aPostNeedsTextAndAGuestMustLogInFirst() {
		guest();
		Activity a = albums();
		click(a, R.id.ll_take_phone);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(a));
		AppHost.logIn("13800000003", "123456");
		// Opening the post screen directly with "2" skips the albums entry point.
		Activity put = AppHost.start(PutQuestionActivity.class, "2");
		click(put, R.id.tv_right);
		assertEquals("请输入内容", toast());
		// The empty post is refused, and the store keeps its five seeded posts.
		assertEquals(5, server.getStore().table("photonews").size());
	}

	// ---- 4. praise

	@Test
	public void aPostIsPraisedAndUnpraisedWithItsCount() {
		AppHost.logIn("13800000003", "123456");
		ListView feed = list(albums(), R.id.lv_ablums);
		// Row 1 is post 104. Praising it raises the count from 0 to 1, selects the icon, and
		// stores a praise under the user's baby 31.
		click(row(feed, 1), R.id.ll_zan);
		assertEquals("1", text(row(feed, 1), R.id.tv_good_num));
		assertTrue(row(feed, 1).findViewById(R.id.iv_zan).isSelected());
		assertEquals("31", all("photopraises", "photonewsid", "104").get(0).get("babyid"));
		// A second click undoes the praise in the view and in the store.
		click(row(feed, 1), R.id.ll_zan);
		assertEquals("0", text(row(feed, 1), R.id.tv_good_num));
		assertFalse(row(feed, 1).findViewById(R.id.iv_zan).isSelected());
		assertTrue(all("photopraises", "photonewsid", "104").isEmpty());
	}

	@Test
	public void aGuestMustLogInToPraiseAndAGonePostIsSaid() {
		guest();
		Activity a = albums();
		click(row(list(a, R.id.lv_ablums), 1), R.id.ll_zan);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(a));
		AppHost.logIn("13800000003", "123456");
		ListView feed = list(albums(), R.id.lv_ablums);
		// The post is removed from the store after the feed has loaded, so its row still shows.
		// The praise is then refused with the gone-post toast and the count stays 0.
		server.getStore().table("photonews").remove(find("photonews", "photonewsid", "104"));
		click(row(feed, 1), R.id.ll_zan);
		assertEquals("该动态不存在或已删除", toast());
		assertEquals("0", text(row(feed, 1), R.id.tv_good_num));
	}

	// ---- 5. comments, replies and deletes

	@Test
	public void aCommentWithAnEmojiAReplyAndDeletesOfAPostAndAComment() {
		AppHost.logIn("13800000003", "123456");
		Activity a = albums();
		ListView feed = list(a, R.id.lv_ablums);
		click(row(feed, 1), R.id.ll_comment);
		EditText input = (EditText) view(a, R.id.et_input);
		assertEquals("我想说", input.getHint().toString());
		// While the comment input is shown, the bottom menu is hidden; it comes back after
		// sending.
		assertEquals(View.GONE, a.findViewById(R.id.ll_menu).getVisibility());
		click(a, R.id.iv_smile);
		ViewPager phiz = (ViewPager) view(a, R.id.vp_phiz);
		input.setText("好可爱");
		((AdapterView<?>) phiz.getChildAt(0).findViewById(R.id.gv_custom)).performItemClick(null, 15, 15);
		click(a, R.id.tv_send);
		assertEquals("评论成功", toast());
		assertEquals("好可爱[害羞]", find("photocomments", "photonewsid", "104").get("recontent"));
		assertEquals("1", text(row(feed, 1), R.id.tv_comment_num));
		// The new comment shows first in the row's nested list, under the commenter's baby name.
		assertEquals("乐乐", text(child(row(feed, 1), R.id.lv_comment, 0), R.id.tv_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_menu).getVisibility());
		pick(row(feed, 3), R.id.lv_comment, 0);
		// Picking a comment switches the input to reply mode, and the hint names the commenter's
		// baby.
		assertEquals("回复小米粒", input.getHint().toString());
		send(a, "谢谢");
		Map<String, Object> reply = find("photocomments", "recontent", "谢谢");
		// A reply is stored with commenttype "2" and babybid set to the replied-to baby 11.
		assertEquals("2", reply.get("commenttype"));
		assertEquals("11", reply.get("babybid"));
		assertEquals("小米粒", text(child(row(feed, 3), R.id.lv_comment, 1), R.id.tv_cus_name));
		// This account owns post 103 in row 2. Confirming the delete removes it, and the feed
		// drops to four rows.
		click(row(feed, 2), R.id.tv_delete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		assertNull(find("photonews", "photonewsid", "103"));
		assertEquals(4, rows(feed));
		AppHost.logIn("13800000002", "123456");
		feed = list(albums(), R.id.lv_ablums);
		// Another account deletes its comment 304 under the first row, and that row's count
		// returns to 0.
		click(child(row(feed, 0), R.id.lv_comment, 0), R.id.tv_delete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(find("photocomments", "commentid", "304"));
		assertEquals("0", text(row(feed, 0), R.id.tv_comment_num));
	}

	@Test
	public void anEmptyCommentIsRefusedAndACancelledDeleteCanBeRedone() {
		AppHost.logIn("13800000003", "123456");
		Activity a = albums();
		ListView feed = list(a, R.id.lv_ablums);
		click(row(feed, 1), R.id.ll_comment);
		click(a, R.id.tv_send);
		assertEquals("请输入评论内容", toast());
		assertTrue(all("photocomments", "photonewsid", "104").isEmpty());
		// Row 1's delete is INVISIBLE for this account, while row 2's, post 103, can be used.
		assertEquals(View.INVISIBLE, row(feed, 1).findViewById(R.id.tv_delete).getVisibility());
		click(row(feed, 2), R.id.tv_delete);
		// Neither the negative button nor Back deletes anything. Each time, a new click opens a
		// fresh dialog, and only the positive button removes post 103.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(find("photonews", "photonewsid", "103"));
		click(row(feed, 2), R.id.tv_delete);
		back();
		click(row(feed, 2), R.id.tv_delete);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(find("photonews", "photonewsid", "103"));
	}

	// ---- 6. share and profile

	@Test
	public void aPostIsSharedWithItsTextPhotoAndLinkAndThePostersProfileOpens() {
		AppHost.logIn("13800000003", "123456");
		Activity a = albums();
		ListView feed = list(a, R.id.lv_ablums);
		click(row(feed, 1), R.id.iv_share);
		Intent share = next(a);
		assertEquals(ShareOptionDialog.class.getName(), share.getComponent().getClassName());
		// The share screen gets a ShareObj holding the post's text, its photo URL under the
		// server's pics path, and a link ending in the post id.
		ShareObj obj = (ShareObj) share.getSerializableExtra("data");
		assertEquals("周末一家人出去玩[大笑]", obj.getContent());
		assertEquals(AppConstants.SERVER + "/pics/seed/pic5.png", obj.getImageUrl());
		assertTrue(obj.getUrl().endsWith("photonewsid=104"));
		// The share screen stays open when started.
		assertFalse(AppHost.start(share).isFinishing());
		click(row(feed, 1), R.id.iv_touxiang);
		Intent his = next(a);
		assertEquals(HisInformationActivity.class.getName(), his.getComponent().getClassName());
		// The avatar opens the poster's profile with baby 11 and user 1.
		BabyListObj baby = (BabyListObj) his.getSerializableExtra("data");
		assertEquals("11", baby.getBabyid());
		assertEquals("1", baby.getUserid());
		assertTrue(AppHost.describe(AppHost.start(his)).contains("小米粒"));
		// A commenter's name in the nested list also opens that baby's profile.
		click(child(row(feed, 3), R.id.lv_comment, 0), R.id.tv_name);
		assertEquals("11", ((BabyListObj) next(a).getSerializableExtra("data")).getBabyid());
	}

	@Test
	public void aGuestMayShareButMustLogInToSeeAProfile() {
		guest();
		Activity a = albums();
		ListView feed = list(a, R.id.lv_ablums);
		click(row(feed, 1), R.id.iv_touxiang);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(a));
		click(child(row(feed, 3), R.id.lv_comment, 0), R.id.tv_name);
		assertEquals(LogModifyActivity.class.getName(), nextScreen(a));
		// Sharing is the only action here open to a guest; the avatar and the comment name both
		// send a guest to login.
		click(row(feed, 1), R.id.iv_share);
		assertEquals(ShareOptionDialog.class.getName(), nextScreen(a));
	}

	// ---- 7. the photo viewer

	private static View page(ViewPager vp) {
		// Returns the child whose left edge equals the scroll offset, which is the page in view,
		// or null while between pages. For example, at item 2 of a pager w wide with no page
		// margin, scrollX is 2w and the child at left 2w is returned.
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
				return vp.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theViewerSwipesCollectsSavesOpensThePostAndClosesOnATap() throws Exception {
		AppHost.logIn("13800000001", "123456");
		Activity a = albums();
		ListView feed = list(a, R.id.lv_ablums);
		pick(row(feed, 3), R.id.gv_photoview, 1);
		Activity big = AppHost.start(next(a));
		ViewPager vp = (ViewPager) big.findViewById(R.id.vp);
		// Tapping the second photo of row 3 opens the viewer at index 1.
		assertEquals(1, vp.getCurrentItem());
		vp.beginFakeDrag();
		// A drag of 0.6 of the width to the left moves past half a page, so the pager advances to
		// the next item.
		vp.fakeDragBy(-vp.getWidth() * 0.6f);
		vp.endFakeDrag();
		// Gives the settling scroll time to run before it is completed below.
		AppHost.runFor(1000);
		// the pager ends its settling scroll when it is drawn
		vp.computeScroll();
		vp.computeScroll();
		AppHost.settle();
		assertEquals(2, vp.getCurrentItem());
		// Index 2 is this post's last photo, so reaching it shows the last-photo toast.
		assertEquals("已是最后一张", toast());
		// A long press opens the panel with the post's praise and comment counts.
		page(vp).performLongClick();
		assertEquals(View.VISIBLE, big.findViewById(R.id.ll_coment).getVisibility());
		assertEquals("1", text(big, R.id.tv_zan_num));
		assertEquals("1", text(big, R.id.tv_comment_num));
		click(big, R.id.tv_add);
		assertEquals("已加入精选集", toast());
		// Adding to the featured set stores a collection row for photo 205 under baby 11 and
		// closes the panel.
		assertEquals("11", find("photocollects", "photoid", "205").get("babyid"));
		assertEquals(View.GONE, big.findViewById(R.id.ll_coment).getVisibility());
		page(vp).performLongClick();
		click(big, R.id.tv_save);
		waitFor(() -> toast().startsWith("图片保存成功"));
		// The saved path follows the fixed toast prefix. It must lie under AppConstants.imagePath
		// and point to a non-empty file.
		String path = toast().substring("图片保存成功,路径:".length());
		assertTrue(path.startsWith(AppConstants.imagePath) && new File(path).length() > 0);
		page(vp).performLongClick();
		click(big, R.id.ll_comment);
		// The comment entry in the panel closes the viewer.
		assertTrue(big.isFinishing());
		Activity ages = myAlbums(R.id.tv_age);
		pick(row(list(ages, R.id.lv_ablums), 1), R.id.ngv_albums_year, 0);
		big = AppHost.start(next(ages));
		page((ViewPager) big.findViewById(R.id.vp)).performLongClick();
		assertEquals("2", text(big, R.id.tv_zan_num));
		// Opened from the age tab, the viewer shows this post's counts, 2 and 2.
		assertEquals("2", text(big, R.id.tv_comment_num));
		click(big, R.id.ll_zan);
		QuestionObj post = (QuestionObj) next(big).getSerializableExtra("data");
		// The praise entry in this panel opens a screen carrying the post as a QuestionObj with id
		// 101.
		assertEquals("101", post.getQuestionid());
		click(big, R.id.tv_cancle);
		// With the panel cancelled, a tap on the photo closes the viewer.
		page((ViewPager) big.findViewById(R.id.vp)).performClick();
		assertTrue(big.isFinishing());
	}

	@Test
	public void aPhotoIsCollectedOnceAndATapWithThePanelOpenDoesNotClose() {
		AppHost.logIn("13800000001", "123456");
		Activity a = albums();
		pick(row(list(a, R.id.lv_ablums), 3), R.id.gv_photoview, 0);
		Activity big = AppHost.start(next(a));
		View photo = page((ViewPager) big.findViewById(R.id.vp));
		photo.performLongClick();
		photo.performClick();
		// While the panel is open, a tap does not close the viewer.
		assertFalse(big.isFinishing());
		click(big, R.id.tv_add);
		assertEquals("该图片已在精选集中", toast());
		// Photo 203 is already collected, so adding it again shows a toast and keeps a single
		// collection row.
		assertEquals(1, all("photocollects", "photoid", "203").size());
	}

	// ---- 8. the slideshow

	@Test
	public void theSlideshowOfCollectedPhotosOpensAtTheTappedPhoto() {
		AppHost.logIn("13800000001", "123456");
		Activity a = myAlbums(R.id.tv_featured);
		pick(row(list(a, R.id.lv_ablums), 1), R.id.ngv_albums_year, 1);
		Intent intent = next(a);
		assertEquals(PPTActivity.class.getName(), intent.getComponent().getClassName());
		AlbumsObj slides = (AlbumsObj) intent.getSerializableExtra("data");
		// The slides are grouped lists: the tapped photo is item 1 of group 1.
		assertEquals("203", slides.getPptList().get(1).get(1).getPhotoid());
		// Gives every media source a default MediaInfo, so the slideshow's player can be prepared
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity ppt = AppHost.start(intent);
		assertEquals("精选集", text(ppt, R.id.tv_title));
		// The slideshow opens at pager position 2 for the tapped photo, not at its index 1 within
		// the group.
		assertEquals(2, ((ViewPager) ppt.findViewById(R.id.bp_ad)).getCurrentItem());
	}

	@Test
	public void inEditModeATapChecksThePhotoInsteadOfOpeningTheSlideshow() {
		AppHost.logIn("13800000001", "123456");
		Activity a = myAlbums(R.id.tv_featured);
		click(a, R.id.tv_right);
		ListView featured = list(a, R.id.lv_ablums);
		pick(row(featured, 1), R.id.ngv_albums_year, 1);
		// In edit mode the tap starts nothing and only shows the photo's check mark.
		assertNull(next(a));
		assertEquals(View.VISIBLE, child(row(featured, 1), R.id.ngv_albums_year, 1).findViewById(R.id.iv_hook_a).getVisibility());
	}

	// ---- 9. a post's detail and another baby's album

	@Test
	public void thePostDetailActsOnItsPostAndAnotherBabysAlbumListsItsPosts() {
		AppHost.logIn("13800000003", "123456");
		QuestionObj q = new QuestionObj();
		q.setQuestionid("101");
		// The detail screen gets only the post id and loads the rest from the server.
		Activity d = AppHost.start(AlbumsDetialActivity.class, q);
		assertEquals("相册", text(d, R.id.tv_title));
		ListView lv = list(d, R.id.lv_albums);
		assertEquals(1, rows(lv));
		assertEquals("2", text(row(lv, 0), R.id.tv_good_num));
		// This account has already praised post 101, so the icon starts selected at 2 and one
		// click drops it to 1.
		assertTrue(row(lv, 0).findViewById(R.id.iv_zan).isSelected());
		click(row(lv, 0), R.id.ll_zan);
		assertEquals("1", text(row(lv, 0), R.id.tv_good_num));
		EditText input = (EditText) view(d, R.id.et_input);
		assertEquals("我想说", input.getHint().toString());
		send(d, "加油");
		// A new comment raises the count to 3.
		assertEquals("3", text(row(lv, 0), R.id.tv_comment_num));
		pick(row(lv, 0), R.id.lv_comment, 0);
		assertEquals("回复果果", input.getHint().toString());
		send(d, "一起玩");
		// Replying to the first comment stores babybid 21, the baby of that comment's author.
		assertEquals("21", find("photocomments", "recontent", "一起玩").get("babybid"));
		BabyListObj baby = new BabyListObj();
		baby.setBabyid("21");
		baby.setUserid("2");
		baby.setIsapp("1");
		Activity his = AppHost.start(HisInformationActivity.class, baby);
		// The album entry on the profile of baby 21 lists that baby's two posts, with this
		// account's praise already selected.
		Activity album = open(his, R.id.ll_his_xiangce);
		assertEquals("Ta的相册", text(album, R.id.tv_title));
		ListView posts = list(album, R.id.lv_ablums);
		assertEquals(2, rows(posts));
		assertEquals("果果", text(row(posts, 0), R.id.tv_name));
		assertTrue(row(posts, 0).findViewById(R.id.iv_zan).isSelected());
	}

	@Test
	public void theAlbumScreensComeBackAfterARotation() {
		AppHost.logIn("13800000001", "123456");
		ActivityController<AlbumsActivity> albums = Robolectric.buildActivity(AlbumsActivity.class).setup();
		AppHost.settle();
		click(row(list(albums.get(), R.id.lv_ablums), 1), R.id.ll_comment);
		click(albums.get(), R.id.ll_btn_four);
		// The comment input is left open and tab four selected before recreating. Afterwards the
		// title is tab one's again.
		albums.recreate();
		AppHost.settle();
		assertEquals("智能相册", text(albums.get(), R.id.tv_title));
		QuestionObj q = new QuestionObj();
		q.setQuestionid("101");
		ActivityController<AlbumsDetialActivity> detail = Robolectric.buildActivity(AlbumsDetialActivity.class,
				new Intent(app, AlbumsDetialActivity.class).putExtra("data", q)).setup();
		AppHost.settle();
		detail.recreate();
		AppHost.settle();
		// The recreated detail screen still lists its single post.
		assertEquals(1, rows(list(detail.get(), R.id.lv_albums)));
	}

	@Test
	public void aCancelledDeleteOnTheDetailPageCanBeRedoneAndAGonePostIsSaid() {
		AppHost.logIn("13800000001", "123456");
		QuestionObj q = new QuestionObj();
		q.setQuestionid("104");
		Activity d = AppHost.start(AlbumsDetialActivity.class, q);
		ListView lv = list(d, R.id.lv_albums);
		click(row(lv, 0), R.id.tv_delete);
		// Neither the negative button nor Back deletes anything. Only the third, confirmed delete
		// removes post 104 and empties the list.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(find("photonews", "photonewsid", "104"));
		click(row(lv, 0), R.id.tv_delete);
		back();
		click(row(lv, 0), R.id.tv_delete);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(find("photonews", "photonewsid", "104"));
		assertEquals(0, rows(lv));
		send(d, "加油");
		// A comment sent on the deleted post is not stored.
		assertNull(find("photocomments", "recontent", "加油"));
		AppHost.start(AlbumsDetialActivity.class, q);
		// Reopening the detail for the deleted post shows the gone-post toast.
		assertEquals("该动态不存在或已删除", toast());
	}
}
