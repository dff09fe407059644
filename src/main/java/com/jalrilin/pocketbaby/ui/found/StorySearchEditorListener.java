/*
 * Runs a story search when the keyboard action key is pressed. It hides the keyboard, stores the
 * trimmed text as the query, restarts at page 1 and reloads.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.KeyEvent;
import android.widget.TextView;

class StorySearchEditorListener implements TextView.OnEditorActionListener {

	final StorysListActivity listActivity;

	StorySearchEditorListener(StorysListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		listActivity.hideKeyboard();
		this.listActivity.page = 1;
		this.listActivity.searchContent = this.listActivity.searchEdit.getText()
				.toString().trim();
		// This is always the all-stories load, whatever the mode.
		this.listActivity.loadStories();
		return false;
	}
}
