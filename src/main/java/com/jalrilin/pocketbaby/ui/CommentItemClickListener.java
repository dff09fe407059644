/*
 * Turns a tap on a comment row into a reply target in the host's comment input fragment, using the
 * replied-to name as the hint.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final DetailsTodayActivity activity;

    CommentItemClickListener(DetailsTodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 评论
        if (position < 2) {
            return;
        }
        String hint = "\u56de\u590d" + activity.comments.get(position - 2).getBabyaname();
        activity.commentFragment.setReplyTarget(hint, 0, position);
    }
}
