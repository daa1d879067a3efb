/*
 * Launches AppActivity with the launcher's MAIN intent and checks that onCreate completed by
 * finding its battery receiver and a held wake lock. main runs this class under JUnit with a
 * PayServer already started.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentenix.stub.server.PayServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Starts AppActivity as the launcher intent would. Its main, the README's start command, first
 * starts the server stand-in and points the SDK at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

	@Test
	public void launcherStartsAppActivity() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		AppActivity activity = controller.get();
		assertFalse(activity.isFinishing());
		// onCreate ran to its end: the battery receiver is registered and the wake lock held
		assertTrue(Shadows.shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The remaining lifecycle steps run so that the activity is torn down before the next
		// test.
		controller.pause().stop().destroy();
	}

	/** Starts the server stand-in, points the SDK at it, then launches the app. */
	public static void main(String[] args) throws Exception {
		PayServer server = PayServer.startForSdk();
		System.out.println("server stand-in: fentenix.server=" + server.getUrl());
		// The JUnit result becomes the exit code, 0 on success and 1 otherwise, and System.exit
		// ends the process whatever is still running.
		System.exit(JUnitCore.runClasses(AppLaunchTest.class).wasSuccessful() ? 0 : 1);
	}
}
