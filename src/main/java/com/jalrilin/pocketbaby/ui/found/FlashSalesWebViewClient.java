/*
 * A HomeWebViewClient with no changes, whose constructor accepts only a FlashSalesActivity as
 * host.
 */
package com.jalrilin.pocketbaby.ui.found;

import com.jalrilin.pocketbaby.ui.HomeWebViewClient;

class FlashSalesWebViewClient extends HomeWebViewClient {

    FlashSalesWebViewClient(FlashSalesActivity activity) {
        super(activity);
    }
}
