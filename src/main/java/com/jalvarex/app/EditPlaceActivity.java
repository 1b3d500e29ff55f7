/*
 * Saves edits to a place. saveChanges reads name and description from the form and placeID from
 * the intent extras, then sends them as a GET to location.php with page updatePlace. On the exact
 * reply pong it opens mainTabs. Any other reply shows a Connection Error dialog with that reply
 * appended, and an exception shows the same dialog without it.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.Random;

/**
 * Edits a place's name and description; its save button runs saveChanges.
 */
public class EditPlaceActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editplacelayout);
	}

	public void saveChanges(View button) {
		//Get Place Name
		EditText PlaceNameField = (EditText)findViewById(R.id.EditTextPlaceName);
		String placeName = PlaceNameField.getText().toString();

		//Get Place Notes
		EditText PlaceDescription = (EditText)findViewById(R.id.EditTextPlaceDescription);
		String placeDescription = PlaceDescription.getText().toString();

		//Bundle
		String placeID = "";
		// Without extras, placeID stays empty and the request goes out with an empty placeID.
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			placeID = extras.getString("placeID");
		}
		
		try{
			Random myRandom = new Random();
			String myRString = myRandom.toString();

			String url = "http://www.transitboard.example/php-bin/location.php" + "?page=updatePlace&placeID=" + placeID + "&placeName=" + URLEncoder.encode(placeName, "UTF-8") + "&placeDescription=" + URLEncoder.encode(placeDescription, "UTF-8") + "&rand=".concat(myRString);
			// URLEncoder already turns spaces in name and description into '+', so this only
			// changes spaces in placeID, e.g. "12 A" becomes "12%20A".
			url= url.replace(" ", "%20");
			System.out.println(url);  
			String str = LoginActivity.getStringFromUrl(url);
			// The reply must be exactly pong, with no surrounding whitespace, to count as success.
			if(!(str.equals("pong"))){
				//cloud hit error
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Connection Error");
				alertDialog.setMessage("There seems to be an error" + str);
				alertDialog.show();
			}else{
				//success
				Intent myIntent = new Intent();
				// Started by class name rather than a class literal, so these strings must match
				// the activity's package and class.
				myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.mainTabs");
				startActivity(myIntent);				
			}
		}catch(Exception e){
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle("Connection Error").setMessage("There seems to be an error").show();
		}

	}
}
