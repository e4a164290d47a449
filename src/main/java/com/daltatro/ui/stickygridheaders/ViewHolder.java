package com.daltatro.ui.stickygridheaders;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网格单元: a square cell with the picture, the video mark in its middle and the duration at
 * the bottom right.
 */
public class ViewHolder extends FrameLayout {
    public MyImageView mImgView;
    public TextView mTextView;
    public ImageView mVideoFlag;

    public ViewHolder(Context context) {
        super(context);
        mImgView = new MyImageView(context);
        mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoFlag = new ImageView(context);
        addView(mVideoFlag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形: the height follows the column width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
