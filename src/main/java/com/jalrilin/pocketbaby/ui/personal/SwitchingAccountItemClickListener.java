/*
 * Handles a tap on a baby row. If the tapped baby is already active, matched by babyid, it only
 * gets a toast. Any other baby is sent to switchBaby, whose code-17 reply closes the page.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.BabyListObj;

class SwitchingAccountItemClickListener implements AdapterView.OnItemClickListener {
	
	final SwitchingAccountActivity activity;
	
	SwitchingAccountItemClickListener(SwitchingAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is used unchanged, so babyList must line up one-to-one with the rows.
		final BabyListObj baby = activity.babyList.get(position);
		if (baby.getBabyid().equals(activity.getBaby().getBabyid())) {
			activity.showToast("已选择当前宝宝");
		} else {
			activity.switchBaby(baby.getBabyid());
		}
	}

}
