/*
 * Maps a distance to a Baidu map zoom level by taking the first entry in scales larger than the
 * distance and looking it up in mapScale.
 */
package com.util;

import java.util.HashMap;
import java.util.Map;

public class BaiduScale {
	public static Map<Integer,Integer> mapScale = new HashMap<Integer,Integer>(); 
	public static int[] scales = new int[]{50,100,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000};
	
	public static void setBaiduScale(){
		mapScale.put(50, 18);
		mapScale.put(100, 17);
		mapScale.put(200, 16);
		mapScale.put(500, 15);
		mapScale.put(1000, 14);
		mapScale.put(2000, 13);
		mapScale.put(5000, 12);
		mapScale.put(10000, 11);
		mapScale.put(20000, 10);
		mapScale.put(25000, 9);
		mapScale.put(50000, 8);
		mapScale.put(100000, 7);
		mapScale.put(200000, 6);
		mapScale.put(500000, 5);
		mapScale.put(1000000, 4);
		mapScale.put(2000000, 3);
	}
	
	/**
	 * setBaiduScale must run first, or the lookup returns null and unboxing throws. Example: 750
	 * picks 1000 and returns 14; 50 picks 100 and returns 17; 2000000 or more returns 15.
	 */
	public static int getScale(double distince){
		boolean islessThan = false;
		int scale = 0;
		for (int i = 0; i < scales.length; i++) {
			if(distince < scales[i]){
				scale = scales[i];
				islessThan = true;
				break;
			}
		}
		if(islessThan){
			//返回百度地图的缩放级别
			return mapScale.get(scale);
		}
		//返回百度地图的缩放级别
			return 15;
	}
	
	
	
}
