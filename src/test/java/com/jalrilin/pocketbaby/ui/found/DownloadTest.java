/*
 * Robolectric tests of downloading songs and stories into AppConstants.audioPath and playing or
 * deleting them from the local list. External storage is reported as mounted before each test,
 * since the app refuses downloads without it. Downloads finish on the app's own schedule, so the
 * helpers tap an icon and then advance the emulated clock until a toast reports the result. The
 * tests check the saved file's bytes, the "songs" and "downsongs" preference lists, and the local
 * song screen.
 */
package com.jalrilin.pocketbaby.ui.found;

import static com.jalrilin.pocketbaby.Ui.*;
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

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ServerTest {

	@Before
	public void mountStorage() {
		// Without a mounted state the app answers every download with "没有SD卡", as the last test
		// shows by removing it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Taps the download icon of a row of the list; gives what the app then says. */
	private static String download(Activity screen, int listId, int row) {
		// Takes the row's view from the song list helper and taps that row's download icon.
		return outcome(row(list(screen, listId), row).findViewById(R.id.iv_download));
	}

	/** Taps a download icon and waits until the app says how it went. */
	private static String outcome(View icon) {
		ShadowToast.reset();
		icon.performClick();
		// Waits in 50 ms steps for at most 200 steps (10 s of emulated time). If no toast appears
		// in that time, the value returned is whatever toast() gives with none shown.
		for (int i = 0; i < 200 && toast() == null; i++) {
			AppHost.runFor(50);
		}
		return toast();
	}

	@Test
	public void songsAreDownloadedInTurnPlayedFromTheLocalListAndDeleted() throws Exception {
		Activity songs = SongsListTest.songs(home("13800000001"));
		// Starts the second row before the first. Both are then awaited by the first row's
		// completion toast, which must come after the second row's.
		for (int i : new int[] { 1, 0 }) {
			row(list(songs, R.id.lv_songs), i).findViewById(R.id.iv_download).performClick();
		}
		for (int i = 0; i < 200 && !ShadowToast.showedToast("小星星下载完成"); i++) {
			AppHost.runFor(50);
		}
		assertTrue(ShadowToast.showedToast("两只老虎下载完成"));
		File file = new File(AppConstants.audioPath, "song1.mp3");
		// The saved file must match the seed file on the test server byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/seed/song1.mp3").toPath()), Files.readAllBytes(file.toPath()));
		List<SongsListObj> local = PreferenceUtils.getObject(songs, "songs");
		// The local list keeps songs in the order they finished: acskey "2" (两只老虎) and then "1".
		assertEquals(Arrays.asList("2", "1"), Arrays.asList(local.get(0).getAcskey(), local.get(1).getAcskey()));
		Activity downloaded = open(songs, R.id.iv_right);
		ListView list = list(downloaded, R.id.lv_local_songs);
		assertEquals(Arrays.asList("两只老虎", "小星星"), SongsListTest.titles(list));
		// Playing a local row starts the music service with the file's path on disk, not the
		// server URL.
		Intent play = shadowOf(openRow(downloaded, R.id.lv_local_songs, 1)).getNextStartedService();
		assertEquals(file.getPath(), play.getStringExtra("musicUrl"));
		// Calls the long-click listener directly on the second row; confirming the dialog deletes
		// both the file and the row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		assertFalse(file.exists());
		assertEquals(Arrays.asList("两只老虎"), SongsListTest.titles(list));
	}

	@Test
	public void aStoryIsDownloadedFromThePlayerOpenedOnTheFoundMenu() {
		Activity home = home("13800000001");
		Activity player = AppHost.start(FoundMenuTest.tap(home, "storyList", R.id.ll_story_o));
		// The player's download icon is selected while the story is not yet on disk. Once the
		// download has finished, a newly opened player shows it unselected.
		assertTrue(player.findViewById(R.id.iv_downLoad).isSelected());
		assertEquals("三只小猪下载完成", outcome(player.findViewById(R.id.iv_downLoad)));
		assertTrue(new File(AppConstants.audioPath, "story3.mp3").exists());
		player = AppHost.start(FoundMenuTest.tap(home, "storyList", R.id.ll_story_o));
		assertFalse(player.findViewById(R.id.iv_downLoad).isSelected());
	}

	@Test
	public void aFailedDownloadSaysSoAndADownloadedRowStartsNone() {
		// Points the first song at a file the server lacks, so its download fails.
		server.getStore().find("songs", "acskey", "1").put("musicurl", "/seed/nothing.mp3");
		Activity songs = SongsListTest.songs(home("13800000001"));
		assertEquals("下载出错", download(songs, R.id.lv_songs, 0));
		assertEquals("两只老虎下载完成", download(songs, R.id.lv_songs, 1));
		ListView rows = list(songs, R.id.lv_songs);
		// Rebinds the first row's view to the third item, as a scrolling list would reuse it, and
		// taps the icon. Afterwards nothing is left in "downsongs".
		View recycled = row(rows, 0);
		rows.getAdapter().getView(2, recycled, rows).findViewById(R.id.iv_download).performClick();
		assertTrue(((List<?>) PreferenceUtils.getObject(songs, "downsongs")).isEmpty());
		// With storage removed, a download on another category is refused before it starts and
		// adds nothing to "downsongs".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(songs, R.id.ll_zhong);
		assertEquals("没有SD卡", download(songs, R.id.lv_songs, 0));
		assertTrue(((List<?>) PreferenceUtils.getObject(songs, "downsongs")).isEmpty());
	}
}
