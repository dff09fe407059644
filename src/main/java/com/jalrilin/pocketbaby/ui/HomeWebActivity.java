/*
 * Shows the page whose URL comes in the "data" extra in a WebView with JavaScript and zoom
 * enabled, and a HomeWebViewClient bound to this activity is set as its client.
 */
package com.jalrilin.pocketbaby.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;

/**
 * 活动Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class HomeWebActivity extends BaseActivity {

    /**
     * 活动链接
     */
    private String url;

    /**
     * 活动界面
     */
    private WebView webView;

    public HomeWebActivity() {
        super(R.layout.act_flashsales);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("data");
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.wv_webview);//活动界面
    }

    /**
     * Uses url from initData and webView from initViews, so both must have run first.
     */
    @Override
    protected void initLogic() {
        titleText.setText("活动");//设置标题
        leftText.setText("返回");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);// 设置使支持缩放
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setClickable(false);// 设置页面不可点击
        webView.setWebViewClient(new HomeWebViewClient(this));
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

}
