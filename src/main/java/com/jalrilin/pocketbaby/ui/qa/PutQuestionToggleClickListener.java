/*
 * Switches between the soft keyboard and the emoji panel when the smile icon is tapped.
 * phizVisible is flipped after every tap so it tracks whether the panel is shown.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PutQuestionToggleClickListener implements View.OnClickListener {
	
	final PutQuestionActivity activity;
	final InputMethodManager inputMethodManager;
	
	PutQuestionToggleClickListener(PutQuestionActivity activity, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.phizVisible) {
			// Closing the panel toggles the soft keyboard back. Opening it hides the keyboard
			// first and marks the first page label as selected.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			activity.phizPanel.setVisibility(View.GONE);
			activity.smileIcon.setSelected(false);
		} else {
			activity.hideKeyboard();
			activity.phizPanel.setVisibility(View.VISIBLE);
			activity.smileIcon.setSelected(true);
			activity.firstPageText.setSelected(true);
		}
		activity.phizVisible = !activity.phizVisible;
	}
}
