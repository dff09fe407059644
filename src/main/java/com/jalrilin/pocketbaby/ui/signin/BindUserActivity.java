/*
 * Links a third-party sign-in to an existing account by phone and password, then logs in with that
 * third-party identity and stores the result. Requests go through HttpTask, and their results come
 * back to onSuccess keyed by code. Code 41 is the bind call; its success triggers thirdUserLogin.
 * Code 40 is that login; its UserObj is saved along with the user's baby. Both requests read the
 * deviceId and loginData fields that initData fills in.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DoctorObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.HomeActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.HashMap;

public class BindUserActivity extends BaseHttpActivity {
	/**
	 * Read from TelephonyManager in initData and sent as devicetoken with every request;
	 * getDeviceId needs the phone-state permission and may return null.
	 */
	private String deviceId;
	 /**
	  * The intent's "data" extra, passed as logintype to the login that follows a successful bind.
	  */
	 String loginData;
	    EditText phoneEdit;
	    EditText passwordEdit;
	    private TextView tvLogin;
	@Override
	protected void initData() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		loginData = getIntent().getStringExtra("data");
		
	}

	@Override
	protected void initViews() {
		leftText.setText("取消");
		leftText.setOnClickListener(new BindUserSkipListener(this));
		titleText.setText("绑定帐号");
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		passwordEdit = (EditText) findViewById(R.id.ed_password);
		tvLogin = (TextView) findViewById(R.id.tv_log);
		tvLogin.setOnClickListener(new BindInputCheckListener(this));
	}

	@Override
	protected void initLogic() {
		
	}

	public BindUserActivity() {
		super(R.layout.act_bind_user);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Only the first back event is handled, so repeats from a held key do nothing; the
		// keyboard is hidden before the screen finishes.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){
			hideKeyboard();
			finish();
		}
		return false;
	}
	
	@Override
	public void onSuccess(BaseModel model) {
	    // 41 answers the bind request and 40 answers the login that the bind success starts.
	    switch (model.getInfCode()) {
	        case 40:
	            UserObj userObj = (UserObj) model.getResult();
	            if (userObj == null) {
	                showToast(getString(R.string.err_none));
	            } else {
	            	// When a baby is already stored, the new user and their baby replace it. The
	            	// screens held in the static instance fields of LogModifyActivity and
	            	// ThirdUserLoginActivity are then closed together with this one. Otherwise
	            	// Home is opened.
	            	if(getBaby()!=null){
	            		saveUser(userObj);
		                saveBaby(getUserBaby(userObj));
	                    LogModifyActivity.instance.finish();
	                    ThirdUserLoginActivity.instance.finish();
	                    finish();
	            	}else{
	            		saveUser(userObj);
		                saveBaby(getUserBaby(userObj));
		                // getBaby() is read only after saveBaby has stored the baby built from
		                // userObj; the reminder-key flag is "1" when a current user is found and
		                // "2" otherwise.
		                if (getCurrentUser() != null) {
		                    cn.jpush.android.b.f.a(this, getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "1"));
		                } else {
		                    cn.jpush.android.b.f.a(this, getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "2"));
		                }
		                openActivity(HomeActivity.class);
	            	}
	            }
	            // Runs for every code-40 result, including the empty one that only shows a toast.
	            hideKeyboard();
	            break;
	            
	        // A bind success saves nothing itself; it chains into thirdUserLogin, so the account
	        // is loaded through code 40.
	        case 41:
                showToast("绑定成功");
                thirdUserLogin(loginData);
                break;
	    }		
	}

	/**
	 * Requests a third-party login with the given login type, reported under code 40. onSuccess
	 * for code 41 calls this after a successful bind, passing the loginData read from the intent.
	 */
	public void thirdUserLogin(String login) {
        HttpTask<UserObj> task = new HttpTask<UserObj>(this, UserObj.class, 40, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pagesize", "10");
        params.put("beanName", "appuserinfohttpservice");
        params.put("methodName", "userThirdLogin");
        params.put("logintype", login);
        params.put("devicetoken", deviceId);
        // The user id comes from the "thirduserid" preference, so it reflects whatever was last
        // stored there.
        params.put("userid", PreferenceUtils.getString2(this, "thirduserid"));
        task.execute(params);
    }
	/**
	 * Sends the bind request under code 41. It carries the same paging, login type, device token
	 * and third-party user id as thirdUserLogin, plus the typed phone and password. Those are read
	 * at call time with no trimming or checks here.
	 */
	public void bindAccount(String login) {
        HttpTask<DoctorObj> task = new HttpTask<DoctorObj>(this, DoctorObj.class, 41, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pagesize", "10");
        params.put("beanName", "appuserinfohttpservice");
        params.put("methodName", "bindAccount");
        params.put("logintype", login);
        params.put("devicetoken", deviceId);
        params.put("userid", PreferenceUtils.getString2(this, "thirduserid"));
        params.put("username", phoneEdit.getText().toString());
        params.put("userpswd", passwordEdit.getText().toString());
        task.execute(params);
    }
	
    /**
     * One hide call per edit field, each using that field's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);

        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }
}
