/*
 * Robolectric tests of NewsActivity and PlacesActivity. Each checks the URL the WebView last
 * loaded after start, after a menu choice, or after a question fed in through the speak button,
 * and checks what text-to-speech said. setUp fixes the location and stores an account in
 * user_settings of the JalvarexApp database. It also adds a uniquely named place whose description
 * the voice answers later speak.
 */
package com.jalvarex.app;

import static com.jalvarex.app.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Live questions, a voice question and "Where is Fred?". */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	private static final String EMAIL = "asker@mail.example";
	private String place;

	@Before
	public void setUp() throws Exception {
		setLocation(LAT, LON);
		// The email in the expected URLs comes from this row.
		app().openOrCreateDatabase("JalvarexApp", Context.MODE_PRIVATE, null)
				.execSQL("CREATE TABLE user_settings (email VARCHAR, password VARCHAR)");
		app().openOrCreateDatabase("JalvarexApp", Context.MODE_PRIVATE, null)
				.execSQL("INSERT INTO user_settings VALUES (?, ?)", new Object[] { EMAIL, "pw" });
		// Unique per run, so the question matches only this place.
		place = unique("Kiosk");
		get("http://www.app-server.example/php-bin/location.php?page=AddPlace&place=" + place + "&description=By the north gate&lat=1&lon=2&herenow=false");
	}

	/** Presses the speak button, then hands back what the recogniser heard. */
	private static void ask(Activity activity, String heard) {
		// The speak button asks for speech recognition with a result request; the test checks that
		// request and answers it as the recogniser would, with one result.
		click(activity, R.id.imageButton1);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard)));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
	}

	private static String spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void liveShowsUnansweredQuestionsAndMyResponsesThenStopsListening() {
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		NewsActivity news = controller.get();
		assertEquals("http://app.example/php-bin/live.php?page=ShowUnanswered", url(news));
		shadowOf(news).clickMenuItem(R.id.myresponsestext);
		// The email is URL-encoded, so @ becomes %40.
		assertEquals("http://app.example/php-bin/live.php?page=showMyResponses&email=asker%40mail.example", url(news));
		controller.destroy();
		// Destroying the activity must remove every location listener it registered.
		assertTrue(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getRequestLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aVoiceQuestionLoadsTheVoicePageAndSpeaksTheAnswer() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ask(news, "where is " + place);
		// Spaces in the question are sent as %20, and the place's description comes back as the
		// spoken answer.
		assertEquals("http://app.example/php-bin/voice.php?q=where%20is%20" + place + "&email=asker%40mail.example", url(news));
		assertEquals("By the north gate", spoken());
	}

	@Test
	public void fredAnswersACallAndShowsHelp() {
		// recreate checks that the activity still works after being rebuilt, as on rotation.
		PlacesActivity fred = Robolectric.buildActivity(PlacesActivity.class).setup().recreate().get();
		ask(fred, "is Fred at the " + place);
		assertEquals("http://voiceapp.example/php-bin/voice.php?q=is%20Fred%20at%20the%20" + place + "&email=asker%40mail.example", url(fred));
		assertEquals("By the north gate", spoken());
		shadowOf(fred).clickMenuItem(R.id.helptext);
		assertTrue(url(fred).startsWith("http://voiceapp.example/php-bin/appHelp.php?rand="));
	}

	@Test
	public void helpAndWhereAmIWorkWithNoKnownLocation() {
		noLocation();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		shadowOf(news).clickMenuItem(R.id.helptext);
		assertTrue(url(news).startsWith("http://app.example/php-bin/appHelp.php?rand="));
		PlacesActivity fred = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		shadowOf(fred).clickMenuItem(R.id.helptext);
		assertTrue(url(fred).startsWith("http://voiceapp.example/php-bin/appHelp.php?rand="));
		ask(fred, "where am I");
		// With no known location, the point sent is 0.0, 0.0.
		assertEquals("http://voiceapp.example/php-bin/location.php?lat=0.0&lon=0.0", url(fred));
	}

	@Test
	public void theLatestVersionOpensTheApkAndWhereAmIReloadsTheLivePage() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ask(news, "get the latest version");
		Intent view = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Asking for the latest version opens the app's APK with ACTION_VIEW rather than loading
		// it in the WebView.
		assertEquals("http://app.example/app.apk", view.getDataString());

		ask(news, "what time is it");
		// The time question gets a spoken reply that mentions the live wall.
		assertTrue(spoken().contains("live wall"));
		ask(news, "where am I");
		// In NewsActivity, "where am I" reloads the unanswered-questions page instead of a
		// location page.
		assertEquals("http://app.example/php-bin/live.php?page=ShowUnanswered", url(news));
	}
}
