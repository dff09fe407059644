/*
 * Inserts the tapped emoji into the comment box as a span, using the fragment's package-visible
 * input field.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;
import com.jalrilin.pocketbaby.util.EmojiSpanFactory;

class PhizClickListener implements OnNestedItemClickListener {

    final CommentInputFragment fragment;

    PhizClickListener(final CommentInputFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Flattens the page and index into one emoji number; for example, page 1, index 3 gives 27.
     */
    @Override
    public void onNestedItemClick(final View view, final int page, final int index) {
        // 24 emoji per page
        this.fragment.commentInput.append(EmojiSpanFactory.createEmojiSpan(this.fragment.activity, page * 24 + index, this.fragment.commentInput));
    }
}
