/*
 * Shows a list of upcoming transport services near the user. onCreate tries to seed the shared
 * coordinate fields from the location service and then calls showdata. showdata replaces those
 * coordinates with the last row stored in the Metro database's user2 table and adds the current
 * hour, minute and weekday. It then fetches and parses XML through XMLfunctions and maps each
 * result element to a list row. Tapping a row opens a chat for that service number inside the
 * parent tab group. The options menu opens the add-place or suggest-route screens, or closes this
 * one.
 */
package com.jalvarex.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TransportListActivity extends ListActivity  {
	/**
	 * Shared by the location listener, onCreate and showdata; showdata overwrites them with the
	 * last user2 row when one exists, so a location fix only survives when that table is empty.
	 */
	double currentLatitude; 
	double currentLongitude;
	String provider;
	String lat;
	protected String latitude,longitude; 
	protected boolean gps_enabled,network_enabled;
	TextView txtLat;
	protected LocationListener locationListener;
	protected LocationManager locationManager;
	protected Context context;
	private TextView latitudeField;
	private TextView longitudeField;

	/**
	 * Displays the Menu List
	 */
	@Override
	public boolean onMenuOpened(int featureid, Menu menu){
		// Clearing first keeps the items from being added again each time the menu opens.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.showmaintransportmenu,menu);
		Log.d("test","fgdgd");
		System.out.println("murvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
		// Returning true lets the menu panel open.
		return true;
	}

	/***************Handles Item Selection*********************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The method returns true for every id, including ids that match no case.
		switch(item.getItemId()){
		case R.id.text:
			Intent myIntent = new Intent();
			myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.AddPlaceActivity");
			startActivity(myIntent);
			break;
		case R.id.suggestnewroute:
			Intent myNewIntent = new Intent();
			myNewIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.SuggestRouteActivity");
			startActivity(myNewIntent);
			break;
		// Closes only this activity, not the surrounding tabs.
		case R.id.quittext:
			this.finish();
			break;
		}
		return true;
	}      

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listplaceholder);

		LocationManager mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		Criteria mCriteria = new Criteria();
		// Fine accuracy is only a preference passed to getBestProvider.
		mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		final LocationListener loc_listener = new LocationListener() 
		{


			public void onLocationChanged(Location l) 
			{




				currentLatitude = l.getLatitude();
				currentLongitude = l.getLongitude();


			}

			public void onProviderEnabled(String p) {}

			public void onProviderDisabled(String p) {}

			public void onStatusChanged(String p, int status, 
					Bundle extras) {}




			};
			// Passing false lets getBestProvider pick a provider even if it is currently disabled.
			String provider = mLocationManager.getBestProvider(mCriteria, false);

			// Zero minimum time and distance ask for every update; the listener writes straight
			// into the shared coordinate fields.
			mLocationManager.requestLocationUpdates(provider, 0, 0, loc_listener);
			Location mLocation = mLocationManager.getLastKnownLocation(provider);
			// getLastKnownLocation returns null when the provider has no fix, so the coordinates
			// keep their earlier values, 0.0 on a fresh activity.
			try{
			currentLatitude = mLocation.getLatitude();
			currentLongitude = mLocation.getLongitude();
			}catch (NullPointerException e){
				// no last known location yet
			}
			showdata();
			// Updates stop right after the first list is built, so a later refresh gets no new
			// fixes from this listener.
			mLocationManager.removeUpdates(loc_listener);	
	}

	//Click Refresh Button to call this
	public void refresh(View view){
		showdata();
	}

	/**
	 * Rebuilds the whole list on each call: it starts MyService, reads the stored user, requests
	 * the XML and replaces the adapter.
	 */
	public void showdata(){

		// Rows for the list adapter
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		Calendar c = Calendar.getInstance(); 
		int seconds = c.get(Calendar.SECOND);
		int minutes = c.get(Calendar.MINUTE);
		int hrs = c.get(Calendar.HOUR_OF_DAY);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		startService(new Intent(this,MyService.class));
		String selectQuery = "SELECT  user_id,lastlat,lastlon from user2";

		// Open the database
		SQLiteDatabase DB = openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);

		Cursor cursor = DB.rawQuery(selectQuery,null);
		String user_id = null;

		// The loop runs to the end, so with several user2 rows the last row's id and coordinates
		// win; with no rows, user_id stays null and is sent as the text null.
		if(cursor.moveToFirst()){
			do{
				user_id = cursor.getString(0);
				currentLatitude = cursor.getDouble(1);
				currentLongitude = cursor.getDouble(2);
			}while(cursor.moveToNext());
		}
		cursor.close();
		DB.close();
		
		// Hour and minute are not zero-padded, so 09:05 is sent as time=9:5; dow is Calendar's
		// value, 1 for Sunday through 7 for Saturday.
		String url ="http://transitboard.example/php-bin/location.php?page=showXMLTranportList&showAddNewLocationForm&lat=" + currentLatitude + "&lon=" + currentLongitude + "&time=" + hrs + ":" + minutes + "&dow=" + dow + "&user_id=" + user_id;
		System.out.println("xml url is:" + url);
		String xml = XMLfunctions.getXML(currentLatitude,currentLongitude,url);
		Document doc = XMLfunctions.XMLfromString(xml);
		int numResults = XMLfunctions.numResults(doc);
		//Check if result items are less then equals to zero.
		if(numResults <= 0){
			Toast.makeText(TransportListActivity.this, "Please try again when you have better Internet", Toast.LENGTH_LONG).show();
			// finish only asks the activity to close, so the rest of this method still runs.
			finish();
		}

		NodeList nodes = doc.getElementsByTagName("result");


		// looping through all result nodes <result> 
		for (int i = 0; i < nodes.getLength(); i++) {
			// Each map also keeps id, name and Score, but the adapter below binds only serviceno,
			// destination, time and station.
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nodes.item(i);

			map.put("id", XMLfunctions.getValue(e, "id"));
			// Concatenating with an empty string turns a null value into the text null.
			map.put("name", ""+XMLfunctions.getValue(e, "name"));
			map.put("Score", "Score: "+XMLfunctions.getValue(e, "score"));
			map.put("serviceno", ""+XMLfunctions.getValue(e, "serviceno"));
			map.put("destination",""+XMLfunctions.getValue(e, "destination"));
			// Time and vehicle type share one column, separated by a space.
			map.put("time", XMLfunctions.getValue(e, "time") + " " + XMLfunctions.getValue(e, "vehicle_type"));
			map.put("station", ""+XMLfunctions.getValue(e, "station"));
			mylist.add(map);
		} 

		ListAdapter adapter = new SimpleAdapter(this, mylist , R.layout.transportlist,
				new String[] { "serviceno", "destination","time","station" },
				new int[] { R.id.service_no, R.id.item_destination, R.id.item_timenew, R.id.item_station });
		setListAdapter(adapter);
		final ListView lv = (ListView) findViewById(android.R.id.list);
		// Typing while the list has focus filters its rows.
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list items are the row maps built above, so the cast matches, and the
				// service number becomes the chat room id.
				HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
				// The parent has to be a TabGroupActivity, because the chat is started as a child
				// inside it and stays in the same tab.
				Intent showContent = new Intent(TransportListActivity.this.getParent(),ChatActivity.class);
				showContent.putExtra("roomID", o.get("serviceno"));
				((TabGroupActivity) getParent()).startChildActivity("ChatActivity", showContent);
			}	

			// Fetches the URL content and decodes it as a Drawable; any failure is printed and
			// null is returned.
			private Drawable LoadImageFromWebOperations(String url) 
			{

				try 
				{

					InputStream is = (InputStream) new URL(url).getContent();

					return Drawable.createFromStream(is, "src name");

				} 
				catch (Exception e) 
				{

					System.out.println("Exc=" + e);

					return null;

				}

			}

		});

	}  

	/**
	 * Only logs latitude and longitude at debug level and never touches the shared coordinate
	 * fields.
	 */
	private class mylocationlistener implements LocationListener{
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				Log.d("LOCATION CHANGED", location.getLatitude() + "");
				Log.d("LOCATION CHANGED", location.getLongitude() + "");
			}
		}
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}   

	} 


}
