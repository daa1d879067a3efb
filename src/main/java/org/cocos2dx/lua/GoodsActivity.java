/*
 * Opens the SDK's checkout for one fixed item as soon as it is created. It initializes PayEntry
 * with the screen type from the intent, builds the order string and closes itself when the
 * callback fires.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.PayEntry;

/**
 * 爱贝支付：为appuserid下一个商品订单，调起SDK收银台，支付结果以Toast提示玩家后结束。
 * extras：appuserid（用户），screentype（0、1、6）
 */
public class GoodsActivity extends Activity {
	static final String APP_ID = "YOUR_FENTENIX_APP_ID";
	static final int WARES_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appuserid = getIntent().getStringExtra("appuserid");
		// Defaults to 1 when the extra is absent.
		int screentype = getIntent().getIntExtra("screentype", 1);
		PayEntry.init(this, screentype, APP_ID);
		PayEntry.pay(this, buildCpOrder(appuserid), new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				Log.d("GoodsActivity", "支付结果 " + resultCode + " " + resultInfo);
				Toast.makeText(getApplicationContext(), resultInfo, Toast.LENGTH_SHORT).show();
				// The toast uses the application context because the activity finishes right
				// after.
				finish();
			}
		});
	}

	/** 下单参数（CpOrder）：应用、商品、用户和本次的订单号 */
	String buildCpOrder(String appuserid) {
		// appuserid is URL-encoded so an & or = inside it cannot split the query; the current time
		// in milliseconds serves as the order id.
		return "appid=" + APP_ID + "&waresid=" + WARES_ID + "&appuserid=" + Uri.encode(appuserid)
				+ "&cporderid=" + System.currentTimeMillis();
	}
}
