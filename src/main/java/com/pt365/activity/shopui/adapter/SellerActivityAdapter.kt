/*
 * Shows a list of category rows, each with two text fields and up to two nested grids, one of
 * coupons and one of goods. Each row's holder sets the grid layout managers once, when the row is
 * created. Every bind then fills the texts and handles each nested list on its own: it hides the
 * grid when the list is empty, or shows it with a new adapter over that list.
 */
package com.pt365.activity.shopui.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pt365.activity.shopui.bean.ShopCategoryBean
import com.pt365.utils.DensityUtil
import com.fenvilin.errands.R

class SellerActivityAdapter(var mContext : Context, var list_adapter :List<ShopCategoryBean.CategoryWrapper.CategoryInfo>)
    : RecyclerView.Adapter<SellerActivityAdapter.ActivityViewHolder>() {
    /**
     * Holders are reused, so both branches set visibility. Without that, a row hidden for an empty
     * list would stay hidden when reused for a row with items.
     */
    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val item = list_adapter[position]
        val txtTitle = holder.itemView.findViewById<TextView>(R.id.txt_sellerActivity_title)
        txtTitle.text = item.categoryLogo

        val txtTime = holder.itemView.findViewById<TextView>(R.id.txt_sellerActivity_time)
        txtTime.text = item.categoryName

        // Each bind of a non-empty list builds a new CouponAdapter, replacing any adapter left
        // from an earlier row.
        if(DensityUtil.isListEmpty(item.shopCouponList)){
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_coupon).visibility = View.GONE
        }else{
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_coupon).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_coupon).adapter =
                    CouponAdapter(mContext,item.shopCouponList)
        }


        if(DensityUtil.isListEmpty(item.goodsList)){
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_goods).visibility = View.GONE
        }else{
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_goods).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_goods).adapter =
                    GoodsAdapter(mContext,item.goodsList)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val inflater = LayoutInflater.from(mContext)
        // Passing false keeps the view unattached so RecyclerView can add it itself, while parent
        // still supplies the layout params.
        val view = inflater.inflate(R.layout.item_seller_home_activity, parent, false)
        return ActivityViewHolder(view)
    }

    override fun getItemCount(): Int = list_adapter.size
    /**
     * This is an inner class so its init can read mContext. It sets up three columns for coupons
     * and two for goods, once per holder rather than on each bind.
     */
    inner class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_coupon)
                    .layoutManager = GridLayoutManager(mContext,3)
            itemView.findViewById<RecyclerView>(R.id.recycler_sellerActivity_goods)
                    .layoutManager = GridLayoutManager(mContext,2)
        }
    }

}
