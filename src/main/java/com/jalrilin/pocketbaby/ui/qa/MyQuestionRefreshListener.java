package com.jalrilin.pocketbaby.ui.qa;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyQuestionRefreshListener implements PullToRefreshBase.f {
    final MyQuestionActivity fragment;

    MyQuestionRefreshListener( MyQuestionActivity myquestionactivity) {
        fragment = myquestionactivity;
    }

    /**
     * Pull-down reloads page 1 of the current tab; pull-up increments the shared page and loads
     * it.
     */
    public void a(PullToRefreshBase pulltorefreshbase) {
        fragment.page = 1;
        fragment.loadList();
    }

    public void b(PullToRefreshBase pulltorefreshbase) {
        fragment.page++;
        fragment.loadList();
    }
}
