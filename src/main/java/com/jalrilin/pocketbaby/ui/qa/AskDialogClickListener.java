package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;

class AskDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final QaMainActivity fragment;

    AskDialogClickListener( QaMainActivity fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the question screen with request code 2; QaMainActivity.onActivityResult resets
     * the search when it returns.
     */
    public void onClick(DialogInterface dialog, int which) {
        fragment.askDialog.dismiss();
        fragment.openActivityForResult(PutQuestionActivity.class, "1", 2);
    }
}
