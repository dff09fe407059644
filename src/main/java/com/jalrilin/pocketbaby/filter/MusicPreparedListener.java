/*
 * Runs when asynchronous preparation finishes: it starts playback, stores "isplay" as "1" and
 * sends message 1, which starts the handler's one-second progress broadcasts.
 */
package com.jalrilin.pocketbaby.filter;

import android.media.MediaPlayer;

import com.jalrilin.pocketbaby.util.PreferenceUtils;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicService service;

	MusicPreparedListener(MusicService service) {
		this.service = service;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		PreferenceUtils.putString(service, "isplay", "1");
		service.progressHandler.sendEmptyMessage(1);

	}
}
