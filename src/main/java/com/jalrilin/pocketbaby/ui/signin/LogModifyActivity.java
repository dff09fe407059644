/*
 * Runs the sign-in screen, which logs in either with a username and password or through QQ, WeChat
 * or Sina Weibo via ShareSDK. A click reaches requestLogin (infCode 1) or thirdPartyLogin. If a
 * platform is already authorized, thirdPartyLogin calls requestThirdLogin (infCode 40) at once;
 * otherwise it asks the platform for user info, and onComplete then sends the same request.
 * HttpTask results return through onSuccess and onFailure keyed by infCode. Success stores the
 * user and baby and finishes with RESULT_OK, while a failed third-party login moves on to
 * ThirdUserLoginActivity.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.HashMap;

/**
 * 登录修改页面
 */
public class LogModifyActivity extends BaseHttpActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener{

	private TextView logModifyView;//登录按钮
	private TextView forgotPasswordView;//忘记密码
	private TextView signUpView;//快速注册

	private LinearLayout tencentLayout;//QQ登录点击
	private LinearLayout microLayout;//微信登录点击
	private LinearLayout sinaLayout;//新浪微博登录点击

	private EditText userNameEdit;//用户名输入框
	private EditText passwordEdit;//密码输入框
	private String userName = null;//用户名
	private String password = null;//密码
	
	private String deviceId;
	
    /**
     * loginType 
     *   01 默认密码登陆
     *   02 表示新浪微薄帐号登陆
     *   03 表示QQ帐号登陆
     *   04 表示微信帐号登陆
     */
	private String loginType = null;//登录类型
	/**
	 * Set in initData to the latest created screen, so PerfectInformationActivity can close this
	 * screen after a registration.
	 */
	public static LogModifyActivity instance = null;//当前Activity

	public String wechatAppId = "YOUR_WECHAT_APP_ID";//微信应用ID

	public LogModifyActivity(){
		super(R.layout.act_log_modify);
	}
	
	@Override
	protected void initData() {
		instance = this;
	}

	@Override
	protected void initViews() {
		// The SDK must be initialized before thirdPartyLogin looks up any platform.
		ShareSDK.initSDK(getApplicationContext());
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only third-party logins send this as devicetoken; password login sends the stored "imei"
		// preference instead.
		deviceId = tm.getDeviceId();
		leftText.setText("取消");
		leftText.setOnClickListener(this);
		titleText.setText("用户登录");
		logModifyView = (TextView) findViewById(R.id.tv_log_modify);
		logModifyView.setOnClickListener(this);
		forgotPasswordView = (TextView) findViewById(R.id.tv_forgotpassword);
		forgotPasswordView.setOnClickListener(this);
		signUpView = (TextView) findViewById(R.id.tv_signup);
		signUpView.setOnClickListener(this);
		tencentLayout = (LinearLayout) findViewById(R.id.ll_tencent);
		tencentLayout.setOnClickListener(this);
		microLayout = (LinearLayout) findViewById(R.id.ll_micro);
		microLayout.setOnClickListener(this);
		sinaLayout = (LinearLayout) findViewById(R.id.ll_sina);
		sinaLayout.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.et_user_name);
		passwordEdit = (EditText) findViewById(R.id.et_password);
	}

	@Override
	protected void initLogic() {
		
	}

	@Override
	public void onSuccess(BaseModel successData) {
		// The infCode is the one passed to each HttpTask: 1 for password login and 40 for
		// third-party login, and both share the same success handling.
		switch (successData.getInfCode()) {
		case 1:// 登录
		case 40:// 三方登录
			// The server message is shown even on success, before the result is checked.
			showToast(successData.getError_msg());
			UserObj result = (UserObj) (successData.getResult());
			if (result == null) {
				showToast(getString(R.string.err_none));
			} else {
				saveUser(result);
				saveBaby(getUserBaby(getCurrentUser()));
				// The two branches differ only in the "1" or "2" argument passed to
				// BabyDateUtils.getReminderKeys.
				if (getCurrentUser() != null) {
					cn.jpush.android.b.f.a(this,getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "1"));
				} else {
					cn.jpush.android.b.f.a(this,getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "2"));
				}
				// RESULT_OK tells the calling screen that a user is now stored.
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero resource ids switch off the exit animation on every finish, including the one
		// called from PerfectInformationActivity.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onFailure(BaseModel failureData) {
		switch (failureData.getInfCode()) {
		case 1:// 登录
			showToast(failureData.getError_msg());
			break;
		// Routes to ThirdUserLoginActivity with request type "1" and the loginType recorded by
		// thirdPartyLogin or onComplete, so that screen knows which platform was used.
		case 40:// 三方登录失败
			TempObj to = new TempObj();
			to.setType("1");// 请求类型为登录
			to.setLoginType(loginType);
			openActivity(ThirdUserLoginActivity.class, to);
			break;
		}
	}
	
	/**
	 * 程序默认的用户名与密码登录
	 */
    private void requestLogin() {
    	// Built before validation, but it runs only when every check below passes.
    	HttpTask<UserObj> httpTask = new HttpTask<UserObj>(this, UserObj.class, 1,false);
    	HashMap<String, String> body = new HashMap<String, String>();
    	body.put("beanName", "appuserinfohttpservice");
    	body.put("methodName", "userLogin");
    	// Checks run in order: username, then password, then length after trimming, with 6 to 16
    	// inclusive allowed. For example "abc12" (5) is rejected and a 16-character password is
    	// sent; the first failing check shows its toast and stops the request.
    	userName = userNameEdit.getText().toString().trim();
    	if (TextUtils.isEmpty(userName)) {
    		showToast("请输入用户名");
    	} else {
    		body.put("username", userName);
    		password = passwordEdit.getText().toString().trim();
    		if (TextUtils.isEmpty(password)) {
    			showToast("请输入密码");
    		} else {
    			int passwordlength = password.length();
				if (passwordlength < 6 || passwordlength > 16) {
					showToast("请输入6-16位密码");
				} else {
					body.put("userpswd", password);
					body.put("logintype", "01");
					body.put("devicetoken", PreferenceUtils.getString2(this, "imei"));
					httpTask.execute(body);
				}
    		}
    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:// 取消
			hideKeyboard();
			finish();
			break;
		case R.id.tv_log_modify:// 登录
			hideKeyboard();
			requestLogin();
			break;
		case R.id.tv_forgotpassword:// 忘记密码
			openActivity(ForgotPasswordActivity.class);
			break;
		case R.id.tv_signup:// 快速注册
			// Overwrites the registration draft stored under "registerobject", which
			// PerfectInformationActivity reads and saves back in register mode.
			PreferenceUtils.putString(this, "registerobject", "");
			TempObj objSignup = new TempObj();
			objSignup.setType("2");// 请求类型为注册
			openActivity(ThirdUserLoginActivity.class, objSignup);
			break;
		case R.id.ll_tencent:// QQ登录点击
			thirdPartyLogin(QZone.NAME);
			break;
		case R.id.ll_micro:// 微信登录点击
			thirdPartyLogin(Wechat.NAME);
			break;
		case R.id.ll_sina:// 新浪微博登录点击
			thirdPartyLogin(SinaWeibo.NAME);
			break;
		}
	}
	
	/**
	 * 三方登录
	 * @param platform QQ/微信/新浪微博
	 */
	private void thirdPartyLogin(String platform) {
		// There are two paths: reuse an existing authorization if the platform has a user id, or
		// start authorization and wait for the listener callbacks.
		Platform p = ShareSDK.getPlatform(this, platform);
		//先判断是否已经取过授权
		if(p.isValid()){
			String userId = p.getDb().getUserId();
			// The user id is stored even when it is empty, before the emptiness check.
			PreferenceUtils.putString(this, "thirduserid", p.getDb().getUserId());
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(1, this);
				String type = null;
				// The codes match the loginType table: 03 QQ, 04 WeChat, 02 Sina Weibo. loginType
				// is kept so onFailure can pass it on.
				if (platform.equals(QZone.NAME)) {// QQ
					type = "03";
				} else if (platform.equals(Wechat.NAME)) {// 微信
					type = "04";
				} else if (platform.equals(SinaWeibo.NAME)) {// 新浪微博
					type = "02";
				}
				loginType = type;
				requestThirdLogin(type, p.getDb().getUserId());
				return;
			}
		}
        // The listener must be set before showUser so that the results arrive in onComplete,
        // onError or onCancel of this screen.
        p.setPlatformActionListener(this);
		if (platform == QZone.NAME) {
			p.SSOSetting(false);
		} else {
			p.SSOSetting(true);
		}
		//授权并获取用户信息
		p.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		// Only the user-info action started by showUser is handled; other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			PreferenceUtils.putString(this, "thirduserid", platform.getDb().getUserId());
			String type = null;
			if (platform.getName().equals(QZone.NAME)) {// QQ
				type = "03";
			} else if (platform.getName().equals(Wechat.NAME)) {// 微信
				type = "04";
			} else if (platform.getName().equals(SinaWeibo.NAME)) {// 新浪微博
				type = "02";
			}
			loginType = type;
			// Looper.prepare gives this callback thread its own message queue before the request
			// is created, and it throws if the thread already has one. Looper.loop then keeps the
			// thread processing messages and does not return until its looper is quit.
			Looper.prepare();
			requestThirdLogin(type, platform.getDb().getUserId());
			Message msg = new Message();
			msg.what = 5;
			// Message 5 is sent through UIHandler to handleMessage, which shows the "authorization
			// complete" toast.
			UIHandler.sendMessage(msg, this);
			Looper.loop();
		}
	}
	
	public void requestThirdLogin(String type, String openId) {

        // infCode 40 routes the reply to the third-party branches of onSuccess and onFailure,
        // where a failure opens ThirdUserLoginActivity.
        HttpTask<UserObj> httpTask = new HttpTask<UserObj>(this, UserObj.class, 40, false); 
		HashMap<String, String> body = new HashMap<String, String>(); 
		body.put("page", "1"); 
		body.put("pagesize", "10");
		body.put("beanName", "appuserinfohttpservice");
		body.put("methodName", "userThirdLogin");
		body.put("logintype", type);
		body.put("devicetoken", deviceId);
		body.put("userid", openId);
		httpTask.execute(body);
    }

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		// The stack trace is printed for every action, but the toast (message 4) is shown only for
		// the user-info action.
		throwable.printStackTrace();
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
	}
	
	/**
	 * 收起键盘
	 */
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Code 2 formats the logining string with msg.obj, 3 is cancel, 4 is error and 5 is
		// complete; any other code does nothing. Returning false reports the message as not
		// consumed.
		switch(msg.what) {
			case 2:
				showToast(getString(R.string.logining, msg.obj));
			break;
			case 3:
				showToast(getString(R.string.auth_cancel));
			break;
			case 4:
				showToast(getString(R.string.auth_error));
			break;
			case 5:
				showToast(getString(R.string.auth_complete));
			break;
		}
		return false;
	}

}
