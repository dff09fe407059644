/*
 * Pages the details comment list. Pull-down resets the host's shared page field to 1 and pull-up
 * increments it; each sets page before calling loadComments, so the reload sees the new value.
 */
package com.jalrilin.pocketbaby.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DetailsTodayActivity host;

    DetailsRefreshListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        host.page = 1;
        host.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        host.page++;
        host.loadComments();
    }
}
