// A stand-in for a library that no registry serves: the app's logging helper com.common.log.Logger.
package com.common.log;

import android.util.Log;

public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
