/*
 * Long-pressing a baby row offers to delete it. The active baby, matched by babyid, is refused
 * with a toast. Any other baby gets a confirm dialog whose positive button runs
 * SwitchingAccountDeleteClickListener for that row, while the negative button just closes the
 * dialog.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class SwitchingAccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final SwitchingAccountActivity activity;
	
	SwitchingAccountItemLongClickListener(SwitchingAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.babyList.get(position).getBabyid()
				.equals(activity.getBaby().getBabyid())) {
			activity.showToast("不能删除当前宝宝");
		} else {
			new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("确认删除宝宝？")
					.setPositiveButton("确定",
							new SwitchingAccountDeleteClickListener(this,
									position)).setNegativeButton("取消", null)
					.create().show();
		}
		// Returning true consumes the long press in both branches, so no ordinary item click
		// follows it.
		return true;
	}

}
