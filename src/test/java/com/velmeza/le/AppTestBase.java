/*
 * Shared helpers for the app tests. Before each test the StandInServer is started once per JVM on
 * a free port, and the HTTP proxy properties are pointed at it, so the app's requests reach it.
 * Replies come back on worker threads and are delivered through the main looper, so waitFor and
 * ringShows pump the looper until a condition holds. holdReplies swaps in a delaying proxy, and
 * logIn saves a user and reruns AppContext.onCreate.
 */
package com.velmeza.le;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.velmeza.la.R;

import com.velmeza.le.model.User;
import com.velmeza.le.util.Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

/**
 * Starts the stand-in server once and points the JVM's HTTP proxy at it, as the app's requests
 * name the real server's address.
 */
public abstract class AppTestBase {
	/**
	 * Static, so one server outlives every test instance; it is never stopped and keeps its port
	 * for the whole run.
	 */
	private static StandInServer server;

	@Before
	public void startServer() {
		if (server == null)
			server = StandInServer.start(0);
		// Set again before each test, which undoes a port left by holdReplies or by a test that
		// pointed the proxy at a closed port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Runs the main looper while Volley's threads answer, until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only between polls, so a condition that blocks is not cut off.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// idle runs what is already queued on the main looper, where the network callbacks
			// land; the sleep gives the worker threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Points the app's requests at a proxy that holds each connection until the latch opens and
	 * then joins it to the stand-in: the replies come after what the test does meanwhile.
	 */
	public static void holdReplies(CountDownLatch open) throws IOException {
		// Port 0 lets the system pick a free port. The socket is never closed, and its accept loop
		// runs on a daemon thread, so it does not keep the JVM alive.
		ServerSocket proxy = new ServerSocket(0);
		daemon(() -> {
			while (true) {
				Socket app = proxy.accept();
				// Each app connection gets its own thread, so holding one does not stop the next
				// from being accepted.
				daemon(() -> {
					// Every connection waits here until the latch opens; after that, new
					// connections pass straight through.
					open.await();
					Socket standIn = new Socket("127.0.0.1", server.port());
					// One copy runs in each direction: request bytes go to the server on a
					// separate daemon, and reply bytes come back on this thread until the server
					// closes its side.
					daemon(() -> app.getInputStream().transferTo(standIn.getOutputStream()));
					return standIn.getInputStream().transferTo(app.getOutputStream());
				});
			}
		});
		// From here until the next startServer call, every request goes through this proxy.
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
	}

	private static void daemon(Callable<?> run) {
		Thread t = new Thread(() -> {
			try {
				// Any exception, such as a socket closed in the middle of a copy, just ends that
				// thread quietly.
				run.call();
			} catch (Exception e) {
				// the connection ends
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Runs the main looper's clock on, so that delayed posts (the arcs' animations) are done. */
	public static void animate() {
		// idleFor moves the looper's clock on by 5 seconds and runs everything posted with a delay
		// in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** Waits for the ring of the SERI card in the layout's second place to show the value: it plays once the card's own reply is in. */
	public static void ringShows(View layout, String value) throws Exception {
		// Each poll also moves the clock on, since the ring's animation may only be posted after a
		// late reply.
		waitFor(() -> { animate(); return value.equals(text(((ViewGroup) layout).getChildAt(1), R.id.tv_value)); });
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The comparison table of an overview. */
	public static ListView table(Activity a) {
		return (ListView) a.findViewById(R.id.content_lv);
	}

	/** The first chart in a view's tree, or null. */
	public static Chart<?> chart(View v) {
		// Searches depth first with children in order and returns the first Chart it meets, so the
		// earliest child wins when several charts exist.
		if (v instanceof Chart)
			return (Chart<?>) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Chart<?> c = chart(((ViewGroup) v).getChildAt(i));
			if (c != null)
				return c;
		}
		return null;
	}

	/** The stand-in's answer to a URL as the app calls it (through the proxy). */
	public static byte[] fetch(String url) throws IOException {
		// openStream follows the http.proxy properties, so the answer comes back the same way the
		// app's does; try-with-resources closes the stream.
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
		// onCreate is rerun so that AppContext's statics hold the saved user before any activity
		// is built.
		app.onCreate();
		return user;
	}
}
