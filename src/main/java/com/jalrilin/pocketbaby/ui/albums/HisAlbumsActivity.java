package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.app.FragmentTransaction;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.BabyListObj;

/**
 * Album of another baby: tab type 4, built with the BabyListObj from the "data" extra.
 */
public class HisAlbumsActivity extends BaseActivity {
	
	private AlbumsFragment albumsFragment;
	private BabyListObj babyInfo;

	public HisAlbumsActivity() {
		super(R.layout.act_his_albums);
	}

	@Override
	protected void initData() {
		babyInfo = (BabyListObj) getIntent().getSerializableExtra("data");
		
	}

	@Override
	protected void initView() {
		FragmentTransaction transaction = e().a();
			
		albumsFragment = AlbumsFragment.newInstanceWithBaby(4, babyInfo);
		transaction.a(R.id.fl_content, albumsFragment);
		transaction.a();
		
	}

	@Override
	protected void initTitle() {
		leftText.setText("返回");
		titleText.setText("Ta的相册");
	}
	
}
