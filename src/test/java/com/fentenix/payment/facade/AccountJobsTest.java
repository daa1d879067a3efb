/*
 * Exercises PaymentFacade's account pages by typing into and clicking the views of the LoginDialog
 * singleton: login, switch account, register, retrieve password and modify password. The requests
 * go to a PayServer that each test starts on its own. setUp builds a plain activity, initialises
 * DeviceInfo with it and resets PaymentContext before starting the server. tearDown resets the
 * facade with initAll and then stops the server. Replies arrive on the main looper, so every check
 * after a click goes through await, which idles that looper until the expected toast or view state
 * appears. Game records each ResponseModel the SDK hands back and, when given an activity, passes
 * it on to ResultDispatcher.
 */
package com.fentenix.payment.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.DeviceInfo;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.a.a.a.ui.LoginDialog;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.d.DataCallback;
import com.fentenix.interfaces.f.a.PayHeader;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.protocol.message.request.PriceRequest;
import com.fentenix.interfaces.response.AuthData;
import com.fentenix.interfaces.response.TransactionData;
import com.fentenix.interfaces.security.PasswordEncoder;
import com.fentenix.sdk.main.ResultDispatcher;
import com.fentenix.stub.server.PayServer;
import com.lordetor.cd.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs of PaymentFacade, driven through the shared login dialog against the server
 * stand-in: typing into the real fields, clicking the real buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The number every account here is created with; the server's SMS code for it is read back
	 * with smsCode instead of being typed by hand.
	 */
	private static final String PHONE = "13912345678";
	private PayServer server;
	private Activity act;

	/** What the game's DataCallback got; dispatch passes the data on as the game does */
	static class Game implements DataCallback {
		/**
		 * Results in arrival order; tests read index 0 as the first one: AuthData after a login,
		 * TransactionData after a register or a password change.
		 */
		final List<ResponseModel> data = new ArrayList<>();
		/**
		 * Null keeps results with the test only; set it to act so the login reaches
		 * ResultDispatcher, which dispatchedLoginSessionTravelsAsSid shows the modify-password
		 * request depends on.
		 */
		Activity dispatchTo;

		/**
		 * JSON callbacks are ignored; only the typed results are checked.
		 */
		@Override
		public void onJson(JSONObject j) {
		}

		/**
		 * Records first and then dispatches, so the test sees the data whether or not dispatching
		 * happens.
		 */
		@Override
		public void onData(ResponseModel d) {
			data.add(d);
			if (dispatchTo != null) {
				ResultDispatcher.getInstance().dispatchResult(dispatchTo, d);
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		// setup() takes the activity through create, start and resume, so dialogs opened on it can
		// show.
		act = Robolectric.buildActivity(Activity.class).setup().get();
		DeviceInfo.getInstance().init(act);
		// Reset before the server starts, so a session dispatched in an earlier test does not
		// carry over.
		PaymentContext.reset();
		server = PayServer.startForSdk();
	}

	@After
	public void tearDown() {
		// Resets the facade before the server goes away, so the next test does not inherit this
		// test's facade state.
		PaymentFacade.initAll();
		server.stop();
	}

	private View v(int id) {
		// All pages live in the single dialog view, so lookups work whichever page is up; a view
		// on a hidden page is still found.
		return LoginDialog.getInstance().getView().findViewById(id);
	}

	private void type(int id, String text) {
		((EditText) v(id)).setText(text);
	}

	/** Only a button the user can see and press */
	private void click(int id) {
		// performClick would fire the listener on a hidden or disabled view too, so this check
		// makes a test fail wherever a user could not act.
		assertTrue("shown and enabled", v(id).isShown() && v(id).isEnabled());
		v(id).performClick();
	}

	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	private boolean shown(int id) {
		// Reads only this view's own flag, unlike isShown in click; it is used on the page layouts
		// themselves.
		return v(id).getVisibility() == View.VISIBLE;
	}

	private boolean dialogOpen() {
		return LoginDialog.getInstance().getDialog().isShowing();
	}

	/** Requests run on AsyncTask's thread and answer on the main looper */
	private void await(BooleanSupplier done) throws InterruptedException {
		// A real 30 s deadline, polled every 10 ms, with the main looper idled each turn so
		// replies posted from the background thread run.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// One more idle after the loop lets callbacks posted with the last reply run; the failure
		// message shows the latest toast to tell where the flow stopped.
		ShadowLooper.idleMainLooper();
		assertTrue("waited 30s, last toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
	}

	private void awaitToast(String expected) throws InterruptedException {
		// Matches only the latest toast, so each step waits for its own text; an earlier toast
		// replaced by a later one no longer counts.
		await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An account on the server, made through the register requests without the pages */
	private void account(String phone, String pwd) throws Exception {
		// Success and failure both append, so each await counts replies, not successes; only the
		// third reply's Code is asserted.
		final List<JSONObject> replies = new ArrayList<>();
		RequestManager.ResponseListener l = new RequestManager.ResponseListener() {
			public void onSuccess(JSONObject j) { replies.add(j); }
			public void onFailure(JSONObject j) { replies.add(j); }
		};
		ChargeInfo reg = new ChargeInfo();
		reg.setPhone(phone);
		RequestManager.getInstance().requestRegCode(phone, l);
		await(() -> replies.size() == 1);
		// The code is read only after the first reply has arrived, once the server has made it.
		reg.setVerifyCode(server.smsCode(phone));
		RequestManager.getInstance().verifyRegCode(reg, l);
		await(() -> replies.size() == 2);
		reg.setPassword(pwd);
		RequestManager.getInstance().register(reg, l);
		await(() -> replies.size() == 3);
		// Code 0 in the register reply is taken as a created account.
		assertEquals(0, replies.get(2).getInt("Code"));
	}

	private void login(String name, String pwd, Game game) {
		// Opens the login page, types and clicks only; callers await the toast they expect, since
		// the reply comes asynchronously.
		PaymentFacade.payWithParams(act, -1, "login_ui", game);
		type(R.id.et_login_ui_input_account, name);
		type(R.id.et_login_ui_input_password, pwd);
		click(R.id.tv_login_ui_click_btn);
	}

	@Test
	public void loginGivesAuthDataAndClosesTheDialog() throws Exception {
		account(PHONE, "secret1");
		Game game = new Game();
		game.dispatchTo = act;
		PaymentFacade.payWithParams(act, -1, "login_ui", game);
		assertTrue(shown(R.id.rl_login_layout));
		assertEquals("登录", text(R.id.tv_login_ui_title));
		// With both fields empty the button is disabled.
		assertFalse(v(R.id.tv_login_ui_click_btn).isEnabled());
		// A 3-character account with a valid password keeps it disabled, and so does the full
		// phone with the 5-character "wrong"; "wrong1" at 6 characters is the first pair that lets
		// click pass.
		type(R.id.et_login_ui_input_account, "139");
		type(R.id.et_login_ui_input_password, "secret1");
		assertFalse(v(R.id.tv_login_ui_click_btn).isEnabled());
		type(R.id.et_login_ui_input_account, PHONE);
		type(R.id.et_login_ui_input_password, "wrong");
		assertFalse(v(R.id.tv_login_ui_click_btn).isEnabled());

		type(R.id.et_login_ui_input_password, "wrong1");
		click(R.id.tv_login_ui_click_btn);
		awaitToast("账号或密码错误");
		// A refused login leaves the dialog open for another try and sends nothing to the game.
		assertTrue(dialogOpen());
		assertTrue(game.data.isEmpty());

		type(R.id.et_login_ui_input_password, "secret1");
		click(R.id.tv_login_ui_click_btn);
		awaitToast("登录成功");
		assertFalse(dialogOpen());
		// The first result is AuthData whose user carries the login name.
		assertEquals(PHONE, ((AuthData) game.data.get(0)).getUser().loginName);

		// the login request logs no password; nor does the price request, which sends the kept login
		String pwd = PasswordEncoder.encode("secret1");
		ShadowLog.getLogs().forEach(item -> assertFalse(item.msg, item.msg.contains(pwd)));
		// Cleared so that the next check covers only what building the price request logs.
		ShadowLog.clear();
		// Only the request string is built here; no reply is awaited.
		new PriceRequest("o1").toRequestString();
		String voucher = AccountManager.getInstance().getAuthentication().getPassword();
		ShadowLog.getLogs().forEach(item -> assertFalse(item.msg, item.msg.contains(voucher)));
	}

	@Test
	public void switchAccountHasNoRegisterOrForgotLinks() throws Exception {
		// payWithOrderInfo with the switch-account name opens the same dialog with another title;
		// no account or server call is needed.
		PaymentFacade.payWithOrderInfo(act, -1, "switch_account_ui", new Game());
		assertEquals("切换账号", text(R.id.tv_login_ui_title));
		assertEquals(View.GONE, v(R.id.tv_login_ui_register_account).getVisibility());
		assertEquals(View.GONE, v(R.id.tv_login_ui_forgot_password).getVisibility());
		// Closing this page closes the whole dialog.
		click(R.id.iv_login_ui_close);
		assertFalse(dialogOpen());
	}

	@Test
	public void registerThenLoginWithThePhone() throws Exception {
		Game game = new Game();
		PaymentFacade.payWithParams(act, -1, "login_ui", game);
		// The register page, closed once to check that it returns to the login page, then opened
		// again.
		click(R.id.tv_login_ui_register_account);
		assertTrue(shown(R.id.rl_register_layout));
		click(R.id.iv_register_ui_close);
		assertTrue(shown(R.id.rl_login_layout));
		click(R.id.tv_login_ui_register_account);
		assertEquals("注册", text(R.id.tv_register_ui_title));

		// Eleven digits but refused on the device: the format toast appears and hits shows that no
		// regcode request reached the server.
		type(R.id.et_register_ui_input_phone_number, "12345678901");
		click(R.id.tv_register_ui_verification_code);
		awaitToast("手机号格式不对");
		assertEquals(0, server.hits("/v4/u/regcode"));

		type(R.id.et_register_ui_input_phone_number, PHONE);
		click(R.id.tv_register_ui_verification_code);
		// The countdown starts only once the server has answered; it begins at 60 s with the
		// button disabled.
		await(() -> text(R.id.tv_register_ui_verification_code).startsWith("已发送"));
		assertEquals("已发送(60s)", text(R.id.tv_register_ui_verification_code));
		assertFalse(v(R.id.tv_register_ui_verification_code).isEnabled());
		// One second of main-looper time moves the label from 60 to 59, so the countdown runs on
		// the looper clock, not on real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已发送(59s)", text(R.id.tv_register_ui_verification_code));

		type(R.id.et_register_ui_input_verification_code, server.smsCode(PHONE));
		click(R.id.tv_register_ui_next_step);
		await(() -> shown(R.id.rl_set_password_layout));
		assertEquals("设置密码", text(R.id.tv_set_password_ui_title));
		// Closing set-password returns to the register page with the typed code still in place, so
		// next step can be pressed again without a new code.
		click(R.id.iv_set_password_ui_close);
		assertTrue(shown(R.id.rl_register_layout));
		click(R.id.tv_register_ui_next_step);
		await(() -> shown(R.id.rl_set_password_layout));
		// Submit is disabled while both password fields are empty.
		assertFalse(v(R.id.tv_set_password_ui_submit).isEnabled());
		type(R.id.et_set_password_ui_input_password, "pass123");
		type(R.id.et_set_password_ui_input_confirm_password, "pass124");
		// A mismatched confirmation shows the inline hint at once, yet submit stays enabled;
		// pressing it gives the mismatch toast, and no register request is sent.
		assertTrue(shown(R.id.tv_set_password_ui_error_hint));
		click(R.id.tv_set_password_ui_submit);
		awaitToast("新密码输入不一致");
		assertEquals(0, server.hits("/v4/u/reg"));

		type(R.id.et_set_password_ui_input_confirm_password, "pass123");
		click(R.id.tv_set_password_ui_submit);
		awaitToast("注册成功");
		assertFalse(dialogOpen());
		// Registering ends with TransactionData rather than AuthData, which is why the test then
		// logs in with the new account.
		assertTrue(game.data.get(0) instanceof TransactionData);

		login(PHONE, "pass123", game);
		awaitToast("登录成功");
	}

	@Test
	public void retrievePasswordReplacesTheOldOne() throws Exception {
		// The account gets the old password first; the retrieve page then sends a code to this
		// registered number.
		account(PHONE, "oldpw1");
		Game game = new Game();
		PaymentFacade.payWithParams(act, -1, "login_ui", game);
		click(R.id.tv_login_ui_forgot_password);
		// Closing the retrieve page returns to login, so the forgot link is pressed a second time.
		click(R.id.iv_retrieve_password_ui_close);
		assertTrue(shown(R.id.rl_login_layout));
		click(R.id.tv_login_ui_forgot_password);
		assertEquals("找回密码", text(R.id.tv_retrieve_password_ui_title));
		type(R.id.et_retrieve_password_ui_input_phone_number, PHONE);
		click(R.id.tv_retrieve_password_ui_verification_code);
		await(() -> text(R.id.tv_retrieve_password_ui_verification_code).startsWith("已发送"));
		type(R.id.et_retrieve_password_ui_input_verification_code, server.smsCode(PHONE));
		click(R.id.tv_retrieve_password_ui_next_step);
		await(() -> shown(R.id.rl_set_new_password_layout));
		assertEquals("重置密码", text(R.id.tv_set_new_password_ui_title));
		// Closing reset-password returns to the retrieve page, where next step works again without
		// a new code.
		click(R.id.iv_set_new_password_ui_close);
		assertTrue(shown(R.id.rl_retrieve_password_layout));
		click(R.id.tv_retrieve_password_ui_next_step);
		await(() -> shown(R.id.rl_set_new_password_layout));

		type(R.id.et_set_new_password_ui_input_password, "newpw1");
		type(R.id.et_set_new_password_ui_input_confirm_password, "newpw1");
		click(R.id.tv_set_new_password_ui_submit);
		awaitToast("修改成功");
		assertFalse(dialogOpen());
		// Like registering, resetting reports TransactionData to the game.
		assertTrue(game.data.get(0) instanceof TransactionData);

		// The old password is refused after the reset and the new one accepted, both on the same
		// open dialog.
		login(PHONE, "oldpw1", game);
		awaitToast("账号或密码错误");
		type(R.id.et_login_ui_input_password, "newpw1");
		click(R.id.tv_login_ui_click_btn);
		awaitToast("登录成功");
	}

	@Test
	public void modifyPasswordForTheLoggedInSession() throws Exception {
		account(PHONE, "oldpw1");
		Game game = new Game();
		// The login must be dispatched so the later modify-password request carries a session.
		game.dispatchTo = act;
		login(PHONE, "oldpw1", game);
		awaitToast("登录成功");

		Game modify = new Game();
		// pay with only the callback opens the modify-password page.
		PaymentFacade.pay(act, -1, modify);
		// Cancel closes the whole dialog, so pay is called again to reach the page.
		click(R.id.tv_modify_password_ui_cancel);
		assertFalse(dialogOpen());
		PaymentFacade.pay(act, -1, modify);
		assertTrue(shown(R.id.rl_modify_password_layout));
		assertEquals("修改登录密码", text(R.id.tv_modify_password_title));
		type(R.id.et_modify_password_ui_input_password, "badpw1");
		click(R.id.tv_modify_password_ui_confirm);
		// A wrong current password gives a toast and leaves the page in place.
		awaitToast("密码错误");
		assertTrue(shown(R.id.rl_modify_password_layout));

		type(R.id.et_modify_password_ui_input_password, "oldpw1");
		click(R.id.tv_modify_password_ui_confirm);
		await(() -> shown(R.id.rl_set_password_modify_layout));
		// An empty new password is caught on the device with an inline hint.
		click(R.id.tv_set_password_modify_ui_confirm);
		assertTrue(shown(R.id.tv_set_password_modify_error_hint));
		assertEquals("密码不能为空", text(R.id.tv_set_password_modify_error_hint));
		// A 3-character password is caught with a toast, and hits shows that no mlpwd request was
		// sent.
		type(R.id.et_set_password_modify_ui_input_password, "abc");
		type(R.id.et_set_password_modify_ui_input_password_repeat, "abc");
		click(R.id.tv_set_password_modify_ui_confirm);
		awaitToast("请输入至少6位数密码");
		assertEquals(0, server.hits("/v4/u/mlpwd"));

		type(R.id.et_set_password_modify_ui_input_password, "newpw2");
		type(R.id.et_set_password_modify_ui_input_password_repeat, "newpw2");
		click(R.id.tv_set_password_modify_ui_confirm);
		awaitToast("修改成功");
		assertFalse(dialogOpen());
		// The result goes to the callback of this pay call, not to the game used for the login.
		assertTrue(modify.data.get(0) instanceof TransactionData);

		login(PHONE, "newpw2", game);
		awaitToast("登录成功");
	}

	@Test
	public void dispatchedLoginSessionTravelsAsSid() throws Exception {
		account(PHONE, "secret1");
		Game game = new Game();
		login(PHONE, "secret1", game);
		awaitToast("登录成功");
		// not handed to ResultDispatcher: the server sees no session
		PaymentFacade.pay(act, -1, null);
		// A null callback is accepted for the modify-password page.
		type(R.id.et_modify_password_ui_input_password, "secret1");
		click(R.id.tv_modify_password_ui_confirm);
		awaitToast("请先登录");

		// Dispatching the AuthData by hand stores its sessionId: PaymentContext.getOrderId then
		// returns it, and PayHeader writes it as SID inside H.
		ResultDispatcher.getInstance().dispatchResult(act, game.data.get(0));
		String sid = ((AuthData) game.data.get(0)).getAuth().sessionId;
		assertNotNull(sid);
		assertEquals(sid, PaymentContext.getInstance().getOrderId());
		assertEquals(sid, new PayHeader().writeHeader(new JSONObject()).getJSONObject("H").getString("SID"));
		// The same page, with the password still typed, now passes on to setting a new password.
		click(R.id.tv_modify_password_ui_confirm);
		await(() -> shown(R.id.rl_set_password_modify_layout));
		click(R.id.tv_set_password_modify_ui_cancel);
		assertFalse(dialogOpen());
	}

	@Test
	public void wrongCodeUnknownPhoneAndCountdownEnd() throws Exception {
		PaymentFacade.payWithParams(act, -1, "login_ui", new Game());
		click(R.id.tv_login_ui_register_account);
		type(R.id.et_register_ui_input_phone_number, PHONE);
		click(R.id.tv_register_ui_verification_code);
		// Waits until the server has stored a code for the number.
		await(() -> server.smsCode(PHONE) != null);
		String code = server.smsCode(PHONE);
		// Changes only the first digit (a 1 becomes 2, anything else becomes 1), so the code is
		// wrong but keeps its length.
		type(R.id.et_register_ui_input_verification_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		click(R.id.tv_register_ui_next_step);
		// A wrong code keeps the register page open, and the toast reports the tries left.
		awaitToast("验证码错误，还可输入4次");
		assertTrue(shown(R.id.rl_register_layout));
		// 61 s on the looper clock outlasts the 60 s countdown, which then resets the label and
		// re-enables the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("点击获取", text(R.id.tv_register_ui_verification_code));
		assertTrue(v(R.id.tv_register_ui_verification_code).isEnabled());

		click(R.id.iv_register_ui_close);
		click(R.id.tv_login_ui_forgot_password);
		// A number with no account on the retrieve page gets a toast, and the countdown never
		// starts.
		type(R.id.et_retrieve_password_ui_input_phone_number, "13700000000");
		click(R.id.tv_retrieve_password_ui_verification_code);
		awaitToast("该手机号未注册");
		assertEquals("点击获取", text(R.id.tv_retrieve_password_ui_verification_code));
	}
}
