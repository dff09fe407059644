/*
 * Starts playback from the downloaded list by saving a NowPlayingObj under "playedlist": the whole
 * list, the tapped index, play type "1" and the activity's type. It then opens
 * SongsStoryDetailsActivity.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class DownloadedSongClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DownloadedSongListActivyt activity;


    DownloadedSongClickListener(DownloadedSongListActivyt activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        NowPlayingObj nowPlaying = new NowPlayingObj();
        // The row position is used as the index unchanged, unlike SongItemClickListener, which
        // subtracts one.
        nowPlaying.setPlayLocation(position);
        nowPlaying.setPlayType("1");
        nowPlaying.setMusictype(activity.type);
        nowPlaying.setSongsStorysObj(activity.songs);
        PreferenceUtils.putObject(activity, "playedlist", nowPlaying);
        activity.openActivity(SongsStoryDetailsActivity.class, "1");
    }
}
