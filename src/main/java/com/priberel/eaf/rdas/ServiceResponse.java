/*
 * Parses an XML reply into a code, a message and three maps, choosing the target by element depth.
 * Under the root, depth 2 holds Code and Message. Each depth-3 element becomes a plain string
 * value unless it has a type attribute. A type of DataTable or ArrayList starts a list of maps
 * filled from Item children; any other type starts a single map filled from its children. A
 * finished map or list is stored under its element's name when its end tag arrives, and the
 * getters return null for keys parse never stored.
 */
package com.priberel.eaf.rdas;

import android.util.Log;
import android.util.Xml;

import com.priberel.eaf.LogicException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务响应，用于解析从RDAS返回的XML为对象,数据为键值对，目前不支持递归
 * */
public class ServiceResponse {
	/**
	 * Zero means success; ServiceRequest throws on any other value.
	 */
	public int code = 0;
	public String message = "";
	
	private HashMap<String, String> values;
	private HashMap<String, HashMap<String, String>> objectValues;
	private HashMap<String, ArrayList<HashMap<String, String>>> listValues;
	
	public ServiceResponse(){
		values = new HashMap<String,String>();
		objectValues = new HashMap<String,HashMap<String,String>>();
		listValues = new HashMap<String,ArrayList<HashMap<String,String>>>();
	}
	
	private void set(String key, String value){
		values.put(key, value);
	}
	
	public String get(String key){
		return values.get(key);
	}
	
	public HashMap<String,String> getObject(String key){
		return objectValues.get(key);
	}
	
	public ArrayList<HashMap<String,String>> getObjects(String key){
		return listValues.get(key);
	}
	
	public void parse(InputStream inStream) throws Exception {
		XmlPullParser xmlPull = Xml.newPullParser();
        try {
        	
            xmlPull.setInput( inStream , "UTF-8" ) ;
            int eventType = xmlPull.getEventType();
            String text = "";
            String nodeName = "";
            // These hold the typed depth-3 element being filled across events. Siblings close
            // before the next one opens, so only one is active at a time.
            HashMap<String,String> currentObj = null;
            ArrayList<HashMap<String,String>> currentList = null;
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {    
                    case XmlPullParser.START_TAG:
                    	// The root is depth 1. In
                    	// <ServiceResponse><X><Name>a</Name></X></ServiceResponse>, Name is at
                    	// depth 3 and is stored as get("Name") = "a".
                    	int depth = xmlPull.getDepth();
                    	nodeName = xmlPull.getName();
                    	if(depth==1){
                    		if(!nodeName.equals("ServiceResponse")){
                    			throw new LogicException("服务器返回数据格式不正确，请联系管理员");
                    		}
                    	}else{
                    		if(depth==2){
                    			if(nodeName.equals("Code")){
                    				// Integer.valueOf throws on non-numeric text, which the catch
                    				// below rethrows as a LogicException.
                    				code = Integer.valueOf(xmlPull.nextText());
                    			}else if(nodeName.equals("Message")){
                    				message = xmlPull.nextText();
                    			}
                    		}else if(depth==3){
                    			String type = xmlPull.getAttributeValue(null, "type");
                            	
								if (type==null) {
									// nextText leaves the parser on this element's END_TAG, and
									// the loop's next() then steps past it. Untyped elements
									// therefore never reach the depth-3 END_TAG branch.
									text = xmlPull.nextText();
									values.put(nodeName, text);
								}else{
									if(type.equals("DataTable") ||
											type.equals("ArrayList")){
										// A list's children are expected to be Item elements, and
										// each Item's fields sit at depth 5.
										currentList = new ArrayList<HashMap<String,String>>();
									}else{
										currentObj = new HashMap<String,String>();
									}
								}
                    		}else if(depth==4){
                    			// Item opens a new row. Between Items no row is open, so other
                    			// depth-4 children of a list are skipped.
                    			if(currentList!=null && nodeName.equals("Item")){
                            		currentObj = new HashMap<String,String>();
                            	}else{
	                    			if(currentObj!=null){
		                    			text = xmlPull.nextText();
		                    			currentObj.put(nodeName, text);
	                    			}
                            	}
                    		}else if(depth==5){
                    			// Depth 5 is used only for the fields of a list Item.
                    			if(currentList!=null && currentObj!=null){
                    				text = xmlPull.nextText();
                    				currentObj.put(nodeName, text);
                    			}
                    		}
                    	}
                        
                        break;                
                    case XmlPullParser.TEXT:
                        break;                
                    case XmlPullParser.END_TAG:
                    	depth = xmlPull.getDepth();
                    	nodeName = xmlPull.getName();
                    	if(depth==1 || depth==2){
                    	}else if(depth==3){
                    		// A list is checked first. For example, <Users type="ArrayList"> with
                    		// two Item children gives getObjects("Users") a size of 2.
                    		if(currentList!=null){
                    			listValues.put(nodeName, currentList);
	                    		currentList=null;
                    		}else if(currentObj!=null){
                    			objectValues.put(nodeName, currentObj);
	                    		currentObj = null;
                    		}
                    	}else if(depth==4){
                    		if(currentList!=null && currentObj!=null){
                    			// Appending and clearing the row means the next Item starts with
                    			// an empty map.
                    			currentList.add(currentObj);
                    			currentObj = null;
                    		}
                    	}
                    	
                    	break;                
                }
                eventType = xmlPull.next();
            }
        } catch (Exception e1) {
        	if(e1!=null && e1.getMessage()!=null && !e1.getMessage().equals("")){
        		Log.d("debug", e1.getMessage());
			}
        	// Logs the text of the event where parsing stopped, to help locate bad input.
        	Log.d("debug", String.valueOf(xmlPull.getText()));
        	// Every parse error, including the root-name check, becomes a LogicException, so
        	// ServiceRequest shows its message unchanged.
        	throw new LogicException(e1.getMessage());
        }
	}
}
