/*
 * Lists the riders the user has blocked, showing each name and a masked phone number next to a
 * button that lifts the block. A tap sends a POST to the blockEmployee endpoint with the rider's
 * empId and opeStatus "0" while a loading dialog is shown. On success the adapter asks the owning
 * ShieldKnightsActivity to reload the list instead of removing the row itself. Rows reuse a holder
 * kept in the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.ShieldKnightsActivity;
import com.pt365.common.bean.ShieldKnightBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽的骑士列表
 *
 */

public class ShieldKnightAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ShieldKnightBean> knights = new ArrayList<>();
    /**
     * The activity hosts the loading dialog, the HTTP callback and the toasts, and its
     * loadShieldKnights is called after a successful unblock.
     */
    private ShieldKnightsActivity activity;

    public ShieldKnightAdapter2(Context context, List<ShieldKnightBean> mData, ShieldKnightsActivity mActivity) {
        inflater = LayoutInflater.from(context);
        this.knights = mData;
        this.activity=mActivity;
    }

    /**
     * 解除屏蔽
     * @param id 骑士id
     */
    private void unblockEmployee(String id) {
        String url= HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"blockEmployeeController/blockEmployee.do";
        HttpCommonParams params=new HttpCommonParams(url);
        params.addBodyParameter("empId",id);
        params.addBodyParameter("opeStatus","0");
        // The dialog is shown before the request is sent; onFinished dismisses it only when
        // canContinue is true.
        DialogUtils.showDefaultLoadingDialog(activity);
        HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {
            @Override
            public void onFinished() {
                if(canContinue){
                    DialogUtils.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String resultData) {
                // The super call runs first, and canContinue and obj are checked only after it
                // returns.
                super.onSuccess(resultData);
                if(!canContinue){
                    return;
                }
                int code = obj.getInteger("errorcode");
                // An errorcode of 100 counts as success; any other code shows the server's message
                // text instead.
                if(100==code){
                    activity.loadShieldKnights();
                    ToastUtils.showToast(activity,"已解除屏蔽");
                }else {
                    ToastUtils.showToast(activity,obj.getString("message"));
                }
            }
        });
    }

    /**
     * 添加数据
     */
    public void addKnights(List<ShieldKnightBean> mData) {
        knights.addAll(mData);
        this.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setKnights(List<ShieldKnightBean> mData) {
        // Keeps the caller's list object, so later addKnights calls add to that same list.
        this.knights = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return knights.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnightHolder holder = null;
        if (convertView == null) {
            holder = new KnightHolder();
            convertView = inflater.inflate(R.layout.item_shield_knights, null);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (KnightHolder) convertView.getTag();
        }
        // The row's current position is stored on the button at each bind, so the click handler
        // reads the index of the knight now shown, even in a recycled row.
        holder.deleteView.setTag(position);
        String phone = knights.get(position).getEmpPhone();
        // A null or empty phone is shown as it is; an 11-digit number keeps its first three and
        // last four digits, so 12345678901 becomes 123****8901.
        if(phone != null && !phone.equals("")){
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        holder.phoneView.setText(phone);
        holder.nameView.setText(knights.get(position).getEmpRealName());
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer, so its string form parses back to the row index.
                int position = Integer.parseInt(v.getTag().toString());
                unblockEmployee(knights.get(position).getEmpId());
            }
        });
        return convertView;
    }

    public final class KnightHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView deleteView;
    }
}
