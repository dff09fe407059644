/*
 * Pages SongsListActivity's pull-to-refresh list: down resets page to 1 and up advances it, then
 * loadSongList runs when sortType is "1" and loadBoardSongs runs otherwise.
 */
package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SongRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SongsListActivity activity;


    SongRefreshListener(SongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        if ("1".equals(activity.sortType))
            activity.loadSongList();
        else
            activity.loadBoardSongs();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page is raised before loading, so after page 1 the pull-up fetches page 2.
        activity.page++;
        if ("1".equals(activity.sortType))
            activity.loadSongList();
        else
            activity.loadBoardSongs();
    }
}
