/*
 * Handles taps on the photo grid of the ask-question screen. Without a logged-in user it shows a
 * toast and opens the login screen. An empty path starts photo picking, and a filled slot opens
 * the album dialog for that position.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

class PutQuestionItemClickListener implements AdapterView.OnItemClickListener {
	
	final PutQuestionActivity activity;
	
	PutQuestionItemClickListener(PutQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.getCurrentUser() == null) {
			activity.showToast("请先登录");
			activity.openActivity(LogModifyActivity.class);
		} else {
			// An empty path marks a slot with no photo. Before picking, the keyboard is hidden,
			// and an open emoji panel is closed with phizVisible flipped to match.
			if (TextUtils.isEmpty(activity.photoPaths.get(position))) {
				activity.choosePhoto();
				activity.hideKeyboard();
				if (activity.phizVisible) {
					activity.phizPanel.setVisibility(View.GONE);
					activity.smileIcon.setSelected(false);
					activity.phizVisible = !activity.phizVisible;
				}
			} else {
				activity.showAlbumDialog(position);
			}
		}
	}
}
