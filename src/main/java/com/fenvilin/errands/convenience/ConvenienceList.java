/*
 * Shows nearby convenience shops filtered by a shop type or by a search keyword, both taken from
 * the launching Intent. onCreate registers this activity as the location listener and starts the
 * location service. The first location delivered to locationChanged is stored, and it decides
 * which query to send. Both query methods post the same paging request to the shop server through
 * the shared Volley queue. Each reply replaces the adapter on the first page and is appended to it
 * on later pages. Tapping a shop opens its detail screen.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.List;

public class ConvenienceList extends BaseActivityForLocation implements BaseActivityForLocation.LocationChangedListener {
    private EditText search_text;
    private ImageButton backbutton;
    // 数据接口的起始页
    private int startPageNum = 0;
    private Intent it;
    /**
     * Set by the first locationChanged call; both request methods read its latitude and longitude,
     * so they can only build a request after it is set.
     */
    private ErrandsBDLocation errandsBDLocation;

    private String typeId;//接收传递过来的类型id用于显示该类型下的所有商家
    private String keyword;//接收传递过来的关键字字符串
    private String typeName;

    private TextView title;
    /**
     * Created anew from each non-empty first-page reply; a later-page reply appends to it, so it
     * relies on a first page having built it.
     */
    private RoundConvenienceAdapter adapter;
    private SingleLayoutListView list_02;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the location service starts, so the location the service reports can
        // reach locationChanged, which sends the first query.
        setLocationChangedListener(this);
        setContentView(R.layout.convenience_list);
        list_02 = (SingleLayoutListView) findViewById(R.id.list_02);
        title = (TextView) findViewById(R.id.title);

        // Cleared by the first locationChanged call, so later location updates do not resend the
        // query and reset the list.
        isFirstLoad = true;
        startService(new Intent(ConvenienceList.this, BaiduLocationService.class));

        list_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is a shop bean; its shop id goes to the detail
                // screen under the key shop, with request code 2.
                ConvinienceShopFormBean convinienceShopFormBean = (ConvinienceShopFormBean) list_02.getItemAtPosition(position);
                Intent it = new Intent(ConvenienceList.this, ConvenienceInfo.class);
                it.putExtra("shop", convinienceShopFormBean.getShop_id());
                startActivityForResult(it, 2);
            }
        });

//返回按钮
        backbutton = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvenienceList.this.finish();
            }
        });
    }

    @Override
    public void locationChanged(Intent intent) {
//		使用isFirstLoad来保证只加载一次
        if (isFirstLoad) {
            // Cleared before anything else so the query below runs for the first location only.
            isFirstLoad = false;
            //保存定位数据
            errandsBDLocation = (ErrandsBDLocation) intent.getSerializableExtra("service_baidu_location");
            // ConvenienceMoreType launches this screen with only type_id set, so taps there take
            // the type branch below.
            it = this.getIntent();
            typeName = it.getStringExtra("type_name");
            typeId = it.getStringExtra("type_id");
            keyword = it.getStringExtra("keyword");
            // A non-empty type id wins: when both type_id and keyword are present the keyword is
            // ignored, and when type_id is missing or empty requestKeyWordData runs with whatever
            // keyword is there, null if that extra is missing.
            if (!CommonUtils.isEmpty(typeId)) {
                requestTypeData(typeId);
            } else {
                requestKeyWordData(keyword);
            }
        }
    }

    /**
     * 点击专业类型图标跳转，通过该类型id搜索信息
     */
    private void requestTypeData(String typeId) {
        // Any exception while building or queueing the request, such as one from a null
        // errandsBDLocation, is printed and no request is sent.
        try {
            Gson mGson = new Gson();
            ConvinienceShopDto convinienceShopDto = new ConvinienceShopDto();
            // Coordinates and paging go as strings; the page size is fixed at 20, so start 0 asks
            // for the first 20 shops.
            convinienceShopDto.setUser_lat(errandsBDLocation.getLatitude() + "");
            convinienceShopDto.setUser_lon(errandsBDLocation.getLongitude() + "");
            convinienceShopDto.setStart(startPageNum + "");
            convinienceShopDto.setPageSize("20");
            convinienceShopDto.setType_id(typeId);
            HashMap<String, String> saleParams = new HashMap<String, String>();
            // The whole DTO travels as one JSON string in the inputParameter form field of the
            // POST.
            saleParams.put("inputParameter", mGson.toJson(convinienceShopDto));
            RequestQueue mQueue = SingleRequestQueue.getRequestQueue(this);
            GsonRequest<ConvinienceShopDto> gsonRequest = new GsonRequest<ConvinienceShopDto>(this,
                    Request.Method.POST, "http://203.0.113.1:8090/pt365_app_server/queryConvinienceShopByTypeId.action",
                    ConvinienceShopDto.class, new Response.Listener<ConvinienceShopDto>() {

                @Override
                public void onResponse(ConvinienceShopDto convinienceShopDto) {
                    // The dialog is dismissed before the reply is read, so it closes even if
                    // handling the reply throws.
                    dismisProgressDialog();
                    try {
                        // A result flag of 0 marks success; any other flag shows the network
                        // failure message and leaves the list as it was.
                        if ("0".equals(convinienceShopDto.getResultFlag())) {
                            // On the first page an empty result only shows a message, and a
                            // non-empty one replaces whatever the list showed; on a later page an
                            // empty result means there is no more data, and a non-empty one is
                            // appended.
                            if (startPageNum == 0) {
                                if (CommonUtils.isEmpty(convinienceShopDto
                                        .getConvinienceShopFormBeans())) {
                                    showMessage("暂无数据");
                                } else {
                                    List<ConvinienceShopFormBean> data = convinienceShopDto
                                            .getConvinienceShopFormBeans();
                                    adapter = new RoundConvenienceAdapter(
                                            ConvenienceList.this, data, null);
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
                    dismisProgressDialog();
                    showMessage("获取输送失败,请检查网络");
                }

            }, saleParams);
            // Caching is off so every query reaches the server instead of being answered from
            // Volley's cache.
            gsonRequest.setShouldCache(false);
            mQueue.add(gsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 顶部搜索栏上面搜索信息
     */
    private void requestKeyWordData(String keyword) {
        // Builds the same paging request as requestTypeData, but filters by shop name with the
        // keyword and posts to the shop-name query.
        try {
            Gson mGson = new Gson();
            ConvinienceShopDto convinienceShopDto = new ConvinienceShopDto();
            convinienceShopDto.setUser_lat(errandsBDLocation.getLatitude() + "");
            convinienceShopDto.setUser_lon(errandsBDLocation.getLongitude() + "");
            convinienceShopDto.setStart(startPageNum + "");
            convinienceShopDto.setPageSize("20");
            convinienceShopDto.setShop_name(keyword);
            HashMap<String, String> saleParams = new HashMap<String, String>();
            saleParams.put("inputParameter", mGson.toJson(convinienceShopDto));
            RequestQueue mQueue = SingleRequestQueue.getRequestQueue(this);
            GsonRequest<ConvinienceShopDto> gsonRequest = new GsonRequest<ConvinienceShopDto>(this,
                    Request.Method.POST, "http://203.0.113.1:8090/pt365_app_server/queryConvinienceShopByShopName.action",
                    ConvinienceShopDto.class, new Response.Listener<ConvinienceShopDto>() {

                @Override
                public void onResponse(ConvinienceShopDto convinienceShopDto) {
                    try {
                        if ("0".equals(convinienceShopDto.getResultFlag())) {
                            if (startPageNum == 0) {
                                if (CommonUtils.isEmpty(convinienceShopDto
                                        .getConvinienceShopFormBeans())) {
                                    showMessage("暂无数据");
                                } else {
                                    List<ConvinienceShopFormBean> data = convinienceShopDto
                                            .getConvinienceShopFormBeans();
                                    adapter = new RoundConvenienceAdapter(
                                            ConvenienceList.this, data, null);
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
                    // 数据返回完成，UI控件还原到初始状态
                    list_02.onRefreshComplete();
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
}
