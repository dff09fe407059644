/*
 * Pages HisQuestionActivity's list: pull-down reloads from page 1 and pull-up moves to the next
 * page, and loadQuestions then reads the page field.
 */
package com.jalrilin.pocketbaby.ui.qa;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HisQuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final HisQuestionActivity activity;

    HisQuestionRefreshListener( HisQuestionActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 1;
        activity.loadQuestions();
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request so loadQuestions sends the new page number.
        activity.page++;
        activity.loadQuestions();
    }
}
