/*
 * Drives MainActivity under Robolectric and calls the bridge the page would call, checking each
 * effect through Robolectric shadows: toasts, Wi-Fi state, file checks, notifications, the started
 * map screen and the touch state a Cordova plugin reports. Each test gets a fresh activity, its
 * web view and the bridge registered as Android.
 */
package com.priberel.xsjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.priberel.map.BaseMapDemo;
import com.priberel.map.WebAppInterface;

import java.io.File;

import org.apache.cordova.CordovaActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private WebView webView;
	private WebAppInterface bridge;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cordova's onCreate makes the web view the content view, so it is the first child of
		// android.R.id.content.
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// This is the same object MainActivity registered, so calls reach the bridge the page
		// would use.
		bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
	}

	@Test
	public void startLoadsThePageWithTheBridge() {
		assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(bridge != null);
	}

	@Test
	public void showToastShowsItsText() {
		bridge.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isWifiConnectedFollowsTheWifiNetwork() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replacing the TYPE_WIFI entry switches it from connected to disconnected between the two
		// assertions.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(bridge.isWifiConnected());
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(bridge.isWifiConnected());
	}

	@Test
	public void existDBChecksTheFile() throws Exception {
		// createTempFile leaves the file on disk, so the check must pass before the delete and
		// fail after it.
		File file = File.createTempFile("data", ".db");
		assertTrue(bridge.existDB(file.getPath()));
		file.delete();
		assertFalse(bridge.existDB(file.getPath()));
	}

	@Test
	public void statusBarNotificationPostsNotificationZero() {
		bridge.StatusBarNotification("title", "text", "ticker");
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The bridge is expected to post with id 0, and the title and text are read back from the
		// notification's extras.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("ticker", notification.tickerText);
		assertEquals("title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void showMapOpensTheMapCentredThere() {
		bridge.showMap("116.404", "39.915");
		// Runs the main looper's pending tasks, so a start posted there is recorded before the
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaseMapDemo.class.getName(), intent.getComponent().getClassName());
		// Building BaseMapDemo from the captured intent passes the x and y extras to the map view,
		// which shows its centre as text, so 116.404 and 39.915 print unchanged.
		BaseMapDemo map = Robolectric.buildActivity(BaseMapDemo.class, intent).setup().get();
		TextView mapView = (TextView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Map centre: 116.404, 39.915", mapView.getText().toString());
	}

	@Test
	public void touchListenerAnswersTheLastTouchThroughCordova() throws Exception {
		// dispatchTouchEvent stores each event's action in TouchStatus, so after DOWN then UP it
		// holds ACTION_UP, which is 1.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// exec finds the TouchListener feature in res/xml/config.xml, creates its android-package
		// class and returns what the plugin passed to success as a JSON string.
		CordovaActivity.PluginBridge cordova = (CordovaActivity.PluginBridge) shadowOf(webView).getJavascriptInterface("cordova");
		assertEquals("{\"Status\":1}", cordova.exec("TouchListener", "", "[]"));
	}
}
