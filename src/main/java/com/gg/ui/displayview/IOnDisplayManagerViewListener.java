/*
 * Callback through which the display view reports that a touch has started.
 */
package com.gg.ui.displayview;

public interface IOnDisplayManagerViewListener {
    public void onTouchStart();
}
