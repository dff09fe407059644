/*
 * Closes the emoji panel whenever the watched view is touched, keeping phizVisible and the smile
 * icon state in step with the panel.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PutQuestionTouchListener implements View.OnTouchListener {
	
	final PutQuestionActivity activity;
	
	PutQuestionTouchListener(PutQuestionActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.phizVisible) {
			activity.phizPanel.setVisibility(View.GONE);
			activity.smileIcon.setSelected(false);
			activity.phizVisible = !activity.phizVisible;
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
