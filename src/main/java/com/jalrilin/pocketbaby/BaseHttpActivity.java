package com.jalrilin.pocketbaby;

import com.jalrilin.pocketbaby.http.HttpCallback;
import com.jalrilin.pocketbaby.obj.BaseModel;

/**
 * Base of the screens that talk to the server: HttpTask reports to them when no other callback is
 * set.
 */
public class BaseHttpActivity extends BaseActivity implements HttpCallback {

	public BaseHttpActivity(int layoutRes) {
		super(layoutRes);
	}

	public BaseHttpActivity(int layoutRes, boolean withTitleBar) {
		super(layoutRes, withTitleBar);
	}

	/**
	 * Empty by default. A screen running several requests can tell them apart by the model's
	 * infCode.
	 */
	@Override
	public void onSuccess(BaseModel result) {
	}

	/** Shows the server's message. */
	@Override
	public void onFailure(BaseModel result) {
		// Runs both for a server code other than "1" and for a failed connection or parse.
		showToast(result.getError_msg());
	}

	@Override
	public void onRequestFinished(BaseModel result) {
	}
}
