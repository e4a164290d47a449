/*
 * Sorts devices by status, highest first, with null entries after non-null ones; for example,
 * status 2 comes before status 1.
 */
package com.gg.util;

import com.gg.bean.DevInfo;

import java.util.Comparator;

public final class TerminalGroupComparator implements Comparator<DevInfo> {

	@Override
	public int compare(DevInfo arg0, DevInfo arg1) {
			// Stays -1 when only arg1 is null, so the non-null arg0 sorts first.
			int ret = -1;
			if(arg0 != null && arg1 != null ) {
                    int s1 = arg0.getStatus();
                    int s2 = arg1.getStatus();
                if(s1 < s2)
                    ret = 1;
                else
                if(s1 > s2)
                    ret = -1;
                else
                if(s1 == s2)
                    ret = 0;
            } else
            if(arg0 == null && arg1 != null)
                ret = 1;
            if(arg0 == null && arg1 == null)
                ret = 0;
			return ret;
	}
}
