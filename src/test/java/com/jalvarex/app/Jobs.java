package com.jalvarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the job tests; the stub server (stubs/server.py) must be running. */
final class Jobs {
	/** Near Quay Street: Bridge Road and Abbey Square are within a kilometre, the rest further. */
	static final double LAT = 53.3472, LON = -6.2590;

	static String get(String url) throws Exception {
		return LoginActivity.getStringFromUrl(url.replace(" ", "%20"));
	}

	static String unique(String word) {
		return word + System.nanoTime();
	}

	static void setLocation(double lat, double lon) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	static void noLocation() {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
	}

	/** The first run as the app makes it: the disclaimer stores a user id, MyService the location. */
	static void firstRun(double lat, double lon) {
		setLocation(lat, lon);
		Robolectric.buildActivity(disclaimerActivity.class).setup();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
	}

	static String user2(String column) {
		SQLiteDatabase db = app().openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);
		try (Cursor cursor = db.rawQuery("SELECT " + column + " FROM user2", null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	/** Starts a tab's activity from its intent, as the host does when the tab is shown. */
	static TabGroupActivity tab(String tag) throws Exception {
		mainTabs tabs = Robolectric.buildActivity(mainTabs.class).setup().get();
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (TabGroupActivity) Robolectric.buildActivity(type, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T child(TabGroupActivity group, String id) {
		return (T) group.getLocalActivityManager().getActivity(id);
	}

	/** Whether the group shows that child's window. */
	static boolean shows(TabGroupActivity group, String id) {
		ViewGroup content = (ViewGroup) group.findViewById(android.R.id.content);
		return content.getChildAt(0) == child(group, id).getWindow().getDecorView();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent nextStarted() {
		ShadowLooper.idleMainLooper();
		return shadowOf(app()).getNextStartedActivity();
	}

	static String startedClass() {
		Intent intent = nextStarted();
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The title of the dialog shown since the last call, or null. */
	static String errorDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	static String url(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
