/*
 * Checks the Event store under Robolectric. Each Event built with a title, message and time
 * inserts one row, GetEventList lists the rows newest first, delEvent removes a row by its trimmed
 * time, and Del drops the whole table. With no context, every call gives null or false.
 */
package com.daltatro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltatro.bean.EventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@Test
	public void listsNewestFirstDeletesByTimeAndDropsTheTable() {
		Context app = RuntimeEnvironment.getApplication();
		new Event(app, "door", "bell", "2024-05-01 10:00:00").insert();
		new Event(app, "gate", "motion", "2024-05-01 10:00:01").insert();
		new Event(app, "yard", "motion", "2024-05-01 10:00:01").insert();
		Event store = new Event(app);
		List<EventInfo> list = store.GetEventList();
		assertEquals(3, list.size());
		// Newest first, and of the two events with the same time, the one inserted later comes
		// first.
		assertEquals("yard motion 2024-05-01 10:00:01", list.get(0).getTitle() + " "
				+ list.get(0).getMessage() + " " + list.get(0).getTime());
		assertEquals("door", list.get(2).getTitle());

		assertTrue(store.delEvent(" 2024-05-01 10:00:00 "));
		assertFalse(store.delEvent("2024-05-01 10:00:00"));
		// This time is held by two events; the call deletes neither and reports false, so two rows
		// remain.
		assertFalse(store.delEvent("2024-05-01 10:00:01"));
		assertEquals(2, store.GetEventList().size());

		// The table is dropped through a store built without a context. A second Del finds nothing
		// to drop and returns false.
		assertTrue(new Event().Del(app));
		assertTrue(store.GetEventList().isEmpty());
		assertFalse(store.Del(app));
	}

	@Test
	public void blankTimesAndNoContextGiveEmptyResults() {
		new Event(RuntimeEnvironment.getApplication(), "door", "bell", "2024-05-01 10:00:00").insert();
		assertFalse(new Event(RuntimeEnvironment.getApplication()).delEvent(" "));
		Event none = new Event(null);
		assertNull(none.GetEventList());
		assertFalse(none.delEvent("2024-05-01 10:00:00"));
		assertFalse(none.Del("EventInfo"));
	}
}
