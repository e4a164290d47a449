/*
 * Checks what a camera's bell (code 107) does while the camera list is showing. setUp resets
 * AlarmReceiver's singleton and push time and registers the alert sound with the host media
 * player. bell sets the push preference, opens the list and presses the bell. With push on, a
 * notification and an event row appear, and the video screen lists the alarm and replays its
 * recording on a tap. With push off, neither a notification nor an event row appears.
 */
package com.gg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gg.bean.DevInfo;
import com.gg.bean.EventInfo;
import com.gg.cam.DevListActivity;
import com.gg.cam.R;
import com.gg.cam.TestApp;
import com.gg.cam.VideoSurfaceViewActivity;
import com.gg.db.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import x1.Studio.Core.Camera;

/**
 * Alarms: a camera's bell (code 107) while the camera list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	/**
	 * The list screen from bell, also used as the context for the notification manager and the
	 * event table.
	 */
	private DevListActivity list;

	@Before
	public void setUp() {
		TestApp.reset();
		// the singleton keeps the first context and the last push time: start each test afresh
		ReflectionHelpers.setStaticField(AlarmReceiver.class, "myReceiver", null);
		// Reset so an earlier push time cannot affect this test's bell.
		Global.pushTime = 0;
		// the host's media player plays what it is told of: the alert sound
		Context app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
				+ app.getPackageName() + "/" + R.raw.alert)), new ShadowMediaPlayer.MediaInfo());
		// The account holds IPC000001, the camera whose bell is pressed.
		TestApp.accountWith("abc123", "IPC000001");
	}

	/** The camera list showing, with push on or off, when the bell is pressed. */
	private void bell(boolean push) {
		SharedPreferencesMaganger.setPush(RuntimeEnvironment.getApplication(), push);
		// The dev extra is an empty array here; the list only needs to be showing when the bell
		// comes.
		list = TestApp.open(DevListActivity.class, new Intent().putExtra("dev", new String[0]));
		Camera.get("IPC000001").pressBell();
		TestApp.idle(10);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void bellWithPushOnNotifiesRecordsAndReplays() {
		bell(true);

		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		assertEquals("IPC000001", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		List<EventInfo> rows = new Event(list).GetEventList();
		assertEquals(1, rows.size());
		assertEquals("IPC000001", rows.get(0).getDevid());
		// The recording name is 14 digits, an underscore and more digits.
		assertTrue(rows.get(0).getSdFile().matches("\\d{14}_\\d+"));

		// the video screen lists the alarm; a tap closes the live call and replays the recording
		DevInfo dev = new DevInfo("IPC000001", 0, "1", "1", 1, 1);
		VideoSurfaceViewActivity video = TestApp.open(VideoSurfaceViewActivity.class,
				new Intent().putExtra("devInfo", dev));
		TestApp.idle(300);
		ListView events = video.findViewById(R.id.event_lv);
		// The video screen shows the one alarm row; its view is built from the adapter so the tap
		// can pass it.
		assertEquals(1, events.getAdapter().getCount());
		View row = events.getAdapter().getView(0, null, events);
		assertEquals("IPC000001", ((TextView) row.findViewById(R.id.event_devid_tv)).getText().toString());
		// The tap on the alarm ends the live call and starts replay of its recording.
		events.performItemClick(row, 0, 0);
		View loading = video.findViewById(R.id.loadingPb);

		TestApp.idle(1000);
		TestApp.click(video, "capture");
		TestApp.idle(10);
		// During the replay a snapshot is refused with the capture-failure toast.
		assertEquals(video.getString(R.string.video_capture_fail), ShadowToast.getTextOfLatestToast());
		TestApp.idle(2000);
		// About 3 s after the tap the spinner shows again, and it is gone 200 ms later.
		assertEquals(View.VISIBLE, loading.getVisibility());
		TestApp.idle(200);
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void bellWithPushOffShowsNothing() {
		// With push off the bell leaves no notification and no event row.
		bell(false);
		assertTrue(notifications().isEmpty());
		assertTrue(new Event(list).GetEventList().isEmpty());
	}
}
