/*
 * Follows the result query for a phone-card payment the server leaves unpaid. After the first
 * answer and three resends, the user is asked whether to go on. Continuing runs another round of
 * four queries; cancelling stops the queries and sends nothing to the game.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayQueryTest extends PayTestBase {

	@Test
	public void unpaidIsAskedAgainThenTheUserDecides() throws Exception {
		pick(openCashier("1"), "手机充值卡");
		// the first answer and maxRetries (3) resends, all PAY_ING, then the prompt
		waitUntil(() -> prompt("继续查询", "取消查询") != null);
		assertEquals(4, server.hits("/v4/qr"));
		AlertDialog d = prompt("继续查询", "取消查询");
		assertEquals("未查到支付结果，是否继续查询", shadowOf(d).getMessage().toString());

		// Continuing closes the prompt, and a new round ends with the same prompt after four more
		// queries, 8 in all.
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
		waitUntil(() -> prompt("继续查询", "取消查询") != null);
		assertEquals(8, server.hits("/v4/qr"));

		click(prompt("继续查询", "取消查询"), AlertDialog.BUTTON_NEGATIVE);
		// A real sleep plus 20 s of looper time gives any pending resend the chance to fire; the
		// count must stay at 8.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(8, server.hits("/v4/qr"));
		assertTrue(results.isEmpty());
	}
}
