/*
 * Binds each item in one seller's cart goods list to a RecyclerView row and turns taps on that row
 * into EventBus messages. onBindViewHolder first fills the fields that every item shares. It then
 * restores the checkbox from one of two selection flags, chosen by the fragment's static edit-mode
 * switch, and resets views that a recycled row may have hidden. Finally it splits on goodsStatus
 * into an active layout with click handlers or a grayed layout without them. Quantity steps go
 * through postGoodsEvent as a Bundle, other actions post a ShopCartEvent carrying the item itself,
 * and a tap on the item opens GoodsPageInfoActivity directly.
 */
package com.pt365.activity.shopui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pt365.activity.shopui.GoodsPageInfoActivity
import com.pt365.activity.shopui.utils.ImageLoader3
import com.pt365.activity.shopui.bean.ShopCartBean
import com.pt365.activity.shopui.fragment.ShopCartPageFragment
import com.pt365.activity.shopui.fragment.ShopCartPageFragment.ShopCartEvent
import com.pt365.activity.shopui.pop.ShopCartMorePop
import com.pt365.activity.shopui.view.SelectableRoundedImageView
import com.pt365.common.view.ShapeView
import com.pt365.utils.DateUtils
import com.pt365.utils.DensityUtil
import com.fenvilin.errands.R
import org.greenrobot.eventbus.EventBus

/**
 * The adapter writes selection flags straight onto the elements of list_adapter from checkbox
 * callbacks. Whoever holds the same list therefore sees those changes before any posted event is
 * handled.
 */
class ShopCartGoodsAdapter(
    var mContext: Context, 
    var list_adapter: List<ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean.SupListBean>
) : RecyclerView.Adapter<ShopCartGoodsAdapter.GoodsViewHolder>() {

    override fun getItemCount(): Int {
        return list_adapter.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        // Inflating against parent with attachToRoot false gives the root layout parameters suited
        // to the RecyclerView, while leaving the actual attaching to the RecyclerView.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_goods, parent, false)
        return GoodsViewHolder(view)
    }

    override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
        val goodsData = list_adapter[position]

        ImageLoader3.loadImageWithPlaceholder(mContext, goodsData.goodsLogo, R.drawable.ic_shop_icon_default, holder.itemView.findViewById<SelectableRoundedImageView>(R.id.img_shopCart_goodsIcon))
        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsName).text = goodsData.goodsName
        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsRecommend).text = goodsData.commendMessage
        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_specName).text = goodsData.specName
        // The price is formatted to two decimals and split on the dot. If the text is "12.50",
        // priceArr is ["12", "50"], and "12" goes to sizeSubstring together with 18sp converted to
        // pixels. Text without exactly one dot leaves priceStrInt empty.
        var priceStr = DensityUtil.formatDecimal(goodsData.currentCost.toDouble(), 2)
        val priceArr = priceStr.split(".")
        var priceStrInt = ""
        if (priceArr.size == 2) priceStrInt = priceArr[0]
        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).text = DensityUtil.sizeSubstring(priceStr, priceStrInt, DensityUtil.spToPx(mContext, 18f).toInt())
        // The money-off tag shows only when fullSubFlag is 1. Its colours are set again further
        // down by whichever status branch runs.
        holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_moneyOffTag).visibility = if (goodsData.fullSubFlag == 1) View.VISIBLE else View.GONE

        // clear the old listener so restoring the checked state does not fire it
        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).setOnCheckedChangeListener(null)
        // Edit mode and normal mode keep separate flags, so ticking items while editing leaves the
        // checkout selection alone. Which flag is read depends on isInEditModel at bind time.
        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).isChecked = if (ShopCartPageFragment.isInEditModel) goodsData.isEditModeSelect else goodsData.isSelect
        // The lambda checks isInEditModel again when the box is tapped, so the flag it writes
        // follows the mode at that moment. The flag is set on the shared item before event 1 is
        // posted, so subscribers already see the new value.
        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).setOnCheckedChangeListener { _, isChecked ->
            if (ShopCartPageFragment.isInEditModel) {
                goodsData.isEditModeSelect = isChecked
            } else {
                goodsData.isSelect = isChecked
            }
            EventBus.getDefault().post(ShopCartEvent(1, goodsData))
        }
        holder.itemView.findViewById<TextView>(R.id.btn_shopCart_modifyQuantity).text = goodsData.goodsCount.toString()

        // The spec-choice arrow and the spec-area click at event 5 both depend on chooseFlag being
        // 1, so the arrow appears exactly when that click does something.
        holder.itemView.findViewById<ImageView>(R.id.ic_shopCart_chooseSpec).visibility = if (goodsData.chooseFlag == 1) View.VISIBLE else View.GONE

        // The long-press listener is attached for every status, so greyed-out items can also open
        // ShopCartMorePop. Returning true consumes the press, so no click follows it.
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                val shopCartMorePop = ShopCartMorePop(mContext, holder.itemView.measuredHeight)
                // showAsDropDown normally places the popup below its anchor. The negative y offset
                // of one row height moves it up to start at the row's top edge.
                shopCartMorePop.showAsDropDown(holder.itemView, 0, -holder.itemView.measuredHeight)
                return true
            }
        })

        // Rows are recycled, so the count controls, cost, spec area and failure text are restored
        // to their defaults before the status switch hides some of them again.
        holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsCount).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsSpec).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).visibility = View.GONE
        // "1500" is a purchasable item; every other status is shown disabled
        when (goodsData.goodsStatus) {
            "1500" -> {
                holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_failedTag).visibility = View.GONE
                // One listener serves the row and its four controls, and it dispatches on the
                // clicked view's id. A tap on the row itself reaches the layout_shopCart_goods
                // case only if that id belongs to the row's root view.
                val onClickListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v?.id) {
                            R.id.btn_shopCart_add -> {
                                postGoodsEvent(goodsData, 1)
                            }
                            R.id.btn_shopCart_subtract -> {
                                // The minus button posts nothing at a count of 1, so it never asks
                                // for a count below 1. A count of 2 posts -1; a count of 1 posts
                                // nothing.
                                if (goodsData.goodsCount > 1) {
                                    postGoodsEvent(goodsData, -1)
                                }
                            }
                            R.id.btn_shopCart_modifyQuantity -> {
                                // Event 2 carries the item itself rather than a Bundle, unlike the
                                // plus and minus steps that go through postGoodsEvent.
                                EventBus.getDefault().post(ShopCartEvent(2, goodsData))
                            }
                            R.id.layout_shopCart_goodsSpec -> {
                                if (goodsData.chooseFlag == 1) {
                                    EventBus.getDefault().post(ShopCartEvent(5, goodsData))
                                }
                            }
                            R.id.layout_shopCart_goods -> {
                                val intent = Intent(mContext, GoodsPageInfoActivity::class.java)
                                intent.putExtra("sellerId", goodsData.sellerId)
                                intent.putExtra("goodsId", goodsData.goodsId)
                                mContext.startActivity(intent)
                            }
                        }
                    }

                }

                if (goodsData.topInfoFlag == 1) {
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackTip).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackCount).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackTip).text = goodsData.groupInfoUp
                    // timeToEnd is multiplied by 1000 before formatting, so a value of 90 is
                    // passed as 90000.
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackCount).text = DateUtils.formatHmsFixed(goodsData.timeToEnd*1000)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackTip).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackCount).visibility = View.GONE
                }

                if (goodsData.middleInfoFlag == 1) {
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBack).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBack).text = goodsData.cashbackInfo
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBack).visibility = View.GONE
                }

                // With bottomInfoFlag set, the row shows group info and a buy-now button. Outside
                // edit mode the checkbox is also made INVISIBLE and disabled, which keeps its
                // space in the layout but blocks selection.
                if (goodsData.bottomInfoFlag == 1) {
                    if (ShopCartPageFragment.isInEditModel) {
                        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).visibility = View.VISIBLE
                        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).isEnabled = true
                    } else {
                        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).visibility = View.INVISIBLE
                        holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).isEnabled = false
                    }
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_groupInfo).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_groupInfo).text = goodsData.groupInfo
                    holder.itemView.findViewById<ShapeView>(R.id.btn_shopCart_buyNow).visibility = View.VISIBLE
                    // A fresh listener is attached on every bind, so the button always posts event
                    // 4 for the item currently bound to this row.
                    holder.itemView.findViewById<ShapeView>(R.id.btn_shopCart_buyNow).setOnClickListener {
                        EventBus.getDefault().post(ShopCartEvent(4, goodsData))
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txt_shopCart_groupInfo).visibility = View.GONE
                    holder.itemView.findViewById<ShapeView>(R.id.btn_shopCart_buyNow).visibility = View.GONE
                    // The checkbox is shown and enabled again here because an earlier bind of this
                    // recycled row may have hidden or disabled it.
                    holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).visibility = View.VISIBLE
                    holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).isEnabled = true
                }

                // Attaching the listeners here replaces the nulls that the unavailable branch
                // sets, so a row reused from an unavailable item becomes clickable again.
                holder.itemView.setOnClickListener(onClickListener)
                holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_subtract).setOnClickListener(onClickListener)
                holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_add).setOnClickListener(onClickListener)
                holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsSpec).setOnClickListener(onClickListener)
                holder.itemView.findViewById<TextView>(R.id.btn_shopCart_modifyQuantity).setOnClickListener(onClickListener)
                // The plus and minus icons switch between normal and disabled images by branch, so
                // each branch must load its own pair.
                ImageLoader3.loadImage(mContext, R.drawable.icon_quantity_reduce_nor, holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_subtract))
                ImageLoader3.loadImage(mContext, R.drawable.icon_quantity_add_nor, holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_add))
                // Each text colour set here has a grey counterpart in the other branch. Any colour
                // set in only one branch would carry over into recycled rows of the other kind.
                val color = ContextCompat.getColor(mContext, R.color.shopMainFont)
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsName).setTextColor(color)
                holder.itemView.findViewById<TextView>(R.id.btn_shopCart_modifyQuantity).setTextColor(color)
                holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_moneyOffTag).setTextColor(Color.parseColor("#FF4757"))
                holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_moneyOffTag).setTagColor(Color.parseColor("#FF4757"))
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsRecommend).setTextColor(Color.parseColor("#ff7f7f96"))
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_specName).setTextColor(Color.parseColor("#ff7f7f96"))
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBack).setTextColor(Color.parseColor("#fffa4122"))
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).setTextColor(Color.parseColor("#ffef3845"))
            }
            else -> {
                // Promotional views and the spec area are hidden here. The checkbox is visible
                // only in edit mode, so unavailable items can be ticked for editing but never for
                // checkout.
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_groupInfo).visibility = View.GONE
                holder.itemView.findViewById<ShapeView>(R.id.btn_shopCart_buyNow).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBack).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsSpec).visibility = View.GONE
                if (ShopCartPageFragment.isInEditModel){
                    holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).visibility = View.VISIBLE
                    holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).isEnabled = true
                } else {
                    holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).visibility = View.INVISIBLE
                    holder.itemView.findViewById<CheckBox>(R.id.checkBox_shopCart_goods).isEnabled = false
                }

                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackTip).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBackCount).visibility = View.GONE
                // Clearing every click listener leaves no stale handler from a purchasable item
                // that this row showed earlier. The long-press listener set above stays in place.
                holder.itemView.setOnClickListener(null)
                holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_subtract).setOnClickListener(null)
                holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_add).setOnClickListener(null)
                holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsSpec).setOnClickListener(null)
                holder.itemView.findViewById<TextView>(R.id.btn_shopCart_modifyQuantity).setOnClickListener(null)
                val grayColor = ContextCompat.getColor(mContext, R.color.shopGrayFont)
                holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_moneyOffTag).setTextColor(grayColor)
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsName).setTextColor(grayColor)
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsRecommend).setTextColor(grayColor)
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_specName).setTextColor(grayColor)
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_cashBack).setTextColor(grayColor)
                holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).setTextColor(grayColor)
                holder.itemView.findViewById<TextView>(R.id.btn_shopCart_modifyQuantity).setTextColor(grayColor)
                ImageLoader3.loadImage(mContext, R.drawable.icon_quantity_reduce_dis, holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_subtract))
                ImageLoader3.loadImage(mContext, R.drawable.icon_quantity_add_dis, holder.itemView.findViewById<ImageButton>(R.id.btn_shopCart_add))
                // buttonText starts empty, so any status other than 1501 to 1504 shows the failed
                // tag with no text.
                var buttonText = ""
                when (goodsData.goodsStatus) {
                    "1501" -> {
                        // For 1501, 1503 and 1504 the count controls and price are replaced by
                        // failGoodsInfo. Only the tag text differs between them.
                        holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsCount).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).text = goodsData.failGoodsInfo
                        buttonText = "暂时\n无法购买"
                    }
                    "1502" -> {
                        // Status 1502 hides nothing more, so the price and the greyed count
                        // controls stay visible from the reset above, and the failure text stays
                        // hidden.
                        buttonText = "无货"
                    }
                    "1503" -> {
                        holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsCount).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).text = goodsData.failGoodsInfo
                        buttonText = "已下架"
                    }
                    "1504" -> {
                        holder.itemView.findViewById<LinearLayout>(R.id.layout_shopCart_goodsCount).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsCost).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.txt_shopCart_goodsFailedInfo).text = goodsData.failGoodsInfo
                        buttonText = "失效商品"
                    }
                }
                // The failed tag is shown for every non-1500 status. The 1500 branch hides it
                // again, so a recycled row never keeps it.
                holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_failedTag).visibility = View.VISIBLE
                holder.itemView.findViewById<ShapeView>(R.id.txt_shopCart_failedTag).text = buttonText
            }
        }
    }

    /**
     * Quantity changes are sent as event 3 with a Bundle holding the item under "goodsData" and a
     * signed step under "modifyCount", which is 1 for plus and -1 for minus. Putting the item in
     * the Bundle with putSerializable requires SupListBean to be Serializable.
     */
    private fun postGoodsEvent(goodsData: ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean.SupListBean, modifyCount: Int) {
        val bundle = Bundle()
        bundle.putSerializable("goodsData", goodsData)
        bundle.putInt("modifyCount", modifyCount)
        EventBus.getDefault().post(ShopCartEvent(3, bundle))
    }

    /**
     * The holder stores no view references, so every bind looks each view up again with
     * findViewById on itemView.
     */
    inner class GoodsViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
        }
    }
}
