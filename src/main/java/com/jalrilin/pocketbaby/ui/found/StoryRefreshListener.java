/*
 * Pages the story list from pull gestures. Pulling down restarts at page 1, pulling up asks for
 * the next page, and each loads all or top stories by mode.
 */
package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final StorysListActivity listActivity;

	StoryRefreshListener(StorysListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		listActivity.page = 1;
		// Mode "0" reloads all stories; any other mode reloads the top list.
		if ("0".equals(listActivity.mode))
			listActivity.loadStories();
		else
			listActivity.loadTopStories();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page is raised before loading, so a pull up from page 2 requests page 3.
		listActivity.page++;
		if ("0".equals(listActivity.mode))
			listActivity.loadStories();
		else
			listActivity.loadTopStories();
	}
}
