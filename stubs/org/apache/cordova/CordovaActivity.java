// Stand-in for Apache Cordova's Android framework (the real one is an AAR with AAR dependencies and
// has no TouchStatus): the members this app calls.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CordovaActivity extends Activity {
	/** The MotionEvent action of the last touch the activity dispatched. */
	public static int TouchStatus;
	protected WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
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
}
