/*
 * Dismisses the host activity's progress indicator once the WebView reports progress 100; any
 * lower value is ignored.
 */
package com.jalrilin.pocketbaby.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailsWebChromeClient extends WebChromeClient {
    final DetailsTodayActivity host;

    DetailsWebChromeClient(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            host.dismissProgress();
        }
    }
}
