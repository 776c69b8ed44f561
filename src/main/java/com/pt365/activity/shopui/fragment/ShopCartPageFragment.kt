/*
 * Shows the shopping cart screen as a two-column RecyclerView grid, loading cart items from the
 * server and switching to a paged list of recommended goods when the cart comes back empty. Each
 * server action (select, change count, favorite, delete, checkout) posts to the same endpoint with
 * a different interfaceName body parameter, and replies with errorcode 100 feed back into the
 * adapter and into refreshCheckState, which recomputes the total, the selected count and the
 * select-all checkbox. Item views reach the fragment through ShopCartEvent messages on EventBus,
 * which are delivered only between onStart and onStop. The shared flag isInEditModel switches
 * between normal selection, where each change goes to the server, and edit mode, where ticks stay
 * local in modifyModeSelectGoodsList for batch favorite or delete. A countdown timer runs between
 * onResume and onPause and lowers each cart item's timeToEnd once a second.
 */
package com.pt365.activity.shopui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pt365.activity.shopui.GoodsPageInfoActivity
import com.pt365.activity.shopui.ShopMainActivity
import com.pt365.activity.shopui.ShopOrderMainActivity
import com.pt365.activity.shopui.adapter.ShopCartAdapter
import com.pt365.activity.shopui.bean.RecommendGoodsBean
import com.pt365.activity.shopui.bean.ShopCartBean
import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.ShopSellerInfoListBean.SupListBean
import com.pt365.activity.shopui.listener.RecyclerItemClickListener
import com.pt365.activity.shopui.pop.ShopCartFreeShippingInfoDialog
import com.pt365.activity.shopui.pop.ShopCartInputNumDialog
import com.pt365.common.AppSession
import com.pt365.common.BaseFragment
import com.pt365.common.bean.BaseBean
import com.pt365.common.http.HttpAddressValues
import com.pt365.common.http.HttpCallback
import com.pt365.common.http.HttpCommonParams
import com.pt365.common.http.HttpUtil
import com.pt365.common.view.CommoditySpecificationDialog
import com.pt365.common.view.ShapeView
import com.pt365.utils.DensityUtil
import com.pt365.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvilin.errands.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the click listener for the back, edit, batch and settlement buttons, and the
 * checked-change listener for both select-all checkboxes (check_shopCartItem_total and
 * check_shopCartItem_modifyAll), so one onCheckedChanged serves normal and edit mode.
 */
class ShopCartPageFragment : BaseFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Stays null until the first successful cart load creates it, so most handlers test it before
     * use; it is never recreated afterwards, only refilled.
     */
    private var shopCartAdapter: ShopCartAdapter? = null

    /**
     * Header row for the empty-cart state; its visibility doubles as the "showing recommendations"
     * flag read by the timer and by load-more. It is inflated in onViewCreated, so reading it
     * earlier throws.
     */
    private lateinit var headerView: View
    /**
     * Footer row holding the clear-failed-goods button; refreshCheckState shows it only when the
     * cart holds goods whose status is not "1500".
     */
    private lateinit var bottomView: View

    /**
     * Goods ticked in edit mode, kept in step with each item's isEditModeSelect flag. It is
     * cleared every time edit mode is toggled and after a successful batch favorite or edit-mode
     * delete, and its cart ids form the request for those batch calls.
     */
    private var modifyModeSelectGoodsList: ArrayList<SupListBean> = arrayListOf(SupListBean())

    /**
     * Page number for recommended goods. Pull-to-refresh resets it to 1 and load-more increments
     * it; loadRecommendGoods clears the list only when it is 1 and appends otherwise.
     */
    private var page = 1

    /**
     * Built once with the fragment; onFinish swaps in a fresh timer, so code must always go
     * through this field rather than keep its own reference.
     */
    private var countTimer = createCountTimer()

    //创建计时器
    private fun createCountTimer(): CountDownTimer {
        // Runs 120 minutes (7,200,000 ms) with 1,000 ms ticks, so one timer gives 7,200 ticks
        // before onFinish chains the next one and ticking continues for as long as the fragment
        // stays resumed.
        return object : CountDownTimer(120 * 60 * 1000, 1000) {
            override fun onFinish() {
                // Replacing the field before starting means the cancel in onPause stops the new
                // timer rather than the finished one.
                countTimer = createCountTimer()
                countTimer.start()
            }

            override fun onTick(p: Long) {
                run {
                    // While the header is visible the adapter holds recommended goods, not cart
                    // rows, so the tick does nothing.
                    if (headerView.visibility == View.VISIBLE) return@run
                    shopCartAdapter?.apply {
                        // return@run leaves the whole tick, not just the apply block, so an empty
                        // list skips both the decrement and the redraw.
                        if (DensityUtil.isListEmpty(dataList)) return@run
                        shopInfoList.forEach {
                            it.sellerInfoList.forEach {
                                it.supList.forEach {
                                    // Each tick subtracts one, so timeToEnd counts seconds: after
                                    // 60 ticks a value of 300 has become 240.
                                    it.timeToEnd = it.timeToEnd - 1
                                }
                            }
                        }
                        // A null activity after detach skips the redraw; otherwise every row
                        // rebinds so the countdown text shows the new values.
                        activity?.runOnUiThread {
                            shopCartAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        return inflater.inflate(R.layout.fragment_shop_cart_page, container, false)
    }

    /**
     * Runs on the main thread, so each branch may touch views directly. The data cast depends on
     * the type: a SupListBean for types 2 and 5, a Bundle for 3, 4, 6 and 7. A mismatched payload
     * throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShopCartEvent) {
        when (event.type) {
            REFRESH_CHECK_STATE -> refreshCheckState()
            MODIFY_GOODS_QUANTITY_DIALOG -> {
                val goodsData = event.data as SupListBean
                // The goods item reaches the dialog as the serializable argument "goodsData".
                val modifyQuantityDialog = ShopCartInputNumDialog().apply {
                    arguments = Bundle().apply {
                        putSerializable("goodsData", goodsData)
                    }
                }
                modifyQuantityDialog.showDialog(fragmentManager, "modifyQuantityDialog")
            }
            MODIFY_GOODS_QUANTITY -> {
                // The Bundle must carry "modifyCount" and "goodsData"; a missing int key reads as
                // 0.
                val bundle = event.data as Bundle
                val modifyCount = bundle.getInt("modifyCount")
                val goodsData = bundle.getSerializable("goodsData") as SupListBean
                modifyGoodsCount(goodsData, modifyCount)
            }
            SHOW_FREE_SHIPPING_INFO -> {
                // The event's Bundle becomes the dialog's arguments unchanged.
                val freeShippingDialog = ShopCartFreeShippingInfoDialog().also {
                    it.arguments = event.data as Bundle
                }
                freeShippingDialog.showDialog(fragmentManager, "freeShippingInfo")
            }
            SHOW_MODIFY_SPEC -> {
                val goodsData = (event.data as SupListBean)
                // Opens the spec dialog for this item's goods, seller and current spec ids.
                val specDialog = CommoditySpecificationDialog(
                    context, activity, goodsData.goodsId,
                    goodsData.sellerId, goodsData.goodsSpecId, "", R.style.dialog_style
                )
                specDialog.show()
            }
            CHANGE_CHECK_STATUS -> {
                val bundle = event.data as Bundle
                val selectGoodsList = bundle.getSerializable("goodsInfoList") as ArrayList<SupListBean>
                val isCheck = bundle.getBoolean("isSelect")
                // Maps the Bundle's "isSelect" boolean to the server's selectedFlag of 1 or 0 for
                // every listed item.
                updateCartSelection(selectGoodsList, if (isCheck) 1 else 0)
            }
            // Buy-now sends the ids from the Bundle with buyNowFlag "1", while the settlement
            // button sends "0".
            BUY_NOW -> checkoutGoods((event.data as Bundle).getString("ids"), "1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isInEditModel lives in the companion object and outlives any one fragment instance, so
        // each new view starts outside edit mode.
        isInEditModel = false
        requireView().apply {
            findViewById<RecyclerView>(R.id.recycler_shopCart).layoutManager = GridLayoutManager(this@ShopCartPageFragment.context, 2)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).setEnableAutoLoadMore(true)
            // Select-all and edit stay disabled until loadCartData finds a non-empty cart.
            findViewById<CheckBox>(R.id.check_shopCartItem_total).isEnabled = false
            findViewById<TextView>(R.id.shop_cart_modify).isEnabled = false

            // Inflated against the RecyclerView for layout params but not attached; the adapter
            // attaches both views as header and footer when it is created.
            headerView = layoutInflater.inflate(R.layout.header_shop_cart, findViewById(R.id.recycler_shopCart), false)
            bottomView = layoutInflater.inflate(R.layout.footer_shop_cart, findViewById(R.id.recycler_shopCart), false)
        }
        // Must run after headerView and bottomView are inflated, because it sets listeners on
        // views inside them.
        initListeners()

        // Paints the settlement button and total with zero items and zero cost before any data
        // arrives.
        updateTotalCost(0, 0.toDouble())
    }

    override fun onPause() {
        // Stops the per-second decrement while the screen is not visible; onResume calls start
        // again, which runs the countdown from its full length.
        countTimer.cancel()
        super.onPause()
    }

    /**
     *
     * 加载购物车列表
     */
    override fun onResume() {
        super.onResume()
        // Skipping the reload in edit mode keeps the local edit-mode ticks, which a reload would
        // replace with fresh server data.
        if (!isInEditModel)
            loadCartData()
        countTimer.start()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun initListeners() {
        requireView().apply {
            findViewById<ImageView>(R.id.shop_cart_back).setOnClickListener(this@ShopCartPageFragment)
            findViewById<TextView>(R.id.shop_cart_modify).setOnClickListener(this@ShopCartPageFragment)
            findViewById<ShapeView>(R.id.btn_shopCart_addMultiCollection).setOnClickListener(this@ShopCartPageFragment)
            findViewById<ShapeView>(R.id.btn_shopCart_multiDelete).setOnClickListener(this@ShopCartPageFragment)
            findViewById<ShapeView>(R.id.btn_shopCart_settlement).setOnClickListener(this@ShopCartPageFragment)

            // Load-more starts off: loadRecommendGoods turns it on, and the cart branch of
            // loadCartData turns it off again because the cart list is not paged.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).setEnableLoadMore(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resets paging and reloads the cart; only loadRecommendGoods calls
                    // finishRefresh, while loadCartData only calls finishLoadMore.
                    page = 1
                    loadCartData()
                }
            })
            findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // page is incremented in both branches, but only loadRecommendGoods sends it.
                    page++
                    if (headerView.visibility == View.VISIBLE) {
                        loadRecommendGoods()
                    } else {
                        loadCartData()
                    }
                }
            })
            // Item taps open the goods detail screen only for recommended goods; cart rows are
            // ignored here.
            findViewById<RecyclerView>(R.id.recycler_shopCart).addOnItemTouchListener(object : RecyclerItemClickListener() {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
                    shopCartAdapter?.dataList?.get(pos)?.apply {
                        if (this is RecommendGoodsBean.GoodsList.RecommendGoods) {
                            startActivity(
                                Intent(this@ShopCartPageFragment.context, GoodsPageInfoActivity::class.java).
                                    putExtra("sellerId", sellerId).putExtra("goodsId", goodsId)
                            )
                        }
                    }
                }

                // Handles only the shopping image of a recommended item. It copies the item's ids
                // and active type into locals, passes them to getGoodsSpecUrl, and whatever flags
                // the result carries, the callback ends load-more with no more data and reloads
                // the cart.
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
                    var goodsId: String? = null
                    var sellerId: String? = null
                    var goodsSpecId: String? = null
                    var activeType: String? = null
                    shopCartAdapter?.dataList?.get(pos)?.apply {
                        if (this is RecommendGoodsBean.GoodsList.RecommendGoods) {
                            if (view.id == R.id.item_type9_shopping_img) {
                                goodsId = this.goodsId
                                sellerId = this.sellerId
                                goodsSpecId = this.goodsSpecId
                                activeType = this.activeType
                                HttpUtil.getGoodsSpecUrl(activity, goodsId, sellerId, goodsSpecId, activeType,
                                    object : HttpUtil.getResultListener {
                                        override fun onResult(flag: Int, collectedId: Boolean, isJoin: Int, addCount: Float) {
                                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMoreWithNoMoreData()
                                            loadCartData()
                                        }
                                    })
                            }
                        }
                    }
                }
            })

            // The as? cast makes the button do nothing unless the host is ShopMainActivity.
            headerView.findViewById<View>(R.id.btn_shopCart_visitGoods).setOnClickListener {
                ((activity as? ShopMainActivity))?.selectTab(0)
            }
            // Deletes the adapter's invalidGoods with isFromModifyModel false, so the edit-mode
            // list is left alone; a null list makes editCartItems return at once.
            bottomView.findViewById<ShapeView>(R.id.btn_shopCart_clearFailedGoods)
                .setOnClickListener { editCartItems(shopCartAdapter?.invalidGoods, false) }
        }
    }

    //更新选择状态
    private fun updateCartSelection(goodsInfoList: ArrayList<SupListBean>, selectFlag: Int) {
        var cartIds = ""
        goodsInfoList.forEach {
            cartIds += "," + it.cartId
        }
        cartIds = cartIds.replaceFirst(",", "")
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        params.apply {
            addBodyParameter("interfaceName", "shoppingCartController/shoppingCartChooseApp")
            addBodyParameter("cartIds", cartIds)
            addBodyParameter("selectedFlag", selectFlag.toString())
        }
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                ToastUtils.showToast(context, ex.message)
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val baseBean = JSON.parseObject(result, BaseBean::class.java)
                baseBean?.apply {
                    if (errorcode == 100) {
                        goodsInfoList.forEach { it.selectedFlag = selectFlag }
                        refreshCheckState()
                    } else {
                        ToastUtils.showToast(context, message)
                    }
                } ?: run {
                    ToastUtils.showToast(context, "请求失败，请重试")
                }
            }
        })
    }

    /**
     *
     * 刷新选择状态
     */
    private fun refreshCheckState() {
        shopCartAdapter?.notifyDataSetChanged()

        var totalCost = 0.toFloat()
        var selectGoodsCount = 0
        var cartStatus = -1
        var hasFailedGoods = false

        shopCartAdapter!!.shopInfoList.forEach {
            it.sellerInfoList.forEach {
                it.supList.forEach {
                    // In edit mode the pass only brings modifyModeSelectGoodsList into line with
                    // the isEditModeSelect flags; no cost or count is summed.
                    if (isInEditModel) {
                        if (it.isEditModeSelect) {
                            if (!modifyModeSelectGoodsList.contains(it)) modifyModeSelectGoodsList.add(it)
                            if (cartStatus == -1)
                                cartStatus = 1
                        } else {
                            if (modifyModeSelectGoodsList.contains(it))
                                modifyModeSelectGoodsList.remove(it)
                            cartStatus = 2
                        }
                    } else {
                        // In normal mode, rows with bottomInfoFlag 1 are skipped entirely. Only
                        // goodsStatus "1500" rows count toward selection and cost, and any other
                        // status marks failed goods, which shows the footer.
                        if (it.bottomInfoFlag != 1) {
                            if (it.goodsStatus == "1500") {
                                if (it.isSelect()) {
                                    selectGoodsCount++
                                    totalCost += it.currentCost.toFloat()
                                    if (cartStatus == -1)
                                        cartStatus = 1
                                } else {
                                    cartStatus = 2
                                }
                            } else {
                                hasFailedGoods = true
                            }
                        }
                    }
                }
            }
        }
        updateMultiButtons()
        requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).apply {
            // The listener is detached while isChecked is set, so this change does not call
            // onCheckedChanged and send another selection request.
            setOnCheckedChangeListener(null)
            isChecked = (cartStatus == 1)
            setOnCheckedChangeListener(this@ShopCartPageFragment)
        }
        // The footer stays hidden in edit mode; in normal mode the total and count are repainted
        // and the footer follows hasFailedGoods.
        if (isInEditModel) {
            bottomView.visibility = View.GONE
        } else {
            updateTotalCost(selectGoodsCount, totalCost.toDouble())
            bottomView.visibility = if (hasFailedGoods) View.VISIBLE else View.GONE
        }
    }

    //更新多选按钮的状态
    private fun updateMultiButtons() {
        if (!isInEditModel) return
        requireView().findViewById<ShapeView>(R.id.btn_shopCart_addMultiCollection).isSelected = modifyModeSelectGoodsList.isNotEmpty()
        requireView().findViewById<ShapeView>(R.id.btn_shopCart_multiDelete).isSelected = modifyModeSelectGoodsList.isNotEmpty()
    }

    //加载购物车数据
    private fun loadCartData() {
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do").apply {
            addBodyParameter("interfaceName", "shoppingCartController/queryShoppingCartApp")
            addBodyParameter("addressId", AppSession.shopAddressId)
            addBodyParameter("receiverName", AppSession.shopReceiverName)
            addBodyParameter("receiverPhone", AppSession.shopReceiverPhone)
            addBodyParameter("receiverAddress", AppSession.shopAddress)
            addBodyParameter("receiverAddressDetail", AppSession.shopAddressDetail)
            addBodyParameter("buyerAddressLon", AppSession.shopLongitude.toString())
            addBodyParameter("buyerAddressLat", AppSession.shopLatitude.toString())
            addBodyParameter("cityId", AppSession.shopAreaId)
        }
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
                ToastUtils.showToast(context, ex.message)
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val cartsData = JSON.parseObject(result, ShopCartBean::class.java)
                if (cartsData.errorcode == 100) {
                    if (shopCartAdapter == null) {
                        shopCartAdapter = ShopCartAdapter(ArrayList())
                        requireView().findViewById<RecyclerView>(R.id.recycler_shopCart).adapter = shopCartAdapter
                        shopCartAdapter?.apply {
                            addHeaderView(headerView)
                            addFooterView(bottomView)
                            // Each row's itemType is used directly as its span in the two-column
                            // grid, so a type of 2 fills a whole row and a type of 1 takes half.
                            setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
                                override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                                    return shopCartAdapter!!.dataList[position].itemType
                                }
                            })
                        }
                        // The select-all listener is attached only once the adapter exists;
                        // onCheckedChanged also returns early while it is null.
                        requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).setOnCheckedChangeListener(this@ShopCartPageFragment)
                    }
                    shopCartAdapter?.apply {
                        dataList?.clear()
                        dataList?.addAll(cartsData.data.shopResultInfoList)
                        notifyDataSetChanged()
                    }
                    if (DensityUtil.isListEmpty(cartsData.data.shopResultInfoList)) {
                        if (DensityUtil.isListEmpty(cartsData.data.shopResultInfoList)) {
                            // An empty cart forces edit mode off and restores the normal bottom
                            // bar and the edit label.
                            isInEditModel = false
                            requireView().findViewById<LinearLayout>(R.id.layout_shopCart_total).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.layout_shopCart_modify).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.shop_cart_modify).text = getString(R.string.edit)
                        }
                        requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).isEnabled = false
                        requireView().findViewById<TextView>(R.id.shop_cart_modify).isEnabled = false
                        headerView.visibility = View.VISIBLE
                        bottomView.visibility = View.GONE
                        // Fetches recommendations with the current page value.
                        loadRecommendGoods()
                    } else {
                        // A non-empty cart shows the bottom bar, turns off load-more, enables
                        // select-all and edit, and hides the empty header.
                        requireView().findViewById<FrameLayout>(R.id.layout_shopCart_bottom).visibility = View.VISIBLE
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).setEnableLoadMore(false)
                        requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).isEnabled = true
                        requireView().findViewById<TextView>(R.id.shop_cart_modify).isEnabled = true
                        headerView.visibility = View.GONE
                    }
                    // After every successful load the select-all box is cleared without firing the
                    // listener; for a non-empty cart refreshCheckState then derives its real state
                    // from the new rows.
                    requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).apply {
                        if (isChecked) {
                            requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).setOnCheckedChangeListener(null)
                            requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).isChecked = false
                            requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).setOnCheckedChangeListener(this@ShopCartPageFragment)
                        }
                    }
                    if (!DensityUtil.isListEmpty(cartsData.data.shopResultInfoList)) {
                        refreshCheckState()
                    }
                } else {
                    ToastUtils.showToast(context, cartsData.message)
                }
                // Runs for success and error codes alike, so the load-more indicator always ends
                // after a reply.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
            }
        })
    }

    //加载推荐数据
    private fun loadRecommendGoods() {
        if (activity == null) return
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        params.apply {
            addBodyParameter("interfaceName", "homePageController/homePageRecommend")
            addBodyParameter("cityId", AppSession.shopAreaId)
            addBodyParameter("page", page.toString())
            addBodyParameter("size", "20")
        }
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishRefresh()
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val recommendGoods = JSON.parseObject(result, RecommendGoodsBean::class.java)
                if (recommendGoods != null && recommendGoods.errorcode == 100) {
                    requireView().findViewById<FrameLayout>(R.id.layout_shopCart_bottom).visibility = View.GONE
                    if (page == 1) {
                        headerView.findViewById<View>(R.id.ic_myOrderHeader_guess)?.visibility = View.VISIBLE
                        shopCartAdapter?.dataList?.clear()
                    }
                    shopCartAdapter?.apply {
                        dataList?.addAll(recommendGoods.data.sGoodsList)
                        notifyDataSetChanged()
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).setEnableLoadMore(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishRefresh()
            }
        })
    }

    // 修改商品数量
    private fun modifyGoodsCount(goodsData: SupListBean, modifyCount: Int) {
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        params.apply {
            addBodyParameter("interfaceName", "checkGoodsController/goodsCurrentCountCheck")
            addBodyParameter("cartId", goodsData.cartId)
            addBodyParameter("activityType", goodsData.activeType)
            addBodyParameter(
                "addFlag",
                if (modifyCount == -1) "0" else if (modifyCount == 1) "1" else "2"
            )
            addBodyParameter("goodsCount", goodsData.goodsCount.toString())
        }
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                ToastUtils.showToast(context, ex.message)
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val baseBean = JSON.parseObject(result, ShopCartBean::class.java)
                if (baseBean.errorcode == 100) {
                    if (modifyCount != 2) goodsData.goodsCount += modifyCount
                } else {
                    ToastUtils.showToast(context, baseBean.message)
                }
                shopCartAdapter?.notifyDataSetChanged()
            }
        })
    }

    //移入收藏夹
    private fun addToFavorite() {
        val addFavoriteParams = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        addFavoriteParams.apply {
            addBodyParameter("interfaceName", "buyerFavoriteController/addShoppingCartGoodsToBuyerFavorite")
            var cartIds = ""
            modifyModeSelectGoodsList.forEach {
                cartIds += "," + it.cartId
            }
            addBodyParameter("shoppingCartIdList", cartIds.replaceFirst(",", ""))
        }
        HttpUtil.doPost(activity, addFavoriteParams, object : HttpCallback(activity, addFavoriteParams) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
                ToastUtils.showToast(context, ex.message)
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val baseBean = JSON.parseObject(result, BaseBean::class.java)
                if (baseBean.errorcode == 100) {
                    modifyModeSelectGoodsList.forEach { it.isEditModeSelect = false }
                    modifyModeSelectGoodsList.clear()
                    shopCartAdapter?.notifyDataSetChanged()
                    loadCartData()
                }
                ToastUtils.showToast(context, baseBean.message)
            }
        })
    }

    // 删除
    private fun editCartItems(goodsList: List<SupListBean>?, isFromModifyModel: Boolean) {
        goodsList ?: return
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do").apply {
            addBodyParameter("interfaceName", "shoppingCartController/editShoppingCart")
            var cartIds = ""
            goodsList.forEach {
                cartIds += "," + it.cartId
            }
            addBodyParameter("cartId", cartIds.replaceFirst(",", ""))
            addBodyParameter("flag", "1")
        }
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
                ToastUtils.showToast(context, ex.message)
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val baseBean = JSON.parseObject(result, BaseBean::class.java)
                if (baseBean.errorcode == 100) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).resetNoMoreData()
                    if (isFromModifyModel) modifyModeSelectGoodsList.clear()
                }
                ToastUtils.showToast(context, baseBean.message)
            }
        })
    }

    //更新购物车总金额
    private fun updateTotalCost(totalNum: Int, cost: Double) {
        val totalCost = DensityUtil.formatDecimal(cost, 2)
        val count = "($totalNum)"
        requireView().findViewById<ShapeView>(R.id.btn_shopCart_settlement).text = DensityUtil.sizeSubstring(
            "去结算$count", count, DensityUtil.dpToPx(context, 12).toInt()
        )
        requireView().findViewById<TextView>(R.id.txt_shopCart_totalCost).text = if (totalCost.contains("."))
            DensityUtil.sizeSubstring("￥$totalCost", totalCost.split(".")[0],
                DensityUtil.dpToPx(context, 22).toInt())
        else
            DensityUtil.sizeSubstring("￥$totalCost", totalCost,
                DensityUtil.dpToPx(context, 22).toInt())
    }

    // 立即购买/去结算
    private fun checkoutGoods(shopCartIds: String?, buyNowFlag: String) {
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do").apply {
            addBodyParameter("interfaceName", "checkGoodsController/checkGoodsInfo")
            addBodyParameter("shoppingCartIds", shopCartIds)
            addBodyParameter("buyNowFlag", buyNowFlag)
        }
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart)?.finishLoadMore()
                ToastUtils.showToast(context, ex.message)
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                val baseBean = JSON.parseObject(result, BaseBean::class.java)
                if (baseBean.errorcode == 100) {
                    startActivity(Intent(context, ShopOrderMainActivity::class.java).apply {
                        putExtra("option", 1)
                        putExtra("shoppingCartIds", shopCartIds)
                        putExtra("buyNowFlag", buyNowFlag)
                        putExtra("singleBuyFlag", "0")
                    })
                } else {
                    ToastUtils.showToast(context, baseBean.message)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_shopCart).finishLoadMore()
            }
        })
    }

    /**
     * In edit mode, ticking adds every cart item to the edit list and unticking clears it; both
     * set each item's isEditModeSelect, and nothing goes to the server. In normal mode it gathers
     * every row except those with bottomInfoFlag 1 and a status other than "1500". If none remain,
     * the box is flipped back without firing; otherwise the server request decides, and rows
     * change only once it succeeds.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        shopCartAdapter ?: return
        if (isInEditModel && !isChecked) modifyModeSelectGoodsList.clear()

        if (isInEditModel) {
            shopCartAdapter!!.shopInfoList.forEach {
                it.sellerInfoList.forEach {
                    it.supList.forEach {
                        if (isChecked && !modifyModeSelectGoodsList.contains(it)) modifyModeSelectGoodsList.add(it)
                        it.isEditModeSelect = isChecked
                    }
                }
            }
            shopCartAdapter?.notifyDataSetChanged()
            updateMultiButtons()
        } else {
            val allGoods = ArrayList<SupListBean>()
            shopCartAdapter!!.shopInfoList.forEach {
                it.sellerInfoList.forEach {
                    it.supList.forEach {
                        if (it.bottomInfoFlag == 1 && it.goodsStatus != "1500") {
                        } else {
                            allGoods.add(it)
                        }
                    }
                }
            }
            if (DensityUtil.isListEmpty(allGoods)) {
                requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).setOnCheckedChangeListener(null)
                requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).isChecked = !isChecked
                requireView().findViewById<CheckBox>(R.id.check_shopCartItem_total).setOnCheckedChangeListener(this)
            } else {
                updateCartSelection(allGoods, if (isChecked) 1 else 0)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Returns to the first tab; the hard cast assumes the host is ShopMainActivity.
            R.id.shop_cart_back -> if (activity != null) (activity as ShopMainActivity).selectTab(0)
            // The edit label's isSelected state is the source of edit mode, and isInEditModel
            // copies it only after the branches below. So when leaving edit mode,
            // refreshCheckState still takes its edit-mode path and hides the footer, and the tag
            // check then shows it again if it was hidden on entry.
            R.id.shop_cart_modify -> {
                modifyModeSelectGoodsList.clear()
                if (requireView().findViewById<TextView>(R.id.shop_cart_modify).isSelected) {
                    requireView().findViewById<LinearLayout>(R.id.layout_shopCart_total).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.layout_shopCart_modify).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.shop_cart_modify).text = getString(R.string.edit)
                    shopCartAdapter?.notifyDataSetChanged()
                    refreshCheckState()
                    bottomView.tag?.let {
                        if (it as Boolean) bottomView.visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.shop_cart_modify).text = getString(R.string.complete)
                    requireView().findViewById<LinearLayout>(R.id.layout_shopCart_total).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.layout_shopCart_modify).visibility = View.VISIBLE
                    // Unticks the edit-mode select-all without firing, so entering edit mode never
                    // starts with everything ticked.
                    requireView().findViewById<CheckBox>(R.id.check_shopCartItem_modifyAll).setOnCheckedChangeListener(null)
                    requireView().findViewById<CheckBox>(R.id.check_shopCartItem_modifyAll).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.check_shopCartItem_modifyAll).setOnCheckedChangeListener(this)
                    // The footer's earlier visibility is kept in its tag so leaving edit mode can
                    // show it again.
                    if (bottomView.visibility == View.VISIBLE) {
                        bottomView.tag = true
                        bottomView.visibility = View.GONE
                    }
                }
                requireView().findViewById<TextView>(R.id.shop_cart_modify).let {
                    it.isSelected = !it.isSelected
                    isInEditModel = it.isSelected
                }
                shopCartAdapter?.notifyDataSetChanged()
            }
            R.id.btn_shopCart_addMultiCollection -> {
                // Ignored until updateMultiButtons has marked the button selected, i.e. the edit
                // list is not empty.
                if (!requireView().findViewById<ShapeView>(R.id.btn_shopCart_addMultiCollection).isSelected) return
                addToFavorite()
            }
            R.id.btn_shopCart_multiDelete -> {
                if (!requireView().findViewById<ShapeView>(R.id.btn_shopCart_multiDelete).isSelected) return
                editCartItems(modifyModeSelectGoodsList, true)
            }
            // Settles the adapter's checked cart ids with buyNowFlag "0"; a missing adapter or an
            // empty id string does nothing.
            R.id.btn_shopCart_settlement -> {
                shopCartAdapter ?: return
                val cartIds = shopCartAdapter?.checkedCartIds
                if (cartIds.isNullOrEmpty()) return
                checkoutGoods(cartIds, "0")
            }
        }
    }

    /**
     * Posted to EventBus by item views; type is one of the constants below, and data's expected
     * class depends on it (see onMessageEvent).
     */
    class ShopCartEvent(var type: Int, var data: Any)

    companion object {
        const val REFRESH_CHECK_STATE = 1
        const val MODIFY_GOODS_QUANTITY_DIALOG = 2
        const val MODIFY_GOODS_QUANTITY = 3
        const val SHOW_FREE_SHIPPING_INFO = 4
        const val SHOW_MODIFY_SPEC = 5
        const val CHANGE_CHECK_STATUS = 6
        const val BUY_NOW = 7

        /**
         * Shared by all instances of the fragment because it lives in the companion object;
         * onViewCreated resets it, and the edit toggle and an empty cart load change it.
         */
        var isInEditModel = false
    }
}
