package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.http.SongDownloader;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class DownloadSongItemListener implements OnChildClickListener {

    final SongsListActivity activity;


    DownloadSongItemListener(SongsListActivity songslistactivity) {
        activity = songslistactivity;
    }

    /**
     * Appends to the saved "downsongs" list without checking for duplicates. The list is saved
     * before the download starts.
     */
    @Override
    public void onChildClick(View view, int i) {
        activity.cachedSongs = (ArrayList)PreferenceUtils.getObject(activity, "downsongs");
        if (activity.cachedSongs == null || activity.cachedSongs.isEmpty())
            activity.cachedSongs = new ArrayList();
        SongsListObj songslistobj = activity.songs.get(i);
        // Music type "0" marks the item as a song.
        songslistobj.setMusictype("0");
        activity.cachedSongs.add(songslistobj);
        PreferenceUtils.putObject(activity, "downsongs", activity.cachedSongs);
        SongDownloader.start(activity, songslistobj);
        activity.adapter.notifyDataSetChanged();
    }
}
