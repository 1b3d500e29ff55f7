/*
 * Reads the user id from user2 and registers the device with GoogleCloudMessaging under
 * Config.GOOGLE_PROJECT_ID. It then sends the encoded registration id with the user id to
 * Config.APP_SERVER_URL and prints the reply. Any failure along the way is printed, and the
 * service still stops.
 */
package com.jalvarex.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.net.URLEncoder;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers for push messages and shares the registration id and the user id with the chat server.
 */
public class RegService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String user_id = null;
		SQLiteDatabase DB = openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);
		try {
			Cursor cursor = DB.rawQuery("SELECT  user_id from user2", null);
			if (cursor.moveToFirst()) {
				do {
					// The last row's user_id wins; with no rows, null goes into the URL as the
					// text null.
					user_id = cursor.getString(0);
				} while (cursor.moveToNext());
			}

			String regId = GoogleCloudMessaging.getInstance(this).register(Config.GOOGLE_PROJECT_ID);
			String url = Config.APP_SERVER_URL + "&regId=" + URLEncoder.encode(regId, "UTF-8") + "&user_id=" + user_id;
			System.out.println("registration shared: " + LoginActivity.getStringFromUrl(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf();
		return START_NOT_STICKY;
	}
}
