/*
 * Offers helpers for toasts, exiting, Wi-Fi and file checks, status-bar notifications, installing
 * a package and opening a map screen, all through the Context passed at construction. Only showMap
 * carries @JavascriptInterface, so on Android versions that require that annotation it is the only
 * method a web page can call on this object. The notification fields keep the objects from the
 * latest StatusBarNotification call.
 */
package com.priberel.map;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.priberel.xsjcy.R;

import java.io.File;

public class WebAppInterface {
    Context mContext;
    private String DBFilename = "";
    private NotificationManager m_NotificationManager;		
	private Notification m_Notification;				
    private ProgressDialog pBar = null;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        mContext = c;
    }
    

    
    /** Show a toast from the web page */
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
    
    public void quit() {
    	// System.exit ends the whole process, not only the current screen.
    	System.exit(0);
    }
    
	// WiFi网络是否可用（无法获取WiFi信息时视为可用，出错时视为不可用）
	public boolean isWifiConnected(){
		boolean connected = true;
		try {
			ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(
					   Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = 
				   connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(mWiFiNetworkInfo != null) { 
			   connected = mWiFiNetworkInfo.isConnected(); 
			} 
		} catch (Exception e) {
			connected = false;
		}
		return connected; 	
	}
    
    // 指定的数据库文件是否存在
    public Boolean existDB(String filename){
    	// Only existence is checked, so a directory with this path also returns true.
    	File fileDB = new File(filename);
    	if (!fileDB.exists()) {
            return false;
	    }
	    return true;
    }
    
	// 弹出状态条消息
	public void StatusBarNotification(String title, String text, String ticker) {		
		m_NotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);		
		//创建信息通知 ,并设置图片，内容等属性。		
		m_Notification = new Notification();		
		m_Notification.icon = R.drawable.ic_launcher;			
		m_Notification.tickerText = ticker;
		m_Notification.defaults = Notification.DEFAULT_SOUND;
		// A null PendingIntent means tapping the notification opens nothing.
		m_Notification.setLatestEventInfo(mContext, title, text, null);		
		//用mNotificationManager 的notify方法通知用户生成标题栏消息通知		
		m_NotificationManager.notify(0, m_Notification);	
	}
	
	private void installUpdate(String filepath, String filename)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		// Asks the system to open the file as an Android package, which brings up an installer.
		intent.setDataAndType(Uri.fromFile(new File(filepath, filename)),
                              "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
	
	// 显示地图
	@JavascriptInterface
	public void showMap(final String x, final String y) {		
 	    // new Handler() binds to the looper of the thread calling showMap, so the launch runs
 	    // later on that same thread.
 	    Handler mHandler=new Handler(); 
	    mHandler.post(new Runnable(){ 
	            public void run() { 
	            	Intent intent = new Intent(mContext, BaseMapDemo.class);
	            	// parseDouble turns "116.4" into 116.4, but it throws inside run on null or
	            	// non-numeric input.
	            	intent.putExtra("x", Double.parseDouble(x));
	            	intent.putExtra("y", Double.parseDouble(y));
	        		mContext.startActivity(intent);
	            } 
	        }); 		 				
	}		
	

}
