package com.jalrilin.pocketbaby.ui.qa;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * a() handles pull-down, which reloads page 1; b() handles pull-up, which loads the next page.
 */
class QuestionRefreshListener implements PullToRefreshBase.f {
    final QaMainActivity fragment;

    QuestionRefreshListener( QaMainActivity qamainactivity) {
        fragment = qamainactivity;
    }

    public void a(PullToRefreshBase pulltorefreshbase) {
        fragment.page = 1;
        fragment.loadQuestions();
    }

    public void b(PullToRefreshBase pulltorefreshbase) {
        // The page number is raised before the request and is not rolled back if the request
        // fails.
        fragment.page++;
        fragment.loadQuestions();
    }
}
