/*
 * Receives WeChat responses and routes each one to login handling or to a general result path,
 * depending on a static flag set before WeChat was launched. onCreate registers the app with the
 * WeChat API and passes the launching Intent to handleIntent, which calls back into onResp. For a
 * login, the auth token goes to the Lua bridge and to AppActivity's initGVEngine. Other successful
 * responses send "0" to Lua.
 */
package com.lordetor.cd.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgeTest;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {

	/**
	 * Static so the value set before leaving for WeChat survives until this new activity instance
	 * handles the reply; -1 means no action is pending.
	 */
	static int pendingAction=-1; // 1 = login

	public static void setPendingAction(int action)
	{
		pendingAction=action;
	}
	IWXAPI wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.e("WXEntryActivity","onCreate");
    	super.onCreate(savedInstanceState);
        wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onReq(BaseReq req) {
    	Log.e("WXEntryActivity","onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
    	Log.e("WXEntryActivity","onResp");
    	System.out.println("resp="+resp.errCode);
    	if(pendingAction==1) // login
    	{
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String token ="";
                    //token只在ErrCode = BaseResp.ERR_OK时有效
                    token = ((SendAuth.Resp)resp).token;
                    LuaJavaBridgeTest.SendWXLoginCallToLua(token);
                    AppActivity.getInstance().initGVEngine(token);
                    break;
                default:
                    // Any login result other than ERR_OK, including a cancel, reaches Lua as the
                    // single string "error".
                    LuaJavaBridgeTest.SendWXLoginCallToLua("error");
                    
                    break;
            }
	        finish();
    	}
    	else
    	{
            // Outside login, only ERR_OK is reported to Lua; a cancel, a denial and other codes
            // are only logged before the activity closes.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.e("WXEntryActivity", "ERR_OK");
                    LuaJavaBridgeTest.SendWXCallToLua("0");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.e("WXEntryActivity", "ERR_USER_CANCEL");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.e("WXEntryActivity", "ERR_AUTH_DENIED");
                    finish();
                    break;
                default:
                    Log.e("WXEntryActivity", "default");
                    finish();
                    break;
            }

    	}
    	// Cleared after every response, so a later reply that comes without a new setPendingAction
    	// takes the non-login path.
    	pendingAction=-1;
    }
}
