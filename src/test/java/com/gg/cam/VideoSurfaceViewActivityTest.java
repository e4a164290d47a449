/*
 * Checks live video on VideoSurfaceViewActivity, opened the way a tap on a camera-list row opens
 * it. The class also holds the camera ID, the OnlineService singleton, the intent builder and two
 * helpers: controls and wrongPassword, which VideoActivityTest reuses. controls needs a running
 * screen whose ActivityController it can rotate. It then checks rotation layouts, a snapshot file,
 * the camera's io value and push-to-talk, in that order. The row-tap test ends by pausing and
 * counting data callbacks to prove no frames arrive after the screen is left.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.gg.bean.DevInfo;
import com.gg.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import x1.Studio.Core.Camera;
import x1.Studio.Core.IVideoDataCallBack;
import x1.Studio.Core.OnlineService;

/**
 * Live video, as a row tap of the list opens it; the rules that VideoActivity shares are
 * checked here and in VideoActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceViewActivityTest {
	/**
	 * The camera every video test uses; VideoActivityTest imports it statically, together with
	 * ons.
	 */
	static final String ID = "IPC000002";
	/**
	 * One service instance is shared by the app and the tests, so isPlayAudio and the data
	 * callback set here are the ones the screens use.
	 */
	static final OnlineService ons = OnlineService.getInstance();

	@Before
	public void setUp() {
		TestApp.reset();
		TestApp.accountWith("abc123", ID);
	}

	/**
	 * The same intent both screens are started with: a DevInfo for ID.
	 */
	static Intent intent() {
		return new Intent().putExtra("devInfo", new DevInfo(ID, 0, "1", "1", 1, 1));
	}

	/** Full screen and back, snapshot, wake, unlock and push-to-talk, as the two screens share them. */
	static void controls(ActivityController<? extends Activity> c) throws IOException {
		// Requesting landscape does not rotate the Robolectric host, so each fullScreen tap is
		// followed by a qualifier change and configurationChange to apply the new layout.
		Activity a = c.get();
		TestApp.click(a, "fullScreen");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertEquals(View.GONE, a.findViewById(R.id.port_bottom_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.video_viewpager).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.land_bottom_layout).getVisibility());
		// The landscape bottom bar is visible right after rotation and hides by itself within 3 s.
		TestApp.idle(3000);
		assertEquals(View.GONE, a.findViewById(R.id.land_bottom_layout).getVisibility());
		TestApp.click(a, "fullScreen");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange();
		assertEquals(View.VISIBLE, a.findViewById(R.id.port_bottom_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.land_bottom_layout).getVisibility());

		// The capture folder is emptied first so that exactly one file afterwards means exactly
		// one snapshot was written.
		File dir = new File(FileUtil.capturePath);
		// listFiles returns null for a folder that does not exist, hence the empty array when the
		// folder is missing.
		for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
			f.delete();
		}
		TestApp.click(a, "capture");
		TestApp.idle(10);
		assertEquals(a.getString(R.string.video_capture_success), ShadowToast.getTextOfLatestToast());
		File[] shots = dir.listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().endsWith(".png"));
		try (InputStream in = new FileInputStream(shots[0])) {
			// The saved PNG decodes to a 320-pixel-wide image, the frame width.
			assertEquals(320, BitmapFactory.decodeStream(in).getWidth());
		}

		// "weekup" sets the camera's io to 100 and "lock" sets it to 0; each is read straight from
		// the camera after the tap.
		TestApp.click(a, "weekup");
		assertEquals(100, Camera.get(ID).getIo());
		TestApp.click(a, "lock");
		assertEquals(0, Camera.get(ID).getIo());

		View say = a.findViewById(R.id.say_layout);
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; a press on
		// say_layout starts one talk session and mutes playback.
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(1, Camera.get(ID).getTalks());
		assertFalse(ons.isPlayAudio);
		// Releasing ends the talk session and turns playback back on; a cancel must do the same,
		// or the talk would stay open.
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(0, Camera.get(ID).getTalks());
		assertTrue(ons.isPlayAudio);
		// a drag that the pager takes over ends the press with a cancel
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertEquals(0, Camera.get(ID).getTalks());
		assertTrue(ons.isPlayAudio);
	}

	/** A wrong access password: the error toast, and the screen closes. */
	static void wrongPassword(Class<? extends Activity> screen) {
		// Giving the service a different access password makes the app's stored password fail,
		// which should bring up the error toast and close the screen.
		ons.setAccessPswd(ID, "wrong1");
		Activity a = TestApp.open(screen, intent());
		TestApp.idle(10);
		assertEquals(a.getString(R.string.video_accpwd_error), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void rowTapShowsTheVideoItsControlsWorkAndLeavingClosesTheCall() throws IOException {
		DevListActivity list = DevListActivityTest.list(
				DevListActivityTest.entry(ID, "door", 1, Camera.get(ID).getPwd())).get();
		ListView rows = list.findViewById(R.id.dev_lv);
		// performItemClick at position 1 is the tap that starts the video screen; TestApp.started
		// then supplies the intent the list started.
		rows.performItemClick(null, 1, 0);
		ActivityController<VideoSurfaceViewActivity> c = Robolectric.buildActivity(
				VideoSurfaceViewActivity.class, TestApp.started(list)).setup();
		View loading = c.get().findViewById(R.id.loadingPb);
		// The spinner shows until the first frame arrives and is gone 300 ms later.
		assertEquals(View.VISIBLE, loading.getVisibility());
		TestApp.idle(300);
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(ons.isPlayAudio);
		controls(c);

		c.pause();
		assertFalse(ons.isPlayAudio);
		int[] frames = {0};
		// A proxy stands in for the data callback; each call to OnCallbackFunForDataServer adds
		// one to the count and other methods are ignored.
		ons.setCallBackData((IVideoDataCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IVideoDataCallBack.class}, (p, m, args) -> {
					frames[0] += m.getName().equals("OnCallbackFunForDataServer") ? 1 : 0;
					return null;
				}));
		TestApp.idle(500);
		// No frame in 500 ms after pausing means the call was closed, not just hidden.
		assertEquals(0, frames[0]);
		c.resume();
		TestApp.idle(300);
		assertTrue("sound again on return", ons.isPlayAudio);
	}

	@Test
	public void wrongAccessPasswordShowsTheErrorAndCloses() {
		wrongPassword(VideoSurfaceViewActivity.class);
	}
}
