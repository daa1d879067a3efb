/*
 * Creates payment plugins by class name through reflection. Each one is cached under its channel
 * name in a static map, so later requests for that channel return the same instance without
 * reflection.
 */
package com.fentenix.sdk.main;

import com.fentenix.interfaces.PayPlugin;
import com.fentenix.log.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 插件加载器：通过反射用第一个构造方法（无参调用）实例化插件并缓存
 */
class PluginLoader {
	private static PluginLoader instance = null;
	private static HashMap pluginCache = new HashMap();
	private String TAG = PluginLoader.class.getSimpleName();

	private PluginLoader() {
	}

	public static synchronized PluginLoader getInstance() {
		if (instance == null)
			instance = new PluginLoader();

		return instance;
	}

	/** 按类名创建插件实例 */
	public PayPlugin createPlugin(String channelName,
			String className) {

		// A null cache entry, including a null stored after a failed attempt, sends the lookup
		// through reflection again.
		PayPlugin plugin = (PayPlugin) pluginCache.get(channelName);

		if (plugin == null)
			try {
				Class cls = Class.forName(className);
				Constructor[] cons = cls.getDeclaredConstructors();
				// Every declared constructor is made accessible, so the first one in the returned
				// array is called with no arguments. If it takes parameters, newInstance throws
				// IllegalArgumentException, which is logged and leaves the result null.
				AccessibleObject.setAccessible(cons, true);
				for (int i = 0; i < cons.length; i++) {
					Constructor con = cons[i];
					if (con.isAccessible()) {
						plugin = (PayPlugin) con.newInstance();
						break;
					}
				}
				pluginCache.put(channelName, plugin);
			} catch (ClassNotFoundException e) {
				Logger.d(TAG, "实例化支付插件" + className + "失败:类文件找不到");
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.d(TAG, "实例化支付插件" + className + "失败:实例化异常");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.d(TAG, "实例化支付插件" + className
						+ "失败:无法访问当前类/方法异常 IllegalAccessException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Logger.d(TAG, "实例化支付插件" + className + "失败:参数错误异常");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Logger.d(TAG, "实例化支付插件" + className
						+ "失败:构造方法内部异常 InvocationTargetException");
				e.printStackTrace();
			}
		return plugin;

	}
}
