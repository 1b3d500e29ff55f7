/*
 * Logs a user in with an email and password kept in a one-row local settings table. onCreate
 * creates the table if needed and fills the two fields from its rows. If the table is empty it
 * inserts a blank row; if a stored email is present it logs in at once. processLogin, also reached
 * through the doLogin button handler, writes the current field values back to row 1. It then sends
 * them as an HTTP GET and opens mainTabs when the reply is exactly "pong".
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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

public class LoginActivity extends Activity
{

	/**
	 * Both onCreate and processLogin open this database by name, so the two must agree.
	 */
	private final String DB_NAME = "JalvarexApp";
	private final String TABLE_NAME = "user_settings";
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.loginform);
	   
        //create or open database
        SQLiteDatabase sampleDB = null;

        try {
           //Open your database here
            sampleDB = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);

            String CreateTableSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                                  + " (email VARCHAR, password VARCHAR);";

            //execute your SQL here
            sampleDB.execSQL(CreateTableSQL);
            EditText EmailAddressField = (EditText) findViewById(R.id.EditTextEmailAddress);
			EditText PasswordField = (EditText) findViewById(R.id.EditTextPassword);
			// Counts the stored rows; zero means a first run.
			int loopCount=0;

            // Each row overwrites the fields, so after the loop they hold the values from the last
            // row returned.
            Cursor c = sampleDB.rawQuery("SELECT email, password FROM "
                                         + TABLE_NAME +" ;", null);
                                         
                              

            if (c != null ) {
                if  (c.moveToFirst()) 
                {
                    do {
                    	System.out.println("Testing grrrrrrrrrrrrrrrrrrrrrrr");
                        String email = c.getString(c.getColumnIndex("email"));
                        String password = c.getString(c.getColumnIndex("password"));
                        EmailAddressField.setText(email);
            			PasswordField.setText(password);
            			loopCount=loopCount+1;
                    }while (c.moveToNext());
                }
                c.close();
              
               
               
               
            }

              // first run: create the single settings row
              if (loopCount == 0)
              {
              	// On a new table this blank row gets rowid 1, which is the only row processLogin's
              	// update touches.
              	sampleDB.execSQL("INSERT INTO user_settings Values ('','');");
              }
        } catch(SQLiteException se ) {
                Log.e(getClass().getSimpleName(), "Could not create or Open the database");
        } finally {
               sampleDB.close();
        }
        
       
	    // After a first run the email field is still empty, so automatic login only happens once
	    // an email has been saved by an earlier processLogin.
	    EditText EmailAddressField = (EditText) findViewById(R.id.EditTextEmailAddress);
	    if(!EmailAddressField.getText().toString().equals(""))
	    {
	    	processLogin();
	    }
	   
	}
	public void showSignup(View button) 
	{
		 Intent myIntent = new Intent();
		 myIntent.setClassName("com.jalvarex.app", "com.jalvarex.app.SignupActivity");
		 startActivity(myIntent);
	}
	public void doLogin(View button) 
	{
		processLogin();
	}
	
	/**
	 * Saving comes before the network request, so the typed credentials are stored whether or not
	 * the login succeeds.
	 */
	void processLogin()
	{
		EditText EmailAddressField = (EditText) findViewById(R.id.EditTextEmailAddress);
		String email = EmailAddressField.getText().toString();
		EditText PasswordField = (EditText) findViewById(R.id.EditTextPassword);
		String password = PasswordField.getText().toString();
		
		//create or open database
		SQLiteDatabase sampleDB = null;

        try {
                //Open your database here
                sampleDB = this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
              ContentValues werte = new ContentValues();
              werte.put("email", email);
              werte.put("password", password);
              // The update is restricted to rowid=1; if that row is missing, no error is raised
              // and nothing is saved.
              sampleDB.update(TABLE_NAME, werte, "rowid=1", null);
              
        } catch(SQLiteException se ) {
                Log.e(getClass().getSimpleName(), "Could not create or Open the database");
        } finally {
               sampleDB.close();
        }
		
		try 
		{	
			Random myRandom  = new Random();
			
			// Random's default toString gives class-name-and-hash text, which becomes the rand
			// parameter.
			String myRString = myRandom.toString();
			String stringFromUrl;
			String urlString;
			
			
			// Email and password are URL-encoded, so "a b@x" becomes a+b%40x; the earlier '+'
			// survives the space replacement below.
			urlString = "http://www.app-server.example/php-bin/applogin.php?email="+URLEncoder.encode(email, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8")+"&rand=".concat(myRString);
			
			urlString = urlString.replace(" ", "%20");
			
			stringFromUrl = getStringFromUrl(urlString);
			
			// Only an exact "pong" body counts as success; any other body, including an empty one,
			// gives the error dialog.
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
				alertDialog.setMessage("There seems to be an error");
				alertDialog.show();
				
				
				
			}
				

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle("Connection Error").setMessage("There seems to be an error").show();
		}

	}
	
	/**
	 * Returns null when the request throws, since the exception is only printed.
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
	
	//Here we take the response from getInputStreamFromUrl and convert it to a String
	public static String getStringFromUrl( String url ) throws UnsupportedEncodingException
	{
		// The body is decoded as EUC-KR, and readLine strips line breaks, so the lines are
		// concatenated with no separator.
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
