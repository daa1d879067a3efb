package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;

/** Stand-in for JMessage's VoiceContent: a voice file, kept at a local path, and its length in seconds. */
public class VoiceContent extends MessageContent {
	private final String localPath;
	private final int duration;

	public VoiceContent(File voiceFile, int duration) {
		this.localPath = voiceFile.getAbsolutePath();
		this.duration = duration;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public ContentType getContentType() {
		return ContentType.voice;
	}
}
