/*
 * Runs Lua's IBWPay path end to end against a PayServer that is started and stopped around each
 * test. AppActivity starts GoodsActivity, which asks the server for pricing and opens
 * PayHubActivity, where the 支付宝 option is picked. Whether the server order is marked paid decides
 * the toast that GoodsActivity shows before it finishes.
 */
package org.cocos2dx.lua;

import static com.fentenix.sdk.main.PayTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.sdk.main.PayTestBase;
import com.fentenix.stub.server.PayServer;
import com.fentenix.ui.activity.PayHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Lua's IBWPay: GoodsActivity prices its goods for the user on the server and shows the cashier's result. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
	PayServer server;

	@Before
	public void startServer() throws Exception {
		// A fresh server for each test keeps hit counts such as /v4/pricing at one.
		server = PayServer.startForSdk();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** IBWPay up to the cashier for goods 1; the GoodsActivity it started */
	GoodsActivity openCashierFromLua() throws Exception {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		app.IBWPay();
		Intent goodsIntent = shadowOf(app).getNextStartedActivity();
		assertEquals("YOUR_FENTENIX_APP_ID", goodsIntent.getStringExtra("appuserid"));
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, goodsIntent).setup().get();
		// the SDK is asked to pay for that user (PayEntry.pay logs its CpOrder)
		assertTrue(ShadowLog.getLogsForTag("PaySdk").stream().anyMatch(l -> l.msg.contains("&appuserid=YOUR_FENTENIX_APP_ID&")));

		Intent[] started = new Intent[1];
		// getNextStartedActivity removes what it returns, so the lambda keeps the intent in an
		// array rather than asking for it twice.
		waitUntil(() -> (started[0] = shadowOf(goods).getNextStartedActivity()) != null);
		Intent cashier = started[0];
		assertEquals(1, server.hits("/v4/pricing"));
		assertEquals(PayHubActivity.class.getName(), cashier.getComponent().getClassName());
		assertEquals("60钻石", PaymentContext.getInstance().getProductName());
		// The cashier is built from the very intent that GoodsActivity started.
		PayTestBase.pick(Robolectric.buildActivity(PayHubActivity.class, cashier).setup().get(), "支付宝");
		return goods;
	}

	/** The player sees the outcome as a toast, then GoodsActivity ends */
	void assertToastThenFinish(GoodsActivity goods, String text) throws Exception {
		// Finishing is awaited first, so the toast that is read is the one shown for this outcome.
		waitUntil(goods::isFinishing);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ibwPayUnpaidShowsCancel() throws Exception {
		// Nothing marks the order paid, so the cashier's result is a cancel.
		assertToastThenFinish(openCashierFromLua(), "支付取消");
	}

	@Test
	public void ibwPayPaidShowsSuccess() throws Exception {
		PayTask.setNextResultStatus("9000");
		GoodsActivity goods = openCashierFromLua();
		// The order is marked paid only after the SDK has begun querying it.
		waitUntil(() -> server.hits("/v4/qr") >= 1);
		server.markPaid(server.lastOrder());
		assertToastThenFinish(goods, "支付成功");
	}
}
