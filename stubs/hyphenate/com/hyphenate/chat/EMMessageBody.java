package com.hyphenate.chat;

/** Stand-in for Hyphenate's EMMessageBody: a message's content. */
public abstract class EMMessageBody {
}
