// Stand-in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 whose
// replies are computed from data.json. The app reaches it through http.proxyHost/http.proxyPort,
// so it answers by path alone, whatever host the URL names; repeated slashes count as one.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Each request runs on a single daemon worker thread: handle() collapses the decoded path, reads
 * the body, and merges a URL-encoded form body into the same parameter map after the query, where
 * putIfAbsent keeps the query's value for a key that appears in both. route() then tries three
 * things in order: pages named /pages/{name}.txt, generated pictures under /pic/, and the routes
 * that Accounts, Indices and Charts put into the map. A null reply becomes a 404 and a byte array
 * is sent as an image. Any other reply is sent as JSON, and a RuntimeException becomes a 500 with
 * a JSON body.
 */
public final class StandInServer {
	/** One request: its path (slashes collapsed), its query and form parameters (query first), its body. */
	static final class Req {
		final String path;
		final Map<String, String> q = new HashMap<>();
		final byte[] body;

		Req(String path, String query, byte[] body) {
			this.path = path;
			this.body = body;
			parse(query);
		}

		void parse(String query) {
			if (query == null) return;
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				if (kv.isEmpty()) continue;
				q.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}

		String p(String k) { return q.get(k); }

		String p(String k, String def) { return q.getOrDefault(k, def); }

		boolean has(String k) { return q.containsKey(k); }
	}

	interface Route { Object answer(Req r); }

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer server;
	private final ExecutorService worker;
	final Store store = Store.load();
	private final Map<String, Route> routes = new HashMap<>();

	private StandInServer(int port) throws IOException {
		Accounts.register(routes, store);
		Indices.register(routes, store);
		Charts.register(routes, store);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		// one worker thread: the in-memory changes (users, comments) need no locks
		worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "standin-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(worker);
	}

	public static StandInServer start(int port) {
		try {
			StandInServer s = new StandInServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
		}
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() {
		server.stop(0);
		worker.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("stand-in server on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
			// a direct request for "//new_admin/x" parses "new_admin" as an authority
			if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "//" + uri.getRawAuthority() + raw;
			Req r = new Req(decode(raw).replaceAll("/+", "/"), uri.getRawQuery(), ex.getRequestBody().readAllBytes());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				r.parse(new String(r.body, StandardCharsets.UTF_8));
			Object reply = route(r);
			if (reply == null) send(ex, 404, "application/json;charset=UTF-8", json(Store.m("result", 0, "error", "unknown path " + r.path)));
			else if (reply instanceof byte[]) send(ex, 200, imageType((byte[]) reply), (byte[]) reply);
			else send(ex, 200, "application/json;charset=UTF-8", json(reply));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", json(Store.m("result", 0, "error", String.valueOf(e))));
		}
	}

	private Object route(Req r) {
		if (r.path.startsWith("/pages/") && r.path.endsWith(".txt")) {
			String page = r.path.substring(7, r.path.length() - 4);
			return store.pages.get(page);
		}
		if (r.path.startsWith("/pic/")) return picture(r.path);
		Route route = routes.get(r.path);
		return route == null ? null : route.answer(r);
	}

	private static byte[] json(Object o) { return GSON.toJson(o).getBytes(StandardCharsets.UTF_8); }

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// ---- pictures: /pic/{kind}/{id}.png, a user's uploaded avatar or a plain placeholder ----

	private byte[] picture(String path) {
		String[] p = path.split("/");
		if (p.length != 4 || !p[3].endsWith(".png")) return null;
		String kind = p[2], id = p[3].substring(0, p[3].length() - 4);
		if ("user".equals(kind)) {
			for (Store.User u : store.users)
				if (u.userid.equals(id) && u.pic != null) return u.pic;
			return placeholder(kind + id);
		}
		if (Store.kindOf(kind) == null || store.find(Store.kindOf(kind), id) == null) return null;
		return placeholder(kind + id);
	}

	private static String imageType(byte[] b) {
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
		return "image/png";
	}

	private static final Map<String, byte[]> PNGS = new LinkedHashMap<>();

	/** A solid 64x64 PNG whose colour follows the name. */
	static synchronized byte[] placeholder(String name) {
		return PNGS.computeIfAbsent(name, n -> {
			int h = n.hashCode();
			byte[] px = new byte[64 * (1 + 64 * 3)];
			for (int y = 0; y < 64; y++)
				for (int x = 0; x < 64; x++)
					for (int c = 0; c < 3; c++) px[y * 193 + 1 + x * 3 + c] = (byte) (96 + ((h >> (c * 8)) & 0x7f));
			Deflater d = new Deflater();
			d.setInput(px);
			d.finish();
			byte[] buf = new byte[8192];
			int len = d.deflate(buf);
			d.end();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
			chunk(out, "IHDR", new byte[] {0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
			chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		});
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int n = data.length;
		long c = crc.getValue();
		out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
	}
}
