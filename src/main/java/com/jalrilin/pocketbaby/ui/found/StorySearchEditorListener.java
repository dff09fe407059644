package com.jalrilin.pocketbaby.ui.found;

import android.view.KeyEvent;
import android.widget.TextView;

class StorySearchEditorListener implements TextView.OnEditorActionListener {

	final StorysListActivity listActivity;

	StorySearchEditorListener(StorysListActivity x) {
		listActivity = x;
	}

	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		listActivity.hideKeyboard();
		this.listActivity.page = 1;
		this.listActivity.searchContent = this.listActivity.searchEdit.getText()
				.toString().trim();
		this.listActivity.loadStories();
		return false;
	}
}
