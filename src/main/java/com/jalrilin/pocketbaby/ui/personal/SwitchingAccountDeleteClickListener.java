/*
 * Confirms a delete chosen from the long-press dialog by passing the baby at the stored position
 * to deleteBaby.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.content.DialogInterface;

class SwitchingAccountDeleteClickListener implements DialogInterface.OnClickListener {
	
	final SwitchingAccountItemLongClickListener longClickListener;
	/**
	 * Fixed when the dialog is built, and read from babyList only when the positive button is
	 * pressed.
	 */
	final int position;
	
	SwitchingAccountDeleteClickListener(SwitchingAccountItemLongClickListener longClickListener, int position) {
		this.longClickListener = longClickListener;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		longClickListener.activity.deleteBaby(longClickListener.activity.babyList.get(position));
	}

}
