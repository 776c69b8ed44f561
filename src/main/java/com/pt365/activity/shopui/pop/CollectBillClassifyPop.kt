/*
 * Shows a two-level goods-category picker for one seller. It sends a POST request as soon as it is
 * built, and the parent list is filled only when the reply parses with errorcode 100. Tapping a
 * parent fills the child list. The popup closes when the user taps a child, or taps a parent that
 * has no children. Either way, the choice is left in selectChildClassifyId and
 * selectChildClassifyName. selectParentClassifyId is shared by both adapters and controls which
 * parent row is highlighted.
 */
package com.pt365.activity.shopui.pop

import android.app.Activity
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.pt365.activity.shopui.bean.ClassifyBean
import com.pt365.activity.shopui.bean.ClassifyBean.ClassifyWrapper.ShopClassifyGroup.ShopClassifyChild
import com.pt365.activity.shopui.bean.ClassifyBean.ClassifyWrapper.ShopClassifyGroup
import com.pt365.activity.shopui.common.BaseListAdapter
import com.pt365.common.http.HttpAddressValues
import com.pt365.common.http.HttpCallback
import com.pt365.common.http.HttpCommonParams
import com.pt365.common.http.HttpUtil
import com.pt365.utils.DensityUtil
import com.pt365.utils.ToastUtils
import com.fenvilin.errands.R
import java.util.ArrayList

class CollectBillClassifyPop(var mContext: Activity, sellerId: String) : PopupWindow() {

    /**
     * Created on the first parent tap and reused after that, so the child ListView is bound to a
     * single adapter.
     */
    private var childListAdapter: CollectBillChildAdapter? = null
    private var menuList: List<ShopClassifyGroup>? = null
    private var selectParentClassifyId = ""
    /**
     * This holds the chosen id. It is a child id, or a parent id when that parent has no children.
     */
    var selectChildClassifyId = ""
    var selectChildClassifyName = ""

    init {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_collect_bill_classfy, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setFocusable(true)
        setOutsideTouchable(false)
        // Field initializers run before init, so menuList is still null here and every new pop
        // sends the request once.
        if (menuList == null) {
            loadGoodsMenu(sellerId)
        }
    }

    private fun loadGoodsMenu(sellerId: String) {
        val params =
            HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do")
        params.addBodyParameter("interfaceName", "goodsMenuController/queryGoodsMenu")
        params.addBodyParameter("sellerId", sellerId)
        HttpUtil.doPost(mContext, params, object : HttpCallback(mContext, params) {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Returns early when the base callback's canContinue is false, so no parsing is
                // done.
                if (!canContinue) return
                val classifyBean = JSON.parseObject(result, ClassifyBean::class.java)
                classifyBean?.let {
                    // Only errorcode 100 fills the parent list. Any other code shows the server
                    // message, and a null parse result does nothing.
                    if (it.errorcode == 100) {
                        menuList = it.data.menuList
                        contentView.findViewById<ListView>(R.id.list_collectBill_parentClassify).adapter =
                            CollectBillParentAdapter(it.data.menuList)
                    } else {
                        ToastUtils.showToast(mContext, it.message)
                    }
                }
            }
        })
    }


    private inner class CollectBillParentAdapter(listAdapter: MutableList<ShopClassifyGroup>) :
        BaseListAdapter<ShopClassifyGroup>(mContext, listAdapter) {

        /**
         * Inserts the "全部分类" group at position 0 of the list passed in. This changes the caller's
         * list rather than a copy.
         */
        init {
            listAdapter.add(0, ShopClassifyGroup("全部分类"))
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val contextView = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.item_collect_bill_classify, parent, false)

            val item = items[position]

            val classifyTxt = contextView.findViewById<TextView>(R.id.txt_classify_name)
            val blueLine = contextView.findViewById<View>(R.id.line_classify_select)

            classifyTxt.text = item.parentClassifyName

            // Every recycled row sets both the selected and unselected styles. Otherwise a reused
            // view could keep another row's highlight.
            if (selectParentClassifyId == item.parentId) {
                classifyTxt.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                blueLine.visibility = View.VISIBLE
            } else {
                classifyTxt.setBackgroundColor(ContextCompat.getColor(context, R.color.shopDefaultBg))
                blueLine.visibility = View.GONE
            }

            classifyTxt.setOnClickListener {
                if (childListAdapter == null) {
                    val childList = ArrayList<ShopClassifyChild>()
                    childListAdapter = CollectBillChildAdapter(childList)
                    contentView.findViewById<ListView>(R.id.list_collectBill_childClassify)
                        .adapter = childListAdapter
                }
                // The child items are replaced with the tapped parent's childMenuList. Both lists
                // are refreshed, so the child list shows the new group and the parent list moves
                // its highlight.
                childListAdapter?.let { adapter ->
                    selectParentClassifyId = item.parentId
                    adapter.items.clear()
                    adapter.items.addAll(item.childMenuList)
                    adapter.notifyDataSetChanged()
                    notifyDataSetChanged()
                }
                // For example, a parent with an empty childMenuList leaves the child list empty,
                // records the parent's id and name as the selection, and closes the popup.
                if (DensityUtil.isListEmpty(item.childMenuList)) {
                    selectChildClassifyId = item.parentId
                    selectChildClassifyName = item.parentClassifyName
                    dismiss()
                }
            }

            return contextView
        }
    }


    private inner class CollectBillChildAdapter(listAdapter: List<ShopClassifyChild>) :
        BaseListAdapter<ShopClassifyChild>(mContext, listAdapter) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val contextView = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.item_collect_bill_classify, parent, false)

            val item = items[position]

            val classifyTxt = contextView.findViewById<TextView>(R.id.txt_classify_name)
            val blueLine = contextView.findViewById<View>(R.id.line_classify_select)
            // Child rows never show the blue line. A selected child is marked only by a white
            // background and orange text.
            blueLine.visibility = View.GONE

            classifyTxt.text = item.childClassifyName

            // After a childless parent is picked, selectChildClassifyId holds a parent id, so no
            // child row matches until a child is tapped.
            if (selectChildClassifyId == item.childId) {
                classifyTxt.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                classifyTxt.setTextColor(Color.parseColor("#FF9266"))
            } else {
                classifyTxt.setBackgroundColor(ContextCompat.getColor(context, R.color.shopDefaultBg))
                classifyTxt.setTextColor(ContextCompat.getColor(context, R.color.shopMainFont))
            }

            // Tapping a child records its id and name, then closes the popup.
            classifyTxt.setOnClickListener {
                selectChildClassifyId = item.childId
                selectChildClassifyName = item.childClassifyName
                dismiss()
            }

            return contextView
        }
    }
}
