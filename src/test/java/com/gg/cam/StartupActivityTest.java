package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Test
	public void withNoSavedUserTheStartEndsOnSignIn() {
		StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
		int[] granted = new int[asked.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(start).getNextStartedActivity();
		while (next.getComponent() == null) {
			next = shadowOf(start).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
