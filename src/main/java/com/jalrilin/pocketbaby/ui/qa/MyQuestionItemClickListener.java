package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalrilin.pocketbaby.obj.QuestionObj;

class MyQuestionItemClickListener implements OnItemClickListener {
    final MyQuestionActivity fragment;

    MyQuestionItemClickListener( MyQuestionActivity fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Header rows are subtracted so the position indexes questions; only the questions-tab
        // list uses this listener.
        i = i
                - fragment.questionListView
                        .getRefreshableView().getHeaderViewsCount();
        QuestionObj obj = fragment.questions.get(i);
        obj.setIsapp("1");
        fragment.openActivity(QuestionDetailActivity.class, obj);
    }
}
