/*
 * Robolectric tests drive a fully set-up AppActivity through its web view and helpers, with
 * LuaSeen cleared before each test. Opening a page is checked for its URL and size, and the page's
 * login answer through the "android" JavaScript interface is checked for reaching Lua and closing
 * the view. The back key is checked for each view type. Cache clearing, sendGet against a loopback
 * HTTP server and against a closed port, and parseJson with resultToJs are each checked on their
 * own.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Lua's web view: open, the page's login answer, back, caches; and its helpers sendGet, parseJson, resultToJs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {
	AppActivity app;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so its views and screen
		// size exist before any test opens a web view.
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		LuaSeen.clear();
	}

	private ShadowWebView open(int type) {
		// Width 0.8 and height 0.5 are fractions of the screen. The first test expects (int)
		// (screenWidth * 0.8), so a screen 1080 px wide gives a view 864 px wide.
		app.openWebview("https://example.com/login", 0.8f, 0.5f, type);
		assertTrue(app.isShowWebview);
		return shadowOf(app.m_webView);
	}

	private boolean back() {
		// The result is onKeyDown's answer: true means the activity took the back key, and false
		// lets it through.
		return app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pageLoginReachesLuaAndCloses() {
		ShadowWebView web = open(0);
		assertEquals("https://example.com/login", web.getLastLoadedUrl());
		assertEquals((int) (app.screenWidth * 0.8f), app.m_webView.getLayoutParams().width);
		assertEquals((int) (app.screenHeight * 0.5f), app.m_webView.getLayoutParams().height);

		((AppActivity.WebCallBack) web.getJavascriptInterface("android")).didLoginWithResponse("{\"uid\":9}");
		// The cast call above acts for the page's script calling the "android" interface. The JSON
		// must reach LuaSeen under SendLoginInfoToLua unchanged, and the view must then be hidden
		// and its field set to null.
		assertEquals("{\"uid\":9}", LuaSeen.last("SendLoginInfoToLua"));
		assertFalse(app.isShowWebview);
		assertNull(app.m_webView);
	}

	@Test
	public void backGoesBackThenClosesOrAsksAgain() {
		for (int type = 0; type <= 2; type += 2) { // 0 and 2 close; only 0 has the close button
			ShadowWebView web = open(type);
			assertEquals(type == 0, app.m_backButton != null);
			// With history, back goes one page back and is taken. Without history, types 0 and 2
			// let the key through.
			web.setCanGoBack(true);
			assertTrue(back());
			assertEquals(1, web.getGoBackInvocations());
			web.setCanGoBack(false);
			assertFalse(back());
		}

		// Type 1 with no history takes the key, shows the press-again toast and keeps the view
		// open, unlike types 0 and 2.
		open(1);
		shadowOf(app.m_webView).setCanGoBack(false);
		assertTrue(back());
		assertEquals("再按一次返回键退出游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isShowWebview);
	}

	@Test
	public void clearWebViewCacheEmptiesCaches() throws Exception {
		// One file lies under the app cache and one under the WebView's app_webview data folder.
		// Both must be gone afterwards, while the cache directory itself must remain.
		File cached = new File(app.getCacheDir(), "img/a.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		File web = new File(app.getApplicationInfo().dataDir, "app_webview/Cache/data_1");
		web.getParentFile().mkdirs();
		web.createNewFile();
		app.ClearWebViewCache();
		assertFalse(cached.exists());
		assertFalse(web.exists());
		assertTrue(app.getCacheDir().exists());
	}

	@Test
	public void sendGetReadsLocalPage() throws Exception {
		// Port 0 lets the system pick a free port. The body has a newline between its two
		// paragraphs, and sendGet is expected to drop it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/notice", ex -> {
			byte[] body = "<p>公告</p>\n<p>维护</p>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			assertEquals("<p>公告</p><p>维护</p>",
					app.sendGet("http://127.0.0.1:" + server.getAddress().getPort() + "/notice"));
		} finally {
			server.stop(0);
		}
		int closed;
		// A port that is bound and released at once is very likely closed, so the request fails.
		// sendGet must then give an empty string and must not finish the activity.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		assertEquals("", app.sendGet("http://127.0.0.1:" + closed + "/notice"));
		assertFalse(app.isFinishing());
	}

	@Test
	public void parseJsonAndResultToJs() {
		// A success of true gives jscode 0 and a success of false gives 1. message and data land
		// in message and payInfo.
		app.parseJson("{\"success\":true,\"message\":\"ok\",\"data\":\"order=1\"}");
		assertEquals(0, app.jscode);
		assertEquals("ok", app.message);
		assertEquals("order=1", app.payInfo);
		app.parseJson("{\"success\":false}");
		assertEquals(1, app.jscode);
		// A one-entry map comes out as a compact JSON object string.
		assertEquals("{\"code\":1}", app.resultToJs(Collections.singletonMap("code", 1)));
	}
}
