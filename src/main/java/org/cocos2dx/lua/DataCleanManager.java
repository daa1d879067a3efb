/*
 * Empties the app's cache directories and WebView storage by deleting files recursively and
 * dropping the WebView databases by name.
 */
package org.cocos2dx.lua;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存：内部和外部缓存目录，以及WebView的缓存。
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(context.getExternalCacheDir());
		// WebView的数据目录和它的缓存数据库
		deleteFilesIn(new File(context.getApplicationInfo().dataDir, "app_webview"));
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
	}

	/** 删除目录下的所有内容，目录本身保留 */
	private static void deleteFilesIn(File dir) {
		// A missing or unreadable directory gives null from listFiles and is skipped.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// Children go first because File.delete removes a directory only when it is empty.
			if (f.isDirectory())
				deleteFilesIn(f);
			f.delete();
		}
	}
}
