package com.daltatro.ui.swipemenulistview;

/**
 * Fills the menu of each list row with its items.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
