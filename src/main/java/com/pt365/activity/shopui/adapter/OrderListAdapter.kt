/*
 * Binds a RecyclerView list that mixes order rows with recommended-goods rows, using
 * BaseMultiItemQuickAdapter from the BaseRecyclerViewAdapterHelper library. The library calls
 * convert for each row it shows, and the view type registered in init picks which branch casts the
 * entity and fills that layout. Order rows hold a nested RecyclerView of groups and a row of
 * action buttons that is rebuilt on every bind. When there are too many buttons, the extra entries
 * are written back into the item's selectedSpecs. Clicks on child views, generated buttons
 * included, all go to the adapter's onItemChildClickListener.
 */
package com.pt365.activity.shopui.adapter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pt365.activity.shopui.utils.ImageLoader3
import com.pt365.activity.shopui.bean.RecommendGoodsBean
import com.pt365.activity.shopui.bean.ShopGoodsBean2
import com.pt365.common.view.ShapeView
import com.pt365.common.view.SmoothLinearLayoutManager
import com.pt365.utils.DateUtils
import com.pt365.utils.DensityUtil
import com.fenvilin.errands.R

/**
 * list_adapter is the list handed to the base adapter as its data, so both names refer to the same
 * entries.
 */
class OrderListAdapter(val list_adapter: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list_adapter) {
    init {
        // The load-more footer is turned off because the rows come from the list passed in, with
        // no paging through this adapter.
        setEnableLoadMore(false)
        // Each entity's item type must be NORMAL_ITEM or RECOMMEND_ITEM, because only these two
        // layouts are registered.
        addItemType(NORMAL_ITEM, R.layout.item_my_order)
        addItemType(RECOMMEND_ITEM, R.layout.item_my_order_goods)
    }

    companion object {
        /**
         * The numbers only need to be distinct; entities report one of them so that the matching
         * layout is inflated.
         */
        const val NORMAL_ITEM = 2
        const val RECOMMEND_ITEM = 1
    }

    /**
     * Called for every bind, and also when a recycled holder is bound again, so each branch has to
     * set every view state it uses and must not rely on the defaults left by inflation.
     */
    override fun convert(helper: BaseViewHolder, itemM: MultiItemEntity) {
        // The holder's view type comes from the entity's item type, so it decides which cast below
        // runs; a mismatched entity class throws ClassCastException at the cast.
        val itemType: Int = helper.itemViewType
        when (itemType) {
        //推荐商品
            RECOMMEND_ITEM -> {
                val gBean: RecommendGoodsBean.GoodsList.RecommendGoods =
                    itemM as RecommendGoodsBean.GoodsList.RecommendGoods
                // Clicks on these two ids are reported through onItemChildClickListener along with
                // the row position.
                helper.addOnClickListener(R.id.item_type9_shopInto)
                helper.addOnClickListener(R.id.item_type9_shopping_img)
                ImageLoader3.loadImageWithPlaceholder(mContext, gBean.imageUrl, R.drawable.ic_shop_icon_default, helper.getView(R.id.item_type9_img) as ImageView)
                helper.setText(R.id.item_type9_name, gBean.name)
                helper.setText(R.id.item_type9_price, DensityUtil.sizeDecimalPart(gBean.price, DensityUtil.spToPx(mContext, 12f).toInt()))
                helper.setText(R.id.item_type9_shopName, gBean.shopName)
                // The state block runs after the click registration above, so the isClickable
                // value it sets is the last one applied in this bind.
                val mGoodsState: ImageView = helper.getView(R.id.goods_state) as ImageView
                val mGoodsCar: ImageView =helper.getView(R.id.item_type9_shopping_img) as ImageView
                // Codes 1501 to 1505 each show an overlay image and grey out and disable the cart
                // icon, and 1503 and 1505 share the same image. Any other value, null included,
                // hides the overlay and enables the cart again. That reset matters because a
                // recycled row may still carry the previous item's state.
                when (gBean.state) {
                    "1501" -> {
                        mGoodsState.visibility = View.VISIBLE
                        mGoodsCar.setImageResource(R.drawable.btn_car_nor)
                        mGoodsCar.isClickable = false
                        mGoodsState.setImageResource(R.drawable.no_buy)
                    }
                    "1502" -> {
                        mGoodsState.visibility = View.VISIBLE
                        mGoodsState.setImageResource(R.drawable.sold_out)
                        mGoodsCar.setImageResource(R.drawable.btn_car_nor)
                        mGoodsCar.isClickable = false
                    }
                    "1503" -> {
                        mGoodsState.visibility = View.VISIBLE
                        mGoodsState.setImageResource(R.drawable.off_shelf)
                        mGoodsCar.setImageResource(R.drawable.btn_car_nor)
                        mGoodsCar.isClickable = false
                    }
                    "1504" -> {
                        mGoodsState.visibility = View.VISIBLE
                        mGoodsState.setImageResource(R.drawable.no_goods)
                        mGoodsCar.setImageResource(R.drawable.btn_car_nor)
                        mGoodsCar.isClickable = false
                    }
                    "1505" -> {
                        mGoodsState.visibility = View.VISIBLE
                        mGoodsState.setImageResource(R.drawable.off_shelf)
                        mGoodsCar.setImageResource(R.drawable.btn_car_nor)
                        mGoodsCar.isClickable = false
                    }
                    else -> {
                        mGoodsState.visibility = View.GONE
                        mGoodsCar.setImageResource(R.drawable.btn_car_01)
                        mGoodsCar.isClickable = true
                    }
                }
                val item_type9_img_tip: ImageView = helper.getView(R.id.item_type9_img_tip) as ImageView
                val item_type9_group_txt: TextView = helper.getView(R.id.item_type9_group_txt) as TextView
                val item_type9_name_tip: TextView = helper.getView(R.id.item_type9_name_tip) as TextView
                // The checks run in order, so the first match wins. groupFlag "1" beats
                // everything, and low price together with purchase beats either flag alone. For
                // example, lowPriceFlag "1" with purchaseFlag "0" takes the bg_reappearance
                // branch.
                if ("1" == gBean.groupFlag) {
                    item_type9_img_tip.visibility = View.VISIBLE
                    item_type9_img_tip.setImageResource(R.drawable.label_time)
                    item_type9_group_txt.visibility = View.VISIBLE
                    item_type9_name_tip.visibility = View.GONE
                    item_type9_group_txt.setBackgroundResource(R.drawable.bg_group_red)
                    item_type9_group_txt.text = gBean.groupText
                    item_type9_group_txt.setTextColor(Color.parseColor("#FF4757"))

                } else if ("1" == gBean.lowPriceFlag&&"1" == gBean.purchaseFlag) {
                    item_type9_img_tip.visibility = View.VISIBLE
                    item_type9_img_tip.setImageResource(R.drawable.label_lowprice)
                    item_type9_group_txt.visibility = View.VISIBLE
                    item_type9_name_tip.visibility = View.GONE
                    item_type9_group_txt.setBackgroundResource(R.drawable.bg_preferential)
                    // Joins people count and group price, so 3 and 9.9 produce "3人拼 ￥9.9".
                    item_type9_group_txt.text = String.format("%s人拼 ￥%s", gBean.peopleCount, gBean.groupPrice)
                    item_type9_group_txt.setTextColor(Color.parseColor("#FB3B3D"))
                } else if ("1" == gBean.lowPriceFlag) {
                    item_type9_img_tip.visibility = View.VISIBLE
                    item_type9_img_tip.setImageResource(R.drawable.label_lowprice)
                    item_type9_group_txt.visibility = View.VISIBLE
                    item_type9_name_tip.visibility = View.GONE
                    item_type9_group_txt.setBackgroundResource(R.drawable.bg_reappearance)
                    item_type9_group_txt.text = String.format("%s人拼 ￥%s", gBean.peopleCount, gBean.groupPrice)
                    item_type9_group_txt.setTextColor(Color.parseColor("#6A75FB"))
                } else if ("1" == gBean.purchaseFlag) {
                    item_type9_img_tip.visibility = View.VISIBLE
                    item_type9_img_tip.setImageResource(R.drawable.label_lowprice)
                    item_type9_group_txt.visibility = View.VISIBLE
                    item_type9_name_tip.visibility = View.GONE
                    item_type9_group_txt.setBackgroundResource(R.drawable.bg_purchase)
                    item_type9_group_txt.text = String.format("%s人拼 ￥%s", gBean.peopleCount, gBean.groupPrice)
                    item_type9_group_txt.setTextColor(Color.parseColor("#FF4757"))
                } else {
                    item_type9_img_tip.visibility = View.GONE
                    // INVISIBLE, unlike GONE, keeps the label's space in the layout, so the row
                    // height stays the same whether or not a label is shown.
                    item_type9_group_txt.visibility = View.INVISIBLE
                    item_type9_name_tip.visibility = View.VISIBLE
                }
            }
        //订单
            NORMAL_ITEM -> {
                // The views are filled from the fields listed here exactly as they are read; for
                // example, the shop name view receives price and the status view receives the shop
                // header's name.
                val orderItem: ShopGoodsBean2.ShopGoodsItem = itemM as ShopGoodsBean2.ShopGoodsItem
                helper.setText(R.id.txt_orderItem_shopName, orderItem.price)
                helper.setText(R.id.txt_orderItem_orderDate, orderItem.tag)
                helper.setText(R.id.txt_orderItem_deliveryInfo, orderItem.label)
                helper.setText(R.id.txt_orderItem_status, orderItem.shopHeader.name)
                helper.setText(R.id.txt_orderItem_orderId, "订单编号:" + orderItem.subtitle)
                helper.setText(R.id.txt_orderItem_totalCount, "共" + orderItem.url + "件商品")
                val paySurplusTime = orderItem.originalPrice
                // An originalPrice of exactly "2402" selects label_check, and any other value,
                // null included, selects label_list.
                ImageLoader3.loadImage(mContext, if (paySurplusTime == "2402") R.drawable.label_check else R.drawable.label_list, helper.getView(R.id.txt_orderItem_tag) as ImageView)
                val groupList: RecyclerView = helper.getView(R.id.list_orderItem_groupList) as RecyclerView
                if (DensityUtil.isListEmpty(orderItem.groupList)) {
                    groupList.visibility = View.INVISIBLE
                } else {
                    groupList.visibility = View.VISIBLE
                    // A recycled row keeps its nested adapter, so one is created only on the first
                    // bind. Later binds replace that adapter's list contents and notify it. This
                    // branch assumes any adapter already there is an OrderGroupAdapter.
                    if (groupList.adapter == null) {
                        groupList.layoutManager = SmoothLinearLayoutManager(mContext)
                        val groupAdapter = OrderGroupAdapter(mContext, arrayListOf())
                        groupAdapter.list.addAll(orderItem.groupList)
                        groupList.adapter = groupAdapter
                    } else {
                        (groupList.adapter as OrderGroupAdapter).list.clear()
                        (groupList.adapter as OrderGroupAdapter).list.addAll(orderItem.groupList)
                        (groupList.adapter as OrderGroupAdapter).notifyDataSetChanged()
                    }
                    // The scroll happens only for a position above 0 when the nested list has at
                    // least two entries, so position 0 and single-entry lists stay put.
                    if (orderItem.selectedPosition > 0 && groupList.adapter!!.itemCount > 1) {
                        groupList.smoothScrollToPosition(orderItem.selectedPosition)
                    }
                }
                helper.addOnClickListener(R.id.txt_orderItem_groupPrice)
                helper.addOnClickListener(R.id.txt_orderItem_groupCount)
                helper.addOnClickListener(R.id.txt_orderItem_shopName)

                // With two or more promotions, the row shows thumbnails only: up to three icons,
                // plus the more button when there are four or more. For example, 5 promotions show
                // icons 1 to 3 with more, and 2 promotions show icons 1 and 2 with icon 3 hidden.
                // A single promotion shows one icon with its name, price and count instead.
                if (!DensityUtil.isListEmpty(orderItem.promotions)) {
                    helper.setVisible(R.id.img_orderItem_goods1Icon, true)
                    if (orderItem.promotions.size > 1) {
                        helper.setVisible(R.id.txt_orderItem_goods1Name, false)
                        helper.setVisible(R.id.txt_orderItem_groupPrice, false)
                        helper.setVisible(R.id.txt_orderItem_groupCount, false)
                        ImageLoader3.loadImageWithPlaceholder(mContext, orderItem.promotions[0].imageUrl, R.drawable.pic_placeholder, helper.getView(R.id.img_orderItem_goods1Icon) as ImageView)
                        helper.setVisible(R.id.img_orderItem_goods2Icon, true)
                        ImageLoader3.loadImageWithPlaceholder(mContext, orderItem.promotions[1].imageUrl, R.drawable.pic_placeholder, helper.getView(R.id.img_orderItem_goods2Icon) as ImageView)
                        if (orderItem.promotions.size > 2) {
                            helper.setVisible(R.id.img_orderItem_goods3Icon, true)
                            ImageLoader3.loadImageWithPlaceholder(mContext, orderItem.promotions[2].imageUrl, R.drawable.pic_placeholder, helper.getView(R.id.img_orderItem_goods3Icon) as ImageView)
                        } else {
                            helper.setVisible(R.id.img_orderItem_goods3Icon, false)
                        }
                        if (orderItem.promotions.size > 3) {
                            helper.setVisible(R.id.btn_orderItem_more, true)
                        } else {
                            helper.setVisible(R.id.btn_orderItem_more, false)
                        }
                    } else {
                        helper.setVisible(R.id.btn_orderItem_more, false)
                        helper.setVisible(R.id.img_orderItem_goods2Icon, false)
                        helper.setVisible(R.id.img_orderItem_goods3Icon, false)
                        helper.setVisible(R.id.txt_orderItem_goods1Name, true)
                        helper.setVisible(R.id.txt_orderItem_groupPrice, true)
                        helper.setVisible(R.id.txt_orderItem_groupCount, true)
                        if (orderItem.promotions.size > 0) {
                            ImageLoader3.loadImageWithPlaceholder(mContext, orderItem.promotions[0].imageUrl, R.drawable.pic_placeholder, helper.getView(R.id.img_orderItem_goods1Icon) as ImageView)
                            helper.setText(R.id.txt_orderItem_goods1Name, orderItem.promotions[0].name)
                            // Joins the three price parts as text in the order integer, decimal,
                            // suffix.
                            helper.setText(R.id.txt_orderItem_groupPrice, orderItem.promotions[0].price.priceInt + orderItem.promotions[0].price.priceDecimal + orderItem.promotions[0].price.priceSuffix)
                            helper.setText(R.id.txt_orderItem_groupCount, "× " + orderItem.promotions[0].count)
                        }
                    }
                } else {
                    helper.setVisible(R.id.img_orderItem_goods1Icon, false)
                    helper.setVisible(R.id.img_orderItem_goods2Icon, false)
                    helper.setVisible(R.id.img_orderItem_goods3Icon, false)
                    helper.setVisible(R.id.txt_orderItem_goods1Name, false)
                    helper.setVisible(R.id.txt_orderItem_groupPrice, false)
                    helper.setVisible(R.id.txt_orderItem_groupCount, false)
                    helper.setVisible(R.id.btn_orderItem_more, false)
                }
                // The currency sign is prefixed even when realCost is null or empty, in which case
                // the else branches show this string as it is.
                val totalPrice = "￥" + orderItem.realCost
                if (!TextUtils.isEmpty(orderItem.realCost)) {
                    if (orderItem.realCost.contains(".")) {
                        val m_measuredPrice = orderItem.realCost
                        // For "12.50", the call gets "￥12.50", the integer part "12" and a pixel
                        // size converted from 20sp.
                        helper.setText(R.id.txt_orderItem_realPayPrice, DensityUtil.sizeSubstring(totalPrice, m_measuredPrice.split(".")[0], DensityUtil.spToPx(mContext, 20f).toInt()))
                    } else {
                        helper.setText(R.id.txt_orderItem_realPayPrice, totalPrice)
                    }
                } else {
                    helper.setText(R.id.txt_orderItem_realPayPrice, totalPrice)
                }

                val buttonList = helper.getView(R.id.layout_orderItem_buttonList) as LinearLayout
                // Buttons are rebuilt from specs on each bind, so the old ones are cleared first;
                // without this a recycled row would keep adding buttons.
                buttonList.removeAllViews()
                // The dp values become pixels for the current screen; at density 2.0, the 32dp
                // height is 64px and the corner radius set below is 32px.
                val horPadding = DensityUtil.dpToPx(mContext, 12).toInt()
                val rightMargin = DensityUtil.dpToPx(mContext, 7).toInt()
                val height = DensityUtil.dpToPx(mContext, 32).toInt()
                // With an empty specs list this range is empty, and the row is left with no
                // buttons.
                for (i in 0..(orderItem.specs.size - 1)) {
                    val spec = orderItem.specs[i]
                    val button = ShapeView(mContext)
                    // The id follows the spec's index: 0 gives control1, 1 gives control2, and
                    // every index from 2 up gives control3.
                    button.id = if (i == 0) R.id.btn_myOrder_control1 else if (i == 1) R.id.btn_myOrder_control2 else R.id.btn_myOrder_control3
                    button.gravity = Gravity.CENTER
                    button.setRadius((height / 2).toFloat())
                    button.setStrokeWidth(1)
                    button.isClickable = true
                    button.isFocusable = true
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height)
                    params.rightMargin = rightMargin
                    // Inserting at index 0 puts each new button to the left of the earlier ones,
                    // so the first spec ends up rightmost.
                    buttonList.addView(button, 0, params)
                    // Set on the button itself: the holder caches views by id and would hand back
                    // the button an earlier bind removed.
                    button.setOnClickListener { v -> onItemChildClickListener?.onItemChildClick(this, v, helper.layoutPosition - headerLayoutCount) }
                    button.setPadding(horPadding, 0, horPadding, 0)
                    button.text = spec.specPrice
                    // The tag holds the spec's kind string, which the styling below compares; the
                    // clicked view is passed to the listener, so its tag goes with it.
                    button.tag = spec.specStock
                    //第四个按钮显示为“更多”，其余按钮存入 selectedSpecs
                    if (buttonList.childCount == 4) {
                        // The placeholder entry is cleared right away, so the list ends up holding
                        // only the copied specs.
                        val moreArray: MutableList<ShopGoodsBean2.ShopGoodsItem.SpecItem>? = arrayListOf(ShopGoodsBean2.ShopGoodsItem.SpecItem())
                        moreArray!!.clear()
                        for (j in i..(orderItem.specs.size - 1)) {
                            moreArray.add(orderItem.specs[j])
                        }
                        button.text = mContext.getString(R.string.more)
                        button.setTextColor(ContextCompat.getColor(mContext, R.color.shopMainFont))
                        button.setTagColor(ContextCompat.getColor(mContext, R.color.transparent), 1)
                        button.tag = "morePop"
                        // selectedSpecs is assigned only on this path, so with three or fewer
                        // specs it keeps whatever value it held before this bind.
                        orderItem.selectedSpecs = moreArray
                        // The loop stops here, so the more button never gets one of the
                        // kind-specific styles below.
                        break
                    }

                    // Kinds not listed in any branch keep ShapeView's default text and shape
                    // colours.
                    if (spec.specStock == "payButton") {
                        button.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        button.setTagColor(Color.parseColor("#FF4A77"), Color.parseColor("#FF9267"), 0)
                        // itemCount is multiplied by 1000 before formatting, so 125 is passed to
                        // DateUtils.formatMinSec as 125000, and the result is appended after the
                        // spec's label.
                        button.append(" " + DateUtils.formatMinSec(orderItem.itemCount * 1000L))
                    } else if (spec.specStock == "assessButton" || spec.specStock == "deleteButton" || spec.specStock == "showAssessButton" || spec.specStock == "shareButton" || spec.specStock == "cancelButton") {
                        button.setTextColor(ContextCompat.getColor(mContext, R.color.shopMainFont))
                        button.setTagColor(ContextCompat.getColor(mContext, R.color.shopMainFont), 1)
                    } else if (spec.specStock == "againButton" || spec.specStock == "shopButton") {
                        button.setTextColor(Color.parseColor("#FF8449"))
                        button.setTagColor(Color.parseColor("#FF8449"), 1)
                    } else if (spec.specStock == "groupButton") {
                        // groupButton gets the same white text and two-colour call as payButton,
                        // but with no time appended.
                        button.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        button.setTagColor(Color.parseColor("#FF4A77"), Color.parseColor("#FF9267"), 0)
                    }
                }
            }
        }
    }
}
