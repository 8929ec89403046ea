// Stand-in for Apache Cordova's Android framework (the real one is an AAR with AAR dependencies and
// has no TouchStatus): the members this app calls.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

public class CordovaActivity extends Activity {
	/** The MotionEvent action of the last touch the activity dispatched. */
	public static int TouchStatus;
	protected WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(new PluginBridge(), "cordova");
		setContentView(appView);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		TouchStatus = ev.getAction();
		return super.dispatchTouchEvent(ev);
	}

	/** Hands the page's cordova.exec calls to the plugins that res/xml/config.xml registers. */
	public class PluginBridge {
		@JavascriptInterface
		public String exec(String service, String action, String args) throws Exception {
			XmlResourceParser config = getResources().getXml(getResources().getIdentifier("config", "xml", getPackageName()));
			String feature = null;
			for (int event = config.getEventType(); event != XmlPullParser.END_DOCUMENT; event = config.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (config.getName().equals("feature")) {
					feature = config.getAttributeValue(null, "name");
				} else if (service.equals(feature) && config.getName().equals("param")
						&& "android-package".equals(config.getAttributeValue(null, "name"))) {
					CordovaPlugin plugin = (CordovaPlugin) Class.forName(config.getAttributeValue(null, "value")).newInstance();
					CallbackContext callbackContext = new CallbackContext();
					plugin.execute(action, new JSONArray(args), callbackContext);
					return String.valueOf(callbackContext.message);
				}
			}
			return null;
		}
	}
}
