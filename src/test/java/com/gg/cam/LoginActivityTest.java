/*
 * Checks the sign-in screen. Wrong input shows a dialog from the screen's own checks or from the
 * service, a good sign-in opens the tabs and saves the credentials, and forgot-password reports
 * success or failure. Each test shares one opened screen through tap, which types into both fields
 * and taps a handler. The looper is run after each tap so the dialog is shown before it is read.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.gg.util.SharedPreferencesMaganger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import x1.Studio.Core.OnlineService;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity login;
	private EditText user, pwd;

	@Before
	public void setUp() {
		TestApp.reset();
		// AsyncTask work runs at once on the calling thread, so the service answer is ready by the
		// time the looper is idled after a tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Types into the screen (opened at the first call) and taps the button with this handler. */
	private void tap(String handler, String mail, String password) {
		// The screen and its two fields are opened on the first tap and reused by later taps in
		// the same test. This keeps one screen's dialogs and timers across the steps.
		if (login == null) {
			login = TestApp.open(LoginActivity.class, null);
			user = login.findViewById(R.id.user_et);
			pwd = login.findViewById(R.id.pwd_et);
		}
		user.setText(mail);
		pwd.setText(password);
		TestApp.click(login, handler);
		TestApp.idle(100);
	}

	@Test
	public void signInChecksAndAWrongPassword() {
		// The account is only registered, not signed in, so the tap exercises the whole sign-in
		// path.
		String account = TestApp.newAccount("secret1");
		tap("login", "not-a-mail", "secret1");
		assertEquals(login.getString(R.string.login_username_notvalid), TestApp.dialogMsg());
		tap("login", account, "");
		assertEquals(login.getString(R.string.login_password_empty), TestApp.dialogMsg());
		tap("login", account, "wrong1");
		assertEquals(login.getString(R.string.logout_usererror), TestApp.dialogMsg());
		// the answer stopped the timeout: no timeout message follows
		TestApp.idle(11000);
		assertEquals(login.getString(R.string.logout_usererror), TestApp.dialogMsg());
	}

	@Test
	public void signInOpensTheTabsWithTheAccountsCamerasAndKeepsTheCredentials() {
		String account = TestApp.accountWith("secret1", "IPC000001");
		tap("login", account, "secret1");

		MainActivity main = TestApp.follow(login, MainActivity.class);
		// The first tab's current screen is the device list, and it shows the single camera added
		// to the account.
		assertEquals(Arrays.asList("IPC000001"), DevListActivityTest.rows((DevListActivity) main.getCurrentActivity()));
		assertEquals(account, SharedPreferencesMaganger.getUser(login));
		assertEquals("secret1", SharedPreferencesMaganger.getLoginPwd(login));
	}

	@Test
	public void aHyphenInTheMailDomainSignsIn() {
		// Registers a mail address with a hyphen in the domain directly at the service, then runs
		// the looper so the registration is done before signing in.
		OnlineService.getInstance().doRegistrationUser("lena@home-cam.net", "secret1", "lena@home-cam.net", "localhost");
		TestApp.idle(10);
		tap("login", "lena@home-cam.net", "secret1");
		TestApp.follow(login, MainActivity.class);
	}

	@Test
	public void forgotPasswordSendsTheResetOrSaysItFailed() {
		String account = TestApp.newAccount("secret1");
		// With no mail typed the reset request fails. With a registered account it succeeds.
		tap("forgotPwd", "", "");
		assertEquals(login.getString(R.string.forgot_fail), TestApp.dialogMsg());
		tap("forgotPwd", account, "");
		assertEquals(login.getString(R.string.forgot_success), TestApp.dialogMsg());
	}
}
