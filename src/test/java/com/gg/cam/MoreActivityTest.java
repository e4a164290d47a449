/*
 * Covers the settings screen: it shows the saved user, signs out and opens sign-in, and flips the
 * push switch, which is stored in the preferences and read back when the screen opens again.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gg.util.SharedPreferencesMaganger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import x1.Studio.Core.OnlineService;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/** The drawable the push switch shows. */
	private static int pushSwitch(MoreActivity more) {
		// Reads the resource id the switch's background drawable was created from, so the test can
		// tell the on and off images apart.
		return shadowOf(more.findViewById(R.id.push_switch).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheUserAndSigningOutEndsTheSessionAndOpensSignIn() {
		String user = TestApp.accountWith("secret1");
		// The screen takes the user name from the preferences, so it is saved there before
		// opening.
		SharedPreferencesMaganger.setUser(RuntimeEnvironment.getApplication(), user);
		MoreActivity more = TestApp.open(MoreActivity.class, new Intent());
		assertEquals(user, ((TextView) more.findViewById(R.id.username_tv)).getText().toString());

		TestApp.click(more, "logout");
		// After sign-out the service holds no user, and the screen starts sign-in and finishes
		// itself.
		assertNull(OnlineService.getInstance().getUser());
		assertEquals(LoginActivity.class.getName(), TestApp.started(more).getComponent().getClassName());
		assertTrue(more.isFinishing());
	}

	@Test
	public void thePushSwitchFlipsAndIsKept() {
		MoreActivity more = TestApp.open(MoreActivity.class, new Intent());
		// With nothing saved yet the switch starts on. Each tap flips both the image and the
		// stored flag.
		assertEquals(R.drawable.switch_on, pushSwitch(more));
		TestApp.click(more, "setPush");
		assertEquals(R.drawable.switch_off, pushSwitch(more));
		assertFalse(SharedPreferencesMaganger.getPush(more));

		// A second screen opened in the same test reads the stored flag, so it starts off, and
		// tapping turns it back on and stores true.
		more = TestApp.open(MoreActivity.class, new Intent());
		assertEquals(R.drawable.switch_off, pushSwitch(more));
		TestApp.click(more, "setPush");
		assertEquals(R.drawable.switch_on, pushSwitch(more));
		assertTrue(SharedPreferencesMaganger.getPush(more));
	}
}
