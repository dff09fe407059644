/*
 * Hosts four album tabs in fl_content and switches between them with hide and show, so each tab
 * fragment is created and added once, on its first visit. initViews binds the tab buttons, and
 * initLogic then simulates a tap on tab one, so initViews must run first. Tabs three and four and
 * the post button need a logged-in user. A successful post reloads whichever tabs are visible, and
 * finish closes any open comment panels before the activity goes away.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ui.qa.PutQuestionActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

public class AlbumsActivity extends BaseActivity implements OnClickListener {

	/**
	 * Each tab fragment stays null until its tab is first shown. Every later use checks for null.
	 */
	private AlbumsFragment fragmentOne;
	private AlbumsFragment fragmentTwo;
	private AlbumsFragment fragmentThree;
	private MyAlbumsFragment fragmentFour;

	private LinearLayout btnOne;
	private LinearLayout btnTwo;
	private LinearLayout btnThree;
	private LinearLayout btnFour;
	private LinearLayout menuLayout;
	private LinearLayout takePhoneLayout;

	public AlbumsActivity() {
		super(R.layout.act_albums);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

		// 初始化控件
		btnOne = (LinearLayout) findViewById(R.id.ll_btn_one);
		btnOne.setOnClickListener(this);
		btnTwo = (LinearLayout) findViewById(R.id.ll_btn_two);
		btnTwo.setOnClickListener(this);
		btnThree = (LinearLayout) findViewById(R.id.ll_btn_three);
		btnThree.setOnClickListener(this);
		btnFour = (LinearLayout) findViewById(R.id.ll_btn_four);
		btnFour.setOnClickListener(this);
		takePhoneLayout = (LinearLayout) findViewById(R.id.ll_take_phone);
		takePhoneLayout.setOnClickListener(this);

		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);

		rightText.setOnClickListener(this);


	}

	/**
	 * Lets callers hide or show the bottom tab menu, for example while another mode is active.
	 */
	public void setMenuVisibility(int visibility) {
		menuLayout.setVisibility(visibility);
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		// Runs from initLogic so the first tab opens by default; the views must already be bound
		// by initViews, or btnOne is null here.
		onClick(btnOne);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the ll_take_phone branch of onClick; on success every tab
		// fragment that exists and passes isVisible() reloads, so the new post appears wherever it is
		// shown.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (fragmentOne != null && fragmentOne.isVisible()) {
					fragmentOne.reload();
				}
				if (fragmentTwo != null && fragmentTwo.isVisible()) {
					fragmentTwo.reload();
				}
				if (fragmentThree != null && fragmentThree.isVisible()) {
					fragmentThree.reload();
				}
				if (fragmentFour != null && fragmentFour.isVisible()) {
					fragmentFour.initData();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on a login-only control with no current user goes to the login screen and returns
		// before the switch. The selected tab and title therefore stay as they were.
		if (v.getId() == R.id.ll_btn_three || v.getId() == R.id.ll_btn_four || v.getId() == R.id.ll_take_phone) {
			if (getCurrentUser() == null) {
				showToast("请先登录");
				openActivity(LogModifyActivity.class);
				return;
			}
		}

		switch (v.getId()) {
		case R.id.ll_btn_one:
		case R.id.ll_btn_two:
		case R.id.ll_btn_three:
		case R.id.ll_btn_four:
			showTab(v.getId());
			break;
		case R.id.tv_right:// 启动编辑方法
			// rightText is made visible only by the tab four branch of showTab, which also creates
			// fragmentFour, so fragmentFour exists by the time this tap can arrive.
			fragmentFour.toggleEditMode();
			break;
		case R.id.ll_take_phone:
			// Request code 1 is the one onActivityResult checks before reloading the tabs.
			openActivityForResult(PutQuestionActivity.class, "2", 1);
			break;
		}
	}
	
	/**
	 * Clears every highlight so that only the tab chosen in showTab ends up selected.
	 */
	private void resetTabSelection() {
		btnOne.setSelected(false);
		btnTwo.setSelected(false);
		btnThree.setSelected(false);
		btnFour.setSelected(false);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentOne != null) {
			transaction.hide(fragmentOne);
		}
		if (fragmentTwo != null) {
			transaction.hide(fragmentTwo);
		}
		if (fragmentThree != null) {
			transaction.hide(fragmentThree);
		}
		if (fragmentFour != null) {
			transaction.hide(fragmentFour);
		}
	}

	/**
	 * 根据点击的按钮id显示对应的tab页，没有创建过的Fragment先创建再添加。
	 * 
	 * @param tabId
	 *            被点击按钮的id
	 */
	private void showTab(int tabId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		resetTabSelection();
		hideFragments(transaction);
		// Stays null when the chosen tab's fragment was never created. The second switch then
		// creates it and adds it, and later visits only show it.
		BaseFragment fragment = null;
		switch (tabId) {
		case R.id.ll_btn_one:
			titleText.setText("智能相册");
			rightText.setVisibility(View.INVISIBLE);
			btnOne.setSelected(true);
			fragment = fragmentOne;
			break;
		case R.id.ll_btn_two:
			titleText.setText("推荐");
			rightText.setVisibility(View.INVISIBLE);
			btnTwo.setSelected(true);
			fragment = fragmentTwo;
			break;
		case R.id.ll_btn_three:
			titleText.setText("好友相册");
			rightText.setVisibility(View.INVISIBLE);
			btnThree.setSelected(true);
			fragment = fragmentThree;
			break;
		case R.id.ll_btn_four:
			titleText.setText("我的相册");
			rightText.setText("编辑");
			rightText.setVisibility(View.VISIBLE);
			// Returning to tab four always starts outside edit mode. The check covers the first
			// visit, when fragmentFour is created only further down.
			if (fragmentFour != null) {
				fragmentFour.exitEditMode();
			}
			btnFour.setSelected(true);
			fragment = fragmentFour;
			break;
		}

		if (fragment == null) {
			switch (tabId) {
			case R.id.ll_btn_one:
				// The int passed to newInstance is the album type flag: 1, 2 and 3 here, while
				// HisAlbumsActivity uses 4.
				fragmentOne = AlbumsFragment.newInstance(1);
				fragment = fragmentOne;
				break;
			case R.id.ll_btn_two:
				fragmentTwo = AlbumsFragment.newInstance(2);
				fragment = fragmentTwo;
				break;
			case R.id.ll_btn_three:
				fragmentThree = AlbumsFragment.newInstance(3);
				fragment = fragmentThree;
				break;
			case R.id.ll_btn_four:
				fragmentFour = MyAlbumsFragment.newInstance();
				fragment = fragmentFour;
				break;
			}

			transaction.add(R.id.fl_content, fragment);
		} else {
			transaction.show(fragment);
		}

		// One commit applies the hides and the single add or show together, so two tabs never
		// appear at once.
		transaction.commit();
	}

	@Override
	public void finish() {
		// Only fragments that were created need their comment panels closed. For tab four the
		// panel belongs to its posting fragment, which may itself be null.
		if (fragmentOne != null) {
			fragmentOne.hideCommentPanel();
		}
		if (fragmentTwo != null) {
			fragmentTwo.hideCommentPanel();
		}
		if (fragmentThree != null) {
			fragmentThree.hideCommentPanel();
		}
		if (fragmentFour != null) {
			if (fragmentFour.getPostingFragment() != null) {
				fragmentFour.getPostingFragment().hideCommentPanel();
			}
		}
		super.finish();
	}

}
