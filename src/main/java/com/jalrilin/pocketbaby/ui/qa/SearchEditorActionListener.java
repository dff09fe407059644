/*
 * Runs a search when the keyboard's action key is pressed in the search box: it resets to page 1,
 * takes the trimmed keyword, reloads and then hides the keyboard.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {
    final QaMainFragment fragment;

    SearchEditorActionListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.page = 1;
        fragment.keyword = fragment.searchEdit.getText().toString().trim();
        fragment.loadQuestions();
        fragment.hideKeyboard();
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
