package com.hyphenate.chat;

import java.io.File;

/** Stand-in for Hyphenate's EMVoiceMessageBody: a voice file, its local path and its length in seconds. */
public class EMVoiceMessageBody extends EMMessageBody {
	private final String fileName;
	private final String localUrl;
	private final int length;

	public EMVoiceMessageBody(File voiceFile, int duration) {
		this.fileName = voiceFile.getName();
		this.localUrl = voiceFile.getAbsolutePath();
		this.length = duration;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public int getLength() {
		return length;
	}
}
