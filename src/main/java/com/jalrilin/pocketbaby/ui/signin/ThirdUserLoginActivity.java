/*
 * Registration screen for a third-party login user with no account: the user enters a phone
 * number, requests an SMS code, then enters the code and a 6 to 16 character password and, once
 * the server accepts the code, moves on to PerfectInformationActivity. Requests go through
 * HttpTask, and the request id (2 to send, 45 to check) picks the branch in onSuccess and
 * onFailure. A successful send starts a Timer whose CountdownTask posts a message each second to
 * LoginCountdownHandler, which counts countdownSeconds up to 60 and then re-enables getCodeView.
 * Leaving by cancel or back first clears the three platforms' stored authorizations.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.util.DataUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第三方登录后，若无账号时需创建新账号
 */
public class ThirdUserLoginActivity extends BaseHttpActivity implements View.OnClickListener {

	private TextView agreementView, hasAccountView, nextView;
	private EditText phoneEdit, passwordEdit, codeEdit;
	/**
	 * Package-private, like the countdown fields below, so LoginCountdownHandler can update and
	 * reset it.
	 */
	TextView getCodeView;
	private CheckBox agreeBox;
	/** 通过某一第三方返回的数据 */
	private TempObj tempObj;
	/** 当前可销毁的Activity */
	public static ThirdUserLoginActivity instance = null;

	/** 倒计时控制变量 */
	Timer timer;
	CountdownTask countdownTask;
	/**
	 * Ticks since the last successful send, from 0 to 60; the button shows 60 minus this.
	 */
	int countdownSeconds = 0;
	/**
	 * Created along with the activity, so it uses that thread's looper and the timer thread's
	 * messages update the button there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LoginCountdownHandler(this);

	/** 注册信息 */
	private String phone = null, password = null, verifyCode = null;

	public ThirdUserLoginActivity() {
		super(R.layout.act_thirduser_login);
	}

	@Override
	protected void initData() {
		// The caller must put a TempObj under "data"; initLogic and the tv_has click read it
		// without a null check.
		tempObj = (TempObj) getIntent().getSerializableExtra("data");
		instance = this;
	}

	@Override
	protected void initViews() {
		leftText.setText("取消");
		leftText.setOnClickListener(this);
		titleText.setText("注册");

		agreementView = (TextView) findViewById(R.id.tv_agreement);
		agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementView.setOnClickListener(this);

		hasAccountView = (TextView) findViewById(R.id.tv_has);
		hasAccountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hasAccountView.setOnClickListener(this);

		nextView = (TextView) findViewById(R.id.tv_thirduser_next);
		nextView.setOnClickListener(this);

		getCodeView = (TextView) findViewById(R.id.tv_get_code);
		getCodeView.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		codeEdit = (EditText) findViewById(R.id.et_code);

		agreeBox = (CheckBox) findViewById(R.id.cb_service);
		agreeBox.setChecked(true);
	}

	@Override
	protected void initLogic() {
		// The same type check decides what a tap on tv_has does in onClick.
		if ("1".equals(tempObj.getType()))
			hasAccountView.setText("绑定已有帐号");
		else
			hasAccountView.setText("已有账号，点击登录");
	}

	@Override
	public void onSuccess(BaseModel bm) {
		switch (bm.getInfCode()) {
		case 2:
			// 验证码发送成功，开始倒计时
			showToast("发送成功");
			// Stop any earlier countdown before replacing it, so two tasks never advance the
			// shared counter twice per second.
			if (timer != null) {
				if (countdownTask != null)
					countdownTask.cancel();
				timer.cancel();
			}
			timer = new Timer();
			countdownTask = new CountdownTask();
			countdownSeconds = 0;
			// Stays unclickable until the handler reaches 60 ticks.
			getCodeView.setClickable(false);
			getCodeView.setBackgroundColor(getResources().getColor(R.color.ta3a3a3));
			// No initial delay: the first tick runs at once and shows 59 seconds left.
			timer.schedule(countdownTask, 0, 1000);
			break;
		// Code 45 is the request id used by checkVerificationCode, and the server has accepted the
		// code. The password is sent twice as password and confirmation.
		case 45:
			// 验证码校验通过，进入完善用户信息页面
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", phone);
			map.put("userpswd", password);
			map.put("userpswd1", password);
			map.put("verificationcode", verifyCode);
			map.put("babysex", "-1");
			map.put("distinction", "1");
			// Request code 1 is the one onActivityResult waits for.
			openActivityForResult(PerfectInformationActivity.class, map, 1);
			break;
		}
	}

	@Override
	public void onFailure(BaseModel bm) {
		// 发送验证码失败时恢复按钮
		switch (bm.getInfCode()) {
		case 2:
			// onClick disabled the button before sending; a failed send gives it back at once,
			// with no countdown.
			getCodeView.setClickable(true);
			break;
		}
		super.onFailure(bm);
	}

	private void sendVerificationCode() {
		// Request id 2 routes the response to the case-2 branches of onSuccess and
		// onFailure.
		HttpTask task = new HttpTask<Object>(this, Object.class, 2, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("beanName", "appuserinfohttpservice");
		map.put("methodName", "sendMobileVerificationCode");
		map.put("mobile", phone);
		// requesttype "1" is also used by checkVerificationCode, so the check matches the code that
		// was sent.
		map.put("requesttype", "1");
		task.execute(map);
	}

	public void checkVerificationCode() {
		// Request id 45 routes the response to the case-45 branch of onSuccess.
		HttpTask task = new HttpTask<Object>(this, Object.class, 45, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("beanName", "appuserinfohttpservice");
		map.put("methodName", "checkVerificationCode");
		map.put("mobile", phone);
		map.put("requesttype", "1");
		map.put("verificationcode", verifyCode);
		task.execute(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			hideKeyboard();
			// 返回清空授权信息
			ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
			ShareSDK.getPlatform(Wechat.NAME).removeAccount();
			ShareSDK.getPlatform(QZone.NAME).removeAccount();
			finish();
			break;
		case R.id.tv_get_code:
			hideKeyboard();
			// Stored in the field because sendVerificationCode reads phone, not the edit text.
			phone = phoneEdit.getText().toString().trim();
			// A valid number is exactly 11 characters that DataUtils.isNumeric accepts; e.g. a
			// 10-digit entry gets the second toast.
			if (TextUtils.isEmpty(phone))
				showToast("请输入手机号");
			else if (!DataUtils.isNumeric(phone) || phone.length() != 11)
				showToast("请输入正确的手机号码");
			else {
				sendVerificationCode();
				// Disabled at once so repeated taps don't send twice while the request is pending.
				getCodeView.setClickable(false);
			}
			break;
		case R.id.tv_thirduser_next:
			hideKeyboard();
			phone = phoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			verifyCode = codeEdit.getText().toString().trim();
			// length stays 0 for an empty password, but that case is caught earlier by its own
			// check.
			int length = 0;
			if (!TextUtils.isEmpty(password)) {
				length = password.length();
			}
			// Checks run in order and only the first failure shows its toast; e.g. a 5-character
			// password is rejected, while 6 through 16 pass.
			if (TextUtils.isEmpty(phone))
				showToast("请输入手机号");
			else if (!DataUtils.isNumeric(phone) || phone.length() != 11)
				showToast("请输入正确的手机号码");
			else if (TextUtils.isEmpty(verifyCode))
				showToast("请输入验证码");
			else if (TextUtils.isEmpty(password))
				showToast("请输入6-16位密码");
			else if (length < 6 || length > 16)
				showToast("请输入6-16位密码");
			else if (!this.agreeBox.isChecked())
				showToast("请同意掌上育儿许可服务协议");
			else
				checkVerificationCode();
			break;
		case R.id.tv_agreement:
			openActivity(ServiceAgreementActivity.class);
			break;
		case R.id.tv_has:
			// Type "1" opens BindUserActivity with the login type; any other type just closes this
			// screen.
			if ("1".equals(tempObj.getType()))
				openActivity(BindUserActivity.class, tempObj.getLoginType());
			else
				this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of back is handled; returning true keeps the default back
		// handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 返回清空授权信息
			ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
			ShareSDK.getPlatform(Wechat.NAME).removeAccount();
			ShareSDK.getPlatform(QZone.NAME).removeAccount();
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes only when the screen opened with request 1 returns RESULT_OK; any other result
		// leaves this form open.
		if (requestCode == 1 && resultCode == RESULT_OK)
			finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no further ticks are scheduled once the activity is gone.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	public void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		im.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		im.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
	}

	/**
	 * Runs on the Timer's own thread and only posts what = 1, the code the handler checks for.
	 */
	class CountdownTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
