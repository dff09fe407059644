package com.jalrilin.pocketbaby.ui.albums;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Drives paging for the fragment. Both directions reuse loadData, so the current listType decides
 * which feed is fetched.
 */
class PullRefreshListener implements PullToRefreshBase.f<ListView> {
    final AlbumsFragment owner;

    PullRefreshListener(AlbumsFragment owner) {
        this.owner = owner;
    }

    // 下拉：重新加载第一页
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        owner.page = 1;
        owner.loadData();
    }

    // 上拉：加载下一页
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // If this page fails, onPreResult undoes this increment.
        owner.page++;
        owner.loadData();
    }
}
