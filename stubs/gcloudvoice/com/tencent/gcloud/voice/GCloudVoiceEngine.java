package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Tencent GCloudVoice's GCloudVoiceEngine: the voice engine the app starts once,
 * after System.loadLibrary("GCloudVoice"). init keeps the context and activity it runs in.
 */
public class GCloudVoiceEngine {
	public static final int GCLOUD_VOICE_SUCC = 0;
	private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
	private Context context;
	private Activity activity;

	public static GCloudVoiceEngine getInstance() {
		return instance;
	}

	public int init(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		return GCLOUD_VOICE_SUCC;
	}
}
