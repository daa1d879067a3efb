/*
 * Drives PayController and PayCardManager against the local PayServer using PayTestBase's
 * register, channel and waitUntil helpers. Results arrive asynchronously, so each test waits on
 * server hit counts or the messages list before asserting. A paid recharge must give one pay call,
 * a result message and a new balance, and the charge list must fill PaymentContext. Card lookups
 * reach the server once and are then answered from ChannelRegistry, and WeChat or QQ pay stops at
 * a dialog until that app's package is installed.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.fentenix.interfaces.payment.ChannelRegistry;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.response.data.PayLimitInfo;
import com.fentenix.interfaces.response.data.PayRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeAndCardsTest extends PayTestBase {

	@Test
	public void rechargeIsQueriedAndGives90300() throws Exception {
		register("13800000021");
		PayController.getInstance().payWithRecharge(host, PayOrder.createWithAmount(channel("gc", 6, "游戏点卡"), 3000));
		// The order is marked paid only once the SDK has started querying it, so it is the query
		// loop that notices the payment.
		waitUntil(() -> server.hits("/v4/rechr/qr") >= 1);
		server.markPaid(server.lastOrder());
		waitUntil(() -> !messages.isEmpty());
		// Exactly one pay call is expected, so the paid result is acted on only once while the
		// query loop keeps running.
		assertEquals(1, server.hits("/v4/rechr/pay"));
		assertEquals(90300, messages.get(0)[0]);
		assertEquals(3000, PaymentContext.getInstance().getBalance());
	}

	@Test
	public void chargeListUpdatesThePaymentContext() throws Exception {
		register("13800000022");
		PayController.getInstance().queryChargeList(host);
		waitUntil(() -> !messages.isEmpty());
		assertEquals(90303, messages.get(0)[0]);
		assertEquals(7, PaymentContext.getInstance().getExtras().size());
		// Index 5 of the seven extras is the gc record, the same channel the recharge test pays
		// with.
		assertEquals("gc", ((PayRecord) PaymentContext.getInstance().getExtras().get(5)).channelId);
		assertEquals(4, PaymentContext.getInstance().getPayOptions().size());
	}

	@Test
	public void cardsAreKeptAndFiltered() throws Exception {
		ChannelRegistry registry = ChannelRegistry.getInstance();
		// Both groups are emptied first so that the first lookup of each kind has to go to the
		// server.
		registry.setFirstGroup(null);
		registry.setSecondGroup(null);
		// A one-element array lets the anonymous callback count successes, since a captured local
		// must be effectively final.
		int[] done = new int[1];
		PayCardManager.UpdateCallback callback = new PayCardManager.UpdateCallback() {
			public void onSuccess() {
				done[0]++;
			}

			public void onFail(String message) {
				// Any failure report becomes an AssertionError rather than passing unnoticed.
				throw new AssertionError(message);
			}
		};
		PayRecord gc = channel("gc", 6, "游戏点卡");
		PayCardManager cards = PayCardManager.getInstance();
		// the second call of each is served from ChannelRegistry
		cards.checkPayCard(gc, callback);
		waitUntil(() -> done[0] == 1);
		cards.checkPayCard(gc, callback);
		// There is no wait here, so the second lookup's callback has already run by the time
		// checkPayCard returns.
		assertEquals(2, done[0]);
		cards.checkChargeCard(gc, "", callback);
		waitUntil(() -> done[0] == 3);
		cards.checkChargeCard(gc, "", callback);
		assertEquals(4, done[0]);
		assertEquals(1, server.hits("/v4/rechr/cards"));
		assertEquals(1, server.hits("/v4/cards"));
		assertEquals(2, registry.getSecondGroup().size());
		// Of the two kept records, filterFrom(5000) keeps both and the first offers 5000 and
		// 10000, while filterFrom(20000) keeps none.
		List filtered = registry.filterFrom(5000);
		assertEquals(2, filtered.size());
		assertEquals(Arrays.asList(5000, 10000), ((PayLimitInfo) filtered.get(0)).getOptions());
		assertEquals(0, registry.filterFrom(20000).size());
	}

	@Test
	public void weChatOrQqWithoutTheAppShowsItsDialogAndSendsNoOrder() throws Exception {
		PayController controller = PayController.getInstance();
		controller.startPay(host, PayOrder.create(channel("wxpay", 4, "微信支付")), 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.", shadowOf(d).getMessage().toString());
		controller.startPay(host, PayOrder.create(channel("qqpay", 5, "QQ钱包")), 0);
		d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("请安装最新版本QQ客户端.", shadowOf(d).getMessage().toString());
		assertEquals(0, server.hits("/v4/pay"));

		// with WeChat installed the order goes out
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(host.getPackageManager()).installPackage(weChat);
		controller.startPay(host, PayOrder.create(channel("wxpay", 4, "微信支付")), 0);
		waitUntil(() -> server.hits("/v4/pay") == 1);
		// A non-null order shows that the WeChat order was created once the package existed.
		assertNotNull(controller.order);
	}
}
