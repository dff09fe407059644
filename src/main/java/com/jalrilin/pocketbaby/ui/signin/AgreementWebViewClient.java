/*
 * Same HomeWebViewClient behaviour, with the constructor accepting only a ServiceAgreementActivity
 * as host.
 */
package com.jalrilin.pocketbaby.ui.signin;

import com.jalrilin.pocketbaby.ui.HomeWebViewClient;

class AgreementWebViewClient extends HomeWebViewClient {

	AgreementWebViewClient(ServiceAgreementActivity activity) {
		super(activity);
	}
}
