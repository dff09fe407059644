/*
 * Forwards a dialog's cancel event to its HttpTask by calling onCancelled.
 */
package com.jalrilin.pocketbaby.http;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final HttpTask owner;

	CancelListener(HttpTask owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.onCancelled();
	}
}
