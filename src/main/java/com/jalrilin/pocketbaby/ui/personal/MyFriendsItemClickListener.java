/*
 * Opens the tapped friend's profile in HisInformationActivity, marking that list entry with isapp
 * "1" first.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.BabyListObj;

class MyFriendsItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyFriendsActivity activity;
	
	MyFriendsItemClickListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The offset of one maps list row 1 to friends.get(0).
		BabyListObj baby = activity.friends.get(position - 1);
		baby.setIsapp("1");
		activity.openActivity(HisInformationActivity.class, baby);
	}

}
