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
        ((SongsListActivity)activity).cachedSongs = (ArrayList)PreferenceUtils.getObject(activity, "downsongs");
        if (((SongsListActivity)activity).cachedSongs == null || ((SongsListActivity)activity).cachedSongs.isEmpty())
            ((SongsListActivity)activity).cachedSongs = new ArrayList();
        SongsListObj songslistobj = (SongsListObj) ((SongsListActivity)activity).songs.get(i);
        // Music type "0" marks the item as a song.
        songslistobj.setMusictype("0");
        ((SongsListActivity)activity).cachedSongs.add(songslistobj);
        PreferenceUtils.putObject(activity, "downsongs", ((SongsListActivity)activity).cachedSongs);
        SongDownloader.start(activity, songslistobj);
        ((SongsListActivity)activity).adapter.notifyDataSetChanged();
    }
}
