/*
 * Shows a web page chosen by the type of the TempObj passed under "data", and reports the result
 * of a payment that comes back through onActivityResult. Type "1" loads a service introduction
 * from the app server. Types "2" and "3" load a payment page whose query string is built from
 * order and contact fields. Type "3" takes the phone and baby date from the current user and baby.
 * Any other type leaves the web view empty and the title unchanged.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.TempObj;

public class DetailActivity extends BaseHttpActivity {
	private WebView webView;
	TempObj item;

	public DetailActivity() {
		super(R.layout.act_serviceagreement);
	}

	@Override
	protected void initData() {
		// The item must be present, since initLogic reads its type directly.
		item = (TempObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.wv_handbook);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initLogic() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setClickable(false);
		webView.setWebViewClient(new DetailWebViewClient(this));
		if ("1".equals(item.getType())) {
			leftText.setText("返回");
			titleText.setText("详细介绍");
			webView.loadUrl(AppConstants.SERVER + "/zhangy/wap/service_intro.html");
		} else if ("2".equals(item.getType())) {
			leftText.setText("返回");
			titleText.setText("私人医生");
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
			leftText.setText("返回");
			titleText.setText("成为会员");
			// The current user and baby must exist for this type, because their mobile number and
			// baby date go into the URL.
			webView.loadUrl("http://shop.example/shopping/deal/meberAlipay.do?outTradeNo="
					+ item.getBirthday()
					+ ";"
					+ getCurrentUser().getMobile()
					+ ";"
					+ item.getTotal_fee()
					+ ";ZSYEHY&birthday="
					+ getBaby().getBabydate()
					+ "&tel="
					+ getCurrentUser().getMobile()
					+ "&totalFee=" + item.getTotal_fee());
		}
	}

	@Override
	public void onSuccess(BaseModel model) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Request code 999 with RESULT_OK closes the screen; any other result that carries data is
		// read as a payment result.
		if (requestCode == 999 && resultCode == RESULT_OK) {
			this.finish();
		} else if (data != null) {
			String str = data.getExtras().getString("pay_result");
			// Matching ignores case, so "SUCCESS" also counts; any value other than these three
			// shows no toast.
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
