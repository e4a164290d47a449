/*
 * Checks the registration screen's input rules, an address already registered at the service, and
 * the hand-back of a new account to sign-in. The sign-in screen starts registration, the test
 * opens it with that intent, and the result is delivered back by hand so the sign-in fields fill
 * in.
 */
package com.gg.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		TestApp.reset();
		// AsyncTask work runs synchronously, so the registration request has finished by the time
		// the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void register(RegisterActivity screen, String mail, String pwd, String affirm) {
		((EditText) screen.findViewById(R.id.username_et)).setText(mail);
		((EditText) screen.findViewById(R.id.password_et)).setText(pwd);
		((EditText) screen.findViewById(R.id.affirm_password_et)).setText(affirm);
		// The looper is idled 100 ms after the tap so the resulting dialog is shown before the
		// test reads its message.
		TestApp.click(screen, "register");
		TestApp.idle(100);
	}

	@Test
	public void theChecksAndAnExistingAccount() {
		String existing = TestApp.newAccount("secret1");
		RegisterActivity screen = TestApp.open(RegisterActivity.class, null);
		register(screen, "not-a-mail", "secret1", "secret1");
		assertEquals(screen.getString(R.string.register_mail_notvalid), TestApp.dialogMsg());
		// A five-character password is rejected; this check shows the dialog text of the string
		// named more_updatepassword_lose.
		register(screen, "new@mail.example", "12345", "12345");
		assertEquals(screen.getString(R.string.more_updatepassword_lose), TestApp.dialogMsg());
		register(screen, "new@mail.example", "secret1", "secret2");
		assertEquals(screen.getString(R.string.register_password_nosame), TestApp.dialogMsg());
		register(screen, existing, "secret1", "secret1");
		assertEquals(screen.getString(R.string.register_isexist), TestApp.dialogMsg());
	}

	@Test
	public void aNewAccountIsHandedBackToSignIn() {
		LoginActivity login = TestApp.open(LoginActivity.class, null);
		TestApp.click(login, "goRegister");
		Intent started = TestApp.started(login);
		RegisterActivity screen = TestApp.open(RegisterActivity.class, started);
		// The nanosecond clock makes the address unique, so the registration is never refused as
		// existing.
		String mail = "user" + System.nanoTime() + "@mail.example";
		register(screen, mail, "secret1", "secret1");
		assertTrue(screen.isFinishing());

		// The registration screen's result code and intent are delivered to the sign-in screen,
		// which copies the mail and password into its fields.
		shadowOf(login).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals(mail, ((EditText) login.findViewById(R.id.user_et)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.pwd_et)).getText().toString());
	}
}
