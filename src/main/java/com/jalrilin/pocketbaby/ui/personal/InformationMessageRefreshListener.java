/*
 * Pages InformationActivity's message list: pulling down sets messagePage to 1 and pulling up
 * increments it. Both then call loadMessageList with that page already in place.
 */
package com.jalrilin.pocketbaby.ui.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InformationMessageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final InformationActivity activity;
	
	InformationMessageRefreshListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.messagePage = 1;
		activity.loadMessageList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.messagePage++;
		activity.loadMessageList();
	}

}
