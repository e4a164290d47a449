/*
 * Checks the screen that changes the account's sign-in password. setUp signs in with "oldpass1"
 * and saves the user and password as the sign-in screen saves them. Each case fills the three
 * fields and taps "setting". The result is then checked by signing in to the service directly,
 * once with the old password and once with the new one.
 */
package com.gg.cam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.gg.cam.R;
import com.gg.cam.TestApp;
import com.gg.util.SharedPreferencesMaganger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import x1.Studio.Core.OnlineService;

@RunWith(RobolectricTestRunner.class)
public class SettingLoginPwdActivityTest {
	/**
	 * The user name accountWith creates, used both for the stored sign-in and for signing in
	 * again.
	 */
	private String user;
	private SettingLoginPwdActivity screen;

	/** Signed in with "oldpass1", saved as the sign-in saves it. */
	@Before
	public void setUp() {
		TestApp.reset();
		user = TestApp.accountWith("oldpass1");
		SharedPreferencesMaganger.setUser(RuntimeEnvironment.getApplication(), user);
		SharedPreferencesMaganger.setLoginPwd(RuntimeEnvironment.getApplication(), "oldpass1");
		screen = TestApp.open(SettingLoginPwdActivity.class, new Intent());
	}

	/**
	 * No idle follows the tap, so the toast or dialog read next is whatever the tap itself
	 * produced.
	 */
	private void enter(String old, String pwd, String again) {
		((EditText) screen.findViewById(R.id.password_old_et)).setText(old);
		((EditText) screen.findViewById(R.id.password_new_et)).setText(pwd);
		((EditText) screen.findViewById(R.id.affirm_password_et)).setText(again);
		TestApp.click(screen, "setting");
	}

	/** The user the service signs in with this password, or null. */
	private String signIn(String pwd) {
		// A failed sign-in leaves getUser returning null, which is what the old password must give
		// after the change.
		OnlineService.getInstance().login(user, pwd, "localhost");
		return OnlineService.getInstance().getUser();
	}

	@Test
	public void theServiceThenTakesTheNewPasswordAndNotTheOld() {
		enter("oldpass1", "newpass1", "newpass1");
		assertEquals(screen.getString(R.string.login_password_update_success), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertNull(signIn("oldpass1"));
		assertEquals(user, signIn("newpass1"));

		// the next change starts from the new one
		screen = TestApp.open(SettingLoginPwdActivity.class, new Intent());
		enter("newpass1", "newpass2", "newpass2");
		assertEquals(screen.getString(R.string.login_password_update_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDifferingConfirmationAWrongOldOrAShortPasswordIsRefused() {
		// Three refusals in a row: a differing confirmation, a wrong old password, and a
		// five-character password, which is reported in a dialog rather than a toast.
		enter("oldpass1", "newpass1", "newpass2");
		assertEquals(screen.getString(R.string.device_password_input_err), ShadowToast.getTextOfLatestToast());
		enter("oldpass2", "newpass1", "newpass1");
		assertEquals(screen.getString(R.string.device_password_old_error), ShadowToast.getTextOfLatestToast());
		enter("oldpass1", "new12", "new12");
		assertEquals(screen.getString(R.string.device_password_short), TestApp.dialogMsg());

		// After all three the screen is still open and "oldpass1" still signs in.
		assertFalse(screen.isFinishing());
		assertEquals(user, signIn("oldpass1"));
	}
}
