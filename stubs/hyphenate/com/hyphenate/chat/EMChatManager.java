package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Hyphenate's EMChatManager: hands the messages that arrive to its listeners. */
public class EMChatManager {
	private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	public void addMessageListener(EMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/** What the client does when messages come from the chat server. */
	public void receive(List<EMMessage> messages) {
		for (EMMessageListener l : listeners)
			l.onMessageReceived(messages);
	}
}
