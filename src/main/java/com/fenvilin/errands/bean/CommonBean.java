/*
 * Serializable wrapper over a HashMap: put adds or replaces a key's value, getValue returns null
 * for absent keys, and getMapObj exposes the live map.
 */
package com.fenvilin.errands.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 公共的结果请求bean
 */
public class CommonBean implements Serializable{
	
	private Map<String, Object> mapObj = new HashMap<String, Object>();

	public Map<String, Object> getMapObj() {
		return mapObj;
	}
	
	public Object getValue(String key){
		return mapObj.get(key);
	}
	
	public void put(String key, Object obj){
		mapObj.put(key, obj);
	}
}
