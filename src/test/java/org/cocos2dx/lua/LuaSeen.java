/*
 * Reads back the calls recorded in Cocos2dxLuaJavaBridge.handed, each a Lua function name and its
 * value; tests clear it first so last() sees only their own calls.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/** What Lua was handed through the engine's bridge, for the tests to read. */
public class LuaSeen {
	public static void clear() {
		Cocos2dxLuaJavaBridge.handed.clear();
	}

	/** The last value the Lua function was handed, after the GL thread's queue has run; null if none. */
	public static String last(String luaFunc) {
		shadowOf(Looper.getMainLooper()).idle();
		String value = null;
		for (String[] call : Cocos2dxLuaJavaBridge.handed)
			if (call[0].equals(luaFunc))
				value = call[1];
		return value;
	}
}
