/*
 * Sends each API call as a background HTTP POST. A public request method wraps its path, payload
 * and listener in a RequestEnvelope and starts a new RequestTask. The task checks connectivity on
 * the UI thread, then on a worker thread serializes the payload, RSA-encrypts it, posts it,
 * decrypts the reply and retries as RetryConfig allows, filling successJson or errorJson. Back on
 * the UI thread the envelope's QueryListener gets one of them. DNS failures move the shared static
 * hostIndex to the next of three hosts. Failures become JSON with Code -2 when offline, or Code -1
 * otherwise.
 */
package com.fentenix.interfaces.f;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.log.Logger;
import com.fentenix.f.HttpClient;
import com.fentenix.f.QueryListener;
import com.fentenix.analytics.EventReporter;
import com.fentenix.g.StringCodec;
import com.fentenix.utils.NetworkUtil;
import com.fentenix.g.c.CipherException;
import com.fentenix.g.c.RsaCipher;
import com.fentenix.interfaces.a.RetryConfig;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.protocol.message.request.BindPhoneRequest;
import com.fentenix.interfaces.protocol.message.request.ChangePasswordRequest;
import com.fentenix.interfaces.protocol.message.request.PayOrderRequest;
import com.fentenix.interfaces.protocol.message.request.PayReportRequest;
import com.fentenix.interfaces.protocol.message.request.PayRequest;
import com.fentenix.interfaces.protocol.message.request.PhoneRequest;
import com.fentenix.interfaces.protocol.message.request.PriceRequest;
import com.fentenix.interfaces.protocol.message.request.QueryRequest;
import com.fentenix.interfaces.protocol.message.request.RechargeRequest;
import com.fentenix.interfaces.protocol.message.request.ResetPasswordRequest;
import com.fentenix.interfaces.protocol.message.request.LoginRequest;
import com.fentenix.interfaces.protocol.message.request.SendCodeRequest;
import com.fentenix.interfaces.protocol.message.request.VerifyPasswordRequest;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络管理
 */
public class RequestManager {
	private static final String TAG = RequestManager.class.getSimpleName();
	/**
	 * Built in the static block, so getInstance returns the same object from its first call on.
	 */
	private static RequestManager instance;
	static {
		instance = new RequestManager();
	}

	private RequestManager() {
	}

	public synchronized static RequestManager getInstance() {
		return instance;
	}

	/**
	 * Holds one call. path, payload and callback go in; the worker thread fills successJson or
	 * errorJson, and deliverResult reads them on the UI thread.
	 */
	static class RequestEnvelope {
		public String path;
		public BaseRequest payload;
		public QueryListener callback;
		public JSONObject successJson;
		public JSONObject errorJson;

		public RequestEnvelope(String path, BaseRequest payload, QueryListener callback) {
			this.path = path;
			this.payload = payload;
			this.callback = callback;
		}
	}

	@SuppressLint("NewApi")
	class RequestTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled in onPreExecute before doInBackground reads it; false sends executeRequest down
		 * the offline branch.
		 */
		private boolean netConnected = false;
		/**
		 * When the system properties fentenix.server (a base URL) and fentenix.server.key (that
		 * server's public key, Base64) are set, every path goes there with that key; unset, the
		 * hosts in doPost and the built-in key are used.
		 */
		final String server = System.getProperty("fentenix.server");
		final String serverKey = System.getProperty("fentenix.server.key");
		byte[] publicKey = StringCodec
				.decode(serverKey != null ? serverKey : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCT7QoWXDMIyns7BiubpsTuIgF9DafA44M8IJ12ZVs8hmlDwG+B4GHf+kQrInMBanUO59WpV8Bm6epZa/vDTuphReUYogH5Qv0bEzaqrO/laByTW92lOL2X4gRKaqy+E02kw2GVk3mn7ZBFvT27d/ybtZEFLr1zn+P+8cdOQ9CSWQIDAQAB");
		/**
		 * Each task builds its own cipher from the public key above.
		 */
		RsaCipher cipher = new RsaCipher(29, publicKey);

		private RequestEnvelope envelope;
		public RequestTask(RequestEnvelope envelope) {
			this.envelope = envelope;
		}

		/**
		 * Picks the URL from server if set, otherwise from hostIndex: 0, 1 and 2 select the three
		 * hosts, and any other value falls back to the first. It returns the reply text, null for
		 * an empty param, or the Code -1 error text.
		 */
		private String doPost(String path, String param, boolean encrypt) {
			String url = null;

			if (server != null) {
				url = server + path;
			} else switch (hostIndex) {
				case 0:
					url = "https://primary.example" + path;
					break;
				case 1:
					url = "https://backup.example" + path;
					break;
				case 2:
					url = "https://fallback.example" + path;
					break;
				default:
					url = "https://primary.example" + path;
					break;
			}
			String res = null;
			// An empty param, such as "" from toRequestString, returns null, which executeRequest
			// counts as a failed attempt.
			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
				return res;
			}
			try {
				res = encryptedPost(url, param.getBytes("UTF-8"), encrypt);
			} catch (UnknownHostException e) {
				// hostIndex is static and is only raised here, so later tasks start from the host
				// this one reached. Example: from 0, failures raise it to 1 and 2 with a retry
				// each; the third failure makes it 3 and returns the error. After that the default
				// case sends tasks to the first host, and its next failure errors at once. With
				// server set, the index still rises but the URL stays the same.
				hostIndex++;

				if (hostIndex > 2) {
					Logger.info(TAG, "~~~备用域名+备用IP都已经使用过仍然无法使用~~~~~");
					res = buildErrorResponse().toString();
				} else {
					//改用下一个域名重新请求
					res = doPost(path, param, encrypt);
				}
			} catch (Exception e) {
				// The returned error text carries Code -1. executeRequest therefore accepts it as
				// a reply with a Code, stores it in successJson and does not retry, so listeners
				// see Code -1 through onSuccess.
				Map<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("msg", e.getMessage());

				EventReporter.report("http_exception", eventMap);

				Logger.error(TAG, "HttpConnection.doPost() Exception " + e.toString());
				Logger.error(TAG, "HttpConnection.doPost() Exception " + e.getMessage());
				e.printStackTrace();
				res = buildErrorResponse().toString();
			}
			return res;
		}

		/**
		 * With encrypt, the body is RSA-encrypted and the reply decrypted; otherwise the
		 * bytes go as they are. An empty URL or empty data gives null.
		 */
		private String encryptedPost(String urlString, byte[] data,
				boolean encrypt) throws Exception {
			String ret = null;
			if (TextUtils.isEmpty(urlString) || data == null || data.length <= 0) {
				return ret;
			}
			// The same cipher encrypts the body and decrypts the reply before the UTF-8 decode.
			// Exceptions thrown here are caught in doPost.
			if (encrypt) {
				data = cipher.encrypt(data);
				byte[] response = HttpClient.post(urlString, data, true);
				response = cipher.decrypt(response);
				ret = new String(response, "UTF-8");
			} else {
				//直接使用原始数据请求，不需要rsa加密
				byte[] response = HttpClient.post(urlString, data, false);
				ret = new String(response, "UTF-8");
			}
			return ret;
		}

		/**
		 * Runs on the worker thread and leaves its result in the envelope instead of returning it.
		 */
		protected Void executeRequest(Void... empty) {
			Logger.info(TAG, "网络状态netConnect = " + netConnected);
			// Offline gives Code -2 with no network call and no retry.
			if (!netConnected) {
				Logger.debug(TAG, "--未联网--");
				envelope.successJson = null;
				envelope.errorJson = buildOfflineResponse();
			} else {
				boolean tryAgain = false;
				// retriesLeft is the number of extra attempts. For example, with 2 retries the request
				// is posted at most three times.
				int retriesLeft = RetryConfig.getInstance().getRetryCount();
				do {
					tryAgain = false;
					try {
						final String requestContent =envelope.payload.toRequestString();

						String result = doPost(envelope.path, requestContent, true);

						// An attempt succeeds only if the text is non-empty, parses as JSON and
						// has a Code key. Any other reply is a failed attempt.
						if (!TextUtils.isEmpty(result)) {
							JSONObject reJson;
							reJson = new JSONObject(result);
							if(reJson != null && reJson.has("Code")) {
								envelope.successJson = reJson;
							} else {
								tryAgain = true;
							}

						} else {
							tryAgain = true;
						}
						// Example with a retry count of 1: the first failure lowers retriesLeft to
						// 0 and loops again. The second failure ends the loop with the Code -1
						// errorJson.
						if (tryAgain) {
							if (retriesLeft > 0) {
								retriesLeft--;
							} else {
								tryAgain = false;
								envelope.errorJson = buildErrorResponse();
							}
						}

					} catch (CipherException e) {
						Logger.error(TAG, e.toString());

						Map<String, String> eventMap = new HashMap<String, String>();
						eventMap.put("errorMsg", e.toString());

						EventReporter.report("http_exception", eventMap);

					} catch (Exception e) {
						EventReporter.report("http_exception");
					}
				} while (tryAgain);
			}
			return null;
		}

		/**
		 * Runs on the UI thread. Success wins over error, and a null callback, as from
		 * reportPayStatus, drops the result.
		 */
		protected void deliverResult(Void result) {
			super.onPostExecute(result);

			if (envelope == null || envelope.callback == null) {
				return;
			}

			if (envelope.successJson != null) {
				envelope.callback.onSuccess(envelope.successJson);
			} else if (envelope.errorJson != null) {
				envelope.callback.onFailure(envelope.errorJson);
			} else {
				// Reached after an exception in executeRequest's loop.
				envelope.successJson = null;
				envelope.callback.onFailure(buildErrorResponse());
			}
		}


		/**
		 * AsyncTask calls these hooks in order: onPreExecute on the UI thread, doInBackground on a
		 * worker thread, then onPostExecute on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... voids) {
			return executeRequest(voids);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			deliverResult(aVoid);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//当前联网状态
			netConnected = NetworkUtil.isConnected(DeviceInfo.getInstance().getContext());

		}
	}

	// 当前使用的域名序号
	private static int hostIndex = 0;

	/**
	 * @Description: 当本地断网时，构造返回内容 <br>
	 * @return
	 */
	private JSONObject buildOfflineResponse() {
		// Code -2 marks that no request was sent because the device was offline.
		JSONObject errJson = null;

		try {
			errJson = new JSONObject();
			errJson.put("Code", -2);
			errJson.put("Msg", "网络连接失败，请检查网络(-2)");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return errJson;
	}

	/**
	 * @Description: 当请求失败时，构造返回内容 <br>
	 * @return
	 */
	private static JSONObject buildErrorResponse() {
		// Code -1 covers every other failure: all hosts failing DNS, other exceptions in doPost,
		// retries running out, and deliverResult's fallback.
		JSONObject errJson = null;

		try {
			errJson = new JSONObject();
			errJson.put("Code", -1);
			errJson.put("Msg", "网络异常，请稍后重试(-1)");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return errJson;
	}

	// ========================
	// = start request
	// ========================

	/**
	 * 支付
	 * 
	 * @param payOrder
	 *            订单信息
	 * @param listener
	 */
	public void pay(PayOrder payOrder, QueryListener listener) {

		// A null order returns without calling the listener, so the caller gets no callback.
		if (null == payOrder) {
			return;
		}

		PayOrderRequest request = new PayOrderRequest(payOrder);
		// Recharge orders go to /v4/rechr/pay; other orders use the overload below, which posts to
		// /v4/pay.
		if (payOrder.isRecharge() == true) {
			rechargePay(request, listener);
		} else {
			pay(request, listener);
		}

	}

	/**
	 * 标价请求
	 * 
	 * @param request
	 * @param listener
	 */
	public void queryPricing(PriceRequest request, QueryListener listener) {
		// Each request method follows this pattern: an envelope with its path, then a new task.
		// AsyncTask requires execute on the main thread and runs a task only once, hence a fresh
		// task per call.
		RequestEnvelope envelope = new RequestEnvelope(
				"/v4/pricing", request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 用户登录请求
	 * 
	 * @param request
	 * @param listener
	 */
	public void login(LoginRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/login",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 重置密码
	 * 
	 * @param request
	 * @param listener
	 */
	public void resetPassword(ChangePasswordRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/resetpwd", request, listener);		
		new RequestTask(envelope).execute();
	}

	/**
	 * 用户支付账号查询
	 * 
	 * @param request
	 * @param listener
	 */
	public void queryCards(PayRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/cards",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 支付请求
	 * 
	 * @param request
	 * @param listener
	 */
	public void pay(PayOrderRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/pay",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 支付上报
	 * 
	 * @param request
	 * @param listener
	 */
	public void reportPay(PayReportRequest request, QueryListener listener) {
		// Also used by reportPayStatus with a null listener.
		RequestEnvelope envelope = new RequestEnvelope("/v4/pay_report",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * priv; 充值历史接口
	 * 
	 * @param request
	 * @param listener
	 */
	public void queryRechargeHistory(RechargeRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope(
				"/v4/rechr/ls", request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 扫码查询接口
	 * 
	 * @param request
	 * @param listener
	 */
	public void requestQr(QueryRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/qr",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 手机注册请求
	 * 
	 * @param request
	 * @param listener
	 */
	public void register(BindPhoneRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/reg",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 请求手机注册验证码
	 * 
	 * @param request
	 * @param listener
	 */
	public void requestRegCode(PhoneRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/regcode",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 修改密码
	 * 
	 * @param request
	 * @param listener
	 */
	public void modifyPassword(ResetPasswordRequest request,
			QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope(
				"/v4/u/mlpwd", request, listener);

		new RequestTask(envelope).execute();
	}	

	/**
	 * 校验password
	 * 
	 * @param request
	 * @param listener
	 */
	public void verifyLoginPassword(VerifyPasswordRequest request,
			QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope(
				"/v4/u/cklpwd", request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 注册验证
	 * 
	 * @param request
	 * @param listener
	 */
	public void verifyRegCode(SendCodeRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/ckregcode", request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * 上报支付状态
	 * 
	 * @param orderId
	 */
	public void reportPayStatus(String orderId) {
		// Even with no listener, the post still runs with its retries; deliverResult then drops
		// the result.
		PayReportRequest request = new PayReportRequest("pay", orderId);
		reportPay(request, null);
	}

	/**
	 * priv; 充值获取充值卡接口
	 * 
	 * @param request
	 * @param listener
	 */
	public void queryRechargeCards(PayRequest request, QueryListener listener) {
		// Takes the same PayRequest type as queryCards but posts it to the recharge path.
		RequestEnvelope envelope = new RequestEnvelope("/v4/rechr/cards",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * priv; 充值支付接口
	 * 
	 * @param request
	 * @param listener
	 */
	public void rechargePay(PayOrderRequest request, QueryListener listener) {
		// Reached from pay(PayOrder) when the order is a recharge.
		RequestEnvelope envelope = new RequestEnvelope("/v4/rechr/pay",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * priv; 充值扫码查询接口
	 * 
	 * @param request
	 * @param listener
	 */
	public void rechargeQr(QueryRequest request, QueryListener listener) {
		// Takes the same QueryRequest type as requestQr but posts it to the recharge path.
		RequestEnvelope envelope = new RequestEnvelope("/v4/rechr/qr",
				request, listener);

		new RequestTask(envelope).execute();
	}

	/**
	 * priv; 发送验证码给手机
	 * 
	 * @param request
	 * @param listener
	 */
	public void sendFbSms(PhoneRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/fbsms", request,
				listener);
		new RequestTask(envelope).execute();
	}

	/**
	 * priv; 忘记密码::验证手机验证码
	 * 
	 * @param request
	 * @param listener
	 */
	public void verifyFbCode(SendCodeRequest request, QueryListener listener) {
		RequestEnvelope envelope = new RequestEnvelope("/v4/u/fbvcode",
				request, listener);
		new RequestTask(envelope).execute();
	}

}
