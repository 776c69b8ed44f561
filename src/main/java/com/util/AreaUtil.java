/*
 * Tells a listener whether a latitude/longitude pair lies inside a service polygon for the city
 * named in the request. The polygon's vertices come from the Session cache under
 * "polygonContainsPoint" when present, otherwise from a POST to the server, whose non-empty result
 * is stored in that cache for later calls. The cached path calls the listener before returning,
 * while the network path calls it later from the Volley response or error callback. An empty
 * result, a parse failure or a request error is reported as false.
 */
package com.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.green.pt365_data_interface.area.AreaDto;
import com.green.pt365_data_interface.area.AreaFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaUtil {
	public static void isPolygonContainsPoint( final Context context, final String lat,
			final String lon,final IsPolygonContainsPointListener isPolygonContainsPointListener) {
		AreaDto areaDto = new AreaDto();
		areaDto.setCity_name("沈阳");
		// Reads the list that the response handler below stores; a non-empty list skips the
		// network entirely.
		ArrayList<AreaFormBean> areaFormBeans = (ArrayList) Session.get("polygonContainsPoint");
		if(!CommonUtils.isEmpty(areaFormBeans)){
			try {
				 List<LatLng> latLngs = new ArrayList<LatLng>();
				 // Vertices follow the list order, which defines the polygon edges; a null or
				 // non-numeric coordinate, here or in lat/lon, throws and the catch reports false.
				 for (AreaFormBean areaFormBean : areaFormBeans) {
					 Double areaLat= Double.parseDouble(areaFormBean.getArea_lat());
					 Double areaLon= Double.parseDouble(areaFormBean.getArea_lon());
					 LatLng latLng = new LatLng(areaLat, areaLon);
					 latLngs.add(latLng);
				}
				 LatLng currlatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
					// 判断点是否在区域内
				 boolean temp = SpatialRelationUtil.isPolygonContainsPoint(latLngs, currlatLng);
					if (isPolygonContainsPointListener != null) {
						isPolygonContainsPointListener.IsPolygonContainsPoint(temp);
					}
				 return;
			} catch (Exception e) {
				if (isPolygonContainsPointListener != null) {
					isPolygonContainsPointListener.IsPolygonContainsPoint(false);
				}
				e.printStackTrace();
			}
		}else{
			 Gson mGson = new Gson();
			    HashMap<String, String> params = new HashMap<String, String>();
				// The request body carries the city-only AreaDto as JSON under the inputParameter
				// key.
				params.put("inputParameter", mGson.toJson(areaDto));
				RequestQueue queue = SingleRequestQueue.getRequestQueue(context);
				GsonRequest<AreaDto> gosnRequest = new GsonRequest<AreaDto>(context, Request.Method.POST,
						"http://203.0.113.21:8090/pt365_app_server/queryDispatchAreaByAgencyAndroid.action", AreaDto.class, new Response.Listener<AreaDto>() {
							@Override
							public void onResponse(AreaDto outAreaDto) {
								try {
							
									if (!CommonUtils.isEmpty(outAreaDto
											.getAreaFormBeans())) {
										ArrayList<AreaFormBean> areaFormBeans = outAreaDto
												.getAreaFormBeans();
										// Cached before the vertices are parsed, so later calls
										// use this list through the first branch even if parsing
										// below fails.
										Session.put("polygonContainsPoint", areaFormBeans);
										List<LatLng> latLngs = new ArrayList<LatLng>();
										for (AreaFormBean areaFormBean : areaFormBeans) {
											Double areaLat= Double.parseDouble(areaFormBean.getArea_lat());
											Double areaLon= Double.parseDouble(areaFormBean.getArea_lon());
											LatLng latLng = new LatLng(areaLat, areaLon);
											latLngs.add(latLng);
										}
										LatLng currlatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
										// 判断点是否在区域内
										boolean temp = SpatialRelationUtil.isPolygonContainsPoint(latLngs, currlatLng);
										if (isPolygonContainsPointListener != null) {
											isPolygonContainsPointListener.IsPolygonContainsPoint(temp);
										}
										return;
									}
									// Reached when the server returns no area list; nothing is
									// cached, so the next call queries again.
									if (isPolygonContainsPointListener != null) {
										isPolygonContainsPointListener.IsPolygonContainsPoint(false);
									}
									
								} catch (Exception e) {
									if (isPolygonContainsPointListener != null) {
										isPolygonContainsPointListener.IsPolygonContainsPoint(false);
									}
									e.printStackTrace();
								}
							}
						}, new GsonErrorListener(context) {
							@Override
							public void onGsonErrorRespinse(VolleyError error) {
								if (isPolygonContainsPointListener != null) {
									isPolygonContainsPointListener.IsPolygonContainsPoint(false);
								}
							}
						}, params);
				// Volley's response cache is off, so the Session entry is the only caching of the
				// area list.
				gosnRequest.setShouldCache(false);
				queue.add(gosnRequest);
		}
		
	}

	
}
