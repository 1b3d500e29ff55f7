/*
 * Checks that LoginActivity starts under Robolectric and that its layout has the email field and
 * the sign-in button.
 */
package com.jalvarex.app;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void loginShowsItsForm() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.EditTextEmailAddress));
		assertNotNull(login.findViewById(R.id.ButtonSignIn));
	}
}
