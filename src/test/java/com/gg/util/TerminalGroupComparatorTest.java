/*
 * Checks that TerminalGroupComparator puts devices whose last constructor argument is 1 first and
 * null last, and rates two nulls equal.
 */
package com.gg.util;

import static org.junit.Assert.assertEquals;

import com.gg.bean.DevInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TerminalGroupComparatorTest {

	@Test
	public void onlineFirstOfflineInTheirOrderNullsLast() {
		DevInfo off = new DevInfo("A", 0, "1", "1", 1, 0);
		DevInfo on = new DevInfo("B", 0, "1", "1", 1, 1);
		DevInfo off2 = new DevInfo("C", 0, "1", "1", 1, 0);
		List<DevInfo> list = new ArrayList<>(Arrays.asList(off, null, on, off2));
		// Collections.sort is stable, so A stays ahead of C only because the comparator returns 0
		// for the two offline devices.
		Collections.sort(list, new TerminalGroupComparator());
		assertEquals(Arrays.asList(on, off, off2, null), list);
		assertEquals(0, new TerminalGroupComparator().compare(null, null));
	}
}
