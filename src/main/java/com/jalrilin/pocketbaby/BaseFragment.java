/*
 * Base for fragments that call the server. It is its own HttpCallback, and by default it shows
 * failures as a toast. It shares the user and baby preference storage, the selected-baby lookup
 * and the "data" intent builder with BaseActivity, reaching them through the host activity set in
 * onAttach. Because of that, every helper here needs the fragment to be attached first.
 */
package com.jalrilin.pocketbaby;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrilin.pocketbaby.http.HttpCallback;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

/**
 * Base of the fragments: inflates the layout and runs onInit, initViews, initData, loadData and
 * refreshView in that order; onRestart runs on every resume after the first.
 */
public class BaseFragment extends Fragment implements HttpCallback {

	private final int layoutRes;
	/**
	 * Stays false until the first onResume. The resume right after creation therefore skips
	 * onRestart, and only later returns, such as coming back from another screen, trigger it.
	 */
	private boolean resumed;

	/** The host activity. */
	public FragmentActivity activity;

	public BaseFragment(int layoutRes) {
		this.layoutRes = layoutRes;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a FragmentActivity; any other Activity throws here.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = inflater.inflate(layoutRes, container, false);
		// The hooks run here, in onCreateView, so they run again each time the view is rebuilt,
		// not just once per fragment.
		onInit();
		initViews(root);
		initData();
		loadData();
		refreshView();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumed) {
			onRestart();
		}
		resumed = true;
	}

	/** Reads the arguments; the views do not exist yet. */
	protected void onInit() {
	}

	protected void initViews(View root) {
	}

	protected void initData() {
	}

	protected void loadData() {
	}

	protected void refreshView() {
	}

	public void onRestart() {
	}

	@Override
	public void onSuccess(BaseModel result) {
	}

	/** Shows the server's message. */
	@Override
	public void onFailure(BaseModel result) {
		// Uses the message that HttpTask stored: the server's msg when its code was not "1", or
		// the fixed connection-failure text after an exception.
		showToast(result.getError_msg());
	}

	@Override
	public void onRequestFinished(BaseModel result) {
	}

	/**
	 * Reads through the host activity, so it only works between onAttach and detach.
	 */
	public UserObj getCurrentUser() {
		return PreferenceUtils.getObject(activity, "user");
	}

	public BabyListObj getBaby() {
		return PreferenceUtils.getObject(activity, "baby");
	}

	public void saveUser(UserObj user) {
		PreferenceUtils.putObject(activity, "user", user);
	}

	public void saveBaby(BabyListObj baby) {
		PreferenceUtils.putObject(activity, "baby", baby);
	}

	public BabyListObj getUserBaby(UserObj user) {
		// Returns the first baby in the user's list whose isselect is "1", or null if the user or
		// the list is null.
		return BaseActivity.selectedBaby(user);
	}

	public void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public void openActivity(Class<?> target) {
		openActivity(target, null);
	}

	public void openActivity(Class<?> target, Object data) {
		activity.startActivity(BaseActivity.dataIntent(activity, target, data));
	}

	/** Started from the host activity, so that the request code reaches it unchanged. */
	public void openActivityForResult(Class<?> target, Object data, int requestCode) {
		// Going through the activity means its onActivityResult gets the result, which is where
		// BaseFormActivity handles REQUEST_CHOOSE_PHOTO.
		activity.startActivityForResult(BaseActivity.dataIntent(activity, target, data), requestCode);
	}
}
