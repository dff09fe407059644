package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final StorysListActivity listActivity;

	StoryRefreshListener(StorysListActivity x) {
		listActivity = x;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		listActivity.page = 1;
		listActivity.loadStories();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page is advanced before loading, so the request asks for the next page.
		listActivity.page++;
		listActivity.loadStories();
	}
}
