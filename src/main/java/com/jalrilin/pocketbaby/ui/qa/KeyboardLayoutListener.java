/*
 * Watches layout passes of QaMainFragment's root layout to tell when the soft keyboard closes,
 * then hides the keyword panel and clears focus from the search box. The gap between the root
 * view's height and the layout's height is read as the keyboard height. keyboardHeight carries the
 * last gap from one call to the next, and -1 means no pass has been seen yet.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.jalrilin.pocketbaby.R;

class KeyboardLayoutListener implements OnGlobalLayoutListener {
    final QaMainFragment fragment;

    KeyboardLayoutListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        int heightDiff = fragment.rootLayout.getRootView().getHeight()
                - fragment.rootLayout.getHeight();
        Log.d("small", heightDiff + "==" + fragment.activity.getResources().getDimension(
                R.dimen.dim400));
        // 高度差变化且不超过 dim400 时视为软键盘已收起
        if (fragment.keyboardHeight != -1
                && fragment.keyboardHeight != heightDiff
                && !(heightDiff > fragment.activity.getResources().getDimension(
                        R.dimen.dim400))) {
            fragment.keywordPanel.setVisibility(View.GONE);
            fragment.searchEdit.clearFocus();
        }
        // Saved on every pass so the next pass compares against this one; the first pass only
        // records it, because keyboardHeight starts at -1.
        fragment.keyboardHeight = heightDiff;
    }
}
