/*
 * Turns the music service's two message codes into broadcasts: 1 reports the player's position and
 * duration, and 2 announces that a track has ended.
 */
package com.jalrilin.pocketbaby.filter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MusicProgressHandler extends Handler {
	final MusicService service;

	MusicProgressHandler(MusicService service) {
		this.service = service;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.broadcastIntent = new Intent("seekbarprogress");
			// Position and duration come from MediaPlayer in milliseconds and are read from the
			// service's shared mediaPlayer field, so that field must be non-null while message 1
			// is pending.
			service.broadcastIntent.putExtra("seekbarprogress", service.mediaPlayer.getCurrentPosition());
			service.broadcastIntent.putExtra("seekbarduration", service.mediaPlayer.getDuration());
			service.sendBroadcast(service.broadcastIntent);

			// Message 1 reposts itself every 1000 ms, so the ticker runs until removeMessages(1)
			// is called, as stop, onDestroy, completion and startPlayback do.
			service.progressHandler.sendEmptyMessageDelayed(1, 1000);
			break;
		case 2:
			service.broadcastIntent = new Intent("updateprogress");
			service.sendBroadcast(service.broadcastIntent);
			break;
		}
	}
}
