package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's Message: who sent it and what it holds. */
public class Message {
	private final UserInfo fromUser;
	private final MessageContent content;

	public Message(UserInfo fromUser, MessageContent content) {
		this.fromUser = fromUser;
		this.content = content;
	}

	public UserInfo getFromUser() {
		return fromUser;
	}

	public MessageContent getContent() {
		return content;
	}

	public ContentType getContentType() {
		return content.getContentType();
	}
}
