package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.stub.server.PayServer;
import com.fentenix.ui.activity.PayHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Lua's IBWPay: GoodsActivity prices its goods for the user on the server and ends with the cashier's result. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
	PayServer server;

	@Before
	public void startServer() throws Exception {
		server = PayServer.startForSdk();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void ibwPayEndsWithTheCashierResult() throws Exception {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		app.IBWPay();
		Intent goodsIntent = shadowOf(app).getNextStartedActivity();
		assertEquals("YOUR_FENTENIX_APP_ID", goodsIntent.getStringExtra("appuserid"));
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, goodsIntent).setup().get();
		// the SDK is asked to pay for that user (PayEntry.pay logs its CpOrder)
		assertTrue(ShadowLog.getLogsForTag("PaySdk").stream().anyMatch(l -> l.msg.contains("&appuserid=YOUR_FENTENIX_APP_ID&")));

		Intent cashier = null;
		for (int i = 0; i < 100 && cashier == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			cashier = shadowOf(goods).getNextStartedActivity();
		}
		assertNotNull(cashier);
		assertEquals(1, server.hits("/v4/pricing"));
		assertEquals(PayHubActivity.class.getName(), cashier.getComponent().getClassName());
		assertEquals("60钻石", PaymentContext.getInstance().getProductName());

		Robolectric.buildActivity(PayHubActivity.class, cashier).setup().get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(goods.isFinishing());
		ShadowActivity shadow = shadowOf(goods);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(90504, shadow.getResultIntent().getIntExtra("resultCode", 0));
		assertEquals("支付取消", shadow.getResultIntent().getStringExtra("resultInfo"));
	}
}
