package com.jalrilin.pocketbaby.ui.qa;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps QaMainFragment.keyword equal to the trimmed search box text on each change and toggles the
 * keyword panel. The panel is shown when the box is empty and suggestions exist, and hidden once
 * any text is typed.
 */
class SearchTextWatcher implements TextWatcher {
    final QaMainFragment fragment;

    SearchTextWatcher( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.keyword = fragment.searchEdit.getText().toString().trim();
        // When the box is empty but no suggestions exist, the panel is left as it was.
        if (fragment.keyword == null || fragment.keyword.length() == 0) {
            if (fragment.keywords != null && !fragment.keywords.isEmpty())
                fragment.keywordPanel.setVisibility(View.VISIBLE);
        } else {
            fragment.keywordPanel.setVisibility(View.GONE);
        }
    }
}
