/*
 * Feeds voice messages to AppActivity through both chat SDKs' receive paths and watches the shared
 * queue held in three parallel lists, HXLocalUrl, HXVoiceFrom and HXVoiceTime. It also checks
 * SoundPlayer's player and what recevRecordCall hands Lua as sender and length. A queued message
 * is played only once its file exists and recordings are allowed to play, so tests create files
 * with registered media info to control that. They poll, because playback runs on another thread.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice messages from Hyphenate and JMessage: queued, played by SoundPlayer and told to Lua. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
	AppActivity app;

	@Before
	public void start() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		LuaSeen.clear();
		// Every test starts with playback allowed, and the muted test turns it off itself.
		LuaJavaBridge.LuaJavaBridgeTest.setCanPlayRecording(true);
	}

	private File voice(String name, boolean exists) throws Exception {
		File f = new File(app.getFilesDir(), name);
		if (exists) {
			f.createNewFile();
			// Registering the path with a 3000 ms duration and no preparation delay lets the
			// shadow MediaPlayer open the file.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(3000, 0));
		}
		return f;
	}

	/** whether Lua's recevRecordCall got this, waiting up to 3 s for the voice thread */
	private boolean luaHeard(String call) throws InterruptedException {
		// Thirty polls 100 ms apart give the voice thread up to 3 seconds.
		for (int i = 0; i < 30; i++) {
			if (call.equals(LuaSeen.last("recevRecordCall")))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	/** the copies other receivers queued find no file and so wait, unplayed */
	@After
	public void removeVoices() {
		for (File f : app.getFilesDir().listFiles())
			f.delete();
	}

	@Test
	public void hyphenateVoiceIsPlayedAndToldToLua() throws Exception {
		File f = voice("hx.amr", true);
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
		msg.setFrom("alice");
		msg.addBody(new EMVoiceMessageBody(f, 4));
		EMClient.getInstance().chatManager().receive(Collections.singletonList(msg));
		// The Lua value joins the sender and the body's length, here alice and 4.
		assertTrue(luaHeard("alice,4"));
		assertEquals(DataSource.toDataSource(f.getAbsolutePath()), shadowOf(SoundPlayer.mPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoundPlayer.mPlayer).getState());
	}

	@Test
	public void jmessageVoiceIsPlayedAndToldToLua() throws Exception {
		File f = voice("jm.amr", true);
		JMessageClient.post(new MessageEvent(new Message(new UserInfo("bob"), new VoiceContent(f, 2))));
		assertTrue(luaHeard("bob,2"));
		assertEquals(DataSource.toDataSource(f.getAbsolutePath()), shadowOf(SoundPlayer.mPlayer).getDataSource());
	}

	@Test
	public void messageWhoseFileNeverComesHoldsUpNoOther() throws Exception {
		File f = voice("eve.amr", true);
		EMMessage lost = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
		lost.setFrom("dan");
		// The lost message's file is never created, and that message is queued ahead of eve's.
		lost.addBody(new EMVoiceMessageBody(voice("dan.amr", false), 1));
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
		msg.setFrom("eve");
		msg.addBody(new EMVoiceMessageBody(f, 3));
		EMClient.getInstance().chatManager().receive(Arrays.asList(lost, msg));
		// Hearing eve shows that a message still waiting for its file does not block the messages
		// behind it.
		assertTrue(luaHeard("eve,3"));
	}

	/** two chat SDK threads at once: every message queued whole, its three parts at one index */
	@Test
	public void messagesFromTwoThreadsStayWhole() throws Exception {
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			String who = "u" + t + "-";
			threads[t] = new Thread(() -> {
				// Two threads of 20000 messages each give 40000 entries, and each file is named
				// after its sender so that entries can be matched later.
				for (int i = 0; i < 20000; i++)
					new MessageEventReceiver().onEvent(new MessageEvent(
							new Message(new UserInfo(who + i), new VoiceContent(new File(app.getFilesDir(), who + i), i))));
			});
			threads[t].start();
		}
		for (Thread t : threads)
			t.join();
		// Holding HXLocalUrl's monitor keeps any code that locks the same object from changing the
		// lists during the checks.
		synchronized (app.HXLocalUrl) {
			assertEquals(40000, app.HXLocalUrl.size());
			assertEquals(40000, app.HXVoiceFrom.size());
			assertEquals(40000, app.HXVoiceTime.size());
			for (int i = 0; i < 40000; i++) {
				String from = app.HXVoiceFrom.get(i);
				assertEquals(new File(app.getFilesDir(), from).getAbsolutePath(), app.HXLocalUrl.get(i));
				// The sender is the thread prefix plus i, so for u1-123 the text after the
				// three-character prefix is 123, the length it was sent with.
				assertEquals(Integer.parseInt(from.substring(3)), (int) app.HXVoiceTime.get(i));
			}
		}
	}

	@Test
	public void missingFileWaitsAndMutedIsNotPlayed() throws Exception {
		File later = voice("later.amr", false);
		JMessageClient.post(new MessageEvent(new Message(new UserInfo("carol"), new VoiceContent(later, 5))));
		assertFalse(luaHeard("carol,5"));
		// The unplayed message stays at the head of the queue.
		assertEquals(later.getAbsolutePath(), app.HXLocalUrl.get(0));

		// muted: the message whose file is there now leaves the queue unplayed
		LuaJavaBridge.LuaJavaBridgeTest.setCanPlayRecording(false);
		int queued = app.HXLocalUrl.size();
		voice("later.amr", true);
		for (int i = 0; i < 30 && app.HXLocalUrl.size() == queued; i++)
			Thread.sleep(100);
		// A shorter queue shows the message was taken off once its file appeared, while muting
		// kept it from playing.
		assertTrue(app.HXLocalUrl.size() < queued);
		assertFalse(luaHeard("carol,5"));
	}
}
