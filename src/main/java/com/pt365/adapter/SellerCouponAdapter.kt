/*
 * A RecyclerView adapter that turns each SellerCoupon in list_adapter into an
 * item_seller_coupon_list_item row. onBindViewHolder fills in the price, limit, description,
 * validity and type texts and colours the type label and tag from colorHex. It then picks a status
 * look from the shared currentType field: a stamp image, a claim button, or both hidden, plus a
 * grey or normal style from applyCouponStyle. Rows are recycled, so every bind first hides the
 * stamp and the button before deciding what to show again.
 */
package com.pt365.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pt365.activity.shopui.bean.SellerCouponBean.Data.SellerCoupon
import com.pt365.activity.shopui.utils.ImageLoader3
import com.pt365.common.view.AutofitTextView
import com.pt365.common.view.ShapeView
import com.pt365.utils.DensityUtil
import com.fenvilin.errands.R

class SellerCouponAdapter(
    private val context: Context,
    var list_adapter: List<SellerCoupon>?,
    var callback: CouponCallback
) : RecyclerView.Adapter<SellerCouponAdapter.CouponViewHolder>() {
    /**
     * Selects the status look for every row at bind time. Only 0, 1 and 2 are handled. With any
     * other value no stamp, button or style is applied, so a recycled row keeps the background and
     * value colour from its last bind.
     */
    var currentType:Int = 0
    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Fired only from the claim button, which is shown only when currentType is 0 and claimable is
     * not 1.
     */
    interface CouponCallback {
        fun onCouponClick(couponId:String)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_seller_coupon_list_item, parent, false)
        return CouponViewHolder(view)
    }

    /**
     * A null list counts as zero rows, so the !! in onBindViewHolder is only reached while a list
     * is set.
     */
    override fun getItemCount(): Int  = list_adapter?.size ?: 0

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = list_adapter!![position]
        // The stamp and button are reset to GONE first, so a recycled view does not keep them from
        // a coupon it showed before.
        val statusIcon = holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView
        statusIcon.visibility = View.GONE

        val btn_sellerCoupon_get = holder.itemView.findViewById(R.id.btn_sellerCoupon_get) as TextView
        btn_sellerCoupon_get.visibility = View.GONE
        ///数据
        val txt_sellerCoupon_value = holder.itemView.findViewById(R.id.txt_sellerCoupon_value) as AutofitTextView
        // With price 20 this builds "¥ 20", and only the "¥" part is resized below.
        val priceStr = "\u00A5 ${coupon.price}"

        // Shrinks the currency sign to the given pixel size
        val htmlContent = DensityUtil.sizeSubstring(
            priceStr,
            "\u00A5",
            DensityUtil.dipToPixels(context, 19f).toInt()
        )

        txt_sellerCoupon_value.setText(htmlContent)
        val txt_sellerCoupon_limit = holder.itemView.findViewById(R.id.txt_sellerCoupon_limit) as TextView
        txt_sellerCoupon_limit.setText(coupon.limit)
        val txt_sellerCoupon_description = holder.itemView.findViewById(R.id.txt_sellerCoupon_description) as TextView
        txt_sellerCoupon_description.setText(coupon.description)
        val txt_sellerCoupon_time = holder.itemView.findViewById(R.id.txt_sellerCoupon_time) as TextView
        txt_sellerCoupon_time.setText("有效期${coupon.validity}")
        val txt_sellerCoupon_type = holder.itemView.findViewById(R.id.txt_sellerCoupon_type) as TextView
        txt_sellerCoupon_type.setText(coupon.typeName)
        val txt_sellerCoupon_ = holder.itemView.findViewById(R.id.txt_sellerCoupon_tag) as ShapeView
        txt_sellerCoupon_.setText(coupon.typeName)
        ///动态样式
        txt_sellerCoupon_type.setTextColor(Color.parseColor(coupon.colorHex))
        txt_sellerCoupon_.setTextColor(Color.parseColor(coupon.colorHex))
        txt_sellerCoupon_.setTagColor(Color.parseColor(coupon.colorHex))

        if(currentType==0){
            if(coupon.claimable == 1){
                val btn_sellerCoupon_get = holder.itemView.findViewById(R.id.btn_sellerCoupon_get) as TextView
                btn_sellerCoupon_get.visibility = View.GONE

                val statusIcon = holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView
                statusIcon.visibility = View.VISIBLE
                // claimable == 1 shows the pic_get_through stamp in grey with no button.
                ImageLoader3.loadImage(context, R.drawable.pic_get_through, holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView)
                applyCouponStyle(true,holder.itemView)
            }else{
                applyCouponStyle(false,holder.itemView)
                val btn_sellerCoupon_get = holder.itemView.findViewById(R.id.btn_sellerCoupon_get) as TextView
                btn_sellerCoupon_get.visibility = View.VISIBLE

                // A new listener is set on every bind, replacing the old one, so a recycled button
                // reports this coupon's id. In the other branches the button stays GONE, so any
                // old listener cannot be clicked.
                holder.itemView.findViewById<TextView>(R.id.btn_sellerCoupon_get).setOnClickListener {
                    callback.onCouponClick(coupon.couponId)
                }
            }
        }else if(currentType==1){
            applyCouponStyle(false,holder.itemView)
            val statusIcon = holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView
            statusIcon.visibility = View.VISIBLE
            ImageLoader3.loadImage(context, R.drawable.pic_already_received, holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView)
        }else if(currentType==2){
            val statusIcon = holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView
            statusIcon.visibility = View.VISIBLE
            ImageLoader3.loadImage(context, R.drawable.pic_failed, holder.itemView.findViewById(R.id.img_sellerCoupon_status) as ImageView)
            applyCouponStyle(true,holder.itemView)
        }

    }
    /**
     * Grey sets the disabled background and turns the value, type label and tag shopGrayFont.
     * Normal restores only the background and the white value text. The type label and tag fall
     * back to colorHex because onBindViewHolder sets those colours again on every bind.
     */
    private fun applyCouponStyle(isGray: Boolean, itemView: View?) {
        if (isGray) {
            val colorRes = R.color.shopGrayFont
            val colorInt = ContextCompat.getColor(context, colorRes)
            // 更改背景为灰色
            itemView?.findViewById<LinearLayout>(R.id.item_seller_coupon_list_item_view)?.setBackgroundResource(R.drawable.bg_coupons_dis)
            // 更改文字颜色为灰色
            itemView?.findViewById<AutofitTextView>(R.id.txt_sellerCoupon_value)?.setTextColor(colorInt)
            // 更改标签文字为灰色
            itemView?.findViewById<TextView>(R.id.txt_sellerCoupon_type)?.setTextColor(colorInt)
            itemView?.findViewById<ShapeView>(R.id.txt_sellerCoupon_tag)?.setTextColor(colorInt)
            itemView?.findViewById<ShapeView>(R.id.txt_sellerCoupon_tag)?.setTagColor(colorInt)
        } else {
            // 更改背景为正常颜色
            itemView?.findViewById<LinearLayout>(R.id.item_seller_coupon_list_item_view)?.setBackgroundResource(R.drawable.bg_coupons_nor)
            // 更改文字颜色为正常颜色
            itemView?.findViewById<AutofitTextView>(R.id.txt_sellerCoupon_value)?.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
