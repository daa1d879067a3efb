/*
 * Runs RequestManager end to end under Robolectric against PayServer, checking reply decoding,
 * card limits, retries, offline handling and host fallback. Each test starts a new PayServer and
 * resets PaymentContext. Reply records which QueryListener callback fired and pumps the main
 * looper until one does. Some tests change the server address through the fentenix.server property
 * or install a JVM-wide https handler, and the static host index is reset by reflection so the
 * host order does not depend on earlier tests.
 */
package com.fentenix.interfaces.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;


import com.fentenix.DeviceInfo;
import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.a.RetryConfig;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.protocol.message.request.PayRequest;
import com.fentenix.interfaces.protocol.message.request.PhoneRequest;
import com.fentenix.interfaces.response.CardsData;
import com.fentenix.interfaces.response.PollResult;
import com.fentenix.interfaces.response.data.PayLimitInfo;
import com.fentenix.stub.server.PayServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * RequestManager and RequestTask as they are, against the server stand-in (PayServer).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
	/**
	 * Every regcode request carries this number, and PayServer keeps SMS codes by number.
	 */
	private static final String PHONE = "13800138000";
	private PayServer server;

	/** Which callback got which reply */
	static class Reply implements QueryListener {
		/**
		 * volatile so the polling loop sees a value written on any thread.
		 */
		volatile JSONObject success, failure;

		@Override
		public void onSuccess(JSONObject json) {
			success = json;
		}

		@Override
		public void onFailure(JSONObject json) {
			failure = json;
		}

		/** AsyncTask works on a background thread and delivers on the main looper */
		Reply await() throws InterruptedException {
			// Waits up to 30 seconds; each pass runs pending main-looper tasks so the result can
			// be delivered, then sleeps 10 ms so the background work can go on.
			long end = System.currentTimeMillis() + 30000;
			while (success == null && failure == null && System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
			// Fails the test if neither callback fired in time.
			assertTrue("no reply", success != null || failure != null);
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		DeviceInfo.getInstance().init(RuntimeEnvironment.getApplication());
		// Resetting the shared payment state keeps one test's data from reaching the next.
		PaymentContext.reset();
		// A new server for each test keeps hit counts and SMS codes separate between tests.
		server = PayServer.startForSdk();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sends one regcode request for PHONE and blocks until a callback has fired.
	 */
	private Reply requestRegCode() throws InterruptedException {
		Reply reply = new Reply();
		RequestManager.getInstance().requestRegCode(new PhoneRequest(PHONE), reply);
		return reply.await();
	}

	@Test
	public void regCodeGoesBothWaysThroughRsa() throws Exception {
		// The first request gets result OK with a 60-second wait, and the server now holds an SMS
		// code for PHONE.
		PollResult first = (PollResult) PollResult.create(PollResult.class, requestRegCode().success);
		assertEquals(0, first.getHeader().code);
		assertEquals("OK", first.result);
		assertEquals(60, first.wait);
		assertNotNull(server.smsCode(PHONE));

		// asked again at once, the stand-in says how long is left before a new code
		PollResult again = (PollResult) PollResult.create(PollResult.class, requestRegCode().success);
		assertEquals(0, again.getHeader().code);
		assertEquals("Wait", again.result);
		// wait is between 1 and 60 seconds, the time left of the first code's 60.
		assertTrue(again.wait > 0 && again.wait <= 60);
		// Both requests reached the server, so the second one was not answered on the device.
		assertEquals(2, server.hits("/v4/u/regcode"));
	}

	@Test
	public void cardListCarriesItsLimits() throws Exception {
		Reply reply = new Reply();
		// Asks for the card list for channel gc, the game card id in ChannelUtils.
		RequestManager.getInstance().queryCards(new PayRequest(6, "gc"), reply);
		PayLimitInfo[] cards = ((CardsData) CardsData.create(CardsData.class, reply.await().success)).getCards();
		assertEquals(2, cards.length);
		// JUNNET: "ENUM:1000,2000,3000,5000,10000", Len "16-16|16-16"
		assertTrue(cards[0].isValueAllowed(5000));
		assertFalse(cards[0].isValueAllowed(4000));
		// Min and max come from the ENUM list, 1000 and 10000, and there are five options, one for
		// each listed value.
		assertEquals(1000, cards[0].getMinValue());
		assertEquals(10000, cards[0].getMaxValue());
		assertEquals(5, cards[0].getOptions().size());
		// The second bound of the JUNNET length rule gives 16.
		assertEquals(16, cards[0].getSecondMax());
		// SNDA: Len "15-15|8-8"
		assertEquals(15, cards[1].getFirstMin());
		assertEquals(8, cards[1].getSecondMin());
	}

	@Test
	public void answerWithoutCodeIsRetriedThenMinusOne() throws Exception {
		// Counts the POST requests that reach this server, to check how many attempts were made.
		AtomicInteger posts = new AtomicInteger();
		// Port 0 picks a free port on the loopback address.
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", ex -> {
			// The request body is read in full before replying, so the client finishes sending.
			ex.getRequestBody().readAllBytes();
			posts.incrementAndGet();
			byte[] body;
			try {
				// Encrypted with PayServer's cipher so the SDK can decode it; the reply has no
				// Code, and the test expects RequestManager to retry on that.
				body = server.crypt(Cipher.ENCRYPT_MODE, "{\"Msg\":\"busy\"}".getBytes("UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		busy.start();
		// Points the SDK at this server instead of PayServer.
		System.setProperty("fentenix.server", "http://127.0.0.1:" + busy.getAddress().getPort());
		try {
			Reply reply = requestRegCode();
			// After every attempt fails, failure gets Code -1; posts equals the retry count plus
			// the first try, e.g. a retry count of 2 gives 3 posts.
			assertEquals(-1, reply.failure.getInt("Code"));
			assertEquals(RetryConfig.getInstance().getRetryCount() + 1, posts.get());
		} finally {
			busy.stop(0);
		}
	}

	@Test
	public void offlineGivesMinusTwoAndSendsNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the active network makes the SDK see itself as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Reply reply = requestRegCode();
		// -2 comes back and the server saw no regcode request, so the check happens before
		// anything is sent.
		assertEquals(-2, reply.failure.getInt("Code"));
		assertEquals(0, server.hits("/v4/u/regcode"));
	}

	@Test
	public void unresolvableHostMovesOnToTheNext() throws Exception {
		// unset, doPost's three hosts are tried in turn. Name lookup for https here: only the host in
		// resolvable[0] reaches the stand-in, any other is unknown (the factory stays for the JVM)
		List<String> tried = new CopyOnWriteArrayList<>();
		// A one-element array, so the handler can read a value the test changes later.
		String[] resolvable = {"fallback.example"};
		// setURLStreamHandlerFactory can be called only once per JVM, so this handler stays for
		// later tests; protocols other than https get null and keep their default handler.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				return openConnection(u, Proxy.NO_PROXY);
			}

			@Override
			protected URLConnection openConnection(URL u, Proxy p) throws IOException {
				// Records every host tried, in order, before deciding whether it resolves.
				tried.add(u.getHost());
				if (!u.getHost().equals(resolvable[0])) {
					throw new UnknownHostException(u.getHost());
				}
				// A resolvable host is sent to PayServer with the same path and query.
				return new URL(server.getUrl() + u.getFile()).openConnection(p);
			}
		});
		// Without the property, RequestManager falls back to its own https hosts.
		System.clearProperty("fentenix.server");
		// hostIndex is a static field; setting it to 0 makes the first attempt start at the first
		// host.
		Field hostIndex = RequestManager.class.getDeclaredField("hostIndex");
		hostIndex.setAccessible(true);
		hostIndex.setInt(null, 0);
		try {
			assertEquals("OK", requestRegCode().success.getJSONObject("Data").getString("Result"));
			// All three hosts were tried in order, and only the last reached the server.
			assertEquals(Arrays.asList("primary.example", "backup.example", "fallback.example"), tried);
			// the next request starts from that host; when it fails too, the error doPost builds
			// carries Code, so it comes as a success
			tried.clear();
			// From here on no host resolves.
			resolvable[0] = null;
			// Only one host is tried, which shows that the index kept from the previous request is
			// used, and the reply carries Code -1.
			assertEquals(-1, requestRegCode().success.getInt("Code"));
			assertEquals(Arrays.asList("fallback.example"), tried);
		} finally {
			// Resetting the static index makes later tests start from the first host again.
			hostIndex.setInt(null, 0);
		}
	}
}
