/*
 * Saves and reads one string, the last refresh time, under a fixed key in a private preferences
 * file.
 */
package com.daltatro.ui.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最后刷新时间, kept in the preferences.
 */
public class RefreshTime {
    private static final String PREF = "refresh_time";
    private static final String KEY = "time";

    public static String getRefreshTime(Context context) {
        // Gives empty text until a time has been saved.
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, time);
        // apply writes to disk in the background, so this returns before the write finishes.
        editor.apply();
    }
}
