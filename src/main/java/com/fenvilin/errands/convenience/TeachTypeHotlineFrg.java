/*
 * Loads a paged list of hotline entries for one type id and opens a calling screen when an entry
 * is tapped. The type id goes into the arguments under "param" via newInstance; onCreateView reads
 * it, posts a request through the shared Volley queue and sets a click listener on list_02.
 * requestTypeData sends a ConvinienceShopDto as JSON in one form field, and its listener installs
 * a new adapter for page 0 or appends rows to the existing adapter otherwise. The fields list_02,
 * adapter and startPageNum link the view setup to these asynchronous callbacks.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.SingleLayoutListView;
import com.custom.view.lazyLoadBaseFragment;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopDto;
import com.green.pt365_data_interface.convinienceShop.ConvinienceShopFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.TeachTypeHotLineConvenienceAdapter;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;

import java.util.HashMap;
import java.util.List;

public class TeachTypeHotlineFrg extends lazyLoadBaseFragment {
    /**
     * Prevents lazyLoad from sending its request more than once.
     */
    private boolean mHasLoadedOnce;
    /**
     * Becomes the start value; 0 builds a new adapter, any other value appends to the existing
     * one.
     */
    private int startPageNum=0;
    private EditText search_text;
    private SingleLayoutListView list_02;
    private List<ConvinienceShopFormBean> data;
    /**
     * Set by a non-empty page-0 success; the append branch calls addList on it, so page 0 must
     * have loaded first.
     */
    private TeachTypeHotLineConvenienceAdapter adapter;
    /**
     * First inflated layout; once set, onCreateView no longer runs the prepare step.
     */
    private View view;
    /**
     * Until onCreateView caches the view this is false and lazyLoad returns at once.
     */
    private boolean isPrepared;
    /**
     * Pass the type id here so it reaches getArguments(); e.g. newInstance("12") stores "12" under
     * "param".
     */
    public static TeachTypeHotlineFrg newInstance(String typeid) {
        TeachTypeHotlineFrg newFragment = new TeachTypeHotlineFrg();
        Bundle args = new Bundle();
        args.putString("param", typeid);
        newFragment.setArguments(args);
        return newFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once: cache a layout, set isPrepared and attempt lazyLoad, which also checks the
        // base class's visibility flag.
        if (view == null) {
            view = inflater.inflate(R.layout.all_type_hotline_list, null);
            isPrepared = true;
            lazyLoad();
        }
        // A new layout is inflated on every call; the wiring below and the return value use this
        // local view.
        View view = inflater.inflate(R.layout.all_type_hotline_list,null);
        // getArguments() is null unless the fragment came from newInstance, in which case this
        // line throws.
        String mParam1 = getArguments().getString("param");
        // Issues the request directly, apart from lazyLoad's gate.
        requestTypeData(mParam1);

        list_02=(SingleLayoutListView)view.findViewById(R.id.list_02);
        list_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Bean for the tapped row; shop_tel is passed on as the "phone" extra to
                // ConvenienceInfoCallHotLine.
                ConvinienceShopFormBean convinienceShopFormBean = (ConvinienceShopFormBean)list_02.getItemAtPosition(position);

                Intent it = new Intent(getActivity(),ConvenienceInfoCallHotLine.class);
                it.putExtra("phone",convinienceShopFormBean.getShop_tel());
                startActivity(it);


            }
        });

        // A view inflated with a null root has no parent, so this removal runs only if it is
        // already attached.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }
    @Override
    protected void lazyLoad() {
        // Continues only when prepared, visible and not loaded before.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {

            return;
        }
        // Sends the type id stored in the arguments.
        mHasLoadedOnce = true;
        requestTypeData(getArguments().getString("param"));
    }
    /**
     * Creates one page request for typeId and queues it; list_02 is updated later by the listener.
     */
    private void requestTypeData(String typeId){
        try{
            Gson mGson = new Gson();
            ConvinienceShopDto convinienceShopDto = new ConvinienceShopDto();


            // Coordinates are sent as empty strings; start, pageSize and type_id hold the actual
            // values.
            convinienceShopDto.setUser_lat("");
            convinienceShopDto.setUser_lon("");
            //设置页码
            convinienceShopDto.setStart(startPageNum+"");
            //设置每页数据大小
            convinienceShopDto.setPageSize("20");
            convinienceShopDto.setType_id(typeId);

            HashMap<String,String> saleParams = new HashMap<String,String>();
            // Everything goes as JSON in the single field inputParameter, e.g. start "0", pageSize
            // "20" and the type id.
            saleParams.put("inputParameter",mGson.toJson(convinienceShopDto));

            RequestQueue mQueue = SingleRequestQueue.getRequestQueue(getActivity());
            // GsonRequest turns the response body into a ConvinienceShopDto for onResponse.
            GsonRequest<ConvinienceShopDto> gsonRequest=new GsonRequest<ConvinienceShopDto>(
                    getActivity(),com.android.volley.Request.Method.POST,
                    "http://203.0.113.21:8090/pt365_app_server/queryConvinienceShopByTypeId.action",ConvinienceShopDto.class,
                    new Response.Listener<ConvinienceShopDto>() {

                        @Override
                        public void onResponse(ConvinienceShopDto convinienceShopDto) {
                            // The progress dialog closes on every response, successful or not.
                            dismisProgressDialog();
                            try {
                                // Only the flag "0" counts as success; null or any other flag
                                // shows the failure message.
                                if("0".equals(convinienceShopDto.getResultFlag())){
                                    //成功
                                    if(startPageNum==0){

                                        // When page 0 comes back empty, the list and adapter stay
                                        // as they were.
                                        if(!CommonUtils.isEmpty(convinienceShopDto.getConvinienceShopFormBeans())){
                                            List<ConvinienceShopFormBean> data = convinienceShopDto.getConvinienceShopFormBeans();
                                            adapter = new TeachTypeHotLineConvenienceAdapter(getActivity(),data);
                                            list_02.setAdapter(adapter);
                                        }

                                    }else{
                                        //加载更多
                                        if(CommonUtils.isEmpty(convinienceShopDto.getConvinienceShopFormBeans())){
                                            //没有数据了
                                            showMessage("没有更多数据了");
                                        }else{

                                            // Appends the page to the adapter that an earlier
                                            // page-0 response created.
                                            adapter.addList(convinienceShopDto.getConvinienceShopFormBeans());
                                        }

                                    }
                                }else{
                                    // 失败
                                    showMessage("获取输送失败,请检查网络");
                                }
                            } catch (Exception e) {
                                // Exceptions in the handler, including one from a null DTO, are
                                // printed and dropped.
                                e.printStackTrace();
                            }
                        }

                    }, new GsonErrorListener(getActivity()) {
                @Override
                public void onGsonErrorRespinse(VolleyError error) {
                    // Network or parse errors close the dialog too and show the message used for a
                    // non-zero flag.
                    dismisProgressDialog();
                    showMessage("获取输送失败,请检查网络");
                }
            },saleParams
            );
            // Caching is disabled, so each page request goes to the server.
            gsonRequest.setShouldCache(false);
            mQueue.add(gsonRequest);
        }catch(Exception e){
            // Errors in building or queueing the request are printed only; the user sees nothing.
            e.printStackTrace();
        }
    }
}
