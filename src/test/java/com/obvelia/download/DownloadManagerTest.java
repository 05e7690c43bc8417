/*
 * Tests DownloadManager against a local HTTP server that serves a fixed 8192-byte pattern, honours
 * a Range header except on /full.bin, and stalls halfway through each response until secondHalf is
 * released. The stall gives each test a point where the download is known to be running, so it can
 * pause the task or release the rest. Callback states gather in states and are read by awaitState,
 * which drives the main looper because DownloadHandler delivers updates there.
 */
package com.obvelia.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled in serve with (i * 31) cast to a byte, so a misplaced range shows up as wrong bytes:
	 * byte 1 is 31, byte 9 is 279 cast to 23.
	 */
	private final byte[] content = new byte[8192];
	/** Each response sends up to half of the content, then waits for this before the rest. */
	private final CountDownLatch secondHalf = new CountDownLatch(1);
	private HttpServer server;
	private String url;
	/**
	 * Appended by the callback as the main looper runs, which happens on the test thread inside
	 * awaitState.
	 */
	private final List<LoadState> states = new ArrayList<LoadState>();
	private final DownloadManager manager = new DownloadManager(new DownloadCallback() {
		public void onTaskUpdate(DownloadTask task) {
			states.add(task.getLoadState());
		}
	});

	@Before
	public void serve() throws IOException {
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 31);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String range = exchange.getRequestHeaders().getFirst("Range");
				// Ignoring Range here makes the server answer 200 with the whole file, so the
				// resume test also covers a server that restarts from byte 0.
				if (exchange.getRequestURI().getPath().equals("/full.bin")) range = null; // Range ignored
				// The start offset is the header's digits run together, e.g. bytes=4096- gives
				// 4096; this reading only suits an open-ended range.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				// Status 206 for a ranged request, and the length is what remains from the offset,
				// e.g. 8192 - 4096 = 4096.
				exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
				OutputStream out = exchange.getResponseBody();
				try {
					// The first burst ends at the midpoint, or at once when the request already
					// starts past it: from 0 it sends 4096 bytes before waiting, from 6000 it
					// sends none.
					int half = Math.max(from, content.length / 2);
					out.write(content, from, half - from);
					out.flush();
					// Waits at most ten seconds; the latch is released once per test, so every
					// later response sends its rest without pausing.
					secondHalf.await(10, TimeUnit.SECONDS);
					out.write(content, half, content.length - half);
				} catch (Exception e) {
					// the client stopped reading
				}
				exchange.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadFinishesWithTheServedBytesAndIsNotStartedTwice() throws Exception {
		// The directory keeps its trailing slash because DownloadHandler joins directory and file
		// name by plain concatenation.
		DownloadTask task = new DownloadTask(url, folder.getRoot() + "/", "file.bin");
		assertTrue(manager.startDownload(task));
		// DOWNING is awaited before the rest is released, so the first half is known to be
		// flowing.
		awaitState(LoadState.DOWNING);
		secondHalf.countDown();
		awaitState(LoadState.FINISHED);
		assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), "file.bin").toPath()));
		// The rename on FINISHED must leave no .part file behind.
		assertFalse(new File(folder.getRoot(), "file.bin.part").exists());
		// A fresh task for the finished file must be refused.
		assertFalse(manager.startDownload(new DownloadTask(url, folder.getRoot() + "/", "file.bin")));
	}

	@Test
	public void pausedTaskResumesFromItsPartFile() throws Exception {
		DownloadTask task = new DownloadTask(url, folder.getRoot() + "/", "file.bin");
		manager.startDownload(task);
		awaitState(LoadState.DOWNING);
		// PAUSE is set while the server holds back the second half; the part file must then keep
		// at least the first 4096 bytes but fewer than 8192.
		task.setLoadState(LoadState.PAUSE);
		secondHalf.countDown();
		awaitState(LoadState.PAUSE);
		long kept = new File(folder.getRoot(), "file.bin.part").length();
		assertTrue("kept " + kept, kept >= content.length / 2 && kept < content.length);

		// Starting the same paused task again must be accepted and finish with the full content.
		assertTrue(manager.startDownload(task));
		awaitState(LoadState.FINISHED);
		assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), "file.bin").toPath()));
	}

	@Test
	public void newTaskResumesAPartFileLeftByAnEarlierRun() throws Exception {
		// Released up front, so each response in this test streams without stalling.
		secondHalf.countDown();
		for (String name : new String[] {"file.bin", "full.bin"}) {
			// Each round seeds a .part file with the first 4096 bytes; for full.bin the server
			// sends all 8192 from byte 0, and the finished file must still equal the content
			// exactly, with no half written twice.
			Files.write(new File(folder.getRoot(), name + ".part").toPath(), Arrays.copyOf(content, content.length / 2));
			// Cleared so that FINISHED from the first round can't satisfy the wait in the second.
			states.clear();
			manager.startDownload(new DownloadTask(url.replace("file.bin", name), folder.getRoot() + "/", name));
			awaitState(LoadState.FINISHED);
			assertArrayEquals(name, content, Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
		}
	}

	/** Runs the main looper, where the callback is called, until the callback sees the state. */
	private void awaitState(LoadState state) throws InterruptedException {
		// Fails after ten seconds; the 10 ms sleep between idles gives the download thread time to
		// post its updates.
		long deadline = System.currentTimeMillis() + 10000;
		while (!states.contains(state)) {
			if (System.currentTimeMillis() > deadline) {
				fail("no " + state + " in " + states);
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
