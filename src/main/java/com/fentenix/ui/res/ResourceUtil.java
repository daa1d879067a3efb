/*
 * Looks up resource ids by name in the app's own package at run time through getIdentifier.
 */
package com.fentenix.ui.res;

import android.content.Context;

/**
 * 按名称查找应用包内的资源
 */
public class ResourceUtil {

	private static int find(Context context, String name, String type) {
		// getIdentifier returns 0 when nothing matches, so callers have to check for 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {
		return find(context, name, "style");
	}

	public static String getString(Context context, String name) {
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getString(find(context, name, "string"));
	}
}
