package com.obvelia;

import static org.junit.Assert.fail;

import android.content.Context;

import com.obvelia.pay.network.PayLogTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The log server on this machine: the JVM's HTTP proxy setting sends the code's fixed log address
 * here. Each log's "params" JSON is queued.
 */
final class LogServer {
	private static LogServer instance;
	private final BlockingQueue<JSONObject> logs = new LinkedBlockingQueue<JSONObject>();

	static synchronized LogServer get() throws IOException {
		if (instance == null) {
			instance = new LogServer();
		}
		return instance;
	}

	private LogServer() throws IOException {
		// Port 0 takes any free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					body.write(buffer, 0, n);
				}
				try {
					String form = body.toString("UTF-8");
					// Only the value after the first '=' is decoded and parsed, e.g.
					// "params=%7B%7D" gives {}. A body that is not JSON is printed and dropped but
					// still gets "ok".
					logs.add(new JSONObject(URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The length 2 matches the "ok" body.
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes());
				exchange.close();
			}
		});
		server.start();
		// Proxy settings apply to the whole JVM, so every plain-HTTP request from here on comes to
		// this server, whatever its host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** The logs received up to and including the first whose key holds value. */
	List<JSONObject> takeUntil(String key, String value) throws InterruptedException {
		List<JSONObject> taken = new ArrayList<JSONObject>();
		while (true) {
			// Fails after 10 seconds with no new log.
			JSONObject log = logs.poll(10, TimeUnit.SECONDS);
			if (log == null) {
				fail("no log with " + key + "=" + value + " after " + taken);
			}
			taken.add(log);
			if (value.equals(log.optString(key))) {
				return taken;
			}
		}
	}

	/** Sends a log behind every log task started so far (they run one at a time) and returns what came before it. */
	List<JSONObject> probe(Context context) throws InterruptedException {
		// nanoTime makes each mark distinct, so an earlier probe's log can't end this wait.
		String mark = "probe" + System.nanoTime();
		new PayLogTask(context, mark).execute("");
		return takeUntil("dt", mark);
	}
}
