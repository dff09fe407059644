/*
 * When a track finishes, stops the activity's mediaPlayer and calls playBgm, so background music
 * starts again after each completion.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.media.MediaPlayer;

class PPTCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final PPTActivity activity;
	
	PPTCompletionListener(PPTActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.mediaPlayer.stop();
		activity.playBgm();
	}

}
