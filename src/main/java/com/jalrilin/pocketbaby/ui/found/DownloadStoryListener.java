/*
 * Handles a tap on a child view inside a story row. The story at that row is tagged type "1",
 * appended to the persisted "downstorys" list and downloaded, and then the adapter is refreshed.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.http.SongDownloader;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class DownloadStoryListener implements OnChildClickListener {

	final StorysListActivity listActivity;

	DownloadStoryListener(StorysListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onChildClick(View v, int position) {
		listActivity.cachedSongs = (ArrayList<SongsListObj>) PreferenceUtils
				.getObject(listActivity, "downstorys");
		if (listActivity.cachedSongs == null
				|| listActivity.cachedSongs.isEmpty())
			listActivity.cachedSongs = new ArrayList<SongsListObj>();
		// The position indexes songs directly, unlike the row click handler, which subtracts one.
		SongsListObj song = listActivity.songs.get(position);
		song.setMusictype("1");
		listActivity.cachedSongs.add(song);
		PreferenceUtils.putObject(listActivity, "downstorys",
				listActivity.cachedSongs);
		SongDownloader.start(listActivity, song);
		this.listActivity.adapter.notifyDataSetChanged();
	}
}
