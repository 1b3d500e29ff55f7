package com.jalvarex.app;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.widget.TabHost;

public class mainTabs extends TabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String DB_NAME = "Metro";
		String selectQuery = "SELECT  user_id FROM user2";
		SQLiteDatabase database = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);



		try{
			Cursor cursor = database.rawQuery(selectQuery , null);

			String user_id;
			if(cursor.moveToFirst()){
				do{
					user_id = cursor.getString(0);
				}while(cursor.moveToNext());
			}
			cursor.close();

		}catch(SQLiteException sqlex){
			// first run: the user table does not exist yet, so show the disclaimer
			if(sqlex.getMessage().contains("no such table")){
				Intent myIntent = new Intent();
				myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.disclaimerActivity");
				startActivity(myIntent);

			}
		}
		database.close();

		//start service
		startService(new Intent(this,MyService.class));

		//build main screens
		TabHost tabHost = getTabHost();

		tabHost.addTab(tabHost.newTabSpec("NewTransport")                             // Create a new TabSpec using tab host
                .setIndicator("Next") // set the tab label
                .setContent(new Intent(this, TabGroupActivityTransport.class)   // set the Intent as content
               .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));


		tabHost.addTab(tabHost.newTabSpec("NearestStops")                             // Create a new TabSpec using tab host
				.setIndicator("Nearest") // set the tab label
				.setContent(new Intent(this, TabGroupActivityStops.class)    // set the Intent as content
						.putExtra("listType", "nearest")
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabHost.addTab(tabHost.newTabSpec("AllStops")                             // Create a new TabSpec using tab host
				.setIndicator("All Stops") // set the tab label
				.setContent(new Intent(this, TabGroupActivityStops.class)    // set the Intent as content
						.putExtra("listType", "alpha")
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))); // add more tabs to tab host


		tabHost.addTab(tabHost.newTabSpec("Live")                             // Create a new TabSpec using tab host
				.setIndicator("Wall") // set the tab label
				.setContent(new Intent(this, TabGroupActivityNewsWall.class)    // set the Intent as content
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))); // add more tabs to tab host


	}




}
