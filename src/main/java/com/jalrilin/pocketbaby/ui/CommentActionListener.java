/*
 * Handles clicks on child views inside a comment row of DetailsTodayActivity by switching on the
 * clicked view's id. Two of the ids open HisInformationActivity for a user and baby taken from the
 * comment at that position, and the third asks for confirmation before deleting. The position
 * indexes host.comments directly, so it must be the comment's own index in that list.
 */
package com.jalrilin.pocketbaby.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;

class CommentActionListener implements OnChildClickListener {
    final DetailsTodayActivity host;

    CommentActionListener(DetailsTodayActivity host) {
        this.host = host;
    }

    @Override
    public void onChildClick(View view, int position) {
        switch (view.getId()) {
            // Opens the commenter's profile using getUseraid and getBabyaid; isapp is "1" in both
            // profile cases.
            case R.id.ll_material:
                BabyListObj listObj = new BabyListObj();
                listObj.setUserid(host.comments.get(position).getUseraid());
                listObj.setBabyid(host.comments.get(position).getBabyaid());
                listObj.setIsapp("1");
                host.openActivity(HisInformationActivity.class, listObj);
                break;
            // Mirrors the case above, but uses the replied-to side of the same comment: getUserbid
            // and getBabybid.
            case R.id.tv_be_reply:
                BabyListObj replyBab = new BabyListObj();
                replyBab.setUserid(host.comments.get(position).getUserbid());
                replyBab.setBabyid(host.comments.get(position).getBabybid());
                replyBab.setIsapp("1");
                host.openActivity(HisInformationActivity.class, replyBab);
                break;
            // Deletion runs only from the positive button, through DeleteConfirmListener, which
            // keeps this listener and the position. The negative button has no listener and just
            // closes the dialog.
            case R.id.tv_item_delete:
                new AlertDialog.Builder(host)
                        .setMessage("\u786e\u8ba4\u5220\u9664\u5417\uff1f")
                        .setPositiveButton("\u5220\u9664", new DeleteConfirmListener(this, position))
                        .setNegativeButton("\u53d6\u6d88", null)
                        .create()
                        .show();
                break;
        }
    }
}
