package com.jalrilin.pocketbaby.ui.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {

	final PointsDescriptionActivity activity;

	WebViewClientImpl(PointsDescriptionActivity activity) {
		this.activity = activity;
	}

	/**
	 * 说明页中的链接在本页面内打开
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.showToast(description);
	}
}
