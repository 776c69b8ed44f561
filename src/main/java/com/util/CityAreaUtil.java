/*
 * Answers whether a district name belongs to a city, using a fixed table built once in the static
 * block.
 */
package com.util;

import java.util.HashMap;
import java.util.Map;

public class CityAreaUtil {
	static Map<String, HashMap<String, String>> cityAreaMap = new HashMap<String, HashMap<String, String>>();

	static {
		// Each district maps to its own name, so only the keys matter to isContain.
		HashMap<String, String> areaMap = new HashMap<String, String>();
		areaMap.put("和平区", "和平区");
		areaMap.put("沈河区", "沈河区");
		areaMap.put("皇姑区", "皇姑区");
		areaMap.put("沈北新区", "沈北新区");
		areaMap.put("皇姑区", "皇姑区");
		areaMap.put("东陵区", "东陵区");
		areaMap.put("铁西区", "铁西区");
		areaMap.put("浑南新区", "浑南新区");
		cityAreaMap.put("沈阳市", areaMap);
	}

	/**
	 * True only when the city key is 沈阳市 and the district is one of its keys; any other city finds
	 * no table and yields false.
	 */
	public static boolean isContain(String city, String area) {
		if (!CommonUtils.isEmpty(cityAreaMap)) {
			HashMap<String, String> areaMap = cityAreaMap.get(city);
			if (!CommonUtils.isEmpty(areaMap) && areaMap.containsKey(area)) {
				return true;
			}
		}
		return false;
	}
	
}
