/*
 * Robolectric tests for the friends screens and the information screen (feed and private
 * messages), run against the test server with the personal centre's home helper. Each test opens a
 * screen from the left menu, taps through it and checks what it shows and the intents it starts.
 * The friends helper reads the server's friends table so the tests can check the friendship change
 * itself, not only the button label. Tests with nothing to show use the third seeded account.
 */
package com.jalrilin.pocketbaby.ui.personal;

import static com.jalrilin.pocketbaby.Ui.*;
import static com.jalrilin.pocketbaby.ui.personal.PersonalCentreTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.ui.albums.AlbumsDetialActivity;
import com.jalrilin.pocketbaby.ui.albums.HisAlbumsActivity;
import com.jalrilin.pocketbaby.ui.qa.HisQuestionActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionDetailActivity;
import com.jalrilin.pocketbaby.ui.setting.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;

/** Job 6 (friends, add friends, a baby's profile) and job 7 (the feed and private messages). */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndMessagesTest extends ServerTest {

	/**
	 * Scans the friends rows of babyid for one whose friendbabyid matches; it gives false when
	 * there are none.
	 */
	private boolean friends(String babyid, String friendbabyid) {
		for (Map<String, Object> f : server.getStore().all("friends", "babyid", babyid)) {
			if (friendbabyid.equals(f.get("friendbabyid"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aFriendIsFoundByNameAndHisProfileLeadsOnOrEndsTheFriendship() {
		Activity friends = open(home("13800000001"), R.id.ll_friends);
		// Even with spaces around it, this search term finds exactly one friend.
		type(friends, R.id.et_search, " 果 ");
		click(friends, R.id.tv_search);
		ListView list = list(friends, R.id.lv_my_friends);
		assertEquals(1, rows(list));
		assertEquals("来自 北京市", text(row(list, 0), R.id.tv_my_from));
		clickRow(list, 0);
		// opened checks that the tap started HisInformationActivity and returns its intent;
		// AppHost.start then launches it.
		Activity his = AppHost.start(opened(friends, HisInformationActivity.class));
		assertEquals("果果", text(his, R.id.tv_info_name));
		assertEquals("福币 860", text(his, R.id.tv_info_fubi));
		click(his, R.id.ll_his_wenda);
		opened(his, HisQuestionActivity.class);
		click(his, R.id.ll_his_xiangce);
		opened(his, HisAlbumsActivity.class);
		click(his, R.id.tv_private_letter);
		// The private-letter button opens FeedbackActivity with a ChatObj addressed to baby 21.
		assertEquals("21", ((ChatObj) opened(his, FeedbackActivity.class).getSerializableExtra("data")).getBabyaid());
		assertEquals("取消好友", text(his, R.id.tv_info_add));
		// The button ends the friendship, switches its label back to add, and removes the 11-to-21
		// row on the server.
		click(his, R.id.tv_info_add);
		assertEquals("已取消好友", toast());
		assertEquals("加好友", text(his, R.id.tv_info_add));
		assertFalse(friends("11", "21"));
	}

	@Test
	public void aBabyFoundFromAddFriendsIsAdded() {
		// The right button on the friends screen opens the add-friends screen.
		Activity add = open(open(home("13800000001"), R.id.ll_friends), R.id.iv_right);
		// Before any search, the add screen lists suggested babies.
		assertEquals("乐乐", text(row(list(add, R.id.lv_add_friend), 0), R.id.tv_my_name));
		type(add, R.id.et_search, "乐乐");
		Activity results = open(add, R.id.tv_search);
		clickRow(list(results, R.id.lv_results), 0);
		Activity his = AppHost.start(opened(results, HisInformationActivity.class));
		click(his, R.id.tv_info_add);
		assertEquals("添加好友成功", toast());
		assertEquals("取消好友", text(his, R.id.tv_info_add));
		// Adding from the profile creates a friends row from baby 11 to baby 31.
		assertTrue(friends("11", "31"));
	}

	@Test
	public void aSearchThatMatchesNobodyShowsNoRecord() {
		Activity friends = open(home("13800000001"), R.id.ll_friends);
		type(friends, R.id.et_search, "无此人");
		click(friends, R.id.tv_search);
		assertEquals("还没有相关记录哦", toast());
		assertEquals(0, rows(list(friends, R.id.lv_my_friends)));
		Activity add = open(friends, R.id.iv_right);
		// Clears the first screen's toast so the assertion below sees the results screen's own
		// toast.
		ShadowToast.reset();
		type(add, R.id.et_search, "无此人");
		Activity results = open(add, R.id.tv_search);
		assertEquals("还没有相关记录哦", toast());
		assertEquals(0, rows(list(results, R.id.lv_results)));
	}

	@Test
	public void eachFeedRowOpensWhatItNames() {
		// The cast gives the test dynamicList, whose rows line up with the list's positions.
		InformationActivity info = (InformationActivity) open(home("13800000001"), R.id.ll_letter);
		ListView feed = list(info, R.id.lv_dynamic);
		// These three arrays line up by index. Type "1" is tapped in ll_type1 and opens the album
		// detail, "5" in ll_type1 opens the question, and "7" in ll_type3 opens the profile.
		String[] types = { "1", "5", "7" };
		int[] parts = { R.id.ll_type1, R.id.ll_type1, R.id.ll_type3 };
		Class<?>[] screens = { AlbumsDetialActivity.class, QuestionDetailActivity.class, HisInformationActivity.class };
		int shown = 0;
		for (int i = 0; i < types.length; i++) {
			for (int r = 0; r < rows(feed); r++) {
				if (types[i].equals(info.dynamicList.get(r).getType())) {
					click(row(feed, r), parts[i]);
					Intent next = opened(info, screens[i]);
					assertNotNull(next.getSerializableExtra("data"));
					shown++;
					// Only the first row of each type is tapped, so shown counts types rather than
					// rows.
					break;
				}
			}
		}
		// 3 means each of the three types had a row, and each opened its screen with data.
		assertEquals(3, shown);
		// Afterwards every dynamics row of baby 11 has isview "1".
		for (Map<String, Object> d : server.getStore().all("dynamics", "babyid", "11")) {
			assertEquals("1", d.get("isview"));
		}
	}

	@Test
	public void aPrivateMessageShowsUnreadUntilItsChatIsOpened() {
		Activity info = open(home("13800000001"), R.id.ll_letter);
		click(info, R.id.tv_message);
		ListView messages = list(info, R.id.lv_message);
		assertTrue(messages.isShown());
		assertEquals("果果", text(row(messages, 0), R.id.tv_name));
		assertEquals("宝宝晚上睡得好吗？", text(row(messages, 0), R.id.tv_content));
		// The expected text is worked out from the seeded message time up to now in whole days, so
		// it holds on whatever day the test runs.
		long days = Duration.between(LocalDateTime.parse("2026-12-03T21:10:00"), LocalDateTime.now()).toDays();
		assertEquals(days + "天前", text(row(messages, 0), R.id.tv_time));
		// The unread dot is visible until the chat is opened; after that it becomes INVISIBLE, not
		// GONE.
		assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.iv_point).getVisibility());
		clickRow(messages, 0);
		ChatObj chat = (ChatObj) opened(info, FeedbackActivity.class).getSerializableExtra("data");
		assertEquals("21", chat.getBabyaid());
		assertEquals("2", chat.getType());
		assertEquals(View.INVISIBLE, row(messages, 0).findViewById(R.id.iv_point).getVisibility());
	}

	@Test
	public void anEmptyFeedAndInboxShowNoRecord() {
		// The third seeded account has no feed and no messages, so both tabs show the no-record
		// toast.
		Activity info = open(home("13800000003"), R.id.ll_letter);
		assertEquals("还没有相关记录哦", toast());
		ShadowToast.reset();
		click(info, R.id.tv_message);
		assertEquals("还没有相关记录哦", toast());
		assertEquals(0, rows(list(info, R.id.lv_message)));
	}
}
