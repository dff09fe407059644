/*
 * Retries on tap, calling loadSongList when requestType is "0" and loadBoardSongs otherwise; page
 * is left as it is, so the same page is asked for again.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

class SongRetryClickListener implements android.view.View.OnClickListener {

    final SongsListActivity activity;


    SongRetryClickListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ("0".equals(activity.requestType))
            activity.loadSongList();
        else
            activity.loadBoardSongs();
    }
}
