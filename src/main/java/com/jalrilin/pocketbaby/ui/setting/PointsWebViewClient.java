/*
 * Keeps HomeWebViewClient's behaviour as is; the constructor only narrows the host to
 * PointsDescriptionActivity.
 */
package com.jalrilin.pocketbaby.ui.setting;

import com.jalrilin.pocketbaby.ui.HomeWebViewClient;

class PointsWebViewClient extends HomeWebViewClient {

	PointsWebViewClient(PointsDescriptionActivity activity) {
		super(activity);
	}
}
