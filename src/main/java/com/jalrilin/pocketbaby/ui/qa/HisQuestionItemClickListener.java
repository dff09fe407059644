/*
 * Opens the detail screen for a tapped row in HisQuestionActivity's question list, passing the
 * matching QuestionObj after marking it with setIsapp("1").
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalrilin.pocketbaby.obj.QuestionObj;

class HisQuestionItemClickListener implements OnItemClickListener {
    final HisQuestionActivity activity;

    HisQuestionItemClickListener( HisQuestionActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are counted in position, so they are subtracted to get the index into
        // questions; with one header, position 1 becomes index 0.
        position = position
                - activity.questionList
                        .getRefreshableView().getHeaderViewsCount();
        QuestionObj obj = activity.questions.get(position);
        obj.setIsapp("1");
        activity.openActivity(QuestionDetailActivity.class, obj);
    }
}
