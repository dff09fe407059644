/*
 * Opens the URL passed in the "data" extra in a JavaScript-enabled web view. A progress dialog
 * shows from initViews until dismissProgress is called. Page and chrome events go to the two
 * client classes set on the web view.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;

public class FlashSalesActivity extends BaseActivity {
	private WebView webView;
	protected ProgressDialog progressDialog;
	private String url;

	public FlashSalesActivity() {
		super(R.layout.act_flashsales);
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("data");
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.wv_webview);
		showProgress();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initLogic() {
		titleText.setText("闪购");
		leftText.setText("返回");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setClickable(false);
		webView.setWebChromeClient(new FlashSalesChromeClient(this));
		webView.setWebViewClient(new FlashSalesWebViewClient(this));
		// With a null or empty URL, nothing is loaded.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	public void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Set after show() because ProgressDialog installs its own layout when first shown, which
		// would replace a content view set earlier.
		progressDialog.setContentView(R.layout.dia_progress);
	}

	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes repeated calls do nothing; any exception from dismiss
				// is printed rather than thrown.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
