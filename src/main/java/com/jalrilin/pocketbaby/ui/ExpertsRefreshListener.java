/*
 * Pages the expert advice list. Pull-down starts over: page 1, an empty lastId and today's date as
 * reqDate. Pull-up only increments page. Both then call loadAdvise after the host's fields are
 * updated.
 */
package com.jalrilin.pocketbaby.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

class ExpertsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final ExpertsAdviseActivity host;

    ExpertsRefreshListener(ExpertsAdviseActivity host) {
        this.host = host;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        host.page = 1;
        host.lastId = "";
        host.reqDate = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd"); // 设置日期
        host.loadAdvise();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        host.page++;
        host.loadAdvise();
    }
}
