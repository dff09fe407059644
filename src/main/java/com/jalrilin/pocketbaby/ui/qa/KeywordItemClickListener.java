/*
 * Fills the search box with the tapped keyword from QaMainFragment.keywords and hides the keyword
 * panel; no search request is sent from here.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.text.Editable;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class KeywordItemClickListener implements OnItemClickListener {
    final QaMainFragment fragment;

    KeywordItemClickListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setText fires SearchTextWatcher, which copies the trimmed text into fragment.keyword.
        fragment.searchEdit.setText(fragment.keywords.get(position).getKeyword());
        Editable editable = fragment.searchEdit.getText();
        // Moves the cursor to the end of the new text so typing continues after the keyword.
        if (editable instanceof Spannable) {
            fragment.searchEdit.setSelection(editable.length());
        }
        fragment.keywordPanel.setVisibility(View.GONE);
    }
}
