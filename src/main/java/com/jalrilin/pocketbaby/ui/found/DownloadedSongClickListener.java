package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class DownloadedSongClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DownloadedSongListActivyt activity;


    DownloadedSongClickListener(DownloadedSongListActivyt downloadedsonglistactivyt) {
        activity = downloadedsonglistactivyt;
    }

    /**
     * Saves the whole list and the tapped index under "playedlist" for the player. No header
     * offset is applied here, unlike the story list.
     */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        NowPlayingObj nowplayingobj = new NowPlayingObj();
        nowplayingobj.setPlayLocation(i);
        nowplayingobj.setPlayType("1");
        nowplayingobj.setMusictype(activity.type);
        nowplayingobj.setSongsStorysObj(activity.songs);
        PreferenceUtils.putObject(activity, "playedlist", nowplayingobj);
        activity.openActivity(SongsStoryDetailsActivity.class, "1");
    }
}
