package com.alipay.share.sdk.openapi;

/** Stand-in for Alipay share SDK's APImageObject: a shared picture, by its file path. */
public class APImageObject implements APMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
