/*
 * Cordova plugin that answers every action by returning the current CordovaActivity.TouchStatus to
 * JavaScript as {Status: value}.
 */
package com.priberel.plugins;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouchListener  extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray optionsArr, CallbackContext callbackContext) throws JSONException {
		Log.d("TouchListener", "onTouchEvent action: " + CordovaActivity.TouchStatus);
		JSONObject r = new JSONObject();
		r.put("Status", CordovaActivity.TouchStatus);
		callbackContext.success(r);
		// Returning true for any action tells Cordova the call was handled, so no action name is
		// rejected.
		return true;
	}
}
