/*
 * Turns each progress callback into a message with what 1 and a "size" value, and sends it to its
 * task's handler.
 */
package com.jalrilin.pocketbaby.http;

import android.os.Message;

import com.jalrilin.pocketbaby.widget.DownloadProgressListener;

class ProgressListener implements DownloadProgressListener {
	final SongDownloader.DownloadTask owner;

	ProgressListener(SongDownloader.DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int value) {
		// Forward the downloaded byte count to the handler
		Message msg = new Message();
		// The handler treats what 1 as progress, and -1 as failure.
		msg.what = 1;
		msg.getData().putInt("size", value);
		owner.handler.sendMessage(msg);
	}
}
