/*
 * Plays one audio file at a time through a single static MediaPlayer.
 */
package org.cocos2dx.lua;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放收到的语音文件，新的一条替换正在播的一条。
 */
public class SoundPlayer {
	static MediaPlayer mPlayer = null;

	public static synchronized void startPlaying(String path) {
		if (mPlayer != null) {
			// Releasing first stops any sound still playing; a file that fails to play still
			// leaves the new player in the field.
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Log.e("SoundPlayer", "播放失败 " + path, e);
		}
	}
}
