/*
 * STAND-IN, not Google's library: play-services-gcm is served by no registry reached here.
 * A plain replacement of the two members that RegService calls. register() makes a
 * registration id on this device (the sender id and a random part) and keeps it for
 * the process; no push service is contacted and no message is ever delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;
	private String registrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) instance = new GoogleCloudMessaging();
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) throw new IOException("no sender id");
		if (registrationId == null) registrationId = senderIds[0] + ":" + UUID.randomUUID();
		return registrationId;
	}
}
