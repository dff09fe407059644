/*
 * On the dialog button, opens the version's update URL with ACTION_VIEW, sends a broadcast with a
 * finish-all action string, and saves today's date (yyyy-MM-dd) as a one-element list under the
 * "learnend" preference.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class UpdateDialogListener implements DialogInterface.OnClickListener {

	final InformationUnLogActivity activity;
	final NewVersionObj version;

	UpdateDialogListener(InformationUnLogActivity activity, NewVersionObj version) {
		this.activity = activity;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any exception, such as no app able to open the URL, is printed and swallowed, and the
		// steps after the failing one are skipped.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUpdateurl())));
			Intent finishIntent = new Intent();
			finishIntent.setAction("com.jalrilin.pocketbaby.finshAllActivity");
			activity.sendBroadcast(finishIntent);
			String ds = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
			ArrayList<String> datas = new ArrayList<String>();
			datas.add(ds);
			PreferenceUtils.putObject(activity, "learnend", datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
