/*
 * Shows one chat room's page in a WebView and posts a typed message to the same chat URL. onCreate
 * takes roomID from the intent and loads the room. sendMessage reads the user id from table user2
 * of the Metro database and sends roomID, user id and the encoded message as a GET. On a reply of
 * pong it clears the field and reloads the room so the new message appears. Any other reply, or an
 * exception, shows a Connection Error dialog.
 */
package com.jalvarex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.URLEncoder;

/**
 * The chat room of one service: its messages, and a field to send one.
 */
public class ChatActivity extends Activity {
	/**
	 * Used both to load the room and, with user_id and message added, to send.
	 */
	private static final String CHAT_URL = "http://flex.app-server.example/streamline/chat/chat.php";

	private WebView mWebView;
	private String roomID;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		roomID = getIntent().getStringExtra("roomID");
		mWebView = (WebView) findViewById(R.id.webview);
		showRoom();
	}

	private void showRoom() {
		mWebView.loadUrl(CHAT_URL + "?roomID=" + roomID);
	}

	public void sendMessage(View button) {
		EditText messageField = (EditText) findViewById(R.id.EditTextMessage);
		String message = messageField.getText().toString();

		String user_id = null;
		SQLiteDatabase DB = openOrCreateDatabase("Metro", Context.MODE_PRIVATE, null);
		Cursor cursor = DB.rawQuery("SELECT  user_id from user2", null);
		if (cursor.moveToFirst()) {
			// Keeps the last row's user_id; with no rows user_id stays null and the URL carries
			// the text null.
			do {
				user_id = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		DB.close();

		try {
			String url = CHAT_URL + "?roomID=" + roomID + "&user_id=" + user_id + "&message=" + URLEncoder.encode(message, "UTF-8");
			String str = LoginActivity.getStringFromUrl(url);
			// trim lets a reply with surrounding whitespace or a trailing newline still count as
			// pong.
			if (str.trim().equals("pong")) {
				messageField.setText("");
				showRoom();
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Connection Error");
				alertDialog.setMessage("There seems to be an error");
				alertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle("Connection Error").setMessage("There seems to be an error").show();
		}
	}
}
