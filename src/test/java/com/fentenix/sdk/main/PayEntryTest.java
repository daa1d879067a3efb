/*
 * Checks PayEntry's checks on its arguments and on repeated calls. init stores the screen type
 * under mark_landscape in the fentenix_config preferences, keeping 6 and 0 and refusing 2 or an
 * empty appId with a toast. pay answers an empty paramUrl with code 3, drops a second call made
 * within 500 ms, and passes a pricing refusal to the game with its code and message.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayEntryTest extends PayTestBase {

	private SharedPreferences config() {
		// Mode 0 is Context.MODE_PRIVATE.
		return host.getSharedPreferences("fentenix_config", 0);
	}

	@Test
	public void initSavesScreenType() {
		PayEntry.init(host, 6, "app-1");
		assertEquals(6, config().getInt("mark_landscape", -1));
		PayEntry.init(host, 0, "app-1");
		assertEquals(0, config().getInt("mark_landscape", -1));
	}

	@Test
	public void initRefusesOtherScreenTypeAndEmptyAppId() {
		PayEntry.init(host, 2, "app-1");
		assertEquals("param screenType is 0 、 1 、6", ShadowToast.getTextOfLatestToast());
		PayEntry.init(host, 1, "");
		assertEquals("appId不能为空  ", ShadowToast.getTextOfLatestToast());
		// Neither refused call wrote the key.
		assertFalse(config().contains("mark_landscape"));
	}

	@Test
	public void emptyParamUrlGives3() {
		PayEntry.pay(host, "", game);
		assertArrayEquals(new Object[] { 3, "", "startPay paramUrl 参数不能为空" }, results.get(0));
	}

	@Test
	public void secondPayWithin500msIsDropped() throws Exception {
		PayEntry.pay(host, "1", game);
		// The second call follows at once; only one /v4/pricing request reaches the server.
		PayEntry.pay(host, "1", game);
		waitUntil(() -> server.hits("/v4/pricing") == 1);
		// The extra 300 ms gives a late second request time to show up before the count is
		// checked.
		Thread.sleep(300);
		assertEquals(1, server.hits("/v4/pricing"));
	}

	@Test
	public void refusedPricingBringsCodeAndMsg() throws Exception {
		// The server does not know waresid=99 and refuses it with 5301.
		PayEntry.pay(host, "waresid=99", game);
		waitUntil(() -> !results.isEmpty());
		assertArrayEquals(new Object[] { 5301, "", "商品不存在" }, results.get(0));
	}
}
