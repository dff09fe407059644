/*
 * Starts a phone call to a fixed tel: number when the dialog's button is pressed. ACTION_CALL
 * places the call directly instead of opening the dialer.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class QuestionCallListener implements DialogInterface.OnClickListener {
	
	final QuestionActivity activity;
	
	QuestionCallListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
	}
}
