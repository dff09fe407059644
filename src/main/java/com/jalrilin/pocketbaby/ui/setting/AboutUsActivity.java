/*
 * Shows the installed app version, flags when a version stored in preferences is newer, and asks
 * the server for an update on demand. initData reads the stored latest version and the package's
 * versionName into fields, then initLogic compares them to show or hide the reminder. A click
 * listener built with this activity calls checkNewVersion, whose reply comes back in onSuccess
 * under code 44 and may open showUpdateDialog, which hands the user's choice to listeners that
 * receive the activity and the version object.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.HashMap;

public class AboutUsActivity extends BaseHttpActivity {

	private String currentVersion;
	private String latestVersion;

	private TextView updateButton;
	private TextView versionText;
	private TextView reminderText;

	public AboutUsActivity() {
		super(R.layout.act_about_us);
	}

	@Override
	protected void initData() {
		// Read from the "latestversion" preference; it may be empty, which initLogic treats as no
		// newer version.
		latestVersion = PreferenceUtils.getString2(this, "latestversion");
		try {
			// If the package lookup throws, the exception is only printed and currentVersion stays
			// null.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("关于");
		reminderText = (TextView) findViewById(R.id.tv_reminders);
		versionText = (TextView) findViewById(R.id.tv_number);
		updateButton = (TextView) findViewById(R.id.tv_update);
		updateButton.setOnClickListener(new AboutUsClickListener(this));
		versionText.setText("V" + currentVersion);
	}

	@Override
	protected void initLogic() {
		String[] versionlast = null, versionCurrent = null;

		// When latestVersion is empty both arrays become {"0"}, so the loop finds them equal and
		// the reminder is hidden.
		if (TextUtils.isEmpty(latestVersion)) {
			versionlast = new String[] { "0" };
		} else {
			versionlast = latestVersion.split("\\.");
		}

		if (TextUtils.isEmpty(latestVersion)) {
			versionCurrent = new String[] { "0" };
		} else {
			versionCurrent = currentVersion.split("\\.");
		}

		// Shows the reminder when the stored latest version is newer than the installed one
		boolean flag = false;
		// Compares dot-separated parts as numbers, left to right, counting missing parts as 0, and
		// the first unequal part decides. Example: installed "1.2" against stored "1.10" ties on
		// 1, then 2 < 10 sets flag; "1.2" against "1.2.0" never differs, so there is no reminder.
		int length = versionlast.length > versionCurrent.length ? versionlast.length : versionCurrent.length;
		for (int i = 0; i < length; i++) {
			// Long.parseLong throws NumberFormatException on any part that is not a plain number.
			long old = i < versionCurrent.length ? Long.parseLong(versionCurrent[i]) : 0;
			long newVerion = i < versionlast.length ? Long.parseLong(versionlast[i]) : 0;
			if (old < newVerion) {
				flag = true;
				break;
			}
			if (old > newVerion) {
				break;
			}
		}
		if (flag) {
			reminderText.setVisibility(View.VISIBLE);
		} else {
			reminderText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(BaseModel model) {
		switch (model.getInfCode()) {
		case 44:
			NewVersionObj result = (NewVersionObj) model.getResult();
			if (result != null) {
				// isupdate "1" means an update is offered; qzupdate "1" makes the dialog
				// non-cancellable by passing canCancle as false.
				if ("1".equals(result.getIsupdate())) {
					if ("1".equals(result.getQzupdate())) {
						showUpdateDialog(result, false);
					} else {
						showUpdateDialog(result, true);
					}
				} else {
					showToast("已经是最新版本");
				}
			}
			break;
		}
	}

	/**
	 * The reply comes back through onSuccess as code 44.
	 */
	public void checkNewVersion() {
		HttpTask<NewVersionObj> task = new HttpTask<NewVersionObj>(this, NewVersionObj.class, 44, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "appversionhttpservice");
		params.put("methodName", "updateNewVersion");
		params.put("versioncode", currentVersion);
		task.execute(params);
	}

	public void showUpdateDialog(NewVersionObj obj, boolean canCancle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String descr = obj.getDescr();
		// A non-empty description goes on its own line under the version number.
		if (!TextUtils.isEmpty(descr)) {
			descr = "\n" + descr;
		} else {
			descr = "";
		}
		builder.setTitle("更新提示").setMessage("新版本:" + obj.getVersioncode() + descr);
		builder.setPositiveButton("确认", new UpdateDialogListener(this,obj));
		// Without a cancel button the dialog also ignores back and outside taps, so only the
		// confirm button closes it.
		if (canCancle) {
			builder.setNegativeButton("取消", new VersionSaveListener(this,obj));
		} else {
			builder.setCancelable(false);
		}
		builder.create().show();
	}
}
