// Stand-in for Apache Cordova's Android framework (the real one is an AAR): the members this app calls.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
	/** What the plugin passed to success, for the host to hand back to the page. */
	JSONObject message;

	public void success(JSONObject message) {
		this.message = message;
	}
}
