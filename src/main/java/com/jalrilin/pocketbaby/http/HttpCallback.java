package com.jalrilin.pocketbaby.http;

import com.jalrilin.pocketbaby.obj.BaseModel;

/**
 * Receives the outcome of an HttpTask on the main thread: onSuccess or onFailure, then
 * onRequestFinished.
 */
public interface HttpCallback {
	void onSuccess(BaseModel result);

	void onFailure(BaseModel result);

	/**
	 * Runs after onSuccess or onFailure with the same model, so cleanup needed in both cases
	 * belongs here.
	 */
	void onRequestFinished(BaseModel result);
}
