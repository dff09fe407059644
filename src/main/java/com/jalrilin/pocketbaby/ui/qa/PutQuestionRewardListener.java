/*
 * Applies the reward picked in the dialog list. The rewardOptions entry at index which is shown in
 * rewardText and stored as rewardScore, and then the dialog is closed.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;

class PutQuestionRewardListener implements DialogInterface.OnClickListener {
	
	final PutQuestionActivity activity;
	
	PutQuestionRewardListener(PutQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.rewardText.setText("悬赏福币数 " + activity.rewardOptions[which]);
		activity.rewardScore = activity.rewardOptions[which];
		dialog.dismiss();
	}
}
