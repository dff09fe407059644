/*
 * Pages the home list. Pull-down resets page to 1 and clears lastId; pull-up increments page. Both
 * call requestHomeList(false) after updating those shared fields on the fragment.
 */
package com.jalrilin.pocketbaby.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final DiscoverFragment host;

    HomeRefreshListener(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        host.page = 1;
        host.lastId = "";
        host.requestHomeList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        host.page++;
        host.requestHomeList(false);
    }
}
