/*
 * Runs a voice-driven screen that shows server pages in a WebView and answers spoken questions.
 * onCreate wires up the WebView, result list, text-to-speech engine and network location updates,
 * then loads the unanswered-questions page. The microphone button starts speech recognition.
 * onActivityResult puts the recognized phrases into the list and routes on the first one: a
 * download link, a music player, a video search, the where-am-I page, or the voice page. For the
 * voice page, checkStatus fetches a text reply for the same phrase and speaks it. Email() supplies
 * the stored address from a local SQLite table, and menu items load further pages or start other
 * activities.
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
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class NewsActivity extends Activity implements View.OnClickListener,
TextToSpeech.OnInitListener {
	/**
	 * Request code for the recognizer; onActivityResult fills the list only when the returned code
	 * equals this value.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private static final Random RANDOM = new Random();

	/**
	 * onActivityResult picks one of these three strings uniformly at random.
	 */
	private static final String[] PROCESSINGMESSAGES = {
		"Hang on a sec while I process your request",
		"Let me think about this one",
		"Thanks, I'm just looking now" };

	private ListView mList;
	/**
	 * Kept in a field so onDestroy can unregister the same listener instance that onCreate
	 * registered.
	 */
	private LocationListener locationListener;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		// mWebView must be assigned before startwhereami at the end of onCreate, which loads a
		// page into it.
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mList = (ListView) findViewById(R.id.listx);
		// The engine initializes asynchronously and calls back onInit on this activity, which sets
		// the language.
		mTts = new TextToSpeech(this, this);
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new mylocationlistener();
		// A zero minimum time and distance asks for every network update; pages read the last
		// known fix separately.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		startwhereami();
	}

	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

	/**
	 * Only logs the latitude and longitude of each non-null fix; the provider and status callbacks
	 * do nothing.
	 */
	private class mylocationlistener implements LocationListener{
		@Override
		public void onLocationChanged(Location location){
			if(location!=null){
				Log.d("LOCATION CHANGED",location.getLatitude()+"");
				Log.d("LOCATION CHANGED",location.getLongitude()+"");
			}
		}
		@Override
		public void onProviderDisabled(String provider){
		}
		@Override
		public void onProviderEnabled(String provider){
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras){
		}
	}

	private WebView mWebView;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the WebView's back/forward history in the bundle before the superclass saves view
		// state.
		mWebView.saveState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			WebView wb = ((WebView) findViewById(R.id.webview));
			// The view is looked up again by the same id as mWebView, so this restores that view's
			// history.
			wb.restoreState(savedInstanceState);
		}
	}

	/**
	 * On any status other than SUCCESS the engine keeps its default language.
	 */
	public void onInit(int initStatus) {

		// check for successful instantiation
		if (initStatus == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.UK);
		}

	}


	public void onClick(View v) {
		// Only the view with id imageButton1 reacts; clicks from any other view are ignored.
		if (v.getId() == R.id.imageButton1) {
			startVoiceRecognitionActivity();
		}
	}


	private void startwhereami() {

		LocationManager locationManager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = 0;
		double currentLongitude = 0;
		if(location != null){
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
		}

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl("http://app.example/php-bin/live.php?page=ShowUnanswered");

	}

	/**
	 * Returns the email in the first row of the settings table, or the default string when the
	 * table is empty or the database cannot be opened. The table is created if absent, so a first
	 * run gives the default. The database is closed in finally on every path.
	 */
	private String Email(){
		SQLiteDatabase sampleDB = null;
		String Email = "JalvarexApp", Password="JalvarexApp";

		try{
			sampleDB = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

			sampleDB.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (email VARCHAR, password VARCHAR);");

			// Read the stored credentials; only the first row is used
			Cursor c = sampleDB.rawQuery("SELECT email, password FROM " +
					TABLE_NAME + " ;", null);

			if (c != null ) {
				// moveToFirst is false for an empty table, which leaves the defaults in place.
				if  (c.moveToFirst()) {
					System.out.println("Testing grrrrrrrrrrrrrrrrrrrrrrr");
					int eID = c.getColumnIndex("email");
					int pID = c.getColumnIndex("password");

					Email = c.getString(eID);
					Password=c.getString(pID);
				}
				c.close();
			}

		} catch(SQLiteException se) {
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		} finally {
			if(sampleDB != null)
				sampleDB.close();
		}
		return Email;
	}

	private void showResponsesToMyQuestions() {
		String Email= Email();

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl("http://app.example/php-bin/live.php?page=showMyResponses&email="+Uri.encode(Email));
	}


	/**
	 * Appends the last network fix as plain decimal text, e.g. lat=51.5&lon=-0.12.
	 */
	private void startTransport() {


		LocationManager locationManager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = location.getLatitude();
		double currentLongitude = location.getLongitude();

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl("http://app.example/php-bin/location.php?page=showTransport"+
				"&lat=" + currentLatitude +
				"&lon=" + currentLongitude);
	}


	/**
	 * The recognizer's result comes back to onActivityResult tagged with
	 * VOICE_RECOGNITION_REQUEST_CODE.
	 */
	private void startVoiceRecognitionActivity() {

		// Create an intent with the ACTION_RECOGNIZE_SPEECH action, pop up a
		// dialog and get the speech converted to text.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
		"Contact the Sample Mainframe");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * The list is refilled only for a successful recognizer result. Routing below still runs
	 * whenever the list is non-empty, using whatever it already holds.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the request code matches our magic number
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {

			if (resultCode == RESULT_OK) {
				// Fill mList with data

				ArrayList<String> matches = data
				.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				mList.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, matches));
			}
		}

		// Checks run in order and the first match wins: exact phrase, then the two keywords, then
		// "where am I", else the server. Matching is case-sensitive, so "where am i" goes to the
		// voice page.
		if(mList.getCount()>=1){
			String processingMessage = PROCESSINGMESSAGES[RANDOM.nextInt(PROCESSINGMESSAGES.length)];

			Intent browserIntent;
			// Check if user wants to get the latest version of the app
			Toast.makeText(this, "" + mList.getItemAtPosition(0), Toast.LENGTH_SHORT).show();

			// equals needs the whole phrase, so "get the latest version please" falls through to
			// the keyword checks.
			if (mList.getItemAtPosition(0).equals("get the latest version")) {
				Toast.makeText(this, "getting", Toast.LENGTH_LONG).show();
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://app.example/app.apk"));
				startActivity(browserIntent);
			}
			else {
				//If string contains spotify
				String myQ = mList.getItemAtPosition(0).toString();
				if (myQ.contains("spotify")) {
					// Starts a fixed player component with a fixed search query, whatever else the
					// phrase says.
					Intent iwantspotify = new Intent(Intent.ACTION_MAIN);
					iwantspotify.putExtra(SearchManager.QUERY, "michael jackson smooth criminal");
					iwantspotify.setComponent(new ComponentName("com.spotify.mobile.android.ui",
							"com.spotify.mobile.android.ui.Player"));
					iwantspotify.setAction(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
					startActivity(iwantspotify);
				}
				//If string contains youtube
				else if (myQ.contains("youtube")) {
					// Sends the full phrase as the video app's search query;
					// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
					browserIntent = new Intent(Intent.ACTION_SEARCH);
					browserIntent.setPackage("com.google.android.youtube");
					browserIntent.putExtra(SearchManager.QUERY, mList.getItemAtPosition(0) + "");
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(browserIntent);

				}
				else {
					// If string contains where am I
					if (mList.getItemAtPosition(0).toString()
							.contains("where am I")) {
						startwhereami();
					}
					// Otherwise send the request to the voice page
					else {
						// Loads the voice page for the phrase and email. checkStatus then asks the
						// same page, in tts mode, for a reply to speak.
						String Email = Email();
						mWebView.setWebViewClient(new WebViewClient());
						mWebView.getSettings().setJavaScriptEnabled(true);
						mWebView.loadUrl("http://app.example/php-bin/voice.php?q="
								+ Uri.encode(mList.getItemAtPosition(0).toString()) + "&email="
								+ Uri.encode(Email));
						checkStatus();
						super.onActivityResult(requestCode, resultCode, data);
					}
				}		
			}
		}
	}

			//This method is called to inflate the menu everytime the main menu is called
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				MenuInflater menuInflater = getMenuInflater();
				menuInflater.inflate(R.menu.menu, menu);
				return true;
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) 
			{
				// Back steps through WebView history first; the default handling runs only once
				// there is no page to go back to.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) 
				{
					mWebView.goBack();        
					return true;
				}        
				return super.onKeyDown(keyCode, event);
			}

	/**
	 * Returns true for every item, so unmatched ids also count as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.quittext:
			finish();
			break;
		case R.id.myresponsestext:	
			showResponsesToMyQuestions();
			break;
		case R.id.text:
			Intent myIntent = new Intent();
			// The target is named by package and class strings, so a renamed class is not caught
			// at compile time.
			myIntent.setClassName("com.jalvarex.app","com.jalvarex.app.AddPlaceActivity");
			startActivity(myIntent);
			break;
		case R.id.facebook:
			mWebView.loadUrl("http://www.facebook.com/ExamplePage");
			break;
		case R.id.helptext:
			showHelpPage();
			break;

		}

		return true;

	}

	private void showAddNewLocationForm() {


		LocationManager locationManager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = location.getLatitude();
		double currentLongitude = location.getLongitude();

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Same coordinate format as startTransport, here for the add-location form page.
		mWebView.loadUrl("http://app.example/php-bin/location.php?page=showAddNewLocationForm"+
				"&lat=" + currentLatitude +
				"&lon=" + currentLongitude);
	}



	private void showHelpPage() {
		LocationManager locationManager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double currentLatitude = location == null ? 0 : location.getLatitude();
		double currentLongitude = location == null ? 0 : location.getLongitude();

		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		Random myRandom=new Random();

		// The rand value is the new Random object's default toString text, not a random number.
		String myRString=myRandom.toString();

		mWebView.loadUrl("http://app.example/php-bin/appHelp.php?rand="+myRString);
	}

	private TextToSpeech mTts;

	/**
	 * Fetches the reply text and speaks it with QUEUE_FLUSH, which drops any speech still queued.
	 * Returns the text, or the literal string "null" after any exception, which is also shown in a
	 * toast. The HTTP request runs on the calling thread, the UI thread when called from
	 * onActivityResult.
	 */
	public String checkStatus() {
		String text = null;
		try {

			Random myRandom=new Random();

			String myRString=myRandom.toString();


			String url = ("http://www.app.example/php-bin/voice.php?output=tts&q="+Uri.encode(mList.getItemAtPosition(0).toString()) +"&rand=").concat(myRString);
			// Encodes any spaces still left in the URL as %20.
			url = url.replace(" ", "%20");
			System.out.println(url);

			text = getStringFromUrl( url );
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			text = "null";
		}
		return text;
	}

	/**
	 * Returns the response body stream whatever the status code. It returns null when the request
	 * throws, and the error is only printed.
	 */
	public static InputStream getInputStreamFromUrl( String url ) {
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

	/**
	 * Decodes the body as EUC-KR and joins lines with no separator, so "Hi\nthere" becomes
	 * "Hithere". A null stream makes the InputStreamReader constructor throw NullPointerException,
	 * which checkStatus catches.
	 */
	public static String getStringFromUrl( String url ) throws UnsupportedEncodingException {
		BufferedReader br = new BufferedReader( new InputStreamReader(getInputStreamFromUrl(url) , "euc-kr") );
		StringBuffer sb = new StringBuffer();
		String line;

		try {
			while ( ( line = br.readLine() ) != null ) {
				sb.append( line );
			}
			br.close();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		return sb.toString();
	}


	/**
	 * Used as the database file name passed to openOrCreateDatabase.
	 */
	private final String DB_NAME="JalvarexApp";
	private final String TABLE_NAME="user_settings";



	/**
	 * Euclidean distance between two points, e.g. (0,0) and (3,4) gives 5.0.
	 */
	public double distance(Point p, Point q) {
		double dx = p.x - q.x;
		double dy = p.y - q.y;
		return Math.sqrt(dx*dx +dy*dy);
	}



}
