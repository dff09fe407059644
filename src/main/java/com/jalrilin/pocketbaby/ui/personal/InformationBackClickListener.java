/*
 * Closes InformationActivity when its back control is clicked; the clicked view is not inspected.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;

class InformationBackClickListener implements View.OnClickListener {
	
	final InformationActivity activity;
	
	InformationBackClickListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
