/*
 * On its dialog button, saves the offered version's code under the "latestversion" preference key;
 * it neither opens anything nor finishes the activity.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.content.DialogInterface;

import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class VersionIgnoreListener implements DialogInterface.OnClickListener {

	final InformationUnLogActivity activity;
	final NewVersionObj version;

	VersionIgnoreListener(InformationUnLogActivity activity, NewVersionObj version) {
		this.activity = activity;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PreferenceUtils.putString(activity, "latestversion", version.getVersioncode());
	}
}
