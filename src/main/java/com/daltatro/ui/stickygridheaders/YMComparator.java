package com.daltatro.ui.stickygridheaders;

import java.util.Comparator;

/**
 * Orders grid items by their time text ("yyyy-MM-dd HH:mm"), newest first.
 */
public class YMComparator implements Comparator<GridItem> {

    @Override
    public int compare(GridItem o1, GridItem o2) {
        return o2.getTime().compareTo(o1.getTime());
    }
}
