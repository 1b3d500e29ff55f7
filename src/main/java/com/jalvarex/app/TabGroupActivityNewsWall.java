/*
 * Opens the news wall tab with NewsWallActivity as its first child, under id NewsWallActivity.
 */
package com.jalvarex.app;

import android.content.Intent;
import android.os.Bundle;

public class TabGroupActivityNewsWall extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("NewsWallActivity", new Intent(this, NewsWallActivity.class));
	}
}
