package com.daltatro.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one list row, kept in the row's tag by the list adapters.
 */
public class ItemHolder {
    public TextView nameTv;
    public TextView timeTv;
    public ImageView arrowImg;
    public ImageView settingImg;
    public RelativeLayout settingLayout;
}
