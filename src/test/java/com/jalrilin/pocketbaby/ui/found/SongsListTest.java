package com.jalrilin.pocketbaby.ui.found;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SongsListTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The titles the list's rows show (each row drawn by the list's adapter). */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_song_name)).getText().toString());
			}
		}
		return titles;
	}

	static List<String> titles(Activity screen, int id) {
		return titles(((PullToRefreshListView) screen.findViewById(id)).getRefreshableView());
	}

	/** Drags the list by dy pixels (down > 0 refreshes, up < 0 loads more) and lets go. */
	static void pull(Activity screen, int id, int dy) {
		PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(id);
		for (int i = 0; dy < 0 && i < 20; i++) {
			view.getRefreshableView().scrollListBy(200);
		}
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] offsets = { 0, dy / 20f, dy / 10f, dy, dy };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], view.getWidth() / 2f, view.getHeight() / 2f + offsets[i], 0));
		}
		AppHost.settle();
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		AppHost.settle();
	}

	@Test
	public void songsComeByCategoryByPraiseBySearchAndInPages() {
		for (int i = 1; i <= 10; i++) {
			Map<String, Object> song = new LinkedHashMap<>(server.getStore().table("songs").get(0));
			song.put("acskey", "x" + i);
			song.put("title", "新儿歌" + i);
			server.getStore().table("songs").add(song);
		}
		Activity songs = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "songList", R.id.iv_song_detail));
		assertEquals(10, titles(songs, R.id.lv_songs).size());
		pull(songs, R.id.lv_songs, -600);
		assertEquals(12, titles(songs, R.id.lv_songs).size());
		((EditText) songs.findViewById(R.id.et_search)).setText("老虎");
		click(songs, R.id.tv_search);
		assertEquals(Arrays.asList("两只老虎"), titles(songs, R.id.lv_songs));
		click(songs, R.id.ll_board);
		assertEquals(Arrays.asList("两只老虎", "ABC字母歌", "小星星"), titles(songs, R.id.lv_songs).subList(0, 3));
		assertEquals(View.GONE, songs.findViewById(R.id.ll_search).getVisibility());
		click(songs, R.id.ll_zhong);
		assertEquals(Arrays.asList("摇篮曲"), titles(songs, R.id.lv_songs));
	}

	@Test
	public void storiesComeAllOrByPraiseAndRefreshOnTheirOwnTab() {
		Activity stories = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "storyList", R.id.iv_story_detail));
		assertEquals(Arrays.asList("小兔子乖乖", "龟兔赛跑", "三只小猪"), titles(stories, R.id.lv_storys));
		click(stories, R.id.ll_board);
		pull(stories, R.id.lv_storys, 600);
		assertEquals(Arrays.asList("龟兔赛跑", "小兔子乖乖", "三只小猪"), titles(stories, R.id.lv_storys));
		click(stories, R.id.ll_all);
		EditText search = (EditText) stories.findViewById(R.id.et_search);
		search.setText("猪");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		assertEquals(Arrays.asList("三只小猪"), titles(stories, R.id.lv_storys));
	}

	@Test
	public void anEmptySearchSaysSoAndAFailedLoadOffersAReload() throws Exception {
		Activity songs = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "songList", R.id.iv_song_detail));
		server.stop();
		click(songs, R.id.ll_ying);
		assertEquals(View.VISIBLE, songs.findViewById(R.id.ll_failed).getVisibility());
		server = AppHost.startServer();
		click(songs, R.id.tv_reload);
		assertEquals(View.GONE, songs.findViewById(R.id.ll_failed).getVisibility());
		assertEquals(Arrays.asList("ABC字母歌"), titles(songs, R.id.lv_songs));
		((EditText) songs.findViewById(R.id.et_search)).setText("没有这首");
		click(songs, R.id.tv_search);
		assertEquals(songs.getString(R.string.err_none), ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(songs, R.id.lv_songs).size());
	}
}
