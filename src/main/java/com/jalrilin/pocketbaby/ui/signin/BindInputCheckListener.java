/*
 * On click checks the bind form in order, phone then password, toasting at the first empty field;
 * only when both hold text does it call bindAccount with the activity's loginData.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.text.TextUtils;
import android.view.View;

class BindInputCheckListener implements View.OnClickListener {

	final BindUserActivity activity;

	BindInputCheckListener(BindUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (TextUtils.isEmpty(activity.phoneEdit.getText().toString()))
			activity.showToast("手机号码不得为空");
		else if (TextUtils.isEmpty(activity.passwordEdit.getText().toString()))
			activity.showToast("密码不得为空");
		else
			activity.bindAccount(activity.loginData);
	}
}
