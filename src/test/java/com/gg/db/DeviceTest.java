/*
 * Checks the device table of the local database through Device. The test inserts three cameras for
 * two accounts, one id shared by both, and sets two passwords. It then reads them back by account
 * and by id and deletes one row. The other account's row with the same id must remain.
 */
package com.gg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gg.bean.DevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	/**
	 * Only user, id and name are set; the passwords come later from updatePwd and updateWanpwd.
	 */
	private static DevInfo dev(String user, String id, String name) {
		DevInfo d = new DevInfo();
		d.setUserName(user);
		d.setDevid(id);
		d.setName(name);
		return d;
	}

	@Test
	public void listsLooksUpAndDeletesTheDevicesOfOneAccount() {
		Context app = RuntimeEnvironment.getApplication();
		Device store = new Device(app);
		store.insert(dev("u", "IPC000001", "door"));
		store.insert(dev("u", "IPC000002", "yard"));
		store.insert(dev("v", "IPC000002", "gate"));
		// Both updates are keyed by device id alone; IPC000001 belongs only to "u" here.
		store.updatePwd("IPC000001", "111111");
		store.updateWanpwd("IPC000001", "222222");

		// The list of "u" holds its two cameras, insertion order first, with the passwords set
		// above.
		List<DevInfo> list = store.GetDevList("u");
		assertEquals(2, list.size());
		DevInfo first = list.get(0);
		assertEquals("IPC000001 u 111111 222222 door", first.getDevid() + " " + first.getUserName() + " "
				+ first.getPassword() + " " + first.getWanPassword() + " " + first.getName());
		assertEquals("111111", store.GetPassword("IPC000001"));
		assertEquals("v", store.Get("v").getUserName());

		// Deleting takes the account and the id, so IPC000002 of "v" survives.
		assertTrue(store.del("u", "IPC000002"));
		assertEquals(1, store.GetDevList("u").size());
		assertEquals("the other account keeps its camera", 1, store.GetDevList("v").size());
	}
}
