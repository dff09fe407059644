/*
 * Opens the detail screen for an answer tapped in the fragment's pull-to-refresh list. The
 * question object is marked with isapp "1" before it is handed to QuestionDetailActivity.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.QuestionObj;

class MyAnswerItemClickListener implements AdapterView.OnItemClickListener {

    final MyQuestionFragment fragment;

    MyAnswerItemClickListener(MyQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so the header count is subtracted. With one header,
        // tapping position 3 reads answers index 2.
        int realPosition = position - fragment.answerListView.getRefreshableView().getHeaderViewsCount();
        QuestionObj object = fragment.answers.get(realPosition);
        object.setIsapp("1");
        fragment.openActivity(QuestionDetailActivity.class, object);
    }
}
