/*
 * Launches the start screen the way the launcher would, grants any permissions it asks for, and
 * lets 11 seconds of looper time pass. It then follows each screen started in turn, setting up
 * each one and idling again. The last screen reached is printed with the visible text of its
 * views.
 */
package com.gg.cam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app in its host (Robolectric) as the launcher does, grants what it asks, runs past
 * the splash and prints the screen now showing. Not a test: `mvn -q test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// A MAIN/LAUNCHER intent naming the start screen, as the home screen would send it.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(BuildConfig.APPLICATION_ID, StartupActivity.class.getName());
		Activity screen = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		// A request is only present if the start screen asked for permissions. When it did, they
		// are granted both to the application and through the screen's result callback, as if the
		// user had accepted.
		if (asked != null) {
			shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
			int[] granted = new int[asked.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		}
		// Eleven seconds of main-looper time let the splash delay and any timed fallback fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Intent next;
		// Each started screen replaces the current one, so the loop ends on the last screen that
		// started no other.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue; // the system's permission dialog
			}
			screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first and prints the hint and text of each edit field, and the
	 * text of each non-empty text view. It skips hidden or gone views and their whole subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof EditText) {
			System.out.println("  [" + ((EditText) v).getHint() + ": " + ((EditText) v).getText() + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
