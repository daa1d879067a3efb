/*
 * Writes the "H" header object into outgoing request JSON and reads header fields back from
 * replies. Several fields are static (deviceType, platId, version), so a parse of any reply
 * changes them for every instance and for later writeHeader calls. Other fields belong to each
 * instance. ResponseModel gives each response its own PayHeader and parses it before the body.
 */
package com.fentenix.interfaces.f.a;

import android.text.TextUtils;

import com.fentenix.g.IdGenerator;
import com.fentenix.g.a.ChannelUtil;
import com.fentenix.interfaces.payment.state.PaymentContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求/响应数据包的包头
 */
public class PayHeader extends BaseResponse {
	/***
	 * 网络传输的数据json key
	 */
	public static String cInfKey = "CInf";
	/**
	 * Key names used both when writing "H" and when parsing replies.
	 */
	public static String verKey = "Ver";
	public static String tidKey = "TID";
	public static String acidKey = "ACID";
	public static String sidKey = "SID";
	public static String platIdKey = "PlatID";
	public static String deviceTypeKey = "DeviceType";
	public static String osTypeKey = "OsType";
	public static String terminalIdKey = "TerminalID";
	public static String versionKey = "Version";
	public static String codeKey = "Code";
	public static String msgKey = "Msg";
	
	/**
	 * Static and overwritten by parse, so a DeviceType in any reply changes the CInf of every
	 * later header.
	 */
	public static int deviceType = 100;
	public static int platId = 10000;
	
	/**
	 * version is static and overwritten by parse, and later Ver arrays send the new value.
	 */
	public static String version = "4.0.0";
	/**
	 * Not touched by parse, so it stays the first Ver element.
	 */
	public static String sdkVersion = "4.0.0";
	
	/**
	 * 操作系统类型
	 */
	public int osType = 1;

	/**
	 * 客户端类型
	 */
	public int clientType = 1001;
	
	/**
	 * 会话ID与终端ID
	 */
	public String sessionId = "";
	/**
	 * Set only by parse; writeHeader sends IdGenerator's terminal id instead of this field.
	 */
	public String terminalId = null;
	
	/**
	 * ACID
	 */
	public String acid = "999";
	
	
	/**
	 * 响应状态码
	 */
	public int code = -1;
		
	/**
	 * 错误信息
	 */
	public String msg = "";

	/**
	 * 增加头部信息
	 * @param src
	 * @return
	 * @throws JSONException
	 */
	public JSONObject writeHeader(JSONObject src) throws JSONException {
		// A null src returns null; otherwise src itself is changed and returned.
		if (src == null) {
			return null;
		}
		
		/**
		 * 先生成CInf数据
		 */
		JSONArray cInfArray = new JSONArray();
		// Order matters: CInf is [deviceType, osType, clientType]. With the defaults it is [100,
		// 1, 1001], and Ver is ["4.0.0", "4.0.0"].
		cInfArray.put(deviceType);//deviceType
		cInfArray.put(osType);//osType
		cInfArray.put(clientType);//clientType
		
		/**
		 * 再生成Ver数据
		 */
		JSONArray verArray = new JSONArray();
		verArray.put(sdkVersion);
		verArray.put(version);
		
		/**
		 * 最后生成H数据
		 */
		JSONObject hJson = new JSONObject();
		hJson.put(cInfKey, cInfArray);
		hJson.put(verKey, verArray);
		
		hJson.put(tidKey, IdGenerator.getTerminalId());
		
		hJson.put(acidKey, ChannelUtil.getAcid());

		// Read fresh for every header, and SID is left out when PaymentContext has no order id.
		this.sessionId = PaymentContext.getInstance().getOrderId();
		if(!TextUtils.isEmpty(this.sessionId)) {
			//有sessionId时才添加
			hJson.put(sidKey, this.sessionId);
		}
		
		src.put("H", hJson);
		return src;
	}

	/**
	 * 解析头部信息
	 * @param response
	 * @throws JSONException
	 */
	@Override
	public void parse(JSONObject response) throws JSONException {
		if(response == null) {
			return;
		}

		// Only keys present in the reply overwrite a field; a missing key keeps the old value.
		if(response.has(platIdKey)) {
			// optInt gives 0 for a value that is not a number.
			platId = response.optInt(platIdKey);
		}

		if(response.has(deviceTypeKey)) {
			deviceType = response.optInt(deviceTypeKey);
		}

		if(response.has(osTypeKey)) {
			osType = response.optInt(osTypeKey);
		}

		if (response.has(terminalIdKey)) {
			terminalId = response.optString(terminalIdKey);
		}


		if (response.has(acidKey)) {
			acid = response.optString(acidKey);
		}

		if (response.has(versionKey)) {
			version = response.optString(versionKey);
		}

		// A reply without Code leaves code at -1.
		if (response.has(codeKey)) {
			this.code = response.optInt(codeKey);
		}

		if (response.has(msgKey)) {
			this.msg = response.optString(msgKey);
		}
	}
}
