/*
 * Pages the collected articles: pulling down resets collectPage to 1 and pulling up increments it.
 * loadCollects then runs with that page.
 */
package com.jalrilin.pocketbaby.ui.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonalCollectRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final PersonalCollectActivity activity;
	
	PersonalCollectRefreshListener(PersonalCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.collectPage = 1;
		activity.loadCollects();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.collectPage++;
		activity.loadCollects();
	}

}
