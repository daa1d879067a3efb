/*
 * Builds the checkout screen in code from PaymentContext, one button per channel, and hands the
 * pressed channel to PayController together with this screen's handler. The controller reports the
 * outcome as a Message on the main looper. handleMessage passes its code, AppResp and text to
 * PayManager.notifyResult and closes the screen. Pressing back takes the same path with a cancel
 * code.
 */
package com.fentenix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.log.Logger;
import com.fentenix.sdk.main.PayController;
import com.fentenix.sdk.main.PayManager;

/**
 * 收银台：显示商品名称、价格和每个支付渠道；选中渠道后由 PayController 下单支付，
 * 支付结束的消息（code, 文案, AppResp）经 PayManager.notifyResult 回给游戏并关闭收银台。
 */
public class PayHubActivity extends Activity {
	private final String TAG = PayHubActivity.class.getSimpleName();

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 90303 只是充值列表已更新，不结束支付
			if (msg.what == 90303) {
				return;
			}
			Logger.d(TAG, "pay finished: " + msg.what + " " + msg.obj);
			// A missing AppResp becomes an empty string; msg.obj has to be a String or null, or
			// the cast throws.
			finishPay(msg.what, msg.getData().getString("AppResp", ""), (String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentContext paymentContext = PaymentContext.getInstance();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView goods = new TextView(this);
		goods.setText(paymentContext.getProductName());
		layout.addView(goods);
		TextView price = new TextView(this);
		price.setText("价格：" + paymentContext.getProductPrice());
		layout.addView(price);
		// getChannels yields plain Objects, and each has to be a PayRecord for the cast to
		// succeed.
		for (Object item : paymentContext.getChannels()) {
			final PayRecord channel = (PayRecord) item;
			Button button = new Button(this);
			button.setText(channel.name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler is set before each start so that the controller reports to this
					// screen.
					PayController.getInstance().setHandler(handler);
					PayController.getInstance().startPay(PayHubActivity.this, PayOrder.create(channel), 0);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}

	void finishPay(int code, String appResp, String text) {
		// notifyResult runs before finish, so the game hears the result even though the screen
		// then closes.
		PayManager.getInstance().notifyResult(code, appResp, text);
		finish();
	}

	/** 返回即取消支付 */
	@Override
	public void onBackPressed() {
		finishPay(90504, "", "支付取消");
	}
}
