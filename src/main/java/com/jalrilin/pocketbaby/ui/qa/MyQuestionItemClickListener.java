/*
 * Opens the detail screen for a tapped row in MyQuestionFragment's questions list, marking the
 * item with setIsapp("1") first; the answer list uses a different listener.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalrilin.pocketbaby.obj.QuestionObj;

class MyQuestionItemClickListener implements OnItemClickListener {
    final MyQuestionFragment fragment;

    MyQuestionItemClickListener( MyQuestionFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are counted in position, so subtracting them gives the index into questions;
        // with one header, position 1 maps to index 0.
        position = position
                - fragment.questionListView
                        .getRefreshableView().getHeaderViewsCount();
        QuestionObj obj = fragment.questions.get(position);
        obj.setIsapp("1");
        fragment.openActivity(QuestionDetailActivity.class, obj);
    }
}
