/*
 * Opens PPTActivity for a photo inside a collected group. It passes an AlbumsObj holding the group
 * position, the photo's index within that group and the activity's photoGroups list.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;
import com.jalrilin.pocketbaby.obj.AlbumsObj;

class PersonalCollectPptClickListener implements OnNestedItemClickListener {
	
	final PersonalCollectActivity activity;
	
	PersonalCollectPptClickListener(PersonalCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNestedItemClick(View view, int position, int nesPosition) {
		AlbumsObj album = new AlbumsObj();
		// position picks the group and nesPosition the photo inside it, so both are needed to
		// locate one photo.
		album.setPosition(position);
		album.setIndex(nesPosition);
		album.setPptList(activity.photoGroups);
		activity.openActivity(PPTActivity.class, album);
	}

}
