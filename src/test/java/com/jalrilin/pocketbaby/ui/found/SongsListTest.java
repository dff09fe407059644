/*
 * Robolectric tests of the song and story lists: categories, praise ranking, search, paging, and
 * reload after a failure. The helpers open the song list from the Found menu and read the title of
 * each shown row. The player and download tests use them too.
 */
package com.jalrilin.pocketbaby.ui.found;

import static com.jalrilin.pocketbaby.Ui.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SongsListTest extends ServerTest {

	/** Opens the song list from the Found menu of the home screen. */
	static Activity songs(Activity home) {
		return AppHost.start(FoundMenuTest.tap(home, "songList", R.id.iv_song_detail));
	}

	/** The titles the list's rows show. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		// Reads only the rows the list shows, through the shared rows and row helpers.
		for (int i = 0; i < rows(list); i++) {
			titles.add(text(row(list, i), R.id.tv_song_name));
		}
		return titles;
	}

	static List<String> titles(Activity screen, int id) {
		return titles(list(screen, id));
	}

	@Test
	public void songsComeByCategoryByPraiseBySearchAndInPages() throws Exception {
		// Adds ten songs, each with its own acskey "x1" to "x10" and its own title. The first load
		// then fills a page of 10, and a pull for more brings the list to 12.
		for (int i = 1; i <= 10; i++) {
			Map<String, Object> song = new LinkedHashMap<>(server.getStore().table("songs").get(0));
			song.put("acskey", "x" + i);
			song.put("title", "新儿歌" + i);
			server.getStore().table("songs").add(song);
		}
		Activity songs = songs(home("13800000001"));
		assertEquals(10, titles(songs, R.id.lv_songs).size());
		pull(songs, R.id.lv_songs, true);
		assertEquals(12, titles(songs, R.id.lv_songs).size());
		type(songs, R.id.et_search, "老虎");
		click(songs, R.id.tv_search);
		assertEquals(Arrays.asList("两只老虎"), titles(songs, R.id.lv_songs));
		// The praise ranking hides the search bar and puts "两只老虎" first.
		click(songs, R.id.ll_board);
		assertEquals(Arrays.asList("两只老虎", "ABC字母歌", "小星星"), titles(songs, R.id.lv_songs).subList(0, 3));
		assertEquals(View.GONE, songs.findViewById(R.id.ll_search).getVisibility());
		click(songs, R.id.ll_zhong);
		assertEquals(Arrays.asList("摇篮曲"), titles(songs, R.id.lv_songs));
	}

	@Test
	public void storiesComeAllOrByPraiseAndRefreshOnTheirOwnTab() throws Exception {
		Activity stories = AppHost.start(FoundMenuTest.tap(home("13800000001"), "storyList", R.id.iv_story_detail));
		assertEquals(Arrays.asList("小兔子乖乖", "龟兔赛跑", "三只小猪"), titles(stories, R.id.lv_storys));
		click(stories, R.id.ll_board);
		// Refreshing on the ranking tab reloads that tab, which lists the stories in praise order,
		// not the default order.
		pull(stories, R.id.lv_storys, false);
		assertEquals(Arrays.asList("龟兔赛跑", "小兔子乖乖", "三只小猪"), titles(stories, R.id.lv_storys));
		click(stories, R.id.ll_all);
		EditText search = (EditText) stories.findViewById(R.id.et_search);
		search.setText("猪");
		// The search key on the keyboard searches just as the search button does; settle lets the
		// result arrive.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		assertEquals(Arrays.asList("三只小猪"), titles(stories, R.id.lv_storys));
	}

	@Test
	public void anEmptySearchSaysSoAndAFailedLoadOffersAReload() throws Exception {
		Activity songs = songs(home("13800000001"));
		// With the server stopped, changing category fails and shows the failed view. After the
		// server restarts, reload hides it and loads that category.
		server.stop();
		click(songs, R.id.ll_ying);
		assertEquals(View.VISIBLE, songs.findViewById(R.id.ll_failed).getVisibility());
		server = AppHost.startServer();
		click(songs, R.id.tv_reload);
		assertEquals(View.GONE, songs.findViewById(R.id.ll_failed).getVisibility());
		assertEquals(Arrays.asList("ABC字母歌"), titles(songs, R.id.lv_songs));
		type(songs, R.id.et_search, "没有这首");
		click(songs, R.id.tv_search);
		// A search with no results shows the err_none message and leaves the list empty.
		assertEquals(songs.getString(R.string.err_none), toast());
		assertEquals(0, titles(songs, R.id.lv_songs).size());
	}
}
