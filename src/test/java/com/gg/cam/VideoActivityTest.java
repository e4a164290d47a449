/*
 * Checks live video on VideoActivity, whose frames reach the screen through the display manager
 * rather than a surface view. The test opens the screen with the shared intent and camera of
 * VideoSurfaceViewActivityTest. It watches the loading spinner, the audio flag and successive
 * bitmaps of the current display. It then runs the shared control checks and confirms that pausing
 * stops sound and frames and that resuming brings sound back. The wrong-password case is handed to
 * the shared helper.
 */
package com.gg.cam;

import static com.gg.cam.VideoSurfaceViewActivityTest.ID;
import static com.gg.cam.VideoSurfaceViewActivityTest.ons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.bellario.displaymodule.DisplayManagerView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Live video on VideoActivity, whose frames go through the display manager.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/**
	 * Every test starts from a reset app and an account with password "abc123" that holds camera
	 * ID, the same camera the shared helpers expect.
	 */
	@Before
	public void setUp() {
		TestApp.reset();
		TestApp.accountWith("abc123", ID);
	}

	@Test
	public void framesShowControlsWorkAndLeavingClosesTheCall() throws IOException {
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class,
				VideoSurfaceViewActivityTest.intent()).setup();
		View loading = c.get().findViewById(R.id.loadingPb);
		// The display is taken once, before any frame arrives, so the same Display object is read
		// before and after each wait.
		DisplayManagerView.Display display = c.get()._displayManager.currentDisplay();
		TestApp.idle(300);
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(ons.isPlayAudio);
		// A copy is kept because the display may draw later frames into the same bitmap; comparing
		// against a separate copy is what shows the picture changed.
		Bitmap first = display.getBitmap().copy(Bitmap.Config.RGB_565, false);
		// Decoded frames are 320 pixels wide; the snapshot saved by the capture check in controls
		// is expected to have the same width.
		assertEquals(320, first.getWidth());
		TestApp.idle(300);
		assertFalse("the picture moves", first.sameAs(display.getBitmap()));
		VideoSurfaceViewActivityTest.controls(c);

		// Pausing must stop audio at once and end the call, so after 500 ms the display still
		// holds exactly the last copied frame.
		c.pause();
		assertFalse(ons.isPlayAudio);
		Bitmap last = display.getBitmap().copy(Bitmap.Config.RGB_565, false);
		TestApp.idle(500);
		assertTrue("no frame after leaving", last.sameAs(display.getBitmap()));
		// Resuming opens the call again; 300 ms later audio is playing once more.
		c.resume();
		TestApp.idle(300);
		assertTrue("sound again on return", ons.isPlayAudio);
	}

	@Test
	public void wrongAccessPasswordShowsTheErrorAndCloses() {
		VideoSurfaceViewActivityTest.wrongPassword(VideoActivity.class);
	}
}
