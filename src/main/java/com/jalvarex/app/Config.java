/*
 * Holds constant server URL, project ID and message-key values as interface fields.
 */
package com.jalvarex.app;

public interface Config {
	 
	    /**
	     * Interface fields are implicitly public, static and final.
	     */
	    static final String APP_SERVER_URL = "http://flex.app-server.example/streamline/chat/gcm.php?shareRegId=1";
	 
	    // Google Project Number
	    static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
	    static final String MESSAGE_KEY = "m";
	 
}
