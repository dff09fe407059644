/*
 * Shows the detail of one album post. initData reads the QuestionObj from the "data" extra, and
 * initViews hands it to a new AlbumDetailFragment placed in fl_content. The fragment gets whatever
 * initData read, so initData has to run before initViews.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.app.FragmentTransaction;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.QuestionObj;

public class AlbumsDetialActivity extends BaseActivity {
	
	private QuestionObj question;
	private AlbumDetailFragment detailFragment;

	public AlbumsDetialActivity() {
		super(R.layout.act_his_albums);
	}

	@Override
	protected void initData() {
		// BigPhotoActivity opens this screen with a QuestionObj whose questionid is the photo's
		// photonewsid and whose isapp is "1".
		question = (QuestionObj) getIntent().getSerializableExtra("data");
		
	}

	@Override
	protected void initViews() {
		// The fragment is added in initViews and not in initData, because fl_content must exist
		// first.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		// If the extra was missing, question is null and is passed to the fragment as it is.
		detailFragment = AlbumDetailFragment.newInstance(question);
		transaction.add(R.id.fl_content, detailFragment);
		transaction.commit();
		
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		titleText.setText("相册");
	}
	
}
