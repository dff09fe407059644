/*
 * Dispatches taps on controls inside a reply row by view id, acting on the reply at the given
 * position in the activity's replies list. Delete asks for confirmation first and hands off to
 * QuestionDetailDeleteConfirmListener. Like, the avatar or name, and the reply block each require
 * a logged-in user. Without one, a toast is shown and the login screen opens.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.app.AlertDialog;
import android.view.View;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

class QuestionDetailReplyActionListener implements OnChildClickListener {
	
	final QuestionDetailActivity activity;
	
	QuestionDetailReplyActionListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChildClick(View view, int position) {
		switch (view.getId()) {
			case R.id.tv_item_delete:
				// The cancel button has no listener, so pressing it only closes the dialog.
				new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认删除吗？")
				                                 .setPositiveButton("删除",
                                                                    new QuestionDetailDeleteConfirmListener(this, view, position))
				                                 .setNegativeButton("取消", null).create().show();
				break;
			case R.id.iv_reply_like:
				// The like button is disabled and stored, with its row, in praiseButton and
				// praiseIndex for the activity. An ispraise of "1" means the reply is already
				// liked, so the tap cancels the like instead.
				if (activity.getCurrentUser() != null) {
					view.setClickable(false);
					activity.praiseButton = view;
					activity.praiseIndex = position;
					if ("1".equals(activity.replies.get(position).getIspraise())) {
						activity.cancelPraise(activity.replies.get(position).getRelpyid());
					} else {
						activity.praiseReply(activity.replies.get(position).getRelpyid());
					}
				} else {
					activity.showToast("请先登录");
					activity.openActivity(LogModifyActivity.class);
				}
				break;
			case R.id.tv_reply_adopt:
				// Adopting only happens while selectedReplyId is "-1"; it is set to "1" at once so
				// further taps are ignored.
				if ("-1".equals(activity.selectedReplyId)) {
					activity.adoptReply(activity.replies.get(position).getRelpyid());
					activity.selectedReplyId = "1";
				}
				break;
			// Avatar and name share one case. Both open the profile built from the reply's useraid
			// and babyaid fields, with isapp set to "1".
			case R.id.iv_item_head:
			case R.id.tv_reply_name:
				if (activity.getCurrentUser() != null) {
					BabyListObj obj = new BabyListObj();
					obj.setUserid(activity.replies.get(position).getUseraid());
					obj.setBabyid(activity.replies.get(position).getBabyaid());
					obj.setIsapp("1");
					activity.openActivity(HisInformationActivity.class, obj);
				} else {
					activity.showToast("请先登录");
					activity.openActivity(LogModifyActivity.class);
				}
				break;
			// The reply block opens the other party's profile, which is built from the userbid and
			// babybid fields instead.
			case R.id.ll_reply:
				if (activity.getCurrentUser() != null) {
					BabyListObj obj = new BabyListObj();
					obj.setUserid(activity.replies.get(position).getUserbid());
					obj.setBabyid(activity.replies.get(position).getBabybid());
					obj.setIsapp("1");
					activity.openActivity(HisInformationActivity.class, obj);
				} else {
					activity.showToast("请先登录");
					activity.openActivity(LogModifyActivity.class);
				}
				break;
		}
	}
}
