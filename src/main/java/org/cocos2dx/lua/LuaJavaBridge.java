/*
 * Forwards events from Java to Lua. Each static method formats its data as one string, and callLua
 * queues a call of the Lua global of the same name on the Cocos2dx GL thread. canPlayRecording is
 * the one piece of shared state: Lua sets it, and Java reads it to decide whether to play incoming
 * voice.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Java → Lua：每个调用都在引擎的GL线程上交给同名的Lua全局函数。
 */
public class LuaJavaBridge {

	/** 在GL线程上把value交给Lua全局函数luaFunc */
	static void callLua(final String luaFunc, final String value) {
		// queueEvent runs the call later on the GL thread, where the Lua engine runs, whatever
		// thread calls this method.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunc, value);
			}
		});
	}

	public static class LuaJavaBridgeTest {
		// Lua录音时关掉，收到的语音消息就不播放
		private static volatile boolean canPlayRecording = true;

		/** Lua调用：是否允许播放收到的语音 */
		public static void setCanPlayRecording(boolean canPlay) {
			// The field is volatile, so a write from the Lua side is seen by other threads at
			// once.
			canPlayRecording = canPlay;
		}

		public static boolean getCanPlayRecording() {
			return canPlayRecording;
		}

		/** 收到语音消息并已播放：发送者,时长(秒) */
		public static void recevRecordCall(String from, int time) {
			// Lua receives one string, the sender then the duration, joined by a comma, and has to
			// split it at the comma.
			callLua("recevRecordCall", from + "," + time);
		}

		/** 微信状态：-10010 未安装，-10011 版本不支持 */
		public static void SetWeixinSharedFlag(int flag) {
			callLua("SetWeixinSharedFlag", String.valueOf(flag));
		}

		/** 网页登录的结果(JSON) */
		public static void SendLoginInfoToLua(String jsonString) {
			callLua("SendLoginInfoToLua", jsonString);
		}

		/** 微信登录：token 或 "error" */
		public static void SendWXLoginCallToLua(String token) {
			callLua("SendWXLoginCallToLua", token);
		}

		/** 微信分享："0" 成功，"1" 没有微信 */
		public static void SendWXCallToLua(String result) {
			callLua("SendWXCallToLua", result);
		}
	}
}
