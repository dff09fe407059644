/*
 * Handles taps on the add-friend list. The tapped row is looked up in activity.babyList with no
 * header offset. That list entry is marked with isapp "1" and then passed to
 * HisInformationActivity.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.BabyListObj;

class AddFriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final AddFriendActivity activity;
	
	AddFriendItemClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is used unchanged, so babyList must line up one-to-one with the list rows.
		BabyListObj baby = activity.babyList.get(position);
		baby.setIsapp("1");
		activity.openActivity(HisInformationActivity.class, baby);
	}

}
