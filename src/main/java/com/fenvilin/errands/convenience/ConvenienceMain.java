/*
 * Lists convenience shops near the user with pull-to-refresh and load-more paging. The first
 * location reported after onCreate starts the location service is kept in errandsBDLocation and
 * triggers the first requestData call. After that, refresh and load-more change startPageNum and
 * call requestData again. A reply to the first page builds a new adapter with a leading
 * placeholder item and the reply's advertisements; a reply to a later page appends further shops.
 * The search box, hotline button and shop rows open other screens.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.SingleLayoutListView;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopDto;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.RoundConvenienceAdapter;
import com.fenvilin.errands.service.BaiduLocationService;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvenienceMain extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener{
	private View convenienceBtn;
	
	private EditText search_text;
	private ImageButton backbutton;
	// 数据接口的起始页
	private int startPageNum = 0;
	private ErrandsBDLocation errandsBDLocation;

	private RoundConvenienceAdapter adapter;
    private SingleLayoutListView list_02;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLocationChangedListener(this);
		setContentView(R.layout.convenience_main_layout);
		// 数据列表
		list_02 = (SingleLayoutListView) findViewById(R.id.list_02);
		list_02.setCanRefresh(true);
		list_02.pull2RefreshManually();
		list_02.setCanLoadMore(true);
		
		list_02.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from offset 0, so its reply takes the first-page branch
                // and replaces the adapter.
                startPageNum = 0;
        		requestData();
            }
        });
		list_02.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                // Advances by the fixed page size; after two load-mores start is 40, asking for
                // the 20 shops from offset 40.
                startPageNum += 20;
                requestData();
            }
        });
		
		// adapter is still null at this point; the list gets a real adapter when the first page
		// arrives.
		list_02.setAdapter(adapter);
		//搜索框触摸时跳转到搜索页面
		search_text = (EditText)findViewById(R.id.search_text);
		search_text.setOnTouchListener(new View.OnTouchListener() {
			//触摸时跳转到ConvenienceSearch类
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent it = new Intent(ConvenienceMain.this, ConvenienceSearch.class);
				startActivity(it);
				// Returning false leaves the touch unconsumed, so the EditText still handles it as
				// usual.
				return false;
			}
		});
		//返回按钮
		backbutton = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConvenienceMain.this.finish();
			}
		});

		//拨打热线点击
		convenienceBtn = findViewById(R.id.convenienceBtn);
		convenienceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(ConvenienceMain.this.getApplication(), ConvenienceHotline.class);
				startActivity(it);
			}

		
		});

		// 商家列表点击事件
		list_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Same hand-off as in ConvenienceList: the bean at the tapped position supplies
				// the shop id, passed under shop with request code 2.
				ConvinienceShopFormBean convinienceShopFormBean = (ConvinienceShopFormBean) list_02.getItemAtPosition(position);

				Intent it = new Intent(ConvenienceMain.this,
						ConvenienceInfo.class);
				it.putExtra("shop", convinienceShopFormBean.getShop_id());
				startActivityForResult(it, 2);

			}
		});
		// Set before the service starts so the first reported location triggers the initial load.
		isFirstLoad = true;
		startService(new Intent(ConvenienceMain.this, BaiduLocationService.class));
	}
	/**
	 * 获取附近便民商家列表
	 */
	private void requestData() {
		try {
			Gson mGson = new Gson();
			ConvinienceShopDto convinienceShopDto = new ConvinienceShopDto();
			// If no location has arrived yet this throws; the catch below prints it and no request
			// is sent.
			convinienceShopDto.setUser_lat(errandsBDLocation.getLatitude()+"");
			convinienceShopDto.setUser_lon(errandsBDLocation.getLongitude()+"");
			convinienceShopDto.setStart(startPageNum + "");
			convinienceShopDto.setPageSize("20");
			HashMap<String, String> saleParams = new HashMap<String, String>();
			saleParams.put("inputParameter", mGson.toJson(convinienceShopDto));
			RequestQueue mQueue = SingleRequestQueue.getRequestQueue(this);
			GsonRequest<ConvinienceShopDto> gsonRequest = new GsonRequest<ConvinienceShopDto>(this,
					Request.Method.POST, "http://203.0.113.1:8090/pt365_app_server/queryConvinienceShop.action",
					ConvinienceShopDto.class, new Response.Listener<ConvinienceShopDto>() {

						@Override
						public void onResponse(ConvinienceShopDto convinienceShopDto) {
							try {
								
								// 数据返回完成，UI控件还原到初始状态
								list_02.onRefreshComplete();
								list_02.onLoadMoreComplete();
								
								// The refresh and load-more indicators were reset above whether or
								// not the flag marks success.
								if ("0".equals(convinienceShopDto.getResultFlag())) {
									if (startPageNum == 0) {
										if (CommonUtils.isEmpty(convinienceShopDto
												.getConvinienceShopFormBeans())) {
											showMessage("暂无数据");
										} else {
											// 列表首项为占位项
											ConvinienceShopFormBean convinienceShopFormBean = new ConvinienceShopFormBean();
											// This placeholder shifts every shop down by one, so a
											// first page of 20 shops gives the adapter 21 items.
											convinienceShopFormBean.setShop_id("-1111");
											List<ConvinienceShopFormBean> all = new ArrayList<ConvinienceShopFormBean>();
											all.add(convinienceShopFormBean);
											List<ConvinienceShopFormBean> data = convinienceShopDto
											.getConvinienceShopFormBeans();
									        all.addAll(data);
											adapter = new RoundConvenienceAdapter(
													ConvenienceMain.this,all,convinienceShopDto.getAppAdvertisementFormBeans());
											list_02.setAdapter(adapter);
										}
									} else {
										if (CommonUtils.isEmpty(convinienceShopDto
												.getConvinienceShopFormBeans())) {
											showMessage("没有更多数据了");
											
										} else {
											adapter.addList(convinienceShopDto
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
					}, new GsonErrorListener(this) {

						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							// On error only the load-more state is reset before the failure
							// message is shown.
							list_02.onLoadMoreComplete();
							showMessage("获取输送失败,请检查网络");
						}

					}, saleParams);
			gsonRequest.setShouldCache(false);
			mQueue.add(gsonRequest);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	@Override
	public void locationChanged(Intent intent) {
//		使用isFirstLoad来保证只加载一次
		if(isFirstLoad){
			isFirstLoad = false;
			//保存定位数据
			errandsBDLocation = (ErrandsBDLocation)intent.getSerializableExtra("service_baidu_location");
			requestData();
		}
	}
}
