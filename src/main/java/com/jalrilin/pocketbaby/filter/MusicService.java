/*
 * Plays one audio stream at a time, driven by the action string of each startService intent;
 * onBind returns null, so clients cannot bind. "play" loads a source and prepares it
 * asynchronously. The prepared listener then starts playback, and the handler broadcasts progress
 * every second until completion, stop or teardown. Playback state is mirrored in the "isplay"
 * preference and in broadcasts named "pause", "setplay", "seekbarprogress" and "updateprogress".
 * The player, handler and last broadcast intent are package-visible fields shared with the
 * listener and handler classes.
 */
package com.jalrilin.pocketbaby.filter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.io.IOException;

public class MusicService extends Service {

	/**
	 * Null until the first "play" and set back to null by "stop" and onDestroy; every other action
	 * checks for null first.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Set true by "setplay" and false by "pause"; startPlayback reads it only to decide whether to
	 * pause before resetting.
	 */
	private boolean playing = false;
	Intent broadcastIntent;

	/**
	 * Built with the no-argument Handler constructor when the service object is constructed, so
	 * its messages run on that thread's Looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new MusicProgressHandler(this);

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@SuppressLint("ShowToast")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent is ignored and falls through to the base return value.
		if (intent != null) {
			if (intent.getAction().equals("play")) {
				try {
					// Any exception from loading the source, such as an IOException from
					// setDataSource, is printed and the command otherwise dropped.
					startPlayback(intent.getStringExtra("musicUrl"));

				} catch (Exception e) {

					e.printStackTrace();
				}
			} else if (intent.getAction().equals("pause")) {
				// Only a player that is actually playing is paused, so a repeated "pause" sends no
				// second broadcast.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						playing = false;
						PreferenceUtils.putString(this, "isplay", "0");
						broadcastIntent = new Intent("pause");
						this.sendBroadcast(broadcastIntent);
					}
				}
			} else if (intent.getAction().equals("setplay")) {
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
						playing = true;
						PreferenceUtils.putString(this, "isplay", "1");
						broadcastIntent = new Intent("setplay");
						this.sendBroadcast(broadcastIntent);
					}
				}

			} else if (intent.getAction().equals("stop")) {
				// Pending ticks are removed before release because message 1 reads position and
				// duration from mediaPlayer, which is null right after this block.
				progressHandler.removeMessages(1);
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying())
						mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
				}
				mediaPlayer = null;
			} else if (intent.getAction().equals("changed")) {
				if (mediaPlayer != null) {
					// Seeks to the "seekbarprogress" extra in milliseconds; if the extra is
					// missing, it seeks to 0.
					mediaPlayer.seekTo(intent.getIntExtra("seekbarprogress", 0));
				}

			} else if (intent.getAction().equals("clickplay")) {

				if (mediaPlayer != null) {
					// Toggles the player: pauses it if it is playing, otherwise starts it.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						broadcastIntent = new Intent("pause");

					} else {
						mediaPlayer.start();
						broadcastIntent = new Intent("setplay");
					}

				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same teardown as the "stop" action: cancel ticks, stop if playing, reset, release, then
		// drop the reference.
		progressHandler.removeMessages(1);
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}

	private void startPlayback(String file) throws IOException {
		// If a track is playing, onDestroy releases and nulls the player, so the null check below
		// always builds a new MediaPlayer for the new source; playback itself begins in
		// MusicPreparedListener.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			onDestroy();
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file);
			mediaPlayer.prepareAsync();
			PreferenceUtils.putString(this, "isplay", "1");
		} else {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// On this path pending ticks are cleared here, and the existing player is reset before
			// it takes the new source.
			progressHandler.removeMessages(1);
			if (!playing) {
				if (mediaPlayer.isPlaying())
					mediaPlayer.pause();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(file);
				mediaPlayer.prepareAsync();
			} else {

				mediaPlayer.reset();
				mediaPlayer.setDataSource(file);
				mediaPlayer.prepareAsync();
			}
		}
		// New listener objects are attached on every call, replacing the previous ones.
		mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
	}

}
