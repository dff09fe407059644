package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class SongItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SongsListActivity activity;


    SongItemClickListener(SongsListActivity songslistactivity) {
        activity = songslistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        NowPlayingObj nowplayingobj = new NowPlayingObj();
        // Subtracts 1 because PullToRefreshListView counts its header row as position 0.
        nowplayingobj.setPlayLocation(i - 1);
        nowplayingobj.setMusictype("0");
        nowplayingobj.setPlayType("0");
        nowplayingobj.setSongsStorysObj(activity.songs);
        PreferenceUtils.putObject(activity, "playedlist", nowplayingobj);
        activity.openActivityForResult(SongsStoryDetailsActivity.class, "1", Integer.valueOf(1));
    }
}
