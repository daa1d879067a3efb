package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's WXMediaMessage: a shared message with its thumbnail (JPEG bytes). */
public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
