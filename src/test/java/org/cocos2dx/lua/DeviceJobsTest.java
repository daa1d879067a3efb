/*
 * Checks the methods AppActivity offers Lua for device work, each on an activity built and set up
 * through Robolectric. Device state is arranged through shadows: launch intents for the URL
 * scheme, a battery broadcast, installed packages, the Android ID, the phone type and the active
 * network. Then the clipboard, started activities, window flags and files are read back. Work
 * posted to the main thread shows only after its looper is idled, so tests that broadcast or
 * change window flags idle it before asserting.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Lua's device calls on AppActivity: URL scheme, battery, device facts, clipboard, screen, files. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	private static AppActivity start(Intent intent) {
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
	}

	private static String roomOf(String url) {
		// The room ID comes from the intent the activity was launched with, so each case needs a
		// fresh activity.
		return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).getAppRoomID();
	}

	@Test
	public void urlSchemeGivesRoomId() {
		// 123456 is returned as is, while roomid=000000, a join link without roomid and a plain
		// MAIN intent all give the empty string.
		assertEquals("123456", roomOf("lordetorcd://join?roomid=123456"));
		assertEquals("", roomOf("lordetorcd://join?roomid=000000"));
		assertEquals("", roomOf("lordetorcd://join"));
		assertEquals("", start(new Intent(Intent.ACTION_MAIN)).getAppRoomID());
	}

	@Test
	public void batteryBroadcastSetsPercent() {
		AppActivity app = start(null);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 200);
		app.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
		// The percent is level over scale, so 30 of 200 gives 15.
		assertEquals(15f, AppActivity.getBatteryPercent(), 0f);
	}

	@Test
	public void deviceFacts() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(ctx.getPackageManager()).installPackage(qq);
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		AppActivity app = start(null);

		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		// The phone type is changed after start and the result follows it: PHONE_TYPE_NONE counts
		// as a tablet and GSM as a phone.
		assertTrue(app.isTabletDevice());
		assertEquals("pad", app.GetAndroidDeviceType());
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertEquals("phone", app.GetAndroidDeviceType());
		assertEquals("a1b2c3", app.GetUUID());

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		// CheckCurrentConnect reads the active network on each call, so each setActiveNetworkInfo
		// shows at once, with null standing for no connection.
		assertEquals("1", app.CheckCurrentConnect());
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertEquals("2", app.CheckCurrentConnect());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("0", app.CheckCurrentConnect());

		assertEquals("1.0", app.getVersionName());
		assertEquals(1, app.getVersionCode());
		assertTrue(app.getIsInstallApp("com.tencent.mobileqq"));
		assertFalse(app.getIsInstallApp("com.tencent.mm"));
		// localhost resolves to the loopback address, so this check needs no network.
		assertEquals("127.0.0.1", app.GetDomainIP("localhost"));
	}

	private static NetworkInfo network(int type) {
		// Builds a connected NetworkInfo of the given type, the only field these tests vary.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}

	@Test
	public void clipboardUrlAndScreen() {
		AppActivity app = start(null);
		app.CopyStr("房间号 123456");
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("房间号 123456", cm.getPrimaryClip().getItemAt(0).getText().toString());

		app.OpenURL("https://example.com/a");
		// getNextStartedActivity removes the intent from the recorded queue, so each check takes
		// the one that the call before it started.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/a", view.getDataString());

		app.SetDeviceUnLowEnergy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		app.SetDeviceLowEnergy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void filesAndUpdatePack() throws Exception {
		AppActivity app = start(null);
		File dir = app.getFilesDir();
		File src = new File(dir, "update.apk");
		Files.write(src.toPath(), "pack".getBytes());
		File copy = new File(dir, "copy.apk");
		app.copyFile(src.getPath(), copy.getPath());
		assertEquals("pack", new String(Files.readAllBytes(copy.toPath())));

		// The install intent carries the APK MIME type and a file URI of the given path.
		app.InstallAndroidFullUpdatePack(copy.getPath());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(copy), install.getData());

		app.delFile(copy.getPath());
		assertFalse(copy.exists());
		// Once the file is gone, InstallAndroidFullUpdatePack starts nothing.
		app.InstallAndroidFullUpdatePack(copy.getPath());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
