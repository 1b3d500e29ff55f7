/*
 * Writes the network provider's last known position into lastlat and lastlon of every user2 row in
 * the Metro database, as text from Double.toString, then stops itself. With no known location
 * nothing is written, and a missing user2 table is only logged.
 */
package com.jalvarex.app;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

/**
 * Stores the last known location as lastlat/lastlon of user2, then stops.
 */
public class MyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			SQLiteDatabase DB = openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);
			ContentValues werte = new ContentValues();
			werte.put("lastlat", Double.toString(location.getLatitude()));
			werte.put("lastlon", Double.toString(location.getLongitude()));
			try {
				// A null where clause updates all rows of user2.
				DB.update("user2", werte, null, null);
			} catch (SQLiteException se) {
				// first run: user2 is made by disclaimerActivity
				Log.e(getClass().getSimpleName(), "No user table yet");
			}
		}
		stopSelf();
		// Not restarted by the system if killed, since each start does its work once and stops.
		return START_NOT_STICKY;
	}
}
