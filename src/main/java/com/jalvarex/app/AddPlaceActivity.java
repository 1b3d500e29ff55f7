/*
 * Sends a new place to the location server as an HTTP GET, using the form's name, description and
 * checkbox plus the device's last known network location. savePlaceDetails is the click handler
 * and calls sendPlaceDetailsToServer, which builds the URL and reads the whole reply through
 * getStringFromUrl and getInputStreamFromUrl. A reply of exactly "pong" opens mainTabs. Any other
 * reply, or any exception, shows an error dialog.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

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

public class AddPlaceActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addplace);
    }
	/**
	 * The View parameter matches the signature Android requires for an android:onClick handler;
	 * the returned response is discarded.
	 */
	public void savePlaceDetails(View button) 
	{
		sendPlaceDetailsToServer();
	}
	/**
	 * Returns the raw response body, or the text "null" when any step throws.
	 */
	public String sendPlaceDetailsToServer()
	{
		EditText placeNameField = (EditText) findViewById(R.id.EditTextPlaceName);
		String placeName = placeNameField.getText().toString();
		EditText placeDescriptionField = (EditText) findViewById(R.id.EditTextPlaceDescription);
		String placeDescription = placeDescriptionField.getText().toString();
		
		CheckBox herenowCB = (CheckBox) findViewById(R.id.CheckBoxResponse);
		boolean herenow = herenowCB.isChecked();
		
		String strmyLat;
		String strmyLon;
		String myRString;
		String urlString;
		String stringFromUrl;
		try
			{
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// This returns null when the network provider has no cached fix; the dereference
				// below then throws, and the catch block shows the generic error dialog.
				Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				double myLat = currentLocation.getLatitude();
				double myLon = currentLocation.getLongitude();
				strmyLat = Double.toString(myLat);
				strmyLon = Double.toString(myLon); 
				
				Random myRandom  = new Random();
				// Random does not override toString, so this is the object's default
				// class-name-and-hash text, sent as the rand parameter.
				myRString = myRandom.toString();
				// URLEncoder turns spaces into '+', so a name of "Old Town" is sent as
				// place=Old+Town; herenow is appended as "true" or "false".
				urlString = "http://www.app-server.example/php-bin/location.php?page=AddPlace&lat=" + strmyLat + "&lon=" + strmyLon + "&place=" + URLEncoder.encode(placeName, "UTF-8") + "&description=" + URLEncoder.encode(placeDescription, "UTF-8") +"&herenow="+herenow +"&rand=".concat(myRString);
				urlString = urlString.replace(" ", "%20");
				
				System.out.println(urlString);
				stringFromUrl = getStringFromUrl(urlString);
				
				// The comparison is exact, so any whitespace around "pong" in the body counts as a
				// failure.
				if (stringFromUrl.equals("pong"))
				{
					 Intent myIntent = new Intent();
					 myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.mainTabs");
					 startActivity(myIntent);
					 
				}
				else
				{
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
	 * Returns null when the request fails, because the exception is only printed.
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
		// A null stream makes the reader constructor throw NullPointerException, which escapes to
		// the caller's catch. The body is decoded as EUC-KR.
		BufferedReader br = new BufferedReader(new InputStreamReader(getInputStreamFromUrl(url), "euc-kr"));
		StringBuffer sb=new StringBuffer();
		try {
			// readLine drops line terminators, so a body whose two lines are "po" and "ng" is
			// returned as "pong".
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
