/*
 * Counts down ThirdUserLoginActivity's getCodeView: its CountdownTask posts what = 1 once a
 * second, ticks 1 to 59 show 59 down to 1 seconds left, and tick 60 cancels task and timer and
 * re-enables the button with the get-code label.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.os.Handler;
import android.os.Message;

import com.jalrilin.pocketbaby.R;

class LoginCountdownHandler extends Handler {

	final ThirdUserLoginActivity activity;

	LoginCountdownHandler(ThirdUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.countdownSeconds < 60) {
				activity.countdownSeconds++;
				activity.getCodeView.setText(60 - activity.countdownSeconds + "s后重新获取");
			}
			if (activity.countdownSeconds == 60) {
				if (activity.timer != null) {
					if (activity.countdownTask != null)
						activity.countdownTask.cancel();
					activity.timer.cancel();
				}
				activity.getCodeView.setClickable(true);
				activity.getCodeView.setBackgroundColor(activity.getResources().getColor(R.color.tf586b9));
				activity.getCodeView.setText("获取验证码");
			}
		}
		super.handleMessage(msg);
	}
}
