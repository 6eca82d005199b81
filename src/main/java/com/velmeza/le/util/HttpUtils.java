/*
 * Sends raw bytes by POST with HttpURLConnection and reads the whole reply back as UTF-8 text. The
 * call blocks, so callers run it off the main thread.
 */
package com.velmeza.le.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HttpURLConnection calls made off the main thread.
 */
public class HttpUtils {

	/** POSTs body to url and returns the reply body as UTF-8 text. */
	public static String readContentFromPost(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Waits up to 15 s to connect and up to 30 s for each read before throwing.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// The body length is declared up front as Content-Length, so the body streams out
			// without being buffered first.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// For an HTTP error status this throws IOException instead of returning the reply
			// body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Runs after both success and exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
