/*
 * Shows the shop buyer's account screen. One request fills the profile, balance, coupon count,
 * order counts by status and favorite counts. A second, paged request fills a two-column grid of
 * recommended goods under a fixed header. onViewCreated sets up the grid and header, fetches the
 * account data, then wires clicks, the scroll fade and pull-to-refresh, and onResume then reloads
 * recommendations from page 1. The page field is shared state: refresh, resume and add-to-cart
 * reset it to 1, which clears the list, while load-more raises it so the next response is
 * appended.
 */
package com.pt365.activity.shopui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.pt365.activity.BrowsingHistoryActivity
import com.pt365.activity.CollectionActivity
import com.pt365.activity.CouponPackageActivity
import com.pt365.activity.OrderActivityP391MyWalletBalance
import com.pt365.activity.ShopActivitySetup
import com.pt365.activity.shopui.GoodsPageInfoActivity
import com.pt365.activity.shopui.ShopAddressListActivity
import com.pt365.activity.shopui.ShopMyOrderActivity
import com.pt365.activity.shopui.adapter.ShopGoodsAdapter
import com.pt365.activity.shopui.bean.RecommendGoodsBean
import com.pt365.activity.shopui.listener.RecyclerItemClickListener
import com.pt365.activity.shopui.utils.ImageLoader3
import com.pt365.common.AppSession
import com.pt365.common.BaseFragment
import com.pt365.common.http.HttpAddressValues
import com.pt365.common.http.HttpCallback
import com.pt365.common.http.HttpCommonParams
import com.pt365.common.http.HttpUtil
import com.pt365.common.pop.AskDialog
import com.pt365.common.view.IconText
import com.pt365.common.view.MyScrollView
import com.pt365.utils.DensityUtil
import com.pt365.utils.SpUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fenvilin.errands.R

import io.bugtags.ui.view.rounded.CircleImageView

class MineFragment: BaseFragment(), View.OnClickListener {

    /**
     * Service number from the buyer info response (serviceTel, not the buyer's own phone). It
     * stays null until that response succeeds, and while it is null the call button refetches the
     * info instead of dialing.
     */
    private var phone: String? = null
    /**
     * Created on the first successful recommendation response, not in onViewCreated, and reused
     * for every later page; null until then.
     */
    private var mineListAdapter: ShopGoodsAdapter? = null
    /**
     * Header row above the recommendations. It must be inflated before any recommendation response
     * arrives, which holds because onResume, the first caller of loadRecommend, runs after
     * onViewCreated.
     */
    private lateinit var headerView: View
    /**
     * Page sent with the recommendation request, counted from 1. A value of 1 makes the response
     * replace the list; any higher value appends to it.
     */
    private var page = 1

    /**
     * Posts a request for 20 recommended goods for the current shop area and, on success, fills
     * the grid. Both outcomes end the refresh and load-more animations, so the spinner stops even
     * when the request fails.
     */
    private fun loadRecommend() {
        // Skips the request when the fragment has no activity, since activity is passed to both
        // the request and its callback.
        if (activity == null) return
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        params.addBodyParameter("interfaceName", "homePageController/homePageRecommend")
        params.addBodyParameter("cityId", AppSession.shopAreaId)
        params.addBodyParameter("page", page.toString())
        params.addBodyParameter("size", "20")
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(ex: Throwable, flag: Boolean) {
                super.onError(ex, flag)
                // Stops both indicators, since either a refresh or a load-more may have started
                // this request.
                this@MineFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).finishLoadMore()
                this@MineFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).finishRefresh()
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!canContinue) return
                this@MineFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).finishLoadMore()
                this@MineFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).finishRefresh()
                // Parsed into a typed bean, unlike loadBuyerInfo, which reads raw JSON fields.
                val bean = JSON.parseObject(result, RecommendGoodsBean::class.java)

                // Only errorcode 100 changes the list; a null bean or any other code leaves the
                // items as they were.
                if (bean != null && bean.errorcode == 100) {
                    // Runs on the first success only: it builds the adapter and attaches it and
                    // the header once, so later pages reuse both.
                    if (mineListAdapter == null) {
                        val list = ArrayList<MultiItemEntity>()
                        mineListAdapter = ShopGoodsAdapter(list)
                        this@MineFragment.requireView().findViewById<RecyclerView>(R.id.list_mine_guess).adapter = mineListAdapter
                        mineListAdapter?.addHeaderView(headerView) // 添加HeaderView
                        // Each item's itemType is used as its span count in the two-column grid,
                        // so an item with itemType 2 fills a row and one with itemType 1 takes
                        // half; i indexes the adapter's data list.
                        mineListAdapter?.setSpanSizeLookup { _, i ->
                            mineListAdapter!!.getData()[i].itemType
                        }
                    }

                    // Page 1 shows the header's guess marker and clears the old items, so a
                    // refresh or resume replaces rather than duplicates them. For example, page 1
                    // with 20 goods leaves 20 items, and a following page 2 with 20 more leaves
                    // 40.
                    if (page == 1) {
                        headerView.findViewById<View>(R.id.ic_myOrderHeader_guess)?.visibility = View.VISIBLE
                        mineListAdapter?.getData()?.clear()
                    }
                    mineListAdapter?.getData()?.addAll(bean.data.sGoodsList)
                    // Full rebind after the in-place change to the data list, since no per-item
                    // notifications are sent.
                    mineListAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Fetches all buyer info in one request and writes it to the header views, AppSession and
     * shared preferences. Fields are read without fallbacks. Count badges are only ever made
     * visible here, never hidden, so a badge shown earlier stays visible with the text 0 once its
     * count drops to zero.
     */
    private fun loadBuyerInfo() {
        val params = HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        params.addBodyParameter("interfaceName", "buyerInfoController/queryBuyerAllInfo")
        params.addBodyParameter("platformType", "1000")
        HttpUtil.doPost(activity, params, object : HttpCallback(activity, params) {
            override fun onError(e: Throwable?, flag: Boolean) {
                super.onError(e, flag)
            }

            override fun onFinished() {
                super.onFinished()
            }

            override fun onSuccess(s: String?) {
                super.onSuccess(s)
                if (!canContinue) return
                // Only errorcode 100 updates the screen; any other or missing code leaves every
                // view unchanged.
                val integer = obj.getInteger("errorcode")
                if (integer != null && 100 == integer.toInt()) {
                    val jsonObject = obj.getJSONObject("data")
                    val buyerInfo = jsonObject.getJSONObject("buyerInfo")

                    // Stored for the call button in onClick. This is the service number; the
                    // buyer's own number below is only shown masked.
                    phone = buyerInfo.getString("serviceTel")
                    val phoneNo = buyerInfo.getString("phone")

                    var userName = buyerInfo.getString("buyerName") //买家

                    // Masks the middle of the buyer's number, keeping characters 0–2 and 7–10, so
                    // an 11-digit number shows its first three digits, four asterisks and its last
                    // four digits.
                    requireView().findViewById<android.widget.TextView>(R.id.tv_name).text = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, 11)
                    // The same logo URL goes to both the large and the small avatar, each with the
                    // default photo as placeholder.
                    ImageLoader3.loadImageWithPlaceholder(context, buyerInfo.getString("buyerLogo"), R.drawable.pic_userphoto_default, this@MineFragment.requireView().findViewById<CircleImageView>(R.id.ic_mine_bigAvatar))
                    ImageLoader3.loadImageWithPlaceholder(context, buyerInfo.getString("buyerLogo"), R.drawable.pic_userphoto_default, this@MineFragment.requireView().findViewById<CircleImageView>(R.id.ic_mine_littleAvatar))

                    // The logo is also kept in AppSession and in shared preferences under
                    // buyerLogo, next to the buyerName saved below.
                    AppSession.USER_SHOP_PHOTO = buyerInfo.getString("buyerLogo")

                    SpUtil.put(context, "buyerLogo", buyerInfo.getString("buyerLogo")) //头像

                    this@MineFragment.requireView().findViewById<TextView>(R.id.totalAmount).text = buyerInfo.getString("account")
                    this@MineFragment.requireView().findViewById<TextView>(R.id.couponsCount).text = jsonObject.getString("couponsCount")

                    SpUtil.put(context, "buyerName", buyerInfo.getString("buyerName")) //用户名

                    // Entries are read by fixed position, 0 to 4. Each position feeds one badge,
                    // in this order: wait-pay, underway, wait-evaluate, wait-share and canceled.
                    val orderStatusList = jsonObject.getJSONArray("orderStatusList")

                    var temp1Object: JSONObject? = null
                    var temp2Object: JSONObject? = null
                    var temp3Object: JSONObject? = null
                    var temp4Object: JSONObject? = null
                    var temp5Object: JSONObject? = null

                    temp1Object = orderStatusList.getJSONObject(0)
                    if (temp1Object != null) {
                        // orderCount arrives as a string that may carry a decimal part; parsing it
                        // as Double and then truncating to Int turns "3.0" into 3.
                        val test = temp1Object.getString("orderCount").toDouble()
                        val orderStatus = temp1Object.getString("orderStatus")
                        val test2: Int = test.toInt()

                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_waitPay).text = test2.toString()

                        // Only a non-zero count makes the badge visible; a zero keeps whatever
                        // visibility the badge already had.
                        if (test2 != 0) {
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_waitPay).visibility = View.VISIBLE
                        }
                    }

                    temp2Object = orderStatusList.getJSONObject(1)
                    if (temp2Object != null) {
                        val test = temp2Object.getString("orderCount").toDouble()
                        val test2 = test.toInt()

                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_underway).text = test2.toString()

                        if (test2 != 0) {
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_underway).visibility = View.VISIBLE
                        }
                    }

                    temp3Object = orderStatusList.getJSONObject(2)
                    if (temp3Object != null) {
                        val test = temp3Object.getString("orderCount").toDouble()
                        val test2 = test.toInt()

                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_waitEvaluate).text = test2.toString()

                        if (test2 != 0) {
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_waitEvaluate).visibility = View.VISIBLE
                        }
                    }

                    temp4Object = orderStatusList.getJSONObject(3)
                    if (temp4Object != null) {
                        val test = temp4Object.getString("orderCount").toDouble()
                        val test2 = test.toInt()

                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_waitShare).text = test2.toString()

                        if (test2 != 0) {
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_waitShare).visibility = View.VISIBLE
                        }
                    }

                    temp5Object = orderStatusList.getJSONObject(4)
                    if (temp5Object != null) {
                        val test = temp5Object.getString("orderCount").toDouble()
                        val test2 = test.toInt()

                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_canceled).text = test2.toString()

                        if (test2 != 0) {
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_canceled).visibility = View.VISIBLE
                        }
                    }

                    // Each of these three counts is written only when its field is present in the
                    // response; browsing history only sets its text.
                    if (jsonObject.getString("historyCount") != null) {
                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_browsinghistory).text = (jsonObject.getString("historyCount"))
                        var nowTimes = (jsonObject.getString("historyCount")).toInt()
                    }

                    if (jsonObject.getString("favoriteSeller") != null) {
                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_collection_shop).text = jsonObject.getString("favoriteSeller")

                        var nowTimes = (jsonObject.getString("favoriteSeller")).toInt()

                        // A non-zero shop favorite count swaps the plain icon for a size badge
                        // showing the same count; zero leaves the icon in place.
                        if (nowTimes != 0) {
                            this@MineFragment.requireView().findViewById<ImageView>(R.id.btn_mine_collection_shop).visibility = View.GONE
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_collection_shop_size).visibility = View.VISIBLE
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_collection_shop_size).text = jsonObject.getString("favoriteSeller")
                        }
                    }

                    if (jsonObject.getString("favoriteGoods") != null) {
                        this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_collection_goods).text = jsonObject.getString("favoriteGoods")

                        var nowTimes = (jsonObject.getString("favoriteGoods")).toInt()

                        // The same swap as for shops, applied to the goods favorite icon and
                        // badge.
                        if (nowTimes != 0) {
                            this@MineFragment.requireView().findViewById<ImageView>(R.id.btn_mine_collection_goods).visibility = View.GONE
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_collection_size).visibility = View.VISIBLE
                            this@MineFragment.requireView().findViewById<TextView>(R.id.count_mine_collection_size).text = jsonObject.getString("favoriteGoods")
                        }
                    }
                }
            }
        })
    }

    /**
     * Wires every clickable view to onClick, the scroll-driven fade of the collapsed title,
     * pull-to-refresh and taps on recommended goods. It needs the view, so it runs from
     * onViewCreated.
     */
    private fun bindListeners() {
        requireView().findViewById<TextView>(R.id.btn_mine_order).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_order_waitPay).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_order_waitShare).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_order_underway).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_order_waitEvaluate).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_order_canceled).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.btn_coupon_package).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_balance).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.ly_mine_collection_goods).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_mine_collection_shop).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_browsinghistory).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ly_shop_address).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btn_mine_call).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btn_mine_setting).setOnClickListener(this)
        requireView().findViewById<IconText>(R.id.peoplenote).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_page_back).setOnClickListener(this)

        // 123dp converted to pixels; the scroll distance is measured against this value.
        val tmpDensity = DensityUtil.dpToPx(context, 123)
        requireView().findViewById<MyScrollView>(R.id.scroll_mine).setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                // There is no gradual fade: the title and small avatar are either fully opaque or
                // fully transparent, switching once scrollY divided by the 123dp pixel value
                // exceeds 1.
                if (scrollY / tmpDensity > 1.0f) {
                    requireView().findViewById<TextView>(R.id.txt_mine_title).alpha = 1.0f
                    requireView().findViewById<CircleImageView>(R.id.ic_mine_littleAvatar).alpha = 1.0f

                } else {
                    requireView().findViewById<TextView>(R.id.txt_mine_title).alpha = 0.0f
                    requireView().findViewById<CircleImageView>(R.id.ic_mine_littleAvatar).alpha = 0.0f
                }
                Logger.d("MineFragment", "==scrollY" + scrollY)
            }
        })

        // 为商品添加下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).setEnableLoadMore(false)
        // Pull-to-refresh restarts at page 1, which clears and refills the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).setOnRefreshListener {
            page = 1
            this@MineFragment.loadRecommend()
        }
        // Load-more requests the next page, which is appended because page is then above 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).setOnLoadMoreListener {
            page += 1
            this@MineFragment.loadRecommend()
        }

        requireView().findViewById<RecyclerView>(R.id.list_mine_guess).addOnItemTouchListener(object : RecyclerItemClickListener() {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                // i is used as an index into the adapter's data list; only the cart icon of a
                // recommended goods item reacts.
                val bean: MultiItemEntity? = mineListAdapter?.getData()?.get(i)
                // 加入购物车
                if (bean is RecommendGoodsBean.GoodsList.RecommendGoods && view.id == R.id.item_type9_shopping_img) {
                    // Product, seller, spec and goods type go to the spec lookup, which reports
                    // back through onResult.
                    val goodsId = bean.goodsId
                    val sellerId = bean.sellerId
                    val specId = bean.specId
                    val goodsType = bean.goodsType
                    HttpUtil.getGoodsSpecUrl(activity, goodsId, sellerId, goodsType, specId, object : HttpUtil.getResultListener {
                        override fun onResult(errorCode: Int, isExist: Boolean, totalCount: Int, goodsTotalPrice: Float) {
                            // Any result, whatever errorCode says, triggers a reload from page 1,
                            // which replaces the items.
                            this@MineFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine_guess).finishLoadMoreWithNoMoreData()
                            page = 1
                            loadRecommend()
                        }
                    })
                }

            }

            // A tap on a recommended goods item opens its detail page with its seller and goods
            // ids; other item types are ignored.
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val bean: MultiItemEntity? = mineListAdapter?.getData()?.get(i)
                if (bean is RecommendGoodsBean.GoodsList.RecommendGoods) {
                    startActivity(Intent(context, GoodsPageInfoActivity::class.java).apply {
                        putExtra("sellerId", bean.sellerId)
                        putExtra("goodsId", bean.goodsId)
                    })
                }
            }

        })
    }

    /**
     * Routes each view bound in bindListeners to its action. All order screens share one activity
     * and differ only by the type extra; both favorites lists share one activity and differ by the
     * from extra.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.home_page_back -> activity?.finish()
            R.id.btn_mine_call -> {
                // With no service number yet, the tap refetches buyer info instead of showing the
                // dialog; a later tap after that fetch succeeds shows it.
                if (phone == null) {
                    loadBuyerInfo()
                } else {
                    // Any exception while building or showing the dialog is caught and ignored, so
                    // the tap then does nothing visible.
                    try {
                        val askDialog = AskDialog(activity)

                        askDialog.show()
                        askDialog.setCancelText("取消")
                        askDialog.setConfirmText("呼叫")
                        askDialog.setContent(phone)
                        askDialog.setContent_Color()
                        // Confirm opens the dialer with the number filled in via ACTION_DIAL,
                        // which does not place the call by itself; any exception from starting it
                        // is caught and ignored.
                        askDialog.btn_askDialog_confirm.setOnClickListener {
                            try {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }
                        askDialog.setTitle_GONE()
                    } catch (e: Exception) {
                    }
                }
            }
            R.id.btn_coupon_package -> {
                startActivity(Intent(context, CouponPackageActivity::class.java))
            }
            R.id.btn_mine_setting -> {
                startActivity(Intent(context, ShopActivitySetup::class.java))
            }
            R.id.ly_shop_address -> {
                startActivity(Intent(context, ShopAddressListActivity::class.java))
            }
            R.id.btn_mine_order -> {
                // The general order button and each status row below open ShopMyOrderActivity,
                // each with its own type code.
                startActivity(Intent(context, ShopMyOrderActivity::class.java).apply { putExtra("type", "01") })
            }
            R.id.btn_balance -> {
                startActivity(Intent(context, OrderActivityP391MyWalletBalance::class.java))
            }
            R.id.peoplenote -> {
                // Feedback goes through HttpUtil.getUrlLink with the userQuestions key and a
                // title, not through a direct activity start.
                HttpUtil.getUrlLink(activity, "userQuestions", "意见反馈")
            }
            R.id.ly_mine_collection_shop -> {
                // from "1" opens the shop favorites and from "0" the goods favorites, matching the
                // two rows.
                startActivity(Intent(context, CollectionActivity::class.java).apply { putExtra("from", "1") })
            }
            R.id.ly_mine_collection_goods -> {
                startActivity(Intent(context, CollectionActivity::class.java).apply { putExtra("from", "0") })
            } //我的收藏
            R.id.ly_order_waitPay -> startActivity(Intent(context, ShopMyOrderActivity::class.java).apply { putExtra("type", "02") })
            R.id.ly_order_underway -> startActivity(Intent(context, ShopMyOrderActivity::class.java).apply { putExtra("type", "04") })
            R.id.ly_order_waitEvaluate -> startActivity(Intent(context, ShopMyOrderActivity::class.java).apply { putExtra("type", "05") })
            R.id.ly_order_waitShare -> startActivity(Intent(context, ShopMyOrderActivity::class.java).apply { putExtra("type", "03") })
            R.id.ly_order_canceled -> startActivity(Intent(context, ShopMyOrderActivity::class.java).apply { putExtra("type", "06") })
            R.id.ly_browsinghistory -> startActivity(Intent(context, BrowsingHistoryActivity::class.java)) //"浏览记录"
        }
    }

    /**
     * Only inflates the layout; all view setup waits for onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Reloads recommendations on every return to the fragment, from page 1, which replaces the
     * items.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        this.loadRecommend()
    }

    /**
     * Order matters here. The grid layout and header must exist before loadRecommend's first
     * response, and the small avatar and title start transparent so that only the scroll listener
     * reveals them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CircleImageView>(R.id.ic_mine_littleAvatar).alpha = 0f
        requireView().findViewById<TextView>(R.id.txt_mine_title).alpha = 0f

        // Two columns, the total that the itemType-based span sizes are measured against.
        requireView().findViewById<RecyclerView>(R.id.list_mine_guess).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.list_mine_guess).itemAnimator = DefaultItemAnimator()
        // Nested scrolling is turned off, so scrolling is left to the surrounding scroll_mine
        // view, whose listener drives the title fade.
        requireView().findViewById<RecyclerView>(R.id.list_mine_guess).isNestedScrollingEnabled = false

        // Inflated against the grid for layout params but not attached to it; the adapter attaches
        // it on the first successful recommendation response.
        headerView = layoutInflater.inflate(R.layout.item_type8, requireView().findViewById(R.id.list_mine_guess), false)

        // Buyer info is requested once per view creation, while recommendations reload on every
        // resume.
        loadBuyerInfo();
        this.bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
