/*
 * Wraps the shop-cart more-operations layout in a full-width, focusable popup. Its height is given
 * by the caller in pixels and is not converted from dp.
 */
package com.pt365.activity.shopui.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.fenvilin.errands.R

class ShopCartMorePop(mContext: Context, popHeight: Int) : PopupWindow() {

    init {
        val contextView = LayoutInflater.from(mContext).inflate(R.layout.pop_shop_cart_more_operation, null)

        contentView = contextView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = popHeight
        isFocusable = true
        isOutsideTouchable = false

    }
}
