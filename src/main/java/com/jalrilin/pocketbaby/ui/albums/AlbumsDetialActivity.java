package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.app.FragmentTransaction;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.QuestionObj;

/**
 * Shows one album post; the QuestionObj from the "data" extra goes straight to
 * AlbumDetailFragment.
 */
public class AlbumsDetialActivity extends BaseActivity {
	
	private QuestionObj question;
	private AlbumDetailFragment detailFragment;

	public AlbumsDetialActivity() {
		super(R.layout.act_his_albums);
	}

	@Override
	protected void initData() {
		question = (QuestionObj) getIntent().getSerializableExtra("data");
		
	}

	@Override
	protected void initView() {
		// The fragment is added in initView and not in initData, because fl_content must exist
		// first.
		FragmentTransaction transaction = e().a();
		
		detailFragment = AlbumDetailFragment.newInstance(question);
		transaction.a(R.id.fl_content, detailFragment);
		transaction.a();
		
	}

	@Override
	protected void initTitle() {
		leftText.setText("返回");
		titleText.setText("相册");
	}
	
}
