/*
 * Runs a friend search when the keyboard action fires. The trimmed input becomes searchContent,
 * paging restarts at 1, loadFriends runs and the keyboard is hidden.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.KeyEvent;
import android.widget.TextView;

class MyFriendsEditorActionListener implements TextView.OnEditorActionListener {
	
	final MyFriendsActivity activity;
	
	MyFriendsEditorActionListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.searchContent = activity.searchInput.getText().toString()
				.trim();
		activity.pageIndex = 1;
		activity.loadFriends();
		activity.hideKeyboard();
		// Returning false leaves the event unconsumed, so the editor's default action handling
		// still runs.
		return false;
	}

}
