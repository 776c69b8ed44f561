/*
 * Drives the address-management list: each row shows one AddressInfo, and its controls call back
 * into the adapter, which posts changes to the server and asks the owning
 * AddressManagementListActivity to reload from page 1. Toggling the default checkbox updates the
 * local list at once and posts without reloading, while tag edits and deletes reload after a
 * success reply. The order button opens a dialog whose five choices reverse-geocode the row's
 * coordinates, ask the server which businesses are open in that area and, on a match, start the
 * matching order screen prefilled from the row. A server reply counts as success only when its
 * errorcode is 100.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pt365.activity.AddressManagementListActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.MarkListDialog;
import com.pt365.common.pop.PlaceAnOrderDialog;
import com.pt365.model.AddressInfo;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible so the order listeners can read the row at click time. The constructor
     * stores the caller's list itself, so appendData also grows that caller's list, while
     * refreshData swaps in a different reference.
     */
    List<AddressInfo> addressList = new ArrayList<AddressInfo>();
    /**
     * Tag choices handed to MarkListDialog; it stays an empty list until setMarkList is called.
     */
    private List<AddressInfo> markList = new ArrayList<>();
    /**
     * Set by refreshData; the tag label under the mark icon shows only when this is 0 and the row
     * has a type.
     */
    private int tagPosition = 0;
    AddressManagementListActivity activity;
    /**
     * Fixed at construction; "1" selects the compact row layout without action buttons, so getView
     * never has to undo that layout on recycled rows.
     */
    private String type;

    public AddressListAdapter2(Context mContext, List<AddressInfo> list, AddressManagementListActivity activity, String type) {
        this.inflater = LayoutInflater.from(mContext);
        this.addressList = list;
        context = mContext;
        this.activity = activity;
        this.type = type;
    }

    /**
     * Rounds to the nearest pixel: 75 dp at density 1.5 gives 112.5 + 0.5 = 113.0, cast to 113; at
     * density 2.0 it gives 150.5, which the cast truncates to 150.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row and caches its child views once per row view; recycled rows reuse the
        // holder kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_address_list, null);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            holder.addressView = convertView.findViewById(R.id.tv_address);
            holder.typeView = convertView.findViewById(R.id.tv_type);
            holder.deleteView = convertView.findViewById(R.id.tv_delete);
            holder.addTypeView = convertView.findViewById(R.id.tv_add_type);
            holder.sendView = convertView.findViewById(R.id.tv_xiadan);
            holder.defaultView = convertView.findViewById(R.id.tv_moren);
            holder.markView = convertView.findViewById(R.id.iv_mark);
            holder.buttonsLayout = convertView.findViewById(R.id.ll_btns);
            holder.checkBox = convertView.findViewById(R.id.cb_check);
            holder.lineView = convertView.findViewById(R.id.v_line);
            holder.mainLayout = convertView.findViewById(R.id.ll_main);
            holder.markTextView = convertView.findViewById(R.id.iv_mark_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(addressList.get(position).getName());
        // Visibility is set in both branches here and below because a recycled row may still carry
        // the previous item's state.
        if(StringUtils.isEmpty(addressList.get(position).getName())){
            holder.nameView.setVisibility(View.GONE);
        }else{
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.phoneView.setText(addressList.get(position).getPhone());
        holder.addressView.setText(addressList.get(position).getAddress()+" "+addressList.get(position).getAddressdetail());
        holder.typeView.setText(addressList.get(position).getType());
        // The checkbox mirrors ischeck, which setDefaultAddress keeps true for at most one item.
        holder.checkBox.setChecked(addressList.get(position).ischeck());
        if(addressList.get(position).ischeck()){
            holder.defaultView.setText("默认寄件地址");
        }else{
            holder.defaultView.setText("设为默认寄件地址");
        }
        // A row without a type offers the add-tag link in place of the tag label and mark icon.
        if(StringUtils.isEmpty(addressList.get(position).getType())){
            holder.typeView.setVisibility(View.GONE);
            holder.markView.setVisibility(View.GONE);
            holder.addTypeView.setVisibility(View.VISIBLE);
        }else{
            holder.typeView.setVisibility(View.VISIBLE);
            holder.markView.setVisibility(View.VISIBLE);
            holder.addTypeView.setVisibility(View.GONE);
        }
        holder.markTextView.setText(addressList.get(position).getType());
        if (!TextUtils.isEmpty(addressList.get(position).getType()) && tagPosition == 0) {
            holder.markTextView.setVisibility(View.VISIBLE);
        } else {
            holder.markTextView.setVisibility(View.GONE);
        }
        // Copied into finals so the listeners below can capture them; they keep the values from
        // this bind even if the item changes later.
        final String addressId = addressList.get(position).getAddressId();
        final String address = addressList.get(position).getAddress();
        final String lat = addressList.get(position).getAddresslat();
        final String lon = addressList.get(position).getAddresslon();
        final String detail = addressList.get(position).getAddressdetail();
        final String name = addressList.get(position).getName();
        final String phone = addressList.get(position).getPhone();
        final String areaId = addressList.get(position).getAreaId();
        final String id = addressList.get(position).getId();
        final ViewHolder finalHolder = holder;
        // A CheckBox has already toggled when onClick runs, so isChecked() is the state the user
        // just chose.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultAddress(addressId,address, lat, lon, detail, name, phone, areaId,holder.checkBox.isChecked(),holder,id,position);
            }
        });
        holder.defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label inverts the current checkbox state, so it acts as a second
                // target for the same toggle.
                if(finalHolder.checkBox.isChecked()){
                    setDefaultAddress(addressId,address, lat, lon, detail, name, phone, areaId,false,finalHolder,id,position);
                }else {
                    setDefaultAddress(addressId,address, lat, lon, detail, name, phone, areaId,true,finalHolder,id,position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new DeleteClickListener(this, addressId));
        final ViewHolder finalHolder2 = holder;
        holder.typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMarkDialog(addressId, address, lat, lon, detail, name, phone, areaId, finalHolder2.checkBox.isChecked());
            }
        });
        holder.addTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMarkDialog(addressId, address, lat, lon, detail, name, phone, areaId, finalHolder2.checkBox.isChecked());
            }
        });
        // Only the position is stored; the order listeners look the item up again when clicked.
        holder.sendView.setOnClickListener(new OrderClickListener(this, position));
        // Compact mode hides delete, the button row and the divider, and gives the main layout
        // full width and a 75 dp height via dpToPx.
        if(type.equals("1")){
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.buttonsLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context,75));
            holder.mainLayout.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row view is first inflated.
     */
    public final class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView typeView;
        public TextView addTypeView;
        public TextView sendView;
        public TextView markTextView;
        public LinearLayout buttonsLayout;
        public TextView deleteView;
        public TextView defaultView;
        public ImageView markView;
        public CheckBox checkBox;
        public View lineView;
        public LinearLayout mainLayout;
    }

    /**
     * Adds to whatever list the adapter currently holds and redraws; earlier rows are kept.
     */
    public void appendData(List<AddressInfo> list){
        addressList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Posts the address ID to the delete endpoint behind a loading dialog; on errorcode 100 it
     * shows the server message and has the activity reload from page 1, otherwise it only shows
     * the message.
     */
    final void deleteAddress(String addressId){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/delUserAddressInfo.do");
        params.addBodyParameter("addressId", addressId);
        DialogUtils.showDefaultLoadingDialog(activity);
        HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {
            @Override
            public void onFinished() {
                // The loading dialog is dismissed only while canContinue holds.
                if (!canContinue) return;
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                // super.onSuccess has to run first because the checks below read canContinue and
                // obj from the base callback.
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    ToastUtils.showToast(context, obj.getString("message"));
                    activity.setPageIndex(1);
                    activity.loadAddresses(true);
                } else {
                    ToastUtils.showToast(context, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Makes the given row the only default in the local list before telling the server.
     */
    private void setDefaultAddress(final String addressId, final String address, final String lat,final String lon, final String detail, final String name, final String phone,final String areaid, final boolean ischeck, final ViewHolder holder, final String tabid, int position){
        if(ischeck){
            holder.defaultView.setText("默认地址");
        }else {
            holder.defaultView.setText("设为默认地址");
        }
        // Clears every flag first, so at most one row ends up checked; with ischeck false none is.
        for (int i = 0 ; i < addressList.size(); i++) {
            addressList.get(i).setIscheck(false);
        }
        addressList.get(position).setIscheck(ischeck);
        notifyDataSetChanged();
        // skip is true: the list already shows the change, so a successful reply triggers no
        // reload.
        updateAddress(addressId, address, lat, lon, areaid, detail, name, phone, tabid,ischeck, true);
    }

    /**
     * The confirm button posts the whole address again with the tab ID read from the dialog and
     * the current default state, then closes the dialog.
     */
    private void showMarkDialog(final String addressId, final String address, final String lat, final String lon, final String detail, final String name, final String phone,final String areaId, final boolean ischeck) {
        final MarkListDialog dialog = new MarkListDialog(context, activity, markList);
        dialog.show();
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        // Starts the dialog with an empty tab ID; confirm sends whatever getTabID returns at that
        // moment.
        dialog.setTabID("");
        dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tabID = dialog.getTabID();
                updateAddress(addressId, address, lat, lon, areaId,detail, name, phone, tabID,ischeck, false);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends every field of the address, so each caller passes the row's current values even when
     * changing only one; skip suppresses the reload after success.
     */
    public void updateAddress(final String addressId, final String address, final String lat, final String lon,final String areaId, final String detail, final String name, final String phone, final String tableId, boolean ischeck, final boolean skip) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tAddressManage/updateUserAddressInfo.do");
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("address", address);
        params.addBodyParameter("lat", String.valueOf(lat));
        params.addBodyParameter("lon", String.valueOf(lon));
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("tableId", tableId);
        // defaultFlag is "1" to make the address the default and an empty string otherwise.
        if(ischeck){
            params.addBodyParameter("defaultFlag", "1");
        }else {
            params.addBodyParameter("defaultFlag", "");
        }
        DialogUtils.showDefaultLoadingDialog(activity);
        HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                // On errorcode 100 with skip false the list reloads from page 1; any other code
                // shows the server message.
                if (100 == obj.getInteger("errorcode")) {
                    if(!skip){
                        activity.setPageIndex(1);
                        activity.loadAddresses(true);
                    }
                } else {
                    DialogUtils.showToast(activity, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Takes the given list reference as is and stores tagPosition, which getView uses to show or
     * hide the tag label.
     */
    public void refreshData(List<AddressInfo> mData, int tagPosition) {
        addressList = mData;
        this.tagPosition = tagPosition;
        notifyDataSetChanged();
    }

    /**
     * Maps the dialog choice to a prefilled order screen: 1 and 2 open MainDeliveryActivity as
     * sender or recipient, 3 and 4 open MainBuyActivity, 5 opens MainHelpActivity, and any other
     * value starts nothing. The stored coordinates must parse as doubles or parseDouble throws.
     */
    private void jumpToOrderActivity(int type, AddressInfo addressInfo){
        switch (type){
            case 1://寄件发件人
                Intent intent1 = new Intent(activity, MainDeliveryActivity.class);
                OrderInfoModel model1 = new OrderInfoModel();
                model1.setSender_phone(addressInfo.getPhone());
                model1.setSender_areaId(addressInfo.getAreaId());
                model1.setSender_name(addressInfo.getName());
                model1.setSender_longitude(Double.parseDouble(addressInfo.getAddresslon()));
                model1.setSender_latitude(Double.parseDouble(addressInfo.getAddresslat()));
                model1.setSender_address_details(addressInfo.getAddressdetail());
                model1.setSender_address(addressInfo.getAddress());
                intent1.putExtra("orderInfo", model1);
                activity.startActivity(intent1);
                break;
            case 2://寄件收件人
                Intent intent2 = new Intent(activity, MainDeliveryActivity.class);
                OrderInfoModel model2 = new OrderInfoModel();
                model2.setRecipient_phone(addressInfo.getPhone());
                model2.setRecipient_name(addressInfo.getName());
                model2.setRecipient_areaId(addressInfo.getAreaId());
                model2.setRecipient_longitude(Double.parseDouble(addressInfo.getAddresslon()));
                model2.setRecipient_latitude(Double.parseDouble(addressInfo.getAddresslat()));
                model2.setRecipient_address_details(addressInfo.getAddressdetail());
                model2.setRecipient_address(addressInfo.getAddress());
                intent2.putExtra("orderInfo", model2);
                activity.startActivity(intent2);
                break;
            // This case carries only address, detail, area and coordinates, not name or phone.
            case 3://代买发件人
                Intent intent3 = new Intent(activity, MainBuyActivity.class);
                OrderBuyInfoModel information1 = new OrderBuyInfoModel();
                information1.setSenderAddressLon(Double.parseDouble(addressInfo.getAddresslon()));
                information1.setSenderAddressLat(Double.parseDouble(addressInfo.getAddresslat()));
                information1.setSenderAddress_r(addressInfo.getAddressdetail());
                information1.setSenderAreaId(addressInfo.getAreaId());
                information1.setSenderAddress(addressInfo.getAddress());
                intent3.putExtra("orderInfo", information1);
                activity.startActivity(intent3);
                break;
            case 4://代买收件人
                Intent intent4 = new Intent(activity, MainBuyActivity.class);
                OrderBuyInfoModel model4 = new OrderBuyInfoModel();
                model4.setReceiverAddress(addressInfo.getAddress());
                model4.setReceiverAddress_r(addressInfo.getAddressdetail());
                model4.setReceiverAddressLat(Double.parseDouble(addressInfo.getAddresslat()));
                model4.setReceiverAddressLon(Double.parseDouble(addressInfo.getAddresslon()));
                model4.setReceiverName(addressInfo.getName());
                model4.setReceiverAreaId(addressInfo.getAreaId());
                model4.setReceiverPhone(addressInfo.getPhone());
                intent4.putExtra("orderInfo", model4);
                activity.startActivity(intent4);
                break;
            // Here the row's phone goes in as the user phone, and no name or area is set.
            case 5://帮帮
                Intent intent5 = new Intent(activity, MainHelpActivity.class);
                OrderHelpInfoModel model5 = new OrderHelpInfoModel();
                model5.setHelpAddr(addressInfo.getAddress());
                model5.setHelpAddrDetail(addressInfo.getAddressdetail());
                model5.setUserPhone(addressInfo.getPhone());
                model5.setHelpAddrLat(Double.parseDouble(addressInfo.getAddresslat()));
                model5.setHelpAddrLon(Double.parseDouble(addressInfo.getAddresslon()));
                intent5.putExtra("orderInfo", model5);
                activity.startActivity(intent5);
                break;
        }
    }
    /**
     * Replaces the list that later tag dialogs receive.
     */
    public void setMarkList(List<AddressInfo> markList) {
        this.markList = markList;
    }

    /**
     * Looks up area codes for the row's coordinates with the AMap geocoder and, on result code
     * 1000, passes cityCode as areaId and adCode as distId to checkOpenBusiness. Any other code
     * does nothing, so the order dialog stays open.
     */
    public void reverseGeocode(final int position, float lati, float lon, final String businessType, final PlaceAnOrderDialog dialog, final int jumpType){
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(activity);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint latLonPoint = new LatLonPoint(lati, lon);
        // A 20 m search radius with coordinates taken as AMap's own ("autonavi") type; extensions
        // "all" asks for the full address data.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20.0F, "autonavi");
        query.setExtensions("all");
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if(i == 1000) {
                    String adCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                    String cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    checkOpenBusiness(position, cityCode, adCode, businessType, dialog, jumpType);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // The lookup is asynchronous; the listener set above runs when it completes.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Asks the home-page endpoint which businesses are open in the area; if either code is empty
     * it returns before any request or loading dialog.
     */
    public void checkOpenBusiness(final int position, String areaId, String distId, final String businessType, final PlaceAnOrderDialog dialog, final int jumpType){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "homePage/queryHomePageInfo.do");
        if(!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(distId)){
            params.addBodyParameter("areaId", areaId);
            params.addBodyParameter("distId", distId);
        }else {
            return;
        }
        // Non-cancelable loading dialog, dismissed in onSuccess once canContinue holds.
        DialogUtils.showLoadingDialogCancelable(activity, false);
        HttpUtil.doPost(activity, params, new HttpCallback(activity,params, true, false) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (!canContinue) return;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                DialogUtils.dismissLoadingDialog();
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject data = obj.getJSONObject("data");
                    if(data!=null){
                        JSONArray array = data.getJSONArray("openBusiness");
                        if(array!=null){
                            boolean flag = true;
                            // Each entry whose businessType equals the requested code closes the
                            // order dialog and opens the screen for jumpType with the row at
                            // position; clearing flag records that a match was found.
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject object = array.getJSONObject(j);
                                if(businessType.equals(object.getString("businessType"))){
                                    dialog.dismiss();
                                    jumpToOrderActivity(jumpType, addressList.get(position));
                                    flag = false;
                                }
                            }
                            // With no match, each of the three codes used by the order listeners
                            // gets its own not-open toast; an errorcode other than 100 or missing
                            // data shows nothing.
                            if(flag){
                                if(businessType.equals("2901")){
                                    ToastUtils.showToast(activity, "此地区暂未开通快递业务");
                                }
                                if (businessType.equals("2902")) {
                                    ToastUtils.showToast(activity, "此地区暂未开通代买业务");
                                }
                                if (businessType.equals("2903")) {
                                    ToastUtils.showToast(activity, "此地区暂未开通帮帮业务");
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
