/*
 * Pages SourceActivity's read list. Pull-down resets page to 1 and pull-up increments it. Both
 * then reload by source when sourceDetails has type "1", and by tag for any other type, including
 * null.
 */
package com.jalrilin.pocketbaby.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SourceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SourceActivity host;

    SourceRefreshListener(SourceActivity host) {
        this.host = host;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        host.page = 1;
        if ("1".equals(host.sourceDetails.getType())) {
            host.loadReadListBySource();
        } else {
            host.loadReadListByTag();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        host.page++;
        if ("1".equals(host.sourceDetails.getType())) {
            host.loadReadListBySource();
        } else {
            host.loadReadListByTag();
        }
    }
}
