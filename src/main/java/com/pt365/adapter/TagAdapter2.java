/*
 * Shows a list of TagModel items as single text rows with each tag's name, reusing recycled row
 * views through a holder kept in the view tag. The caller's list is held by reference and no
 * method here replaces or refreshes it, so after changing that list the caller must call
 * notifyDataSetChanged itself.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.model.TagModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2 extends BaseAdapter {
    private Context context;
    private List<TagModel> tags = new ArrayList<>();
    private LayoutInflater inflater;

    public TagAdapter2(Context context, List<TagModel> tags) {
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
        this.context = context;
    }

    public int getCount() {
        return tags.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final TagViewHolder addressViewHolder;

        // Each new row is inflated and its label view found once; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            addressViewHolder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.goods_label_item, null);
            addressViewHolder.labelText = (TextView) convertView.findViewById(R.id.address_label_item_txt);
            convertView.setTag(addressViewHolder);
        } else {
            addressViewHolder = (TagViewHolder) convertView.getTag();
        }
        // The label is set on every bind, so a recycled row shows the current tag's name and not
        // the previous one.
        addressViewHolder.labelText.setText(tags.get(position).getTabName());
        return convertView;
    }

    public final class TagViewHolder {
        public TextView labelText;
    }
}
