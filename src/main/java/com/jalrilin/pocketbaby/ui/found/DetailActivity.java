package com.jalrilin.pocketbaby.ui.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebView;

import com.jalrilin.pocketbaby.BaseActivity2;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.TempObj;

public class DetailActivity extends BaseActivity2 {
	private WebView webView;
	TempObj item;

	public DetailActivity() {
		super(R.layout.act_serviceagreement);
	}

	@Override
	protected void initData() {
		item = (TempObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.wv_handbook);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initTitle() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setClickable(false);
		webView.setWebViewClient(new DetailWebViewClient(this));
		if ("1".equals(item.getType())) {
			tvBack.setText("返回");
			tvTitle.setText("详细介绍");
			webView.loadUrl("http://203.0.113.10:20163/zhangy/wap/service_intro.html");
		} else if ("2".equals(item.getType())) {
			tvBack.setText("返回");
			tvTitle.setText("私人医生");
			webView.loadUrl("http://shop.example/shopping/deal/meberAlipay.do?outTradeNo="
					+ item.getOrderid()
					+ ";"
					+ item.getTel()
					+ ";"
					+ item.getTotal_fee()
					+ ";ZSYEHY&birthday="
					+ item.getBirthday()
					+ "&tel="
					+ item.getTel()
					+ "&totalFee=" + item.getTotal_fee());
		} else if ("3".equals(item.getType())) {
			tvBack.setText("返回");
			tvTitle.setText("成为会员");
			webView.loadUrl("http://shop.example/shopping/deal/meberAlipay.do?outTradeNo="
					+ item.getBirthday()
					+ ";"
					+ getUser().getMobile()
					+ ";"
					+ item.getTotal_fee()
					+ ";ZSYEHY&birthday="
					+ getBaby().getBabydate()
					+ "&tel="
					+ getUser().getMobile()
					+ "&totalFee=" + item.getTotal_fee());
		}
	}

	@Override
	public void onDataLoaded(BaseModel model) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		if (requestCode == 999 && resultCode == RESULT_OK) {
			this.finish();
		} else if (data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				showToast("支付成功！");
			} else if (str.equalsIgnoreCase("fail")) {
				showToast("支付失败！");
			} else if (str.equalsIgnoreCase("cancel")) {
				showToast("你已取消了本次订单的支付！");
			}
		}
	}

}
