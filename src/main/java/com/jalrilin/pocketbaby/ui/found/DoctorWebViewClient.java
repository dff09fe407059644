/*
 * Adds nothing to HomeWebViewClient; it only ties that behaviour to a DoctorDetailActivity.
 */
package com.jalrilin.pocketbaby.ui.found;

import com.jalrilin.pocketbaby.ui.HomeWebViewClient;

class DoctorWebViewClient extends HomeWebViewClient {

    DoctorWebViewClient(DoctorDetailActivity activity) {
        super(activity);
    }
}
