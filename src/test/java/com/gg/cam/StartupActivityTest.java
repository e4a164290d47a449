/*
 * Checks the start screen's routing once its permission request is answered. With no saved user it
 * ends on sign-in. If left during its delay it opens nothing. With saved credentials it goes to
 * the tabs if sign-in succeeds, and straight to sign-in if the password is wrong. Each test grants
 * permissions through the screen's own result callback, then runs the looper to let its timed
 * steps fire.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.gg.util.SharedPreferencesMaganger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/** Launches the start and grants the permissions it asks for. */
	private static StartupActivity start() {
		return start(Robolectric.buildActivity(StartupActivity.class).setup());
	}

	private static StartupActivity start(ActivityController<StartupActivity> c) {
		StartupActivity start = c.get();
		ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
		// The start screen must have requested permissions by the time it is set up; every
		// requested permission is answered as granted.
		int[] granted = new int[asked.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		return start;
	}

	@Test
	public void withNoSavedUserTheStartEndsOnSignIn() {
		StartupActivity start = start();

		// Three seconds of looper time let the start delay run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(start).getNextStartedActivity();
		// Intents with no component, the system's permission request, are skipped until the first
		// screen actually started.
		while (next.getComponent() == null) {
			next = shadowOf(start).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leavingTheStartDuringItsDelayOpensNothing() {
		ActivityController<StartupActivity> c = Robolectric.buildActivity(StartupActivity.class).setup();
		// Finishing and taking the screen down to destroyed before its delay ends must cancel what
		// was scheduled, so no component intent appears after 3 s.
		start(c).finish();
		c.pause().stop().destroy();
		TestApp.idle(3000);
		for (Intent next; (next = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
			assertNull(next.getComponent());
		}
	}

	@Test
	public void withASavedUserTheStartSignsInOrFallsBackToSignIn() {
		Context app = RuntimeEnvironment.getApplication();
		String user = TestApp.accountWith("secret1", "IPC000001");
		// accountWith signs the account in, so the service is reset afterwards and the start
		// screen has to sign in with the saved credentials itself.
		TestApp.reset();
		SharedPreferencesMaganger.setUser(app, user);
		SharedPreferencesMaganger.setLoginPwd(app, "secret1");

		StartupActivity start = start();
		TestApp.idle(100);
		Intent main = TestApp.started(start);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The first device entry passed to the tabs begins with the camera id in the screen's
		// encoded form.
		assertTrue(main.getStringArrayExtra("dev")[0].startsWith("devid%equal%IPC000001%comma%"));
		TestApp.idle(10000); // the 10 s fallback was cancelled: no sign-in on top, only the permission request left
		assertNull(shadowOf(start).getNextStartedActivity().getComponent());

		// a wrong saved password: sign-in at once, not after the 10 s fallback
		SharedPreferencesMaganger.setLoginPwd(app, "wrong1");
		// A new start screen with the wrong saved password reaches sign-in after only 100 ms of
		// looper time.
		start = start();
		TestApp.idle(100);
		assertEquals(LoginActivity.class.getName(), TestApp.started(start).getComponent().getClassName());
	}
}
