package com.daltatro.ui.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * A grid adapter whose items are grouped: items with the same header id share one header view.
 */
public interface StickyGridHeadersSimpleAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
