/*
 * Shows the info page for one place in a WebView and lets buttons swap in sibling activities
 * inside a parent tab group. Every URL and extra uses the place ID "5". The options menu is
 * rebuilt on each open, and its edit item starts EditPlaceActivity. The back key is swallowed, and
 * the button handlers need the parent activity to be a TabGroupActivity.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

public class NewsWallActivity extends Activity implements View.OnClickListener,
        TextToSpeech.OnInitListener, AdapterView.OnItemSelectedListener {

    private WebView wb;

    //This method is called to inflate the menu everytime the main menu is called
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.showplacemenu, menu);
        return true;
    }
    
    
    
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Clearing before inflating stops the items from being added again on each open.
        menu.clear();
        MenuInflater menuInflater = getMenuInflater();
        
        menuInflater.inflate(R.menu.showplacemenu, menu);
        System.out.println("Baawwwk");
        return true;
    }
    //This method is called when an item on the menu is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editplace:
            	
            	
            	String placeID="5";
            	
            	Intent showContent = new Intent(this,
                        EditPlaceActivity.class);
                // EditPlaceActivity receives the ID as a String extra under the key "placeID".
                showContent.putExtra("placeID",placeID);
                startActivity(showContent);
            break;

        }
		// Returns true for every item, handled or not.
		return true;
    } 

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showwall);

		String value = "5";

		// mWebView must be set here because onSaveInstanceState calls saveState on it.
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.loadUrl("http://app.example/php-bin/location.php?page=showPlaceInfo&placeID="+value);

	}

	private WebView mWebView;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the WebView history in the bundle before the superclass saves view state.
		mWebView.saveState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			WebView wb = ((WebView) findViewById(R.id.webview));
			wb.restoreState(savedInstanceState);
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
	        long id) {

	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}

	// implements OnClickListener
	public void onClick(View v) {
	}

	@Override
	public void onInit(int initStatus) {

	}

	/**
	 * Button handler: the parent tab group first goes back, removing the current child, then
	 * starts ActivityWebBrowser as a child under that tag.
	 */
	public void facebook(View view) {
		Bundle data2 = getIntent().getExtras();
		String value2;
		
		if (data2!=null) {
			value2 = data2.getString("placeID");
		}
		
		// getParent must be a TabGroupActivity; any other parent makes this cast throw
		// ClassCastException.
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		// Remove previously instantiated activity.
		parentActivity.onBackPressed();
		Intent newIntent = new Intent(getParent(), ActivityWebBrowser.class);

		newIntent.putExtra("placeID", "5");
		parentActivity.startChildActivity("ActivityWebBrowser", newIntent);
	}


	/**
	 * Reloads the same place page that onCreate loads.
	 */
	public void refresh(View view) {
		String value;
		
        value="5";
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.loadUrl("http://app.example/php-bin/location.php?page=showPlaceInfo&placeID="+value);
	}

	/**
	 * An empty override stops the back key from finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		// The back key does nothing here
	}

	/**
	 * Same parent-swap pattern as facebook, opening the comment form for the place.
	 */
	public void showAddCommentForm(View button) {
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		// Remove previously instantiated activity.
		parentActivity.onBackPressed();
		Intent newIntent = new Intent(getParent(), CommentFormActivity.class);
		newIntent.putExtra("placeID", "5");
		parentActivity.startChildActivity("CommentFormActivity", newIntent);
	}

	/**
	 * Same parent-swap pattern, opening the route suggestion screen for the place.
	 */
	public void showSuggestRoute(View button) {


		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		// Remove previously instantiated activity.
		parentActivity.onBackPressed();
		Intent newIntent = new Intent(getParent(), SuggestRouteActivity.class);
		newIntent.putExtra("placeID", "5");
		parentActivity.startChildActivity("SuggestRouteActivity", newIntent);
	}

}
