/*
 * Posts one request and reports its outcome. onPreExecute may show a cancelable progress dialog on
 * the main thread. doInBackground builds a form or multipart body from the argument maps, posts
 * it, reads the JSON answer and fills a BaseModel tagged with infCode. The success flag, written
 * in the background and read in onPostExecute, picks which callback runs, and onRequestFinished
 * always follows.
 */
package com.jalrilin.pocketbaby.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts one request to the app server off the main thread and hands the outcome to its callback
 * (or to the Context when none is set) on the main thread.
 * The params (beanName, methodName and the method's own values) go as a form; with a second map of
 * field name to local file path they go as a multipart upload. The server answers
 * {"code":"1"|"0","msg":...,"data":...}; data is parsed into the Type the task was given.
 * The params are taken as Objects, since callers also run it through the raw type.
 */
public class HttpTask<T> extends AsyncTask<Object, Void, BaseModel> {

	/**
	 * Fixed boundary that separates the multipart parts; the Content-Type header and every part
	 * marker must use this same value.
	 */
	private static final String BOUNDARY = "----PocketBabyBoundary";

	private final Context context;
	private final Type resultType;
	/**
	 * Copied into every BaseModel, success or not, so a callback shared by several requests can
	 * tell which one finished.
	 */
	private final int infCode;
	private final boolean showDialog;
	/**
	 * Optional; when it is unset, onPostExecute falls back to the context if that is an
	 * HttpCallback.
	 */
	private HttpCallback callback;
	private ProgressDialog dialog;
	/**
	 * Stays false unless the answer's code was "1" and its data parsed. It is volatile because the
	 * worker thread writes it and the main thread reads it.
	 */
	private volatile boolean success;

	public HttpTask(Context context, Type resultType, int infCode) {
		// The short constructor always shows the progress dialog.
		this(context, resultType, infCode, true);
	}

	public HttpTask(Context context, Type resultType, int infCode, boolean showDialog) {
		this.context = context;
		this.resultType = resultType;
		this.infCode = infCode;
		this.showDialog = showDialog;
	}

	public void setCallback(HttpCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		// A dialog needs a running Activity window, so an application Context or a finishing
		// Activity gets no dialog.
		if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = ProgressDialog.show(context, null, "请稍候...", true, true, new CancelListener(this));
		}
	}

	@Override
	protected BaseModel doInBackground(Object... maps) {
		// infCode is set before the try block, so even a failed request reports which call it was.
		BaseModel model = new BaseModel();
		model.setInfCode(infCode);
		try {
			// Every call goes to the one endpoint; beanName and methodName in the params choose
			// the server-side action.
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConstants.SERVER + "/app/http").openConnection();
			conn.setDoOutput(true);
			// Allows 15 s to connect and 30 s per read; a timeout throws and ends in the catch
			// below.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			byte[] body;
			// A non-null second argument switches to multipart; execute(params) or execute(params,
			// null) send a URL-encoded form.
			if (maps.length > 1 && maps[1] != null) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				body = multipart((Map<?, ?>) maps[0], (Map<?, ?>) maps[1]);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = form((Map<?, ?>) maps[0]).getBytes("UTF-8");
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Reads the whole answer as UTF-8 and requires a JSON object; anything else throws and
			// is reported as the connection failure.
			JsonObject answer = JsonParser.parseString(new String(readAll(conn.getInputStream()), "UTF-8")).getAsJsonObject();
			conn.disconnect();
			// The server's msg is kept on both paths, so onFailure can show it and onSuccess can
			// still read it.
			model.setError_msg(answer.has("msg") ? answer.get("msg").getAsString() : null);
			// Any code other than "1" returns with success still false, so the callback gets
			// onFailure with the server's msg. An answer with no code field throws here and ends
			// in the catch.
			if (!"1".equals(answer.get("code").getAsString())) {
				return model;
			}
			JsonElement data = answer.get("data");
			// A missing data field or JSON null gives a null result; otherwise Gson maps data to
			// resultType, for example a list type for list answers.
			model.setResult(data == null || data.isJsonNull() ? null : new Gson().fromJson(data, resultType));
			// Set only after parsing succeeds, so a data value that does not fit resultType still
			// counts as a failure.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Overwrites any server msg with the fixed failure text, so the user sees the same
			// message for every exception.
			model.setError_msg("网络连接失败，请稍后重试");
		}
		return model;
	}

	@Override
	protected void onPostExecute(BaseModel model) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Chooses the explicit callback first, then the context if it implements HttpCallback (a
		// BaseHttpActivity, for example), else nobody; with no target the result is dropped.
		HttpCallback target = callback != null ? callback : context instanceof HttpCallback ? (HttpCallback) context : null;
		if (target == null) {
			return;
		}
		if (success) {
			target.onSuccess(model);
		} else {
			target.onFailure(model);
		}
		// Runs after onSuccess or onFailure alike, so cleanup such as ending a refresh can live
		// here.
		target.onRequestFinished(model);
	}

	/** Called when the progress dialog is cancelled: the request is dropped and nothing is reported. */
	@Override
	protected void onCancelled() {
		cancel(true);
	}

	private static String form(Map<?, ?> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> e : params.entrySet()) {
			// Entries with null values are left out entirely. Keys and values go through
			// String.valueOf and are URL-encoded, so a map with page=2 and name "a b" becomes
			// "page=2&name=a+b" in the map's iteration order.
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(Map<?, ?> params, Map<?, ?> files) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<?, ?> e : params.entrySet()) {
			if (e.getValue() != null) {
				// Each non-null param becomes a text part; unlike the form path, the values are
				// written as they are, not URL-encoded.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		for (Map.Entry<?, ?> e : files.entrySet()) {
			// The map value is a local file path; the part is sent under the map key, with the
			// file's own name as filename.
			File file = new File(String.valueOf(e.getValue()));
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// The whole file is read into memory before sending, so the body size grows with the
			// files attached.
			out.write(readAll(new FileInputStream(file)));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The boundary followed by "--" closes the body; the server needs this final marker to
		// know the last part has ended.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream, which ends the loop; the stream is closed here, so
		// callers do not close it.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
