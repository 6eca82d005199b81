package com.velmeza.le;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velmeza.le.model.User;
import com.velmeza.le.util.Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in server once and points the JVM's HTTP proxy at it, as the app's requests
 * name the real server's address.
 */
public abstract class AppTestBase {
	private static StandInServer server;

	@Before
	public void startServer() {
		if (server == null)
			server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Runs the main looper while Volley's threads answer, until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The stand-in's answer to a URL as the app calls it (through the proxy). */
	public static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Stores the data file's demo user, as a login does, and restarts the Application on it. */
	public static User logIn() {
		User user = new User();
		user.setUsercode("demo@le.cn");
		user.setAlias("demo");
		user.setUserkey("1001");
		user.setUserid("1001");
		user.setPlatformid("1");
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		Utils.saveUserInfo(app, user);
		app.onCreate();
		return user;
	}
}
