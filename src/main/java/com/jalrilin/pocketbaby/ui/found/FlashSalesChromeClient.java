/*
 * Dismisses FlashSalesActivity's progress indicator once the WebView reports progress 100; any
 * lower value leaves it showing.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FlashSalesChromeClient extends WebChromeClient {

    final FlashSalesActivity activity;


    FlashSalesChromeClient(FlashSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.dismissProgress();
        }
    }
}
