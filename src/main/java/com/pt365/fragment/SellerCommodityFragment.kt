/*
 * Shows one seller's goods in a two-column grid, fetched from the server 20 at a time, with
 * pull-to-refresh and load-more. onViewCreated reads the seller id, sets up the grid and
 * listeners, then requests page 1. loadGoods sends the current page together with the shared sort
 * and filter fields, and its callback either replaces the list (page 1) or appends to it. The
 * default, price and filter header controls only rewrite those shared fields and restyle the
 * header, so their values take effect on the next loadGoods call.
 */
package com.pt365.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.pt365.activity.shopui.adapter.GoodsListAdapter2
import com.pt365.activity.shopui.bean.GoodsSearchResponse
import com.pt365.activity.shopui.pop.ShopFilterPopup
import com.pt365.activity.shopui.utils.ImageLoader3
import com.pt365.common.BaseFragment
import com.pt365.common.http.HttpAddressValues
import com.pt365.common.http.HttpCallback
import com.pt365.common.http.HttpCommonParams
import com.pt365.common.http.HttpUtil
import com.pt365.utils.DensityUtil
import com.pt365.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvilin.errands.R

/**
 * 商铺商品页面
 */
class SellerCommodityFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read from the "sellerId" argument; stays null when the argument is missing and is sent to
     * the server as is.
     */
    private var sellerId: String? = null
    /**
     * Created on the first successful page-1 response; until then the append path's safe calls do
     * nothing.
     */
    private var listAdapter: GoodsListAdapter2? = null
    /**
     * Page numbers start at 1. Refresh resets this to 1, load-more increments it before the
     * request, and an empty later page steps it back.
     */
    private var page = 1
    /**
     * Used both as the request size and as the more-pages test: load-more stays enabled only when
     * a response holds exactly this many items.
     */
    private val size = 20

    /**
     * The three filter flags are "" until the filter popup is confirmed, then "1" or "0".
     * priceSort is "", "costDesc" or "costAsc" and is sent as orderBy.
     */
    private var timeGroup = ""
    private var group = ""
    private var cashBack = ""
    private var priceSort = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_seller_commodity_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        sellerId = args?.getString("sellerId")
        // Must run after the view exists, since both setup methods use requireView; sellerId is
        // set first because loadGoods sends it.
        initRecyclerView()
        bindListeners()
        loadGoods()
    }

    private fun bindListeners() {
        requireView().findViewById<TextView>(R.id.seller_commodity_page_default).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.seller_commodity_page_price).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_sellerShop_filter).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 makes the success callback take the replace branch instead of
                // appending.
                page = 1
                loadGoods()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Incremented before the request, so loadGoods asks for the next page, for example
                // page 2 after page 1.
                page++
                loadGoods()
            }
        })
    }

    private fun initRecyclerView() {
        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_sellerShop_goods)
        recyclerView.layoutManager = gridLayoutManager
    }

    private fun loadGoods() {
        // The request goes to one shared endpoint, and the interfaceName body parameter names the
        // query to run.
        val httpParams = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        httpParams.addBodyParameter("interfaceName", "buyerQueryController/queryGoodsFormSeller")
        httpParams.addBodyParameter("sellerId", sellerId)
        httpParams.addBodyParameter("goodsName", "")
        httpParams.addBodyParameter("goodsType", "")
        httpParams.addBodyParameter("page", page.toString())
        httpParams.addBodyParameter("size", size.toString())
        httpParams.addBodyParameter("orderBy", priceSort)
        httpParams.addBodyParameter("groupFlag", group)
        httpParams.addBodyParameter("cashbackFlag", cashBack)
        httpParams.addBodyParameter("platformGroupFlag", timeGroup)

        HttpUtil.doPost(activity, httpParams, object : HttpCallback(activity, httpParams) {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Stops when the inherited canContinue flag is false; the finishLoadMore and
                // finishRefresh calls at the end are then skipped too.
                if (!canContinue) return

                val response = JSON.parseObject(result, GoodsSearchResponse::class.java)
                // A null parse result falls through to the generic retry toast.
                if (response != null) {
                    // Only errorcode 100 updates the list; any other code shows the server's
                    // message instead.
                    if (response.errorcode == 100) {
                        if (page == 1) {
                            if (listAdapter == null) {
                                // The adapter is only built when a context is available; otherwise
                                // it stays null and the grid receives a null adapter.
                                context?.let {
                                    listAdapter = GoodsListAdapter2(it, response.data.goodsList)
                                }
                                requireView().findViewById<RecyclerView>(R.id.recycler_sellerShop_goods).adapter = listAdapter
                            } else {
                                // Later refreshes reuse the adapter and replace its list contents
                                // in place.
                                listAdapter?.goodsList?.clear()
                                listAdapter?.goodsList?.addAll(response.data.goodsList)
                                listAdapter?.notifyDataSetChanged()
                            }
                            // Returns to the top so the new first page is visible after a refresh.
                            requireView().findViewById<RecyclerView>(R.id.recycler_sellerShop_goods).scrollToPosition(0)
                        } else {
                            // An empty page does not count, so the next load requests it again
                            if (DensityUtil.isListEmpty(response.data.goodsList)) {
                                page--
                            }
                            // If the adapter is still null at this point, the append does nothing.
                            listAdapter?.goodsList?.addAll(response.data.goodsList)
                            listAdapter?.notifyDataSetChanged()
                        }
                        // Example: a page of 20 items keeps load-more on, while a page of 13 or 0
                        // items turns it off.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).setEnableLoadMore(response.data.goodsList.size == size)
                        // When the adapter is null the comparison is null == 0, which is false, so
                        // the empty view stays hidden.
                        requireView().findViewById<TextView>(R.id.emptyView_sellerGoods).visibility = if (listAdapter?.goodsList?.size == 0) View.VISIBLE else View.GONE
                    } else {
                        ToastUtils.showToast(context, response.message)
                    }
                } else {
                    ToastUtils.showToast(context, "获取数据失败，请重试")
                }
                // Both states are ended whichever gesture started the request, so neither
                // indicator stays spinning.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).finishRefresh()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.seller_commodity_page_default -> {
                // The default tab clears every sort and filter value, so the next request sends
                // empty strings for all four.
                priceSort = ""
                timeGroup = ""
                group = ""
                cashBack = ""
                // This is null when the fragment has no context; the other two labels then keep
                // their current colour.
                val colorFont = context?.let { ContextCompat.getColor(it, R.color.shopMainFont) }
                requireView().findViewById<TextView>(R.id.seller_commodity_page_default).setTextColor(Color.parseColor("#ffff844a"))
                colorFont?.let { requireView().findViewById<TextView>(R.id.seller_commodity_page_price).setTextColor(it) }
                colorFont?.let { requireView().findViewById<TextView>(R.id.btn_sellerShop_filter).setTextColor(it) }
                requireView().findViewById<ImageView>(R.id.iv_sellerShop_filter_icon).setImageResource(R.drawable.icon_screen)
                ImageLoader3.loadImage(context, R.drawable.sort_exepand, requireView().findViewById<ImageView>(R.id.img_sellerShop_priceSort))
                // Lets load-more run again after an earlier short page turned it off.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).resetNoMoreData()
            }
            R.id.seller_commodity_page_price -> {
                // The filter flags are cleared, but priceSort is kept so the toggle below can read
                // its previous value.
                timeGroup = ""
                group = ""
                cashBack = ""
                val colorFont = context?.let { ContextCompat.getColor(it, R.color.shopMainFont) }
                requireView().findViewById<TextView>(R.id.seller_commodity_page_price).setTextColor(Color.parseColor("#ffff844a"))
                colorFont?.let { requireView().findViewById<TextView>(R.id.seller_commodity_page_default).setTextColor(it) }
                colorFont?.let { requireView().findViewById<TextView>(R.id.btn_sellerShop_filter).setTextColor(it) }
                requireView().findViewById<ImageView>(R.id.iv_sellerShop_filter_icon).setImageResource(R.drawable.icon_screen)
                // Toggle between descending and ascending price order
                when (priceSort) {
                    "" -> {
                        // Example: the first tap goes from "" to costDesc, the second to costAsc
                        // and the third back to costDesc. Only the default tab or a filter confirm
                        // returns it to "".
                        priceSort = "costDesc"
                        ImageLoader3.loadImage(context, R.drawable.price_upper_sel, requireView().findViewById<ImageView>(R.id.img_sellerShop_priceSort))
                    }
                    "costDesc" -> {
                        priceSort = "costAsc"
                        ImageLoader3.loadImage(context, R.drawable.price_lower_sel, requireView().findViewById<ImageView>(R.id.img_sellerShop_priceSort))
                    }
                    "costAsc" -> {
                        priceSort = "costDesc"
                        ImageLoader3.loadImage(context, R.drawable.price_upper_sel, requireView().findViewById<ImageView>(R.id.img_sellerShop_priceSort))
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).resetNoMoreData()
            }
            R.id.btn_sellerShop_filter -> {
                // The popup opens with the current flags as booleans, where only "1" counts as
                // true. With no context it is null and nothing is shown.
                val filterPopup = context?.let { ctx ->
                    ShopFilterPopup(
                        ctx,
                        timeGroup == "1",
                        group == "1",
                        cashBack == "1",
                        object : ShopFilterPopup.FilterCallback {
                            override fun onFilterConfirm(timeGroupFlag: Boolean, groupFlag: Boolean, cashBackFlag: Boolean) {
                                // Confirming always stores "1" or "0" and never "", so later
                                // requests send explicit zeros for unchecked flags.
                                timeGroup = if (timeGroupFlag) "1" else "0"
                                group = if (groupFlag) "1" else "0"
                                cashBack = if (cashBackFlag) "1" else "0"
                                // Uses the non-null assertion, so this throws if the fragment has
                                // lost its context when the confirm arrives.
                                val colorFont = ContextCompat.getColor(context!!, R.color.shopMainFont)
                                requireView().findViewById<TextView>(R.id.btn_sellerShop_filter).setTextColor(Color.parseColor("#ffff844a"))
                                requireView().findViewById<ImageView>(R.id.iv_sellerShop_filter_icon).setImageResource(R.drawable.icon_screen_sel)
                                requireView().findViewById<TextView>(R.id.seller_commodity_page_default).setTextColor(colorFont)
                                requireView().findViewById<TextView>(R.id.seller_commodity_page_price).setTextColor(colorFont)
                                ImageLoader3.loadImage(context, R.drawable.sort_exepand, requireView().findViewById<ImageView>(R.id.img_sellerShop_priceSort))
                                // Confirming a filter clears the price sort, so the next price tap
                                // starts again at costDesc.
                                priceSort = ""
                                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_shellerShop_goods).resetNoMoreData()
                            }
                        }
                    )
                }
                // Shown as a dropdown anchored below the filter row.
                filterPopup?.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.layout_sellerShop_filter))
            }
        }
    }
}
