/*
 * Forwards a click on a song's download icon to the SongsListAdapter's clickListener with the
 * stored row position, and does nothing while that listener is null.
 */
package com.jalrilin.pocketbaby.adapter;

import android.view.View;

class SongDownloadClickListener implements View.OnClickListener {
	final SongsListAdapter adapter;
	final int position;

	SongDownloadClickListener(SongsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onChildClick(arg0, position);
		}
	}

}
