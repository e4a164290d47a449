/*
 * Reads the default display's pixel width and height through a new DisplayMetrics on each call;
 * both getters are instance methods, so callers need an object.
 */
package com.daltatro.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高 (px), from the display metrics of the activity's window.
 */
public class ScreenUtil {

    public int getScueenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public int getScueenHigh(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private DisplayMetrics metrics(Activity activity) {
        // getMetrics fills this empty object in place.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
