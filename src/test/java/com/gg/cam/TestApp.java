package com.gg.cam;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import x1.Studio.Core.Camera;
import x1.Studio.Core.OnlineService;

/**
 * What the tests share: a clean service, the looper, and following the screens the app opens.
 */
public final class TestApp {
	private TestApp() {
	}

	/** Signs out and unregisters whatever screen an earlier test left registered. */
	public static void reset() {
		OnlineService.getInstance().quitSysm();
		OnlineService.getInstance().setCallBackData(null);
	}

	/** Runs the main looper for this many milliseconds. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen that the activity started (the system's permission dialog left out). */
	public static Intent started(Activity from) {
		Intent next;
		do {
			next = shadowOf(from).getNextStartedActivity();
			assertNotNull("no screen was started", next);
		} while (next.getComponent() == null);
		return next;
	}

	/** Opens the next screen that the activity started. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = started(from);
		if (!screen.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		return open(screen, next);
	}

	/** Taps the view whose android:onClick names the handler. */
	public static void click(Activity a, String handler) {
		View v = find(a.getWindow().getDecorView(), handler);
		assertNotNull("no view calls " + handler, v);
		v.performClick();
	}

	private static View find(View v, String handler) {
		Object info = ReflectionHelpers.getField(v, "mListenerInfo");
		Object l = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
		if (l != null && l.getClass().getSimpleName().equals("DeclaredOnClickListener")
				&& handler.equals(ReflectionHelpers.getField(l, "mMethodName"))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), handler);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A new account at the service, e.g. "user123@mail.example" with the given password. */
	public static String newAccount(String pwd) {
		String user = "user" + System.nanoTime() + "@mail.example";
		OnlineService.getInstance().doRegistrationUser(user, pwd, user, "localhost");
		idle(10);
		return user;
	}

	/** A new account, signed in, with these cameras added (named by their ids). */
	public static String accountWith(String pwd, String... cameras) {
		String user = newAccount(pwd);
		OnlineService ons = OnlineService.getInstance();
		ons.login(user, pwd, "localhost");
		for (String id : cameras) {
			ons.doWanAddDev(id, id, Camera.get(id).getPwd());
		}
		idle(10);
		return user;
	}

	/** The message of the dialog shown last. */
	public static String dialogMsg() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsg)).getText().toString();
	}
}
