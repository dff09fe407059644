package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoryRefreshListener implements PullToRefreshBase.f {

	final StorysListActivity listActivity;

	StoryRefreshListener(StorysListActivity x) {
		listActivity = x;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		listActivity.page = 1;
		listActivity.loadStories();
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		// The page is advanced before loading, so the request asks for the next page.
		listActivity.page++;
		listActivity.loadStories();
	}
}
