/*
 * Renders a grid of category cells, each showing a name and an icon chosen by the item's numeric
 * type from the icon arrays shared with FrontPageAdapter. The selected array is used when the item
 * is selected, otherwise the normal one. setData replaces the whole list and redraws. getView
 * reuses recycled cells through a holder kept in the view's tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.model.ButFrontPageModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class BuyPageGridAdapter extends BaseAdapter {

    /**
     * The constructor and setData store the caller's list itself, so edits the caller makes to
     * that list appear on the next redraw.
     */
    private List<ButFrontPageModel> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Both arrays are indexed by type minus one, so their order must follow the type codes, and
     * they must have as many entries as the highest type.
     */
    public final static int[] normalIcons = FrontPageAdapter.normalIcons;
    public final static int[] selectedIcons = FrontPageAdapter.selectedIcons;

    public BuyPageGridAdapter(Context context, List<ButFrontPageModel> list) {
        this.inflater = LayoutInflater.from(context);
        this.data = list;
        this.context = context;
    }

    public void setData(List<ButFrontPageModel> mData) {
        this.data = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives no item, so callers must read entries from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.item_buypage_gridview, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Type is a one-based number held as a string: type "3" selects normalIcons[2] or
        // selectedIcons[2], depending on isSelect. A type that is not a number throws
        // NumberFormatException, and one larger than the array throws
        // ArrayIndexOutOfBoundsException.
        if (!data.get(position).getType().equals("")) {
            if (data.get(position).isSelect()) {
                holder.iconView.setBackgroundResource(selectedIcons[Integer.parseInt(data.get(position).getType()) - 1]);
            } else {
                holder.iconView.setBackgroundResource(normalIcons[Integer.parseInt(data.get(position).getType()) - 1]);
            }
        } else {
            // Resource 0 clears the background, so a recycled cell whose item has no type does not
            // keep the previous item's icon.
            holder.iconView.setBackgroundResource(0);
        }

        holder.titleView.setText(data.get(position).getName());

        return convertView;
    }

    public final class GridViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout containerLayout;
    }
}
