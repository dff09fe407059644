package com.jalrilin.pocketbaby.ui.qa;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PutQuestionBlankTouchListener implements View.OnTouchListener {

	final PutQuestionActivity activity;

	PutQuestionBlankTouchListener(PutQuestionActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touching the blank area closes an open emoji panel.
		if (activity.phizVisible) {
			activity.phizPanel.setVisibility(View.GONE);
			activity.smileIcon.setSelected(false);
			activity.phizVisible = !activity.phizVisible;
		}
		// Returning false leaves the event unconsumed for normal handling.
		return false;
	}
}
