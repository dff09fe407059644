package com.jalrilin.pocketbaby.obj;

/**
 * The outcome of one request: the code the caller gave it, the parsed payload and the server's
 * message.
 */
public class BaseModel {
	/**
	 * Holds the code given when the request was created; onSuccess handlers switch on it to tell
	 * replies apart.
	 */
	private int infCode;
	private Object result;
	private String error_msg;

	public int getInfCode() {
		return infCode;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
