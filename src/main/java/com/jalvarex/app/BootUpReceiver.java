/*
 * Starts RegActivity whenever this receiver gets a broadcast, without checking the intent's
 * action.
 */
package com.jalvarex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
*  Start the App on Boot 
*/

public class BootUpReceiver extends BroadcastReceiver {
 
 @Override
 public void onReceive(Context context, Intent intent) {
     Intent i1 = new Intent(context, RegActivity.class);
     // A receiver's context is not an activity, so starting one needs this flag.
     i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     context.startActivity(i1);
 }
}
