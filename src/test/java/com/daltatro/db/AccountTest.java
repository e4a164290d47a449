/*
 * Checks the Account store against the app's database under Robolectric. It checks one row per
 * user name, a repeated insert replacing the password, and names being trimmed before lookup or
 * delete. It also checks that a blank name, or a store with no context, gives empty results
 * instead of exceptions.
 */
package com.daltatro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltatro.bean.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static AccountInfo info(String user, String pwd) {
		AccountInfo a = new AccountInfo();
		a.setUser(user);
		a.setPassword(pwd);
		return a;
	}

	@Test
	public void keepsOneRowPerUserWhoseSecondInsertUpdatesThePassword() {
		Account store = new Account(RuntimeEnvironment.getApplication());
		store.insert(info("a@mail.example", "111111"));
		store.insert(info("b@mail.example", "222222"));
		store.insert(info("a@mail.example", "333333"));
		assertEquals(2, store.GetUserList().size());
		// Surrounding spaces are trimmed before the lookup, so the padded name finds the row that
		// the third insert updated.
		assertEquals("333333", store.GetPassword(" a@mail.example "));
		assertEquals("", store.GetPassword("c@mail.example"));
		assertTrue(store.del(" a@mail.example "));
		// The first delete removed the row, so a second delete for the same name reports false.
		assertFalse(store.del("a@mail.example"));
		assertEquals("b@mail.example", store.GetUserList().get(0).getUser());
		assertEquals(1, store.GetUserList().size());
	}

	@Test
	public void blankNamesAndNoContextGiveEmptyResults() {
		Account store = new Account(RuntimeEnvironment.getApplication());
		assertEquals("", store.GetPassword(" "));
		assertFalse(store.del(" "));
		// With no context the store cannot open its database: the list comes back null rather than
		// empty, and lookups and deletes give their empty answers.
		Account none = new Account(null);
		assertNull(none.GetUserList());
		assertEquals("", none.GetPassword("a@mail.example"));
		assertFalse(none.del("a@mail.example"));
	}
}
