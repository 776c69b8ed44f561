/*
 * Renders service products as cells, each with a name, an icon chosen by exact name, a price split
 * into a number and a trailing tip, and a selected look for the product whose name equals
 * selectedName. The price string is scanned for runs of digits. The first run is shown in a
 * typeface loaded once from assets in the constructor. The rest of the string, with that run
 * replaced by a space and the yuan sign removed, goes into the tip label. setSelectedName and
 * setData each replace one piece of state and redraw the whole list. Selection is tracked by name
 * rather than position, so after setData it still applies to any product with the same name.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.bean.ZMNTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZmnTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ZMNTypeBean.ProductListBean.ListBean> items = new ArrayList<ZMNTypeBean.ProductListBean.ListBean>();
    private Context context;
    /**
     * Compared with equals against each product's name in getView. setSelectedName must not pass
     * null, because equals is called on this field.
     */
    private String selectedName = "";
    /**
     * Loaded once per adapter instead of per cell; createFromAsset throws if the font file is
     * missing from the assets.
     */
    private Typeface typeface ;
    public ZmnTypeAdapter(Context context, List<ZMNTypeBean.ProductListBean.ListBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        typeface= Typeface.createFromAsset(context.getAssets(),"fonts/ABWEB.TTF");
    }

    /**
     * Returns every maximal run of ASCII digits in order of appearance. For example, "30元" gives
     * ["30"], "12.5元" gives ["12","5"], and text without digits gives an empty list. content must
     * be non-null.
     */
    private List<String> extractNumbers(String content){
        List<String> itemList = new ArrayList<>();
        Pattern p=Pattern.compile("(\\d+)");
        Matcher m=p.matcher(content);
        while ( m.find()){
            // The pattern has a single group wrapping the whole match, so group(1) is the full
            // digit run.
            itemList.add(m.group(1).toString());
        }
        return itemList;
    }

    public void setSelectedName(String selectStr) {
        this.selectedName = selectStr;
        notifyDataSetChanged();
    }

    public void setData(List<ZMNTypeBean.ProductListBean.ListBean> mData) {
        this.items = mData;
        notifyDataSetChanged();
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
        final ZmnViewHolder holder;
        // The eight child views are looked up once per inflated cell and cached in the holder tag
        // for reuse.
        if (convertView== null) {
            holder=new ZmnViewHolder();
            convertView=inflater.inflate(R.layout.item_help_zmn_type_item, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.help_img);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.help_view_rel);
            holder.nameText = (TextView) convertView.findViewById(R.id.help_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.help_price);
            holder.tipText = (TextView) convertView.findViewById(R.id.tip);
            holder.priceTipText = (TextView) convertView.findViewById(R.id.help_price_tip);
            holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.help_view_rel_rel);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.sel_img);
            convertView.setTag(holder);
        }  else  {
            holder =(ZmnViewHolder)convertView.getTag();
        }

        //设置相应组件的数据...
        if(position == 0){
            // The first cell gets no left padding and the others get 8. setPadding takes raw
            // pixels, not density-independent units.
            holder.itemLayout.setPadding(0,0,0,0);
        }else{
            holder.itemLayout.setPadding(8,0,0,0);
        }

        String itemNameStr = items.get(position).getGoodsName();
        holder.nameText.setText(itemNameStr);

        // 取价格中的第一个数字作为价格，其余部分作为价格提示
        List<String> integerList = extractNumbers(items.get(position).getMoney());
        if(integerList!=null && integerList.size()>0){
            holder.priceText.setText(integerList.get(0)+"");
            // Example: money "30元/次" gives the price "30" and the tip " /次". Every occurrence of
            // the first digit run becomes a space, then every "元" is removed.
            String tip = items.get(position).getMoney().replace(integerList.get(0)," ");
            tip = tip.replace("元","");
            holder.priceTipText.setText(tip);
        }
        // The asset typeface is applied to the price label on every bind, whether or not a price
        // was set above.
        holder.priceText.setTypeface(typeface);



        // Icons are picked by exact match on the product name. A name not listed leaves the image
        // unchanged by this bind, and a null name throws NullPointerException in the string
        // switch.
        switch (itemNameStr){
            case "中央空调维修":
                holder.iconImage.setImageResource(R.drawable.pic_centralairconditioningmaintenance);
                break;
            case "饮水机维修":
                holder.iconImage.setImageResource(R.drawable.pic_waterdispensermaintenance);
                break;
            case "保险柜开锁":
                holder.iconImage.setImageResource(R.drawable.pic_safeunlock);
                break;
            case "开关维修安装":
                holder.iconImage.setImageResource(R.drawable.pic_switchmaintenanceandinstallation);
                break;
            case "挂机空调清洗":
                holder.iconImage.setImageResource(R.drawable.pic_hangupairconditionercleaning);
                break;
            case "冷库维修清洗":
                holder.iconImage.setImageResource(R.drawable.pic_frozenwarehousemaintenanceandcleaning);
                break;
            case "柜机空调清洗":
                holder.iconImage.setImageResource(R.drawable.pic_cabinetairconditionercleaning);
                break;
            case "冰箱清洗":
                holder.iconImage.setImageResource(R.drawable.pic_refrigeratorcleaning);
                break;
            case "冰箱维修":
                holder.iconImage.setImageResource(R.drawable.pic_refrigeratormaintenance);
                break;
            case "墙面刷新":
                holder.iconImage.setImageResource(R.drawable.pic_wallrefresh);
                break;
            case "商用空调清洗":
                holder.iconImage.setImageResource(R.drawable.pic_commercialairconditioningcleaning);
                break;
            case "更换锁芯":
                holder.iconImage.setImageResource(R.drawable.pic_replacethelockcylinder);
                break;
            case "油烟机清洗":
                holder.iconImage.setImageResource(R.drawable.pic_rangehoodcleaning);
                break;
            case "油烟机维修":
                holder.iconImage.setImageResource(R.drawable.pic_rangehoodmaintenance);
                break;
            case "水管维修":
                holder.iconImage.setImageResource(R.drawable.pic_waterpipemaintenance);
                break;
            case "灯具维修":
                holder.iconImage.setImageResource(R.drawable.pic_lampmaintenance);
                break;
            case "瓷砖美缝":
                holder.iconImage.setImageResource(R.drawable.pic_ceramictile);
                break;
            case "电视维修":
                holder.iconImage.setImageResource(R.drawable.pic_tvmaintenance);
                break;
            case "电路维修":
                holder.iconImage.setImageResource(R.drawable.pic_circuitmaintenance);
                break;
            case "空调维修":
                holder.iconImage.setImageResource(R.drawable.pic_airconditioningmaintenance);
                break;
            case "管道疏通":
                holder.iconImage.setImageResource(R.drawable.pic_rushpipe);
                break;
            case "洗衣机清洗":
                holder.iconImage.setImageResource(R.drawable.pic_washingmachinecleaning);
                break;
            case "防水补漏":
                holder.iconImage.setImageResource(R.drawable.pic_waterproofandleakrepair);
                break;
            case "马桶疏通":
                holder.iconImage.setImageResource(R.drawable.pic_toiletflushing);
                break;
            case "热水器维修":
                holder.iconImage.setImageResource(R.drawable.pic_waterheatermaintenance);
                break;
            case "电热水器清洗":
                holder.iconImage.setImageResource(R.drawable.pic_electricwaterheatercleaning);
                break;
            case "燃气灶清洗":
                holder.iconImage.setImageResource(R.drawable.pic_gasstovecleaning);
                break;
            case "微波炉维修":
                holder.iconImage.setImageResource(R.drawable.pic_microwaveovenmaintenance);
                break;

        }
        //当前选中产品  做产品背景颜色变化
        if(selectedName.equals(items.get(position).getGoodsName())){
            holder.itemBackground.setBackgroundResource(R.drawable.help_zmn_type_sel_bg);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.itemBackground.setBackgroundResource(R.drawable.help_zmn_type_bg);
            holder.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public  final class ZmnViewHolder{
        public ImageView iconImage;
        public TextView nameText;
        public TextView priceText;
        public TextView tipText;
        public TextView priceTipText;
        public RelativeLayout itemLayout;
        public RelativeLayout itemBackground;
        public ImageView selectIcon;

    }


}
