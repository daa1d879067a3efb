package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for JMessage's MessageContent: a message's content, of one ContentType. */
public abstract class MessageContent {
	public abstract ContentType getContentType();
}
