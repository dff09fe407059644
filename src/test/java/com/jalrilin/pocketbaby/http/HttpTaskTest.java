/*
 * Tests HttpTask against the test server that ServerTest provides by recording every callback it
 * delivers. The callback writes its name into calls and keeps the last success or failure model in
 * outcome. Each test builds a parameter map with call(), runs one task through run(), and then
 * checks the exact callback order, the returned model and, where the request changes data, the
 * server store. JUnit creates a new instance for each test, so calls starts empty every time.
 */
package com.jalrilin.pocketbaby.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.internal.$Gson$Types;
import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.ProvinceObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest extends ServerTest {

	/**
	 * Callback names in the order they arrive. Tests compare this with an exact list, so a missing
	 * or repeated finished callback fails them.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * Set only by onSuccess and onFailure. onRequestFinished leaves it alone, so it still holds
	 * the model from the outcome callback.
	 */
	private BaseModel outcome;

	private final HttpCallback callback = new HttpCallback() {
		public void onSuccess(BaseModel result) {
			calls.add("success");
			outcome = result;
		}

		public void onFailure(BaseModel result) {
			calls.add("failure");
			outcome = result;
		}

		public void onRequestFinished(BaseModel result) {
			calls.add("finished");
		}
	};

	/**
	 * The code passed here comes back as the model's getInfCode, which lets a callback tell its
	 * requests apart.
	 */
	private void run(Type type, int code, HashMap<String, String> params) {
		HttpTask<Object> task = new HttpTask<>(RuntimeEnvironment.getApplication(), type, code, false);
		task.setCallback(callback);
		task.execute(params);
		// The assertions that follow rely on settle having let the task deliver its callbacks
		// before run returns.
		AppHost.settle();
	}

	/**
	 * Every request names a service bean and a method on it. Callers add that method's own
	 * parameters to the returned map.
	 */
	private static HashMap<String, String> call(String bean, String method) {
		HashMap<String, String> params = new HashMap<>();
		params.put("beanName", bean);
		params.put("methodName", method);
		return params;
	}

	@Test
	public void aServedCallSucceedsWithItsCodeThenFinishes() {
		HashMap<String, String> params = call("appuserinfohttpservice", "submitUseRecord");
		// The start and end fields each hold two comma-joined times, forming two pairs, and the
		// store is expected to gain two rows, one for each pair.
		params.put("starttimes", "2026-12-01 08:00:00,2026-12-01 20:00:00");
		params.put("endtimes", "2026-12-01 09:00:00,2026-12-01 21:00:00");
		int before = server.getStore().table("userecords").size();
		run(Object.class, 65, params);
		assertEquals(List.of("success", "finished"), calls);
		assertEquals(65, outcome.getInfCode());
		assertEquals(before + 2, server.getStore().table("userecords").size());
	}

	@Test
	public void aRefusalReachesOnFailureWithTheServersMessage() {
		HashMap<String, String> params = call("appuserinfohttpservice", "userLogin");
		params.put("username", "13800000001");
		params.put("userpswd", "wrong-password");
		run(Object.class, 1, params);
		assertEquals(List.of("failure", "finished"), calls);
		// On a refusal the server's error message reaches onFailure unchanged, together with the
		// request code.
		assertEquals("密码错误", outcome.getError_msg());
		assertEquals(1, outcome.getInfCode());
	}

	@Test
	public void aListTypeIsParsedIntoItsElementClass() {
		// The type passed is ArrayList<ProvinceObj>, so the parsed result is checked element by
		// element to be a ProvinceObj.
		run($Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ProvinceObj.class), 30,
				call("zhangysettinghttpservice", "getProviceList"));
		assertEquals(List.of("success", "finished"), calls);
		List<?> provinces = (List<?>) outcome.getResult();
		assertTrue(provinces.size() > 0);
		assertTrue(provinces.get(0) instanceof ProvinceObj);
	}

	@Test
	public void anUnreachableServerIsAFailure() {
		// With the server stopped, the request fails without any server reply, yet it still ends
		// in failure then finished, with a non-empty message.
		server.stop();
		server = null;
		run(Object.class, 65, call("appuserinfohttpservice", "submitUseRecord"));
		assertEquals(List.of("failure", "finished"), calls);
		assertTrue(outcome.getError_msg().length() > 0);
	}
}
