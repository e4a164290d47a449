/*
 * Checks the Device store under Robolectric. Insert refuses an id that is already stored, the
 * update methods change the one row with that id, and ids are trimmed for lookup and delete. A
 * blank or unknown id, or a store with no context, gives empty strings, false or a null list.
 */
package com.daltatro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltatro.bean.DevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@Test
	public void refusesADuplicateIdUpdatesLooksUpAndDeletes() {
		Device store = new Device(RuntimeEnvironment.getApplication());
		assertTrue(store.insert(new DevInfo("u", "111111", "IPC000001", "door")));
		// Refused because the id is already stored, even though the password and name differ; the
		// first row keeps "door".
		assertFalse(store.insert(new DevInfo("u", "999999", "IPC000001", "gate")));
		assertTrue(store.insert(new DevInfo("u", "222222", "IPC000002", "yard")));
		store.updatePwd("IPC000001", "333333");
		store.updateWanPwd("IPC000001", "444444");
		// The third argument changes neither password read back below; the row still shows 333333
		// and 444444.
		store.updateName("IPC000001", "hall", "555555");

		List<DevInfo> list = store.GetDevList();
		assertEquals(2, list.size());
		DevInfo first = list.get(0);
		// A row read back from the store carries status 0, whatever the device's live state.
		assertEquals("IPC000001 hall 333333 444444 0", first.getDevid() + " " + first.getName() + " "
				+ first.getPassword() + " " + first.getWanPassword() + " " + first.getStatus());
		assertEquals("333333", store.GetPassword(" IPC000001 "));
		assertEquals("444444", store.GetWanPassword("IPC000001"));
		assertTrue(store.isExist("IPC000002"));

		assertTrue(store.del(" IPC000002 "));
		assertFalse(store.isExist("IPC000002"));
		assertFalse(store.del("IPC000002"));
		// Reports true only when rows were removed, so the same call on the emptied table returns
		// false.
		assertTrue(store.delAllDevice());
		assertTrue(store.GetDevList().isEmpty());
		assertFalse(store.delAllDevice());
	}

	@Test
	public void unknownOrBlankIdsAndNoContextGiveEmptyResults() {
		Device store = new Device(RuntimeEnvironment.getApplication());
		// A DevInfo with no fields set is accepted by insert, yet it never appears in GetDevList.
		assertTrue(store.insert(new DevInfo()));
		assertTrue(store.GetDevList().isEmpty());
		assertEquals("", store.GetPassword("IPC000009"));
		assertEquals("", store.GetWanPassword(" "));
		assertFalse(store.isExist("IPC000009"));
		assertFalse(store.del(" "));
		Device none = new Device(null);
		assertNull(none.GetDevList());
		assertEquals("", none.GetPassword("IPC000001"));
		assertEquals("", none.GetWanPassword("IPC000001"));
		assertFalse(none.isExist("IPC000001"));
		assertFalse(none.del("IPC000001"));
		assertFalse(none.delAllDevice());
		assertFalse("a store that can't open reports it", none.insert(new DevInfo("u", "111111", "IPC000001", "door")));
	}
}
