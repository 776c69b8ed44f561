/*
 * Builds rows for a help list from ButFrontPageModel items. Position 1 is drawn as a separate
 * panel filled from the ZMNTypeBean repair data in a custom font, with the normal panel hidden.
 * Every other position shows the item's name and an icon picked from iconResIds by the item's
 * numeric type. The first and last rows get their own backgrounds and padding, and updateData
 * swaps in a new list and refreshes.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.bean.ZMNTypeBean;
import com.pt365.model.ButFrontPageModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends BaseAdapter {
    /**
     * Looked up by type minus one, so type "1" gives the first of these seven icons and "7" the
     * last.
     */
    public final static int[] iconResIds = new int[]{
            R.drawable.icon_help_home,
            R.drawable.icon_lineup_home,
            R.drawable.icon_hospitiallineup_home,
            R.drawable.icon_pay_home,
            R.drawable.icon_pet_home,
            R.drawable.icon_agency_home,
            R.drawable.icon_carry_home
    };
	private List<ButFrontPageModel> items = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
    /**
     * Read only when position 1 is bound, so it and its getRepair() must be non-null whenever the
     * list has two or more items.
     */
    private ZMNTypeBean zmnType = null;
    private Typeface typeface;
	
	public HelpAdapter(Context context, List<ButFrontPageModel> items, ZMNTypeBean zmnType) {
		this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.zmnType = zmnType;
        // The font is loaded once per adapter from the app's assets and reused on every bind of
        // position 1.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YouSheBiaTiHeiRegular.ttf");
	}

	/**
	 * 替换原来数据并刷新
	 *
     */
	public void updateData(List<ButFrontPageModel> mData) {
		this.items = mData;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final HelpViewHolder holder;
		if (convertView == null) {
			holder = new HelpViewHolder();
			convertView = inflater.inflate(R.layout.item_help_fragment_item, null);
            holder.helpViewRel = (RelativeLayout) convertView.findViewById(R.id.help_view_rel);
            holder.helpView = (LinearLayout) convertView.findViewById(R.id.help_view);
            holder.zhuomuniaoView = (RelativeLayout) convertView.findViewById(R.id.zhuomuniao_view);
			holder.titleView = (TextView) convertView.findViewById(R.id.help_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.help_img);
            holder.tipView = (TextView) convertView.findViewById(R.id.tip);
            holder.alipayTitleView = (TextView) convertView.findViewById(R.id.title);
            holder.alipayTimeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (HelpViewHolder) convertView.getTag();
		}

        // Padding values are raw pixels, since setPadding takes pixels. With a single item, the
        // position 0 branch wins, so that row gets the first-row style rather than the last-row
        // one.
        if ((position == 0)) {
            holder.helpViewRel.setPadding(0, 0, 0, 0);
            holder.helpView.setBackgroundResource(R.drawable.help_fragment_one_bg);
        } else if ((position == (items.size() - 1))) {
            holder.helpViewRel.setPadding(8, 0, 0, 0);
            holder.helpView.setBackgroundResource(R.drawable.help_fragment_last_bg);
        } else {
            holder.helpViewRel.setPadding(8, 0, 0, 0);
            holder.helpView.setBackgroundResource(R.drawable.help_fragment_bg);
        }

        // The content at position 1 comes from zmnType, not from items.get(1), though that item
        // still counts toward getCount and the last-row check.
        if (position == 1) {
            holder.helpView.setVisibility(View.GONE);
            holder.zhuomuniaoView.setVisibility(View.VISIBLE);
            // The tip is the repair money inserted between two fixed strings.
            holder.tipView.setText("全场" + zmnType.getRepair().getMoney() + "起");
            holder.tipView.setTypeface(typeface);
            holder.alipayTitleView.setText(zmnType.getRepair().getTitle());
            holder.alipayTimeView.setText(zmnType.getRepair().getTime());
        } else {
            holder.helpView.setVisibility(View.VISIBLE);
            holder.zhuomuniaoView.setVisibility(View.GONE);
            holder.titleView.setText(items.get(position).getName());
            // Type must parse as an integer from 1 to 7. A non-numeric type throws
            // NumberFormatException, and a value outside that range throws
            // ArrayIndexOutOfBoundsException.
            holder.imageView.setImageResource(iconResIds[Integer.parseInt(items.get(position).getType()) - 1]);
        }
		
		return convertView;
	}

	public final class HelpViewHolder {
	    private RelativeLayout helpViewRel;
	    private LinearLayout helpView;
		public TextView titleView;
		public ImageView imageView;
		public TextView tipView;
		public TextView alipayTitleView;
        public TextView alipayTimeView;
        private RelativeLayout zhuomuniaoView;
	}
}
