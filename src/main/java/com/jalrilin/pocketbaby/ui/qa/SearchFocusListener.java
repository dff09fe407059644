/*
 * Shows the keyword panel when the search box gains focus while empty and suggestions exist, and
 * hides it otherwise, including when focus is lost.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

class SearchFocusListener implements OnFocusChangeListener {
    final QaMainFragment fragment;

    SearchFocusListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Like SearchTextWatcher, this keeps fragment.keyword equal to the trimmed box text.
            fragment.keyword = fragment.searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(fragment.keyword)) {
                // With no suggestions loaded, a toast appears instead of an empty panel.
                if (fragment.keywords != null && !fragment.keywords.isEmpty())
                    fragment.keywordPanel.setVisibility(View.VISIBLE);
                else
                    fragment.showToast("关键字列表为空");
            } else {
                fragment.keywordPanel.setVisibility(View.GONE);
            }
        } else {
            fragment.keywordPanel.setVisibility(View.GONE);
            fragment.searchEdit.clearFocus();
        }
    }
}
