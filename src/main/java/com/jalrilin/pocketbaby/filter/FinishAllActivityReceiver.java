/*
 * Finishes the Activity it was registered from when the "com.jalrilin.pocketbaby.finshAllActivity"
 * action arrives and ignores any other action, so the context must be an Activity.
 */
package com.jalrilin.pocketbaby.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishAllActivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.jalrilin.pocketbaby.finshAllActivity".equals(intent.getAction())) {
			((Activity) context).finish();
		}
	}
}
