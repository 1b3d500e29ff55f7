/*
 * Robolectric tests for the wall in the "Live" tab group. Each test starts from a first run at
 * LAT/LON and picks up the group and its NewsWallActivity child. It then clicks and types through
 * forms and checks which child the group shows, which activity is started, or what the server's
 * place-5 page returns. The helpers suggestRoute and addPlace only fill and submit their forms, so
 * each caller makes its own assertions.
 */
package com.jalvarex.app;

import static com.jalvarex.app.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wall, a comment, a suggested route, the Facebook page, editing a place and adding a place. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
	/**
	 * The page the wall is expected to load. The comment and edit tests read it back with get() to
	 * see what was saved.
	 */
	private static final String PLACE_5 = "http://app.example/php-bin/location.php?page=showPlaceInfo&placeID=5";

	private TabGroupActivity group;
	private NewsWallActivity wall;

	/**
	 * Each test gets the group and wall fields afresh here. Tests that navigate away must fetch
	 * them again before using the wall.
	 */
	@Before
	public void setUp() throws Exception {
		firstRun(LAT, LON);
		group = tab("Live");
		wall = child(group, "NewsWallActivity");
	}

	/** The destination's '#' cuts the route number off a query that is not encoded. */
	private SuggestRouteActivity suggestRoute(String routeNo) {
		click(wall, R.id.ButtonSuggestRoute);
		SuggestRouteActivity form = child(group, "SuggestRouteActivity");
		type(form, R.id.EditTextRouteNo, routeNo);
		type(form, R.id.EditTextRouteDest, "Harbour Terminal #2");
		type(form, R.id.EditTextCompanyName, "City Trams");
		click(form, R.id.ButtonSavePlace);
		return form;
	}

	private AddPlaceActivity addPlace(String name, String description) {
		// The add-place form is reached from a menu item of a separately built NewsActivity, not
		// from the wall's group.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		shadowOf(news).clickMenuItem(R.id.text);
		// The form is built from the activity the menu click started, not taken as a child of the
		// group.
		AddPlaceActivity form = start(AddPlaceActivity.class, nextStarted());
		type(form, R.id.EditTextPlaceName, name);
		type(form, R.id.EditTextPlaceDescription, description);
		click(form, R.id.CheckBoxResponse);
		click(form, R.id.ButtonSavePlace);
		return form;
	}

	@Test
	public void theWallShowsPlaceFiveAndRefreshes() {
		assertTrue(shows(group, "NewsWallActivity"));
		assertEquals(PLACE_5, url(wall));
		((WebView) wall.findViewById(R.id.webview)).loadUrl("about:blank");
		click(wall, R.id.ButtonRefresh);
		assertEquals(PLACE_5, url(wall));
	}

	@Test
	public void aCommentIsSentWithTheUserIdAndTheWallShowsAgain() throws Exception {
		click(wall, R.id.ButtonAddComment);
		CommentFormActivity form = child(group, "CommentFormActivity");
		String comment = unique("Tram 7 was on time");
		type(form, R.id.EditTextPlaceComment, comment);
		click(form, R.id.ButtonSavePlaceComment);
		assertTrue(shows(group, "ShowPlaceActivity"));
		// The child registered as "ShowPlaceActivity" must be the wall itself, which shows the
		// form returned there after saving.
		assertTrue(child(group, "ShowPlaceActivity") instanceof NewsWallActivity);
		// The stored comment must carry the user id given by user2 in the form "text (user id)".
		assertTrue(get(PLACE_5).contains(comment + " (user " + user2("user_id") + ")"));
	}

	@Test
	public void aSuggestedRouteOpensMainTabs() {
		suggestRoute("7X");
		assertEquals(".mainTabs", startedClass());
	}

	@Test
	public void facebookOpensThePageInTheTab() {
		click(wall, R.id.ButtonFacebook);
		assertTrue(shows(group, "ActivityWebBrowser"));
		assertEquals("http://www.facebook.com/ExamplePage", url(child(group, "ActivityWebBrowser")));
	}

	@Test
	public void editingPlaceFiveRenamesIt() throws Exception {
		shadowOf(wall).clickMenuItem(R.id.editplace);
		EditPlaceActivity form = start(EditPlaceActivity.class, nextStarted());
		String name = unique("Riders Wall ");
		type(form, R.id.EditTextPlaceName, name);
		type(form, R.id.EditTextPlaceDescription, "Comments from riders");
		click(form, R.id.ButtonSavePlace);
		assertEquals(".mainTabs", startedClass());
		assertTrue(get(PLACE_5).contains(name));
	}

	@Test
	public void anAddedPlaceIsStoredAndOpensMainTabs() throws Exception {
		String name = unique("Kiosk");
		addPlace(name, "Open till midnight");
		assertEquals(".mainTabs", startedClass());
		// The description typed in the form is expected back from the voice endpoint when asked
		// "where is" plus the new name.
		assertEquals("Open till midnight", get("http://www.app.example/php-bin/voice.php?output=tts&q=where is " + name));
	}

	@Test
	public void anEmptyCommentRouteNumberOrPlaceNameGetsTheErrorAndOpensNothing() throws Exception {
		click(wall, R.id.ButtonAddComment);
		click(child(group, "CommentFormActivity"), R.id.ButtonSavePlaceComment);
		assertEquals("Connection Error", errorDialog());
		assertTrue(shows(group, "CommentFormActivity"));

		// The comment form is still on show, so the tab and its wall are taken again before the
		// route check.
		group = tab("Live");
		wall = child(group, "NewsWallActivity");
		suggestRoute("");
		assertEquals("Connection Error", errorDialog());
		// A null next activity means the failed submit started nothing.
		assertNull(nextStarted());

		addPlace("", "no name");
		assertEquals("Connection Error", errorDialog());
		assertNull(nextStarted());
	}

	@Test
	public void withNoKnownLocationACommentRouteOrPlaceGetsTheError() throws Exception {
		noLocation();
		click(wall, R.id.ButtonAddComment);
		CommentFormActivity form = child(group, "CommentFormActivity");
		type(form, R.id.EditTextPlaceComment, "The lift is out of order");
		click(form, R.id.ButtonSavePlaceComment);
		assertEquals("Connection Error", errorDialog());

		group = tab("Live");
		wall = child(group, "NewsWallActivity");
		suggestRoute("7X");
		assertEquals("Connection Error", errorDialog());

		// The name here is valid, so only the missing location can cause the error.
		addPlace(unique("Kiosk"), "Open till midnight");
		assertEquals("Connection Error", errorDialog());
		assertNull(nextStarted());
	}
}
