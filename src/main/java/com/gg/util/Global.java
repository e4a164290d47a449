package com.gg.util;

import android.content.Context;

/**
 * 全局参数
 */
public class Global {
	/**
	 * Time of the last alarm notification, in ms; AlarmReceiver drops pushes that come sooner
	 * than 2 s after it.
	 */
	public static long pushTime = 0;

	/**
	 * Charset of the service's text (device lists, names).
	 */
	public static String getLocal(Context context) {
		return "UTF-8";
	}
}
