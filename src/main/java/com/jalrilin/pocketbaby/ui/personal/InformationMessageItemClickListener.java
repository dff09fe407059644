/*
 * Opens a chat from InformationActivity's message list. The tapped row is mapped to its message
 * and its unread count is cleared locally. A ChatObj of type "2", built from the message's user,
 * baby and baby name, then goes to FeedbackActivity.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.ui.setting.FeedbackActivity;

class InformationMessageItemClickListener implements AdapterView.OnItemClickListener {
	
	final InformationActivity activity;
	
	InformationMessageItemClickListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift the positions, so with one header, tapped row 1 becomes message index
		// 0.
		position = position
				- activity.messageListView.getRefreshableView()
						.getHeaderViewsCount();
		// The adapter is only refreshed when the count was not already "0", which avoids a redraw
		// on read messages.
		if (!"0".equals(activity.messageList.get(position)
				.getUnreadcount())) {
			activity.messageList.get(position).setUnreadcount("0");
			activity.messageAdapter.notifyDataSetChanged();
		}
		ChatObj chat = new ChatObj();
		chat.setType("2");
		chat.setUseraid(activity.messageList.get(position).getUserid());
		chat.setBabyaid(activity.messageList.get(position).getBabyid());
		chat.setBabyname(activity.messageList.get(position).getBabyname());
		chat.setIsapp("1");
		activity.openActivity(FeedbackActivity.class, chat);
	}

}
