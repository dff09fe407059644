package com.jalrilin.pocketbaby.ui.found;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the download icon of a row of the list; gives what the app then says. */
	private static String download(Activity screen, int listId, int row) {
		ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		return outcome(list.getAdapter().getView(row + 1, null, list).findViewById(R.id.iv_download));
	}

	/** Taps a download icon and waits until the app says how it went. */
	private static String outcome(View icon) {
		ShadowToast.reset();
		icon.performClick();
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			AppHost.runFor(50);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void songsAreDownloadedInTurnPlayedFromTheLocalListAndDeleted() throws Exception {
		Activity songs = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "songList", R.id.iv_song_detail));
		ListView rows = ((PullToRefreshListView) songs.findViewById(R.id.lv_songs)).getRefreshableView();
		for (int position : new int[] { 2, 1 }) {
			rows.getAdapter().getView(position, null, rows).findViewById(R.id.iv_download).performClick();
		}
		for (int i = 0; i < 200 && !ShadowToast.showedToast("小星星下载完成"); i++) {
			AppHost.runFor(50);
		}
		assertTrue(ShadowToast.showedToast("两只老虎下载完成"));
		File file = new File(AppConstants.audioPath, "song1.mp3");
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/seed/song1.mp3").toPath()), Files.readAllBytes(file.toPath()));
		List<SongsListObj> local = PreferenceUtils.getObject(songs, "songs");
		assertEquals(Arrays.asList("2", "1"), Arrays.asList(local.get(0).getAcskey(), local.get(1).getAcskey()));
		songs.findViewById(R.id.iv_right).performClick();
		Activity downloaded = AppHost.start(shadowOf(songs).getNextStartedActivity());
		ListView list = (ListView) downloaded.findViewById(R.id.lv_local_songs);
		assertEquals(Arrays.asList("两只老虎", "小星星"), SongsListTest.titles(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(AppHost.start(shadowOf(downloaded).getNextStartedActivity())).getNextStartedService();
		assertEquals(file.getPath(), play.getStringExtra("musicUrl"));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(file.exists());
		assertEquals(Arrays.asList("两只老虎"), SongsListTest.titles(list));
	}

	@Test
	public void aStoryIsDownloadedFromThePlayerOpenedOnTheFoundMenu() {
		Activity home = FoundMenuTest.home();
		Activity player = AppHost.start(FoundMenuTest.tap(home, "storyList", R.id.ll_story_o));
		assertTrue(player.findViewById(R.id.iv_downLoad).isSelected());
		assertEquals("三只小猪下载完成", outcome(player.findViewById(R.id.iv_downLoad)));
		assertTrue(new File(AppConstants.audioPath, "story3.mp3").exists());
		player = AppHost.start(FoundMenuTest.tap(home, "storyList", R.id.ll_story_o));
		assertFalse(player.findViewById(R.id.iv_downLoad).isSelected());
	}

	@Test
	public void aFailedDownloadSaysSoAndADownloadedRowStartsNone() {
		server.getStore().find("songs", "acskey", "1").put("musicurl", "/seed/nothing.mp3");
		Activity songs = AppHost.start(FoundMenuTest.tap(FoundMenuTest.home(), "songList", R.id.iv_song_detail));
		assertEquals("下载出错", download(songs, R.id.lv_songs, 0));
		assertEquals("两只老虎下载完成", download(songs, R.id.lv_songs, 1));
		ListView rows = ((PullToRefreshListView) songs.findViewById(R.id.lv_songs)).getRefreshableView();
		View recycled = rows.getAdapter().getView(1, null, rows);
		rows.getAdapter().getView(2, recycled, rows).findViewById(R.id.iv_download).performClick();
		assertTrue(((List<?>) PreferenceUtils.getObject(songs, "downsongs")).isEmpty());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		songs.findViewById(R.id.ll_zhong).performClick();
		AppHost.settle();
		assertEquals("没有SD卡", download(songs, R.id.lv_songs, 0));
	}
}
