/*
 * Keeps DetailActivity's WebView navigation inside the view and shows load errors as toasts. It
 * also watches page starts for a payment-result address that depends on the activity item's type:
 * type "2" opens PersonDocInformation with an order of status "1", type "3" shows a toast, and
 * both then finish the screen.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrilin.pocketbaby.obj.OrderObj;

class DetailWebViewClient extends WebViewClient {

    final DetailActivity activity;

    DetailWebViewClient(DetailActivity detailactivity) {
        activity = detailactivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Loading the address in the same view and returning true keeps links from leaving the
        // WebView.
        webview.loadUrl(s);
        return true;
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
        activity.showToast(s);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        if ("2".equals(activity.item.getType()) && "http://wap.babyshop.example/alipaysucess_6.jsp".equals(s)) {
            OrderObj orderobj = new OrderObj();
            orderobj.setStatus("1");
            activity.openActivity(PersonDocInformation.class, orderobj);
            activity.finish();
        } else
        if ("3".equals(activity.item.getType()) && "https://wapcashier.alipay.com/cashier/asyn_payment_result.htm".equals(s)) {
            activity.showToast("\u652F\u4ED8\u6210\u529F");
            activity.finish();
        }
    }
}
