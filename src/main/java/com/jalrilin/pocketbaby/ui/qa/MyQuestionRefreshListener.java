/*
 * Pages MyQuestionFragment's current tab: pull-down reloads page 1 and pull-up requests the next
 * one, and loadList reads both page and currentTab.
 */
package com.jalrilin.pocketbaby.ui.qa;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyQuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MyQuestionFragment fragment;

    MyQuestionRefreshListener( MyQuestionFragment fragment) {
        this.fragment = fragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.page = 1;
        fragment.loadList();
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request so loadList sends the new page number.
        fragment.page++;
        fragment.loadList();
    }
}
