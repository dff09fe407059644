/*
 * Robolectric tests of the player screen and MusicService: play, pause, seek, next and previous,
 * praise, a guest, no network and phone calls. Robolectric only records startService calls, so
 * host() runs each recorded command on one service instance, which it builds when first needed and
 * destroys when a stop is recorded. Before each test every song and story URL is registered as a
 * 10 s track that loads at once, and any call the player's state forbids fails the test. The tests
 * call host() after each tap that sends a command, then check the screen, the "isplay" preference
 * and the store.
 */
package com.jalrilin.pocketbaby.ui.found;

import static com.jalrilin.pocketbaby.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.filter.MusicService;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ServerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MusicService service;
	private String playing;

	@Before
	public void tenSecondTracks() {
		for (String table : new String[] { "songs", "stories" }) {
			for (Map<String, Object> row : server.getStore().table(table)) {
				// MediaInfo(10000, 0) means a 10000 ms track with no preparation delay. The key is
				// SERVER + "/app" + musicurl, the same URL the app plays, for example one ending
				// in "/app/seed/song1.mp3".
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConstants.SERVER + "/app" + row.get("musicurl")),
						new ShadowMediaPlayer.MediaInfo(10000, 0));
			}
		}
		// As on a device, a call that the player's state does not allow fails.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
	}

	/** The host's part: runs the commands the app sent to MusicService (Robolectric only records them). */
	private void host() {
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null) {
			// One instance serves every command until a stop is recorded.
			if (service == null) {
				service = Robolectric.buildService(MusicService.class).create().get();
			}
			// Only a "play" command changes the URL kept in playing; every other command leaves it
			// as it was.
			playing = "play".equals(command.getAction()) ? command.getStringExtra("musicUrl") : playing;
			service.onStartCommand(command, 0, 1);
		}
		// A recorded stop destroys the service, so the next command builds a new one.
		if (shadowOf(app).getNextStoppedService() != null && service != null) {
			service.onDestroy();
			service = null;
		}
		AppHost.settle();
	}

	private void command(String action) {
		// Sends a command as the app would, without a screen, and runs it at once.
		app.startService(new Intent(app, MusicService.class).setAction(action));
		host();
	}

	/** Opens the song list from the Found menu and plays its first row. */
	private static Activity playFirstSong(Activity home) {
		return openRow(SongsListTest.songs(home), R.id.lv_songs, 0);
	}

	@Test
	public void theSongPlaysPausesSeeksGoesOnIsPraisedAndIsShownAgainFromTheStories() {
		Activity home = home("13800000001");
		Activity player = playFirstSong(home);
		host();
		assertEquals("小星星", text(player, R.id.tv_song_name));
		assertTrue(playing.endsWith("/app/seed/song1.mp3"));
		// One second into the 10 s track, the elapsed time reads "00:01" and the total "00:10".
		AppHost.runFor(1000);
		assertEquals("00:01", text(player, R.id.tv_start));
		assertEquals("00:10", text(player, R.id.tv_end));
		click(player, R.id.iv_play);
		host();
		assertEquals("0", PreferenceUtils.getString2(app, "isplay"));
		// While paused the clock does not move: a further second still shows "00:01".
		AppHost.runFor(1000);
		assertEquals("00:01", text(player, R.id.tv_start));
		click(player, R.id.iv_play);
		host();
		assertEquals("1", PreferenceUtils.getString2(app, "isplay"));
		SeekBar bar = (SeekBar) player.findViewById(R.id.sb_seekbar);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Touches the middle of the track, at paddingLeft plus half the width between the
			// paddings, which seeks to about half of the track.
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f, bar.getHeight() / 2f, 0));
		}
		host();
		AppHost.runFor(1000);
		assertTrue(bar.getProgress() >= 50);
		// From about 6 s, five more seconds pass the 10 s end, so the service moves on to the
		// second song and shows "下一首".
		AppHost.runFor(5000);
		assertEquals("下一首", toast());
		host();
		assertEquals("两只老虎", text(player, R.id.tv_song_name));
		assertTrue(playing.endsWith("/app/seed/song2.mp3"));
		click(player, R.id.iv_previous);
		host();
		assertEquals("小星星", text(player, R.id.tv_song_name));
		// Praise works as a toggle: 12 goes to 13 and adds one songpraises row, and a second tap
		// returns to 12 and removes it.
		click(player, R.id.ll_praise);
		assertEquals("13", text(player, R.id.tv_praisecount));
		assertEquals(1, server.getStore().all("songpraises", "acskey", "1").size());
		click(player, R.id.ll_praise);
		assertEquals("12", text(player, R.id.tv_praisecount));
		assertEquals(0, server.getStore().all("songpraises", "acskey", "1").size());
		Activity stories = AppHost.start(FoundMenuTest.tap(home, "storyList", R.id.iv_story_detail));
		assertEquals(View.VISIBLE, stories.findViewById(R.id.iv_play_music).getVisibility());
		stories.findViewById(R.id.iv_play_music).performClick();
		Intent nowPlaying = next(stories);
		player = AppHost.start(nowPlaying);
		// Opening the playing song from the story list starts no new command, so the song already
		// playing is shown rather than started again.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("小星星", text(player, R.id.tv_song_name));
		click(player, R.id.tv_left);
		shadowOf(stories).receiveResult(nowPlaying, shadowOf(player).getResultCode(), null);
		// Coming back from the player leaves the story list in its first order.
		assertEquals(Arrays.asList("小兔子乖乖", "龟兔赛跑", "三只小猪"), SongsListTest.titles(stories, R.id.lv_storys));
	}

	@Test
	public void aSongLeftPlayingEndsWithoutTheScreenAndAStopFindsThePlayerIdle() {
		Activity player = playFirstSong(home("13800000001"));
		host();
		click(player, R.id.tv_left);
		// The song runs to its end after the screen has closed, and this starts no further
		// command.
		AppHost.runFor(10000);
		assertNull(shadowOf(app).getNextStartedService());
		// Sending stop to a player that has finished must be a call its state allows; otherwise
		// the ASSERT behaviour fails the test.
		command("stop");
	}

	@Test
	public void theNextSongAfterTheTogglePausedOneLoadsAndTheScreenIsLeftWhileItDoes() {
		// Overrides the second song with a 3000 ms preparation delay, so it is still loading when
		// the screen is left.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConstants.SERVER + "/app/seed/song2.mp3"), new ShadowMediaPlayer.MediaInfo(10000, 3000));
		Activity player = playFirstSong(home("13800000001"));
		host();
		// Two taps pause and resume; host() then runs both commands in order.
		click(player, R.id.iv_play);
		click(player, R.id.iv_play);
		host();
		command("clickplay");
		click(player, R.id.iv_next);
		host();
		AppHost.runFor(1000);
		// After 1 s the next song is still preparing, so its elapsed time reads "00:00".
		assertEquals("00:00", text(player, R.id.tv_start));
		click(player, R.id.tv_left);
		host();
	}

	@Test
	public void aGuestIsSentToLogInAndNothingPlaysOffline() {
		Activity home = FoundMenuTest.guestHome();
		Activity player = AppHost.start(FoundMenuTest.tap(home, "songList", R.id.ll_songs_o));
		host();
		click(player, R.id.ll_praise);
		assertEquals("请先登录", toast());
		assertEquals(LogModifyActivity.class.getName(), nextScreen(player));
		// With no active network, next only shows a toast and sends no command.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(player, R.id.iv_next);
		assertEquals("无网络链接", toast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aCallPausesTheMusicUntilItEnds() {
		Activity player = playFirstSong(home("13800000001"));
		host();
		// Ringing pauses the music and going idle resumes it. If the user had already paused, a
		// call that ends leaves it paused.
		call(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("0", PreferenceUtils.getString2(app, "isplay"));
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("1", PreferenceUtils.getString2(app, "isplay"));
		click(player, R.id.iv_play);
		host();
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		call(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("0", PreferenceUtils.getString2(app, "isplay"));
		assertFalse(player.findViewById(R.id.iv_play).isSelected());
	}

	private void call(int state) {
		// Sets the call state, broadcasts the change and lets it finish, then runs any command the
		// app's receiver sent.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		AppHost.settle();
		host();
	}
}
