package com.jalvarex.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

public class RegActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//Set Alarm Manager
		Intent intent = new Intent(this, RepeatingAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		// We want the alarm to go off 1 second from now. 
		long firstTime = SystemClock.elapsedRealtime();
		firstTime += 1 * 1000; //Set for 1 second from now

		// Schedule the alarm!
		AlarmManager am_update_user = (AlarmManager)getSystemService(ALARM_SERVICE);

		//1 SECOND = 1000,1 MINUTE = 60000 ,  5 MINS = 300000 , 10MINS  = 600000, 15MINS = 900000 , 30MINS = 1800000
		am_update_user.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTime, AlarmManager.INTERVAL_HALF_HOUR, sender);  

		Intent RAintent = new Intent(this, RepeatingAlarm.class);
		PendingIntent RAsender = PendingIntent.getBroadcast(this, 1, RAintent, 0);

		// We want the alarm to go off 1 second from now. 
		long firstTimeRA = SystemClock.elapsedRealtime();
		firstTimeRA += 1 * 1000; //Set for 1 second from now

		// Schedule the alarm!
		AlarmManager amra = (AlarmManager)getSystemService(ALARM_SERVICE);

		//1 SECOND = 1000,1 MINUTE = 60000 ,  5 MINS = 300000 , 10MINS  = 600000, 15MINS = 900000 , 30MINS = 1800000
		amra.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTimeRA, 120000, RAsender);   
		
		finish();

	}
}
