package com.jalvarex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the alarm fires, this receiver starts {@code RegService} and {@code MyService}.
 */
public class RepeatingAlarm extends BroadcastReceiver {
 
	@Override
	public void onReceive(Context context, Intent intent) {
		// Start the services
		Intent regService = new Intent(context,RegService.class);
		context.startService(regService);
		
		Intent myService = new Intent(context,MyService.class);
		context.startService(myService);
	}
}
