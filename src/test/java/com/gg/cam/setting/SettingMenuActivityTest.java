/*
 * Checks the per-camera settings menu as it is reached from the camera list. setUp creates an
 * account with two cameras and pulls the list. settings taps a row's settings button, pauses the
 * list and starts the menu from the intent the list started. back passes the menu's result to the
 * list and resumes it, so the list reflects a rename or a reboot. Rows are found by the text in
 * devid_tv, which shows the camera's name.
 */
package com.gg.cam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gg.cam.DevListActivity;
import com.gg.cam.R;
import com.gg.cam.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingMenuActivityTest {
	/**
	 * Kept as a controller so the tests can pause and resume the list around the screens it
	 * starts.
	 */
	private ActivityController<DevListActivity> list;

	/** The list of a new account with IPC000002 and IPC000003, as a pull fetches it. */
	@Before
	public void setUp() {
		// The dev extra is an array of 20 empty entries; onRefresh then fetches the account's
		// cameras, and 10 ms lets the reply fill the list.
		TestApp.reset();
		TestApp.accountWith("secret1", "IPC000002", "IPC000003");
		list = Robolectric.buildActivity(DevListActivity.class,
				new Intent().putExtra("dev", new String[20])).setup();
		list.get().onRefresh();
		TestApp.idle(10);
	}

	/** A rebooted camera is up again after 20 s: for the tests after. */
	@After
	public void tearDown() {
		// Without this wait the camera rebooted in one test would still be offline when the next
		// test starts.
		TestApp.idle(20_000);
	}

	/** The list's row showing this name, or null. */
	private View row(String name) {
		// The 100 ms idle lets the adapter lay out its rows first; only rows currently laid out as
		// children are searched.
		TestApp.idle(100);
		ListView lv = list.get().findViewById(R.id.dev_lv);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = lv.getChildAt(i).findViewById(R.id.devid_tv);
			if (tv != null && name.equals(tv.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row's settings button and opens the screen it starts. */
	private ActivityController<SettingMenuActivity> settings(String name) {
		row(name).findViewById(R.id.setting_btn).performClick();
		// The list is paused as it would be when the new screen covers it, so resuming it in back
		// runs its resume logic.
		list.pause();
		return Robolectric.buildActivity(SettingMenuActivity.class, TestApp.started(list.get())).setup();
	}

	/** The settings screen has closed: its result goes to the list, which comes back. */
	private void back(SettingMenuActivity menu) {
		assertTrue(menu.isFinishing());
		// The result is delivered to the list as if SettingMenuActivity had returned it.
		shadowOf(list.get()).receiveResult(new Intent(list.get(), SettingMenuActivity.class),
				shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		list.resume();
	}

	@Test
	public void aRenamedCameraShowsItsNewNameInTheList() {
		ActivityController<SettingMenuActivity> controller = settings("IPC000002");
		SettingMenuActivity menu = controller.get();
		assertEquals("IPC000002", ((TextView) menu.findViewById(R.id.title_id)).getText().toString());
		// the access-password screen opened and left with back first
		TestApp.click(menu, "updatePwd");
		controller.pause();
		TestApp.follow(menu, SettingAccpwdActivity.class).finish();
		controller.resume();
		TestApp.click(menu, "updateName");
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.msg_edit)).setText("Front door");
		edit.findViewById(R.id.okBtn).performClick();
		TestApp.idle(10);
		back(menu);
		// The renamed row is found by "Front door", and no row still shows "IPC000002".
		assertNotNull(row("Front door"));
		assertNull(row("IPC000002"));
	}

	@Test
	public void aRebootedCameraIsOfflineBackInTheListSoItsSettingsShowTheNotice() {
		SettingMenuActivity menu = settings("IPC000002").get();
		TestApp.click(menu, "reboot");
		// The reboot asks for confirmation; OK sends it and shows the rebooting toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		assertEquals(menu.getString(R.string.device_rebooting), ShadowToast.getTextOfLatestToast());
		back(menu);

		// Back in the list the camera counts as offline, so its settings button shows the offline
		// notice and starts no screen.
		row("IPC000002").findViewById(R.id.setting_btn).performClick();
		assertEquals(menu.getString(R.string.device_isoffline), TestApp.dialogMsg());
		assertNull(shadowOf(list.get()).getNextStartedActivity());
	}
}
