package com.jalrilin.pocketbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.AppServer;

/**
 * Does the host's part for the tests and the start command: runs the stand-in server, starts the
 * screens the app asks for, and lets the main thread and the requests run.
 */
public final class AppHost {

	public static AppServer startServer() throws Exception {
		// The stubs directory is resolved against the working directory of the test run.
		return AppServer.start("127.0.0.1", 20163, new File("stubs"));
	}

	/** Starts the manifest's launcher activity and follows the screens the app opens. */
	public static Activity launch() {
		// Cleared so that follow() sees only the screens started by this launch.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return follow(start(main));
	}

	/** Starts the activity an intent names, with that intent. */
	public static Activity start(Intent intent) {
		try {
			// Only explicit intents work here; an intent without a component fails on
			// getComponent().
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Taken before setup, so only receivers registered during setup are rerouted below.
			List<ShadowApplication.Wrapper> before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			receiversGetTheirRegisteringContext(activity, before);
			// Lets requests started in the activity's creation finish before the caller looks at
			// the screen.
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts an activity with the data under the extra "data", as the app's openActivity does (none when null). */
	public static Activity start(Class<? extends Activity> screen, Serializable data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		return start(data == null ? intent : intent.putExtra("data", data));
	}

	/**
	 * Android hands a receiver the context that registered it (here the activity, for those registered
	 * while it was set up); Robolectric hands it the sender's base context. So each gets the broadcasts
	 * through a go-between that hands it the activity while it is registered; its own entry stays,
	 * matching nothing, for unregisterReceiver.
	 */
	private static void receiversGetTheirRegisteringContext(Activity activity, List<ShadowApplication.Wrapper> before) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (before.contains(wrapper)) {
				continue;
			}
			BroadcastReceiver receiver = wrapper.broadcastReceiver;
			RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Forwards only while the original receiver is still registered, so
					// unregisterReceiver still stops it.
					if (shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == receiver)) {
						receiver.onReceive(activity, intent);
					}
				}
			}, wrapper.intentFilter);
			// An empty filter matches no broadcast, so the original entry gets nothing directly.
			wrapper.intentFilter = new IntentFilter();
		}
	}

	/** Opens, in turn, every screen that the one in front asks for, and returns the last. */
	public static Activity follow(Activity activity) {
		Intent next;
		// Each started screen becomes the front one. The loop ends when the front screen has
		// started nothing more.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = start(next);
		}
		return activity;
	}

	/** Logs in through the app's own login screen. */
	public static void logIn(String mobile, String password) {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LogModifyActivity.class));
		((EditText) login.findViewById(R.id.et_user_name)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.tv_log_modify).performClick();
		settle();
	}

	/**
	 * Runs the main thread's work and waits for the running requests and their callbacks, until
	 * nothing has run for a while (a request may start a little after the call that queued it).
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		// Five quiet rounds in a row are needed, each with a 20 ms sleep, so at least 100 ms
		// without work. The 10 s deadline caps the wait.
		while (quiet < 5 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// On interrupt, returns without the final idle.
				return;
			}
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
		}
		// Runs whatever the last round's callbacks posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread's clock run on, e.g. past a delayed start. */
	public static void runFor(long millis) {
		// idleFor moves the main looper's clock forward and runs the delayed messages that fall
		// due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		settle();
	}

	/** The activity's name and the texts it shows. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** The texts a view shows. */
	public static String describe(View view) {
		StringBuilder sb = new StringBuilder();
		texts(view, sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// A hidden view's children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window may not be laid out yet, so 480x800 is used then.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
