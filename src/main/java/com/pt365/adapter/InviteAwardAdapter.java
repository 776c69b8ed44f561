/*
 * Shows a list of invite-award beans in a classic ListView adapter. Each row is inflated once and
 * reuses a ViewHolder stored in the view's tag. On each bind, the row's activate flag chooses
 * orange or grey for the text, the bottom line and six dashed lines. The money, description, date
 * and online texts are then filled from the bean.
 */
package com.pt365.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.common.bean.InviteAwardListBean.InviteAwardBean;
import com.pt365.common.view.ImaginaryLine;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/** 优惠券Adapter */
public class InviteAwardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so later changes to the caller's list show up on the next refresh.
     */
    private List<InviteAwardBean> awards;

	public InviteAwardAdapter(Context mContext, List<InviteAwardBean> list_adapter) {
        this.context = mContext;
        this.awards = list_adapter;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called and awards.get is never reached.
		return awards == null ? 0 : awards.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids follow list order rather than the beans.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflating with a null parent means the layout_* attributes on the row's root are not
		// applied.
		if (convertView == null){
			//绑定item
			convertView = LayoutInflater.from(context).inflate(R.layout.order_adapter_mywallet_coupon, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//控件赋值
		final InviteAwardBean bean = awards.get(position); //拿到实体

		//根据状态区分显示样式
		if ("1".equals(bean.activate)){
			//已激活
			viewHolder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.orangeFontColor));
			// Each colour set here has a matching call in the else branch, so a recycled row never
			// keeps the previous bean's colours.
			viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.orangeFontColor));
			viewHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.orangeFontColor));
			viewHolder.bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.orangeFontColor));

			//修改ImaginaryLine颜色
			for (ImaginaryLine line : viewHolder.lines) {
				// All six dashed lines are recoloured together, in the order the ViewHolder
				// collected them.
				line.setLineColor(ContextCompat.getColor(context, R.color.orangeFontColor));
			}
		}else{
            //未激活
			viewHolder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.grayFontColor));
			viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.grayFontColor));
			viewHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.grayFontColor));
			viewHolder.bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.grayFontColor));

			//修改ImaginaryLine颜色
			for (ImaginaryLine line : viewHolder.lines) {
				line.setLineColor(ContextCompat.getColor(context, R.color.grayFontColor));
			}
		}

        // Builds "¥" plus couponAccount, so "10" gives "¥10". It passes that string, the "¥"
        // marker and 30sp as pixels to sizeSubstring. At a scaled density of 2, 30sp is 60px, and
        // the cast to int truncates any fraction.
        viewHolder.moneyText.setText(DensityUtil
				.sizeSubstring(String.format("¥%s", bean.couponAccount), "¥",
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources
								().getDisplayMetrics())));
        viewHolder.canUseText.setText(bean.description2);
        viewHolder.descriptionText.setText(bean.sourceDescription);
        viewHolder.dateText.setText("有效日期：" + bean.validDate);
        viewHolder.onlineText.setText(bean.description1);

		return convertView;
	}


    /**
     * Looks up every child view once per inflated row, so getView avoids repeated findViewById
     * calls.
     */
    private class ViewHolder {

        private View bottomLine;
        private TextView moneyText;
        private TextView canUseText;
        private TextView titleText;
        private TextView descriptionText;
        private TextView dateText;
        private TextView onlineText;
        /**
         * Gathers the six ImaginaryLine views so both colour branches can recolour them in one
         * loop.
         */
        private List<ImaginaryLine> lines;

        ViewHolder(View view){
            // bottomLine is a plain View; only its background colour is changed.
            bottomLine = view.findViewById(R.id.line_item_bottom);
            moneyText = (TextView) view.findViewById(R.id.txt_award_money);
            canUseText = (TextView) view.findViewById(R.id.txt_award_canUse);
            titleText = (TextView) view.findViewById(R.id.txt_award_title);
            descriptionText = (TextView) view.findViewById(R.id.txt_award_description);
            dateText = (TextView) view.findViewById(R.id.txt_award_date);
            onlineText = (TextView) view.findViewById(R.id.txt_award_online);

            lines = new ArrayList<ImaginaryLine>();
            lines.add((ImaginaryLine) view.findViewById(R.id.imaginaryLine_item_1));
            lines.add((ImaginaryLine) view.findViewById(R.id.imaginaryLine_item_2));
            lines.add((ImaginaryLine) view.findViewById(R.id.imaginaryLine_item_3));
            lines.add((ImaginaryLine) view.findViewById(R.id.imaginaryLine_item_4));
            lines.add((ImaginaryLine) view.findViewById(R.id.imaginaryLine_item_5));
            lines.add((ImaginaryLine) view.findViewById(R.id.imaginaryLine_item_6));
        }

    }


}
