package com.jalrilin.pocketbaby.ui.signin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebViewClient extends WebViewClient {

	final ServiceAgreementActivity activity;

	AgreementWebViewClient(ServiceAgreementActivity activity) {
		this.activity = activity;
	}

	/**
	 * 协议中的链接在本页面内打开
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
