/*
 * Shows the disclaimer and, on creation, registers the device. It asks the server for a user id
 * and stores it with activation 'done' in the Metro database's user2 table, creating the table if
 * needed. mainTabs opens this screen when that table does not exist, and TransportListActivity
 * reads user_id and coordinates from it. startApp then opens mainTabs.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class disclaimerActivity extends Activity {

	@Override
	public boolean onMenuOpened(int featureid, Menu menu){
		// Returns true without inflating any menu items.
		System.out.println("Chinese Chicken");
		
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		
		String user_id = null;
		try{

			//Get a user id from the server	
			Random myRandom = new Random();
			// rand carries the Random object's default toString text.
			String myRString = myRandom.toString();

			String url = ("http://www.transitboard.example/php-bin/ni_metro_r.php" + "?jcode=".concat(myRString));
			url= url.replace(" ", "%20");
			System.out.println(url);  
			// A failed request leaves a null stream, the reader throws, and user_id stays null; a
			// reply with no lines gives an empty string, which is not null and is therefore
			// stored.
			user_id = getStringFromUrl(url);
		}catch(Exception e){
			e.printStackTrace();
		}
		// no user id from the server: nothing is stored, so the next start asks again
		if (user_id == null)
			return;
		String DB_NAME = "Metro";
		// The insert fills only user_id and activation, leaving username, lastlat and lastlon
		// NULL. The id is bound as an argument, so quotes in the reply cannot break the statement.
		// Each run adds a new row, and TransportListActivity uses the last one.
		String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS user2 (user_id VARCHAR,username VARCHAR,activation VARCHAR,lastlat VARCHAR, lastlon VARCHAR );";

		// Create a database to use
		SQLiteDatabase DB = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// Create the user table if it is missing
		DB.execSQL(CREATE_USER_TABLE );
		// Store the activation and the user id from the server
		DB.execSQL("insert into user2 (activation,user_id) values ('done',?);", new Object[] { String.valueOf(user_id) });
		DB.close();
	}

	/**
	 * Opens mainTabs by class name; this activity is not finished, so it stays on the back stack.
	 */
	public void startApp(View view){
		Intent myIntent = new Intent();
		myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.mainTabs");
		startActivity(myIntent);
	}
	
	/**
	 * Returns the response body stream, or null if the request throws.
	 */
	public static InputStream getInputStreamFromUrl(String url) {
		InputStream content = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			content = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	public static String getStringFromUrl(String url) throws UnsupportedEncodingException {
		// A null stream makes the reader constructor throw, which onCreate's catch absorbs; lines
		// are decoded as euc-kr and joined without separators.
		BufferedReader br = new BufferedReader(new InputStreamReader(getInputStreamFromUrl(url), "euc-kr"));
		String line;
		StringBuffer sb = new StringBuffer();
		try {
			while ((line = br.readLine()) != null)
				sb.append(line);
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	
}
