/*
 * Builds a popup of buttons at runtime, one TextView for each entry in buttonList, placed in the
 * layout_myOrderList_more container of the inflated layout. Each button shows the item's specPrice
 * as its label, and a click reports the item's specStock to the ButtonClickListener. When isBottom
 * is true, the container gets the top-style background before any buttons are added.
 */
package com.pt365.activity.shopui.pop

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.pt365.activity.shopui.bean.ShopGoodsBean2
import com.pt365.utils.DensityUtil
import com.fenvilin.errands.R

/**
 * @Narrate 更多操作 按钮弹窗
 */
class ButtonListPop(mContext: Context, isBottom: Boolean, buttonList: List<ShopGoodsBean2.ShopGoodsItem.SpecItem>, var callback: ButtonClickListener) : PopupWindow() {

    init {
        val contextView = LayoutInflater.from(mContext).inflate(R.layout.pop_my_order_list_more, null)

        contentView = contextView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take key events such as back while it is shown.
        isFocusable = true
        isOutsideTouchable = false

        //是否底部显示
        if (isBottom) contextView.findViewById<LinearLayout>(R.id.layout_myOrderList_more).setBackgroundResource(R.drawable.bg_btn_my_order_more_top)

        //动态按钮
        for (button in buttonList) {
            val btnView = TextView(mContext)
            btnView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            btnView.textSize = 15f
            btnView.gravity = Gravity.CENTER
            btnView.text = button.specPrice
            btnView.setOnClickListener {
                // The pop closes before the callback runs with the item's kind (specStock).
                dismiss()
                val btnType = button.specStock
                callback.onButtonClick(btnType)
            }
            // Each button is a fixed 83dp by 30dp, converted to pixels for the current screen
            // density.
            contextView.findViewById<LinearLayout>(R.id.layout_myOrderList_more).addView(btnView, LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(mContext, 83).toInt(), DensityUtil.dpToPx(mContext, 30).toInt()))
        }

    }

    /**
     * The callback receives the specStock string of the clicked entry as its button type.
     */
    interface ButtonClickListener {
        fun onButtonClick(btnType: String)
    }
}
