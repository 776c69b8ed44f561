/*
 * Shows the signed-in user's saved delivery addresses and lets them pick, edit, add, delete or
 * mark one as the common address. Loading runs on a background thread through
 * execute("queryUserAddress.action"), and the result reaches the main thread through handler,
 * which builds a new AddressAdapter. Tapping a row either returns that Address to the caller or
 * opens AddressEditActivity, depending on fromFlg. Long-pressing a row sends a Volley POST delete
 * and removes the row locally on success. The adapter's view-click callback sets the common
 * address on another background thread and, on success, reloads the whole list; list and
 * addressAdapter are null until the first successful load.
 */
package com.fenvilin.errands.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.custom.view.ListViewSwipeGesture;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.user.UserAddressDto;
import com.green.pt365_data_interface.user.UserAddressFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.AddressAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.util.CommonUtils;
import com.util.SingleRequestQueue;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BaseActivity implements BaseCommonAdapter.OnViewClickListener,
        ListViewSwipeGesture.TouchCallbacks {
    private static final String TAG = "ErrandsAddressListActivity";

    /**
     * Read from the "fromFlg" intent extra in onCreate; when it names either order-submit
     * activity, taps hand the Address back instead of editing it, and a missing extra (null) falls
     * to the edit path.
     */
    private String fromFlg;

    private ListView listView;
    private LinearLayout loading_ll;
    /**
     * Replaced with a new instance on every successful load (handler message 1); removeAddressItem
     * and onClick(View, int) rely on it already being set.
     */
    private AddressAdapter addressAdapter;
    /**
     * Same list object the adapter was built with, so removeAddressItem edits it in place before
     * calling updateData.
     */
    private List<Address> list;
    // 选中地址后回传给下单页面的结果码
    private int to_address_recode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list);
        listView = (ListView) findViewById(android.R.id.list);

        View v = LayoutInflater.from(this).inflate(R.layout.address_list_footer, null);
        // The footer is added before the adapter, which the handler sets only after loading
        // finishes.
        listView.addFooterView(v);

        // For order-submit callers the tapped Address goes back with result code 1001 and the
        // screen closes; otherwise the editor opens with request code 0, and a result code of 20
        // from it reloads the list in onActivityResult.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent editIntent = new Intent(AddressListActivity.this, AddressEditActivity.class);
                editIntent.putExtra("editObj", (Address) listView.getItemAtPosition(position));
                if ("TakeOutOrderSubmitActivity".equals(fromFlg) || "SuperShopOrderSubmitActivity".equals(fromFlg)) {

                    Intent it = new Intent();
                    it.putExtra("editObj", (Address) listView.getItemAtPosition(position));
                    setResult(to_address_recode, it);
                    finish();

                } else {
                    startActivityForResult(editIntent, 0);
                }
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                final Address address = (Address) listView.getItemAtPosition(position);
                // addFooterView(View) gives the footer no data, so getItemAtPosition returns null
                // for it and a long press there does nothing.
                if (address == null) {
                    return true;
                }

                final User user = CommonUtils.getUserInfo(AddressListActivity.this);
                // No dialog is shown when no user info is stored or its log-out flag is "-1".
                if (user == null || "-1".equals(user.getIsLogOut())) {
                    return true;
                }

                String tips;

                // The name is shown only when non-empty: name "A" and phone "123" give "是否删除
                // A(123)  ?", while an empty name gives "是否删除  123  ?".
                if (!CommonUtils.isEmpty(address.getName())) {
                    tips = "是否删除  " + address.getName() + "(" + address.getPhone() + ")  ?";
                } else {
                    tips = "是否删除  " + address.getPhone() + "  ?";
                }
                new AlertDialog.Builder(AddressListActivity.this)
                        .setTitle("提示信息")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage(tips)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The progress dialog opened here is closed by both the response
                                // listener and the error listener.
                                createLoadingDialog(AddressListActivity.this, "正在删除地址", true);

                                Gson mGson = new Gson();
                                UserAddressFormBean userAddressFormBean = new UserAddressFormBean();

                                HashMap<String, String> params = new HashMap<String, String>();

                                userAddressFormBean.setUser_id(user.getUserId());
                                userAddressFormBean.setUser_phone(user.getUserName());

                                userAddressFormBean.setUser_address_id(address.getAddressId());

                                // The form bean is sent as JSON under the single key
                                // "inputParameter", the same request shape the background load and
                                // set-common calls use.
                                params.put("inputParameter", mGson.toJson(userAddressFormBean));

                                RequestQueue requestQueue = SingleRequestQueue.getRequestQueue(AddressListActivity.this);

                                Response.Listener<UserAddressDto> responseListener = new Response.Listener<UserAddressDto>() {
                                    @Override
                                    public void onResponse(UserAddressDto userAddressDto) {
                                        try {

                                            dismisProgressDialog();

                                            // A resultFlag of "0" means success, the same
                                            // convention as the load and set-common responses.
                                            if ("0".equals(userAddressDto.getResultFlag())) {
                                                // Only the deleted row is removed from the current
                                                // list, so no reload is needed.
                                                removeAddressItem(address);
                                                showMessage("删除地址成功");
                                            } else {
                                                showMessage("删除地址失败,请重试！");
                                            }
                                        } catch (Exception e) {
                                            showMessage("删除地址失败,请重试！");
                                            e.printStackTrace();
                                        }
                                    }
                                };

                                Class<UserAddressDto> responseClass = UserAddressDto.class;

                                GsonErrorListener errorListener = new GsonErrorListener(AddressListActivity.this) {

                                    @Override
                                    public void onGsonErrorRespinse(VolleyError error) {
                                        // Reached for Volley failures, so the dialog still closes
                                        // when the request never gets a usable reply.
                                        dismisProgressDialog();
                                        showMessage("删除地址失败,请重试！");
                                    }

                                };

                                GsonRequest<UserAddressDto> gosnRequest = new GsonRequest<UserAddressDto>(
                                        AddressListActivity.this, Request.Method.POST,
                                        "http://203.0.113.1:8090/pt365_app_server/deleteUserAddress_new.action", responseClass,
                                        responseListener, errorListener, params);

                                // Volley will not cache this response, so each delete reaches the
                                // server.
                                gosnRequest.setShouldCache(false);

                                requestQueue.add(gosnRequest);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).create().show();
                return true;
            }
        });

        loading_ll = (LinearLayout) findViewById(R.id.loading_ll);

        fromFlg = this.getIntent().getStringExtra("fromFlg");

        createLoadingDialog(this, "正在获取收货地址", true);
        getAddressData();

    }

    /**
     * Removes the first row whose addressId equals the argument's and stops there; with no match
     * the list stays the same but the adapter is still refreshed. The argument's addressId must be
     * non-null, because equals is called on it.
     */
    public void removeAddressItem(Address address) {
        for (int i = 0; i < list.size(); i++) {
            final Address item = list.get(i);
            if (address.getAddressId().equals(item.getAddressId())) {
                list.remove(i);
                break;
            }
        }
        addressAdapter.updateData(list);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code is not checked, so a result code of 20 from either the editor (request
        // 0) or the add screen (request 100) reloads the list; any other code is ignored.
        if (20 == resultCode)// 再次刷新地址列表
        {
            getAddressData();
        }
    }


    /**
     * The blocking HTTP call runs off the main thread, and exactly one Message goes to handler:
     * what 1 with the new Address list (which may be empty), or what 2 with text to show.
     */
    private void getAddressData() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                UserAddressFormBean requestBean = new UserAddressFormBean();

                User user = CommonUtils.getUserInfo(AddressListActivity.this);

                requestBean.setUser_id(user.getUserId());

                Gson gson = new Gson();
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("inputParameter", gson.toJson(requestBean));

                Message msg = new Message();

                try {
                    // The response body is a JSON string whose content is itself JSON, so it is
                    // parsed twice: first as a string primitive, then into ParameterObject.
                    JsonElement je = new JsonParser().parse(new InputStreamReader(execute(
                            "queryUserAddress.action", postParams).getEntity().getContent()));
                    ParameterObject parameterObject = gson.fromJson(je.getAsString(),
                            ParameterObject.class);

                    if ("0".equals(parameterObject.getResultFlag())) {

                        List<Address> list = new ArrayList<Address>();

                        // A null or empty address list from the server still counts as success, so
                        // the screen shows an empty list rather than an error.
                        if (parameterObject.getUserAddressFormBeans() != null && parameterObject.getUserAddressFormBeans().size() > 0) {

                            for (int i = 0; i < parameterObject.getUserAddressFormBeans().size(); i++) {

                                UserAddressFormBean resultItem = parameterObject.getUserAddressFormBeans().get(i);

                                Address address = new Address();
                                address.setAddressId(resultItem.getUser_address_id());
                                address.setAddress(resultItem.getUser_address());
                                address.setName(resultItem.getUser_name());
                                address.setPhone(resultItem.getUser_phone());
                                // Only a default flag of "1" marks the default address; any other
                                // value, including null, gives false.
                                address.setDefaultAddress("1".equals(resultItem.getUser_address_default_flag()));
                                address.setUserId(resultItem.getUser_id());
                                address.setAddress_lon(resultItem.getUser_address_lon());
                                address.setAddress_lat(resultItem.getUser_address_lat());

                                list.add(address);
                            }
                        }
                        msg.what = 1;
                        msg.obj = list;
                    } else {
                        msg.what = 2;
                        msg.obj = parameterObject.getResultTips();
                    }

                } catch (Exception e) {
                    // Network, stream and JSON errors all end here with one generic retry message.
                    msg.what = 2;
                    msg.obj = "当前网络不稳定,请重试！";
                } finally {
                    // The message is sent from finally, so the progress dialog opened before
                    // loading is always handled, even after a failure.
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_01:
                // Request code 100; a result code of 20 from the add screen triggers the reload in
                // onActivityResult.
                startActivityForResult(new Intent(this, AddressAddActivity.class), 100);
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field initializer on the main thread, so dispatchMessage runs there and can
     * touch the views. Codes 1 and 2 come from getAddressData, and codes 101 and 102 come from the
     * set-common call.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    dismisProgressDialog();

                    // Each successful load builds a new adapter around the new list instead of
                    // updating the old one.
                    list = (List<Address>) msg.obj;

                    if (list != null) {
                        addressAdapter = new AddressAdapter(list, AddressListActivity.this);

                        addressAdapter.setOnViewClickListener(AddressListActivity.this);

                        listView.setAdapter(addressAdapter);
                    }

                    break;

                case 2:
                    dismisProgressDialog();
                    showMessage(String.valueOf(msg.obj));

                    break;
                case 101:
                    // The progress dialog is left open here; the reload's own reply (1 or 2)
                    // closes it.
                    getAddressData();
                    break;
                case 102:
                    dismisProgressDialog();
                    showMessage(String.valueOf(msg.obj));
                    // A failed change redraws the current rows without reloading them.
                    addressAdapter.notifyDataSetChanged();
                    break;
                default:
                    dismisProgressDialog();
                    break;

            }
        }
    };

    /**
     * The position comes from the adapter, so it is read through addressAdapter rather than
     * listView, and the Address is fetched on the main thread before the worker thread starts.
     */
    @Override
    public void onClick(View view, int position) {
        final Address address = (Address) addressAdapter.getItem(position);
        createLoadingDialog(this, "正在更换常用地址", true);
        new Thread(new Runnable() {
            @Override
            public void run() {

                UserAddressFormBean requestBean = new UserAddressFormBean();

                BaseApplication app = (BaseApplication) getApplication();

                User user = CommonUtils.getUserInfo(AddressListActivity.this);
                requestBean.setUser_id(user.getUserId());
                requestBean.setUser_address_id(address.getAddressId());

                Gson gson = new Gson();
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("inputParameter", gson.toJson(requestBean));

                Message msg = new Message();

                try {
                    JsonElement je = new JsonParser().parse(new InputStreamReader(execute(
                            "setCommonAddress.action", postParams).getEntity().getContent()));
                    ParameterObject parameterObject = gson.fromJson(je.getAsString(),
                            ParameterObject.class);

                    // The server tips are set before the branch, but only the 102 path shows them;
                    // 101 only triggers a reload.
                    msg.obj = parameterObject.getResultTips();

                    if ("0".equals(parameterObject.getResultFlag())) {
                        msg.what = 101;
                    } else {
                        msg.what = 102;
                    }

                } catch (Exception e) {
                    // Any failure, including a network error, is reported with the fixed failure
                    // text.
                    msg.what = 102;
                    msg.obj = "设置默认地址失败！";
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void FullSwipeListView(int position) {
        // Shows the swiped position in a message; position 3 gives "22=3".
        showMessage("22=" + position);

    }

    @Override
    public void HalfSwipeListView(int position) {
        // A half swipe at position 3 shows "11=3".
        showMessage("11=" + position);
    }

    /**
     * Uses the same rule as the item click listener: order-submit callers get the Address back
     * with 1001, and anyone else gets the editor with request code 0.
     */
    @Override
    public void OnClickListView(int position) {
        Intent editIntent = new Intent(AddressListActivity.this, AddressEditActivity.class);
        editIntent.putExtra("editObj", (Address) listView.getItemAtPosition(position));
        if ("TakeOutOrderSubmitActivity".equals(fromFlg) || "SuperShopOrderSubmitActivity".equals(fromFlg)) {

            Intent it = new Intent();
            it.putExtra("editObj", (Address) listView.getItemAtPosition(position));
            setResult(to_address_recode, it);
            finish();

        } else {
            startActivityForResult(editIntent, 0);
        }
    }

    @Override
    public void LoadDataForScroll(int totalItemCount) {


    }

    @Override
    public void onDismiss(ListView listView, int[] reverseSortedPositions) {

    }

    /**
     * Returns false only when fromFlg names one of the two order-submit activities; a null fromFlg
     * gives true.
     */
    public boolean isShowCk() {
        return !("TakeOutOrderSubmitActivity".equals(fromFlg) || "SuperShopOrderSubmitActivity".equals(fromFlg));
    }
}
