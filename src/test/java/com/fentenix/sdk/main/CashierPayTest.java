/*
 * Drives the cashier that PayEntry.pay opens, going through PayTestBase for each test. A test
 * opens PayHubActivity for an order, presses a channel button by its label, and checks the code,
 * AppResp and text the game callback gets. Alipay and UnionPay run through PayTask and
 * UPPayAssistEx, whose next result can be set beforehand; web banking goes through WebActivity;
 * card channels go straight to the server's result query. The test settles that query with
 * markPaid or markFailed. The codes checked are 90500 for paid, 90502 for failed and 90504 for
 * cancelled.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fentenix.interfaces.d.RequestParams;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.pay.channel.alipay.AliPayHandler;
import com.fentenix.pay.channel.uppay.UpPayHandler;
import com.fentenix.ui.activity.PayHubActivity;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashierPayTest extends PayTestBase {

	@Test
	public void sdkChannelUnpaidEndsAsCancel() throws Exception {
		// waresid=1 is the goods the server prices at 600 with seven channels.
		PayHubActivity cashier = openCashier("waresid=1&cpprivate=x");
		// the goods, its price and the seven channels of the pricing
		ViewGroup shown = (ViewGroup) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
		// The first child of the content view is the cashier layout: two labels, then one button
		// per channel.
		assertEquals("60钻石", ((TextView) shown.getChildAt(0)).getText().toString());
		assertEquals("价格：600", ((TextView) shown.getChildAt(1)).getText().toString());
		assertEquals(2 + 7, shown.getChildCount());
		pick(cashier, "支付宝");
		// With no next status set, the Alipay run ends unpaid: one /v4/pay request, and the game
		// gets 90504 with the cancel text.
		waitUntil(() -> !results.isEmpty());
		assertEquals(1, server.hits("/v4/pay"));
		assertEquals(90504, results.get(0)[0]);
		assertEquals("支付取消", results.get(0)[2]);
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void sdkChannelPaidGives90500WithAppResp() throws Exception {
		PayHubActivity cashier = openCashier("2");
		// Set before the pick so the UnionPay SDK reports success; the result still waits for the
		// query, which markPaid answers once /v4/qr has been hit.
		UPPayAssistEx.setNextPayResult("success");
		pick(cashier, "银联支付");
		waitUntil(() -> server.hits("/v4/qr") >= 1);
		server.markPaid(server.lastOrder());
		waitUntil(() -> !results.isEmpty());
		assertEquals(90500, results.get(0)[0]);
		// AppResp is a JSON string holding the server's order number OT and Amount 3000 for order
		// "2".
		JSONObject appResp = new JSONObject((String) results.get(0)[1]);
		assertEquals(server.lastOrder(), appResp.getString("OT"));
		assertEquals(3000, appResp.getLong("Amount"));
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void sdkChannelFailureGives90502() throws Exception {
		PayHubActivity cashier = openCashier("1");
		// Alipay status 4000 ends as 90502 with no query at all.
		PayTask.setNextResultStatus("4000");
		pick(cashier, "支付宝");
		waitUntil(() -> !results.isEmpty());
		assertEquals(90502, results.get(0)[0]);
		assertEquals(0, server.hits("/v4/qr"));
	}

	/** The answers the tests above leave out: Alipay paid (9000, 8000), UnionPay unpaid and failed */
	@Test
	public void handlersMapTheOtherAnswers() throws Exception {
		List<String> got = new ArrayList<>();
		// Each outcome becomes a string, so one assertEquals checks both the outcomes and their
		// order.
		RequestParams to = new RequestParams() {
			public void onSuccess() {
				got.add("paid");
			}

			public void onCancel(int code) {
				got.add("cancel " + code);
			}

			public void onFail(String text) {
				got.add(text);
			}
		};
		// The order is built directly, without the cashier, and is handed to both handlers.
		PayOrder order = PayOrder.create(channel("alipay", 1, "支付宝"));
		order.setDescription("ID=P1&Amount=600&Subject=60钻石");
		for (String status : new String[] { "9000", "8000" }) {
			PayTask.setNextResultStatus(status);
			// n is fixed before the call, so each wait ends after exactly this status's callback.
			int n = got.size() + 1;
			new AliPayHandler().startPay(host, order, to);
			waitUntil(() -> got.size() == n);
		}
		// No next result is set for this first UnionPay run, which reports cancel -1; the second
		// run is set to fail and reports the failure text.
		new UpPayHandler().startPay(host, order, to);
		UPPayAssistEx.setNextPayResult("fail");
		new UpPayHandler().startPay(host, order, to);
		// Waiting for four entries covers both UnionPay runs, which are not awaited one by one.
		waitUntil(() -> got.size() == 4);
		assertEquals(Arrays.asList("paid", "paid", "cancel -1", "银联支付失败"), got);
	}

	private WebActivity openWebPage(PayHubActivity cashier) throws Exception {
		pick(cashier, "网银支付");
		// An array lets the lambda keep the Intent it polled.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(cashier).getNextStartedActivity()) != null);
		WebActivity page = Robolectric.buildActivity(WebActivity.class, started[0]).setup().get();
		// The page loads the server's /web/pay page for the order the pay request made.
		assertEquals(server.getUrl() + "/web/pay?OT=" + server.lastOrder(), shadowOf(page.webView).getLastLoadedUrl());
		return page;
	}

	@Test
	public void webPageOutcomeGoesToTheQuery() throws Exception {
		PayHubActivity cashier = openCashier("3");
		WebActivity page = openWebPage(cashier);
		server.markPaid(server.lastOrder());
		WebView web = page.webView;
		// The page's WebViewClient takes over a redirect with state=0 (it returns true) and starts
		// the query, which finds the order paid and closes the page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/?state=0"));
		waitUntil(() -> !results.isEmpty());
		assertEquals(90500, results.get(0)[0]);
		assertTrue(page.isFinishing());
	}

	@Test
	public void webBackIsCancel() throws Exception {
		PayHubActivity cashier = openCashier("3");
		WebActivity page = openWebPage(cashier);
		// Back on the web page cancels with 90504 and never queries the server.
		page.onBackPressed();
		waitUntil(() -> !results.isEmpty());
		assertEquals(90504, results.get(0)[0]);
		assertEquals(0, server.hits("/v4/qr"));
	}

	@Test
	public void orderAnsweredNoGoesStraightToTheQuery() throws Exception {
		PayHubActivity cashier = openCashier("1");
		// Card channels skip any SDK and poll /v4/qr; the markFailed message reaches the game as
		// the text, along with 90502.
		pick(cashier, "游戏点卡");
		waitUntil(() -> server.hits("/v4/qr") >= 1);
		server.markFailed(server.lastOrder(), "卡密错误");
		waitUntil(() -> !results.isEmpty());
		assertEquals(90502, results.get(0)[0]);
		assertEquals("卡密错误", results.get(0)[2]);
	}
}
