/*
 * Shows evaluation tags as toggleable chips, each bound to an EvaluateBaen whose check flag
 * decides between the highlighted and the gray look. A tap flips that flag in the held list and
 * redraws every row, so the list itself carries the selection that callers can read back. Rows are
 * reused through a holder kept in the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.EvaluateBaen;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价标签列表
 */
public class EvaluateAdapter extends BaseAdapter{

    private Context context;
    private List<EvaluateBaen> items = new ArrayList<>();
    private LayoutInflater inflater;
    private String type;

    public EvaluateAdapter(Context context, String type){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.type=type;
    }

    /**
     * 设置数据
     */
    public void setItems(List<EvaluateBaen> mData){
        // The list is kept by reference, so later toggles change the caller's beans directly.
        this.items=mData;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateHolder holder=null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag gives the text view without another lookup.
        if(convertView==null){
            holder=new EvaluateHolder();
            convertView=inflater.inflate(R.layout.item_evaluate_user, null);
            holder.nameView=(TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder=(EvaluateHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // Background and text color are set in both branches on every bind, so a recycled row
        // never keeps the previous tag's look.
        if(items.get(position).isCheck()){
            holder.nameView.setBackgroundResource(R.drawable.corners_theme_bule_bg_20);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
        }else{
            holder.nameView.setBackgroundResource(R.drawable.corners_gray_white_bg_20);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.grayFontColor));
        }
        // 类型为"1"或id为空时标签不可点选
        if(!items.get(position).getId().equals("")&&!type.equals("1")){
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag at click time and writes the opposite value, then
                    // notifyDataSetChanged makes getView repaint the chip in its new style.
                    if(items.get(position).isCheck()){
                        items.get(position).setCheck(false);
                    }else{
                        items.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
    public final class EvaluateHolder{
        public TextView nameView;
    }
}
