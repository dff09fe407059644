package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;

class AskDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final QaMainFragment fragment;

    AskDialogClickListener( QaMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the question screen with request code 2; QaMainFragment.onActivityResult resets
     * the search when it returns.
     */
    public void onClick(DialogInterface dialog, int which) {
        fragment.askDialog.dismiss();
        fragment.openActivityForResult(PutQuestionActivity.class, "1", 2);
    }
}
