/*
 * Lists third-party SDKs with four labelled lines each: SDK name, the personal information it
 * collects, its purpose and the scene where it is used. The list is held by reference; getCount
 * treats a null list as empty, while getItem and getView read it directly. orderFlag and orderID
 * are only stored through their setters.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.SdkInformationBean;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * 申明第三方SDK收集个人信息适配器
 */
public class SdkInformationAdapter extends BaseAdapter {

    private List<SdkInformationBean> infoList;
    private Context context;
    private String orderFlag; //订单标示
    private String orderID;  //订单ID

    public SdkInformationAdapter(Context mContext, List<SdkInformationBean> list_adapter){
        this.context = mContext;
        this.infoList = list_adapter;
    }

    public List<SdkInformationBean> getInfoList() {
        return infoList;
    }

    /**
     * Does not call notifyDataSetChanged, so a caller replacing the list must trigger the redraw
     * itself.
     */
    public void setInfoList(List<SdkInformationBean> list_adapter) {
        this.infoList = list_adapter;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not reached before setInfoList supplies data.
        return infoList == null ? 0:infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it; the ListView adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sdk_information, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each line is a fixed label plus the bean's value, so a null field shows as the text
        // "null" after its label.
        final SdkInformationBean item = infoList.get(position);
        holder.nameText.setText("第三方名称： "+item.getInformation_name());  //申明收集
        holder.pnameText.setText("信息名称： "+item.getInformation_pname());
        holder.objectiveText.setText("使用目的： "+item.getInformation_objective());
        holder.sceneText.setText("使用场景： "+item.getInformation_scene());
        return convertView;
    }

    private class ViewHolder{
        private TextView nameText;
        private TextView pnameText;
        private TextView objectiveText;
        private TextView sceneText;
        ViewHolder(View itemView) {
            nameText = (TextView)itemView.findViewById(R.id.information_name);
            pnameText = (TextView)itemView.findViewById(R.id.information_pname);
            objectiveText = (TextView)itemView.findViewById(R.id.information_objective);
            sceneText = (TextView)itemView.findViewById(R.id.information_scene);
        }
    }


}
