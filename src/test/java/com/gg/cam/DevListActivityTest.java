/*
 * Drives the camera list screen under Robolectric. list() starts the screen with the sign-in's
 * "dev" array built from entry() strings, rows() reads the names shown, and drag() feeds raw touch
 * events for pulls, swipes and taps. The tests check the sort order, the handling of malformed
 * entries, the refetch after a pull or a reconnect, the double back press that quits, and deleting
 * through the swipe menu.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gg.util.SharedPreferencesMaganger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevListActivityTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/** A list entry as the service sends it. */
	static String entry(String id, String alias, int status, String pwd) {
		// Fields are name%equal%value pairs joined by %comma%. For example, entry("IPC000001",
		// "Door", 1, "123456") gives devid, DevFlag, audio, alias Door, status 1, pwd 123456 and
		// Count.
		return "devid%equal%" + id + "%comma%DevFlag%equal%1%comma%audio%equal%1%comma%alias%equal%" + alias
				+ "%comma%status%equal%" + status + "%comma%pwd%equal%" + pwd + "%comma%Count%equal%1";
	}

	/** The list screen given this "dev" array (20 slots, as the sign-in hands it on). */
	static ActivityController<DevListActivity> list(String... dev) {
		// Arrays.copyOf pads the array with nulls up to 20 slots, or cuts a longer list to 20.
		return Robolectric.buildActivity(DevListActivity.class,
				new Intent().putExtra("dev", Arrays.copyOf(dev, 20))).setup();
	}

	/** The names the list shows, top down. */
	static List<String> rows(DevListActivity screen) {
		TestApp.idle(100);
		ListView lv = screen.findViewById(R.id.dev_lv);
		List<String> names = new ArrayList<>();
		// Only children that hold a devid_tv view count as rows; any other child of the list is
		// skipped.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView name = lv.getChildAt(i).findViewById(R.id.devid_tv);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** A finger put down at (x0, y0), moved to (x1, y1) and lifted (a tap when they are the same). */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten evenly spaced moves 10 ms apart, then the lift at 120 ms. With equal ends every move
		// stays in place, which reads as a tap.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		TestApp.idle(100);
	}

	@Test
	public void theListShowsOnlineCamerasFirstAndAnOfflineOnesNotice() {
		DevListActivity screen = list(entry("IPC000003", "Gate", 0, "666666"), entry("IPC000001", "Door", 1, "123456")).get();
		assertEquals(Arrays.asList("Door", "Gate"), rows(screen));
		// The entry's pwd field is saved as that camera's WAN password in the shared preferences.
		assertEquals("666666", SharedPreferencesMaganger.getWanPwd(screen, "IPC000003"));

		ListView lv = screen.findViewById(R.id.dev_lv);
		// Position 2 is Gate, the offline camera: Door sits at 1, after the leading child at 0
		// that rows skips.
		lv.performItemClick(lv.getChildAt(2), 2, 1);
		assertEquals(screen.getString(R.string.device_isoffline), TestApp.dialogMsg());
	}

	@Test
	public void malformedEntriesAreDroppedAndAnEmptySlotEndsTheList() {
		// The first entry keeps its id because its alias pair is skipped, and IPC000009, with a
		// non-numeric status, is dropped. The null slot is passed over, but the empty string ends
		// the list, so Hall never appears.
		DevListActivity screen = list(
				"devid%equal%IPC000001%comma%foo%equal%bar%comma%alias%equal%a%equal%b%comma%status%equal%1",
				"devid%equal%IPC000009%comma%status%equal%x", null,
				entry("IPC000003", "Gate", 0, "666666"), "", entry("IPC000002", "Hall", 1, "888888")).get();
		// no alias (the pair with two %equal% is skipped): the id is shown
		assertEquals(Arrays.asList("IPC000001", "Gate"), rows(screen));
	}

	@Test
	public void pullingTheListDownFetchesItAgain() {
		// After accountWith, a fresh fetch is expected to show only IPC000001, which tells it
		// apart from the list passed in the intent.
		TestApp.accountWith("secret1", "IPC000001");
		DevListActivity screen = list(entry("IPC000002", "Hall", 1, "888888")).get();
		assertEquals(Arrays.asList("Hall"), rows(screen));

		ListView lv = screen.findViewById(R.id.dev_lv);
		// Dragging down 390 px from near the top of the list is the pull that refetches.
		drag(lv, lv.getWidth() / 2, 10, lv.getWidth() / 2, 400);
		assertEquals(Arrays.asList("IPC000001"), rows(screen));
	}

	@Test
	public void theLinkComingBackFetchesTheListAfresh() {
		TestApp.accountWith("secret1", "IPC000001");
		DevListActivity screen = list(entry("IPC000002", "Hall", 1, "888888"),
				entry("IPC000003", "Gate", 1, "666666")).get();
		// This callback, with these arguments, is taken as the link coming back and replaces both
		// rows with the fetched list.
		screen.OnCallbackFunForComData(0, 0, 0, null);
		assertEquals(Arrays.asList("IPC000001"), rows(screen));
	}

	@Test
	public void aSecondBackPressWithinTwoSecondsQuits() {
		// No entries, so all 20 slots are null and the list is empty.
		DevListActivity screen = list().get();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first press only shows the exit toast, read from its tvMsg view.
		assertEquals(screen.getString(R.string.exit),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString());
		assertFalse(screen.isFinishing());
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCameraIsDeletedThroughItsRowsSwipeMenu() {
		TestApp.accountWith("secret1", "IPC000001", "IPC000002");
		ActivityController<DevListActivity> controller = list(entry("IPC000001", "IPC000001", 1, "123456"),
				entry("IPC000002", "IPC000002", 1, "888888"));
		DevListActivity screen = controller.get();
		assertEquals(Arrays.asList("IPC000001", "IPC000002"), rows(screen));

		ListView lv = screen.findViewById(R.id.dev_lv);
		View row = lv.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// A 200 px leftward drag from near the right edge of IPC000001's row opens its swipe menu.
		// The tap 20 px from the edge then hits the menu button, which opens the confirm dialog.
		drag(lv, lv.getWidth() - 10, y, lv.getWidth() - 210, y);
		drag(lv, lv.getWidth() - 20, y, lv.getWidth() - 20, y);
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		assertEquals(Arrays.asList("IPC000002"), rows(screen));
		// back from a screen that returns no result (the video screen)
		controller.pause().resume();
		// Resuming must not bring back the deleted camera.
		assertEquals(Arrays.asList("IPC000002"), rows(screen));
	}
}
