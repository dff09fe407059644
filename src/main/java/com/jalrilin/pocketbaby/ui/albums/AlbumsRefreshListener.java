package com.jalrilin.pocketbaby.ui.albums;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads from page 1; pull-up requests the next page, and onFailure rolls it back if that
 * request fails.
 */
class AlbumsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final AlbumsListFragment owner;

	AlbumsRefreshListener(AlbumsListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.page = 1;
		owner.loadByMode();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.page++;
		owner.loadByMode();
	}
	
}
