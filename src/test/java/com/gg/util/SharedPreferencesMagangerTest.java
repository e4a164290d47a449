/*
 * Checks the values SharedPreferencesMaganger returns, under Robolectric's application context,
 * before anything is stored: an empty user and login password, "1" for both of a camera's
 * passwords, and push on. It then stores another camera's passwords and a backup user, checks that
 * the first camera's defaults and the user stay unchanged, and turns push off.
 */
package com.gg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesMagangerTest {

	@Test
	public void defaultsBeforeAndBesideWhatIsStored() {
		Context cx = RuntimeEnvironment.getApplication();
		assertEquals("", SharedPreferencesMaganger.getUser(cx));
		assertEquals("", SharedPreferencesMaganger.getLoginPwd(cx));
		assertEquals("1", SharedPreferencesMaganger.getPwd(cx, "IPC000001"));
		assertEquals("1", SharedPreferencesMaganger.getWanPwd(cx, "IPC000001"));
		assertTrue(SharedPreferencesMaganger.getPush(cx));

		// another camera's password stored, the user file holding only the backup name
		SharedPreferencesMaganger.setPwd(cx, "IPC000002", "888888");
		SharedPreferencesMaganger.setWanPwd(cx, "IPC000002", "888888");
		SharedPreferencesMaganger.setBackUser(cx, "old@mail.example");
		// Passwords are kept per camera id, so storing them for IPC000002 leaves IPC000001 at "1".
		assertEquals("1", SharedPreferencesMaganger.getPwd(cx, "IPC000001"));
		assertEquals("1", SharedPreferencesMaganger.getWanPwd(cx, "IPC000001"));
		assertEquals("", SharedPreferencesMaganger.getUser(cx));

		// Push starts true, so reading false back shows the stored value replaced the default.
		SharedPreferencesMaganger.setPush(cx, false);
		assertFalse(SharedPreferencesMaganger.getPush(cx));
	}
}
