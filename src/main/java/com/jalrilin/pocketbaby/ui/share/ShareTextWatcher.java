/*
 * Keeps ShareMsgActivity's characters-left counter in step with its editor by moving the count by
 * each change in text length.
 */
package com.jalrilin.pocketbaby.ui.share;

import android.text.Editable;
import android.text.TextWatcher;

class ShareTextWatcher implements TextWatcher {

	final ShareMsgActivity activity;

	ShareTextWatcher(ShareMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both branches subtract the growth: going from 10 to 13 characters lowers the count by 3,
		// and going back to 8 raises it by 5.
		int newLength = s.length();
		if (newLength > activity.lastLength) {
			activity.remainingLength -= newLength - activity.lastLength;
		} else {
			activity.remainingLength += activity.lastLength - newLength;
		}
		activity.lastLength = newLength;
		activity.lengthCounter.setText("" + activity.remainingLength);
	}

}
