/*
 * Shared setup for the sdk.main tests: a fresh PayServer and host activity for each test,
 * PayController and PaymentContext cleared, and PayEntry's last pay time set to zero by
 * reflection. The game callback and the handler gather what the SDK reports into results and
 * messages, which tests poll with waitUntil while the main looper's clock advances. The helpers
 * open the cashier from PayEntry.pay, press channel buttons by label, find and press alert-dialog
 * buttons, and run one RequestManager call to its reply. register makes an account and dispatches
 * its session the way the SDK would.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentenix.DeviceInfo;
import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.f.RequestManager;
import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.protocol.message.request.BindPhoneRequest;
import com.fentenix.interfaces.protocol.message.request.PhoneRequest;
import com.fentenix.interfaces.protocol.message.request.SendCodeRequest;
import com.fentenix.interfaces.response.AuthData;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.stub.server.PayServer;
import com.fentenix.ui.activity.PayHubActivity;
import com.fentenix.ui.widget.IPayLoadingDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The server stand-in on 127.0.0.1 for each test, a host activity, and waiting helpers. */
public abstract class PayTestBase {
	PayServer server;
	Activity host;
	/** what the game's IPayResultCallback got: code, AppResp, text */
	final List<Object[]> results = new ArrayList<>();
	final IPayResultCallback game = (code, resp, text) -> results.add(new Object[] { code, resp, text });
	/** messages PayController sent to its handler: what, text, AppResp */
	final List<Object[]> messages = new ArrayList<>();
	/**
	 * Bound to the main looper, so messages arrive only when a test idles it.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The text comes from obj, and AppResp from the message's Bundle.
			messages.add(new Object[] { msg.what, msg.obj, msg.getData().getString("AppResp") });
		}
	};

	@Before
	public void startServer() throws Exception {
		server = PayServer.startForSdk();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// what PayEntry.init leaves for the requests
		DeviceInfo.getInstance().init(host.getApplicationContext());
		// Cleared before the handler is set, so the handler is attached to the fresh state this
		// test starts with.
		PayController.getInstance().clearInstance();
		PayController.getInstance().setHandler(handler);
		PaymentContext.reset();
		// each test pays afresh, not as a repeat within PayEntry's 500 ms
		java.lang.reflect.Field last = PayEntry.class.getDeclaredField("lastPayTime");
		last.setAccessible(true);
		// The field is static, so null is the target; 0 puts the next pay well past any 500 ms
		// window.
		last.setLong(null, 0);
	}

	/** Replies still on their way are handled here, not in the next test */
	@After
	public void stopServer() throws InterruptedException {
		// Half a second of real time with the looper idled each turn, so callbacks from late
		// replies land in this test's lists.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// dismissDialog is static, so a loading dialog left by this test is closed before the next
		// test.
		IPayLoadingDialog.dismissDialog();
		server.stop();
	}

	/** Runs the main looper, half a second of its clock a turn, so that the queries' 5 s resends come due */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// A 15 s real deadline; each turn moves the looper clock 500 ms, so a 5 s resend comes due
		// after about ten turns, roughly 100 ms of real sleep.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** PayEntry.pay for the goods, then the cashier it starts */
	PayHubActivity openCashier(String cpOrder) throws InterruptedException {
		PayEntry.pay(host, cpOrder, game);
		Intent[] started = new Intent[1];
		// Robolectric does not start the cashier itself; the Intent PayEntry started is taken and
		// the activity is built from it.
		waitUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(PayHubActivity.class, started[0]).setup().get();
	}

	public static void pick(Activity cashier, String channelName) {
		// Only Buttons that are direct children of the content's first child are searched; a
		// nested button is not found.
		ViewGroup list = (ViewGroup) cashier.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) list.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof Button && channelName.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no channel " + channelName);
	}

	/**
	 * payExtra is also set to the channel id.
	 */
	static PayRecord channel(String id, int payType, String name) {
		PayRecord r = new PayRecord();
		r.channelId = id;
		r.payType = payType;
		r.payExtra = id;
		r.name = name;
		return r;
	}

	/** The latest dialog if it shows with these buttons, else null */
	static AlertDialog prompt(String positive, String negative) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Null when no dialog has shown, when the latest one is dismissed, or when its buttons
		// carry other labels, so it can be polled as a wait condition.
		Button yes = d == null || !d.isShowing() ? null : d.getButton(AlertDialog.BUTTON_POSITIVE);
		Button no = yes == null ? null : d.getButton(AlertDialog.BUTTON_NEGATIVE);
		return yes != null && no != null && positive.equals(yes.getText().toString())
				&& negative.equals(no.getText().toString()) ? d : null;
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling runs whatever the click posted, so its effect is visible at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One request through RequestManager, waited for */
	static JSONObject call(Consumer<QueryListener> request) throws InterruptedException {
		// Either callback stores the reply, so the wait ends on success or failure alike; the
		// caller reads the content.
		JSONObject[] got = new JSONObject[1];
		request.accept(new QueryListener() {
			public void onSuccess(JSONObject json) {
				got[0] = json;
			}

			public void onFailure(JSONObject json) {
				got[0] = json;
			}
		});
		waitUntil(() -> got[0] != null);
		return got[0];
	}

	/** Registers a phone account; its session (SID) and user go where the SDK keeps them */
	void register(String phone) throws InterruptedException {
		RequestManager rm = RequestManager.getInstance();
		// The code is read from the server only after requestRegCode has been answered.
		call(l -> rm.requestRegCode(new PhoneRequest(phone), l));
		ChargeInfo info = new ChargeInfo();
		info.setPhone(phone);
		info.setPassword("secret99");
		info.setVerifyCode(server.smsCode(phone));
		call(l -> rm.verifyRegCode(new SendCodeRequest(info), l));
		// The register reply is parsed into AuthData and dispatched to the host; the assert then
		// checks that PaymentContext holds a non-empty order id.
		AuthData user = (AuthData) AuthData.create(AuthData.class, call(l -> rm.register(new BindPhoneRequest(info), l)));
		ResultDispatcher.getInstance().dispatchResult(host, user);
		assertTrue(PaymentContext.getInstance().getOrderId().length() > 0);
	}
}
