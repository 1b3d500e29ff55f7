/*
 * Posts a comment about a place to the location server as an HTTP GET and then shows that place's
 * news wall. savePlaceComment is the click handler; sendCommentToServer gathers the comment text,
 * the placeID extra, the user_id stored in the local "Metro" database and the last known network
 * location. It fetches the reply through getStringFromUrl and getInputStreamFromUrl. A trimmed
 * reply of "pong" opens NewsWallActivity inside the parent tab group. Any other reply, or any
 * exception, produces error messages.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommentFormActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placecommentform);
    }
	public void savePlaceComment(View button) 
	{
		sendCommentToServer();
	}
	/**
	 * Returns the response body, or the text "null" if anything inside the try block throws.
	 */
	public String sendCommentToServer()
	{
		String placeID = "";
		EditText placeDescriptionField = (EditText) findViewById(R.id.EditTextPlaceComment);
		String placeDescription = placeDescriptionField.getText().toString();
		
		Bundle extras = getIntent().getExtras(); 
		// placeID stays "" when there are no extras; if extras exist without that key, getString
		// yields null and the URL carries "null".
		if(extras !=null)
		{
			placeID = extras.getString("placeID");
		}
		
		String strmyLat;
		String strmyLon;
		String myRString;
		String urlString;
		String stringFromUrl;
		
		//code to retrieve data from user table in sqlite

		String selectQuery = "SELECT  user_id from user2";

		String user_id = null;
		// The database query runs before the try block, so a failure here reaches the caller and
		// does not produce the error dialog.
		SQLiteDatabase DB = this.openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);

		Cursor cursor = DB.rawQuery(selectQuery, null);

		// looping through all rows, the last user_id is kept
		if (cursor.moveToFirst()) 
		{
			do 
			{
				 user_id = cursor.getString(0);

			} while (cursor.moveToNext());
		}
		// If the table has no rows, user_id stays null and string concatenation sends
		// user_id=null.
		cursor.close();
		DB.close();
	
		try
			{
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// A missing network fix returns null, and the exception it causes is handled by
				// the catch below.
				Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				double myLat = currentLocation.getLatitude();
				double myLon = currentLocation.getLongitude();
				strmyLat = Double.toString(myLat);
				strmyLon = Double.toString(myLon); 
				
				Random myRandom  = new Random();
				myRString = myRandom.toString();
				// Only the comment is URL-encoded. placeID is inserted raw, twice, as place and
				// placeID.
				urlString = "http://www.app-server.example/php-bin/location.php?page=AddComment&lat=" + strmyLat + "&lon=" + strmyLon + "&place=" + placeID + "&comment=" + URLEncoder.encode(placeDescription, "UTF-8") +"&placeID="+ placeID +"&rand=".concat(myRString) + "&user_id="+ user_id;
				// This only reaches the unencoded parts, such as placeID or user_id, because
				// encoded text already has no spaces.
				urlString = urlString.replace(" ", "%20");
				
				System.out.println(urlString);
				stringFromUrl = getStringFromUrl(urlString);
				
				// Unlike the exact match used elsewhere, trim lets a reply such as "pong\n " or "
				// pong" count as success.
				if (stringFromUrl.trim().equals("pong"))
				{
					
					// This assumes the activity is hosted by a TabGroupActivity; any other parent
					// causes a ClassCastException, which the catch turns into the generic dialog.
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					Intent newIntent = new Intent(getParent(), NewsWallActivity.class);
					newIntent.putExtra("placeID", placeID);
					// The child is registered under the id "ShowPlaceActivity" but shows
					// NewsWallActivity, which receives the same placeID.
					parentActivity.startChildActivity("ShowPlaceActivity", newIntent);		
					 
				}
				else
				{
					// The toast and the dialog both appear for a non-"pong" reply.
					Toast.makeText(CommentFormActivity.this, "Please try again when you have a better Internet connection", Toast.LENGTH_LONG).show();	

					AlertDialog alertDialog;

					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle("Connection Error");
					alertDialog.setMessage("This place wasn't added because there seems to be an error connecting to the server. Please check the Internet settings on you device and try again");
					alertDialog.show();
					
					
 
				}
				
			}	
			catch (Exception e) {
		e.printStackTrace();
		stringFromUrl = "null";
		new AlertDialog.Builder(this).setTitle("Connection Error").setMessage("There seems to be an error").show();
	}
	
	return stringFromUrl;
	
	
	}
	
	/**
	 * Returns null on any request failure, after printing the exception.
	 */
	public static InputStream getInputStreamFromUrl ( String url )
	{
		//Here we make a HTTP Request to url and get an InputStream as the Response
		InputStream contentStream = null;
		try{
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpResponse response = httpclient.execute(new HttpGet(url));
		    contentStream = response.getEntity().getContent();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return contentStream;
	}
	
	public static String getStringFromUrl( String url ) throws UnsupportedEncodingException
	{
		// A null stream makes this constructor throw NullPointerException, which is not caught
		// here; lines are joined without separators.
		BufferedReader br = new BufferedReader(new InputStreamReader(getInputStreamFromUrl(url), "euc-kr"));
		StringBuffer sb=new StringBuffer();
		try {
			for(String s = br.readLine();s!=null;s = br.readLine())
			{	
		
				sb.append(s);
			}
			br.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return sb.toString();
	}
}
