/*
 * Runs ForgotPasswordActivity's get-code countdown: each what = 1 message adds one to
 * countdownSeconds and shows the seconds left, and at 60 it cancels task and timer and restores
 * the button's click, color and label.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.os.Handler;
import android.os.Message;

import com.jalrilin.pocketbaby.R;

class ForgotCountdownHandler extends Handler {

	final ForgotPasswordActivity activity;

	ForgotCountdownHandler(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.countdownSeconds < 60) {
				activity.countdownSeconds++;
				activity.getCodeButton.setText(60 - activity.countdownSeconds + "s后重新获取");
			}
			// Tested after the increment, so the tick that reaches 60 also resets the button.
			if (activity.countdownSeconds == 60) {
				if (activity.timer != null) {
					if (activity.countdownTask != null)
						activity.countdownTask.cancel();
					activity.timer.cancel();
				}
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setBackgroundColor(activity.getResources()
						.getColor(R.color.tf586b9));
				activity.getCodeButton.setText("获取验证码");
			}
		}
		super.handleMessage(msg);
	}
}
