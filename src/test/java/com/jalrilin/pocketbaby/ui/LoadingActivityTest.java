/*
 * Tests the launch flow against the test server. A launch without stored preferences lands on the
 * welcome screen at once. A stored user with isFirst set to false goes through LoadingActivity to
 * HomeActivity after two seconds. Usage times stored under learnstart and learnend are uploaded on
 * launch only when their counts match.
 */
package com.jalrilin.pocketbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.jalrilin.pocketbaby.AppHost;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.ServerTest;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.signin.InformationUnLogActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends ServerTest {

	/**
	 * Application context used for every preference read and write in these tests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void theFirstLaunchOpensTheWelcomeScreenAtOnce() {
		// No preference is set here, and the front activity is the welcome screen straight away,
		// with no delay to run.
		Activity front = AppHost.launch();
		assertTrue(front instanceof InformationUnLogActivity);
	}

	@Test
	public void aStoredUserReachesHomeWithTheFeedAndBothMenusAfterTwoSeconds() {
		AppHost.logIn("13800000001", "123456");
		UserObj user = PreferenceUtils.getObject(app, "user");
		assertEquals("13800000001", user.getMobile());
		// Clearing isFirst sends the launch through LoadingActivity instead of the welcome screen
		// of the first test.
		PreferenceUtils.putBoolean(app, "isFirst", false);
		Activity loading = AppHost.launch();
		assertTrue(loading instanceof LoadingActivity);
		// 2100 ms passes the two-second delay with a 100 ms margin.
		AppHost.runFor(2100);
		Activity home = AppHost.follow(loading);
		assertTrue(home instanceof HomeActivity);
		// The feed list and the views of both menus must all exist on the home screen.
		assertNotNull(home.findViewById(R.id.lv_home));
		assertNotNull(home.findViewById(R.id.tv_people_name));
		assertNotNull(home.findViewById(R.id.lv_found));
	}

	@Test
	public void pairedUsageTimesFromAnEarlierRunAreSentOnLaunch() {
		// Two start times and two end times make two complete pairs.
		List<String> starts = Arrays.asList("2026-12-01 08:00:00", "2026-12-01 20:00:00");
		List<String> ends = Arrays.asList("2026-12-01 08:30:00", "2026-12-01 20:45:00");
		PreferenceUtils.putObject(app, "learnstart", new ArrayList<>(starts));
		PreferenceUtils.putObject(app, "learnend", new ArrayList<>(ends));
		AppHost.launch();
		List<Map<String, Object>> records = server.getStore().table("userecords");
		// The newest record is the second pair, so the pairs are sent in their stored order.
		Map<String, Object> last = records.get(records.size() - 1);
		assertEquals("2026-12-01 20:00:00", last.get("starttime"));
		assertEquals("2026-12-01 20:45:00", last.get("endtime"));
		// After sending, learnend is removed entirely and learnstart holds a single entry.
		assertEquals(1, ((List<?>) PreferenceUtils.getObject(app, "learnstart")).size());
		assertNull(PreferenceUtils.getObject(app, "learnend"));
	}

	@Test
	public void unpairedUsageTimesAreNotSent() {
		// Two starts against one end: the counts differ, so no pair is uploaded.
		PreferenceUtils.putObject(app, "learnstart", new ArrayList<>(Arrays.asList("2026-12-01 08:00:00", "2026-12-01 20:00:00")));
		PreferenceUtils.putObject(app, "learnend", new ArrayList<>(Arrays.asList("2026-12-01 08:30:00")));
		int before = server.getStore().table("userecords").size();
		AppHost.launch();
		assertEquals(before, server.getStore().table("userecords").size());
		// the unpaired start is dropped and this launch's start added, so the next end pairs them
		assertEquals(2, ((List<?>) PreferenceUtils.getObject(app, "learnstart")).size());
	}
}
