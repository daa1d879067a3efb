package com.hyphenate.chat;

/** Stand-in for Hyphenate's EMMessage: a received message, its sender and its body. */
public class EMMessage {
	/**
	 * Hyphenate's Type also has IMAGE, FILE, CMD and others; this stub has two.
	 */
	public enum Type {
		TXT, VOICE
	}

	private final Type type;
	private String from;
	private EMMessageBody body;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type);
	}

	public Type getType() {
		return type;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public void addBody(EMMessageBody body) {
		this.body = body;
	}

	public EMMessageBody getBody() {
		return body;
	}
}
