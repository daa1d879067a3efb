/*
 * Checks the WeChat and Alipay calls that AppActivity makes for Lua, by reading the requests each
 * SDK class records in its static sent list and the values Lua is handed through LuaSeen.
 * Installed packages and their version codes are set through the package manager shadow, before or
 * after the activity starts as each test needs. Login and shares are recorded by one WeChat class
 * and pay by another, and clear() resets all three lists and LuaSeen before each test and between
 * loop rounds.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.share.sdk.openapi.APApiImpl;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lua's WeChat and Alipay calls on AppActivity, with and without the apps installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	/**
	 * The %s takes the result flag, true or false, which decides whether SendWXPay sends a PayReq.
	 */
	static final String PAY_JSON = "{\"result\":%s,\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"wx20\","
			+ "\"noncestr\":\"n\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"S\",\"errdesc\":\"下单失败\"}";

	@Before
	public void clear() {
		LuaSeen.clear();
		WXApiImpl.sent.clear();
		com.tencent.mm.opensdk.openapi.WXApiImpl.sent.clear();
		APApiImpl.sent.clear();
	}

	static void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static AppActivity start() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Makes a 400 by 300 picture of one colour, saved as PNG so the share calls can read it from a
	 * path.
	 */
	static File picture(AppActivity app) throws Exception {
		File f = new File(app.getFilesDir(), "shot.png");
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** the thumbnail is a JPEG square of this side, cut by BitmapUtils from the scaled picture */
	static void assertThumb(int side, byte[] jpeg) {
		// Decoding the bytes checks both that they form an image and what size it is.
		Bitmap thumb = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(side, thumb.getWidth());
		assertEquals(side, thumb.getHeight());
	}

	@Test
	public void weixinLoginAndShares() throws Exception {
		install(WXApiImpl.WECHAT_PACKAGE, WXApiImpl.TIMELINE_SUPPORTED_SDK_INT);
		AppActivity app = start();
		assertEquals(1, app.IsHaveWeixin());
		assertEquals(1, app.IsEnableWeixin());

		app.weixinLogin();
		// Requests are read by index in the order they were sent: login at 0, the URL share at 1
		// and the picture at 2.
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXApiImpl.sent.get(0)).scope);

		app.SendUrlToWX("https://example.com/room/1", "来打牌", "房间 1", 1);
		SendMessageToWX.Req url = (SendMessageToWX.Req) WXApiImpl.sent.get(1);
		// Scene argument 1 maps to the timeline, and 0, in the picture share below, maps to a chat
		// session.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, url.scene);
		assertEquals("来打牌", url.message.title);
		assertEquals("https://example.com/room/1", ((WXWebpageObject) url.message.mediaObject).webpageUrl);
		// The URL share's thumbnail is a 150 square, the small picture's a 90 square, and the
		// large picture's in the next test a 120 square.
		assertThumb(150, url.message.thumbData);

		app.SendPicToWX(picture(app).getPath(), 0);
		SendMessageToWX.Req pic = (SendMessageToWX.Req) WXApiImpl.sent.get(2);
		assertEquals(SendMessageToWX.Req.WXSceneSession, pic.scene);
		assertTrue(((WXImageObject) pic.message.mediaObject).imageData.length > 0);
		assertThumb(90, pic.message.thumbData);
		assertNull(LuaSeen.last("SendWXCallToLua"));
	}

	@Test
	public void pictureOver100KbEvenAtQualityZeroIsShared() throws Exception {
		install(WXApiImpl.WECHAT_PACKAGE, WXApiImpl.TIMELINE_SUPPORTED_SDK_INT);
		AppActivity app = start();
		// A 1700 by 1700 picture of random colours leaves JPEG little to compress, so the file
		// stays large, and the fixed seed makes it the same on every run.
		int side = 1700;
		int[] noise = new int[side * side];
		Random random = new Random(1);
		for (int i = 0; i < noise.length; i++)
			noise[i] = 0xff000000 | random.nextInt(0x1000000);
		File f = new File(app.getFilesDir(), "noise.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(noise, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		app.SendPicToWX(f.getPath(), 1);
		SendMessageToWX.Req pic = (SendMessageToWX.Req) WXApiImpl.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, pic.scene);
		assertThumb(120, pic.message.thumbData);
	}

	@Test
	public void withoutWeixinLuaHearsOne() {
		AppActivity app = start();
		app.SendUrlToWX("https://example.com", "t", "d", 0);
		assertEquals("1", LuaSeen.last("SendWXCallToLua"));
		assertEquals("-10010", LuaSeen.last("SetWeixinSharedFlag"));
		LuaSeen.clear();
		// Without WeChat, a picture share gets the same answer and nothing reaches the SDK.
		app.SendPicToWX("shot.png", 0);
		assertEquals("1", LuaSeen.last("SendWXCallToLua"));
		assertTrue(WXApiImpl.sent.isEmpty());
	}

	@Test
	public void oldWeixinCannotShareToTimeline() {
		// IsHaveWeixin still finds the package at this version code, but the test expects
		// IsEnableWeixin to reject it.
		install(WXApiImpl.WECHAT_PACKAGE, 0x21010000);
		AppActivity app = start();
		assertEquals(1, app.IsHaveWeixin());
		assertEquals(0, app.IsEnableWeixin());
		assertEquals("-10011", LuaSeen.last("SetWeixinSharedFlag"));
	}

	@Test
	public void wxPayOnlyWhenResultTrue() {
		install(WXApiImpl.WECHAT_PACKAGE, WXApiImpl.TIMELINE_SUPPORTED_SDK_INT);
		AppActivity app = start();
		// With result false nothing reaches the pay SDK; with true the PayReq carries prepayid,
		// package and sign from the JSON.
		app.SendWXPay(String.format(PAY_JSON, "false"));
		assertTrue(com.tencent.mm.opensdk.openapi.WXApiImpl.sent.isEmpty());
		app.SendWXPay(String.format(PAY_JSON, "true"));
		PayReq req = (PayReq) com.tencent.mm.opensdk.openapi.WXApiImpl.sent.get(0);
		assertEquals("wx20", req.prepayId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertEquals("S", req.sign);
	}

	@Test
	public void changeSdkRegistersAgain() {
		for (int i = 0; i < 2; i++) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(WXApiImpl.WECHAT_PACKAGE);
			AppActivity app = start();
			// The package is installed only after the activity has started, so login still sends
			// nothing until changNewWeixinSDK or changOldWeixinSDK registers again.
			install(WXApiImpl.WECHAT_PACKAGE, WXApiImpl.TIMELINE_SUPPORTED_SDK_INT);
			app.weixinLogin();
			assertTrue(WXApiImpl.sent.isEmpty());
			if (i == 0)
				app.changNewWeixinSDK();
			else
				app.changOldWeixinSDK();
			app.weixinLogin();
			app.SendWXPay(String.format(PAY_JSON, "true"));
			// Each round expects one login request in the share SDK's list and one PayReq in the
			// pay SDK's list, whichever change method ran.
			assertEquals(1, WXApiImpl.sent.size());
			assertEquals(1, com.tencent.mm.opensdk.openapi.WXApiImpl.sent.size());
			// Resetting the lists lets the second round count from zero.
			clear();
		}
	}

	@Test
	public void alipaySharesOnlyWhenSupported() throws Exception {
		AppActivity app = start();
		app.SendUrlToAlipay("https://example.com", "t", "d", 0);
		app.SendPicToAlipay(picture(app).getPath(), 0);
		assertTrue(APApiImpl.sent.isEmpty());

		// Until the Alipay package is installed neither share sends anything, and the same
		// activity sends once it is installed, so support is checked on each call.
		install(APApiImpl.ALIPAY_PACKAGE, 1);
		app.SendUrlToAlipay("https://example.com/room/2", "来打牌", "房间 2", 1);
		SendMessageToZFB.Req url = APApiImpl.sent.get(0);
		assertEquals(1, url.scene);
		assertEquals("https://example.com/room/2", ((APWebPageObject) url.message.mediaObject).webpageUrl);
		assertTrue(url.message.thumbData.length > 0);
		String path = picture(app).getPath();
		app.SendPicToAlipay(path, 0);
		assertEquals(path, ((APImageObject) APApiImpl.sent.get(1).message.mediaObject).imagePath);
	}
}
