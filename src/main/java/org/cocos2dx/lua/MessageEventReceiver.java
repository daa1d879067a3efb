/*
 * Takes JMessage events, ignores everything but voice messages, and appends the sender, local file
 * path and duration to AppActivity's voice queue.
 */
package org.cocos2dx.lua;

import android.util.Log;

import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

/**
 * JMessage消息监听：语音消息和环信的一样排进AppActivity的语音队列，等播放。
 */
public class MessageEventReceiver {

	public void onEvent(MessageEvent event) {
		Message msg = event.getMessage();
		if (msg.getContentType() != ContentType.voice)
			return;
		VoiceContent voice = (VoiceContent) msg.getContent();
		Log.d("JMessage", "收到语音消息 localPath = " + voice.getLocalPath());
		AppActivity app = AppActivity.getInstance();
		// The three lists are filled together under HXLocalUrl's lock, so a reader holding the
		// same lock finds matching entries at the same index.
		synchronized (app.HXLocalUrl) {
			app.HXVoiceFrom.add(msg.getFromUser().getUserName());
			app.HXLocalUrl.add(voice.getLocalPath());
			app.HXVoiceTime.add(voice.getDuration());
		}
	}
}
