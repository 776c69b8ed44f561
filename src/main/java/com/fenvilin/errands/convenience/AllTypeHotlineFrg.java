/*
 * Shows the full list of convenience hotlines in a paged list, and tapping a row opens
 * ConvenienceInfoCallHotLine with that row's phone number. requestTypeData posts a page query
 * through the shared Volley queue. Its response callback either builds a new adapter (when
 * startPageNum is 0) or appends to the existing one. The request is issued from onCreateView on
 * every view creation, and also from lazyLoad, which runs only when isPrepared and the inherited
 * isVisible flag are both set.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.SingleLayoutListView;
import com.custom.view.lazyLoadBaseFragment;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeDto;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AllTypeHotLineConvenienceAdapter;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;

import java.util.HashMap;
import java.util.List;

public class AllTypeHotlineFrg extends lazyLoadBaseFragment{

	private View view;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private SingleLayoutListView list_02;
	private List<ConvinienceShopFormBean> data;
	private EditText search_text;
	private AllTypeHotLineConvenienceAdapter adapter;
	/**
	 * This is the start value sent with each request: 0 selects the replace-the-list branch in the
	 * response handler, and any other value selects the append branch.
	 */
	private int startPageNum = 0;

	public static AllTypeHotlineFrg newInstance() {

    	AllTypeHotlineFrg newFragment = new AllTypeHotlineFrg();
        return newFragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//创建View
		 if (this.view == null) {
            // Inflate the layout for this fragment
            this.view = inflater.inflate(R.layout.all_type_hotline_list, null);
            isPrepared = true;
            lazyLoad();
        }
		 // The view that is wired up and returned is this fresh inflation, and data is requested
		 // again each time the view is created.
		 View view = inflater.inflate(R.layout.all_type_hotline_list, null);
		 requestTypeData("");
		 // Volley delivers the response after this method returns, so list_02 is already assigned
		 // when onResponse sets its adapter.
		 list_02=(SingleLayoutListView) view.findViewById(R.id.list_02);
		 
		 list_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row is cast to ConvinienceShopFormBean, and its shop_tel is passed
				// as the "phone" extra.
				ConvinienceShopFormBean convinienceShopFormBean = (ConvinienceShopFormBean)list_02
						.getItemAtPosition(position);
				Intent it = new Intent(getActivity(),
						ConvenienceInfoCallHotLine.class);
				it.putExtra("phone", convinienceShopFormBean.getShop_tel());
				startActivity(it);
				
				
			}
	     
         });
		

			// Detaching the view from a previous parent avoids the IllegalStateException that
			// addView throws for a child that already has a parent.
			ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null) {
	            parent.removeView(view);
	        }

		
    	return view;
	
}
	 
	 /*
     * 该函数在viewpage切换后调用，即懒加载
     */
   @Override
	protected void lazyLoad() {
    	// A load needs all three conditions: the view inflated, the page visible, and no load done
    	// yet.
    	if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
    	requestTypeData("");
		
	}
   
    
    /**
     * 请求类别数据
     */
    private void requestTypeData(String typeId){
    	try {
			Gson mGson = new Gson();
			
			final ConvinienceShopTypeDto convinienceShopTypeDto = new ConvinienceShopTypeDto();
			
			//设置查询条件
			convinienceShopTypeDto.setStart(startPageNum + "");
			// Each request asks for 20 items starting at startPageNum.
			convinienceShopTypeDto.setPageSize("20");
			
			HashMap<String, String> saleParams = new HashMap<String, String>();
			// The whole DTO travels as JSON in a single form field named inputParameter.
			saleParams.put("inputParameter", mGson.toJson(convinienceShopTypeDto));
			RequestQueue mQueue = SingleRequestQueue
					.getRequestQueue(getActivity());
			GsonRequest<ConvinienceShopTypeDto> gsonRequest = new GsonRequest<ConvinienceShopTypeDto>(
					getActivity(), Request.Method.POST, "http://203.0.113.10:8090/pt365_app_server/queryConvinienceHotLineType.action",
					ConvinienceShopTypeDto.class,
					new Response.Listener<ConvinienceShopTypeDto>() {
						@Override
						public void onResponse(ConvinienceShopTypeDto convinienceShopTypeDto) {
							
							// The progress dialog is closed first on both the success path and the
							// error path.
							dismisProgressDialog();
							try {
								// A resultFlag of "0" marks success; any other flag shows the
								// network failure message.
								if ("0".equals(convinienceShopTypeDto.getResultFlag())) {

									if (startPageNum == 0) {
										if (CommonUtils
												.isEmpty(convinienceShopTypeDto
														.getConvinienceShopFormBeans())) {
											showMessage("暂无数据");
										} else {
											List<ConvinienceShopFormBean> data = convinienceShopTypeDto
													.getConvinienceShopFormBeans();
											convinienceShopTypeDto
													.getConvinienceShopTypeFormBeans();
											// A first page replaces the adapter entirely, so
											// re-running the request at start 0 rebuilds the list
											// instead of duplicating rows.
											adapter = new AllTypeHotLineConvenienceAdapter(getActivity(),data);
											list_02.setAdapter(adapter);
											adapter.updateList(data);
											

										}
									} else {
										if (CommonUtils
												.isEmpty(convinienceShopTypeDto
														.getConvinienceShopFormBeans())) {
											showMessage("没有更多数据了");
										} else {
											// Later pages append to the adapter that the first
											// page created, so this branch relies on a first page
											// having loaded.
											adapter.addList(convinienceShopTypeDto
													.getConvinienceShopFormBeans());
										}
									}

								} else {
									showMessage("获取输送失败,请检查网络");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new GsonErrorListener(getActivity()) {
						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							dismisProgressDialog();
							showMessage("获取输送失败,请检查网络");
						}

					}, saleParams);
			// Caching is disabled so that each call reaches the server instead of reusing a stored
			// response.
			gsonRequest.setShouldCache(false);
			mQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
	
	
}
