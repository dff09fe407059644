/*
 * Pages the collected photos: pulling down resets photoPage to 1 and pulling up increments it.
 * loadPhotos then runs with that page.
 */
package com.jalrilin.pocketbaby.ui.personal;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonalCollectPhotoRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final PersonalCollectActivity activity;
	
	PersonalCollectPhotoRefreshListener(PersonalCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.photoPage = 1;
		activity.loadPhotos();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.photoPage++;
		activity.loadPhotos();
	}

}
