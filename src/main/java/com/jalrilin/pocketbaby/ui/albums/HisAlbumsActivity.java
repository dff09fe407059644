/*
 * Shows the albums of the baby passed in the "data" extra. initData reads that BabyListObj, and
 * initViews places an AlbumsFragment built for it in fl_content, so initData must run first.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.support.v4.app.FragmentTransaction;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.BabyListObj;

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
	protected void initViews() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
		// Type 4 is kept apart from the types 1 to 3 that AlbumsActivity uses for its tabs.
		albumsFragment = AlbumsFragment.newInstance(4, babyInfo);
		transaction.add(R.id.fl_content, albumsFragment);
		transaction.commit();
		
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		titleText.setText("Ta的相册");
	}
	
}
