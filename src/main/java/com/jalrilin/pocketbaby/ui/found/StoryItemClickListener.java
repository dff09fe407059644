/*
 * Opening a story row saves a now-playing record under "playedlist", marked as a story list and
 * carrying the whole song list. It then opens the details screen for a result.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class StoryItemClickListener implements AdapterView.OnItemClickListener {

	final StorysListActivity listActivity;

	StoryItemClickListener(StorysListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NowPlayingObj nowPlaying = new NowPlayingObj();
		// Row positions are one ahead of the songs indexes, so tapping row 3 stores play location
		// 2.
		nowPlaying.setPlayLocation(position - 1);
		nowPlaying.setMusictype("1");
		nowPlaying.setPlayType("0");
		nowPlaying.setSongsStorysObj(listActivity.songs);
		PreferenceUtils.putObject(listActivity, "playedlist", nowPlaying);
		listActivity.openActivityForResult(SongsStoryDetailsActivity.class,
				"1", 1);
	}
}
