/*
 * Pull-to-refresh handler for the feedback chat list: pulling down increments pageNo before
 * loading, so the next page is requested, using the customer-service load when type is "1" and the
 * user-chat load otherwise; pulling up does nothing.
 */
package com.jalrilin.pocketbaby.ui.setting;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FeedbackRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final FeedbackActivity activity;

    FeedbackRefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.pageNo++;
        if ("1".equals(activity.type)) {
            activity.loadCustomerServiceChats();
        } else {
            activity.loadUserChats();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
