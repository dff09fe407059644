package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SongRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SongsListActivity activity;


    SongRefreshListener(SongsListActivity songslistactivity) {
        activity = songslistactivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
        activity.page = 1;
        // sortType "1" reloads the searchable list; any other value reloads the board.
        if ("1".equals(activity.sortType))
            activity.loadSongList();
        else
            activity.loadBoardSongs();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
        activity.page++;
        if ("1".equals(activity.sortType))
            activity.loadSongList();
        else
            activity.loadBoardSongs();
    }
}
