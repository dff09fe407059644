/*
 * Runs when the service's MediaPlayer reaches the end of a track. It stops the once-a-second
 * progress ticker, returns the player to its idle state, stores "isplay" as "0" and asks the
 * handler to broadcast "updateprogress".
 */
package com.jalrilin.pocketbaby.filter;

import android.media.MediaPlayer;

import com.jalrilin.pocketbaby.util.PreferenceUtils;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicService service;

	MusicCompletionListener(MusicService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		service.progressHandler.removeMessages(1);
		if (service.mediaPlayer != null) {
			service.mediaPlayer.pause();
			service.mediaPlayer.stop();
			service.mediaPlayer.reset();
		}
		PreferenceUtils.putString(service, "isplay", "0");
		service.progressHandler.sendEmptyMessage(2);

	}
}
