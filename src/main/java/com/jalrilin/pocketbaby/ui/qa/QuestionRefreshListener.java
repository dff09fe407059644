package com.jalrilin.pocketbaby.ui.qa;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullDownToRefresh handles pull-down, which reloads page 1; onPullUpToRefresh handles pull-up, which loads the next page.
 */
class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final QaMainFragment fragment;

    QuestionRefreshListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.page = 1;
        fragment.loadQuestions();
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number is raised before the request and is not rolled back if the request
        // fails.
        fragment.page++;
        fragment.loadQuestions();
    }
}
