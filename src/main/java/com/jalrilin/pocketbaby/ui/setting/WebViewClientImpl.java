package com.jalrilin.pocketbaby.ui.setting;

import com.jalrilin.pocketbaby.ui.HomeWebViewClient;

class WebViewClientImpl extends HomeWebViewClient {

	WebViewClientImpl(PointsDescriptionActivity activity) {
		super(activity);
	}
}
