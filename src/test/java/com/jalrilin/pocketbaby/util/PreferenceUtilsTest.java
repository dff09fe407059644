/*
 * Checks the preference helpers: an object written with putObject reads back equal, while a stored
 * null or a string that does not decode as an object reads as null, and a missing string or
 * boolean key yields the default passed or empty text.
 */
package com.jalrilin.pocketbaby.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void objectsRoundTripAndNullOrGarbageReadsAsNull() {
		// The list is stored and read back as an equal list under the same key.
		PreferenceUtils.putObject(context, "learnstart", new ArrayList<>(Arrays.asList("a", "b")));
		assertEquals(Arrays.asList("a", "b"), PreferenceUtils.getObject(context, "learnstart"));
		PreferenceUtils.putObject(context, "learnstart", null);
		assertNull(PreferenceUtils.getObject(context, "learnstart"));
		// A plain string under an object key cannot be decoded and reads back as null rather than
		// throwing.
		PreferenceUtils.putString(context, "user", "not base64 of an object");
		assertNull(PreferenceUtils.getObject(context, "user"));
	}

	@Test
	public void missingValuesGiveTheDefaults() {
		// A missing string reads as empty text; a missing boolean gives the default passed.
		assertEquals("", PreferenceUtils.getString2(context, "latestversion"));
		assertFalse(PreferenceUtils.getBoolean2(context, "musicstatus", false));
		PreferenceUtils.putBoolean(context, "isFirst", false);
		// A stored false wins over a default of true.
		assertFalse(PreferenceUtils.getBoolean2(context, "isFirst", true));
	}
}
