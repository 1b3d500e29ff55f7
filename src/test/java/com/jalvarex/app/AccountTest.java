/*
 * Robolectric tests of signing in, signing up, the first run and the boot path, run against the
 * server. Each test builds the activity, fills in fields and clicks. It then checks which activity
 * started next, the dialog title, or what ended up in user2 and on the server. Emails get a unique
 * suffix so accounts from earlier runs do not collide.
 */
package com.jalvarex.app;

import static com.jalvarex.app.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Sign in, sign up, first run and the background services. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Fills in the form but leaves clicking to the caller, so one helper serves both right and
	 * wrong passwords.
	 */
	private LoginActivity login(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.EditTextEmailAddress, email);
		type(login, R.id.EditTextPassword, password);
		return login;
	}

	private SignupActivity signup(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ButtonSignUp);
		// Under Robolectric the sign-up button only records an intent, so the activity is built
		// from it here.
		SignupActivity signup = start(SignupActivity.class, nextStarted());
		type(signup, R.id.EditTextEmailAddress, email);
		type(signup, R.id.EditTextPassword, password);
		click(signup, R.id.ButtonSignUp);
		return signup;
	}

	@Test
	public void signUpOpensMainTabsAndTheAccountSignsIn() {
		// The plus sign in the address and the ampersand, space and hash in the password must
		// survive encoding for the later automatic sign-in to work.
		String email = unique("new+") + "@mail.example";
		signup(email, "p&ss #1");
		assertEquals(".mainTabs", startedClass());
		// A fresh launch with the stored account goes straight to mainTabs without typing.
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(".mainTabs", startedClass());
	}

	@Test
	public void signInOpensMainTabsThenSignsInByItself() throws Exception {
		String email = unique("rider") + "@mail.example";
		// Creates the account directly through the sign-up endpoint, which answers pong.
		assertEquals("pong", get("http://www.transitboard.example/php-bin/appsignup.php?email=" + email + "&password=pw1"));
		click(login(email, "pw1"), R.id.ButtonSignIn);
		assertEquals(".mainTabs", startedClass());

		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(".mainTabs", startedClass());
	}

	@Test
	public void wrongPasswordOrTakenEmailShowTheErrorAndOpenNothing() throws Exception {
		String email = unique("taken") + "@mail.example";
		get("http://www.transitboard.example/php-bin/appsignup.php?email=" + email + "&password=right");
		click(login(email, "wrong"), R.id.ButtonSignIn);
		assertEquals("Connection Error", errorDialog());
		assertNull(nextStarted());

		signup(email, "other");
		assertEquals("Connection Error", errorDialog());
		assertNull(nextStarted());
	}

	@Test
	public void firstRunStoresTheServersUserIdThenStarts() {
		// On a first run, mainTabs hands over to disclaimerActivity, which stores a numeric user
		// id before startApp opens mainTabs.
		Robolectric.buildActivity(mainTabs.class).setup();
		disclaimerActivity disclaimer = start(disclaimerActivity.class, nextStarted());
		assertTrue(user2("user_id").matches("\\d+"));
		disclaimer.startApp(null);
		assertEquals(".mainTabs", startedClass());
	}

	@Test
	public void bootSetsTheAlarmThatRegistersAndStoresTheLocation() throws Exception {
		new BootUpReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		start(RegActivity.class, nextStarted());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// Firing the boot alarm starts RegService and then MyService, in that order.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(RegService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		firstRun(LAT, LON);
		assertEquals(String.valueOf(LAT), user2("lastlat"));
		Robolectric.buildService(RegService.class).create().startCommand(0, 1);
		String regId = GoogleCloudMessaging.getInstance(app()).register(Config.GOOGLE_PROJECT_ID);
		// The server maps the registration id back to the user id that RegService sent with it;
		// the test expects a second register call to give the same id.
		assertEquals(user2("user_id"), get("http://flex.app-server.example/streamline/chat/gcm.php?regId=" + regId));
	}
}
