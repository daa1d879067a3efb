/*
 * Checks how OrderCallback handles the codes 5512, 5513, 5515, 5521 and 6201, reading the outcome
 * from the messages PayController posts to the handler instead of from the game callback. answer
 * feeds a made-up reply straight into a new OrderCallback, so a code can be tested without the
 * server producing it. Tests first pay once through the cashier, so that PayController holds an
 * order to work on.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.fentenix.interfaces.payment.PayOrder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderCodesTest extends PayTestBase {

	private void answer(PayOrder order, int code, String msg) throws Exception {
		// Builds the reply shape the callback reads: Code, Msg and an empty Data object; the last
		// argument is null.
		new OrderCallback(PayController.getInstance(), order, host, null)
				.onSuccess(new JSONObject().put("Code", code).put("Msg", msg).put("Data", new JSONObject()));
	}

	@Test
	public void code5512AsksToPayAgainOrQuery() throws Exception {
		pick(openCashier("1"), "支付宝");
		waitUntil(() -> !results.isEmpty());
		PayController controller = PayController.getInstance();
		// Set again so that the messages caused by answer reach the test's list.
		controller.setHandler(handler);
		answer(controller.order, 5512, "订单处理中");
		// The positive button pays again.
		click(prompt("重新支付", "继续查询"), AlertDialog.BUTTON_POSITIVE);
		// the same order again: a second /v4/pay, the unpaid billing SDK, a cancel
		waitUntil(() -> !messages.isEmpty());
		assertEquals(2, server.hits("/v4/pay"));
		assertEquals(90504, messages.get(0)[0]);

		answer(controller.order, 5512, "订单处理中");
		// The negative button keeps querying instead, with no new /v4/pay.
		click(prompt("重新支付", "继续查询"), AlertDialog.BUTTON_NEGATIVE);
		waitUntil(() -> server.hits("/v4/qr") >= 1);
		assertEquals(2, server.hits("/v4/pay"));
	}

	@Test
	public void code5513QueriesThePaidTransaction() throws Exception {
		pick(openCashier("3"), "游戏点卡");
		waitUntil(() -> server.hits("/v4/qr") >= 1);
		server.markPaid(server.lastOrder());
		waitUntil(() -> !results.isEmpty());
		String paidOrder = server.lastOrder();
		PayController.getInstance().setHandler(handler);
		// retryPay on an order that is already paid looks up that transaction instead of creating
		// a new one.
		PayController.getInstance().retryPay(host);
		waitUntil(() -> !messages.isEmpty());
		// no new order was made, the paid one was found
		assertEquals(paidOrder, server.lastOrder());
		assertEquals(90500, messages.get(0)[0]);
		assertEquals(paidOrder, new JSONObject((String) messages.get(0)[2]).getString("OT"));
	}

	@Test
	public void codes5515And5521And6201GoToTheHandler() throws Exception {
		// a recharge with no one logged in: the server answers 5515
		PayController.getInstance().payWithRecharge(host, PayOrder.createWithAmount(channel("alipay", 1, "支付宝"), 1000));
		// The 5515 reply comes from the server; the other two codes come through answer.
		waitUntil(() -> !messages.isEmpty());
		assertArrayEquals(new Object[] { 5515, "请先登录", null }, messages.get(0));
		PayOrder order = PayOrder.create(channel("uppay", 2, "银联支付"));
		answer(order, 5521, "超出限额");
		answer(order, 6201, "风控拦截");
		// answer runs on the test thread; idling the main looper delivers the handler messages it
		// posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] { 5521, "超出限额", null }, messages.get(1));
		assertArrayEquals(new Object[] { 6201, "风控拦截", null }, messages.get(2));
	}
}
