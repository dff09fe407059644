/*
 * Starts a download from SongsListActivity's list: the tapped song gets music type "0", is
 * appended to the record saved under "downsongs", which is written back, and is handed to
 * SongDownloader before the adapter redraws.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.http.SongDownloader;
import com.jalrilin.pocketbaby.obj.SongsListObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class DownloadSongItemListener implements OnChildClickListener {

    final SongsListActivity activity;


    DownloadSongItemListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildClick(View view, int position) {
        // The record is reloaded on each tap so entries saved elsewhere are kept; a missing or
        // empty record starts a new list, and a song tapped twice is added twice.
        activity.cachedSongs = (ArrayList)PreferenceUtils.getObject(activity, "downsongs");
        if (activity.cachedSongs == null || activity.cachedSongs.isEmpty())
            activity.cachedSongs = new ArrayList();
        SongsListObj song = activity.songs.get(position);
        song.setMusictype("0");
        activity.cachedSongs.add(song);
        PreferenceUtils.putObject(activity, "downsongs", activity.cachedSongs);
        SongDownloader.start(activity, song);
        activity.adapter.notifyDataSetChanged();
    }
}
