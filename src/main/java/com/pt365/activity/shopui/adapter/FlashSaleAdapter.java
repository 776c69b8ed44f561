/*
 * Lists participants of a limited-time group sale, each row with avatar, name, a remaining-count
 * text and a progress bar of how full the group is. Rows reuse a FlashSaleHolder from the view
 * tag; setData replaces the list and redraws.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.PlatformGroupInfo;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 限时抢购的适配器
 */
public class FlashSaleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PlatformGroupInfo.PlatformGroupPerson> items = new ArrayList<PlatformGroupInfo.PlatformGroupPerson>();

    public FlashSaleAdapter(Context context, List<PlatformGroupInfo.PlatformGroupPerson> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        this.context = context;
    }

    public void setData(List<PlatformGroupInfo.PlatformGroupPerson> mData) {
        items = mData;
        notifyDataSetChanged();
    }

    /**
     * 条目视图持有者
     */
    public final class FlashSaleHolder {
        private ImageView icon;
        private TextView nameText;
        private ProgressBar progressBar;
        private TextView tipText;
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        FlashSaleHolder holder = null;
        if (convertView == null) {
            holder = new FlashSaleHolder();
            convertView = inflater.inflate(R.layout.item_goods_detail_xianshi, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_head_time);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_time);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_time);
            holder.tipText = (TextView) convertView.findViewById(R.id.tv_probar);
            convertView.setTag(holder);
        } else {
            holder = (FlashSaleHolder) convertView.getTag();
        }
        // The avatar URL is loaded into the recycled ImageView on every bind, so a reused row gets
        // the current buyer's picture.
        DensityUtil.loadImage(context, holder.icon, items.get(position).getBuyerLogo(), 0);
        holder.nameText.setText(items.get(position).getBuyerName());
        holder.tipText.setText(items.get(position).getDiffText());
        // Fill ratio is joined count over the group size parsed from text; 3 joined of "5" gives
        // 0.6 and progress 60, while 2 of "3" truncates to 66.
        float percent = items.get(position).getAlreadyPersonCount() / Float.parseFloat(items.get(position).getGroupPersonCount());
        holder.progressBar.setProgress((int) (percent * 100.0f));
        return convertView;
    }

}
