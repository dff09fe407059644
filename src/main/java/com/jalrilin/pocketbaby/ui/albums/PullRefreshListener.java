/*
 * Connects the list's two pull gestures to paging: pull-down resets page to 1 so the response
 * replaces the list, and pull-up advances page so the response is appended.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AlbumsFragment owner;

    PullRefreshListener(AlbumsFragment owner) {
        this.owner = owner;
    }

    // 下拉：重新加载第一页
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.page = 1;
        owner.loadData();
    }

    // 上拉：加载下一页
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If this page fails, onFailure undoes this increment.
        owner.page++;
        owner.loadData();
    }
}
