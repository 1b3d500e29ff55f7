/*
 * Signup screen: doSignup reads the email and password fields and writes them into row 1 of the
 * local user_settings table. It then sends both values to the server as a GET query and reads the
 * reply through getStringFromUrl, which joins the lines from getInputStreamFromUrl. A reply of
 * exactly pong opens mainTabs, while any other reply or any exception shows a Connection Error
 * dialog. The local save and the server call are independent: an SQLiteException during the save
 * is only logged and the request still goes out.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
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

public class SignupActivity extends Activity {
	/**
	 * Database file and table the credentials are written to; the table is not created here, so it
	 * has to exist already for the update to change anything.
	 */
	private final String DB_NAME = "JalvarexApp";
	private final String TABLE_NAME = "user_settings";	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signupform);
	}

	/**
	 * Click handler that runs the database write and then the network request, one after the
	 * other.
	 */
	public void doSignup(View button){
		EditText EmailAddressField = (EditText)findViewById(R.id.EditTextEmailAddress);
		String email = EmailAddressField.getText().toString();
				
		EditText PasswordField = (EditText)findViewById(R.id.EditTextPassword);
		String password = PasswordField.getText().toString();

		//save to DB
		SQLiteDatabase sampleDB = null;
		try{
			sampleDB = this.openOrCreateDatabase(DB_NAME,MODE_PRIVATE,null);
			ContentValues werte = new ContentValues();
			
			werte.put("email",email);
			werte.put("password",password);

			// Changes only the row whose rowid is 1: an empty table means nothing is written and
			// no error is raised, and a missing table throws the SQLiteException logged below.
			sampleDB.update(TABLE_NAME,werte, "rowid=1",null);
		}catch(SQLiteException se){
			Log.e(getClass().getSimpleName(),"Could not create or Open the database");
		}finally{
			// Closing in finally releases the handle even when the update throws.
			if(sampleDB !=null)
				sampleDB.close();
		}

		try{
			//Send to server	
			Random myRandom = new Random();
			String myRString = myRandom.toString();
			
			// URLEncoder turns spaces into + and reserved characters into %XX, so the email and
			// password cannot split the query; rand carries the Random object's default toString
			// text.
			String url = ("http://www.transitboard.example/php-bin/appsignup.php" + "?email=" +  URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&rand=".concat(myRString));
			// Only unencoded text can still hold a literal space at this point.
			url= url.replace(" ", "%20");
			String str = getStringFromUrl(url);
			// readLine drops line endings and the lines are joined with nothing between them, so a
			// body of pong plus a newline matches, but a leading or trailing space does not.
			if(!(str.equals("pong"))){
				//cloud hit error
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Connection Error");
				alertDialog.setMessage("There seems to be an error");
				alertDialog.show();
			}else{
				//success
				Intent myIntent = new Intent();
				myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.mainTabs");
				startActivity(myIntent);				
			}
		}catch(Exception e){
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle("Connection Error").setMessage("There seems to be an error").show();
		}

	}	
	
		/**
		 * Returns the response body stream, or null if the request throws; the caller has to close
		 * it.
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
		    // A null stream makes the reader constructor throw NullPointerException, which
		    // doSignup's catch turns into the error dialog; bytes are decoded with the euc-kr
		    // charset.
		    BufferedReader br = new BufferedReader(new InputStreamReader(getInputStreamFromUrl(url), "euc-kr"));
		    String line;
		    StringBuffer sb = new StringBuffer();
		    try {
		        // Lines are appended without separators, so a body of ok, newline, pong becomes
		        // okpong.
		        while ((line = br.readLine()) != null)
		            sb.append(line);
		        br.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    return sb.toString();
		}	
}
