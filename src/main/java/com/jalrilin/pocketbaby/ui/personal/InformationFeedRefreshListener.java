/*
 * Pages InformationActivity's dynamic feed: pulling down resets dynamicPage to 1 and pulling up
 * increments it. Each gesture then calls loadDynamicList with that page already set.
 */
package com.jalrilin.pocketbaby.ui.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InformationFeedRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final InformationActivity activity;
	
	InformationFeedRefreshListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.dynamicPage = 1;
		activity.loadDynamicList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.dynamicPage++;
		activity.loadDynamicList();
	}

}
