package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for cocos2d-x's Cocos2dxLuaJavaBridge: Java hands a string to a global Lua function.
 * There is no Lua VM here, so each call is kept, in order, as {function name, value}: what Lua
 * was handed.
 */
public class Cocos2dxLuaJavaBridge {
	public static final List<String[]> handed = new CopyOnWriteArrayList<String[]>();

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		handed.add(new String[] { luaFunctionName, value });
		return 0;
	}
}
