/*
 * Robolectric tests of the main tabs, the next-departures list, the chat, both stop lists and the
 * tab group's back step. setUp runs firstRun, so each test has a user id and a stored location at
 * LAT, LON. Tabs are opened through Jobs.tab and their first child is read with Jobs.child. List
 * rows are read from the views the adapter builds.
 */
package com.jalvarex.app;

import static com.jalvarex.app.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Main tabs, next departures, chat, nearest stops and all stops. */
@RunWith(RobolectricTestRunner.class)
public class TransitTest {

	@Before
	public void setUp() {
		firstRun(LAT, LON);
	}

	/**
	 * Builds the row view from the adapter, as the list would, and returns the text of one of its
	 * views.
	 */
	private static String row(ListActivity list, int position, int id) {
		View row = list.getListAdapter().getView(position, null, list.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> stopNames(String tag) throws Exception {
		StopsListActivity stops = child(tab(tag), "StopsListActivity");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < stops.getListAdapter().getCount(); i++) names.add(row(stops, i, R.id.item_title));
		return names;
	}

	@Test
	public void mainTabsHoldTheFourTabsAndStartTheLocationService() {
		mainTabs tabs = Robolectric.buildActivity(mainTabs.class).setup().get();
		// With a user already stored, mainTabs starts MyService and starts no disclaimer activity.
		assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertNull(nextStarted());
		String[][] tabsAndLabels = { { "NewTransport", "Next" }, { "NearestStops", "Nearest" }, { "AllStops", "All Stops" }, { "Live", "Wall" } };
		for (String[] tab : tabsAndLabels)
			assertEquals(tab[1], shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tab[0])).getIndicatorLabel());
		assertEquals("nearest", shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("NearestStops")).getContentAsIntent().getStringExtra("listType"));
		assertEquals("alpha", shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("AllStops")).getContentAsIntent().getStringExtra("listType"));
	}

	/** Runs in a time zone where it is now 15:xx, so that a 12-hour clock would ask for 03:xx. */
	@Test
	public void nextListsTheComingDeparturesNearTheStoredLocation() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Picks a whole-hour offset in -12..+11 that makes local time 15:xx. At 09 UTC,
		// floorMod(15-9+12, 24)-12 = 6, giving UTC+6; at 20 UTC it gives 7-12 = -5.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(15 - OffsetDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12)));
		try {
			String now = new SimpleDateFormat("HH:mm").format(new Date());
			TransportListActivity list = child(tab("NewTransport"), "TransportListActivity");
			assertTrue(list.getListAdapter().getCount() > 0);
			String time = row(list, 0, R.id.item_timenew);
			// Zero-padded HH:mm strings sort like times, so a departure at "15:40" compares at or
			// above "15:32".
			assertTrue(time + " is not after " + now, time.substring(0, 5).compareTo(now) >= 0);
			assertTrue(Arrays.asList("Quay Street", "Bridge Road", "Abbey Square").toString().contains(
					((Map<?, ?>) list.getListAdapter().getItem(0)).get("name").toString()));
		} finally {
			// Restores the default zone so later tests run in it.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void tappingADepartureOpensItsChatRoomWhereAMessageIsSent() throws Exception {
		TabGroupActivity group = tab("NewTransport");
		TransportListActivity list = child(group, "TransportListActivity");
		String service = row(list, 0, R.id.service_no);
		ListView listView = list.getListView();
		// Taps the first row by position; no row view is passed.
		listView.performItemClick(null, 0, 0);
		ChatActivity chat = child(group, "ChatActivity");
		// The chat opens as a second child of the same tab group, on the room named by the service
		// number.
		assertTrue(url(chat).endsWith("chat.php?roomID=" + service));

		String message = unique("see you on the ");
		type(chat, R.id.EditTextMessage, message);
		click(chat, R.id.sendButton);
		assertEquals("", ((TextView) chat.findViewById(R.id.EditTextMessage)).getText().toString());
		// The room page lists each message as the sender's user id, a colon and the text.
		assertTrue(get("http://flex.app-server.example/streamline/chat/chat.php?roomID=" + service).contains(user2("user_id") + ": " + message));
	}

	@Test
	public void nearestListsTheClosestStopFirst() throws Exception {
		// Ordered by distance from LAT, LON, nearest first.
		assertEquals(Arrays.asList("Quay Street", "Bridge Road", "Abbey Square", "Harbour Terminal", "University Gate"), stopNames("NearestStops"));
	}

	@Test
	public void allStopsListsThemByName() throws Exception {
		assertEquals(Arrays.asList("Abbey Square", "Bridge Road", "Harbour Terminal", "Quay Street", "University Gate"), stopNames("AllStops"));
	}

	@Test
	public void noDeparturesGiveTheTryAgainToast() throws Exception {
		// Moves the stored location to 0, 0, where the server finds no departures.
		firstRun(0, 0);
		tab("NewTransport");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please try again"));
	}

	@Test
	public void anEmptyChatMessageGivesTheErrorDialog() throws Exception {
		// Started on its own with room 46A and an empty message field.
		ChatActivity chat = start(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("roomID", "46A"));
		click(chat, R.id.sendButton);
		assertEquals("Connection Error", errorDialog());
	}

	@Test
	public void finishingTheSecondChildShowsTheFirstAgain() throws Exception {
		TabGroupActivity group = tab("Live");
		click(child(group, "NewsWallActivity"), R.id.ButtonAddComment);
		assertTrue(shows(group, "CommentFormActivity"));
		// Finishing the second child removes it and shows the first again; with a child left, the
		// group does not finish.
		group.finishFromChild(child(group, "CommentFormActivity"));
		assertNull(child(group, "CommentFormActivity"));
		assertTrue(shows(group, "NewsWallActivity"));
		assertFalse(group.isFinishing());
	}
}
