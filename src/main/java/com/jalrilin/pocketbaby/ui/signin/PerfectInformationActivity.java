/*
 * Collects a baby's nickname, sex, birthday and city, plus an invite code in register mode, and
 * submits either a registration (infCode 5) or an added baby (infCode 16). The mode comes from
 * "distinction" in the intent's "data" map: "1" means registration, and any other value, including
 * a missing one, means adding a baby. In register mode a draft is restored from the
 * "registerobject" preference, and cancel or back saves it there again. The caller's map is reused
 * as the request body, so its keys are sent along. The city comes from SelectCityActivity with
 * request code 1.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.HomeActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 完善信息页面
 */
public class PerfectInformationActivity extends BaseHttpActivity implements View.OnClickListener {

	private LinearLayout birthdayLayout;//生日点击
	private LinearLayout cityLayout;//城市
	private TextView cityView;//城市选择view
	TextView birthdayView;//生日
	private TextView nextView;//下一步
	private EditText nicknameEdit;//昵称
	private EditText inviteCodeEdit;//邀请码
	private RadioGroup sexGroup;//性别组
	private RadioButton maleRadio;//男性
	private RadioButton womenRadio;//女性
	private RadioButton unknownRadio;//无性别
	private DatePickerDialog datePickerDialog;
	private DatePickerDialog.OnDateSetListener dateSetListener;

	/**
	 * Uses the mapping in initLogic: 1 male, 0 female, 2 unknown. onClick treats -1 as not chosen,
	 * and the default is 1.
	 */
	int babySex = 1;//宝宝性别
	int birthYear;//年
	int birthMonth;//月
	int birthDay;//日
	private String babyBirthday = null;//生日
	private String babyName = null;//宝宝昵称
	private String inviteCode = null;//邀请码
	/**
	 * initData overwrites the default with the intent value, which can be null; null then selects
	 * add-baby mode.
	 */
	private String type = "1";//完善资料类型，1注册，其他为添加宝宝
	/**
	 * Doubles as the request body for both submits, so repeated submits overwrite the same keys.
	 */
	private HashMap<String, String> intentData;//数据封装
	private HashMap<String, String> registerCache;//注册信息缓存类
	private LinearLayout inviteLayout;//邀请码布局
	/**
	 * Holds the keys provice, city and area; it is used only when it has exactly three entries.
	 */
	private HashMap<String, String> cityRegion;//地区

	public PerfectInformationActivity(){
		super(R.layout.act_perfect_information);
	}
	
	@Override
	protected void initData() {
		intentData = (HashMap<String, String>)
				this.getIntent().getSerializableExtra("data");
		// A missing extra becomes an empty map, so the lookups and the later puts in the submit
		// methods still work.
		if (intentData == null) {
			intentData = new HashMap<String, String>();
		}
		type = intentData.get("distinction");
		// May be null; in register mode initLogic replaces a null with an empty map before
		// saveRegisterCache can use it.
		registerCache = (HashMap<String, String>) PreferenceUtils.getObject(this, "registerobject");
	}

	@Override
	protected void initViews() {
		inviteLayout = (LinearLayout) findViewById(R.id.ll_yaoqing);
		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayLayout.setOnClickListener(this);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		cityLayout.setOnClickListener(this);
		birthdayView = (TextView) findViewById(R.id.tv_time);
		cityView = (TextView) findViewById(R.id.tv_city);
		dateSetListener = new BirthdayDateSetListener(this);
		nextView = (TextView) findViewById(R.id.tv_thirduser_next);
		nextView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		inviteCodeEdit = (EditText) findViewById(R.id.et_yaoqing);
		maleRadio = (RadioButton) findViewById(R.id.rb_male);
		womenRadio = (RadioButton) findViewById(R.id.rb_women);
		unknownRadio = (RadioButton) findViewById(R.id.rb_unknown);
		sexGroup = (RadioGroup) findViewById(R.id.rg_perfect);
		sexGroup.setOnCheckedChangeListener(new GenderRadioListener(this));
	}

	@Override
	protected void initLogic() {
		leftText.setText("取消");
		leftText.setOnClickListener(this);
		if ("1".equals(type)) {
			titleText.setText("完善资料");
			inviteLayout.setVisibility(View.VISIBLE);
		} else {
			titleText.setText("添加宝宝");
			inviteLayout.setVisibility(View.GONE);
		}
		if ("1".equals(type)) {
			if (registerCache != null) {
				inviteCodeEdit.setText(registerCache.get("invitecode"));
				nicknameEdit.setText(registerCache.get("babyname"));
				birthdayView.setText(registerCache.get("babydate"));
				// The city is restored only when all three parts are non-empty, and cityRegion is
				// rebuilt so the next submit sends them.
				if (!TextUtils.isEmpty(registerCache.get("provice"))
						&& !TextUtils.isEmpty(registerCache.get("area"))
						&& !TextUtils.isEmpty(registerCache.get("city"))) {
					cityView.setText(registerCache.get("provice") + " "
							+ registerCache.get("city") + " "
							+ registerCache.get("area"));
					cityRegion = new HashMap<String, String>();
					cityRegion.put("provice", registerCache.get("provice"));
					cityRegion.put("city", registerCache.get("city"));
					cityRegion.put("area", registerCache.get("area"));
				}
				// saveRegisterCache always writes babysex as a number string, so a saved draft
				// parses back to the sex it had.
				babySex = Integer.parseInt(registerCache.get("babysex"));
			} else {
				registerCache = new HashMap<String, String>();
			}
		}
		// Any value other than 0, 1 or 2 leaves no button checked.
		if (1 == babySex) {
			maleRadio.setChecked(true);
		} else if (babySex == 0) {
			womenRadio.setChecked(true);
		} else if (2 == babySex) {
			unknownRadio.setChecked(true);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(BaseModel successData) {
		switch (successData.getInfCode()) {
		case 5://注册回调
			UserObj u = (UserObj) successData.getResult();
			if (u == null) {
				showToast(getString(R.string.err_none));
			} else {
				// If a baby is already stored, the new user and baby replace it. The login and
				// third-party screens are then closed through their static instance fields, which
				// must be non-null here, and this screen finishes with RESULT_OK. Otherwise it
				// opens HomeActivity and stays open.
				if (getBaby() != null) {
					saveUser(u);
					saveBaby(getUserBaby(u));
					setResult(Activity.RESULT_OK); 
					LogModifyActivity.instance.finish();
					ThirdUserLoginActivity.instance.finish();
					finish();
				} else {
					saveUser(u);
					saveBaby(getUserBaby(u));
					if (getCurrentUser() != null) {
						cn.jpush.android.b.f.a(this,getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "1"));
					} else {
						cn.jpush.android.b.f.a(this,getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "2"));
					}
					openActivity(HomeActivity.class);
				}
			}
			break;
		case 16://添加宝宝
			UserObj user = (UserObj) successData.getResult();
			if (user == null) {
				showToast(getString(R.string.err_none));
			} else {
				saveUser(user);
				saveBaby(getUserBaby(user));
				if (getCurrentUser() != null) {
					cn.jpush.android.b.f.a(this,getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "1"));
				} else {
					cn.jpush.android.b.f.a(this,getBaby().getBabyid(),BabyDateUtils.getReminderKeys(getBaby(), "2"));
				}
				finish();
			}
			break;
		}
	}
	
	/**
	 * 添加宝宝请求
	 */
    public void submitAddBaby(){
    	HttpTask<UserObj> httpTask = new HttpTask<UserObj>(this, UserObj.class, 16, false); 
    	intentData.put("page", "1"); 
    	intentData.put("pagesize", "10");
    	intentData.put("beanName", "appuserinfohttpservice");
    	intentData.put("methodName", "addBabyInfo");
    	// Requires a signed-in user, because the new baby is attached to that user id.
    	intentData.put("userid", getCurrentUser().getUserid());
    	intentData.put("babyname", babyName);
    	intentData.put("babysex", "" + babySex);
    	intentData.put("babydate", babyBirthday);
    	intentData.put("useridentity", "1");
    	// City fields are sent only for a complete three-part region; a partial one is left out.
    	if (cityRegion != null && 3 == cityRegion.size()) {
    		intentData.put("provice", cityRegion.get("provice"));
        	intentData.put("city", cityRegion.get("city"));
        	intentData.put("area", cityRegion.get("area"));
    	}
    	httpTask.execute(intentData);
    }
    
	/**
	 * 注册请求
	 */
    public void submitRegister() {
    	HttpTask<UserObj> httpTask = new HttpTask<UserObj>(this, UserObj.class, 5, false);
    	intentData.put("beanName", "appuserinfohttpservice");
    	intentData.put("methodName", "userRegister");
    	intentData.put("logintype", "01");
    	// Reads the same "imei" preference that the password login sends as its device token.
    	intentData.put("devicetoken", PreferenceUtils.getString2(this, "imei"));
    	intentData.put("babyname", babyName);
    	intentData.put("babysex", "" + babySex);
    	intentData.put("babydate", babyBirthday);
    	intentData.put("useridentity", "1");
    	intentData.put("requesttype", "1");
    	// May be an empty string, because it is read from the field without a check.
    	intentData.put("invitecode", inviteCode);
    	if (cityRegion != null && 3 == cityRegion.size()) {
    		intentData.put("provice", cityRegion.get("provice"));
    		intentData.put("city", cityRegion.get("city"));
    		intentData.put("area", cityRegion.get("area"));
    	}
    	httpTask.execute(intentData);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:// 左键取消
			hideKeyboard();
			if ("1".equals(type)) {
				saveRegisterCache();
			}
			finish();
			break;
		case R.id.tv_thirduser_next:// 下一步
			hideKeyboard();
			babyBirthday = birthdayView.getText().toString().trim();
			babyName = nicknameEdit.getText().toString().trim();
			inviteCode = inviteCodeEdit.getText().toString().trim();
			// Only the birthday is required; an empty nickname is sent as "". The sex check
			// applies only when babySex is -1.
			if (TextUtils.isEmpty(babyBirthday)) {
				showToast("请选择宝宝生日");
			} else if (-1 == babySex) {
				showToast("请选择宝宝性别");
			} else if ("1".equals(type)) {// 注册
				submitRegister();
			} else {// 添加宝宝
				submitAddBaby();
			}
			break;
		case R.id.ll_birthday:// 点击宝宝生日
			// Date.getYear counts from 1900, so 1900 is added back. getMonth is zero-based, the
			// same as DatePickerDialog's month, so the dialog opens on today.
			Date todayDate = new Date(System.currentTimeMillis());
			birthYear = todayDate.getYear() + 1900;
			birthMonth = todayDate.getMonth();
			birthDay = todayDate.getDate();
			datePickerDialog = new DatePickerDialog(this, dateSetListener, birthYear,birthMonth, birthDay);
			datePickerDialog.show();
			break;
		case R.id.ll_city:// 点击城市
			// Request code 1 is the one that onActivityResult checks for.
			openActivityForResult(SelectCityActivity.class, "", 1);
			break;
		}
	}
	
	/**
	 * 注册信息缓存
	 */
	public void saveRegisterCache() {
		// Re-reads the fields so the draft matches what is on screen. City keys are written only
		// for a full region, and otherwise any earlier city keys in the reused map are kept.
		babyBirthday = birthdayView.getText().toString().trim();
		babyName = nicknameEdit.getText().toString().trim();
		inviteCode = inviteCodeEdit.getText().toString().trim();
		registerCache.put("invitecode", inviteCode);
		registerCache.put("babyname", babyName);
		registerCache.put("babysex", "" + babySex);
		registerCache.put("babydate", babyBirthday);
		if (cityRegion != null && 3 == cityRegion.size()) {
			registerCache.put("provice", cityRegion.get("provice"));
			registerCache.put("city", cityRegion.get("city"));
			registerCache.put("area", cityRegion.get("area"));
		}
		PreferenceUtils.putObject(this, "registerobject", registerCache);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent kevent){
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& kevent.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is handled only on ACTION_DOWN. It saves the draft in register mode and
			// consumes the key; every other key goes to the default handling.
			hideKeyboard();
			if ("1".equals(type)) {
				saveRegisterCache();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, kevent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// cityRegion is replaced even when the result has fewer than three entries, but the
			// label changes only for a full region.
			cityRegion = (HashMap<String, String>) data.getSerializableExtra("data");
			if (cityRegion != null && 3 == cityRegion.size()) {
				cityView.setText(cityRegion.get("provice") + " "
						+ cityRegion.get("city") + " " + cityRegion.get("area"));
			}
		} 
	}
	
	/**
	 * 收起键盘
	 */
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
	}

}
