/*
 * Builds the intents WeChat would send to WXEntryActivity and WXPayEntryActivity by writing a
 * BaseResp into their extras, then checks what each activity hands Lua or logs. WXEntryActivity
 * routes an answer by its pending action: after setPendingAction(1) the answer goes to
 * SendWXLoginCallToLua, and otherwise it is read as a share result for SendWXCallToLua.
 * AppActivity is set up and LuaSeen cleared before each test, so last() sees only that test's
 * calls.
 */
package com.lordetor.cd.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaSeen;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** WeChat's answers reaching the wxapi activities, and from there Lua. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Before
	public void startGame() {
		Robolectric.buildActivity(AppActivity.class).setup();
		LuaSeen.clear();
	}

	/** WeChat's answer as it starts the activity */
	static Intent answer(Class<?> activity, BaseResp resp) {
		Bundle extras = new Bundle();
		// toBundle writes the response's fields into the extras, which the intent then carries to
		// the activity.
		resp.toBundle(extras);
		return new Intent(RuntimeEnvironment.getApplication(), activity).putExtras(extras);
	}

	static WXEntryActivity entry(BaseResp resp) {
		// Only create() is run, so the answer is handled in onCreate, and tests check isFinishing
		// to see that the activity closed itself.
		return Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, resp)).create().get();
	}

	static SendAuth.Resp auth(int errCode, String token) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.token = token;
		return resp;
	}

	@Test
	public void loginAnswerGivesLuaTheToken() {
		WXEntryActivity.setPendingAction(1);
		assertTrue(entry(auth(BaseResp.ErrCode.ERR_OK, "tok-77")).isFinishing());
		assertEquals("tok-77", LuaSeen.last("SendWXLoginCallToLua"));

		WXEntryActivity.setPendingAction(1);
		// A cancelled login carries no token, and Lua is handed error in its place.
		entry(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
		assertEquals("error", LuaSeen.last("SendWXLoginCallToLua"));
	}

	@Test
	public void shareAnswerSendsZeroOnlyOnSuccess() {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		assertTrue(entry(resp).isFinishing());
		assertNull(LuaSeen.last("SendWXCallToLua"));

		// a login answered once; the next answer without setPendingAction(1) is a share's
		WXEntryActivity.setPendingAction(1);
		entry(auth(BaseResp.ErrCode.ERR_OK, "tok"));
		entry(auth(BaseResp.ErrCode.ERR_OK, "tok2"));
		// The login value is still tok, so the second answer did not reach the login callback.
		assertEquals("tok", LuaSeen.last("SendWXLoginCallToLua"));
		assertEquals("0", LuaSeen.last("SendWXCallToLua"));
	}

	@Test
	public void payEntryTakesThePayAnswer() {
		BaseResp pay = new BaseResp(5);
		pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class,
				answer(WXPayEntryActivity.class, pay)).create();
		pay.errCode = BaseResp.ErrCode.ERR_OK;
		// newIntent delivers the second answer to the same activity instead of creating another.
		c.newIntent(answer(WXPayEntryActivity.class, pay));
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDKSample.WXPayEntryActivity"))
			if (item.type == Log.DEBUG)
				log += item.msg + ";";
		assertEquals("onPayFinish, errCode = -2;onPayFinish, errCode = 0;", log);
	}
}
