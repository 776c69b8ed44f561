/*
 * Builds the shop home screen as one RecyclerView whose rows are chosen by the numeric item type
 * of each ShopMultipleItem: a banner pager, a category grid, a rotating notice bar, section
 * titles, group-buy and low-price strips, a seller strip, a two-column grid of recommended goods
 * and a single image. The constructor maps each type id to a layout, and convert switches on the
 * same ids, passing most rows to a bind method that keeps that row's views and data in fields of
 * this adapter. Three Handlers share those fields: they drive a 5-second banner advance, a
 * 5-second notice rotation and a 10 ms step of the group strip, so a row must be bound before its
 * timer touches the views it stored. A tap on any interactive row calls startActivity on the
 * stored context, passing goods, seller or category ids as extras. stopScrollers, startScroll and
 * showNextNotice are the public controls for the timed parts.
 */
package com.pt365.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.ClassifySearchActivity;
import com.pt365.activity.shopui.ConcessionsMainActivity;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.GroupMainActivity;
import com.pt365.activity.shopui.NearbyBusinessesMainActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.common.Interface.IDynamicSore;
import com.pt365.common.bean.LowDiscountBean;
import com.pt365.common.bean.NoticeBean;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.bean.SellerBean;
import com.pt365.common.bean.ShopMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.DynamicSoreView;
import com.pt365.common.view.HorizontalListView;
import com.pt365.common.view.HorizontalListView2;
import com.pt365.model.GroupModel;
import com.pt365.model.NavModel;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.NoDoubleClickListener;
import com.pt365.utils.NoDoubleItemClickListener;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the IDynamicSore callback for the category grid. Each banner, notice, group,
 * low-price and seller row is tracked through a single set of fields, so binding a second row of
 * the same type replaces the first row's views and data in them.
 */
public class ShopHomeAdapter extends BaseMultiItemQuickAdapter<ShopMultipleItem, BaseViewHolder> implements IDynamicSore{

    /**
     * Gates showNextNotice inside noticeHandler. bindNotice clears it while rebuilding the notice
     * views and sets it again only when there are at least two notices.
     */
    private boolean noticeScheduled;

    //导航栏
    private DynamicSoreView dynamicSoreView;

    /**
     * Recreated by bindLowDiscount on every bind of a type 11 row.
     */
    LowDiscountAdapter lowDiscountAdapter;
    private NavAdapter navAdapter;
    /**
     * Used for inflation and for starting every activity. addToCart and the type 9 cart button
     * also cast it to Activity, so those paths need an Activity here.
     */
    private Context context;
    private RecyclerView recyclerView;
    private GridView navGridView;
    private BannerPagerAdapter bannerAdapter;
    //值的是头部个数
    private int headerCount = 0;
    /**
     * Banner image list from the last bound type 0 row. Its size sets the number of indicator dots
     * and the modulus used in updateIndicator.
     */
    List<String> bannerUrls;

    //图片轮播
    private ViewPager bannerPager;
    /**
     * One dot per banner URL, indexed like bannerUrls and rebuilt by createBannerIndicators.
     */
    private ImageView[] indicatorViews;
    private LinearLayout indicatorLayout;

    /**
     * Advances the banner one page, then re-posts message 0 to itself after 5000 ms, forming a
     * loop that continues for as long as it keeps receiving that message. convert starts the loop
     * only when no message 0 is queued, so repeated binds do not start parallel loops.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // bannerPager is read when the message fires, so the loop follows whichever pager
                // was bound most recently.
                int currentItem = bannerPager.getCurrentItem() ;
                bannerPager.setCurrentItem(currentItem + 1);
                bannerHandler.sendEmptyMessageDelayed(0, 5000);
            }

        }
    };

    //公告栏
    @SuppressLint("HandlerLeak")
    Handler noticeHandler;
    /**
     * Notice data from the last bound type 3 row. Each entry has one view in noticeViews and one
     * child in noticeAnimator at the same index.
     */
    private List<NoticeBean> notices = new ArrayList<NoticeBean>();
    private List<View> noticeViews= new ArrayList<View>();
    private ViewAnimator noticeAnimator;
    private LinearLayout.LayoutParams noticeParams;

    //限时拼团的list
    private List<GroupModel.PlatformGroupInfoListBean> groupList = new ArrayList<>();
    /**
     * Replaced on each bind of a type 5 row. groupList is taken from it, and the row's click
     * listener reads groupList when the tap happens.
     */
    GroupModel groupModel = new GroupModel();
    private HorizontalListView2 groupListView;
    private GroupAdapter groupListAdapter;

    //横向拼团的list
    private List<GroupModel.PlatformGroupInfoListBean> horizontalGroupList = new ArrayList<>();
    /**
     * Same role as groupModel, but for the type 51 row and its horizontalGroupList.
     */
    GroupModel horizontalGroupModel = new GroupModel();
    private HorizontalListView2 groupHorizontalListView;
    private GroupBuyAdapter groupHorizontalAdapter;


    /**
     * Delay in milliseconds between notice switches. It is used both for the first post in
     * bindNotice and for every re-post in noticeHandler.
     */
    private final long scrollIntervalMs = 5000;


    {
        //公告栏动画处理及消息容器
        noticeHandler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The handler re-posts itself on every message, whether or not the flag is set;
                // the flag only decides whether this tick moves the animator. The re-posted
                // messages are plain new Message() objects, whose what is 0, which is why
                // removeMessages(0) in bindNotice clears the whole loop.
                super.handleMessage(msg);
                if(noticeScheduled) {
                    showNextNotice();
                }
                //循环发送消息，每5秒切换一次公告
                noticeHandler.sendMessageDelayed(new Message(), scrollIntervalMs);
            }

        };
    }




    private LowDiscountBean lowDiscountBean;
    private HorizontalListView lowDiscountListView;

    /**
     * Cancels the timers held by the two group-buy adapters. Each adapter exists only after its
     * row (type 5 or 51) has been bound, hence the null checks. A row bound afterwards gets a new
     * adapter with its own timers.
     */
    public void stopScrollers(){
        if (groupListAdapter!=null){
            groupListAdapter.cancelTimers();
        }
        if (groupHorizontalAdapter!=null){
            groupHorizontalAdapter.cancelTimers();
        }
    }

    /**
     * lastInt becomes headerCount, the number of rows before the recommended-goods grid; type 9
     * rows subtract it from their layout position to find their goods index. Each addItemType call
     * pairs a type id with the layout that convert binds for it.
     */
    public ShopHomeAdapter(List<ShopMultipleItem> data, Context context, RecyclerView recyclerView,int lastInt) {
        super(data);
        this.context=context;
        this.recyclerView=recyclerView;
        headerCount=lastInt;

        //动态栏view中轮播图
        addItemType(0, R.layout.head);
        addItemType(1, R.layout.item_type1);
        addItemType(2, R.layout.item_type2_divider_h);
        addItemType(3, R.layout.item_type3);
        addItemType(4, R.layout.item_type4);//栏目标题
        addItemType(5, R.layout.item_type5);//时间拼团 listview
        // 51 is a view type of its own, not a variant of 5, so convert handles it in a separate
        // case.
        addItemType(51, R.layout.item_type5_h); //横向排列的拼团 listview(2)
        addItemType(6, R.layout.item_type6);
        addItemType(7, R.layout.item_type7);
        addItemType(8, R.layout.item_type8);
        addItemType(9, R.layout.item_type9);
        addItemType(10, R.layout.item_type10);
        addItemType(11, R.layout.item_type11); //低价优惠





    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopMultipleItem item) {

        // Switches on the view type registered in the constructor. Types 2 and 8 keep their static
        // layouts, and type 7 falls through to default, so nothing is bound for those rows.
        switch (helper.getItemViewType()) {

            case 0:
                //图片轮播
                bindBanner(helper,item);


                // Auto-advance starts only when there is more than one banner and no advance is
                // already pending. For example, a list with one URL leaves the pager still, and a
                // second bind while the 5 s message is queued adds nothing.
                if (item.getList()!=null&&item.getList().size()>1&&!bannerHandler.hasMessages(0)){
                    bannerHandler.sendEmptyMessage(0);
                }
                break;

            case 1:
                bindDynamicSore(helper,item);

                break;

            case 2:

                break;
            case 3:
                //公告栏list
                bindNotice(helper,item);
                break;
            case 4:
                //栏目标题
                helper.setImageResource(R.id.item_type4_img, item.getImage());
                helper.setText(R.id.item_type4_txt, item.getTitle());
                helper.setText(R.id.item_type4_more, item.getContent());
                //点击事件
                LinearLayout typeMoreView=(LinearLayout)helper.getView(R.id.item_type4_more_view);
                typeMoreView.setTag(item.getTitle());
                typeMoreView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        String welTitle=v.getTag().toString();
                        if ("附近商家".equals(welTitle)){
                            Intent intent = new Intent(context, NearbyBusinessesMainActivity.class);
                            context.startActivity(intent);
                            //跳转更多--附近商家
                        }else  if ("限时拼团".equals(welTitle)){
                            Intent intent = new Intent(context, GroupMainActivity.class);
                            context.startActivity(intent);
                            //跳转更多--限时拼团
                        }else  if ("低价优惠".equals(welTitle)){
                            Intent intent = new Intent(context, ConcessionsMainActivity.class);
                            context.startActivity(intent);
                            //跳转更多--低价优惠
                        }

                    }
                });
                break;
            case 5:
                //时间拼团 listview
                bindGroupList(helper,item);
                break;
            case 51:
                //横向排列的拼团 listview(2)
                bindHorizontalGroupList(helper,item);
                break;
            case 6:
                //店铺商家list（左右滑动）
                bindSeller(helper,item);
                break;

            case 8:

                break;
            case 9:  //推荐商品
                // Index into the recommended goods list; e.g. with headerCount 8, layout position
                // 10 gives index 2. Even indexes form the left column (24 px outer left margin, 12
                // px toward the gap) and odd indexes the right column. Indexes 0 and 1, the first
                // row, get no top margin, while later rows get 24 px, so index 2 ends up with
                // margins 24, 24, 12, 0.
                final int index = helper.getLayoutPosition() - headerCount;
                LinearLayout convertView=(LinearLayout)helper.getView(R.id.item_type9_view);
                //父布局
                if(index % 2 == 0) {
                    if(index == 0 || index == 1){
                        // New LayoutParams, copied from the current size, are set on every bind
                        // because a recycled holder may still carry margins from another position.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertView.getLayoutParams());
                        layoutParams.setMargins(24, 0, 12, 0);
                        convertView.setLayoutParams(layoutParams);
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertView.getLayoutParams());
                        layoutParams.setMargins(24, 24, 12, 0);
                        convertView.setLayoutParams(layoutParams);
                    }
                }else {
                    if(index == 0 || index == 1){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertView.getLayoutParams());
                        layoutParams.setMargins(12, 0, 24, 0);
                        convertView.setLayoutParams(layoutParams);
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertView.getLayoutParams());
                        layoutParams.setMargins(12, 24, 24, 0);
                        convertView.setLayoutParams(layoutParams);
                    }

                }
                convertView.setTag(index);//下面的监听才能获取到
                helper.addOnClickListener(R.id.item_type9_view);
                // The row picks its goods by index from the list inside this item's RecommendBean,
                // not from one goods object per row.
                final RecommendBean recommend = (RecommendBean)item.getObject();


                convertView.setOnClickListener(new NoDoubleClickListener() {//商品内容
                    @Override
                    protected void onNoDoubleClick(View v) {

                        helper.getLayoutPosition();
                        // The index is read back from the tag set above. Positions past the end of
                        // the goods list are ignored.
                        int viewTag=Integer.parseInt(v.getTag().toString());
                        if (viewTag >= recommend.getSGoodsList().size()) return;
                        Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                        intent.putExtra("goodsId", recommend.getSGoodsList().get(viewTag).getGoodsId());
                        intent.putExtra("sellerId", recommend.getSGoodsList().get(viewTag).getSellerId());
                        intent.putExtra("specId", "");
                        context.startActivity(intent);
                    }
                });

                // index is captured at bind time, so this listener and the cart listener use the
                // position the row had when it was bound.
                helper.getView(R.id.item_type9_shopInto).setOnClickListener(new NoDoubleClickListener() {//商家
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (index >= recommend.getSGoodsList().size()) return;
                        Intent intent = new Intent(context, SellerMainActivity.class);
                        intent.putExtra("sellerId", recommend.getSGoodsList().get(index).getSellerId());
                        context.startActivity(intent);
                    }
                });



                ImageView item_type9_shopping_img = (ImageView)helper.getView(R.id.item_type9_shopping_img);
                // Asks HttpUtil for the goods' spec, passing the goods, seller, platform-group and
                // distribution values. Whether this icon is clickable is set further down from the
                // goods status.
                item_type9_shopping_img.setOnClickListener(new NoDoubleClickListener() {// 进入商品规格详情
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (index >= recommend.getSGoodsList().size()) return;
                        String goodsId = recommend.getSGoodsList().get(index).getGoodsId();
                        String sellerId = recommend.getSGoodsList().get(index).getSellerId();
                        String distributionFlag = recommend.getSGoodsList().get(index).getDistributionFlag();
                        HttpUtil.getGoodsSpecUrl((Activity)context, goodsId, sellerId,recommend.getSGoodsList().get(index).getPlatformGroupFlag(),distributionFlag);

                    }
                });

                // Content is filled only for indexes inside the goods list. A row past the end
                // keeps whatever its views already show.
                if(index < recommend.getSGoodsList().size()){
                    ImageView item_type9_img =(ImageView)helper.getView(R.id.item_type9_img);
                    x.image().bind(item_type9_img,recommend.getSGoodsList().get(index).getGoodsLogo());
                    //商品名字
                    TextView item_type9_name=(TextView)helper.getView(R.id.item_type9_name);
                    item_type9_name.setText(recommend.getSGoodsList().get(index).getGoodsName());

                    TextView item_type9_name_tip=(TextView) helper.getView(R.id.item_type9_name_tip);
                    item_type9_name_tip.setText(recommend.getSGoodsList().get(index).getCommendMessage());
                    ImageView goodsState=(ImageView) helper.getView(R.id.goods_state);
                    // Each listed status code shows its badge image, switches the cart icon to the
                    // grey button and makes it unclickable. The final else undoes all three, which
                    // a recycled holder needs after it has shown a blocked item.
                    if ("1501".equals(recommend.getSGoodsList().get(index).getGoodsStatus())){
                        //不可购买
                        goodsState.setVisibility(View.VISIBLE);
                        item_type9_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        item_type9_shopping_img.setClickable(false);
                        goodsState.setImageResource(R.drawable.no_buy);
                    }else if ("1502".equals(recommend.getSGoodsList().get(index).getGoodsStatus())){
                        //已经售完
                        goodsState.setVisibility(View.VISIBLE);
                        goodsState.setImageResource(R.drawable.sold_out);
                        item_type9_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        item_type9_shopping_img.setClickable(false);
                    }else if ("1503".equals(recommend.getSGoodsList().get(index).getGoodsStatus())){
                        //已下架
                        goodsState.setVisibility(View.VISIBLE);
                        goodsState.setImageResource(R.drawable.off_shelf);
                        item_type9_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        item_type9_shopping_img.setClickable(false);
                    }else if ("1504".equals(recommend.getSGoodsList().get(index).getGoodsStatus())){
                        //没有商品
                        goodsState.setVisibility(View.VISIBLE);
                        goodsState.setImageResource(R.drawable.no_goods);
                        item_type9_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        item_type9_shopping_img.setClickable(false);
                    }else if ("1505".equals(recommend.getSGoodsList().get(index).getGoodsStatus())){
                        //已下架
                        goodsState.setVisibility(View.VISIBLE);
                        goodsState.setImageResource(R.drawable.off_shelf);
                        item_type9_shopping_img.setImageResource(R.drawable.btn_car_nor);
                        item_type9_shopping_img.setClickable(false);

                    }else{
                        goodsState.setVisibility(View.GONE);
                        item_type9_shopping_img.setImageResource(R.drawable.btn_car_01);
                        item_type9_shopping_img.setClickable(true);
                    }
                    //商家名字
                    TextView item_type9_shopName=(TextView)helper.getView(R.id.item_type9_shopName);
                    item_type9_shopName.setText(recommend.getSGoodsList().get(index).getShopName());

                    //商品价格
                    TextView item_type9_price=(TextView) helper.getView(R.id.item_type9_price);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so getPriceFontColor must return a color such as #RRGGBB.
                    item_type9_price.setTextColor(Color.parseColor(recommend.getPriceFontColor()));
                    // sizeDecimalPart receives the minimum spec price and a 12 dp size converted
                    // to pixels.
                    item_type9_price.setText(DensityUtil.sizeDecimalPart(recommend.getSGoodsList().get(index).getSpecCostMin(), DensityUtil.dipToPxInt(context, 12f)));

                    //商品当前状态
                    ImageView item_type9_img_tip=(ImageView) helper.getView(R.id.item_type9_img_tip);
                    TextView item_type9_group_txt=(TextView) helper.getView(R.id.item_type9_group_txt);
                    // Tag priority: a platform-group item shows the time label and its own count
                    // text. Otherwise cashback plus group beats cashback alone, which beats group
                    // alone, each with its own background and color; with no flag set, the tip
                    // text comes back instead. The group text joins the person count and the
                    // minimum group price, e.g. 3 and 9.9 give 3人拼 ￥9.9.
                    if ("1".equals(recommend.getSGoodsList().get(index).getPlatformGroupFlag())){
                        item_type9_img_tip.setVisibility(View.VISIBLE);
                        item_type9_img_tip.setImageResource(R.drawable.label_time);
                        item_type9_group_txt.setVisibility(View.VISIBLE);
                        item_type9_name_tip.setVisibility(View.GONE);
                        item_type9_group_txt.setBackgroundResource(R.drawable.bg_group_red);
                        item_type9_group_txt.setText(recommend.getSGoodsList().get(index).getGroupPersonCountText());
                        item_type9_group_txt.setTextColor(Color.parseColor("#FF4757"));
                    }else{
                        if("1".equals(recommend.getSGoodsList().get(index).getCashbackFlag()) && "1".equals(recommend.getSGoodsList().get(index).getGroupFlag())){
                            item_type9_img_tip.setVisibility(View.VISIBLE);
                            item_type9_img_tip.setImageResource(R.drawable.label_lowprice);
                            item_type9_group_txt.setVisibility(View.VISIBLE);
                            item_type9_name_tip.setVisibility(View.GONE);
                            item_type9_group_txt.setBackgroundResource(R.drawable.bg_preferential);
                            item_type9_group_txt.setText(recommend.getSGoodsList().get(index).getGroupPersonCount()+"人拼 ￥"+recommend.getSGoodsList().get(index).getGroupCostMin());
                            item_type9_group_txt.setTextColor(Color.parseColor("#FB3B3D"));
                        }else if("1".equals(recommend.getSGoodsList().get(index).getCashbackFlag())){
                            item_type9_img_tip.setVisibility(View.VISIBLE);
                            item_type9_img_tip.setImageResource(R.drawable.label_lowprice);
                            item_type9_group_txt.setVisibility(View.VISIBLE);
                            item_type9_name_tip.setVisibility(View.GONE);
                            item_type9_group_txt.setBackgroundResource(R.drawable.bg_reappearance);
                            item_type9_group_txt.setText(recommend.getSGoodsList().get(index).getGroupPersonCount()+"人拼 ￥"+recommend.getSGoodsList().get(index).getGroupCostMin());
                            item_type9_group_txt.setTextColor(Color.parseColor("#6A75FB"));
                        }else if("1".equals(recommend.getSGoodsList().get(index).getGroupFlag())){
                            item_type9_img_tip.setVisibility(View.VISIBLE);
                            item_type9_img_tip.setImageResource(R.drawable.label_lowprice);
                            item_type9_group_txt.setVisibility(View.VISIBLE);
                            item_type9_name_tip.setVisibility(View.GONE);
                            item_type9_group_txt.setBackgroundResource(R.drawable.bg_purchase);
                            item_type9_group_txt.setText(recommend.getSGoodsList().get(index).getGroupPersonCount()+"人拼 ￥"+recommend.getSGoodsList().get(index).getGroupCostMin());
                            item_type9_group_txt.setTextColor(Color.parseColor("#FF4757"));

                        }else{
                            item_type9_img_tip.setVisibility(View.GONE);
                            item_type9_group_txt.setVisibility(View.GONE);
                            item_type9_name_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case 10:
                ImageView item_type10_img = (ImageView)helper.getView(R.id.item_type10_img);
                // The type 10 row takes its image URL from the item's content field.
                x.image().bind(item_type10_img,item.getContent());
                break;
            case 11:
                //低价优惠
                bindLowDiscount(helper, item);

                break;

            default:
                break;
        }
    }

    /**
     * Registers this adapter as the view's IDynamicSore before init, so the view can call back
     * into setGridView for the pages it builds. dynamicSoreView is assigned here first because
     * setGridView reads it.
     */
    private void bindDynamicSore(BaseViewHolder helper, ShopMultipleItem item) {
        dynamicSoreView = (DynamicSoreView) helper.getView(R.id.dynamicSoreView);
        dynamicSoreView.setiDynamicSore(this);
        dynamicSoreView.setGridView(R.layout.viewpager_page_nav).init(item.getNavlist());

    }

    /**
     * Posts an add-to-cart request to the shop buyer endpoint, naming the target interface in the
     * body; groupId is always sent empty. On success, the server's message is shown as a toast
     * only if canContinue, inherited from HttpCallback, is true after super.onSuccess has run.
     */
    private void addToCart(String goodsId, String sellerId,String goodsSpec, String count,String addTimeActivityId,String distributionFlag,String singleCost) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "shoppingCartController/addToShoppingCart");
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("goodsSpec", goodsSpec);
        params.addBodyParameter("goodsCount", count);
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("groupId", "");
        params.addBodyParameter("addTimeActivityId", addTimeActivityId);
        params.addBodyParameter("distributionFlag", distributionFlag);
        HttpUtil.doPost((Activity)context, params,
                new HttpCallback((Activity) context, params) {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (canContinue) {
                            ToastUtils.showToast(context, obj.getString("message"));

                        }

                    }

                });


    }


    /**
     * Handles each page view the category grid provides: it finds the page's GridView, lets
     * dynamicSoreView set the column count and binds a NavAdapter over that page's items. A tap
     * opens ClassifySearchActivity with the tapped NavModel's id and name, so items must hold
     * NavModel objects.
     */
    @Override
    public void setGridView(View view, final int type, final List items) {
        navGridView = (GridView) view.findViewById(R.id.gridView);
        dynamicSoreView.setNumColumns(navGridView);
        navAdapter = new NavAdapter(context, items);
        navGridView.setAdapter(navAdapter);
        navGridView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int pos2, long id) {
                Intent intent = new Intent(context, ClassifySearchActivity.class);
                intent.putExtra("type", ((NavModel) items.get(pos2)).getId());
                intent.putExtra("name", ((NavModel) items.get(pos2)).getName());
                context.startActivity(intent);
            }

        });

    }
    //创造指示图标
    private  void createBannerIndicators(){
        //创建相应个数的指示器图片，方便后面切换背景
        indicatorViews = new ImageView[bannerUrls.size()];
        // Needs bannerUrls and indicatorLayout to be set, which bindBanner does before calling
        // this. Dot 0 starts selected with no margin; every later dot starts unselected with a 20
        // px left margin, so 3 URLs give three dots separated by 20 px gaps.
        for(int i = 0; i < bannerUrls.size(); i++) {
            View view= LayoutInflater.from(context).inflate(R.layout.indicator_image, null);
            View indicator_image=view.findViewById(R.id.indicator_iamge);
            indicator_image.setBackgroundResource(R.drawable.wheel_nor);
            indicatorViews[i] = new ImageView(context);
            if(i == 0) {
                indicatorViews[i].setBackgroundResource(R.drawable.wheel_sel);
            } else {
                indicatorViews[i].setBackgroundResource(R.drawable.wheel_nor);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20,0,0,0);
                indicatorViews[i].setLayoutParams(layoutParams);

            }
            // 将imageViews添加到ViewPager下方的指示器相应容器中
            indicatorLayout.addView(indicatorViews[i]);
        }
    }
    //绑定轮播图， 以及 指示器
    private void bindBanner(BaseViewHolder helper, ShopMultipleItem item) {
            //轮播图
        bannerUrls=item.getList();
        // The pager, indicator and adapter references are replaced on every bind, so later handler
        // ticks and indicator updates act on this row's views.
        indicatorLayout=(LinearLayout)helper.getView(R.id.indicator);
        bannerPager=(ViewPager)helper.getView(R.id.head_viewPager);
        bannerAdapter=new BannerPagerAdapter(context,bannerUrls);
        bannerPager.setAdapter(bannerAdapter);
        // With 3 URLs this starts at page (3+1)*5000 = 20000. The page-change listener is added
        // only afterwards, so this jump does not call updateIndicator.
        bannerPager.setCurrentItem((bannerUrls.size()+1)*5000);
        // Indicators are rebuilt on every bind, so the dots match the current banner list and
        // layout.
        indicatorLayout.removeAllViews();
        //创建指示图标
        createBannerIndicators();
        // 设置ViewPager监听器
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //绑定限时拼团
    private void bindGroupList(BaseViewHolder helper, final ShopMultipleItem item) {
        // getPlatformGroupInfoList supplies both the adapter's data and the list the tap handler
        // indexes. The handler reads the groupList field at tap time and opens goods details with
        // an empty specId.
        groupModel =  (GroupModel)item.getObject();
        groupList=groupModel.getPlatformGroupInfoList();
        groupListView=(HorizontalListView2)helper.getView(R.id.horizontalListView);
        groupListAdapter=new GroupAdapter(context,groupList);
        groupListView.setAdapter(groupListAdapter);
        groupListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int pos3, long id) {
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", groupList.get(pos3).getGoodsId());
                intent.putExtra("sellerId", groupList.get(pos3).getSellerId());
                intent.putExtra("specId", "");
                context.startActivity(intent);
            }
        });
    }
    //绑定横向拼团
    private void bindHorizontalGroupList(BaseViewHolder helper, final ShopMultipleItem item) {
        // Mirrors bindGroupList for the type 51 row, using GroupBuyAdapter and its own fields, so
        // the two strips do not overwrite each other.
        horizontalGroupModel = (GroupModel)item.getObject();
        horizontalGroupList =horizontalGroupModel.getPlatformGroupInfoList();
        groupHorizontalListView=(HorizontalListView2)helper.getView(R.id.horizontalListViewh);
        groupHorizontalAdapter=new GroupBuyAdapter(context,horizontalGroupList);
        groupHorizontalListView.setAdapter(groupHorizontalAdapter);
        groupHorizontalListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int pos3, long id) {
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", horizontalGroupList.get(pos3).getGoodsId());
                intent.putExtra("sellerId", horizontalGroupList.get(pos3).getSellerId());
                intent.putExtra("specId", "");
                context.startActivity(intent);
            }
        });
    }

    //更新指示器
    private void updateIndicator(int position){
        // Maps the unbounded pager position to a dot index; e.g. position 20001 with 3 URLs gives
        // 20001 % 3 = 0, the first dot. Every dot is set to selected, then all except pos are set
        // back to unselected. bannerUrls must not be empty here, because % 0 throws
        // ArithmeticException.
        int pos=position%bannerUrls.size();
        for(int j=0;j<bannerUrls.size();j++){
            indicatorViews[j].setBackgroundResource(R.drawable.wheel_sel);
            if(pos!=j) {
                indicatorViews[j].setBackgroundResource(R.drawable.wheel_nor);
            }
        }
    }


    //绑定轮播公告栏
    private void bindNotice(BaseViewHolder helper, ShopMultipleItem item) {
        //公告轮播
        notices=item.getOlist();
        // Rebuild order matters: clear the views and the animator, stop switching and drop queued
        // notice ticks, and only then add the new views, so old ticks cannot move an animator that
        // is half rebuilt.
        noticeAnimator=(ViewAnimator)helper.getView(R.id.item_type3_animator);
        //先移除所有已经加在容器中的view，然后再更新list 添加view 。 方在更新数据的时候多层相同view叠加在一起，垂直排列
        if (noticeViews!=null){
            noticeViews.clear();
        }
        if (noticeAnimator!=null){
            noticeAnimator.removeAllViews();
        }
        // 停止滚动
        this.noticeScheduled = false;
        // 清除消息
        noticeHandler.removeMessages(0);
        noticeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each view is added at index i and tagged with i, so the animator's child order follows
        // the notice list.
        for (int i=0;i<notices.size();i++){
            View   view = LayoutInflater.from(context).inflate(R.layout.item_type3_item, null);
            ImageView item_type3_img=(ImageView)view.findViewById(R.id.item_type3_item_img);
            TextView  item_type3_txt=(TextView)view.findViewById(R.id.item_type3_item_txt);
            x.image().bind(item_type3_img,notices.get(i).getImage());
            item_type3_txt.setText(notices.get(i).getNoticeInfo());
            noticeViews.add(view);//数据加到容器中
            noticeAnimator.addView(view,i,noticeParams);//view 加到容器之中
            view.setTag(i);
        }

        //开始滚动
        if(notices != null && notices.size() > 0) {
            // Rotation starts only with two or more notices: the flag is set and the first tick is
            // queued 5000 ms out. With one notice no tick is queued, so that single notice stays
            // on screen.
            if(notices.size() > 1) {
                if(!noticeScheduled) {
                    this.noticeScheduled = true;
                    noticeHandler.sendMessageDelayed(new Message(), scrollIntervalMs);//默认第一次执行
                }
            }else {
                //如果只有一个信息则不滚动
                noticeHandler.removeMessages(0);
            }
        }

    }

    //绑定低价优惠
    private void bindLowDiscount(BaseViewHolder helper, ShopMultipleItem item) {
        // The tap handler reads the lowDiscountBean field at tap time and opens goods details with
        // the tapped goods' ids and an empty specId.
        lowDiscountBean=(LowDiscountBean)item.getObject();
        lowDiscountListView=(HorizontalListView)helper.getView(R.id.horizontalListView11);
        lowDiscountAdapter=new LowDiscountAdapter(context,lowDiscountBean);
        lowDiscountListView.setAdapter(lowDiscountAdapter);
            lowDiscountListView.setOnItemClickListener(new NoDoubleItemClickListener() {
                @Override
                public void onNoDoubleItemClick(AdapterView<?> parent, View view, int pos3, long id) {
                    Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                    intent.putExtra("goodsId", lowDiscountBean.getSGoodsList().get(pos3).getGoodsId());
                    intent.putExtra("sellerId", lowDiscountBean.getSGoodsList().get(pos3).getSellerId());
                    intent.putExtra("specId", "");
                    context.startActivity(intent);
                }
            });



    }


    //显示下一条公告信息
    public  void showNextNotice(){
        // Does nothing until a notice row has been bound. ViewAnimator.showNext wraps from the
        // last child back to the first, so the rotation cycles through the notices with no end.
        if(noticeAnimator !=null) {
            noticeAnimator.setOutAnimation(context, R.anim.slide_out_up);
            noticeAnimator.setInAnimation(context, R.anim.slide_in_down);
            noticeAnimator.showNext();
        }
    }
    //开始滚动
    public  void startScroll() {
        // Runs scrollRunnable immediately; it then reschedules itself, so each call to this method
        // starts its own chain.
        scrollHandler.postDelayed(scrollRunnable,0);
    }
    //停止滚动
    Handler scrollHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any message sent to this handler removes the queued scrollRunnable posts, which ends
            // the chain.
            scrollHandler.removeCallbacks(scrollRunnable);
        }

    };


    Runnable scrollRunnable=new Runnable(){


        @Override
        public void run() {
            // Moves the type 5 group strip by 50 and re-posts after 10 ms. groupListView must
            // already be bound by bindGroupList, since this reads it directly.
            groupListView.move(50);
            scrollHandler.postDelayed(scrollRunnable, 10);
        }

    };

    //店铺商家list（左右滑动）
    private SellerAdapter sellerAdapter;
    /**
     * Seller data from the last type 6 row. The tap handler reads this field to pick the seller
     * id.
     */
    private List<SellerBean> sellerList=new ArrayList<>();
    private HorizontalListView sellerListView;
    private void bindSeller(BaseViewHolder helper, ShopMultipleItem item) {
        // Uses the same getOlist getter as the notice row, here holding SellerBean entries.
        sellerList = item.getOlist();
        sellerListView = (HorizontalListView) helper.getView(R.id.item_type6_ListView);
        sellerAdapter =new SellerAdapter(context, sellerList);
        sellerListView.setAdapter(sellerAdapter);
        sellerListView.setOnItemClickListener(new NoDoubleItemClickListener() {//进入商店
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int pos5, long id) {
                    Intent intent = new Intent(context, SellerMainActivity.class);
                    intent.putExtra("sellerId", sellerList.get(pos5).getId());
                context.startActivity(intent);
            }
        });

    }



}
