/*
 * Runs a voice-driven screen in which a button launches the platform speech recognizer, and the
 * returned matches fill a list whose top entry decides what happens next. That entry either opens
 * a download, starts another app, loads a location page, or is sent with a stored email to a
 * remote server. For a server query, the server's page shows in the embedded WebView while
 * checkStatus fetches a text reply for the same phrase and speaks it through the TextToSpeech
 * engine created in onCreate. The email comes from a local SQLite table read by Email(). The
 * options menu loads further server pages or opens another activity.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the click listener for its single button and as the TextToSpeech init listener; onInit
 * reads mTts, which onCreate assigns from the same constructor call that registers this activity
 * as listener.
 */
public class PlacesActivity extends Activity implements View.OnClickListener, TextToSpeech.OnInitListener {
	private ListView mList;
	private WebView mWebView;
	private TextToSpeech mTts;
	/**
	 * Matched in onActivityResult so that only this activity's recognition request fills the match
	 * list.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private static final Random RANDOM = new Random();
	private static final String[] PROCESSINGMESSAGES = {
		"Hang on a sec while I process your request",
		"Let me think about this one",
		"Thanks, I'm just looking now"
	};
	/**
	 * Database file and table read by Email(); the table holds email and password columns, both
	 * created as VARCHAR.
	 */
	private final String DB_NAME = "JalvarexApp";
	private final String TABLE_NAME = "user_settings";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the whole UI in code, stacked vertically: title bar, hidden icon, call button,
		// match list and WebView.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		 // Setup layout
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		TextView tv = new TextView(this);
		tv.setBackgroundColor(Color.MAGENTA);
		tv.setTextColor(Color.BLACK);
		tv.setTypeface(null, Typeface.BOLD);		
		tv.setText("Where is Fred?");
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);		
		linearLayout.addView(tv);
		
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.ic_launcher);
		iv.setVisibility(ImageView.GONE);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(iv,lp1);
		
		Button btn = new Button(this);
		btn.setText("Call Fred!");
		// The button takes the imageButton1 id because onClick dispatches on that id.
		btn.setId(R.id.imageButton1);
		btn.setOnClickListener(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		btn.setLayoutParams(lp2);
		linearLayout.addView(btn);

		// The list reuses the title's params (full width, wrap-content height), while the WebView
		// below gets FILL_PARENT both ways to take the remaining space.
		mList = new ListView(this);
		linearLayout.addView(mList, lp);
		mWebView = new WebView(this);
		// The webview id lets onRestoreInstanceState find this WebView through findViewById.
		mWebView.setId(R.id.webview);
		linearLayout.addView(mWebView, llp);
		// The engine starts asynchronously; the UK locale is only applied later, in onInit.
		mTts = new TextToSpeech(this, this);
		
		setContentView(linearLayout,llp);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	  }
	  
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null){
		  WebView wv = (WebView)findViewById(R.id.webview);
			wv.restoreState(savedInstanceState);
		}	
	}		
	@Override
	public void onInit(int status) {
	    // If initialisation fails, the language is left unset.
	    if (status == TextToSpeech.SUCCESS) {
	        mTts.setLanguage(Locale.UK);
	    }
	}

	public void onClick(View v) {
		if (v.getId() == R.id.imageButton1) {
			startVoiceRecognitionActivity();
			
			} 
	}
	private void startwhereami(){
		/* get location and then navigate */
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		// Uses only the network provider's cached fix and requests no new one. Without a fix, both
		// coordinates fall back to 0, so the page gets lat=0.0&lon=0.0.
		Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = currentLocation == null ? 0 : currentLocation.getLatitude();
		double currentLongitude = currentLocation == null ? 0 : currentLocation.getLongitude();
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://voiceapp.example/php-bin/location.php?lat="+currentLatitude+"&lon="+currentLongitude+"");	
	}
	private void startTransport(){
		/* 
		TRANSPORT
		*/
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = currentLocation.getLatitude();
		double currentLongitude = currentLocation.getLongitude();
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://voiceapp.example/php-bin/location.php?page=showTransport&lat="+currentLatitude+"&lon="+currentLongitude+""); 
	}
	
	private class mylocationlistener implements LocationListener {

		public void onLocationChanged(Location location) {		   
			if (location != null) {

			   Log.d("LOCATION CHANGED", location.getLatitude() + "");
			   Log.d("LOCATION CHANGED", location.getLongitude() + "");
			}
		}

		public void onProviderDisabled(String provider) {}		
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}
	/**
	* Fire an intent to start the voice recognition activity.
	*/
	private void startVoiceRecognitionActivity() { 
		// The free-form language model suits open-ended phrases rather than web-search style
		// queries; results come back through onActivityResult.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Contact the Jalvarex Mainframe");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE); 
	}

	/**
	* Handle the results from the voice recognition activity.
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for this request replaces the list contents; any other result
		// leaves the previous matches in place.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE 
				&& resultCode == RESULT_OK) {
			// Populate the wordsList with the String values the recognition engine thought it heard 
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, matches));
		}
		// The branch below acts on the top-ranked match at position 0 whenever the list holds at
		// least one entry.
		if(mList.getCount() >= 1 ){
			String processingMessage = PROCESSINGMESSAGES[RANDOM.nextInt(PROCESSINGMESSAGES.length)];
			Toast.makeText(this, ""+mList.getItemAtPosition(0), Toast.LENGTH_SHORT).show();
			// This is an exact, case-sensitive comparison against the whole phrase; a match opens
			// the package download in whatever app handles the view intent.
			if(mList.getItemAtPosition(0).equals("get the latest version")){
				/* check if it is the new version */
				Toast.makeText(this, "getting", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://voiceapp.example/app.apk"));
				startActivity(intent);
			}else{
				String myQ = mList.getItemAtPosition(0).toString();
				// The remaining checks are substring tests made in order, so a phrase holding
				// several keywords takes the first that matches. The location check needs the
				// exact text "where am I" with a capital I.
				if(myQ.contains("spotify")){ 
			        Intent sintent = new Intent(Intent.ACTION_MAIN); 
			        // The music-player intent carries a fixed search query rather than the spoken
			        // words.
			        sintent.putExtra(SearchManager.QUERY, "michael jackson smooth criminal"); 
			        sintent.setComponent(new ComponentName("com.spotify.mobile.android.ui", 
			                      "com.spotify.mobile.android.ui.Player")); 
			        sintent.setAction(MediaStore.INTENT_ACTION_MUSIC_PLAYER); 
			        startActivity(sintent); 
				}
				
				
				else if(myQ.contains("youtube")){ 
			        final Intent intent = new Intent(Intent.ACTION_SEARCH); 
			        intent.setPackage("com.google.android.youtube"); 
			        // The whole spoken phrase, keyword included, becomes the search query in the
			        // video app, and NEW_TASK starts that app in its own task.
			        intent.putExtra(SearchManager.QUERY, ""+mList.getItemAtPosition(0)+""); 
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			        startActivity(intent); 
				}
				/* Where am I? */
				else if(myQ.contains("where am I")){
					startwhereami();
					
				}else{ 
					// This is the fallback path. The phrase and stored email are sent to the
					// server, the resulting page loads in the WebView, and checkStatus then
					// fetches and speaks the text reply for the same phrase.
					String email = Email();
					mWebView.setWebViewClient(new WebViewClient());
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl("http://voiceapp.example/php-bin/voice.php?q="+Uri.encode(mList.getItemAtPosition(0).toString())+"&email="+Uri.encode(email)); 
					checkStatus();
				    super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		
	}

	/**
	* Inflate the menu; this adds items to the action bar if it is present.
	*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Back first walks the WebView's history; only when there is no page to return to does
		    // the key fall through to the default activity handling.
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
		    	mWebView.goBack();
		        return true;
		    }
		    else {
		    	return super.onKeyDown(keyCode, event);
		    }
	  }

	/**
	* Respond to the user's choice.
	*/
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including unrecognised ids, so the event is always reported
		// as consumed.
		switch (item.getItemId()) {
			case R.id.quittext : 
			    finish();
			    break;
			    
			case R.id.myresponsestext :   		    		    
				showResponsesToMyQuestions();
				break;
				
			case R.id.helptext :   		    		    
				showHelpPage();
				break;
				
			case R.id.text :   		    		    
			    Intent myIntent = new Intent();
				    // Starts the target activity by its explicit class name within this package.
				    myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.AddPlaceActivity");
				    startActivity(myIntent);
	
				break;
				
				
			default:
			    break;
		}
	return true;
	} 
	 				  

	private void showResponsesToMyQuestions() {
		/* Email() */
		String email = Email();
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The server page is keyed by the email from Email(), or by the default string when
		// nothing is stored.
		mWebView.loadUrl("http://voiceapp.example/php-bin/live.php?page=showMyResponses&email="+Uri.encode(email)); 
		
	}

	
	private String Email(){
		// This default is returned when the table has no rows or a SQLiteException is raised while
		// opening or querying.
		String email = "JalvarexApp";
		SQLiteDatabase sampleDB = null;
		try {
			sampleDB = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
			// Creating the table if it is absent means a first run reads an empty table instead of
			// failing on a missing one.
			sampleDB.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (email VARCHAR, password VARCHAR);"); 
			// Only the email of whichever row the query returns first is used; the password column
			// is selected but not read. For example, rows (a@x, p1) and (b@x, p2) returned in that
			// order yield a@x.
			Cursor cursor = sampleDB.rawQuery("SELECT email, password FROM "+TABLE_NAME+" ;", null);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					System.out.println("Testing grrrrrrrrrrrrrrrrrrrrrrr");
						email = cursor.getString(cursor.getColumnIndex("email"));
				}
				cursor.close();
			}
		} catch (SQLiteException se) {
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		} finally {
			if (sampleDB != null)
				sampleDB.close();
		}
		return email;
	}

	private void showAddNewLocationForm() {
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = currentLocation.getLatitude();
		double currentLongitude = currentLocation.getLongitude();
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl("http://voiceapp.example/php-bin/location.php?page=showAddNewLocationForm&lat="+currentLatitude+"&lon="+currentLongitude+"");
	}
	
	private void showHelpPage() {
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = currentLocation == null ? 0 : currentLocation.getLatitude();
		double currentLongitude = currentLocation == null ? 0 : currentLocation.getLongitude();
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		Random myRandom = new Random();
		// Random.toString is Object.toString, so the class name plus a hex hash code is sent as
		// the rand value.
		String myRString = myRandom.toString();
		mWebView.loadUrl("http://voiceapp.example/php-bin/appHelp.php?rand="+myRString+""); 
	}
	
     // Fetches the server's spoken reply to the current query and reads it out.
     public String checkStatus(){		
			// On failure the method returns the literal string "null", not a null reference.
			String text = "null"; 
	        try {   
				Random myRandom = new Random();
				String myRString = myRandom.toString();
				// Builds the text-output request from the top match, adding a rand value taken
				// from a fresh Random's toString as in showHelpPage.
				String url = "http://www.voiceapp.example/php-bin/voice.php?output=tts&q="+Uri.encode(mList.getItemAtPosition(0).toString())+"&rand="+myRString+"";
				url = url.replace(" ","%20");
	
				System.out.println(url);
				text = getStringFromUrl(url);
				// QUEUE_FLUSH drops any speech still queued, so only this reply is heard.
				mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	        } catch (Exception err) {
	            err.printStackTrace();
	    		// Any exception, including a network failure, is shown to the user as a long toast
	    		// holding the exception text.
	    		Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show(); 
	    		text = "null";
	        }   
			return text;
	    }

	    /**
	     * Issues a blocking GET with a new DefaultHttpClient and hands back the response body
	     * stream. On any exception the stack trace is printed and null is returned in place of a
	     * stream.
	     */
	    public static InputStream getInputStreamFromUrl(String url)    {
	        InputStream content = null;
	        try {    
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpResponse response = httpclient.execute(
	                    new HttpGet(url));
	            content = response.getEntity().getContent();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }    
	        return content;
	    }

	    public static String getStringFromUrl(String url) throws UnsupportedEncodingException {
	        // Decodes the response body with the EUC-KR charset.
	        BufferedReader br = new BufferedReader(new InputStreamReader(getInputStreamFromUrl(url), "euc-kr"));
	        StringBuffer sb = new StringBuffer();
	        String line;
	        try {      
	            // Lines are joined without separators, so a body of "Hello\nthere" becomes
	            // "Hellothere".
	            while ((line = br.readLine()) != null) {
	                sb.append(line);
	            }
	            br.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return sb.toString();     
	    }

	
	/* start helper functions */

	public double distance ( Point p, Point q ) {
	    double dx = p.x - q.x;            //horizontal difference 
	    double dy = p.y - q.y;            //vertical difference 
	    return Math.sqrt( dx*dx + dy*dy );
	}
	    
}
