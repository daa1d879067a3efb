package cn.jpush.im.android.api.enums;

/** Stand-in for JMessage's ContentType: the kinds of message content. */
public enum ContentType {
	text, voice
}
