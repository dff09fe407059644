/*
 * Applies the gender dialog's choice. Item 0 stores sex "1" and shows 男, item 1 stores "0" and
 * shows 女, and item 2 stores "2" and shows 未知. Any other index changes nothing.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.content.DialogInterface;

class ModifyStateGenderClickListener implements DialogInterface.OnClickListener {
	
	final ModifyStateActivity activity;
	
	ModifyStateGenderClickListener(ModifyStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.sex = "1";
			activity.sexText.setText("男");
			break;
		case 1:
			activity.sex = "0";
			activity.sexText.setText("女");
			break;
		case 2:
			activity.sex = "2";
			activity.sexText.setText("未知");
			break;
		}
	}

}
