package com.jalrilin.pocketbaby.ui.qa;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final MyQuestionActivity fragment;

    QuestionListRefreshListener(MyQuestionActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always restarts paging at page 1.
        fragment.page = 1;
        fragment.loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull-up advances the page number before loading, so each pull asks for the next page.
        fragment.page++;
        fragment.loadList();
    }
}
