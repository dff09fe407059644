/*
 * Resets a forgotten password through three server calls linked by result codes. The get-code
 * button validates the phone and sends code 2. Success starts a one-second Timer whose
 * CountdownTask posts to ForgotCountdownHandler; failure re-enables the button. The next button
 * validates every field and sends code 45 to check the verification code; success there sends code
 * 3 with the new password, and success of that finishes the screen. The phone, code and password
 * fields hold the values captured by the last click, and the later request methods read them from
 * there.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.util.DataUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码页面
 * 
 */
public class ForgotPasswordActivity extends BaseHttpActivity implements
		View.OnClickListener {
	private EditText phoneEdit, codeEdit, passwordEdit, repeatPasswordEdit;
	private TextView nextButton;
	TextView getCodeButton;

	private String phone = null;
	private String code = null;
	private String password = null;
	private String repeatPassword = null;

	/**
	 * Replaced on each successful code request and cancelled in onDestroy, so it schedules no
	 * further ticks after the activity is gone.
	 */
	Timer timer;
	CountdownTask countdownTask;
	/**
	 * Reset to 0 whenever a new countdown starts.
	 */
	int countdownSeconds = 0;

	/**
	 * CountdownTask runs on the Timer's own thread and only posts messages here; any view change
	 * for the countdown belongs to this handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ForgotCountdownHandler(this);

	public ForgotPasswordActivity() {
		super(R.layout.act_forgotpassword);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		leftText.setText("取消");
		leftText.setOnClickListener(this);
		titleText.setText("找回密码");
		phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
		codeEdit = (EditText) findViewById(R.id.et_code);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		repeatPasswordEdit = (EditText) findViewById(R.id.et_repeat_password);
		getCodeButton = (TextView) findViewById(R.id.tv_get_code);
		getCodeButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.tv_thirduser_next);
		nextButton.setOnClickListener(this);

	}

	@Override
	protected void initLogic() {

	}

	@Override
	public void onFailure(BaseModel model) {
		switch (model.getInfCode()) {

		// The button was disabled when the request was sent; a failure makes it clickable again so
		// the user can retry.
		case 2:
			// 忘记密码，发送验证码
			getCodeButton.setClickable(true);
			break;
		}
		super.onFailure(model);
	}

	@Override
	public void onSuccess(BaseModel model) {
		switch (model.getInfCode()) {
		case 2:
			showToast(model.getError_msg());
			// An earlier countdown is stopped first. A TimerTask cannot be scheduled twice, so a
			// fresh task and Timer are made for each successful request.
			if (timer != null) {
				if (countdownTask != null) {
					countdownTask.cancel();
				}
				timer.cancel();
			}
			timer = new Timer();
			countdownTask = new CountdownTask();
			countdownSeconds = 0;
			getCodeButton.setClickable(false);
			getCodeButton.setBackgroundColor(getResources().getColor(
					R.color.ta3a3a3));
			// The first tick runs at once, then one every 1000 ms.
			timer.schedule(countdownTask, 0, 1000);
			break;

		case 3:
			// 忘记密码请求
			showToast("更改成功");
			finish();
			break;

		// Code 45 is the verification-code check. Only on its success is the new password
		// submitted, using the fields captured by the click that started the check, even if the
		// inputs changed since.
		case 45:
			submitNewPassword();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further countdown ticks so none are posted after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 请求发送手机验证码, 忘记密码
	 */
	private void requestVerificationCode() {
		HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 2,
				false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "sendMobileVerificationCode");
		params.put("mobile", phone);
		// requesttype "2" is sent with all three calls of this flow.
		params.put("requesttype", "2");
		task.execute(params);
	}

	/**
	 * 提交新密码, 忘记密码
	 */
	private void submitNewPassword() {
		HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 3,
				false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "forgetPSWD");
		params.put("mobile", phone);
		params.put("verificationcode", code);
		// The device token is the stored "imei" preference, not read from the phone here.
		params.put("devicetoken", PreferenceUtils.getString2(this, "imei"));
		params.put("requesttype", "2");
		params.put("userpswd", password);
		// Both values are sent even though onClick already required them to be equal.
		params.put("userpswd1", repeatPassword);
		task.execute(params);
	}

	/**
	 * 验证校验码是否正确
	 */
	public void checkVerificationCode() {
		HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 45,
				false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "checkVerificationCode");
		params.put("mobile", phone);
		params.put("requesttype", "2");
		params.put("verificationcode", code);
		task.execute(params);
	}

	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only sends message 1 to handler instead
			// of touching views.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays 0 when the password is empty, but that case is rejected before the length check
		// reads it.
		int passwordLen = 0;
		switch (v.getId()) {
		case R.id.tv_left:
			/* 取消按钮 */
			hideKeyboard();
			finish();
			break;

		case R.id.tv_get_code:
			/* 获取验证码 */
			hideKeyboard();
			// Trimmed, so surrounding spaces do not count toward the 11 characters. A 10-digit
			// entry, or 11 characters that fail DataUtils.isNumeric, gets the error toast.
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
			} else {
				/* 先判断手机号是否输入正确，然后获取验证码 */
				if (!DataUtils.isNumeric(phone) || phone.length() != 11) {
					/* 手机号输入错误 */
					showToast("请输入正确的手机号码");
				} else {
					requestVerificationCode();
					// Disabled until the request answers. Success keeps it disabled while the
					// countdown runs; failure re-enables it in onFailure.
					getCodeButton.setClickable(false);
				}
			}
			break;

		case R.id.tv_thirduser_next:
			/* 提交资料 */
			hideKeyboard();
			phone = phoneEdit.getText().toString().trim();
			code = codeEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			repeatPassword = repeatPasswordEdit.getText().toString().trim();

			if (!TextUtils.isEmpty(password)) {
				passwordLen = password.length();
			}
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
			} else {
				if (!DataUtils.isNumeric(phone) || phone.length() != 11) {
					/* 手机号输入错误 */
					showToast("请输入正确的手机号码");
				} else {
					if (TextUtils.isEmpty(code)) {
						showToast("请输入验证码");
					} else if (TextUtils.isEmpty(code)) {
						showToast("请输入验证码");
					} else if (TextUtils.isEmpty(password)) {
						showToast("请输入密码");
					} else {
						// Length is counted after trimming: 5 characters is rejected, 6 and 16
						// pass, and 17 is rejected.
						if (passwordLen < 6 || passwordLen > 16) {
							showToast("请输入6-16位密码");
						} else {
							if (!password.equals(repeatPassword)) {
								showToast("两次密码不一样");
							} else {
								// Passing every check only starts the code check (45); the
								// password is sent later, from onSuccess.
								checkVerificationCode();
							}
						}
					}
				}
			}
			break;
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(repeatPasswordEdit.getWindowToken(), 0);
	}
}
