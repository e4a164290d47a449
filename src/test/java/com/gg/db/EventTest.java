/*
 * Checks the event table through Event. The test inserts 33 alarm events for one camera. It then
 * reads the list to see that only the newest 30 remain, newest first. It also checks the list with
 * a null context and deleting twice.
 */
package com.gg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gg.bean.EventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@Test
	public void keepsTheNewest30RowsNewestFirst() {
		Context app = RuntimeEnvironment.getApplication();
		// Events t1..t33 are written with matching recording names rec1..rec33.
		for (int i = 1; i <= 33; i++) {
			new Event(app, "IPC000001", "IPC000001", "Alarm", "t" + i, "rec" + i).insert();
		}
		List<EventInfo> list = new Event(app).GetEventList();
		assertEquals(30, list.size());
		EventInfo first = list.get(0);
		assertEquals("IPC000001 IPC000001 Alarm t33 rec33", first.getDevid() + " " + first.getTitle()
				+ " " + first.getMessage() + " " + first.getTime() + " " + first.getSdFile());
		// With 30 kept out of 33, the oldest three are gone, so the last row is rec4.
		assertEquals("rec4", list.get(29).getSdFile());
		// A null context gives a null list rather than an empty one.
		assertNull(new Event(null).GetEventList());
		assertTrue(new Event().Del(app));
		// The first Del returns true; a second one right after returns false.
		assertFalse(new Event().Del(app));
	}
}
