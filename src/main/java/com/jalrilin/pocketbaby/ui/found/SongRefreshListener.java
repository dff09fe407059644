package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SongRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SongsListActivity activity;


    SongRefreshListener(SongsListActivity songslistactivity) {
        activity = songslistactivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
        ((SongsListActivity)activity).page = 1;
        // sortType "1" reloads the searchable list; any other value reloads the board.
        if ("1".equals(((SongsListActivity)activity).sortType))
            ((SongsListActivity)activity).loadSongList();
        else
            ((SongsListActivity)activity).loadBoardSongs();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
        ((SongsListActivity)activity).page++;
        if ("1".equals(((SongsListActivity)activity).sortType))
            ((SongsListActivity)activity).loadSongList();
        else
            ((SongsListActivity)activity).loadBoardSongs();
    }
}
