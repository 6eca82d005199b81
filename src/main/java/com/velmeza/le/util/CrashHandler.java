/*
 * Logs uncaught exceptions to a file and then passes them to the handler installed before. The
 * first getInstance call is what installs it: the constructor saves the current default handler
 * and then puts itself in that place. Later calls return the same instance, so the handler never
 * chains to itself.
 */
package com.velmeza.le.util;

import com.velmeza.le.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 错误日志: writes each uncaught exception to a log file in the cache folder, then hands it on to
 * the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// One file per crash, named by the current time in milliseconds, inside
		// AppContext.CacheFilePath.
		File log = new File(AppContext.CacheFilePath, "crash-" + System.currentTimeMillis() + ".log");
		try (PrintWriter out = new PrintWriter(new FileWriter(log))) {
			ex.printStackTrace(out);
		} catch (Exception e) {
			// the log is lost; the exception still goes on below
		}
		// Passing the exception on keeps the usual crash behaviour; with no earlier handler, the
		// thread simply ends after logging.
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
