// A stand-in for a library that no registry serves: the analytics agent (com.b.b.f_2, scrambled
// name kept). Nothing is sent anywhere; the calls are recorded in memory.
package com.b.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

	/** Every call, in order: "resume:<activity class>" or "event:<event id>". */
	public static final List<String> events = new ArrayList<String>();

	/** onResume(Context): a screen came to the front. */
	public static void b(Context context) {
		events.add("resume:" + context.getClass().getName());
	}

	/** onEvent(Context, String eventId). */
	public static void a(Context context, String eventId) {
		events.add("event:" + eventId);
	}
}
