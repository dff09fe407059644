/*
 * Reloads the story list on click: all stories for mode "0", top stories otherwise. Unlike
 * pull-down refresh, it leaves the page unchanged.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

class StoryActionListener implements View.OnClickListener {

	final StorysListActivity listActivity;

	StoryActionListener(StorysListActivity listActivity) {
		this.listActivity = listActivity;
	}

	@Override
	public void onClick(View v) {
		if ("0".equals(listActivity.mode)) {
			listActivity.loadStories();
		} else {
			listActivity.loadTopStories();
		}
	}
}
