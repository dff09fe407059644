/*
 * Drives paged reply loading for the question detail list. Pulling down resets pageNo to 1 and
 * reloads. Pulling up adds one to pageNo before loading, so page 1 becomes page 2.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final QuestionDetailActivity activity;
	
	QuestionDetailRefreshListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNo = 1;
		activity.loadReplies();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		++activity.pageNo;
		activity.loadReplies();
	}
}
