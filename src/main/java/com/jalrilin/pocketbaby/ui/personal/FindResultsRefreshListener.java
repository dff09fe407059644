/*
 * Pages the find-results list: pulling down resets activity.page to 1 and pulling up advances it.
 * Each gesture then calls loadResults, so the page must be set before the load.
 */
package com.jalrilin.pocketbaby.ui.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindResultsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final FindResultsActivity activity;
	
	FindResultsRefreshListener(FindResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.page = 1;
		activity.loadResults();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.page++;
		activity.loadResults();
	}

}
