package com.hyphenate.chat;

import android.content.Context;

/** Stand-in for Hyphenate's EMClient: the one client, its options and its chat manager. */
public class EMClient {
	private static final EMClient instance = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private Context context;
	private EMOptions options;
	private boolean debugMode;

	public static EMClient getInstance() {
		return instance;
	}

	public void init(Context context, EMOptions options) {
		this.context = context.getApplicationContext();
		this.options = options;
	}

	public void setDebugMode(boolean debugMode) {
		// The flag is only stored here. Hyphenate's setDebugMode turns on SDK debug logging.
		this.debugMode = debugMode;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
