/*
 * Runs the HTTP helpers against an HttpServer on a free local port, with one context per scenario:
 * a plain page, a body echo, a single redirect, an endless redirect and a counted file.
 * startServer and stopServer bracket every test, so each test gets a fresh server and base URL.
 * The worker threads report through one shared LoadingListener into heard, which runAndJoin clears
 * before each run and copies after it. Failure cases use a port that nothing listens on. Log
 * checks read Robolectric's ShadowLog.
 */
package com.mireto.sdk.ranking.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.mireto.sdk.ranking.inter.LoadingListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.httpclient.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** HttpClientUtil, HttpRequestThread and FileDownloader against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	/**
	 * 300 copies of an 11-byte string make a 3300-byte body, so the saved file can be compared
	 * byte for byte.
	 */
	private static final byte[] FILE = "file body, ".repeat(300).getBytes();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/**
	 * Counts requests to /file, so the second download can be shown to skip the network.
	 */
	private final AtomicInteger fileHits = new AtomicInteger();
	/**
	 * The worker thread fills this list; it is read only after join, which makes its writes
	 * visible to the test thread.
	 */
	private final List<String> heard = new ArrayList<>();
	private final LoadingListener listener = new LoadingListener() {
		public void OnLoadingStart() {
			heard.add("start");
		}
		public void OnLoadingFinished(boolean result, String description) {
			heard.add(result + " " + description);
		}
	};

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; backlog 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// base is built after create so it carries the real port; the redirect handlers read it
		// when they run.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/page", ex -> reply(ex, 200, "hello page".getBytes()));
		server.createContext("/echo", ex -> reply(ex, 200, ex.getRequestBody().readAllBytes()));
		server.createContext("/moved", ex -> {
			// Points back at /echo, so the test passes only if the client resends the POST
			// parameters after the 302.
			ex.getResponseHeaders().add("Location", base + "/echo");
			reply(ex, 302, "moved".getBytes());
		});
		server.createContext("/loop", ex -> {
			// Redirects to itself forever, so the client must stop following it at some point.
			ex.getResponseHeaders().add("Location", base + "/loop");
			reply(ex, 302, "loop".getBytes());
		});
		server.createContext("/file", ex -> {
			fileHits.incrementAndGet();
			reply(ex, 200, FILE);
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		// The body length is sent as a fixed Content-Length and must come before any write to the
		// response body.
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Binds a free loopback port and closes it again before the URL is used, so a connection there
	 * is refused.
	 */
	private static String closedUrl() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/page";
		}
	}

	private static NameValuePair[] params() {
		return new NameValuePair[] {new NameValuePair("name", "paoniu"), new NameValuePair("score", "42")};
	}

	/**
	 * join makes sure the listener has finished; the copy keeps the result safe from the next
	 * clear.
	 */
	private List<String> runAndJoin(Thread thread) throws InterruptedException {
		heard.clear();
		thread.start();
		thread.join();
		return new ArrayList<>(heard);
	}

	/**
	 * Matches the log type and a substring of the message, only under the "HttpClient" tag.
	 */
	private static boolean logged(int type, String msg) {
		return ShadowLog.getLogsForTag("HttpClient").stream()
				.anyMatch(log -> log.type == type && log.msg.contains(msg));
	}

	@Test
	public void getAndPostReturnBody() {
		assertEquals("hello page", HttpClientUtil.getString(base + "/page", "UTF-8", 0, 0));
		// The echo returns the form-encoded body with the parameters in array order: name first,
		// then score.
		assertEquals("name=paoniu&score=42", HttpClientUtil.postString(base + "/echo", params(), "UTF-8", 0, 0));
		assertEquals("name=paoniu&score=42", HttpClientUtil.postString(base + "/moved", params(), "UTF-8", 0, 0));
	}

	@Test
	public void redirectLoopEndsInNull() {
		// A redirect loop must end in null, not in an exception or the "loop" body.
		assertNull(HttpClientUtil.postString(base + "/loop", params(), "UTF-8", 0, 0));
	}

	@Test
	public void noServerGivesNullAndErrorLog() throws IOException {
		assertNull(HttpClientUtil.getString(closedUrl(), "UTF-8", 0, 0));
		// A refused connection must log an error containing "Fatal", besides returning null.
		assertTrue(logged(Log.ERROR, "Fatal"));
	}

	@Test
	public void mainLogsPage() {
		HttpClientUtil.main(new String[] {base + "/page"});
		assertTrue(logged(Log.INFO, "hello page"));
	}

	@Test
	public void requestThreadReportsResult() throws Exception {
		assertEquals(Arrays.asList("start", "true hello page"),
				runAndJoin(new HttpRequestThread(true, base + "/page", null, listener)));
		assertEquals(Arrays.asList("start", "true name=paoniu&score=42"),
				runAndJoin(new HttpRequestThread(false, base + "/echo", params(), listener)));
		// A failure gives result false with a null description, which concatenation turns into
		// "false null".
		assertEquals(Arrays.asList("start", "false null"),
				runAndJoin(new HttpRequestThread(true, closedUrl(), null, listener)));
	}

	@Test
	public void downloaderSavesFileOnce() throws Exception {
		File target = new File(tmp.getRoot(), "new/dir/game.apk");
		// No "start" entry is expected from the downloader, only a finish with a null description;
		// the missing parent folders new/dir must be created.
		assertEquals(Arrays.asList("true null"), runAndJoin(new FileDownloader(base + "/file", target.getPath(), listener)));
		assertArrayEquals(FILE, Files.readAllBytes(target.toPath()));
		// The download goes through a ".temp" file, which must be gone once the file is complete.
		assertFalse(new File(target.getPath() + ".temp").exists());

		File existing = tmp.newFile("kept.apk");
		Files.write(existing.toPath(), "kept".getBytes());
		// A file that already exists is reported as success without being overwritten.
		assertEquals(Arrays.asList("true null"), runAndJoin(new FileDownloader(base + "/file", existing.getPath(), listener)));
		assertEquals("kept", new String(Files.readAllBytes(existing.toPath())));
		// Still 1 after both downloads, which proves the second one sent no request.
		assertEquals(1, fileHits.get());
	}

	@Test
	public void downloaderReportsFailure() throws Exception {
		File target = new File(tmp.getRoot(), "missing.apk");
		// No context matches /missing, so the server answers 404.
		List<String> result = runAndJoin(new FileDownloader(base + "/missing", target.getPath(), listener));
		assertEquals(1, result.size());
		// A failure must carry a real description, not null.
		assertTrue(result.get(0).startsWith("false ") && !result.get(0).equals("false null"));
		// A failed download must leave no target file behind.
		assertFalse(target.exists());
	}
}
