/*
 * Hosts the cocos2d-x Lua game and gives it a set of public platform calls: sharing and payment,
 * chat voice playback, device and network queries, file helpers and a web view overlay. Several of
 * these report back through LuaJavaBridgeTest. onCreate sets up the SDKs, a battery receiver and a
 * screen-bright wake lock. It also starts a one-second polling thread that drains the voice queue
 * filled by the chat listener. The wake lock is released in onPause and taken again in onResume.
 * The overlay is built on the UI thread by openWebview and torn down by removeWebView, and
 * isShowWebview gates both calls as well as back-key handling.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.lordetor.cd.R;
import com.lordetor.cd.wxapi.BitmapUtils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.fentenix.sdk.main.PayEntry;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.LuaJavaBridge.LuaJavaBridgeTest;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Context used for web views and dialogs; set to instance the first time openWebview creates
	 * its frame layout.
	 */
	static AppActivity webViewHost = null;
	/**
	 * Assigned in onCreate right after super.onCreate, so getInstance returns null before the
	 * first creation.
	 */
	private static AppActivity instance;
	
	/**
	 * Whole-number battery percentage written by BatteryReceiver; stays -1 until the first battery
	 * broadcast arrives.
	 */
	public static float curBattery = -1;
	/**
	 * Null while the activity is paused; onResume uses that null to decide whether to create and
	 * acquire a new lock.
	 */
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * Newer open SDK handle, used for payment requests in SendWXPay; the older handle in api
	 * serves sharing, login and install checks.
	 */
	private com.tencent.mm.opensdk.openapi.IWXAPI wxapi = null;
	private IAPApi alipay_api = null;
	
	ImageView m_imageView;
	private IWXAPI api;
	private static final int THUMB_SIZE = 120;
	EMMessageListener HXmsgListener;
	// 声明一个Handler对象
	private Handler handler = null;
	
	BatteryReceiver batteryReceiver;
	/**
	 * Registered with JMessageClient in onCreate and unregistered in onDestroy.
	 */
	MessageEventReceiver messageReceiver = new MessageEventReceiver();
	
	/**
	 * Only launches GoodsActivity with a fixed app user id and screentype 1; nothing here reads a
	 * result back.
	 */
	public void IBWPay(){
		Log.d("cocos2d-x", "爱贝支付GoodsActivity**activityJump0  ");
		Intent intent = new Intent(AppActivity.this, GoodsActivity.class);
		Log.d("cocos2d-x", "爱贝支付GoodsActivity**activityJump1  ");
        intent.putExtra("appuserid", "YOUR_FENTENIX_APP_ID");
        intent.putExtra("screentype", 1);
        startActivity(intent);
		Log.d("cocos2d-x", "爱贝支付GoodsActivity**activityJump2  ");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("AppActivity", "onCreate!");
		
        // Created on the main thread, because onCreate runs there, so runnables posted through it
        // later can safely change window flags.
        handler = new Handler();

		super.onCreate(savedInstanceState);
		// Must be set before the voice engine init below, which receives instance as an argument.
		instance = this;
		// Reads the launching intent now, so getAppRoomID can answer as soon as the game asks.
		getUrlSchemeParam();

		{
			// The native library has to be loaded before the engine's init call can reach its
			// native code.
			System.loadLibrary("GCloudVoice");
			GCloudVoiceEngine.getInstance().init(getApplicationContext(), instance);
		}

   	 // A failed registration is only logged; later calls go on using api either way.
   	 api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
   	 if (api.registerApp("YOUR_WECHAT_APP_ID")) {
     	Log.e("Register xxpt Weixin", "success~~~~~~~~~~~");
   	 }else {
     	Log.e("Register xxpt Weixin", "fail~~~~~~~~~~~");
   	 }

		wxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", false);
		if (wxapi.registerApp("YOUR_WECHAT_APP_ID")) {
			Log.e("Register xxpt isWXReg", "success~~~~~~~~~~~");
		} else {
			Log.e("Register xxpt isWXReg", "fail~~~~~~~~~~~");
		}
		
		alipay_api = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);

		PayEntry.init(this, 0, "YOUR_FENTENIX_APP_ID");
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current status
		// at once and curBattery is filled without waiting for a change.
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		this.registerReceiver(batteryReceiver, filter);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on and bright while held; onPause releases it.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "gameapp");
		mWakeLock.acquire();
		
		// init has to run before the event receiver is registered.
		JMessageClient.init(this);
		JMessageClient.registerEventReceiver(messageReceiver); // 消息监听器
		
		JMessageClient.setDebugMode(false);
		
		{
			EMOptions options = new EMOptions();
			options.setAutoLogin(false);//设置不自动登录，默认为true
			EMClient.getInstance().init(this, options);
			EMClient.getInstance().setDebugMode(false);//在做打包混淆时，要关闭debug模式，避免消耗不必要的资源
		}
		//消息监听小助手
		HXmsgListener = new EMMessageListener() {
			
            // Only voice messages are queued. Sender, local file path and length go into three
            // parallel lists inside one lock, so index i of each list always describes the same
            // message.
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //监听消息接收到来
                Log.d("EMClient", "环信onMessageReceived！");
        	    for(int i = 0; i < messages.size(); i++){
        	    	EMMessage msg = messages.get(i);
        	    	
        	    	EMMessageBody body = msg.getBody();
        	    	if(msg.getType() == EMMessage.Type.VOICE){
        	    		EMVoiceMessageBody voiceBody = (EMVoiceMessageBody)body;
        	    		String fileName = voiceBody.getFileName();
        	    		int playtime = voiceBody.getLength();
        	    		String sender = msg.getFrom();

    	    			Log.d("EMClient", "环信语音消息！fileName = " + fileName);
    	    			Log.d("EMClient", "环信语音消息！length = " + Integer.toString(playtime));
    	    			Log.d("EMClient", "环信语音消息！localUrl = " + HXLocalUrl);

        	    		
        	    		synchronized (HXLocalUrl) {
	        	    		HXVoiceFrom.add(sender);
	        	    		HXLocalUrl.add(voiceBody.getLocalUrl());
	        	    		HXVoiceTime.add(playtime);
        	    		}
        	    	}
        	    }
            }

            // Command, read-ack, delivery-ack and change events are ignored.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }
		};
		
		// Removed again in onDestroy, so the listener does not outlive the activity.
		EMClient.getInstance().chatManager().addMessageListener(HXmsgListener);
		
        // Polls the voice queue once per second until the activity is destroyed, handling at most
        // one message per wake-up. Example: three messages queued at once play over about three
        // seconds, oldest first.
        new Thread(new Runnable() {
            public void run() {
                while (!isDestroyed()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    
                    // All three lists must be non-empty before the head is read; otherwise the
                    // thread sleeps again.
                    if(HXLocalUrl.size() <= 0 || HXVoiceTime.size() <= 0 || HXVoiceFrom.size() <= 0)
                    	continue;
                    
                    String localUrl = HXLocalUrl.get(0);
                    int voiceTime = HXVoiceTime.get(0);
                    String voiceFrom = HXVoiceFrom.get(0);

                    
                    // The SDK can report a voice message before its file exists on disk, so the
                    // head is not played yet.
                    File f = new File(localUrl);
                    if(!f.exists()){
                    	Log.i("JMessage", "收到语音消息 但是文件不存在");
                    	// waits at the end of the queue, so the messages behind it go on
                    	synchronized (HXLocalUrl) {
                    		// Each list moves its head to its tail inside the same lock the
                    		// producer uses, so the three lists stay index-aligned.
                    		HXLocalUrl.add(HXLocalUrl.remove(0));
                    		HXVoiceTime.add(HXVoiceTime.remove(0));
                    		HXVoiceFrom.add(HXVoiceFrom.remove(0));
                    	}
                    	continue;
                    }
                    
                    // The head is removed before the playback check, so a message that arrives
                    // while recording playback is disallowed is dropped, not retried.
                    HXLocalUrl.remove(0);
                    HXVoiceTime.remove(0);
                    HXVoiceFrom.remove(0);
                    
                    if(!LuaJavaBridgeTest.getCanPlayRecording())
                    {
                    	continue;
                    }
                    
            		// Playback starts first, then sender and length are passed to the bridge.
            		SoundPlayer.startPlaying(localUrl);
            		LuaJavaBridgeTest.recevRecordCall(voiceFrom, voiceTime);

                }
            }
        }).start();
        // Snapshot of installed package names taken once at creation; getIsInstallApp searches
        // only this list, so apps installed later are not seen.
        m_appList = new ArrayList<String>();
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        
        for(int i=0;i<packages.size();i++) {
            PackageInfo packageInfo = packages.get(i);
            Log.i("packageName = ", packageInfo.packageName);
            m_appList.add(packageInfo.packageName);
        }
	}

	public void initGVEngine(String account) {


	}


	/**
	 * Undoes the registrations made in onCreate; the polling thread ends on its own once
	 * isDestroyed() turns true.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryReceiver);
		EMClient.getInstance().chatManager().removeMessageListener(HXmsgListener);
		JMessageClient.unRegisterEventReceiver(messageReceiver);
	}
	
	/**
	 * Nulling the lock after release marks it as needing re-creation in onResume.
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    JPushInterface.onPause(instance);
	    
	    if (mWakeLock != null) {
	        mWakeLock.release();
	        mWakeLock = null;
	    }	    
	}

	/**
	 * On the first resume the lock from onCreate is still held and non-null, so no second lock is
	 * acquired.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    JPushInterface.onResume(instance);
	    
	    if (mWakeLock == null) {
	        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST"); 
	        mWakeLock.acquire();
	    }	    
	}	
	
	public static AppActivity getInstance() {
		return instance;
	}


	public static float getBatteryPercent() {
		return curBattery;
	}

	/**
	 * Unregisters both SDK handles and creates and registers them again; changOldWeixinSDK
	 * performs the same steps and differs only in its log text.
	 */
	public void changNewWeixinSDK() {
		if (api != null) {
			api.unregisterApp();
			api = null;
		}
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (api.registerApp("YOUR_WECHAT_APP_ID")) {
			Log.e("Register  new xxpt Weixin", "success~~~~~~~~~~~");
		} else {
			Log.e("Register new xxpt Weixin", "fail~~~~~~~~~~~");
		}
		
		if (wxapi != null) {
			wxapi.unregisterApp();
			wxapi = null;
		}
		wxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if(wxapi.registerApp("YOUR_WECHAT_APP_ID")){
			Log.e("Register  new xxpt Weixin", "success~~~~~~~~~~~");
		}else{
			Log.e("Register new xxpt Weixin", "fail~~~~~~~~~~~");
		}
		
	}

	public void changOldWeixinSDK() {
		if (api != null) {
			api.unregisterApp();
			api = null;
		}
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (api.registerApp("YOUR_WECHAT_APP_ID")) {
			Log.e("Register old xxpt Weixin", "success~~~~~~~~~~~");
		} else {
			Log.e("Register old xxpt Weixin", "fail~~~~~~~~~~~");
		}
		
		if (wxapi != null) {
			wxapi.unregisterApp();
			wxapi = null;
		}
		wxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if(wxapi.registerApp("YOUR_WECHAT_APP_ID")){
			Log.e("Register  new xxpt Weixin", "success~~~~~~~~~~~");
		}else{
			Log.e("Register new xxpt Weixin", "fail~~~~~~~~~~~");
		}		
	}
	
	/**
	 * Any device with no phone radio (PHONE_TYPE_NONE) counts as a tablet, whether or not a SIM is
	 * present.
	 */
	public boolean isTabletDevice() // 判断设备类型
	{
		//TelephonyManager获取其实是PhoneFactory产生的一个单例，
		//而我们实际使用Androd的电话功能时，也避免不了与这个单例打交道。 
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			Log.d("isTabletDevice", "is Tablet!");
			return true;
		} else {
			Log.d("isTabletDevice", "is phone!");
			return false;
		}
	}

	/**
	 * Both branches return Settings.Secure.ANDROID_ID; the tablet check only changes which message
	 * is logged.
	 */
	public String GetUUID() // 获得用户ID
	{
		if (isTabletDevice()) {
			String UUID = "";
			UUID = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.e("返回用户识别码（Pad）的设备", UUID);
			return UUID;
		} else {
			Log.e("xxptlog", "请确认sim卡是否插入或者sim卡暂时不可用！");
			String UUID = "";
			UUID = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.e("未找到sim卡,返回用户识别码（Pad）的设备", UUID);
			return UUID;

		}
	}

	public String GetAndroidDeviceType() {
		if (isTabletDevice())
			return "pad";
		else
			return "phone";
	}

	public void dowxPay(String value) {
	}

	public void dozfbPay(String value) {
	}

	/**
	 * Returns "0" when neither check passes, "1" for wifi and "2" for mobile. The mobile check
	 * runs second, so if both pass the result is "2".
	 */
	public String CheckCurrentConnect() {
		String type = "0";
		if (checkconnect.isWifi(this)) {
			type = "1";
		}
		if (checkconnect.isMobile(this)) {
			type = "2";
		}
		return type;
	}

	/**
	 * Uses the legacy android.text.ClipboardManager, which copies plain text only.
	 */
	public void CopyStr(String copyStr) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(copyStr);
	}

	/**
	 * Hands the URL to whichever installed app handles ACTION_VIEW for it, usually a browser.
	 */
	public void OpenURL(String url) {
		Log.e("act OpenURL", url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Log.e("act OpenURL1", url);

		startActivity(browserIntent);
		Log.e("act OpenURL2", url);
	}

	/**
	 * Returns the address string from InetAddress.getByName; an UnknownHostException leaves the
	 * "0" default.
	 */
	public String GetDomainIP(String host) {
		String ip = "0";
		try {
			ip = InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * Window flags may only be changed on the UI thread, so the change is posted to the handler
	 * created in onCreate; the method returns before the flag is set.
	 */
	public void SetDeviceUnLowEnergy() {
		Log.e("act SetDeviceUnLowEnergy 1", "1");


		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// 更新界面
				Log.e("act SetDeviceUnLowEnergy 2", "1");

				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				Log.e("act SetDeviceUnLowEnergy 3", "1");
			}
		};

		Log.e("act SetDeviceUnLowEnergy 4", "1");

		// 把runnable丢到handler所属线程的线程队列中去
		handler.post(runnable);

		Log.e("act SetDeviceUnLowEnergy 5", "1");
	}

	/**
	 * Reverse of SetDeviceUnLowEnergy: the keep-screen-on flag is cleared through the same
	 * UI-thread post.
	 */
	public void SetDeviceLowEnergy() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// 更新界面
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		};

		// 把runnable丢到handler所属线程的线程队列中去
		handler.post(runnable);
	}
	
	public void InstallAndroidFullUpdatePack(String local_path) {
		Log.e("InstallAndroidFullUpdatePack app", local_path);
		File file = new File(local_path);
		if (!file.exists()) {
			Log.e("cant find file!!!", local_path);
		} else {
			Log.e("find file!!!", local_path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);

		}
	}
	// 复制单个文件 
		public void copyFile(String oldPath, String newPath) { 
			// Copies in 1444-byte chunks, and try-with-resources closes both streams. Example: a
			// 3000-byte file is read as 1444, 1444 and 112 bytes. A missing source does nothing,
			// and errors are printed, not thrown.
			try { 
				int bytesum = 0; 
				int byteread = 0; 
				File oldfile = new File(oldPath); 
				if (oldfile.exists()) { //文件存在时 
					try (InputStream inStream = new FileInputStream(oldPath); //读入原文件 
							FileOutputStream fs = new FileOutputStream(newPath)) { 
						byte[] buffer = new byte[1444]; 
						while ( (byteread = inStream.read(buffer)) != -1) { 
							bytesum += byteread; //字节数 文件大小 
							System.out.println(bytesum); 
							fs.write(buffer, 0, byteread); 
						} 
					} 
				} 
			} 
			catch (Exception e) { 
				System.out.println("复制单个文件操作出错"); 
				e.printStackTrace(); 
			} 
		}
	// 删除文件 
	public void delFile(String filePathAndName) { 
			// Only a regular file is deleted; a directory at the path is silently left in place.
			File file = new File(filePathAndName); 
			if(file.exists()){
				if (file.isFile()) { 
					file.delete(); 
					Log.e("deleteFile find file!!!", filePathAndName);
				}
			}
			else {
				Log.e("deleteFile cant find file!!!", filePathAndName);
			}
	}
	
	/**
	 * Expects JSON with result true plus appid, partnerid, prepayid, noncestr, timestamp, package
	 * and sign, copied unchanged into a PayReq sent through wxapi. A missing key throws
	 * JSONException, which the catch below logs.
	 */
	public void SendWXPay(String msg) {
		try {

			JSONObject json = new JSONObject(msg);
			if (null != json && json.getBoolean("result") ) {

				PayReq req = new PayReq();
				
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				
				req.sign = json.getString("sign");
				
				wxapi.sendReq(req);
			}else{
				Log.d("PAY_GET", "返回错误"+json.getString("errdesc"));
			}
				
		} catch(Exception e) {
			Log.e("PAY_GET", "异常："+e.getMessage());
		}
		
	};
	
	/**
	 * When the app is missing, "1" goes back to Lua and nothing is sent. The thumbnail is the app
	 * icon, lightened, scaled to 150x150 and encoded as JPEG bytes. Scene 0 sends to a chat
	 * session; any other value sends to the timeline.
	 */
	public void SendUrlToWX(String urlstr, String titlestr, String detailstr, int scene){
		if (IsHaveWeixin()==0) {
			LuaJavaBridgeTest.SendWXCallToLua("1");
			return;
		}
		Log.e("cocos2d-x,SendUrlToWX测试1", "");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = urlstr;
		Log.e("cocos2d-x,SendUrlToWX测试webpage.webpageUrl", webpage.webpageUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = titlestr;
		Log.e("cocos2d-x,SendUrlToWX测试msg.title", msg.title);
		msg.description = detailstr;
		Log.e("cocos2d-x,SendUrlToWX测试msg.description", msg.description);
		Log.e("cocos2d-x,game要请连接", urlstr);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		bmp = BitmapUtils.applyLightenFilter(bmp);
		bmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);

		msg.thumbData = BitmapUtils.cropToSquareJpegBytes(bmp, true);

		Log.e("cocos2d-x,SendUrlToWX测试msg.thumbData", "thumbData");

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		Log.e("cocos2d-x,SendUrlToWX测试SendMessageToWX.Req", "SendMessageToWX.Req");
		req.transaction = buildTransaction("webpage");
		Log.e("cocos2d-x,SendUrlToWX测试req", "req");
		req.message = msg;
		Log.e("cocos2d-x,SendUrlToWX测试req.message", "req.message");
		if(scene == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
			Log.e("cocos2d-x,SendUrlToWX测试req.WXSceneSession", "req.WXSceneSession");
		}
		else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			Log.e("cocos2d-x,SendUrlToWX测试req.WXSceneTimeline", "req.WXSceneTimeline");
		}
		api.sendReq(req);                                      // 发送到微信
	}

	/**
	 * The image is compressed first, and the thumbnail keeps its aspect ratio at width THUMB_SIZE.
	 * Example: a 540x960 bitmap gives a 120x213 thumbnail, since 120*960/540 = 213 in integer
	 * division.
	 */
	public void SendPicToWX(String picPath, int scene){
		if (IsHaveWeixin()==0) {
			LuaJavaBridgeTest.SendWXCallToLua("1");
			return;
		}
		File file=new File(picPath);
		if(file.exists()) {
			// 初始化一个WXImageObject对象
			Bitmap send_bmp = BitmapFactory.decodeFile(picPath);
			send_bmp = BitmapUtils.compressUnder100Kb(send_bmp);
			WXImageObject imageObject = new WXImageObject(send_bmp);
// 初始化WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObject;
// 设置缩略图
			Bitmap thumb_bmp = Bitmap.createScaledBitmap(send_bmp, THUMB_SIZE, THUMB_SIZE * send_bmp.getHeight() / send_bmp.getWidth(), true);
			send_bmp.recycle();
			msg.thumbData = BitmapUtils.cropToSquareJpegBytes(thumb_bmp, true);
// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			if(scene == 0)
				req.scene = SendMessageToWX.Req.WXSceneSession;
			else
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
		else {
			Log.e("SendReq to Weixin ", "pic not found!!!!"+picPath);

		}
	}

	/**
	 * Asks for the snsapi_userinfo scope; the login answer arrives through the SDK's callback, not
	 * through this method.
	 */
	public void weixinLogin() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "my state";
		api.sendReq(req);
	}

	/*
	 * 检测手机是否拥有微信
	 */
	public int IsHaveWeixin() {
		// Returns 1 when the app is installed; otherwise returns 0 and also pushes -10010 to Lua
		// through SetWeixinSharedFlag.
		int isInstalled = 0;
		if (api.isWXAppInstalled()) {
			Log.e("IsHaveWeixin", "success");

			isInstalled = 1;
		} else {
			LuaJavaBridgeTest.SetWeixinSharedFlag(-10010);
			isInstalled = 0;
		}
		return isInstalled;
	}
	
	/**
	 * Returns silently when the installed app lacks API support. The thumbnail is the lightened
	 * icon at 120x120, recycled right after setThumbImage. Scene 0 maps to 0 and any other value
	 * to 1.
	 */
	public void SendUrlToAlipay(String urlstr, String titlestr, String detailstr, int scene){
		if(!alipay_api.isZFBSupportAPI()) {
			return;
		}
    	
		APWebPageObject webPageObject = new APWebPageObject();
		webPageObject.webpageUrl = urlstr;
		
		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = webPageObject;
		
		msg.title = titlestr;
		msg.description = detailstr;
		
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		bmp = BitmapUtils.applyLightenFilter(bmp);
		bmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
		msg.setThumbImage(bmp);
		bmp.recycle();
		
		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("webpage");
		if(scene == 0) 
			req.scene = 0;
		else
			req.scene = 1;
		alipay_api.sendReq(req);
    }
    
	/**
	 * Passes only the file path to the SDK; no scene is set and the file's existence is not
	 * checked here.
	 */
	public void SendPicToAlipay(String picPath, int scene){
		if(!alipay_api.isZFBSupportAPI())
			return;
		
		APImageObject imageObject = new APImageObject();
		imageObject.setImagePath(picPath);

		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = imageObject;
		
		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("image");
		alipay_api.sendReq(req);
	}

	/**
	 * The type prefix followed by the current milliseconds; for example, type "img" at millis
	 * 12345 gives "img12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/*
	 * 判断微信版本，是否支持发消息到朋友圈
	 */
	public int IsEnableWeixin() {
		// Same pattern as IsHaveWeixin, but tests API support and reports -10011 on failure.
		int isSupported = 0;
		if (api.isWXAppSupportAPI()) {
			Log.e("IsEnableWeixin", "success");

			isSupported = 1;
		} else {
			LuaJavaBridgeTest.SetWeixinSharedFlag(-10011);
			isSupported = 0;
		}
		return isSupported;
	}

	/**
	 * level*100/scale is integer division done before the store into the float, so curBattery is
	 * always whole. Example: level 7, scale 9 gives 700/9 = 77. A missing level reads as 0 and a
	 * missing scale as 100.
	 */
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// android.intent.action.BATTERY_CHANGED
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				curBattery = (level * 100) / scale;// 电池百分比
			}
		}
	}

	// Queued by the chat SDKs' threads, which add a message's three parts together under HXLocalUrl's
	// lock; only the polling thread takes them off the front.
	List<String> HXLocalUrl = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Sender list, kept index-aligned with HXLocalUrl and HXVoiceTime.
	 */
	List<String> HXVoiceFrom = Collections.synchronizedList(new ArrayList<String>());
	List<Integer> HXVoiceTime = Collections.synchronizedList(new ArrayList<Integer>());

	/**
	 * Serializes any value with Gson into a JSON string.
	 */
	public String resultToJs(Object value){
		return new Gson().toJson(value);
	}

	/**
	 * Set by parseJson: 0 when success is true, 1 otherwise. Together with message and payInfo it
	 * keeps its last value between calls.
	 */
	int jscode = 1;
	String message = "null";
	String payInfo = "null";

	/**
	 * A null or empty string leaves all three fields unchanged. A missing success key sets jscode
	 * to 1, and absent message or data keys keep their previous values. Malformed JSON is only
	 * printed.
	 */
	public void parseJson(String jsonString){
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				if (json != null) {
					if (json.has("success")) {
						if (json.getBoolean( "success")==true) {
							jscode = 0;
						}else {
							jscode = 1;
						}
					}else {
						jscode = 1;
					}
					if (json.has("message")) {
						message = json.getString("message");
					}
					if (json.has("data")) {
						payInfo = json.getString("data");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exposed to page scripts as the "android" object. Its methods run on the WebView's bridge
	 * thread, not the UI thread, so closing goes through closeWebHandler.
	 */
	public class WebCallBack {
		/**
		 * Forwards the raw login JSON to Lua and then closes the overlay.
		 */
		@JavascriptInterface
		public void didLoginWithResponse(String jsonString) {
			Log.e("WebBackWebBack 2 didLoginWithResponse", jsonString);
			LuaJavaBridgeTest.SendLoginInfoToLua(jsonString);
			didCloseWeb();
		}

		/**
		 * Posts CLOSEWEB_MSG so that removeWebView runs on the UI thread.
		 */
		@JavascriptInterface
		public void didCloseWeb() {
			Log.e("WebBackWebBack 3", "aaa");
			Message msg = new Message();
			msg.what = CLOSEWEB_MSG;
			closeWebHandler.sendMessage(msg);
		}
	}

	static final int CLOSEWEB_MSG = 0;
	/**
	 * Built while the activity is constructed on the main thread, so its messages and the
	 * removeWebView call are handled there.
	 */
	final Handler closeWebHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CLOSEWEB_MSG: {
					removeWebView();
				}
			}
		}
	};							
	/**
	 * Set by openWebview. Type 0 shows a close button and back closes the overlay; type 1 exits
	 * the game on two back presses; type 2 closes on back without a button.
	 */
	int m_web_type = 0;
	boolean isintsucc = true;
	/**
	 * Blocking GET that prints every response header. It returns the body on success, and "" or
	 * whatever was read so far if an exception occurs.
	 */
	public String sendGet(String url)
	{
		String result = "";
		BufferedReader in = null;
		try
		{
			URL realUrl = new URL(url);
	 		// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
			"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				System.out.println(key + "--->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
			connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null)
			{
				// Line breaks are dropped, so a body of "a\nb" comes back as "ab".
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally
		{
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * True from the end of the openWebview build until removeWebView; it gates opening, closing,
	 * touches and back-key handling.
	 */
	boolean isShowWebview = false;
	FrameLayout m_webFrameLayout = null;
	LinearLayout m_webLayout = null;
	LinearLayout m_topLayout = null;
	WebView m_webView;
	Button m_backButton = null;
	/**
	 * Filled by GetScreenSize just before each overlay is built.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * width and height are fractions of the screen. Example: 0.8 on 1920x1080 gives a 1536x864
	 * view placed at (192,108). The type is stored before the UI-thread post, so the build sees
	 * it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void openWebview(final String pageUrl, final float width, final float height, int luaFlag) {
		Log.e("TestWebview", "openWebView");
		m_web_type = luaFlag;
		runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			public void run() {
				// A second call while the overlay is open is ignored.
				if (isShowWebview)
					return;
				GetScreenSize();
				int web_width = (int) (screenWidth * width);
				int web_height = (int) (screenHeight * height);
				// removeWebView nulls the frame layout, so a new one is added to the content for
				// each showing.
				if (m_webFrameLayout == null) {
					webViewHost = instance;
					m_webFrameLayout = new FrameLayout(instance);
					FrameLayout.LayoutParams webParam = new FrameLayout.LayoutParams(screenWidth,screenHeight);
					webParam.gravity = Gravity.CENTER;
					addContentView(m_webFrameLayout, webParam);
				}
				m_webView = new WebView(webViewHost);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				m_webView.getSettings().setSupportZoom(true);
				m_webView.getSettings().setBuiltInZoomControls(false);
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				Log.e("openWebview connect url ", pageUrl);
				m_webView.requestFocus();
				// Registered before loadUrl, so scripts on the first page can already reach the
				// "android" object.
				m_webView.addJavascriptInterface(new WebCallBack(), "android");
				m_webView.loadUrl(pageUrl);
				
				// Returning true means every link is handled here: ordinary URLs load in this
				// view, and tel: links are not loaded at all.
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						if (url.indexOf("tel:") < 0) {
							Log.e("openWebview refresh url== ", url);
							view.loadUrl(url);
						}
						return true;
					}
				});
				
				// Page alerts become a native dialog that cannot be cancelled; result.confirm() on
				// OK lets the page script continue.
				m_webView.setWebChromeClient(new WebChromeClient(){
				    @Override
				    public boolean onJsAlert(WebView view, String url,
				                             String message, final JsResult result) {
				        new AlertDialog.Builder(webViewHost)
				                .setTitle("提示")//设置dialog的标题
				                .setMessage(message)//设置dialog的message
				                .setPositiveButton(android.R.string.ok,
				                		// 通过OnClickListener，采用回调机制来重写点击事件。
				                        new DialogInterface.OnClickListener() {
				                             public void onClick(DialogInterface dialog, int which) {

				                                 result.confirm();
				                             }
				                         })
				                .setCancelable(false)//不允许手动取消和返回键取消
				                .create()//创建dialog
				                 .show();
				        return true;
				    }
				});
				
				m_webView.setLayoutParams(new ViewGroup.LayoutParams(web_width,web_height));
				m_webLayout = new LinearLayout(webViewHost);
				m_webLayout.setLayoutParams(new ViewGroup.LayoutParams(web_width,web_height));
				m_webLayout.setOrientation(LinearLayout.VERTICAL);
				m_webLayout.setGravity(Gravity.CENTER);
				m_webLayout.setX((screenWidth - web_width) / 2);
				m_webLayout.setY((screenHeight - web_height) / 2);
				m_webLayout.addView(m_webView);
				
				// Covers the same rectangle as the web layout and is added after it, so it draws
				// on top and holds the optional close button.
				m_topLayout = new LinearLayout(webViewHost);
				m_topLayout.setLayoutParams(new ViewGroup.LayoutParams(web_width,web_height));
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.setX((screenWidth - web_width) /2);
				m_topLayout.setY((screenHeight - web_height) /2);
				
				// 只有类型0显示关闭按钮
				if (m_web_type == 0) {
					// 125x125 pixel button aligned to the right edge of the top layout.
					m_backButton = new Button(webViewHost);
					LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(125,125);//按钮的布局
					buttonParams.gravity = Gravity.RIGHT;
					m_backButton.setLayoutParams(buttonParams);
					m_backButton.setX(m_backButton.getX() - 1);
					m_backButton.setY(m_backButton.getY() + 1);
					m_backButton.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeWebView();
						}
					});
					m_topLayout.addView(m_backButton);
				}
				m_webFrameLayout.addView(m_webLayout);
				m_webFrameLayout.addView(m_topLayout);
				initView();
				isShowWebview = true;
			}
		});
	}

	/**
	 * The touch listener returns isShowWebview, so the frame layout consumes touches while the
	 * overlay is shown.
	 */
	private void initView() {
		m_webFrameLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("TouchListener", "ACTION_DOWN");
					break;
				case MotionEvent.ACTION_MOVE:
					Log.e("TouchListener", "ACTION_MOVE");
					break;
				case MotionEvent.ACTION_UP:
					Log.e("TouchListener", "ACTION_UP");
					break;
				}
				return isShowWebview;
			}
		});
		
	}
	/**
	 * Must run on the UI thread. It detaches views from the innermost outward, then removes the
	 * frame layout from its parent and nulls every reference, so the next openWebview rebuilds
	 * from scratch.
	 */
	public void removeWebView()
	{
		if (!isShowWebview)
			return;
		m_webLayout.removeView(m_webView);
		m_webView.destroy();
		m_webView = null;
		m_webFrameLayout.removeView(m_webLayout);
		m_webLayout.destroyDrawingCache();
		m_webLayout = null;
		if(m_backButton != null){
			m_topLayout.removeView(m_backButton);//删除控件
			m_backButton.destroyDrawingCache();
			m_backButton = null;
		}
		m_webFrameLayout.removeView(m_topLayout);
		m_topLayout.destroyDrawingCache();
		m_topLayout = null;
		m_webFrameLayout.destroyDrawingCache();
		((ViewGroup) m_webFrameLayout.getParent()).removeView(m_webFrameLayout);
		m_webFrameLayout = null;
		
		// Cleared last, once every view reference is gone.
		isShowWebview = false;
	}
	/**
	 * Delegates all clearing to DataCleanManager.cleanApplicationData.
	 */
	public void ClearWebViewCache()
	{
		Log.e("clearWebViewCache", "清理Webview缓存");
		DataCleanManager.cleanApplicationData(this);
	}
	
	/**
	 * Uses the same message as didCloseWeb, so it can be called from any thread.
	 */
	public void CloseWebView()
	{
		Log.e("CloseWebView", "AppActivity");
		Message msg = new Message();
		msg.what = CLOSEWEB_MSG;
		closeWebHandler.sendMessage(msg);
	}

	 /**
	  * While the overlay is shown, back first steps through the page history and only then acts by
	  * m_web_type. The return value is read after any removal, so a back press that closes the
	  * overlay returns false. With no overlay, every key returns false.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (isShowWebview) {
			 Log.e("WebonKeyDown ", "onKeyDown");
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
				 if(m_webView.canGoBack()) {
					 m_webView.goBack();
				 }
				 else {
					switch (m_web_type) {
						case 0:
						{
							removeWebView();
							break;
						}
						case 1:
						{
							onwebExit();
							break;
						}
						case 2:
						{
							removeWebView();
							break;
						}
						default:
							break;
					}
				 }
			 }
			return isShowWebview;
		}
		 return isShowWebview;
	 }
	 /**
	  * 两次点击返回键，退出程序。
	  */
	 long m_exitTime = 0;//游戏按两下才退出
	/**
	 * Two presses within 2000 ms exit. Example: a press at t shows the toast, and a press at
	 * t+1500 exits; a press at t+2500 instead shows the toast again and restarts the window.
	 */
	private void onwebExit() {
		if ((System.currentTimeMillis() - m_exitTime) < 2000) {
			removeWebView();
			finish();
			System.exit(0);
			m_exitTime = System.currentTimeMillis();

		} else {
			m_exitTime = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再按一次返回键退出游戏", Toast.LENGTH_SHORT).show();
		}
	}
	public void WebBack(String info) {
		Log.e("WebBackWebBack 1", info);
	}
	 
	public static void yunwaLogin(String roomId) {
	}
		
	public static void yunwaLogout() {
	}
		
	public static void yunwaOpenMic() {
	}
		
	public static void yunwaCloseMic() {
	}
	
	/**
	 * Display width and height follow the current orientation, so a landscape game gets width
	 * greater than height.
	 */
	public void GetScreenSize() {
        Display display = getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();  // deprecated
        Log.e("GetScreenSize", "screenWidth=" + Integer.toString(screenWidth) + "screenHeight=" + Integer.toString(screenHeight));
   }
	
	// 对应Cocos2dxGLSurfaceView::setEGLConfigChooser( red, green, blue, alpha, depth, stencil );
	// 8888用于ALPHA
	// 565用于普通
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// Red 5, green 6, blue 5, alpha 0, with a 16-bit depth buffer and an 8-bit stencil buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
    	return glSurfaceView;
    }

	/**
	 * Returns null when the lookup fails, which makes getVersionName and getVersionCode throw.
	 */
	private PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	public String getVersionName() {
		return getPackageInfo(instance).versionName;
	}

	public int getVersionCode() {
		return getPackageInfo(instance).versionCode;
	}

	ArrayList<String> m_appList;
	
	// url应用
	private String strAppRoomID = "";
	/**
	 * Reads roomid only from ACTION_VIEW intents that carry a data URI. Uri.getQueryParameter
	 * returns null when the key is absent, and getAppRoomID allows for that.
	 */
	public void getUrlSchemeParam() {
        String action = getIntent().getAction();
        if (!Intent.ACTION_VIEW.equals(action)) {
        	Log.e("getUrlSchemeParam", "Intent.ACTION_VIEW.equals(action) == false");
            return;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
        	Log.e("getUrlSchemeParam", "uri == null");
            return;
        }
        Log.e("getUrlSchemeParam", "url: " + uri.toString());
        Log.e("getUrlSchemeParam", "scheme: " + uri.getScheme());
        Log.e("getUrlSchemeParam", "host: " + uri.getHost());
        Log.e("getUrlSchemeParam", "port: " + uri.getPort());
        Log.e("getUrlSchemeParam", "path: " + uri.getPath());
        uri.getPathSegments();
        Log.e("getUrlSchemeParam", "query: " + uri.getQuery());

        strAppRoomID = uri.getQueryParameter("roomid");
        
        Log.e("getUrlSchemeParam", "roomid: " + strAppRoomID);
    }
	
	/**
	 * Returns "" when no id was read, when it is null, or when it equals "000000"; otherwise it
	 * returns the id.
	 */
	public String getAppRoomID() {
		if(strAppRoomID == "" || strAppRoomID == null || (strAppRoomID.equals("000000")))
			return "";
		else
			return strAppRoomID;
	}
	
	public static void yunwaSetRobMic() {
	}
		
	public static void yunwaSetMicMute(boolean mute) {
	}	
	
	/**
	 * Linear scan of the snapshot taken in onCreate, stopping at the first exact match.
	 */
	public boolean getIsInstallApp(String packageName){
		boolean isInstallApp = false;
		for(int i=0;i<m_appList.size();i++) {
			if(m_appList.get(i).equals(packageName)){
				isInstallApp = true;
				break;
			}
		}
		
		return isInstallApp;
	}
}
