package com.daltatro.ui;

import android.content.Context;

/**
 * 格式化字符串资源
 */
public class FormatUtil {

    /**
     * The format of resId with arg put in.
     */
    public static String formatString(Context context, int resId, String arg) {
        return context.getString(resId, arg);
    }
}
