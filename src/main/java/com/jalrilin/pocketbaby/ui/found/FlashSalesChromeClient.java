package com.jalrilin.pocketbaby.ui.found;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FlashSalesChromeClient extends WebChromeClient {

    final FlashSalesActivity activity;


    FlashSalesChromeClient(FlashSalesActivity flashsalesactivity) {
        activity = flashsalesactivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        // The progress dialog closes only when loading reaches 100.
        if (i == 100) {
            activity.dismissProgress();
        }
    }
}
