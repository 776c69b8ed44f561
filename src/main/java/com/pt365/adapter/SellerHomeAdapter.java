/*
 * Builds a seller home page as a RecyclerView list of typed rows: the constructor links item types
 * 0 to 16 to layouts, and convert binds each holder by its view type. Type 0 rows drive an
 * auto-turning banner ViewPager through mHandler. Type 2 rows fill a DynamicSoreView whose page
 * grids come back through setGridView. Types 7, 8, 12, 13 and 14 alternate left and right margins
 * by the row's index among rows of its type. Fields such as viewPager, imageList, dynamicSoreView
 * and gridView hold the views of the latest bind, so the handler and setGridView act on whatever
 * was bound last.
 */
package com.pt365.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.common.Interface.IDynamicSore;
import com.pt365.common.bean.SellerMultipleItem;
import com.pt365.common.view.DynamicSoreView;
import com.pt365.common.view.HorizontalListView;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * 商家首页的适配器
 */
public class SellerHomeAdapter extends BaseMultiItemQuickAdapter<SellerMultipleItem,BaseViewHolder> implements IDynamicSore {
    private BannerPagerAdapter pagerAdapter;//头部广告适配器
    private NavAdapter gridAdapter;//导航栏目适配器
    private DynamicSoreView dynamicSoreView;
    private GridView gridView;
    private LinearLayout indicatorLayout;//头部指示器
    private ViewPager viewPager;
    private ImageView[] indicators;
    private HorizontalListView horizontalListView;
    private Context context;
    /**
     * Index of the bound row among type 7 and type 8 rows together, taken from its position on
     * each bind.
     */
    private int itemCounter = 0;
    /**
     * Types 12, 13 and 14 each keep their own parity counter. They too are taken from the row's
     * position on each bind.
     */
    private int type12Count = 0;
    private int type13Count = 0;
    private int type14Count = 0;
    SellerTypeAdapter horizontalAdapter;
    List<String> imageList;
    /**
     * 头部广告栏定时器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message of what 0 advances the banner one page and, while the pager is attached
            // to a window, posts itself again after 4000 ms, so one message keeps the loop running.
            // Starting a second chain would make two page turns happen per period.
            if (msg.what == 0 && viewPager != null && viewPager.getWindowToken() != null) {
                // 翻到下一页
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                //继续发送延时4秒的消息，如此反复
                this.sendEmptyMessageDelayed(0, 4000);
            }
        }
    };

    /**
     * Each addItemType call links a value of getItemType to the layout inflated for rows of that
     * type, and convert switches on the same numbers.
     */
    public SellerHomeAdapter(List<SellerMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.item_seller_home_type0);//顶部广告
        addItemType(1, R.layout.item_seller_home_type1);
        addItemType(2, R.layout.item_seller_home_type2);//导航栏目
        addItemType(3, R.layout.item_seller_home_type3);
        addItemType(4, R.layout.item_seller_home_type4);
        addItemType(5, R.layout.item_seller_home_type5);//上新
        addItemType(6, R.layout.item_seller_home_type6);
        addItemType(7, R.layout.item_seller_home_type7);
        addItemType(8, R.layout.item_seller_home_type8);
        addItemType(9, R.layout.item_seller_home_type9);
        addItemType(10, R.layout.item_seller_home_type10);
        addItemType(11, R.layout.item_seller_home_type11);
        addItemType(12, R.layout.item_seller_home_type12);
        addItemType(13, R.layout.item_seller_home_type13);
        addItemType(14, R.layout.item_seller_home_type14);
        addItemType(15, R.layout.item_seller_home_type15);
        addItemType(16, R.layout.item_seller_home_type16);
    }

    private void bindDynamicSore(BaseViewHolder baseViewHolder, SellerMultipleItem item) {
        //绑定DynamicScoreView 页面
        dynamicSoreView = baseViewHolder.getView(R.id.dynamicSoreView);
        // setGridView reads the dynamicSoreView field, so the field is assigned above before this
        // adapter is registered and init builds the pages.
        dynamicSoreView.setiDynamicSore(this);
        //二级菜单的布局，和设置
        dynamicSoreView.setGridView(R.layout.viewpager_page_nav).init(item.getNavlist());
    }

    private void initIndicators() {
        indicators = new ImageView[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            //循环加入点点
            LayoutInflater flater = LayoutInflater.from(context);
            View pView = flater.inflate(R.layout.indicator_image, null);
            View imageView = pView.findViewById(R.id.indicator_iamge);
            imageView.setBackgroundResource(R.drawable.wheel_nor);

            indicators[i] = new ImageView(context);
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.wheel_sel);
            } else {
                indicators[i].setBackgroundResource(R.drawable.wheel_nor);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(20, 0, 0, 0);
                indicators[i].setLayoutParams(param);
            }
            indicatorLayout.addView(indicators[i]);   //指示信息
        }
    }

    /**
     * Stores the banner's image list, indicator container and pager in fields read by mHandler and
     * onViewAttachedToWindow, then gives the pager a new BannerPagerAdapter. Each type 0 bind
     * replaces all of them.
     */
    private void bindHeadPager(BaseViewHolder baseViewHolder, SellerMultipleItem item) {
        imageList = item.getList();
        //广告下点点
        indicatorLayout = baseViewHolder.getView(R.id.indicator);
        //绑定头部广告ViewPager
        viewPager = baseViewHolder.getView(R.id.head_viewPager);
        pagerAdapter = new BannerPagerAdapter(context, imageList);
        // The start page set below is far from 0: with 3 images it is (3 + 1) * 5000 = 20000, and
        // mHandler moves on from there one page per tick.
        viewPager.setAdapter(pagerAdapter);
        //设置一个较大的初始页，使其可以向前滑动
        viewPager.setCurrentItem((imageList.size() + 1) * 5000);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Counts the data rows before dataPosition whose type is typeA or typeB, stopping at the end
     * of the data. Passing one type twice counts a single type, and a dataPosition of 0 or less
     * gives 0. For example, types [0, 7, 8, 12, 7] with dataPosition 4 give 2. The loop walks the
     * data from the start on every call.
     */
    private int indexAmong(int dataPosition, int typeA, int typeB) {
        int count = 0;
        for (int i = 0; i < dataPosition && i < getData().size(); i++) {
            int type = getData().get(i).getItemType();
            if (type == typeA || type == typeB) {
                count++;
            }
        }
        return count;
    }

    /**
     * The banner loop ends once a tick finds the pager detached, so reattaching the type 0 row
     * starts it again. The more-than-one-image test and the hasMessages check match the start in
     * convert.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == 0 && imageList != null && imageList.size() > 1
                && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Hands the same list as the banner item to a SellerTypeAdapter in the horizontal list,
     * replacing that adapter on each type 0 bind.
     */
    private void bindHorizontalList(BaseViewHolder baseViewHolder, SellerMultipleItem item) {
        horizontalListView = baseViewHolder.getView(R.id.horizontalListView);
        horizontalAdapter = new SellerTypeAdapter(context, item.getList());
        horizontalListView.setAdapter(horizontalAdapter);
    }

    private void updateIndicator(int index) {
        //index当前页面代表的选择图标
        int selectners = index % imageList.size();
        for (int i = 0, n = imageList.size(); i < n; i++) {
            indicators[i].setBackgroundResource(R.drawable.wheel_sel);
            if (selectners != i) {
                indicators[i].setBackgroundResource(R.drawable.wheel_nor);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SellerMultipleItem item) {
        // The holder's view type is the item type registered in the constructor, so each case
        // binds the layout added for that number.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                //绑定头部ViewPage
                bindHeadPager(baseViewHolder,item);
                // Auto-turning starts only with two or more images and only when no tick is
                // already queued, so rebinding the banner does not speed it up.
                if (item.getList().size() > 1) {
                    if (!mHandler.hasMessages(0)) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
                bindHorizontalList(baseViewHolder,item);
                break;
            case 1:

                break;
            case 2:
                //绑定DynamicScoreView 页面
                bindDynamicSore(baseViewHolder,item);
                break;
            case 3:

                break;
            case 4:

                break;
            case 5:

                // The span covers characters 0 to 5 (end exclusive), so the five leading digits of
                // the text are drawn as the label_hot image instead of as text.
                ImageSpan imageSpan = new ImageSpan(context,R.drawable.label_hot);
                String contentString = "01234 2018春季新品舒适面料个性灯笼袖女款上衣";//要显示的内容
                SpannableString spannableString = new SpannableString(contentString);
                spannableString.setSpan(imageSpan,0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                baseViewHolder.setText(R.id.item_seller_home_type5_name,spannableString);

                break;
            case 6:
                break;
            case 7:
            case 8:
                // The layout position includes header views, so subtracting getHeaderLayoutCount
                // gives the data index. For example, with data types [0, 7, 8, 7] and no headers,
                // the row at index 3 has two type 7 or 8 rows before it, so its index is 2.
                itemCounter = indexAmong(baseViewHolder.getLayoutPosition() - getHeaderLayoutCount(), 7, 8);
                if(item.getItemType()== 7){
                    // Even indexes get a left margin of 24 and a right margin of 12, and odd ones
                    // get 12 and 24. Indexes 0 and 1 have a top margin of 0 and later ones 24, so
                    // index 2 from the example gets margins 24, 24, 12, 0.
                    if(itemCounter%2 == 0){
                        if(itemCounter ==0||itemCounter==1){
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type7_view);
                            // The params are built from the view's current params so width and
                            // height carry over while the margins are replaced. setMargins takes
                            // pixels, so these values are not scaled by density.
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(24, 0, 12, 0);
                            view.setLayoutParams(params);
                        }else{
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type7_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(24, 24, 12, 0);
                            view.setLayoutParams(params);
                        }
                    }else{
                        if(itemCounter ==0||itemCounter==1){
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type7_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(12, 0, 24, 0);
                            view.setLayoutParams(params);
                        }else{
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type7_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(12, 24, 24, 0);
                            view.setLayoutParams(params);
                        }
                    }
                }else{
                    // Type 8 rows follow the same margin rules on their own view, using the index
                    // shared with type 7 rows.
                    if(itemCounter%2 == 0){
                        if(itemCounter ==0||itemCounter==1){
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type8_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(24, 0, 12, 0);
                            view.setLayoutParams(params);
                        }else{
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type8_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(24, 24, 12, 0);
                            view.setLayoutParams(params);
                        }
                    }else{
                        if(itemCounter ==0||itemCounter==1){
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type8_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(12, 0, 24, 0);
                            view.setLayoutParams(params);
                        }else{
                            LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type8_view);
                            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                            params.setMargins(12, 24, 24, 0);
                            view.setLayoutParams(params);
                        }
                    }
                }

                itemCounter++;
                break;

            case 9:

                break;
            case 10:

                break;
            case 11:

                break;
            case 12:

                // This counts type 12 rows only. Every type 12 row has a top margin of 24, with 24
                // left and 12 right at even indexes and 12 left and 24 right at odd ones. The
                // third type 12 row has index 2 and gets margins 24, 24, 12, 0.
                type12Count = indexAmong(baseViewHolder.getLayoutPosition() - getHeaderLayoutCount(), 12, 12);
                if(type12Count%2 == 0){
                    LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type12_view);
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                    params.setMargins(24, 24, 12, 0);
                    view.setLayoutParams(params);
                }else{
                    LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type12_view);
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                    params.setMargins(12, 24, 24, 0);
                    view.setLayoutParams(params);
                }

                type12Count++;
                break;
            case 13:
                // Types 13 and 14 repeat the type 12 rule, each counting only rows of its own
                // type.
                type13Count = indexAmong(baseViewHolder.getLayoutPosition() - getHeaderLayoutCount(), 13, 13);
                if(type13Count%2 == 0){
                    LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type13_view);
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                    params.setMargins(24, 24, 12, 0);
                    view.setLayoutParams(params);
                }else{
                    LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type13_view);
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                    params.setMargins(12, 24, 24, 0);
                    view.setLayoutParams(params);
                }

                type13Count++;
                break;
            case 14:
                type14Count = indexAmong(baseViewHolder.getLayoutPosition() - getHeaderLayoutCount(), 14, 14);
                if(type14Count%2 == 0){
                    LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type14_view);
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                    params.setMargins(24, 24, 12, 0);
                    view.setLayoutParams(params);
                }else{
                    LinearLayout view = baseViewHolder.getView(R.id.item_seller_home_type14_view);
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(view.getLayoutParams());
                    params.setMargins(12, 24, 24, 0);
                    view.setLayoutParams(params);
                }

                type14Count++;
                break;
            case 15:
                // The item's content string is shown in the time view.
                baseViewHolder.setText(R.id.item_seller_home_type15_title,item.getTitle());
                baseViewHolder.setText(R.id.item_seller_home_type15_time,item.getContent());

                break;
            case 16:

                break;
            default:
                break;
        }
    }

    /**
     * Implements IDynamicSore, and bindDynamicSore registers this adapter with dynamicSoreView.
     * For each page view passed in, it finds the GridView, lets dynamicSoreView set the column
     * count, and fills the grid from data through a new NavAdapter. gridView and gridAdapter keep
     * only the last page's objects.
     */
    @Override
    public void setGridView(View view, int page, List data) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        dynamicSoreView.setNumColumns(gridView);
        //设置适配器
        gridAdapter = new NavAdapter(context, data);
        gridView.setAdapter(gridAdapter);
        // The page number is copied into a final local so the anonymous listener can capture it. A
        // tap shows a long toast with that page and the tapped position.
        final int pageIndex = page;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, "第" + pageIndex + "页" + position, Toast.LENGTH_LONG).show();
            }
        });
    }
}
