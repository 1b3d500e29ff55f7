/*
 * Collects a route number, destination and company name, tags them with the last network-provider
 * location and sends them to the server in one GET request. sendPlaceDetailsToServer returns the
 * server reply, or the text null when anything throws, but savePlaceDetails discards that value. A
 * trimmed reply of pong opens mainTabs. Any other reply shows a dialog with the raw reply
 * appended. The two static helpers fetch the reply body and join its lines.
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

public class SuggestRouteActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestroute);
	}

	/**
	 * Button handler; the reply string returned by sendPlaceDetailsToServer is not used.
	 */
	public void savePlaceDetails(View button){
		sendPlaceDetailsToServer();
	}

	public String sendPlaceDetailsToServer(){
		EditText routeNoField = (EditText)findViewById(R.id.EditTextRouteNo);
		String routeNo = routeNoField.getText().toString();

		EditText routeDestField = (EditText)findViewById(R.id.EditTextRouteDest);
		String routeDest = routeDestField.getText().toString();
		
		EditText companyNameField = (EditText)findViewById(R.id.EditTextCompanyName);
		String companyName = companyNameField.getText().toString();

		// Starts as the text null, which is also what the method returns after any exception.
		String str = "null";

		try{
			//Get my GPS coordinate
			LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			// Uses the network provider's cached fix; with no fix this is null, getLatitude
			// throws, and the catch shows the generic error dialog.
			Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			double myLat = currentLocation.getLatitude();
			double myLon = currentLocation.getLongitude();
			String strmyLat = Double.toString(myLat);
			String strmyLon = Double.toString(myLon);


			//Send to server	
			Random myRandom = new Random();
			String myRString = myRandom.toString();

			// Coordinates go in as Double.toString text, so -33.86 is sent as -33.86; the three
			// typed fields are URL-encoded as UTF-8.
			String url = ("http://www.transitboard.example/php-bin/location.php" + "?page=SuggestRoute&lat=" + strmyLat + "&lon=" + strmyLon + "&companyName=" + URLEncoder.encode(companyName, "UTF-8") + "&destination=" + URLEncoder.encode(routeDest, "UTF-8") + "&routeno=" + URLEncoder.encode(routeNo, "UTF-8") + "&rand=".concat(myRString));
			url= url.replace(" ", "%20");
			System.out.println(url);  
			str = getStringFromUrl(url);
			// trim removes surrounding whitespace, so a reply of pong with spaces around it still
			// counts as success, unlike the exact match in SignupActivity.
			if(!((str.trim()).equals("pong"))){
				//cloud hit error
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Connection Error");
				// The raw reply is appended so the user sees what the server sent back.
				alertDialog.setMessage("This place wasn't added because there seems to be an error connecting to the server. Please check the Internet settings on you device and try again" + str);
				alertDialog.show();
			}else{
				//success
				Intent myIntent = new Intent();
				myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.mainTabs");
				startActivity(myIntent);				
			}
		}catch(Exception e){
			e.printStackTrace();
			// Resets the result because str may already hold the server reply when a later step
			// throws.
			str = "null";
			new AlertDialog.Builder(this).setTitle("Connection Error").setMessage("There seems to be an error").show();
		}

		return str;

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
		// A null stream makes the reader constructor throw, which the caller's catch handles;
		// lines are decoded as euc-kr and joined without separators.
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
