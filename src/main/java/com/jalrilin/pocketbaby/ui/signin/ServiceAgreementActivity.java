/*
 * Shows the service agreement in a WebView. initLogic turns on JavaScript and built-in zoom, sets
 * UTF-8 as the default text encoding, installs AgreementWebViewClient and then loads the agreement
 * page from a fixed address.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.BaseActivity;

/**
 * 注册使用服务协议页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ServiceAgreementActivity extends BaseActivity {

	private WebView webView;

	public ServiceAgreementActivity(){
		super(R.layout.act_serviceagreement);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("掌上育儿许可服务协议");
		webView = (WebView) findViewById(R.id.wv_handbook);
	}
	
	@Override
	protected void initLogic() {
		webView.getSettings().setJavaScriptEnabled(true); // 开启javaScript
		webView.getSettings().setBuiltInZoomControls(true); // 允许缩放
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式
		webView.setClickable(false);
		webView.setWebViewClient(new AgreementWebViewClient(this));
		webView.loadUrl("http://agreement.example:8086/app/view/userAgreement.html");
	}
	
}
