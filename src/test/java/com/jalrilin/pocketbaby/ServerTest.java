package com.jalrilin.pocketbaby;

import org.junit.After;
import org.junit.Before;

import stubserver.AppServer;

/** A test class whose tests run against the stand-in server, started anew for each test. */
public abstract class ServerTest {

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.startServer();
	}

	/** Stops the server once no request of the test is left to meet the next test's server. */
	@After
	public void stopServer() {
		AppHost.settle();
		// A test may stop the server itself and clear the field.
		if (server != null) {
			server.stop();
		}
	}
}
