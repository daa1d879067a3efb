/*
 * An immutable holder built by DeviceHelper.getSessionInfo whose only state is the network type
 * name, wrapped in a ChannelInfo created once in the constructor.
 */
package com.fentenix.common;

/**
 * 当前的网络连接
 */
public class SessionInfo {
	private final ChannelInfo channelInfo;

	public SessionInfo(String channelName) {
		channelInfo = new ChannelInfo(channelName);
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	/**
	 * 网络通道（WIFI、MOBILE 等）
	 */
	public static class ChannelInfo {
		private final String name;

		ChannelInfo(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
