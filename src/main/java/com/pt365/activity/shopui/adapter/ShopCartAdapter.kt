/*
 * Binds a shopping-cart list that mixes two row kinds: shop groups (view type 2) and recommended
 * goods (view type 1), both read from the shared data list. For a shop group, convert walks the
 * group's sellers and goods to total the cost of selected valid goods, set the shop check box,
 * pick the full-reduction tier text and wire the click and check listeners. It then hands the
 * sellers to a nested ShopSellerAdapter through bindGoodsAdapter. Shop-level actions leave the
 * adapter as EventBus events or activity launches; the only data it edits itself are the selection
 * flags on the goods. The read-only properties rescan dataList on each access to gather shop
 * groups, goods whose status is not "1500", and the selected cart ids.
 */
package com.pt365.activity.shopui.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pt365.activity.shopui.SellerMainActivity
import com.pt365.activity.shopui.ShopCartCollectBillActivity
import com.pt365.activity.shopui.bean.RecommendGoodsBean
import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean
import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.FullSubListBean
import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean
import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean.SupListBean
import com.pt365.activity.shopui.fragment.ShopCartPageFragment
import com.pt365.activity.shopui.utils.ImageLoader3
import com.pt365.utils.DensityUtil
import com.fenvilin.errands.R
import org.greenrobot.eventbus.EventBus

/**
 * Type 2 rows must hold ShopResultInfoListBean and type 1 rows must hold RecommendGoods, since
 * convert casts the item to those classes without checking.
 */
class ShopCartAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * The same list that backs the adapter, not a copy.
     */
    val dataList: MutableList<MultiItemEntity>

    /**
     * Keeps one ShopSellerAdapter per nested RecyclerView. A recycled row reuses the adapter it
     * already has, and that adapter's seller list is cleared and refilled, so no sellers of the
     * previously bound shop remain. A fresh row gets a new adapter filled the same way. In both
     * cases the whole nested list is redrawn with notifyDataSetChanged.
     */
    private fun bindGoodsAdapter(
        recyclerView: RecyclerView,
        list: List<ShopResultInfoListBean.ShopSellerInfoListBean>
    ) {
        var adapter = recyclerView.adapter
        if (adapter == null || adapter !is ShopSellerAdapter) {
            adapter = ShopSellerAdapter(mContext, ArrayList<ShopResultInfoListBean.ShopSellerInfoListBean>())
            recyclerView.adapter = adapter
            (adapter as ShopSellerAdapter).getSellerList().addAll(list)
            adapter.notifyDataSetChanged()
        } else {
            (adapter as ShopSellerAdapter).getSellerList().clear()
            adapter.getSellerList().addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Chooses the branch by view type; any type other than 1 or 2 binds nothing. A type 2 row
     * shows a normal shop header when shopName is non-empty, or an off-shelf notice when it is
     * empty. Both cases end by binding the nested seller list.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (helper == null) return
        val itemViewType: Int = helper.getItemViewType()
        if (itemViewType == 2) {
            val shopResultInfoListBean: ShopResultInfoListBean = item as ShopResultInfoListBean
            if (!TextUtils.isEmpty(shopResultInfoListBean.shopName)) {
                helper.setVisible(R.id.layout_shopCart_shopInfo, true)
                // The coupon button appears only for groups with exactly one seller.
                helper.setVisible(R.id.btn_shopCartItem_coupon, shopResultInfoListBean.sellerCount == 1)
                helper.addOnClickListener(R.id.btn_shopCartItem_coupon)
                // Only the first goods of the first seller decides the rest notice. When either
                // list is empty, the notice keeps whatever visibility the recycled view had.
                if (!DensityUtil.isListEmpty(
                        shopResultInfoListBean.sellerInfoList
                    ) && !DensityUtil.isListEmpty(
                        shopResultInfoListBean.sellerInfoList.get(0).supList
                    )
                ) {
                    // Status "1501" on that goods shows a notice that the seller is taking a break
                    // and cannot take orders for now.
                    if (shopResultInfoListBean.sellerInfoList.get(0).supList.get(0).goodsStatus == "1501") {
                        helper.setVisible(R.id.txt_shopCart_invalid, true)
                        helper.setText(
                            R.id.txt_shopCart_invalid,
                            "商家临时休息，暂时无法接单。请您稍后进行结算~"
                        )
                    } else {
                        helper.setVisible(R.id.txt_shopCart_invalid, false)
                    }
                }
                helper.setText(R.id.tv_shopCartItem_shopName, shopResultInfoListBean.shopAddress)
                // Detaches any listener a recycled view may still carry. Otherwise setting
                // isChecked further down would fire it and post events for another shop's goods.
                helper.getView<CheckBox>(R.id.check_shopCartItem_shop).setOnCheckedChangeListener(null)
                val startCost: Float = 0.0f
                val startSelected: Boolean = false
                helper.setVisible(
                    R.id.layout_shopCartItem_fullSub, !DensityUtil.isListEmpty(
                        shopResultInfoListBean.fullSubList
                    )
                )
                // In edit mode allSelected mirrors isEditModeSelect and the cost stays 0. In
                // normal mode only goods with status "1500" and bottomInfoFlag other than 1 count;
                // the rest are skipped and leave allSelected unchanged. With no counted goods the
                // box stays unchecked. For example, goods A selected costing 10, B unselected
                // costing 5 and C selected costing 8 give currentCost 18 and allSelected false,
                // because B is unselected.
                var currentCost: Float = startCost
                var allSelected: Boolean = startSelected
                var anyUnselected = false
                // Sums the cost of the selected goods; any unselected item leaves the box unchecked
                sellerLoop@ for (shopSellerInfoListBean: ShopSellerInfoListBean in shopResultInfoListBean.sellerInfoList) {
                    val goodsIterator: Iterator<SupListBean> = shopSellerInfoListBean.supList.iterator()
                    while (goodsIterator.hasNext()) {
                        val supListBean: SupListBean = goodsIterator.next()
                        // In edit mode every goods counts, whatever its status or flag.
                        if (ShopCartPageFragment.isInEditModel) {
                            allSelected = supListBean.isEditModeSelect
                        } else if (supListBean.bottomInfoFlag != 1 && supListBean.goodsStatus == "1500") {
                            if (supListBean.isSelect()) {
                                currentCost += supListBean.currentCost
                            }
                            // A normal-mode bind clears the edit-mode flag on every counted goods,
                            // so edit selections on them do not survive leaving edit mode; skipped
                            // goods keep their flag.
                            supListBean.isEditModeSelect = false
                            allSelected = supListBean.isSelect()
                        } else {
                            continue
                        }
                        if (!allSelected) {
                            anyUnselected = true
                            if (ShopCartPageFragment.isInEditModel) {
                                // Edit mode needs no cost, so the first unselected goods ends the
                                // scan over all sellers. Normal mode keeps going so that
                                // currentCost includes every selected goods.
                                break@sellerLoop
                            }
                        }
                    }
                }
                if (anyUnselected) {
                    allSelected = false
                }
                // The last fullSubList entry is treated as the top tier. At or above its fullAmount,
                // that tier is shown and the make-up button is hidden. Otherwise the first tier
                // whose fullAmount exceeds currentCost is shown with the shortfall. With tiers 20
                // and 40 and currentCost 25, the 40 tier shows a shortfall of 40 - 25 = 15.
                if (!DensityUtil.isListEmpty(shopResultInfoListBean.fullSubList)) {
                    val allSelect: String
                    if (currentCost >= shopResultInfoListBean.fullSubList.get(
                            shopResultInfoListBean.fullSubList.size - 1
                        ).fullAmount
                    ) {
                        val text: String =
                            "购满" + shopResultInfoListBean.fullSubList.get(
                                shopResultInfoListBean.fullSubList.size - 1
                            ).fullAmount + "元可减" + shopResultInfoListBean.fullSubList.get(
                                shopResultInfoListBean.fullSubList.size - 1
                            ).subAmount + "元"
                        helper.setVisible(
                            R.id.btn_shopCart_makeMoneyOff,
                            false
                        )
                        allSelect = text
                    } else {
                        // Below the top tier the make-up button is shown.
                        helper.setVisible(R.id.btn_shopCart_makeMoneyOff, true)
                        var text = ""
                        val fullSubIterator: Iterator<FullSubListBean> =
                            shopResultInfoListBean.fullSubList.iterator()
                        // currentCost is below the last tier's fullAmount here, so at least that
                        // tier passes the test and text is never left empty.
                        while (fullSubIterator.hasNext()) {
                            val fullSubListBean: FullSubListBean = fullSubIterator.next()
                            if (fullSubListBean.fullAmount > currentCost) {
                                text = ("购满" + fullSubListBean.fullAmount + "元可减" + fullSubListBean.subAmount + "元，还差" + (fullSubListBean.fullAmount - currentCost) + "元")
                                break
                            }
                        }
                        allSelect = text
                    }
                    helper.setText(R.id.txt_shopCart_moneyOffInfo, allSelect)
                }
                // Set only after the old listener was cleared above, and the new listener is
                // attached afterwards, so this programmatic change posts nothing.
                helper.getView<CheckBox>(R.id.check_shopCartItem_shop).isChecked = allSelected

                // Snapshot of this bind's total, passed to the make-up screen under "currentCost".
                val finalF = currentCost
                // One listener serves three views and tells them apart by id. Every launch sends
                // the group's shopName under the "sellerId" key. The coupon button opens the same
                // seller screen as the name does, adding selectTab 3.
                val onClickListener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val id = view?.id
                        if (id == R.id.tv_shopCartItem_shopName) {
                            val intent =
                                Intent(mContext, SellerMainActivity::class.java)
                            intent.putExtra("sellerId", shopResultInfoListBean.shopName)
                            mContext.startActivity(intent)
                        } else if (id == R.id.btn_shopCart_makeMoneyOff) {
                            // Passes shopName as both seller ids, together with the total from
                            // this bind, the tier list and isMoneyOff true.
                            val intent2 =
                                Intent(mContext, ShopCartCollectBillActivity::class.java)
                            intent2.putExtra("sellerId", shopResultInfoListBean.shopName)
                            intent2.putExtra("sourceSellerId", shopResultInfoListBean.shopName)
                            intent2.putExtra("currentCost", finalF)
                            intent2.putExtra(
                                "fullSubList",
                                shopResultInfoListBean.fullSubList
                            )
                            intent2.putExtra("isMoneyOff", true)
                            mContext.startActivity(intent2)
                        } else if (id == R.id.btn_shopCartItem_coupon) {
                            val intent3 =
                                Intent(mContext, SellerMainActivity::class.java)
                            intent3.putExtra("sellerId", shopResultInfoListBean.shopName)
                            intent3.putExtra("selectTab", 3)
                            mContext.startActivity(intent3)
                        }
                    }
                }
                // Handles the user toggling the shop box. It first walks all goods of the group,
                // and only when the seller iterator runs out does it decide what to do with what
                // it gathered.
                helper.getView<CheckBox>(R.id.check_shopCartItem_shop).setOnCheckedChangeListener(
                    object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(
                            compoundButton: CompoundButton?,
                            isChecked: Boolean
                        ) {
                            val arrayList = ArrayList<SupListBean>()
                            val sellerIterator = shopResultInfoListBean.sellerInfoList.iterator()
                            while (true) {
                                if (!sellerIterator.hasNext()) {
                                    // In edit mode the goods flags were already set during the
                                    // walk, so only an event with code 1 and an empty payload is
                                    // posted.
                                    if (ShopCartPageFragment.isInEditModel) {
                                        EventBus.getDefault().post(ShopCartPageFragment.ShopCartEvent(1, Any()))
                                        return
                                    } else if (DensityUtil.isListEmpty(arrayList)) {
                                        // There are no counted goods to change, so the box is
                                        // flipped back with the listener detached (the revert does
                                        // not re-enter this method), and then this listener is
                                        // reattached.
                                        helper.getView<CheckBox>(R.id.check_shopCartItem_shop)
                                            .setOnCheckedChangeListener(null)
                                        helper.getView<CheckBox>(R.id.check_shopCartItem_shop).isChecked =
                                            !isChecked
                                        helper.getView<CheckBox>(R.id.check_shopCartItem_shop)
                                            .setOnCheckedChangeListener(this)
                                        return
                                    } else {
                                        // Otherwise the counted goods and the new state go out as
                                        // an event with code 6; the goods' select flags are not
                                        // changed here.
                                        val bundle = Bundle()
                                        bundle.putBoolean("isSelect", isChecked)
                                        bundle.putSerializable("goodsInfoList", arrayList)
                                        EventBus.getDefault().post(ShopCartPageFragment.ShopCartEvent(6, bundle))
                                        return
                                    }
                                } else {
                                    val goodsIterator = sellerIterator.next().supList.iterator()
                                    while (goodsIterator.hasNext()) {
                                        val supListBean = goodsIterator.next()
                                        // Edit mode sets the flag on every goods. Normal mode only
                                        // gathers goods with status "1500" and a bottomInfoFlag
                                        // other than 1, the same set the total counts.
                                        if (ShopCartPageFragment.isInEditModel) {
                                            supListBean.isEditModeSelect = isChecked
                                        } else if (supListBean.goodsStatus ==
                                            "1500"
                                            && supListBean.bottomInfoFlag != 1
                                        ) {
                                            arrayList.add(supListBean)
                                        }
                                    }
                                }
                            }
                        }
                    })
                // Attached on every bind, so a recycled row's views act on the group bound now.
                helper.getView<View>(R.id.tv_shopCartItem_shopName)
                    .setOnClickListener(onClickListener)
                helper.getView<View>(R.id.btn_shopCart_makeMoneyOff)
                    .setOnClickListener(onClickListener)
                helper.getView<View>(R.id.btn_shopCartItem_coupon)
                    .setOnClickListener(onClickListener)
            } else {
                // An empty shopName marks the group of unavailable goods. The shop header is
                // hidden and the notice says the goods below are off the shelf and other goods
                // should be chosen.
                helper.setVisible(R.id.layout_shopCart_shopInfo, false)
                helper.setVisible(R.id.txt_shopCart_invalid, true)
                helper.setText(R.id.txt_shopCart_invalid, "以下商品已经下架，请选购其他商品")
            }
            val recyclerView =
                helper.getView<RecyclerView>(R.id.recycler_shopCart_goodsGroup)
            // A new layout manager is set on every bind, before the nested adapter is filled.
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            bindGoodsAdapter(recyclerView, shopResultInfoListBean.sellerInfoList)
        } else if (itemViewType == 1) {
            val recommendGoods: RecommendGoodsBean.GoodsList.RecommendGoods =
                item as RecommendGoodsBean.GoodsList.RecommendGoods
            // These two views report clicks through the adapter's item-child click callback, not
            // through a listener set in this class.
            helper.addOnClickListener(R.id.item_type9_shopInto)
            helper.addOnClickListener(R.id.item_type9_shopping_img)
            ImageLoader3.loadImageWithPlaceholder(
                mContext,
                recommendGoods.imageUrl,
                R.drawable.ic_shop_icon_default,
                helper.getView(R.id.item_type9_img) as ImageView?
            )
            helper.setText(R.id.item_type9_name, recommendGoods.name)
            helper.setText(
                R.id.item_type9_price,
                DensityUtil.sizeDecimalPart(recommendGoods.price, DensityUtil.spToPx(mContext, 12f).toInt())
            )
            helper.setText(R.id.item_type9_shopName, recommendGoods.shopName)
            val imageView = helper.getView<View>(R.id.goods_state) as ImageView
            val imageView2 = helper.getView<View>(R.id.item_type9_shopping_img) as ImageView
            // States "1501" to "1505" each show an overlay drawable and disable the cart button;
            // "1503" and "1505" share the same overlay. Any other state, null included, hides the
            // overlay and re-enables the button. Every branch sets both views because rows are
            // recycled.
            if ("1501" == recommendGoods.state) {
                imageView.setVisibility(View.VISIBLE)
                imageView2.setImageResource(R.drawable.btn_car_nor)
                imageView2.setClickable(false)
                imageView.setImageResource(R.drawable.no_buy)
            } else if ("1502" == recommendGoods.state) {
                imageView.setVisibility(View.VISIBLE)
                imageView.setImageResource(R.drawable.sold_out)
                imageView2.setImageResource(R.drawable.btn_car_nor)
                imageView2.setClickable(false)
            } else if ("1503" == recommendGoods.state) {
                imageView.setVisibility(View.VISIBLE)
                imageView.setImageResource(R.drawable.off_shelf)
                imageView2.setImageResource(R.drawable.btn_car_nor)
                imageView2.setClickable(false)
            } else if ("1504" == recommendGoods.state) {
                imageView.setVisibility(View.VISIBLE)
                imageView.setImageResource(R.drawable.no_goods)
                imageView2.setImageResource(R.drawable.btn_car_nor)
                imageView2.setClickable(false)
            } else if ("1505" == recommendGoods.state) {
                imageView.setVisibility(View.VISIBLE)
                imageView.setImageResource(R.drawable.off_shelf)
                imageView2.setImageResource(R.drawable.btn_car_nor)
                imageView2.setClickable(false)
            } else {
                imageView.setVisibility(View.GONE)
                imageView2.setImageResource(R.drawable.btn_car_01)
                imageView2.setClickable(true)
            }
            val imageView3 = helper.getView<View>(R.id.item_type9_img_tip) as ImageView
            val textView = helper.getView<View>(R.id.item_type9_group_txt) as TextView
            val textView2 = helper.getView<View>(R.id.item_type9_name_tip) as TextView
            val textView3 = helper.getView<View>(R.id.item_type9_price) as TextView
            textView3.text = DensityUtil.sizeDecimalPart(
                recommendGoods.price,
                DensityUtil.spToPx(mContext, 12f).toInt()
            )
            // Tag precedence is groupFlag "1" first, then lowPriceFlag and purchaseFlag both "1",
            // then each of those alone. The group case uses a time label and groupText. The other
            // three share the low-price label and the text "N人拼 ￥price" built from peopleCount and
            // groupPrice, differing only in background and color.
            if ("1" == recommendGoods.groupFlag) {
                imageView3.visibility = View.VISIBLE
                imageView3.setImageResource(R.drawable.label_time)
                textView.visibility = View.VISIBLE
                textView2.visibility = View.GONE
                textView.setBackgroundResource(R.drawable.bg_group_red)
                textView.setText(recommendGoods.groupText)
                textView.setTextColor(Color.parseColor("#FF4757"))
                return
            } else if ("1" == recommendGoods.lowPriceFlag && "1" == recommendGoods.purchaseFlag) {
                imageView3.visibility = View.VISIBLE
                imageView3.setImageResource(R.drawable.label_lowprice)
                textView.visibility = View.VISIBLE
                textView2.visibility = View.GONE
                textView.setBackgroundResource(R.drawable.bg_preferential)
                textView.text = "${recommendGoods.peopleCount}人拼 ￥${recommendGoods.groupPrice}"
                textView.setTextColor(Color.parseColor("#FB3B3D"))
                return
            } else if ("1" == recommendGoods.lowPriceFlag) {
                imageView3.visibility = View.VISIBLE
                imageView3.setImageResource(R.drawable.label_lowprice)
                textView.visibility = View.VISIBLE
                textView2.visibility = View.GONE
                textView.setBackgroundResource(R.drawable.bg_reappearance)
                textView.text = "${recommendGoods.peopleCount}人拼 ￥${recommendGoods.groupPrice}"
                textView.setTextColor(Color.parseColor("#6A75FB"))
                return
            } else if ("1" == recommendGoods.purchaseFlag) {
                imageView3.visibility = View.VISIBLE
                imageView3.setImageResource(R.drawable.label_lowprice)
                textView.visibility = View.VISIBLE
                textView2.visibility = View.GONE
                textView.setBackgroundResource(R.drawable.bg_purchase)
                textView.text = "${recommendGoods.peopleCount}人拼 ￥${recommendGoods.groupPrice}"
                textView.setTextColor(Color.parseColor("#FF4757"))
                return
            } else {
                // With no flag set, the tag text becomes INVISIBLE rather than GONE, so its space
                // is kept, and the name tip is shown in its place.
                imageView3.visibility = View.GONE
                textView.visibility = View.INVISIBLE
                textView2.visibility = View.VISIBLE
                return
            }
        }
    }

    /**
     * Rebuilt on each read from every goods in every shop group whose status is not "1500". This
     * includes status "1501" goods of resting sellers and goods in the empty-shopName group.
     * bottomInfoFlag is ignored, and so are recommendation rows.
     */
    val invalidGoods: List<SupListBean>
        get() {
            val arrayList = ArrayList<SupListBean>()
            for (next in dataList) {
                if (next is ShopResultInfoListBean) {
                    val sellerIterator: Iterator<ShopSellerInfoListBean> =
                        next.sellerInfoList.iterator()
                    while (sellerIterator.hasNext()) {
                        val goodsIterator: Iterator<SupListBean> =
                            sellerIterator.next().supList.iterator()
                        while (goodsIterator.hasNext()) {
                            val goods: SupListBean = goodsIterator.next()
                            if (goods.goodsStatus != "1500") {
                                arrayList.add(goods)
                            }
                        }
                    }
                }
            }
            return arrayList
        }

    /**
     * Passes the list to the base adapter and keeps the same reference in dataList for the
     * getters. Load-more is turned off. Type 2 has the same value as NORMAL_ITEM.
     */
    constructor(dataList: MutableList<MultiItemEntity>):super(dataList){
        this.dataList = dataList
        setEnableLoadMore(false)
        addItemType(2, R.layout.item_shop_cart_parent)
        addItemType(RECOMMEND_ITEM, R.layout.item_my_order_goods)
    }

    /**
     * Builds "seller,cart,cart;seller,cart". For example, seller A with selected carts 1 and 2 and
     * seller B with selected cart 3 give ";A,1,2;B,3", which becomes "A,1,2;B,3". With nothing
     * selected the result is an empty string.
     */
    val checkedCartIds: String
        get() {
            val list: List<ShopResultInfoListBean> = shopInfoList
            val sb = StringBuilder()
            val shopIterator: Iterator<ShopResultInfoListBean> = list.iterator()
            while (shopIterator.hasNext()) {
                val sellerIterator: Iterator<ShopResultInfoListBean.ShopSellerInfoListBean> =
                    shopIterator.next().sellerInfoList.iterator()
                while (sellerIterator.hasNext()) {
                    val shopSellerInfoListBean: ShopResultInfoListBean.ShopSellerInfoListBean =
                        sellerIterator.next()
                    // Sellers with an empty sellerId are skipped, even if they have selected
                    // goods.
                    if (!TextUtils.isEmpty(shopSellerInfoListBean.sellerId)) {
                        val goodsIterator: Iterator<SupListBean> = shopSellerInfoListBean.supList.iterator()
                        var hasSelected = false
                        val sb2 = StringBuilder()
                        while (goodsIterator.hasNext()) {
                            val supListBean: SupListBean = goodsIterator.next()
                            // Only the select flag and a non-empty cartId are tested here;
                            // goodsStatus and bottomInfoFlag are not.
                            if (supListBean.isSelect() && !TextUtils.isEmpty(supListBean.cartId)) {
                                sb2.append(",").append(supListBean.cartId)
                                hasSelected = true
                            }
                        }
                        // Sellers without any qualifying goods add nothing, not even their id.
                        if (hasSelected) {
                            sb.append(";").append(shopSellerInfoListBean.sellerId).append(sb2)
                        }
                    }
                }
            }
            // Drops the leading separator
            return sb.toString().replaceFirst(";", "")
        }

    /**
     * A new list on each read, in dataList order, holding only the shop group rows.
     */
    val shopInfoList: List<ShopResultInfoListBean>
        get() {
            val arrayList = ArrayList<ShopResultInfoListBean>()
            for (next in dataList) {
                if (next is ShopResultInfoListBean) {
                    arrayList.add(next)
                }
            }
            return arrayList
        }

    companion object {
        /**
         * Same value as the literal 2 registered in the constructor and tested in convert.
         */
        const val NORMAL_ITEM = 2
        const val RECOMMEND_ITEM = 1
    }
}
