/*
 * Pages the friend list using the search box's current text. Pulling down restarts at page 1 and
 * pulling up moves to the next page. Both refresh searchContent from the trimmed input, load
 * friends and hide the keyboard.
 */
package com.jalrilin.pocketbaby.ui.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyFriendsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final MyFriendsActivity activity;
	
	MyFriendsRefreshListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.pageIndex = 1;
		// The input is read again on each pull, so text typed without pressing the action key
		// still applies.
		activity.searchContent = activity.searchInput.getText().toString()
				.trim();
		activity.loadFriends();
		activity.hideKeyboard();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.pageIndex++;
		activity.searchContent = activity.searchInput.getText().toString()
				.trim();
		activity.loadFriends();
		activity.hideKeyboard();
	}

}
