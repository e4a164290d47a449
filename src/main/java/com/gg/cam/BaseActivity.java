/*
 * Base activity that makes the status and navigation bars translucent on API 19 and later. It
 * implements IVideoDataCallBack with empty methods, so an instance registered as the callback
 * ignores every event unless a subclass overrides that method.
 */
package com.gg.cam;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.nio.ByteBuffer;

import x1.Studio.Core.IVideoDataCallBack;

public class BaseActivity extends  Activity implements IVideoDataCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two translucent flags exist from API level 19, so on older versions the bars keep
        // their default look.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    public void OnCallbackFunForComData(int i, int i1, int i2, String s) {

    }

    @Override
    public void OnCallbackFunForRegionMonServer(int i) {

    }

    @Override
    public void OnCallbackFunForLanDate(String s, String s1, int i, int i1, int i2, String s2) {

    }

    @Override
    public void OnCallbackFunForDataServer(String s, ByteBuffer byteBuffer, int i, int i1, int i2, int i3) {

    }

    @Override
    public void OnCallbackFunForIPRateData(String s) {

    }

    @Override
    public void OnCallbackFunForUnDecodeDataServer(String s, byte[] bytes, int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void OnCallbackFunForGetItem(byte[] bytes, int i) {

    }
}
