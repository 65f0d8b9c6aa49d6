package com.dorrobex.umpush;

import android.content.Context;

/**
 * 缓存厂商通道的点击消息，直到 JS 设置监听
 */
public class CacheUtils {

	private static final String NAME = "UMPush";

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
