/*
 * Hands each measured size to at most one listener, after the ImageView has measured itself, so
 * the numbers are those of the finished pass.
 */
package com.daltatro.ui.stickygridheaders;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView that reports its measured size, so pictures can be decoded at that size.
 */
public class MyImageView extends ImageView {
    private OnMeasureListener onMeasureListener;

    public MyImageView(Context context) {
        super(context);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no listener set, measuring works like a plain ImageView.
        if (onMeasureListener != null) {
            // Layout may measure more than once, so the listener can get the same size several
            // times.
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }
}
