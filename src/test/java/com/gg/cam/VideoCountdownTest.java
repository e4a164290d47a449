/*
 * Checks the countdown shown in time_tv on both video screens, running one scenario for each
 * screen with the same intent. The count starts at 90 when the screen is created and drops by one
 * each second. "weekup" sets it back to 90 and "lock" sets it to 30. When it reaches "1" the
 * screen is finishing, and once the screen is destroyed the text stops changing.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gg.bean.DevInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The countdown of both video screens (TimeHandler in time_tv): started when the screen is created.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCountdownTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void countsDownWakeAndUnlockResetItZeroClosesAndItStopsWithTheScreen() {
		// Only reset runs before this test, so no account is set up; the intent carries a DevInfo
		// for IPC000001 and is reused for both screens.
		Intent intent = new Intent().putExtra("devInfo", new DevInfo("IPC000001", 0, "1", "1", 1, 1));
		for (Class<? extends Activity> screen : List.of(VideoSurfaceViewActivity.class, VideoActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
			Activity video = c.get();
			TextView time = video.findViewById(R.id.time_tv);
			assertEquals("90", time.getText().toString());
			// 5.5 s gives "85": five whole seconds have passed, and the half second has not yet
			// produced a tick.
			TestApp.idle(5500);
			assertEquals("85", time.getText().toString());
			TestApp.click(video, "weekup");
			TestApp.idle(1000);
			assertEquals("90", time.getText().toString());
			TestApp.click(video, "lock");
			TestApp.idle(1000);
			assertEquals("30", time.getText().toString());
			// After the lock the screen shows "30"; 28 s later it is still open, and one more
			// second shows "1" with the screen finishing.
			TestApp.idle(28000);
			assertFalse(video.isFinishing());
			TestApp.idle(1000);
			assertEquals(screen.getSimpleName(), "1", time.getText().toString());
			assertTrue(video.isFinishing());
			// Once the screen is destroyed, a further 3 s leaves the text at "1", so the timer has
			// stopped with the screen.
			c.pause().stop().destroy();
			TestApp.idle(3000);
			assertEquals("stopped when destroyed", "1", time.getText().toString());
		}
	}
}
