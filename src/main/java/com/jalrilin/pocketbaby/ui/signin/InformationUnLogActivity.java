/*
 * Entry screen for a visitor who is not signed in. The visitor can check for an app update, try
 * the app with only a baby's birthday and gender, or open the sign-in screen. When the intent's
 * "data" extra is "1", initData reads the installed versionName and sends request 44, and
 * onSuccess builds a forced or dismissible update dialog from the answer. The trial path stores a
 * new BabyListObj and opens HomeActivity. The sign-in path opens LogModifyActivity for result 1
 * and, on RESULT_OK, closes this screen and opens Home.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.ui.HomeActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 未登录的界面，里面有登录和使用体验入口
 * 
 */
public class InformationUnLogActivity extends BaseHttpActivity implements
		View.OnClickListener {
	private TextView experienceButton;
	private TextView userAgreementText;
	TextView birthdayText;
	private RadioGroup genderGroup;
	private LinearLayout birthdayLayout;
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private DatePickerDialog datePicker;
	int birthYear,birthMonth,birthDay;
	/**
	 * -1 means no gender has been chosen; the trial button refuses to continue until it changes.
	 */
	int selectedSex = -1;

	private String versionName;

	@Override
	protected void initData() {
        String needVCheck=getIntent().getStringExtra("data");
        if("1".equals(needVCheck)){
    		// If the package lookup fails, versionName stays null and the version check is still
    		// sent.
    		try {
    			versionName = this.getPackageManager().getPackageInfo(
    					this.getPackageName(), 0).versionName;
    		} catch (Exception e) {
    			e.printStackTrace(); 
    		}
    		requestVersionUpdate();
        }
		
	}

	public InformationUnLogActivity() {
		super(R.layout.act_information_unlog);
	}

	@Override
	protected void initViews() {
		userAgreementText = (TextView) findViewById(R.id.tv_users_clickon);
		// setFlags replaces the paint's flags with the underline flag alone rather than adding it.
		userAgreementText.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		userAgreementText.setOnClickListener(this);
		experienceButton = (TextView) findViewById(R.id.tv_experience);
		experienceButton.setOnClickListener(this);
		birthdayText=(TextView) findViewById(R.id.tv_time);
		birthdayLayout=(LinearLayout) findViewById(R.id.ll_birthday);
		birthdayLayout.setOnClickListener(this);
		genderGroup=(RadioGroup) findViewById(R.id.rg_all);
		genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
		dateSetListener=new BirthdayDateListener(this);
	}

	@Override
	protected void initLogic() {
		titleText.setText("掌上育儿");
	}

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_birthday:
			/* 宝宝生日 */
			Date date=new Date(System.currentTimeMillis());
			birthYear=date.getYear()+1900;
			birthMonth=date.getMonth();
			birthDay=date.getDate();
		    datePicker = new DatePickerDialog(this,dateSetListener,birthYear,birthMonth,birthDay);
		    datePicker.show();
			break;
		case R.id.tv_experience:
			/* 使用体验按钮 */
			String timeStr=birthdayText.getText().toString().trim();
			// Both a gender choice and non-empty birthday text from the picker are required before
			// a trial baby is made.
			if(-1==selectedSex||TextUtils.isEmpty(timeStr)){
				showToast("请选择宝宝生日和性别");
			}else{
				BabyListObj babyObj=new BabyListObj();
				babyObj.setBabysex(""+selectedSex);
				babyObj.setBabydate(timeStr);
				saveBaby(babyObj);
				if(getCurrentUser()!=null){
					// The first argument is null because the trial baby was built without a
					// babyid. The flag is "1" when a current user exists and "2" otherwise.
					cn.jpush.android.b.f.a(this, null,BabyDateUtils.getReminderKeys(getBaby(), "1"));
				}else{
					cn.jpush.android.b.f.a(this, null,BabyDateUtils.getReminderKeys(getBaby(), "2"));
				}
    			openActivity(HomeActivity.class);
			}
			break;
		case R.id.tv_users_clickon:
			// Request code 1 is the one onActivityResult checks for.
			openActivityForResult(LogModifyActivity.class,null,1);
			break;
		}
	}


	public void showUpdateDialog(NewVersionObj obj,boolean cancelable) {
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	String dialogTitle = "更新提示";
    	String detailsText = obj.getDescr();
    	// A missing description adds nothing; otherwise it goes on its own line under the version
    	// code.
    	detailsText = TextUtils.isEmpty(detailsText) ? "" : ("\n" + detailsText);
    	builder.setTitle(dialogTitle).setMessage("新版本:" + obj.getVersioncode() + detailsText);
    	builder.setPositiveButton("确认", new UpdateDialogListener(this,obj));
    	// A forced update gets no cancel button and cannot be dismissed with back or an outside
    	// touch.
    	if(cancelable){
    		builder.setNegativeButton("取消", new VersionIgnoreListener(this,obj));
    	}else{
    		builder.setCancelable(false);
    	}
    	builder.create().show();
    }


	@Override
	public void onSuccess(BaseModel model) {
		switch (model.getInfCode()) {
		case 44:
			NewVersionObj versionObj = (NewVersionObj) model.getResult();
			if (versionObj != null) {
				String latestVersion = PreferenceUtils.getString2(this,
						"latestversion");
				// isupdate "1" means an update is offered, and qzupdate "1" makes it forced. A
				// forced update is always shown and returns before the saved-version check. An
				// optional one appears only when the stored "latestversion" differs from the
				// offered versioncode.
				if ("1".equals(versionObj.getIsupdate())) {
					// 如果是强制更新，不需要取消按钮
					if ("1".equals(versionObj.getQzupdate())) {
						showUpdateDialog(versionObj,false);
						return;
					}
					
					if (!latestVersion.equals(versionObj.getVersioncode())) {						
						showUpdateDialog(versionObj,true);
					}
				}
			}
			break;
		}

	}

	@Override
	public void onFailure(BaseModel model) {
		switch (model.getInfCode()) {
		}
		super.onFailure(model);
	}
	
    /**
     * 访问网络，检测新版本
     */
    public void requestVersionUpdate() {
        HttpTask<NewVersionObj> task = new HttpTask<NewVersionObj>(this, NewVersionObj.class, 44, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pagesize", "10");
        params.put("beanName", "appversionhttpservice");
        params.put("methodName", "updateNewVersion");
        // May be null if the package lookup in initData failed.
        params.put("versioncode", versionName);
        task.execute(params);
    }

	@Override
	protected void onActivityResult(int requestCode, int resCode,
			Intent returnedIntent) {

		super.onActivityResult(requestCode, resCode, returnedIntent);

		// finish() only marks the activity to close, so Home is still started after it.
		if (requestCode == 1 && resCode == RESULT_OK) {
			finish();
			openActivity(HomeActivity.class);
		}

	}
	
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
	}
}
