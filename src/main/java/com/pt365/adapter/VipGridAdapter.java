/*
 * Shows member service entries as a grid of titled icons, choosing a normal or a gray icon for
 * each entry from whether the user is a VIP and whether the account is a company account. The
 * constructor fixes companyAccount. updateItems replaces the entries and the VIP flag together and
 * redraws. Rows reuse a holder kept in the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.VipGridInfoModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务内容
 *
 */

public class VipGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<VipGridInfoModel> items = new ArrayList<>();
    private Context context;
    /**
     * Chooses between normal and gray icons in getView; only the constructor and updateItems
     * change it.
     */
    private boolean vip = false;
    /**
     * Compared with "1" in getView only for VIP users on three specific titles, and it must not be
     * null in that case.
     */
    private String companyAccount;

    public VipGridAdapter(Context context, List<VipGridInfoModel> mData, String companyAccount, boolean isVip) {

        inflater = LayoutInflater.from(context);
        this.items = mData;
        this.context = context;
        this.vip = isVip;
        this.companyAccount = companyAccount;
    }

    /**
     * 设置数据
     */
    public void updateItems(List<VipGridInfoModel> mData, boolean isVip) {
        this.items = mData;
        this.vip = isVip;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        VipHolder holder = null;
        if (convertView == null) {
            holder = new VipHolder();
            convertView = inflater.inflate(R.layout.item_vip_gridview, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (VipHolder) convertView.getTag();
        }
        Drawable drawable = null;

        // A non-VIP always gets getId_hui. A VIP gets getId, except for the titles 一寄多收, 指派骑士 and
        // 代收货款, which use getId only when companyAccount is "1" and getId_hui otherwise.
        if (vip) {
            if (items.get(position).getTitle().equals("一寄多收") || items.get(position).getTitle().equals("指派骑士") || items.get(position).getTitle().equals("代收货款")) {
                if (companyAccount.equals("1")) {
                    drawable = context.getResources().getDrawable(items.get(position).getId());
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // each branch fixes them at 160 by 160 pixels; with empty bounds the icon
                    // would not appear.
                    drawable.setBounds(0, 0, 160, 160);
                } else {
                    drawable = context.getResources().getDrawable(items.get(position).getId_hui());
                    drawable.setBounds(0, 0, 160, 160);
                }
            } else {
                drawable = context.getResources().getDrawable(items.get(position).getId());

                drawable.setBounds(0, 0, 160, 160);
            }
        } else {
            drawable = context.getResources().getDrawable(items.get(position).getId_hui());//会员才显示此功能，否则置灰
            drawable.setBounds(0, 0, 160, 160);
        }

        // The icon goes above the title, with no drawable on the other three sides.
        holder.titleView.setCompoundDrawables(null, drawable, null, null);
        holder.titleView.setText(items.get(position).getTitle());
        return convertView;
    }

    public final class VipHolder {
        public TextView titleView;
    }
}
