/*
 * Opens the next-departures tab with TransportListActivity as its first child, under id
 * TransportListActivity.
 */
package com.jalvarex.app;

import android.content.Intent;
import android.os.Bundle;

public class TabGroupActivityTransport extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("TransportListActivity", new Intent(this, TransportListActivity.class));
	}
}
