/*
 * Builds an XML request body step by step and sends it by HTTP POST, blocking the caller until a
 * background task finishes. The constructor opens the root element and add appends fields. The
 * public getResponse closes the element with the service name, then runs ResponseTask, whose
 * doInBackground calls the private getResponse. That method posts the body to Service.aspx under
 * the server address and feeds the reply into ServiceResponse.parse. Failures are stored in the
 * response's code and message, then thrown to the caller as an Exception.
 */
package com.priberel.eaf.rdas;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.priberel.eaf.LogicException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务请求，向RDAS发起请求
 * */
public class ServiceRequest {
	private String serverAddress;
	/**
	 * Nothing resets this buffer, so each getResponse call appends to whatever earlier calls
	 * wrote.
	 */
	private StringBuffer xml;
	
	public ServiceRequest(String serviceAddr) {
		serverAddress = serviceAddr;
		xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<ServiceRequest>");
		xml.append("<IsFromMobile>true</IsFromMobile>");
	}
	
	public ServiceResponse getResponse(String serviceName) throws Exception{
		final ServiceResponse response = new ServiceResponse();
		xml.append("<RDASServiceName>" + serviceName + "</RDASServiceName>");
		xml.append("</ServiceRequest>");
		// get() blocks until doInBackground returns, and the task fills this same response object,
		// so its code can be read right after.
		new ResponseTask().execute(response).get();
		// A nonzero code comes either from the server's Code element or from the -1 that
		// ResponseTask sets when sending or parsing fails.
		if(response.code != 0){
			throw new Exception(response.message);
		}
		return response;
	}
	
	private void getResponse(ServiceResponse response) throws Exception{
		HttpURLConnection httpURLConnection = null;
		try {
			// Adds a slash only when one is missing: 'host/app' and 'host/app/' both become
			// 'host/app/Service.aspx'.
			String urlAddr = serverAddress + (serverAddress.endsWith("/")?"":"/") + "Service.aspx";
			URL url = new URL(urlAddr);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",  "text/xml; charset=UTF-8");
			OutputStream os = httpURLConnection.getOutputStream();
			try {
				os.write(xml.toString().getBytes("utf-8"));
				os.flush();
			} catch (Exception ex) {
				Log.d("debug", ex.getMessage());
				ex.printStackTrace();
			}finally{
				os.close();
			}
			
			// HttpURLConnection reports -1 when no valid HTTP status can be read from the reply.
			if(httpURLConnection.getResponseCode() == -1){
				throw new LogicException("未能连接到服务器，请检查您的网络设置！");
			}else if(httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
				throw new LogicException("服务器端返回数据异常，请与管理员联系！" + httpURLConnection.getResponseCode());
			}else{	
				//数据开始接收
				InputStream isResponse = httpURLConnection.getInputStream();
				try{
					response.parse(isResponse);
				}finally{
					isResponse.close();
				}
			}
		}catch (Exception e) {
			String message = "连接服务器失败，请稍后再试！";
			if(e!=null && e.getMessage()!=null && !e.getMessage().equals("")){
				Log.d("debug", e.getMessage());
			}
			// Every failure, including those thrown by parse, is rethrown as a plain Exception.
			// Only an exact LogicException keeps its own message; any other class, subclasses
			// included, gets the fixed message.
			if(e.getClass().equals(LogicException.class)){
				message = e.getMessage();
			}
			throw new Exception(message);
		}
		finally {
			// Runs on success and on failure, so the connection is released either way.
			if(httpURLConnection!=null){
				httpURLConnection.disconnect();
			}
        }
	}
	
	private class ResponseTask extends AsyncTask<ServiceResponse, Void, ServiceResponse>{
		@Override
		protected ServiceResponse doInBackground(ServiceResponse... res) {
			// Only the first argument is read, and the public getResponse always passes exactly
			// one.
			ServiceResponse response =  res[0];
			try {
				getResponse(response);
			} catch (Exception e) {
				// Errors never escape the background thread; they become code -1 plus a message,
				// which the public getResponse turns back into an exception.
				response.code = -1;
				response.message = e.getMessage();
				e.printStackTrace();
			}
			return response;
		}
		@Override
		protected void onPostExecute(ServiceResponse res) {
		}
	}
	
	/**
	 * Appended inside ServiceRequest with the value's markup escaped; must be called before
	 * getResponse closes the element.
	 */
	public void add(String key, String value){
		xml.append("<" + key + ">" + TextUtils.htmlEncode(value) + "</" + key + ">");
	}
}
