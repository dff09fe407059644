/*
 * Opens the detail screen for a tapped row of QaMainFragment's question list, marks the item with
 * setIsapp("1") and counts the tap in clickCount.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalrilin.pocketbaby.obj.QuestionObj;

class QuestionItemClickListener implements OnItemClickListener {
    final QaMainFragment fragment;

    QuestionItemClickListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count toward position, so subtracting them indexes questions; with one
        // header, position 3 maps to index 2.
        position = position
                - fragment.questionListView
                        .getRefreshableView().getHeaderViewsCount();
        QuestionObj obj = fragment.questions.get(position);
        obj.setIsapp("1");
        fragment.clickCount++;
        fragment.openActivity(QuestionDetailActivity.class, obj);
    }
}
