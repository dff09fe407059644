/*
 * Robolectric tests of the home screen's Found list, where each row is a FoundListObj for one
 * module type. The tests check which screen each tile starts, how a reused row view is bound
 * again, and the flash-sale tile. The tap and guestHome helpers are used by the other test classes
 * in this package. tap builds a fresh view for every row of the module, clicks one view in it,
 * lets pending work finish and returns the Intent that was started.
 */
package com.jalrilin.pocketbaby.ui.found;

import static com.jalrilin.pocketbaby.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.b.b.f_2;
import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.FoundListObj;
import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.ui.albums.AlbumsActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionDetailActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FoundMenuTest extends ServerTest {
	private Activity home;

	/** The home screen of a guest, who gave a birthday and gender on the welcome screen. */
	static Activity guestHome() {
		// Builds a guest's home screen from the welcome screen: it accepts the birthday dialog as
		// it stands, picks the gender and enters the app without logging in.
		Activity welcome = AppHost.launch();
		click(welcome, R.id.ll_birthday);
		press(DialogInterface.BUTTON_POSITIVE);
		click(welcome, R.id.rb_all_women);
		return open(welcome, R.id.tv_experience);
	}

	/** Taps a view of the Found row of one module and gives the screen the tap asked for. */
	static Intent tap(Activity home, String module, int id) {
		ListView list = list(home, R.id.lv_found);
		// Clicks in every row whose module matches, not just the first. getView with no old view
		// builds a new view, so rows that are off screen work too.
		for (int i = 0; i < list.getCount(); i++) {
			if (module.equals(((FoundListObj) list.getItemAtPosition(i)).getNewmoduletype())) {
				list.getAdapter().getView(i, null, list).findViewById(id).performClick();
			}
		}
		AppHost.settle();
		// Gives null when the tap started nothing, as with no flash sale running.
		return next(home);
	}

	private void opens(String module, int id, Class<?> screen) {
		assertEquals(screen.getName(), tap(home, module, id).getComponent().getClassName());
	}

	@Test
	public void theTilesOpenTheirModulesAndTheRowsTheirItems() {
		home = home("13800000001");
		// Records the starting size so that only the events added by this test's taps are
		// compared.
		int events = f_2.events.size();
		opens("songList", R.id.iv_song_detail, SongsListActivity.class);
		opens("storyList", R.id.iv_story_detail, StorysListActivity.class);
		opens("doctorInfo", R.id.ll_doctor, PersonalDoctorActivity.class);
		opens("photoList", R.id.iv_album_detail, AlbumsActivity.class);
		opens("questionList", R.id.iv_question_detail, QuestionActivity.class);
		Intent question = tap(home, "questionList", R.id.tv_question_o);
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		// Tapping a question entry passes that question, and its id must not be empty.
		assertTrue(((QuestionObj) question.getSerializableExtra("data")).getQuestionid().length() > 0);
		// The second story entry starts the player on "龟兔赛跑" and records music type "1" in the
		// "playedlist" preference.
		Activity player = AppHost.start(tap(home, "storyList", R.id.ll_story_t));
		NowPlayingObj playing = PreferenceUtils.getObject(home, "playedlist");
		assertEquals("1", playing.getMusictype());
		assertEquals("龟兔赛跑", text(player, R.id.tv_song_name));
		// Each tap adds one entry to f_2.events, so the list has seven: the question and story
		// modules appear twice because each is tapped twice.
		assertEquals(Arrays.asList("event:enterSongModule", "event:enterStoryModule", "event:enterDoctorModule",
				"event:enterAlbumModule", "event:enterQandAModule", "event:enterQandAModule", "event:enterStoryModule"),
				f_2.events.subList(events, f_2.events.size()));
	}

	/** A row reused for another item shows only what that item has: the sale's picture and price, one entry per list. */
	@Test
	public void aReusedRowShowsOnlyWhatItsNewItemHas() {
		home = home("13800000001");
		ListView list = list(home, R.id.lv_found);
		Map<String, int[]> slots = new HashMap<>();
		slots.put("songList", new int[] { R.id.ll_songs_o, R.id.ll_songs_t, R.id.ll_songs_h });
		slots.put("storyList", new int[] { R.id.ll_story_o, R.id.ll_story_t, R.id.ll_story_h });
		slots.put("photoList", new int[] { R.id.iv_album_o, R.id.iv_album_t, R.id.iv_album_h });
		slots.put("questionList", new int[] { R.id.tv_question_o, R.id.tv_question_t, R.id.tv_question_h });
		for (int i = 0; i < list.getCount(); i++) {
			FoundListObj item = (FoundListObj) list.getItemAtPosition(i);
			if ("buyInfo".equals(item.getNewmoduletype())) {
				// Binds the sale row once with a blank key, then restores the key and rebinds the
				// same view. Picture and price must show again, so hiding them for the blank key
				// must not last.
				String key = item.getBuyInfo().getAcskey();
				item.getBuyInfo().setAcskey("");
				View row = list.getAdapter().getView(i, null, list);
				item.getBuyInfo().setAcskey(key);
				row = list.getAdapter().getView(i, row, list);
				assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sales).getVisibility());
				assertEquals(View.VISIBLE, row.findViewById(R.id.ll_price).getVisibility());
			}
			int[] ids = slots.remove(item.getNewmoduletype());
			if (ids != null) {
				View row = list.getAdapter().getView(i, null, list);
				// A fresh view shows the third slot, so each of these items has at least three
				// entries.
				assertEquals(View.VISIBLE, row.findViewById(ids[2]).getVisibility());
				for (List<?> entries : Arrays.asList(item.getSongList(), item.getStoryList(), item.getPhotoList(), item.getQuestionList())) {
					if (entries != null) {
						// Cuts each list down to its first entry. This changes the items the
						// adapter holds, and subList(1, size) would throw on an empty list.
						entries.subList(1, entries.size()).clear();
					}
				}
				row = list.getAdapter().getView(i, row, list);
				// After the rebind only the first slot is visible; the other two are INVISIBLE,
				// not GONE.
				assertEquals(item.getNewmoduletype(), Arrays.asList(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), Arrays.asList(
						row.findViewById(ids[0]).getVisibility(), row.findViewById(ids[1]).getVisibility(), row.findViewById(ids[2]).getVisibility()));
			}
		}
		assertTrue(slots.isEmpty());
	}

	@Test
	public void theFlashSaleTileOpensTheSalePage() {
		home = home("13800000001");
		Activity sale = AppHost.start(tap(home, "buyInfo", R.id.ll_shangou));
		Map<String, Object> row = server.getStore().table("flashsales").get(0);
		WebView page = (WebView) sale.findViewById(R.id.wv_webview);
		// The sale page loads the buyurl of the first flashsales row.
		assertEquals(row.get("buyurl"), shadowOf(page).getLastLoadedUrl());
		assertTrue(AppHost.describe(sale).contains("闪购"));
		// Reporting full progress must close the loading dialog.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutASaleTheTileOnlySaysSo() {
		List<Map<String, Object>> sales = server.getStore().table("flashsales");
		// With the table empty, neither the tile nor its detail icon starts a screen; the tile
		// only shows a toast.
		sales.clear();
		home = home("13800000001");
		assertNull(tap(home, "buyInfo", R.id.ll_shangou));
		assertEquals("当前没有闪购活动", toast());
		assertNull(tap(home, "buyInfo", R.id.iv_sales_detail));
	}
}
