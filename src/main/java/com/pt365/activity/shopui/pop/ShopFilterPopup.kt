/*
 * Shows a full-width popup with three filter toggles and a confirm button, starting from the
 * caller's three flags. Each filter's state lives only in its view's selected flag. A tap flips
 * the tapped toggle and clears the other two, so at most one is on afterward. Confirm reads the
 * three flags back, hands them to FilterCallback and then dismisses the popup.
 */
package com.pt365.activity.shopui.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.pt365.common.view.ShapeView
import com.fenvilin.errands.R

/**
 * The callback hears a result only through confirm; closing the popup any other way reports
 * nothing.
 */
class ShopFilterPopup(var mContext: Context, timeGroup: Boolean, group: Boolean, cashBack: Boolean, var callback: FilterCallback) : PopupWindow(), View.OnClickListener {

    interface FilterCallback {
        fun onFilterConfirm(timeGroup: Boolean, group: Boolean, cashBack: Boolean)
    }

    private val mView = LayoutInflater.from(mContext).inflate(R.layout.pop_shop_goods_filter, null)

    init {
        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take key input, while touches outside it are not treated as
        // outside touches.
        isFocusable = true
        isOutsideTouchable = false

        // Selected state starts from the caller's current filters. If more than one flag is passed
        // as true, each shows selected until the first tap clears the others.
        mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).isSelected = timeGroup
        mView.findViewById<TextView>(R.id.btn_shopFilter_group).isSelected = group
        mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).isSelected = cashBack

        mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.btn_shopFilter_group).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).setOnClickListener(this)
        mView.findViewById<ShapeView>(R.id.btn_shopFilter_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The three filters are mutually exclusive: selecting one clears the others
        when (v.id) {
            R.id.btn_shopFilter_timeGroup -> {
                // This toggles rather than sets, so tapping the filter that is already on turns it
                // off and leaves none selected. For example, with timeGroup on, tapping it again
                // gives false, false, false.
                mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).isSelected = !mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).isSelected
                mView.findViewById<TextView>(R.id.btn_shopFilter_group).isSelected = false
                mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).isSelected = false
            }

            R.id.btn_shopFilter_group -> {
                mView.findViewById<TextView>(R.id.btn_shopFilter_group).isSelected = !mView.findViewById<TextView>(R.id.btn_shopFilter_group).isSelected
                mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).isSelected = false
                mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).isSelected = false
            }

            R.id.btn_shopFilter_cashBack -> {
                mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).isSelected = !mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).isSelected
                mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).isSelected = false
                mView.findViewById<TextView>(R.id.btn_shopFilter_group).isSelected = false
            }

            R.id.btn_shopFilter_confirm -> {
                // The arguments follow the interface order: timeGroup, group, cashBack. The
                // callback runs before dismiss().
                callback.onFilterConfirm(mView.findViewById<TextView>(R.id.btn_shopFilter_timeGroup).isSelected, mView.findViewById<TextView>(R.id.btn_shopFilter_group).isSelected, mView.findViewById<TextView>(R.id.btn_shopFilter_cashBack).isSelected)
                dismiss()
            }
        }
    }
}
