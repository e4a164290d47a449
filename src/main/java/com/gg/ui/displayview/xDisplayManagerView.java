/*
 * Extends the display module's view so that every touch also passes through a gesture detector.
 * The detector's down callback tells the registered listener that a touch began. A handler message
 * then re-arms that callback 400 ms later, so a burst of taps gives at most one notification per
 * window. The view consumes all touch events itself.
 */
package com.gg.ui.displayview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bellario.displaymodule.DisplayManagerView;

public class xDisplayManagerView extends DisplayManagerView {
    /**
     * Built in each constructor with a listener that serves both single-tap and double-tap
     * callbacks.
     */
    private GestureDetector _gestureDetector;
    private IOnDisplayManagerViewListener listener;
    /**
     * Guards onDown; set on the first down and cleared by mHandler, shared by the gesture listener
     * and the handler.
     */
    private boolean isOnDown = false;

    public xDisplayManagerView(Context context) {
        super(context);
        OnGestureListener onGestureListener = new OnGestureListener();
        _gestureDetector = new GestureDetector(context, onGestureListener);
        // Double-tap callbacks go through the same listener instance, which keeps the default
        // handling for them.
        _gestureDetector.setOnDoubleTapListener(onGestureListener);
    }

    public xDisplayManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnGestureListener onGestureListener = new OnGestureListener();
        _gestureDetector = new GestureDetector(context, onGestureListener);
        _gestureDetector.setOnDoubleTapListener(onGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dispatchTouchEvent has fed the detector already; onDown always takes the touch.
        return true;
    }

    /**
     * 触摸事件先交给手势检测器，再按正常流程分发；出现异常时返回false
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeds the detector before normal dispatch so onDown runs even if a child view takes the
        // event.
        boolean result = false;
        try {
            _gestureDetector.onTouchEvent(ev);
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception from the detector or the listener is swallowed, and the event is
            // reported as unhandled.
            result = false;
        }
        return result;
    }

    /**
     * 定义手势的控制。
     */
    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String TAG = "MyOnGestureListener";

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Claims scroll gestures without acting on them.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The listener must be set before the first touch; otherwise the call throws and
            // dispatchTouchEvent returns false.
            if (!isOnDown) {
                Log.e("MyOnGestureListener", "onDown");
                listener.onTouchStart();
                isOnDown = true;
                // After 400 ms the handler clears isOnDown, so the next down event notifies again.
                mHandler.sendEmptyMessageDelayed(0, 400);
            }
            return true;
        }
    }

    /**
     * Handler bound to the looper of the thread that builds the view; its only job is to reset
     * isOnDown.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            isOnDown = false;
            super.handleMessage(msg);
        }
    };

    public void setOnDisplayManagerViewListener(IOnDisplayManagerViewListener listener) {
        this.listener = listener;
    }

}
