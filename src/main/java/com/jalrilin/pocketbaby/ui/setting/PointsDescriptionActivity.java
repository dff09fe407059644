/*
 * Displays the points description page from the app server in a WebView with JavaScript and zoom
 * enabled, under a back label and title. initLogic configures and loads the view that initViews
 * looks up, so initViews must run first.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.webkit.WebView;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;

public class PointsDescriptionActivity extends BaseActivity {

	private WebView webView;

	public PointsDescriptionActivity() {
		super(R.layout.act_points_description);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("福币说明");
		webView = (WebView) findViewById(R.id.wv_handbook);
	}

	@Override
	protected void initLogic() {
		// 设置支持js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The page is display-only, and links are handled through PointsWebViewClient.
		webView.setClickable(false);
		webView.setWebViewClient(new PointsWebViewClient(this));
		// The URL is AppConstants.SERVER plus a fixed path, so the page follows whatever server
		// that constant names.
		webView.loadUrl(AppConstants.SERVER + "/zhangy/wap/integral_description.html");
	}
}
