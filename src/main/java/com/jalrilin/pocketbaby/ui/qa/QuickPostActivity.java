/*
 * Quick-post picker: the qa option opens PutQuestionActivity with "1", the albums option opens it
 * with "2", and close only finishes. Every choice finishes this screen before starting the next
 * one, so this screen does not stay on the back stack behind the posting screen.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.LinearLayout;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;

public class QuickPostActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout closeView,qaView,albumsView;

	public QuickPostActivity() {
		super(R.layout.act_quick_post);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		closeView = (LinearLayout)findViewById(R.id.ll_quick_close);
		closeView.setOnClickListener(this);
		qaView = (LinearLayout)findViewById(R.id.ll_quick_qa);
		qaView.setOnClickListener(this);
		albumsView = (LinearLayout)findViewById(R.id.ll_quick_albums);
		albumsView.setOnClickListener(this);
	}

	@Override
	protected void initLogic() {
		titleText.setText("快速发帖");
		leftText.setText("返回");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_quick_qa:
			finish();
			openActivity(PutQuestionActivity.class,"1");
			break;
		case R.id.ll_quick_albums:
			finish();
			openActivity(PutQuestionActivity.class,"2");
			break;
		case R.id.ll_quick_close:
			finish();
			break;
		}
	}
}
