/*
 * Pages CommentActivity's pull-to-refresh list: pulling down resets the activity's page counter to
 * 1, pulling up advances it, and both then reload through loadComments.
 */
package com.jalrilin.pocketbaby.ui.found;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final CommentActivity activity;


    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        activity.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.page++;
        activity.loadComments();
    }
}
