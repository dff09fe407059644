/*
 * Hosts the question-and-answer section with four bottom tabs. Two of them swap fragments inside
 * the content frame, and the other two open other screens. initLogic picks the first tab by
 * calling onClick. switchTab creates each fragment lazily on first use and afterwards only hides
 * and shows it, so a fragment keeps its state between tab switches. Every tab except the first
 * needs a logged-in user and otherwise sends the user to login. When a question is posted (request
 * code 1), whichever fragment is visible reloads its data; other OK results go to the visible
 * fragment.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.personal.MemberBenefitsActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

/**
 * 问答模块主页面，包含问答与我的问答两个标签
 */
@SuppressWarnings("deprecation")
public class QuestionActivity extends BaseActivity implements View.OnClickListener {

	// 问答、提问、我的问答、会员专享
	private LinearLayout tabQa, tabPost, tabMyQuestions, tabMember;
	// fragments
	private QaMainFragment qaFragment;// 问答
	private MyQuestionFragment myQuestionsFragment;// 我的问答

	public QuestionActivity() {
		super(R.layout.act_question);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		tabQa = (LinearLayout) findViewById(R.id.ll_btn_1);
		tabQa.setOnClickListener(this);
		tabPost = (LinearLayout) findViewById(R.id.ll_btn_2);
		tabPost.setOnClickListener(this);
		tabMyQuestions = (LinearLayout) findViewById(R.id.ll_btn_3);
		tabMyQuestions.setOnClickListener(this);
		tabMember = (LinearLayout) findViewById(R.id.ll_btn_4);
		tabMember.setOnClickListener(this);
	}

	@Override
	protected void initLogic() {
		leftText.setText("返回");
		// Simulating a click on the first tab builds and shows the question fragment without any
		// login check, since that check covers only the other three tabs.
		onClick(tabQa);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, so cancelling the posting screen
		// triggers no reload.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {// 提问
				if (qaFragment != null && qaFragment.isVisible())
					qaFragment.loadData();
				if (myQuestionsFragment != null && myQuestionsFragment.isVisible())
					myQuestionsFragment.loadData();
			} else {
				if (qaFragment != null && qaFragment.isVisible())
					qaFragment.onActivityResult(requestCode, resultCode, data);
				if (myQuestionsFragment != null && myQuestionsFragment.isVisible())
					myQuestionsFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// This gate runs before the switch, so a logged-out user never reaches the post,
		// my-questions or member branches; they get a toast and the login screen.
		if ((v.getId() == R.id.ll_btn_2 || v.getId() == R.id.ll_btn_3 || v.getId() == R.id.ll_btn_4) && getCurrentUser() == null) {
			showToast("请先登录");
			openActivity(LogModifyActivity.class);
			return;
		}
		switch (v.getId()) {
		case R.id.ll_btn_1:
			switchTab(v.getId());
			break;
		case R.id.ll_btn_2:// 提问
			// Request code 1 is the code onActivityResult checks to reload the visible list after
			// a question is posted.
			openActivityForResult(PutQuestionActivity.class, "1", 1);
			break;
		case R.id.ll_btn_3:
			switchTab(v.getId());
			break;
		case R.id.ll_btn_4:// 会员专享
			// Membership comes from the cached "user" object, not from getCurrentUser().
			if (isMember()) {
				// The positive button hands off to QuestionCallListener; the negative button only
				// dismisses the dialog.
				new AlertDialog.Builder(this).setTitle("拨打育婴师电话/号码：").setMessage("4000000000")
						.setPositiveButton("确定", new QuestionCallListener(this)).setNegativeButton("取消", null).create().show();
			} else {
				openActivity(MemberBenefitsActivity.class);
			}
			break;
		}
	}

	/**
	 * Only a cached user whose ishy value is exactly "1" counts as a member; a missing object or
	 * any other value returns false.
	 */
	private boolean isMember() {
		UserObj user = (UserObj) PreferenceUtils.getObject(this, "user");
		return user != null && "1".equals(user.getIshy());
	}

	/**
	 * The tab bar is reset and every created fragment is hidden first, so only the chosen tab ends
	 * up selected and only its fragment is shown. A null target means that fragment was never
	 * built, so it is created, stored in its field and added to fl_qa_content. Later calls just
	 * show the stored fragment.
	 */
	private void switchTab(int viewId) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		clearTabSelection();
		hideFragments(transaction);
		BaseFragment target = null;
		switch (viewId) {
		case R.id.ll_btn_1:// 问答
			titleText.setText("问 答");
			rightText.setVisibility(View.INVISIBLE);
			tabQa.setSelected(true);
			target = qaFragment;
			break;
		case R.id.ll_btn_3:// 我的问答
			titleText.setText("我的问答");
			rightText.setVisibility(View.INVISIBLE);
			tabMyQuestions.setSelected(true);
			target = myQuestionsFragment;
			break;
		}
		if (target == null) {
			switch (viewId) {
			case R.id.ll_btn_1:
				qaFragment = new QaMainFragment();
				target = qaFragment;
				break;
			case R.id.ll_btn_3:
				myQuestionsFragment = new MyQuestionFragment();
				target = myQuestionsFragment;
				break;
			}
			transaction.add(R.id.fl_qa_content, target);
		} else {
			transaction.show(target);
		}
		transaction.commit();
	}

	private void clearTabSelection() {
		tabQa.setSelected(false);
		tabPost.setSelected(false);
		tabMyQuestions.setSelected(false);
		tabMember.setSelected(false);
	}

	/**
	 * Only fragments that already exist are hidden; switchTab shows the chosen one again in the
	 * same transaction.
	 */
	private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
		if (qaFragment != null)
			transaction.hide(qaFragment);
		if (myQuestionsFragment != null)
			transaction.hide(myQuestionsFragment);

	}
}
