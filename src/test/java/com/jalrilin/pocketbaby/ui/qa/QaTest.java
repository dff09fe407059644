/*
 * Robolectric tests that drive the Q&A screens against the ServerTest server and check what the
 * screens show and what the server store holds afterwards. Each test opens the question list
 * through openQa or openQuestion and taps rows, buttons and dialogs with the static Ui helpers. It
 * then asserts on toasts, view text, started intents and rows looked up in store tables such as
 * questions and questionreplies. Some tests edit the store first, adding answers, removing a
 * question or changing a user's coins or member flag, so the screens load that state. Logging in
 * with AppHost.logIn before a screen opens decides which controls the test expects to find.
 */
package com.jalrilin.pocketbaby.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalrilin.pocketbaby.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.ui.albums.BigPhotoActivity;
import com.jalrilin.pocketbaby.ui.personal.MemberBenefitsActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QaTest extends ServerTest {

	// ---- helpers

	private static Activity openQa() {
		// Starts QuestionActivity with no extra; the tests reach the question list through this
		// method or through openQuestion, which calls it.
		return AppHost.start(QuestionActivity.class, null);
	}

	private Map<String, Object> find(String table, String field, Object value) {
		// Looks up a store row by one field's value; the tests use a null result to prove that a
		// row was deleted or never written.
		return server.getStore().find(table, field, value);
	}

	/** Opens a question of the Q&A list (newest first: 401, 402, 403, 404). */
	private static Activity openQuestion(int index) {
		Activity qa = openQa();
		// Clears the queue of started activities so that the next started screen is the one the
		// row click opens and not one queued while the list loaded.
		shadowOf(qa).clearNextStartedActivities();
		clickRow(list(qa, R.id.ptrlv), index);
		return AppHost.follow(qa);
	}

	// ---- 1. browse, filter, search

	@Test
	public void theListFiltersByAgeAndStateAndSearchesByASuggestedKeyword() {
		Activity qa = openQa();
		ListView lv = list(qa, R.id.ptrlv);
		// The seeded list holds four questions, and the newest one is row 0.
		assertEquals(4, rows(lv));
		assertTrue(AppHost.describe(row(lv, 0)).contains("宝宝晚上总是醒怎么办？"));
		click(qa, R.id.rl_age);
		// Age entry 4 is 孕期, which narrows the list to a single question.
		pickItem(4);
		assertEquals("孕期", text(qa, R.id.tv_all_age));
		assertEquals(1, rows(lv));
		assertTrue(AppHost.describe(row(lv, 0)).contains("孕期可以吃螃蟹吗"));
		click(qa, R.id.rl_age);
		// Resets the age filter to entry 0 before the state filter is set, so the two filters are
		// not combined in the counts below.
		pickItem(0);
		click(qa, R.id.rl_all);
		// State entry 2 is 已解决, which leaves two solved questions.
		pickItem(2);
		assertEquals("已解决", text(qa, R.id.tv_all_ques));
		assertEquals(2, rows(lv));
		EditText search = (EditText) qa.findViewById(R.id.et_search);
		// Focusing the search box shows the ll_outer keyword panel, whose grid holds eight
		// suggested keywords.
		search.requestFocus();
		AdapterView<?> grid = (AdapterView<?>) qa.findViewById(R.id.gv_outer);
		assertEquals(View.VISIBLE, qa.findViewById(R.id.ll_outer).getVisibility());
		assertEquals(8, grid.getCount());
		// Position 4 in the grid is 牛奶; clicking it copies the keyword into the search box without
		// running the search.
		grid.performItemClick(null, 4, 0);
		assertEquals("牛奶", search.getText().toString());
		click(qa, R.id.tv_search);
		assertEquals(1, rows(lv));
		assertTrue(AppHost.describe(row(lv, 0)).contains("一岁宝宝可以喝鲜牛奶了吗"));
		search.setText("湿疹");
		click(qa, R.id.tv_search);
		// No question matches this keyword, so the list is empty and a dialog offers to ask the
		// question instead.
		assertEquals(0, rows(lv));
		assertEquals("没搜到相关问题哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The positive button starts PutQuestionActivity for a result, with the extra data set to
		// "1".
		press(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult ask = shadowOf(qa).getNextStartedActivityForResult();
		assertEquals(PutQuestionActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals("1", ask.intent.getStringExtra("data"));
		// After RESULT_OK comes back, the search box is cleared and the list returns to the two
		// solved questions, so the state filter survives the search.
		shadowOf(qa).receiveResult(ask.intent, Activity.RESULT_OK, null);
		AppHost.settle();
		assertEquals("", search.getText().toString());
		assertEquals(2, rows(lv));
	}

	@Test
	public void pagingPastTheEndOfASearchOffersNothingAndNoKeywordsAreSaid() throws Exception {
		// Empties the keyword table so that focusing the search box finds no suggestions.
		server.getStore().table("questionkeywords").clear();
		Activity qa = openQa();
		BaseModel noList = new BaseModel();
		// Feeds the fragment's onSuccess a reply with inf code 39 and no list, which the screen
		// shows as an empty keyword list when the search box gains focus.
		noList.setInfCode(39);
		((QaMainFragment) ((FragmentActivity) qa).getSupportFragmentManager().findFragmentById(R.id.fl_qa_content)).onSuccess(noList);
		qa.findViewById(R.id.et_search).requestFocus();
		assertEquals("关键字列表为空", toast());
		type(qa, R.id.et_search, "宝宝");
		click(qa, R.id.tv_search);
		assertEquals(3, rows(list(qa, R.id.ptrlv)));
		// Three questions match 宝宝, so pulling for another page adds no rows and opens no dialog.
		pull(qa, R.id.ptrlv, true);
		assertEquals(3, rows(list(qa, R.id.ptrlv)));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** n older answers of 乐乐 to a question. */
	private void addAnswers(String questionid, int n) {
		// Each row is a plain answer (commenttype 1, isreco 0) by user 3 for baby 31, and its
		// content is numbered by i.
		for (int i = 0; i < n; i++) {
			Map<String, Object> a = new LinkedHashMap<>();
			a.put("questionid", questionid);
			a.put("useraid", "3");
			a.put("babyaid", "31");
			a.put("useratype", "1");
			a.put("commenttype", "1");
			a.put("recontent", "回答" + i);
			a.put("isreco", "0");
			// The day of the month cycles from 1 to 9 so the single-digit format stays valid; for
			// example, i = 10 gives day 2.
			a.put("adddate", "2026-07-0" + (i % 9 + 1) + " 10:00:00");
			server.getStore().insert("questionreplies", "replyid", a);
		}
	}

	// ---- 2. a question's page

	@Test
	public void aGuestSeesAQuestionItsPhotosAndItsAnswersPageByPage() throws Exception {
		// Question 403 gets 11 answers, which is one more than the first page shows.
		addAnswers("403", 11);
		Activity detail = openQuestion(2);
		assertTrue(detail instanceof QuestionDetailActivity);
		assertEquals("宝宝出牙发烧要紧吗", text(detail, R.id.tv_que_title));
		assertEquals("共11条", text(detail, R.id.tv_number));
		ListView lv = list(detail, R.id.lv_question_detail);
		// The count label reports all 11 answers, but the first page holds only 10 rows; pulling
		// loads the eleventh.
		assertEquals(10, rows(lv));
		pull(detail, R.id.lv_question_detail, true);
		assertEquals(11, rows(lv));
		AdapterView<?> photos = (AdapterView<?>) detail.findViewById(R.id.gv_question_detail);
		assertEquals(2, photos.getCount());
		// Clicks the second of the question's two photos, so the viewer opens at index 1.
		photos.performItemClick(null, 1, 1);
		Intent viewer = next(detail);
		assertTrue(AppHost.start(viewer) instanceof BigPhotoActivity);
		AlbumsObj album = (AlbumsObj) viewer.getSerializableExtra("data");
		assertEquals(1, album.getIndex());
		assertEquals("/seed/pic5.png", album.getAlbumslist().get(0).getPhotoList().get(1).getBpicurl());
	}

	@Test
	public void aQuestionDeletedMeanwhileShowsTheServersMessage() {
		Activity qa = openQa();
		// Removes question 401 after the list has loaded, so its row is still there to click while
		// the server no longer knows it.
		server.getStore().table("questions").remove(find("questions", "questionid", "401"));
		clickRow(list(qa, R.id.ptrlv), 0);
		AppHost.follow(qa);
		assertEquals("该问题不存在或已删除", toast());
	}

	// ---- 3. answer, reply to an answer

	@Test
	public void aUserAnswersAQuestionThenRepliesToTheAnswer() {
		AppHost.logIn("13800000003", "123456");
		Activity detail = openQuestion(2);
		// An answer earns 2 coins and is stored with commenttype 1.
		send(detail, "多喝水[ok]");
		assertEquals("恭喜获得2个福币！", toast());
		assertEquals("共1条", text(detail, R.id.tv_number));
		ListView lv = list(detail, R.id.lv_question_detail);
		assertEquals(1, rows(lv));
		assertEquals("1", find("questionreplies", "recontent", "多喝水[ok]").get("commenttype"));
		// Clicking an answer turns the input box into a reply to that answer's author, as the hint
		// shows.
		clickRow(lv, 0);
		assertEquals("回复乐乐", ((EditText) detail.findViewById(R.id.et_input)).getHint().toString());
		// A reply to an answer earns 1 coin, is stored with commenttype 2 and carries babybid 31,
		// the baby of the answer it replies to.
		send(detail, "补充一下");
		assertEquals("恭喜获得1个福币！", toast());
		assertEquals(2, rows(lv));
		Map<String, Object> reply = find("questionreplies", "recontent", "补充一下");
		assertEquals("2", reply.get("commenttype"));
		assertEquals("31", reply.get("babybid"));
	}

	@Test
	public void anEmptyAnswerIsRefusedAndAGuestIsSentToLogIn() {
		Activity detail = openQuestion(2);
		// The empty-content check runs before the login check, so a guest gets the content toast
		// first.
		send(detail, "");
		assertEquals("请输入评论内容", toast());
		send(detail, "多喝水");
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(detail));
		assertNull(find("questionreplies", "recontent", "多喝水"));
	}

	// ---- 4. like, unlike, adopt

	@Test
	public void theAskerLikesAndUnlikesAnAnswerThenAdoptsIt() throws Exception {
		// Question 401 gets 8 answers on top of its 3 seeded ones, so pulling once shows 11 rows.
		addAnswers("401", 8);
		AppHost.logIn("13800000001", "123456");
		Activity detail = openQuestion(0);
		ListView lv = list(detail, R.id.lv_question_detail);
		pull(detail, R.id.lv_question_detail, true);
		assertEquals(11, rows(lv));
		// newest first: 503 (own reply), 502 (乐乐), 501 (果果), then the 8 added
		click(row(lv, 1), R.id.iv_reply_like);
		assertEquals("点赞成功", toast());
		assertTrue(row(lv, 1).findViewById(R.id.iv_reply_like).isSelected());
		assertEquals("1", text(row(lv, 1), R.id.tv_reply_number));
		click(row(lv, 1), R.id.iv_reply_like);
		assertEquals("已取消赞", toast());
		assertEquals("0", text(row(lv, 1), R.id.tv_reply_number));
		assertEquals("采纳", text(row(lv, 2), R.id.tv_reply_adopt));
		// Adopts row 2, reply 501, which the final assertion finds with isreco 1 in the store.
		click(row(lv, 2), R.id.tv_reply_adopt);
		assertEquals("采纳成功", toast());
		assertEquals("【已解决】宝宝晚上总是醒怎么办？", text(detail, R.id.tv_que_title));
		// After adoption the title gets the 【已解决】 prefix, the adopted reply moves to row 0, and
		// the adopt button is hidden on the other rows.
		assertEquals("已采纳", text(row(lv, 0), R.id.tv_reply_adopt));
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_reply_adopt).getVisibility());
		// After the adoption, the list holds 10 rows again, which is the size of a first page.
		assertEquals(10, rows(lv));
		assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.gv_question_detail)).getCount());
		assertEquals("1", find("questionreplies", "replyid", "501").get("isreco"));
	}

	@Test
	public void onlyTheAskerMayAdoptAndAGuestMayNotLike() {
		Activity guest = openQuestion(0);
		// A guest's like sends them to the login screen instead of calling the server.
		click(row(list(guest, R.id.lv_question_detail), 0), R.id.iv_reply_like);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(guest));
		AppHost.logIn("13800000003", "123456");
		ListView lv = list(openQuestion(0), R.id.lv_question_detail);
		// Account 3 did not ask question 401, so the adopt button is hidden on all three seeded
		// answers.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, row(lv, i).findViewById(R.id.tv_reply_adopt).getVisibility());
		}
	}

	// ---- 5. a moderator deletes

	@Test
	public void aModeratorDeletesAnAnswerThenTheQuestion() {
		// Account 2 sees delete controls on both the answers and the question itself.
		AppHost.logIn("13800000002", "123456");
		Activity detail = openQuestion(0);
		ListView lv = list(detail, R.id.lv_question_detail);
		click(row(lv, 0), R.id.tv_item_delete);
		assertEquals("确认删除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming removes reply 503, and both the list and the count label drop to 2.
		assertEquals(2, rows(lv));
		assertEquals("共2条", text(detail, R.id.tv_number));
		assertNull(find("questionreplies", "replyid", "503"));
		click(detail, R.id.tv_delete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		// Deleting the question finishes the detail screen and removes question 401 from the
		// store.
		assertTrue(detail.isFinishing());
		assertNull(find("questions", "questionid", "401"));
	}

	@Test
	public void aCancelledDeleteKeepsTheAnswerAndOthersSeeNoDelete() {
		AppHost.logIn("13800000002", "123456");
		Activity detail = openQuestion(0);
		click(row(list(detail, R.id.lv_question_detail), 0), R.id.tv_item_delete);
		// Cancelling the dialog leaves reply 503 in the store.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(find("questionreplies", "replyid", "503"));
		AppHost.logIn("13800000003", "123456");
		detail = openQuestion(0);
		// Account 3 sees neither the question's delete button nor the answer's.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_delete).getVisibility());
		assertEquals(View.GONE, row(list(detail, R.id.lv_question_detail), 0).findViewById(R.id.tv_item_delete).getVisibility());
	}

	// ---- 6. ask a question

	@Test
	public void aUserAsksAQuestionWithARewardAndTwoPhotos() throws Exception {
		// Puts two photos into the gallery so that the photo picker has something to choose.
		gallery(2);
		AppHost.logIn("13800000003", "123456");
		Activity qa = openQa();
		Activity put = open(qa, R.id.ll_btn_2);
		assertEquals("写问题", text(put, R.id.tv_title));
		type(put, R.id.et_title, "宝宝不爱吃饭");
		type(put, R.id.ed_content, "怎么办");
		click(put, R.id.ll_phizs);
		View page = ((ViewGroup) put.findViewById(R.id.vp_phiz)).getChildAt(0);
		((AdapterView<?>) page.findViewById(R.id.gv_custom)).performItemClick(null, 12, 12);
		click(put, R.id.ll_reward_points);
		// Reward entry 2 sets a reward of 20 coins.
		pickItem(2);
		assertEquals("悬赏福币数 20", text(put, R.id.tv_reward_points));
		assertEquals("2", text(pickTwoPhotos(put), R.id.tv_select_num));
		// The photo grid shows three cells for the two chosen photos.
		assertEquals(3, ((AdapterView<?>) put.findViewById(R.id.gv_photo)).getAdapter().getCount());
		click(put, R.id.tv_right);
		assertEquals("恭喜获得2个福币！", toast());
		Map<String, Object> q = find("questions", "title", "宝宝不爱吃饭");
		assertEquals("20", q.get("score"));
		assertEquals("怎么办[困]", q.get("content"));
		String[] pics = q.get("pics").toString().split(",");
		assertEquals(2, pics.length);
		// The second stored picture path is served under /files with HTTP 200, which proves that
		// the upload reached the server.
		assertEquals(200, ((HttpURLConnection) new URL(AppConstants.SERVER + "/files" + pics[1]).openConnection()).getResponseCode());
		assertEquals("22", find("users", "userid", "3").get("integral"));
		assertTrue(put.isFinishing());
		// Returns the finished ask screen's result to the list, which then shows the new question
		// at the top.
		giveBack(qa, put);
		assertTrue(AppHost.describe(row(list(qa, R.id.ptrlv), 0)).contains("宝宝不爱吃饭"));
		Activity quick = AppHost.start(QuickPostActivity.class, null);
		click(quick, R.id.ll_quick_qa);
		// The quick-post Q&A entry starts the ask screen with the same data "1" that the list
		// uses.
		assertEquals("1", next(quick).getStringExtra("data"));
	}

	@Test
	public void aQuestionNeedsATitleAndTextAndNoMoreRewardThanTheCoinsOrPhotosThanFive() throws Exception {
		gallery(2);
		// Starts the local photo picker with extra 4; the second pick is refused with a one-photo
		// limit.
		AdapterView<?> grid = photos(AppHost.start(LocalPhotosActivity.class, 4));
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertEquals("最多选择1张图片！", toast());
		// Leaves user 3 with 5 coins, too few to open the reward picker, so the reward label keeps
		// its default.
		find("users", "userid", "3").put("integral", "5");
		AppHost.logIn("13800000003", "123456");
		Activity put = AppHost.start(PutQuestionActivity.class, "1");
		click(put, R.id.tv_right);
		assertEquals("请输入标题", toast());
		type(put, R.id.et_title, "宝宝不爱吃饭");
		click(put, R.id.tv_right);
		assertEquals("请输入内容", toast());
		click(put, R.id.ll_reward_points);
		assertEquals("富币不足", toast());
		assertEquals("悬赏分", text(put, R.id.tv_reward_points));
		type(put, R.id.ed_content, "怎么办");
		click(put, R.id.tv_right);
		// Without a chosen reward, the question is stored with score 0.
		assertEquals("0", find("questions", "title", "宝宝不爱吃饭").get("score"));
	}

	// ---- 7. my Q&A, his Q&A

	@Test
	public void myQuestionsMyAnswersAndAnotherBabysQuestions() {
		AppHost.logIn("13800000001", "123456");
		Activity qa = openQa();
		click(qa, R.id.ll_btn_3);
		assertEquals("我的问答", text(qa, R.id.tv_title));
		ListView mine = list(qa, R.id.lv_question);
		// Account 1 asked one question (401), and two of its answers appear under the answers tab.
		assertEquals(1, rows(mine));
		assertTrue(AppHost.describe(row(mine, 0)).contains("宝宝晚上总是醒怎么办？"));
		click(qa, R.id.ll_answer);
		ListView answers = list(qa, R.id.lv_answer);
		assertTrue(answers.isShown());
		assertEquals(2, rows(answers));
		clickRow(answers, 1);
		// Answer row 1 leads to question 402, which is shown as solved.
		Activity detail = AppHost.follow(qa);
		assertEquals("【已解决】一岁宝宝可以喝鲜牛奶了吗", text(detail, R.id.tv_que_title));
		Activity his = open(detail, R.id.iv_que_head);
		// Opens the asker's profile from the avatar, then that user's Q&A list, which holds
		// question 402 only.
		Activity theirs = open(his, R.id.ll_his_wenda);
		assertEquals("TA的问答", text(theirs, R.id.tv_title));
		ListView lv = list(theirs, R.id.pl_quick_qa);
		assertEquals(1, rows(lv));
		clickRow(lv, 0);
		assertEquals("402", ((com.jalrilin.pocketbaby.obj.QuestionObj) next(theirs).getSerializableExtra("data")).getQuestionid());
	}

	@Test
	public void aGuestIsSentToLogInAndAnEmptyPageIsSaid() throws Exception {
		Activity qa = openQa();
		click(qa, R.id.ll_btn_3);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(qa));
		AppHost.logIn("13800000001", "123456");
		qa = openQa();
		click(qa, R.id.ll_btn_3);
		// Pulling for more on a one-question list toasts that there are no more records and keeps
		// the single row.
		pull(qa, R.id.lv_question, true);
		assertEquals("还没有相关记录哦", toast());
		assertEquals(1, rows(list(qa, R.id.lv_question)));
	}

	// ---- 8. the member hotline

	@Test
	public void aMemberGetsTheHotlineDialogAndItsCall() {
		// Setting ishy to "1" makes user 3 a member, who gets the hotline dialog instead of the
		// membership screen.
		find("users", "userid", "3").put("ishy", "1");
		AppHost.logIn("13800000003", "123456");
		Activity qa = openQa();
		click(qa, R.id.ll_btn_4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4000000000", shadowOf(dialog).getMessage().toString());
		// The positive button starts ACTION_CALL with the number from the dialog as a tel: URI.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent call = next(qa);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void othersGetTheMembershipScreenOrTheLogin() {
		Activity qa = openQa();
		click(qa, R.id.ll_btn_4);
		// A guest is sent to the login screen, and logged-in account 2, who is not a member, is
		// sent to MemberBenefitsActivity.
		assertEquals(LogModifyActivity.class.getName(), nextScreen(qa));
		AppHost.logIn("13800000002", "123456");
		qa = openQa();
		click(qa, R.id.ll_btn_4);
		assertEquals(MemberBenefitsActivity.class.getName(), nextScreen(qa));
		// Checks that no hotline dialog is showing; a null latest dialog also passes.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
