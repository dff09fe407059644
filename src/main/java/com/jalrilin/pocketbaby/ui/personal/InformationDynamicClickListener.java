/*
 * Routes a click inside a row of InformationActivity's dynamic feed to a detail page. The target
 * depends on which child view was clicked and, for ll_type1, on the item's type string. Each
 * branch builds a fresh QuestionObj or BabyListObj from the DynamicObj at that position, marks it
 * with isapp "1" and hands it to openActivity. A click on any other view id does nothing.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.DynamicObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.ui.albums.AlbumsDetialActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionDetailActivity;

class InformationDynamicClickListener implements OnChildClickListener {
	
	final InformationActivity activity;
	
	InformationDynamicClickListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChildClick(View v, int position) {
		switch (v.getId()) {
		case R.id.ll_type1:
			// Types "1", "2" and "4" open the album detail keyed by photonewsid, and "3" and "5"
			// open the question detail. Any other type, including null, opens nothing, because
			// equals is called on the literal.
			String dynamicType = activity.dynamicList.get(position).getType();
			if ("1".equals(dynamicType)
					|| "2".equals(dynamicType)
					|| "4".equals(dynamicType)) {
				// The album page is given a QuestionObj, with the photonewsid stored in its
				// questionid field.
				QuestionObj album = new QuestionObj();
				album.setQuestionid(activity.dynamicList.get(position).getPhotonewsid());
				album.setIsapp("1");
				activity.openActivity(AlbumsDetialActivity.class, album);
			} else if ("3".equals(dynamicType)
					|| "5".equals(dynamicType)) {
				QuestionObj question = new QuestionObj();
				DynamicObj dynamic = activity.dynamicList.get(position);
				question.setQuestionid(dynamic.getQuestionid());
				question.setUserid(dynamic.getUseraid());
				question.setBabyid(dynamic.getBabyaid());
				question.setIsapp("1");
				activity.openActivity(QuestionDetailActivity.class, question);
			}
			break;
		// Unlike ll_type1, this child always opens the question detail, whatever the item's type.
		case R.id.ll_type2:
			QuestionObj question = new QuestionObj();
			DynamicObj dynamic = activity.dynamicList.get(position);
			question.setQuestionid(dynamic.getQuestionid());
			question.setUserid(dynamic.getUseraid());
			question.setBabyid(dynamic.getBabyaid());
			question.setIsapp("1");
			activity.openActivity(QuestionDetailActivity.class, question);
			break;
		case R.id.ll_type3:
			BabyListObj baby = new BabyListObj();
			baby.setUserid(activity.dynamicList.get(position).getUseraid());
			baby.setBabyid(activity.dynamicList.get(position).getBabyaid());
			baby.setIsapp("1");
			activity.openActivity(HisInformationActivity.class, baby);
			break;
		}
	}
	
}
