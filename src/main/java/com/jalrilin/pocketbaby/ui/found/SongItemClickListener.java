/*
 * Starts playback from SongsListActivity by saving a NowPlayingObj under "playedlist" with the
 * full song list, music type "0" and play type "0". It then opens SongsStoryDetailsActivity for a
 * result.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class SongItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SongsListActivity activity;


    SongItemClickListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        NowPlayingObj nowPlaying = new NowPlayingObj();
        // The list position is one ahead of the song index, so tapping position 3 plays songs
        // index 2.
        nowPlaying.setPlayLocation(position - 1);
        nowPlaying.setMusictype("0");
        nowPlaying.setPlayType("0");
        nowPlaying.setSongsStorysObj(activity.songs);
        PreferenceUtils.putObject(activity, "playedlist", nowPlaying);
        activity.openActivityForResult(SongsStoryDetailsActivity.class, "1", 1);
    }
}
