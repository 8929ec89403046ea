/*
 * Loads the bundled page into Cordova's web view with a Java bridge that its scripts reach as
 * Android.
 */
package com.priberel.xsjcy;

import android.os.Bundle;

import com.priberel.map.WebAppInterface;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before loadUrl so the bridge is already there when the page first loads.
		appView.addJavascriptInterface(new WebAppInterface(this), "Android");
		loadUrl("file:///android_asset/www/index.html");
	}
}
