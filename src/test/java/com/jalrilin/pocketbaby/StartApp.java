package com.jalrilin.pocketbaby;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.AppServer;

/**
 * The start command (not part of the test run): starts the app as Android would, under
 * Robolectric, with the stand-in server; prints the screen it lands on and saves its screenshot
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppServer server = AppHost.startServer();
		try {
			Activity activity = AppHost.launch();
			// Moves the main thread's clock past the loading screen's delayed start, 2.5 s against
			// the two seconds seen in LoadingActivityTest.
			AppHost.runFor(2500);
			// The loading screen's next screen is opened only after that delay.
			activity = AppHost.follow(activity);
			System.out.println("=== screen: " + AppHost.describe(activity));
			AppHost.screenshot(activity, new File("target/start.png"));
			System.out.println("=== screenshot: target/start.png");
		} finally {
			// Stopped in finally so the port is freed even when starting the app throws.
			server.stop();
		}
	}
}
