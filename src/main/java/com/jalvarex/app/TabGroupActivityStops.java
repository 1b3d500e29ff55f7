package com.jalvarex.app;

import android.content.Intent;
import android.os.Bundle;

public class TabGroupActivityStops extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hand on the tab's list type: nearest or alpha
		startChildActivity("StopsListActivity", new Intent(this, StopsListActivity.class)
				.putExtra("listType", getIntent().getStringExtra("listType")));
	}
}
