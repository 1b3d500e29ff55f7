/*
 * Lists stops from the server. showdata starts MyService and reads the location stored in user2.
 * It then asks location.php for the stop list of the intent's listType at that point, parses the
 * XML results and shows each name in the list. refresh repeats it.
 */
package com.jalvarex.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the server's stops: nearest first (listType nearest) or by name (listType alpha).
 */
public class StopsListActivity extends ListActivity {
	/**
	 * Kept across refreshes, so when user2 has no row the previous point is sent, or 0.0 the first
	 * time.
	 */
	double currentLatitude;
	double currentLongitude;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stopslistplaceholder);
		showdata();
	}

	//Click Refresh Button to call this
	public void refresh(View view) {
		showdata();
	}

	public void showdata() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		String listType = getIntent().getStringExtra("listType");
		// MyService's onStartCommand runs on the main thread after showdata returns. So the read
		// below sees the location stored by an earlier run, and this start updates it for the next
		// refresh.
		startService(new Intent(this, MyService.class));

		// The last location stored in user2
		SQLiteDatabase DB = openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);
		Cursor cursor = DB.rawQuery("SELECT  lastlat,lastlon from user2", null);
		if (cursor.moveToFirst()) {
			do {
				currentLatitude = cursor.getDouble(0);
				currentLongitude = cursor.getDouble(1);
			} while (cursor.moveToNext());
		}

		// For listType nearest at 53.3472, -6.2590 this ends
		// "&listType=nearest&lat=53.3472&lon=-6.259", since a double's string form drops the
		// trailing zero.
		String url = "http://transitboard.example/php-bin/location.php?page=showXMLStopsList&listType=" + listType + "&lat=" + currentLatitude + "&lon=" + currentLongitude;
		Document doc = XMLfunctions.XMLfromString(XMLfunctions.getXML(currentLatitude, currentLongitude, url));
		// Only warns; with no results the loop adds nothing and an empty list is shown.
		if (XMLfunctions.numResults(doc) <= 0) {
			Toast.makeText(StopsListActivity.this, "Please try again when you have better Internet", Toast.LENGTH_LONG).show();
		}

		NodeList nodes = doc.getElementsByTagName("result");
		for (int i = 0; i < nodes.getLength(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nodes.item(i);
			// The id is kept in each row's map, but only name is bound to a view below.
			map.put("id", XMLfunctions.getValue(e, "id"));
			map.put("name", XMLfunctions.getValue(e, "name"));
			mylist.add(map);
		}

		ListAdapter adapter = new SimpleAdapter(this, mylist, R.layout.stopsxmlist,
				new String[] { "name" }, new int[] { R.id.item_title });
		setListAdapter(adapter);
	}
}
