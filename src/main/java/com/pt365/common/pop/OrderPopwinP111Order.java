/*
 * Shows a list of the user's orders fetched from the server and reports choices through
 * setOnItemClickListener. The constructor sizes the window from the screen width and from the
 * measured height of one sample row, then calls initView to attach an OrderListAdapter2 and
 * initData to post the query. On success the JSON order array is stored in data and passed to the
 * adapter, and an empty result reports type 2 and dismisses. Row taps report type 0, and the
 * adapter's difference callback reports type 1 and dismisses. Both callbacks index data by list
 * position, so they depend on a completed response.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.OrderListAdapter2;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

/**
 * 订单弹框
 */
public class OrderPopwinP111Order extends PopupWindow implements OrderListAdapter2.OnDifferenceListener {
    private Context context;
    private Activity activity;
    private ListView lsvMore;
    private View view;
    private setOnItemClickListener listener = null;
    private JSONArray data;//订单数据
    private OrderListAdapter2 adapter;
    /**
     * num and waitPayOrder together pick one of four window heights in the constructor.
     */
    private int num = 1;
    private int waitPayOrder = 0;

    public OrderPopwinP111Order(Context context, Activity activity,int num,int waitPayOrder,setOnItemClickListener listener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.num = num;
        this.waitPayOrder = waitPayOrder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.order_popwindow_p1_1_1_order, null);
        this.setContentView(view);
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        this.setWidth(w - 1080/w*230);

        // This local view shadows the field: a sample row is inflated only to be measured and
        // never becomes the content.
        View view = inflater.inflate(R.layout.order_popwindow_p1_1_1_order_item, null);
        LinearLayout difference_view = (LinearLayout) view.findViewById(R.id.difference_view);
        // measure(0, 0) passes UNSPECIFIED specs, because makeMeasureSpec(0, UNSPECIFIED) is 0, so
        // the row and its difference_view report their natural sizes.
        view.measure(0, 0);

        int height = 363/view.getMeasuredHeight() * 90;
        // h allows room for one row plus the extra height, and H for two rows plus the same extra.
        int h = view.getMeasuredHeight()+height;
        int H = view.getMeasuredHeight()*2+height;

        // Heights: with waitPayOrder 1 and num 1, one row plus difference_view minus 15; with num
        // 1 otherwise, one row minus 15; with waitPayOrder 0, two rows minus difference_view;
        // otherwise, two full rows.
        if (waitPayOrder == 1 && num == 1){
            this.setHeight(h+difference_view.getMeasuredHeight() - 15);
        }else if(num == 1){
            this.setHeight(h - 15);
        }else if(waitPayOrder == 0){
            this.setHeight(H - difference_view.getMeasuredHeight());
        }else{
            this.setHeight(H);
        }
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.P111Popuwin);// 设置弹出窗体动画效果
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//一定要写，不然点击不消失
        initView();
        initData();
    }

    /**
     * 返回ListView需要占用的高度
     * @param listView
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each measurement.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        return totalHeight;
    }

    private void initView() {
        lsvMore = view.findViewById(R.id.lsvMore);
        adapter = new OrderListAdapter2(context, this);
        lsvMore.setAdapter(adapter);
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly; this matches the rows because the adapter was
                // given the same array in initData.
                JSONObject d = data.getJSONObject(position);
                if (listener != null) {
                    listener.onItemClick(d, 0);
                    d.getString("orderStatus");
                    // After reporting the tap, the popup closes only for these four status codes;
                    // any other status leaves it open.
                    if("1100".equals(d.getString("orderStatus")) || "1106".equals(d.getString("orderStatus")) ||
                            "1107".equals(d.getString("orderStatus")) || "1101".equals(d.getString("orderStatus"))){
                        OrderPopwinP111Order.this.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Requests the first page of up to 50 orders of list type "06", not from history. The
     * constructor calls it once; calling it again replaces data and the adapter's orders when the
     * new response is non-empty.
     */
    public void initData() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderListInfo.do");
        //订单类型
        params.addBodyParameter("listType", "06");
        //开始页
        params.addBodyParameter("start", "0");
        //条数
        params.addBodyParameter("pageSize", "50");
        //是否历史
        params.addBodyParameter("history", "00");
        //子账号ID
        params.addBodyParameter("subUserId", "");
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // canContinue and obj are fields of HttpCallback, read only after
                // super.onSuccess(result) has run.
                if (!canContinue) {
                    return;
                }
                // Only errorcode 100 is handled as success; any other code shows the server's
                // message as a toast and leaves the list unchanged.
                if (100 == obj.getInteger("errorcode")) {
                    final JSONObject data = obj.getJSONObject("data");
                    // If the response has no data object, nothing else happens and the popup stays
                    // open with whatever list it had.
                    if (data != null) {
                        // The outer field has to be qualified here because the local data object
                        // shadows it.
                        OrderPopwinP111Order.this.data = data.getJSONArray("orderListNew");
                        if (OrderPopwinP111Order.this.data != null && OrderPopwinP111Order.this.data.size() > 0) {
                            OrderPopwinP111Order.this.adapter.setOrders(OrderPopwinP111Order.this.data);
                        } else {
                            if (OrderPopwinP111Order.this.listener != null) {
                                // For type 2 the listener receives the whole response object, not
                                // a single order.
                                OrderPopwinP111Order.this.listener.onItemClick(obj, 2);
                            }
                            OrderPopwinP111Order.this.dismiss();
                        }
                    }
                } else {
                    DialogUtils.showToast(OrderPopwinP111Order.this.activity, obj.getString("message"));
                }
            }
        });
    }

    @Override
    public void onDifference(int type, int position) {
        // position comes from the adapter's row, so it indexes the same data array as a row tap.
        JSONObject d = data.getJSONObject(position);
        if (listener != null) {
            listener.onItemClick(d, 1);
            this.dismiss();
        }
    }

    public interface setOnItemClickListener {
        /**
         *
         * @param obj
         * @param type 0-点击订单 1-差额 2-无订单
         */
        void onItemClick(JSONObject obj,int type);
    }
}
