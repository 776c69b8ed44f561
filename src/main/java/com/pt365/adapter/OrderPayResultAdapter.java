/*
 * Binds the list rows of an order payment result screen, one layout per item type registered in
 * the constructor. Each row item holds only indexes into the single GroupOrderInfo passed to the
 * constructor: position picks a shop in resultInfoList, and position2 picks a goods entry inside
 * that shop. convert dispatches on the view type to a private bind method that reads that shared
 * object. Group-buy rows start per-row countdown timers, kept in a SparseArray keyed by the hour
 * TextView's hashCode, so rebinding the same view cancels its earlier timer, and cancelAllTimers
 * stops the rest. Recommended goods rows index a RecommendBean goods list by adapter position
 * minus the header count. The share row sends a WeChat mini-program card through Umeng's
 * ShareAction.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.bean.GroupOrderInfo;
import com.pt365.common.bean.AutoScrollGroupMemberBean;
import com.pt365.common.bean.GoodsDetailBean;
import com.pt365.common.bean.OrderPayResultMultipleItem;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ShopPhoneListDialog;
import com.pt365.common.view.AutoScrollListView;
import com.pt365.common.view.CollageIntroductionDialog;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Multi-type adapter. The base class picks each row's layout from the item's type and calls
 * convert for every bind, with a holder that may be recycled from another row of the same type.
 * Any view a bind method does not set therefore keeps what it showed for the row it was last bound
 * to.
 */
public class OrderPayResultAdapter extends BaseMultiItemQuickAdapter<OrderPayResultMultipleItem, BaseViewHolder> {
  /**
   * Used to inflate views, start activities, build dialogs and load images. The introduction
   * dialog, the goods spec request and sharing cast it to Activity, so those clicks need an
   * Activity context or they throw ClassCastException.
   */
  private Context context;
  /**
   * Shared data source for every bind method except the recommended goods one. Items carry only
   * indexes into its resultInfoList and each shop's shopInfoMapList, so the item list must be
   * built from this same object or the lookups go out of range.
   */
  private GroupOrderInfo payResult;
  /**
   * Circular avatar options with the more-head drawable as both loading and failure image. Only
   * bindGroupWithShare passes these options to the image loader; the other image binds use the
   * loader's defaults.
   */
  private ImageOptions imageOptions;
  /**
   * Running countdowns, one per hour TextView, keyed by that view's hashCode. A rebind of the same
   * view replaces its entry after cancelling the old timer. Entries are never removed, so
   * cancelled and finished timers stay in the array.
   */
  private SparseArray<CountDownTimer> countDownTimers;
  /**
   * Number of adapter rows ahead of the first recommended goods row. bindRecommendGoods subtracts
   * it from the layout position to get a goods index, so it must match the rows actually placed
   * before the recommendations.
   */
  private int headerCount = 0;

  /**
   * The data list goes to the base adapter, shopInfos becomes the shared payResult, and i becomes
   * headerCount. Types 0 to 13 each get a layout, but convert binds only types 0, 1, 2, 3, 4, 8,
   * 10 and 13. The other registered types show their layout exactly as inflated.
   */
  public OrderPayResultAdapter(List<OrderPayResultMultipleItem> data, Context context, GroupOrderInfo shopInfos,int i) {
    super(data);
    this.context = context;
    payResult = shopInfos;
    headerCount = i;
    countDownTimers = new SparseArray<>();
    this.addItemType(0,R.layout.item_order_shop_pay_result_type0);
    this.addItemType(1,R.layout.item_order_shop_pay_result_type1);
    this.addItemType(2,R.layout.item_order_shop_pay_result_type2);
    this.addItemType(3,R.layout.item_order_shop_pay_result_type3);
    this.addItemType(4,R.layout.item_order_shop_pay_result_type4);
    this.addItemType(5,R.layout.item_order_shop_pay_result_type5);
    this.addItemType(6,R.layout.item_order_shop_pay_result_type6);
    this.addItemType(7,R.layout.item_order_shop_pay_result_type7);
    this.addItemType(8,R.layout.item_order_shop_pay_result_type8);
    this.addItemType(9,R.layout.item_order_shop_pay_result_type9);
    // From here the layout names do not follow the type numbers: type 10 is the recommended goods
    // row bound by bindRecommendGoods, and type 13 is the group-with-share row bound by
    // bindGroupWithShare.
    this.addItemType(10,R.layout.item_type9);
    this.addItemType(11,R.layout.item_order_shop_type12);
    this.addItemType(12,R.layout.item_order_shop_type13);
    this.addItemType(13,R.layout.item_order_shop_pay_result_type10);
    // Built once and reused for every avatar bind. setCircular crops each avatar to a circle,
    // setUseMemCache lets a repeated avatar URL come from memory, and setIgnoreGif(false) keeps
    // animated images animated.
    imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.pic_head_more)//加载中的图片
        .setFailureDrawableId(R.drawable.pic_head_more)//加载失败的图片
        .setUseMemCache(true)//设置使用缓存
        .setCircular(true)//设置显示圆形图片
        .setIgnoreGif(false)//设置忽略gif图片
        .build();
  }

  //时
  private String formatHours(long millisUntilFinished) {
    // Whole hours, not wrapped at 24, and zero-padded only below 10. Example: 3,725,000 ms gives 1
    // hour, shown as 01; 100 hours or more prints three digits, for example 100.
    long hours = millisUntilFinished / (60 * 60 *1000);
    return hours < 10 ? "0" +hours:""+hours;
  }

  //分
  private String formatMinutes(long millisUntilFinished) {
    // Minutes left after removing the whole hours. Example: 3,725,000 ms minus 3,600,000 leaves
    // 125,000 ms, which integer division turns into 2 minutes, shown as 02.
    long hours = millisUntilFinished / (60 * 60 * 1000);// 单位时
    millisUntilFinished -= hours * (60 * 60 * 1000);// 减去小时的毫秒数，剩下分秒的毫秒数
    long minutes = millisUntilFinished / (60 * 1000);// 单位分
    return ""+ (minutes < 10 ? "0"+minutes:""+minutes);
  }

  //秒
  private String formatSeconds(long millisUntilFinished) {
    // Seconds left after removing hours and then minutes. Continuing the example, 125,000 ms minus
    // 120,000 leaves 5,000 ms, so 05. Division truncates, so 5,999 ms still shows 05 until the
    // next full second.
    long hours = millisUntilFinished / (60 * 60 * 1000);// 单位时
    millisUntilFinished -= hours * (60 * 60 * 1000);// 减去小时的毫秒数，剩下分秒的毫秒数
    long minutes = millisUntilFinished / (60 * 1000);// 单位分
    millisUntilFinished -= minutes * (60 * 1000);// 减去分钟的毫秒数，剩下秒的毫秒数
    long seconds = millisUntilFinished / 1000;// 单位秒
    return seconds < 10 ? "0"+seconds:""+seconds;
  }

  /**
   * 电话列表
   * @param helper
   * @param item
   */
  private void bindPhoneList(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    // The click handler is attached only when there is at least one shop result. With an empty or
    // null list the row gets no new listener and keeps whatever a recycled holder had.
    if (payResult.getResultInfoList() != null && payResult.getResultInfoList().size() > 0) {
      helper.getView(R.id.pay_result_type8_view).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The dialog receives the whole result info list rather than this row's shop, so one
          // dialog covers every shop in the order. The dialog is cancelable, so a tap outside or
          // back closes it.
          ShopPhoneListDialog dialog = new ShopPhoneListDialog(context);
          dialog.setCancelable(true);
          dialog.show();
          dialog.initData(payResult.getResultInfoList());
        }
      });
    }
  }

  /**
   * 商品信息
   * @param helper
   * @param item
   */
  private void bindShopGoods(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    // Every read below goes through
    // resultInfoList.get(position).getShopInfoMapList().get(position2). An index past either list
    // throws IndexOutOfBoundsException, so both indexes on the item must point into this
    // payResult.
    if (payResult.getResultInfoList() != null && payResult.getResultInfoList().size() > 0) {
      ImageView imgLogo = helper.getView(R.id.order_shop_type2_icon);
      // Loaded without imageOptions, so the goods picture uses the loader's default options, not
      // the circular avatar ones.
      x.image().bind(imgLogo,
          payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList()
              .get(item.getPosition2()).getGoodsImg());
      helper.setText(R.id.order_shop_type2_name,payResult.getResultInfoList().get(item.getPosition())
          .getShopInfoMapList().get(item.getPosition2()).getGoodsName());
      helper.setText(R.id.order_shop_type2_desc,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getCommendMessage());
      // The spec line is written only when a spec name exists, prefixed with 已选：. When the name is
      // null or empty, the TextView is left as it was, which on a recycled holder is the previous
      // row's spec.
      if (!TextUtils.isEmpty(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGoodsSpecName())) {
        helper.setText(R.id.order_shop_type2_spec,"已选："+payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGoodsSpecName());
      }
      // formatPrice receives the sell cost string and a 12dp size that dp2px converts to pixels
      // for the current screen density.
      helper.setText(R.id.order_shop_type2_price,DensityUtil.formatPrice(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getSellCost(),DensityUtil.dp2px(context,12)));
      TextView pricetip = helper.getView(R.id.order_shop_type2_price_tip);
      LinearLayout priceview = helper.getView(R.id.order_shop_type2_price_view);
      TextView price2 = helper.getView(R.id.order_shop_type2_price_tip_price);
      TextView price3 = helper.getView(R.id.order_shop_type2_price_tip_price_tip);
      // The goods activity type picks the price badge. Codes 2201, 2202, 2203 and 2205 each show
      // the price container with their own background and colour, the group person count followed
      // by 人团, and the prime cost. Any other code hides the container.
      if ("2201".equals(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList()
          .get(item.getPosition2()).getActivityType())) {
        // priceview.VISIBLE is the static View.VISIBLE constant read through the instance; it is
        // the same value as View.VISIBLE.
        priceview.setVisibility(priceview.VISIBLE);
        priceview.setBackgroundResource(R.drawable.bg_group_red);
        pricetip.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupPersonCount()+"人团");
        pricetip.setTextColor(Color.parseColor("#FF4757"));
        price2.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPrimeCost());
        price2.setTextColor(Color.parseColor("#FF4757"));
        price3.setTextColor(Color.parseColor("#FF4757"));
      } else if ("2202".equals(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList()
          .get(item.getPosition2()).getActivityType())) {
        priceview.setVisibility(priceview.VISIBLE);
        priceview.setBackgroundResource(R.drawable.bg_purchase);
        pricetip.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupPersonCount()+"人团");
        pricetip.setTextColor(Color.parseColor("#FF4757"));
        price2.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPrimeCost());
        price2.setTextColor(Color.parseColor("#FF4757"));
        price3.setTextColor(Color.parseColor("#FF4757"));
      } else if ("2203".equals(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList()
          .get(item.getPosition2()).getActivityType())) {
        priceview.setVisibility(priceview.VISIBLE);
        priceview.setBackgroundResource(R.drawable.bg_reappearance);
        pricetip.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupPersonCount()+"人团");
        // This branch colours the tip, the prime cost and the trailing label with a different
        // colour from the red shared by 2201 and 2202.
        pricetip.setTextColor(Color.parseColor("#6A75FB"));
        price2.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPrimeCost());
        price2.setTextColor(Color.parseColor("#6A75FB"));
        price3.setTextColor(Color.parseColor("#6A75FB"));
      } else if ("2205".equals(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList()
          .get(item.getPosition2()).getActivityType())) {
        priceview.setVisibility(priceview.VISIBLE);
        priceview.setBackgroundResource(R.drawable.bg_preferential);
        pricetip.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupPersonCount()+"人团");
        // 2205 uses its own shade of red and the preferential background, distinct from the 2201
        // and 2202 styling.
        pricetip.setTextColor(Color.parseColor("#FB3B3D"));
        price2.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPrimeCost());
        price2.setTextColor(Color.parseColor("#FB3B3D"));
        price3.setTextColor(Color.parseColor("#FB3B3D"));
      } else {
        // Because each equals is called on the string literal, a null activity type reaches this
        // branch instead of throwing, and the badge is hidden.
        priceview.setVisibility(priceview.GONE);
      }
    }
  }

  /**
   * 简介
   * @param helper
   * @param item
   */
  private void bindIntroduction(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    // Binds only when there is at least one shop result and at least one introduction label.
    // Otherwise the row is left as inflated or as a recycled holder had it, and gets no click
    // handler.
    if (payResult.getResultInfoList() != null && payResult.getResultInfoList().size() > 0) {
      if (payResult.getGroupInstructionsMap().getIntroductionLabel().size() > 0) {
        // Here item.getPosition() indexes the introduction label list, not a shop, so the item
        // must be built with a label index.
        helper.setText(R.id.pay_result_type4_item_title,payResult.getGroupInstructionsMap().getIntroductionLabel().get(item.getPosition()).getTitle());
        LinearLayout introductionView  = helper.getView(R.id.pay_result_type4_item_view);
        // Cleared first because the holder may be recycled. Without this, the icon rows from the
        // previous bind would stay and the new ones would be appended after them.
        introductionView.removeAllViews();
        for (int i = 0;i < payResult.getGroupInstructionsMap().getIntroductionLabel().get(item.getPosition()).getIntroduction().size();i ++) {
          // Inflated with a null parent, so the item layout root's layout_ attributes are dropped
          // and addView gives it default LinearLayout params.
          View view = LayoutInflater.from(context).inflate(R.layout.item_order_shop_pay_result_type4_item,null);
          ImageView imageView = view.findViewById(R.id.pay_result_type4_item_logo);
          TextView textView = view.findViewById(R.id.pay_result_type4_item_txt);
          x.image().bind(imageView,payResult.getGroupInstructionsMap().getIntroductionLabel().get(item.getPosition()).getIntroduction().get(i).getImg());
          textView.setText(payResult.getGroupInstructionsMap().getIntroductionLabel().get(item.getPosition()).getIntroduction().get(i).getText());
          introductionView.addView(view);
        }

        // The click copies each introduction detail title and dis into GoodsDetailBean's nested
        // detail type, which is the list type CollageIntroductionDialog takes. The copy is made at
        // click time, so it reflects payResult as it is then.
        helper.getView(R.id.pay_result_type4_view).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            List<GoodsDetailBean.IntroductionInfoBean.IntroductionDetailBean> introdList = new ArrayList<>();
            for (int i = 0;i < payResult.getGroupInstructionsMap().getIntroductionDetail().size();i ++) {
              GoodsDetailBean.IntroductionInfoBean.IntroductionDetailBean introductionDetailBean = new GoodsDetailBean.IntroductionInfoBean.IntroductionDetailBean();
              introductionDetailBean.setTitle(payResult.getGroupInstructionsMap().getIntroductionDetail().get(i).getTitle());
              introductionDetailBean.setDis(payResult.getGroupInstructionsMap().getIntroductionDetail().get(i).getDis());
              introdList.add(introductionDetailBean);
            }
            // context is passed twice, once cast to Activity, so the dialog opens only from an
            // Activity context.
            CollageIntroductionDialog clog = new CollageIntroductionDialog(context, (Activity) context, introdList);
            clog.show();
          }
        });
      }
    }
  }

  /**
   * 拼团成员
   * @param helper
   * @param item
   */
  private void bindGroupMembers(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    if (payResult.getResultInfoList() != null && payResult.getResultInfoList().size() > 0) {
      List<AutoScrollGroupMemberBean> list1 = new ArrayList<>();
      // The tip shows payGroupInfo when it is not empty. The same text is also written to the
      // group tip further down.
      if (!TextUtils.isEmpty(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPayGroupInfo())) {
        TextView timeToEnd = helper.getView(R.id.pay_result_type3_tip);
        timeToEnd.setVisibility(View.VISIBLE);
        timeToEnd.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPayGroupInfo());
      } else {
        helper.getView(R.id.pay_result_type3_tip).setVisibility(View.VISIBLE);
      }
      //拼团人数
      int groupPersonCount = 0;
      // groupPersonCount arrives as a string. A null or non-numeric value is swallowed here and
      // the count stays 0, which gives num 0 and n 0, so no member rows are built at all.
      try {
        groupPersonCount = Integer.parseInt(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupPersonCount());
      } catch (Exception e) {

      }
      //拼团行数
      int num = groupPersonCount / 5;
      int n = groupPersonCount % 5;
      // count is the member index where the current row starts. It advances by five for every full
      // row, whether or not members exist for that row.
      int count = 0;//当前所有数
      for (int i = 0;i < num;i ++) {
        AutoScrollGroupMemberBean groupMemberBean = null;
        // count1 is how many members remain from count onward. The switch fills that many slots,
        // and the default branch caps it at five. Example: 7 members with count 5 gives count1 2,
        // so slots 1 and 2 are filled.
        int count1 = payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().size() - count;// 用户头像集合中没循环的剩余数
        if (count1 > 0) {
          groupMemberBean = new AutoScrollGroupMemberBean();
          // Every full row gets num 5 and total 5, however many slots the switch below actually
          // fills.
          groupMemberBean.setNum(5);
          groupMemberBean.setHead(0);
          switch (count1) {
            case 1:
              // head becomes 1 only when the very first row has exactly one member left, that is
              // when the group has a single member so far. Every other row keeps head 0.
              if (i == 0) {
                groupMemberBean.setHead(1);
              }
              groupMemberBean.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              break;
            case 2:
              groupMemberBean.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              break;
            case 3:
              groupMemberBean.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              groupMemberBean.setBuyerLogo3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerLogo());
              groupMemberBean.setCaptainFlag3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getIsCaptain());
              groupMemberBean.setUserName3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerName());
              break;
            case 4:
              groupMemberBean.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              groupMemberBean.setBuyerLogo3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerLogo());
              groupMemberBean.setCaptainFlag3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getIsCaptain());
              groupMemberBean.setUserName3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerName());
              groupMemberBean.setBuyerLogo4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerLogo());
              groupMemberBean.setCaptainFlag4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getIsCaptain());
              groupMemberBean.setUserName4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerName());
              break;
            default:
              groupMemberBean.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              groupMemberBean.setBuyerLogo3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerLogo());
              groupMemberBean.setCaptainFlag3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getIsCaptain());
              groupMemberBean.setUserName3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerName());
              groupMemberBean.setBuyerLogo4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerLogo());
              groupMemberBean.setCaptainFlag4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getIsCaptain());
              groupMemberBean.setUserName4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerName());
              groupMemberBean.setBuyerLogo5(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 4).getBuyerLogo());
              groupMemberBean.setCaptainFlag5(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 4).getIsCaptain());
              groupMemberBean.setUserName5(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 4).getBuyerName());
              break;
          }
          groupMemberBean.setTotal(5);
          list1.add(groupMemberBean);
        } else {
          groupMemberBean = new AutoScrollGroupMemberBean();
          groupMemberBean.setNum(5);
          groupMemberBean.setHead(0);
          groupMemberBean.setTotal(5);
          list1.add(groupMemberBean);
        }
        // Moving to the next block of five keeps count aligned with the member list whether or not
        // this row had members.
        count += 5;
      }
      // The remainder row is built only when n is at least 2 and members remain past count.
      // Example: a group of 8 with 7 members gives num 1, count 5, n 3 and n1 2, so one extra row
      // with num 2 and total 3. A group of 6 gives n 1 and no remainder row.
      if (n > 1) {
        int n1 = payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().size() - count;
        if (n1 > 0) {
          AutoScrollGroupMemberBean groupMemberBean2 = new AutoScrollGroupMemberBean();
          // num is the number of members actually filled in this row, while total (set below) is
          // the remainder n from the group size.
          groupMemberBean2.setNum(n1);
          groupMemberBean2.setHead(0);
          switch (n1) {
            case 1:
              groupMemberBean2.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean2.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean2.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              break;
            case 2:
              groupMemberBean2.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean2.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean2.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean2.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean2.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean2.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              break;
            case 3:
              groupMemberBean2.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean2.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean2.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean2.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean2.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean2.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              groupMemberBean2.setBuyerLogo3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerLogo());
              groupMemberBean2.setCaptainFlag3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getIsCaptain());
              groupMemberBean2.setUserName3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerName());
              break;
            case 4:
              groupMemberBean2.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean2.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean2.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean2.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean2.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean2.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              groupMemberBean2.setBuyerLogo3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerLogo());
              groupMemberBean2.setCaptainFlag3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getIsCaptain());
              groupMemberBean2.setUserName3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerName());
              groupMemberBean2.setBuyerLogo4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerLogo());
              groupMemberBean2.setCaptainFlag4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getIsCaptain());
              groupMemberBean2.setUserName4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerName());
              break;
            default:
              groupMemberBean2.setBuyerLogo1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerLogo());
              groupMemberBean2.setCaptainFlag1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getIsCaptain());
              groupMemberBean2.setUserName1(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count).getBuyerName());
              groupMemberBean2.setBuyerLogo2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerLogo());
              groupMemberBean2.setCaptainFlag2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getIsCaptain());
              groupMemberBean2.setUserName2(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 1).getBuyerName());
              groupMemberBean2.setBuyerLogo3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerLogo());
              groupMemberBean2.setCaptainFlag3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getIsCaptain());
              groupMemberBean2.setUserName3(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 2).getBuyerName());
              groupMemberBean2.setBuyerLogo4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerLogo());
              groupMemberBean2.setCaptainFlag4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getIsCaptain());
              groupMemberBean2.setUserName4(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 3).getBuyerName());
              groupMemberBean2.setBuyerLogo5(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 4).getBuyerLogo());
              groupMemberBean2.setCaptainFlag5(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 4).getIsCaptain());
              groupMemberBean2.setUserName5(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(count + 4).getBuyerName());
              break;
          }
          groupMemberBean2.setTotal(n);
          list1.add(groupMemberBean2);
        }
      }
      // Auto-scroll is stopped before the new rows are attached, and is stopped again when there
      // are fewer than two rows to cycle through.
      AutoScrollListView listView = helper.getView(R.id.pay_result_type3_listView);
      listView.stopAutoScroll();
      if (list1.size() > 0) {
        // A fresh GroupMemberAdapter is made on every bind from this bind's rows only.
        GroupMemberAdapter gadapter = new GroupMemberAdapter(list1,context);
        listView.setAdapter(gadapter);
        if (list1.size() < 2) {
          listView.stopAutoScroll();
        }
      } else {
        listView.stopAutoScroll();
      }

      if (list1.size() < 2) {
        listView.stopAutoScroll();
      }
      //type3
      helper.setText(R.id.pay_result_type3_groupTip,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPayGroupInfo());
      //计算开团时间
      long timeOut = Long.parseLong(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getTimeToEnd()) * 1000;
      // A positive time shows the countdown block with the invite prompt. Zero or a negative value
      // hides it and switches the label to the more-goods prompt.
      if (timeOut > 0) {
        helper.getView(R.id.pay_result_type3_time_view).setVisibility(View.VISIBLE);
        helper.setText(R.id.pay_result_type3_time_txt1,"邀请好友参与拼团");
        final TextView timeHour = helper.getView(R.id.pay_result_type3_time_hour);
        final TextView timeMinutes = helper.getView(R.id.pay_result_type3_time_minutes);
        final TextView timeSeconds = helper.getView(R.id.pay_result_type3_time_seconds);
        // Looks up the timer last started for this hour TextView. Cancelling it before starting a
        // new one keeps a recycled holder from running two countdowns that write to the same three
        // views.
        CountDownTimer countDownTimer = countDownTimers.get(timeHour.hashCode());
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
        if (timeOut > 0) {
          // Ticks every 1000 ms and writes hours, minutes and seconds from millisUntilFinished.
          // Example: 3,725,000 ms first shows 01, 02 and 05.
          countDownTimer = new CountDownTimer(timeOut,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
              timeHour.setText(formatHours(millisUntilFinished));
              timeMinutes.setText(formatMinutes(millisUntilFinished));
              timeSeconds.setText(formatSeconds(millisUntilFinished));
            }

            @Override
            public void onFinish() {
              timeHour.setText("00");
              timeMinutes.setText("00");
              timeSeconds.setText("00");
            }
          }.start();
          // Stored under the hour view's key so the next bind of this view, or cancelAllTimers,
          // can stop it.
          countDownTimers.put(timeHour.hashCode(),countDownTimer);
        } else {
          helper.getView(R.id.pay_result_type3_time_view).setVisibility(View.GONE);
          helper.setText(R.id.pay_result_type3_time_txt1,"点此查看更多优惠商品");
        }
      } else {
        helper.getView(R.id.pay_result_type3_time_view).setVisibility(View.GONE);
        helper.setText(R.id.pay_result_type3_time_txt1,"点此查看更多优惠商品");
      }
    }
  }

  /**
   * 推荐商品
   * @param helper
   * @param item
   */
  private void bindRecommendGoods(final BaseViewHolder helper,OrderPayResultMultipleItem item) {
    // index counts recommended goods from 0, starting after headerCount header rows. Example:
    // headerCount 6 and layout position 9 give index 3.
    final int index = helper.getLayoutPosition() - headerCount;
    LinearLayout ligoodview = helper.getView(R.id.item_type9_view);
    // Even indexes form the left column with 24 px left and 12 px right margins; odd indexes form
    // the right column with 12 left and 24 right. Indexes 0 and 1 are the first row and get no top
    // margin, later rows 24 px. Values are raw pixels, not dp. Example: index 3 gives 12, 24, 24,
    // 0.
    if (index % 2 == 0) {
      if (index == 0 || index == 1) {
        // The new params copy the current ones, so width and height are kept and only the margins
        // change.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ligoodview.getLayoutParams());
        layoutParams.setMargins(24,0,12,0);
        ligoodview.setLayoutParams(layoutParams);
      } else {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ligoodview.getLayoutParams());
        layoutParams.setMargins(24,24,12,0);
        ligoodview.setLayoutParams(layoutParams);
      }
    } else {
      if (index == 0 || index == 1) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ligoodview.getLayoutParams());
        layoutParams.setMargins(12,0,24,0);
        ligoodview.setLayoutParams(layoutParams);
      } else {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ligoodview.getLayoutParams());
        layoutParams.setMargins(12,24,24,0);
        ligoodview.setLayoutParams(layoutParams);
      }
    }
    // The index is stored as the view's tag and parsed back in the click handler below, so the
    // click uses the index from this view's latest bind.
    ligoodview.setTag(index);
    helper.addOnClickListener(R.id.item_type9_view);
    // Every recommended row casts its item object to RecommendBean and picks its goods by index
    // from getSGoodsList. The goods shown therefore depend on the row's position, not on which
    // item object the row received.
    final RecommendBean recommend = (RecommendBean) item.getObject();
    ligoodview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helper.getLayoutPosition();
        // The tag holds the Integer index set at bind time; toString and parseInt turn it back
        // into an int.
        int postion = Integer.parseInt(v.getTag().toString());
        Intent intent = new Intent(context, GoodsPageInfoActivity.class);
        // goodsId and sellerId come from the goods at the tagged index, and specId is sent as an
        // empty string.
        intent.putExtra("goodsId", recommend.getSGoodsList().get(postion).getGoodsId());
        intent.putExtra("sellerId", recommend.getSGoodsList().get(postion).getSellerId());
        intent.putExtra("specId", "");
        context.startActivity(intent);
      }
    });


    // Tapping the shop opens SellerMainActivity for this goods entry's seller, using the index
    // captured at bind time.
    helper.getView(R.id.item_type9_shopInto).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent2 = new Intent(context, SellerMainActivity.class);
        intent2.putExtra("sellerId", recommend.getSGoodsList().get(index).getSellerId());
        context.startActivity(intent2);
      }
    });

    final ImageView imgCart = helper.getView(R.id.item_type9_shopping_img);
    // The cart listener is attached before the status check below. setOnClickListener makes a view
    // clickable, so the later setClickable(false) for unavailable goods has to come after it to
    // take effect.
    imgCart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends goods id, seller id, platform group flag and distribution flag to
        // HttpUtil.getGoodsSpecUrl, which is given context cast to Activity.
        String goodId = recommend.getSGoodsList().get(index).getGoodsId();
        String sellerId = recommend.getSGoodsList().get(index).getSellerId();
        String dis = recommend.getSGoodsList().get(index).getDistributionFlag();
        String group = recommend.getSGoodsList().get(index).getPlatformGroupFlag();
        HttpUtil.getGoodsSpecUrl((Activity) context,goodId,sellerId,group,dis);
      }
    });

    // Content is bound only when the goods list exists and index falls inside it. Otherwise these
    // views keep whatever a recycled holder last showed.
    if (recommend.getSGoodsList() != null && index < recommend.getSGoodsList().size()) {
      ImageView imglogo =  helper.getView(R.id.item_type9_img);
      x.image().bind(imglogo,
          recommend.getSGoodsList().get(index).getGoodsLogo());
      TextView name =  helper.getView(R.id.item_type9_name);
      name.setText(recommend.getSGoodsList().get(index).getGoodsName());
      TextView name1 =  helper.getView(R.id.item_type9_name_tip);
      name1.setText(recommend.getSGoodsList().get(index).getCommendMessage());
      ImageView stateImm = helper.getView(R.id.goods_state);
      // Status codes 1501 to 1505 each show a status overlay, switch to the inactive cart icon and
      // make the cart unclickable; 1503 and 1505 share the same overlay. Any other status,
      // including null, hides the overlay and restores the active, clickable cart.
      if ("1501".equals(recommend.getSGoodsList().get(index).getGoodsStatus())) {
        stateImm.setVisibility(View.VISIBLE);
        imgCart.setImageResource(R.drawable.btn_car_nor);
        imgCart.setClickable(false);
        stateImm.setImageResource(R.drawable.no_buy);
      } else if ("1502".equals(recommend.getSGoodsList().get(index).getGoodsStatus())) {
        stateImm.setVisibility(View.VISIBLE);
        stateImm.setImageResource(R.drawable.sold_out);
        imgCart.setImageResource(R.drawable.btn_car_nor);
        imgCart.setClickable(false);
      } else if ("1503".equals(recommend.getSGoodsList().get(index).getGoodsStatus())) {
        stateImm.setVisibility(View.VISIBLE);
        stateImm.setImageResource(R.drawable.off_shelf);
        imgCart.setImageResource(R.drawable.btn_car_nor);
        imgCart.setClickable(false);
      } else if ("1504".equals(recommend.getSGoodsList().get(index).getGoodsStatus())) {
        stateImm.setVisibility(View.VISIBLE);
        stateImm.setImageResource(R.drawable.no_goods);
        imgCart.setImageResource(R.drawable.btn_car_nor);
        imgCart.setClickable(false);
      } else if ("1505".equals(recommend.getSGoodsList().get(index).getGoodsStatus())) {
        stateImm.setVisibility(View.VISIBLE);
        stateImm.setImageResource(R.drawable.off_shelf);
        imgCart.setImageResource(R.drawable.btn_car_nor);
        imgCart.setClickable(false);
      } else {
        stateImm.setVisibility(View.GONE);
        imgCart.setImageResource(R.drawable.btn_car_01);
        imgCart.setClickable(true);
      }
      TextView shopName = helper.getView(R.id.item_type9_shopName);
      shopName.setText(recommend.getSGoodsList().get(index).getShopName());
      TextView price = helper.getView(R.id.item_type9_price);
      // priceFontColor comes from the bean shared by all rows and must be a colour string that
      // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
      price.setTextColor(Color.parseColor(recommend.getPriceFontColor()));

      price.setText(DensityUtil.formatPrice(recommend.getSGoodsList().get(index).getSpecCostMin(),DensityUtil.dp2px(context,12)));
      ImageView imgs1 = helper.getView(R.id.item_type9_img_tip);
      TextView price3 =  helper.getView(R.id.item_type9_group_txt);
      // Badge priority is: platform group flag first; then cashback together with group; then
      // cashback alone; then group alone. Each of these shows a label image and tag text in place
      // of the recommendation line. With none set, label and tag are hidden and the recommendation
      // line is shown.
      if ("1".equals(recommend.getSGoodsList().get(index).getPlatformGroupFlag())) {
        imgs1.setVisibility(View.VISIBLE);
        imgs1.setImageResource(R.drawable.label_time);
        price3.setVisibility(View.VISIBLE);
        name1.setVisibility(View.GONE);
        price3.setBackgroundResource(R.drawable.bg_group_red);
        price3.setText(recommend.getSGoodsList().get(index).getGroupPersonCountText());
        price3.setTextColor(Color.parseColor("#FF4757"));
      } else if ("1".equals(recommend.getSGoodsList().get(index).getCashbackFlag()) && "1".equals(recommend.getSGoodsList().get(index).getGroupFlag())) {
        imgs1.setVisibility(View.VISIBLE);
        imgs1.setImageResource(R.drawable.label_lowprice);
        price3.setVisibility(View.VISIBLE);
        name1.setVisibility(View.GONE);
        price3.setBackgroundResource(R.drawable.bg_preferential);
        // The tag text joins the group person count, 人拼 ￥ and the minimum group price. For
        // example, 3 and 9.9 give 3人拼 ￥9.9.
        price3.setText(recommend.getSGoodsList().get(index).getGroupPersonCount() + "人拼 ￥" + recommend.getSGoodsList().get(index).getGroupCostMin());
        price3.setTextColor(Color.parseColor("#FB3B3D"));
      } else if ("1".equals(recommend.getSGoodsList().get(index).getCashbackFlag())) {
        imgs1.setVisibility(View.VISIBLE);
        imgs1.setImageResource(R.drawable.label_lowprice);
        price3.setVisibility(View.VISIBLE);
        name1.setVisibility(View.GONE);
        price3.setBackgroundResource(R.drawable.bg_reappearance);
        price3.setText(recommend.getSGoodsList().get(index).getGroupPersonCount() + "人拼 ￥" + recommend.getSGoodsList().get(index).getGroupCostMin());
        price3.setTextColor(Color.parseColor("#6A75FB"));
      } else if ("1".equals(recommend.getSGoodsList().get(index).getGroupFlag())) {
        imgs1.setVisibility(View.VISIBLE);
        imgs1.setImageResource(R.drawable.label_lowprice);
        price3.setVisibility(View.VISIBLE);
        name1.setVisibility(View.GONE);
        price3.setBackgroundResource(R.drawable.bg_purchase);
        price3.setText(recommend.getSGoodsList().get(index).getGroupPersonCount() + "人拼 ￥" + recommend.getSGoodsList().get(index).getGroupCostMin());
        price3.setTextColor(Color.parseColor("#FF4757"));
      } else {
        imgs1.setVisibility(View.GONE);
        price3.setVisibility(View.GONE);
        name1.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 拼团成员头像及分享
   * @param helper
   * @param item
   */
  private void bindGroupWithShare(BaseViewHolder helper,OrderPayResultMultipleItem item) {
    // Shows the group's avatars in a fixed layout chosen by group size instead of a scrolling
    // list, plus a share button and the same countdown as bindGroupMembers. It binds nothing when
    // resultInfoList is null or empty.
    if (payResult.getResultInfoList() != null && payResult.getResultInfoList().size() > 0) {
      List<AutoScrollGroupMemberBean> list1 = new ArrayList<>();
      if (!TextUtils.isEmpty(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPayGroupInfo())) {
        TextView timeToEnd = helper.getView(R.id.pay_result_type3_tip);
        timeToEnd.setVisibility(View.VISIBLE);
        timeToEnd.setText(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPayGroupInfo());
      } else {
        helper.getView(R.id.pay_result_type3_tip).setVisibility(View.VISIBLE);
      }
      //拼团人数
      int groupPersonCount = 0;
      // Parsed the same way as in bindGroupMembers: a null or non-numeric count is swallowed and
      // stays 0.
      try {
        groupPersonCount = Integer.parseInt(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupPersonCount());
      } catch (Exception e) {

      }

      // There are two avatar layouts. view1 has five slots, pic1 to pic5 (pic1 and pic2 inside
      // their own containers), and serves groups of 2, 3 and 5. view2 has four slots, img21 to
      // img24, and serves groups of 4.
      RelativeLayout view1 = helper.getView(R.id.pay_type3_view1);
      ImageView pic1 = helper.getView(R.id.pay_type3_pic1);
      RelativeLayout pic11 = helper.getView(R.id.pay_type3_pic1_r);
      ImageView pic2 = helper.getView(R.id.pay_type3_pic2);
      RelativeLayout pic21 = helper.getView(R.id.pay_type3_pic2_r);
      ImageView pic3 = helper.getView(R.id.pay_type3_pic3);
      ImageView pic4 = helper.getView(R.id.pay_type3_pic4);
      ImageView pic5 = helper.getView(R.id.pay_type3_pic5);
      TextView pic2_txt1 = helper.getView(R.id.pay_type3_pic2_tip);
      LinearLayout view2 = helper.getView(R.id.pay_type3_view2);
      ImageView img21 = helper.getView(R.id.pay_type3_pic11);
      ImageView img22 = helper.getView(R.id.pay_type3_pic22);
      ImageView img23 = helper.getView(R.id.pay_type3_pic33);
      ImageView img24 = helper.getView(R.id.pay_type3_pic44);
      // Only group sizes 2 to 5 touch these views. Any other count, including the 0 from a failed
      // parse, leaves them as the layout or the previous bind left them.
      switch (groupPersonCount) {
        case 2:
          // Two-person group: pic1's container is made invisible while pic2's container, its tip
          // and pic4 are visible. The first member goes into pic1 and the second into pic4.
          view1.setVisibility(View.VISIBLE);
          view2.setVisibility(View.GONE);
          pic11.setVisibility(View.INVISIBLE);
          pic21.setVisibility(View.VISIBLE);
          pic2_txt1.setVisibility(View.VISIBLE);
          pic3.setVisibility(View.INVISIBLE);
          pic4.setVisibility(View.VISIBLE);
          pic5.setVisibility(View.INVISIBLE);

          // The inner switch loads one avatar per member, in order, up to the slot count for this
          // size. The default branch covers more members than slots and loads only the available
          // slots.
          switch (payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().size()) {
            case 1:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              break;
            case 2:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic4,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              break;
            default:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic4,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              break;
          }
          break;
        case 3:
          // Three-person group: pic1's container, pic3 and pic5 are visible, and members 1, 2 and
          // 3 are loaded into pic1, pic3 and pic5.
          view1.setVisibility(View.VISIBLE);
          view2.setVisibility(View.GONE);
          pic11.setVisibility(View.VISIBLE);
          pic21.setVisibility(View.INVISIBLE);
          pic3.setVisibility(View.VISIBLE);
          pic4.setVisibility(View.INVISIBLE);
          pic5.setVisibility(View.VISIBLE);

          switch (payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().size()) {
            case 1:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              break;
            case 2:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              break;
            case 3:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(pic5,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              break;
            default:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(pic5,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              break;
          }
          break;
        case 4:
          // Four-person group switches to view2. img22 to img24 are first reset to the more-head
          // placeholder, so slots without a member show the placeholder rather than a recycled
          // avatar; then up to four members are loaded in order.
          view1.setVisibility(View.GONE);
          view2.setVisibility(View.VISIBLE);
          img21.setVisibility(View.VISIBLE);
          img22.setVisibility(View.VISIBLE);
          img23.setVisibility(View.VISIBLE);
          img24.setVisibility(View.VISIBLE);
          img22.setImageResource(R.drawable.pic_head_more);
          img23.setImageResource(R.drawable.pic_head_more);
          img24.setImageResource(R.drawable.pic_head_more);

          switch (payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().size()) {
            case 1:
              x.image().bind(img21,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              break;
            case 2:
              x.image().bind(img21,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(img22,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              break;
            case 3:
              x.image().bind(img21,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(img22,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(img23,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              break;
            case 4:
              x.image().bind(img21,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(img22,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(img23,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              x.image().bind(img24,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(3).getBuyerLogo(),imageOptions);
              break;
            default:
              x.image().bind(img21,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(img22,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(img23,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              x.image().bind(img24,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(3).getBuyerLogo(),imageOptions);
              break;
          }
          break;
        case 5:
          // Five-person group: pic2 to pic5 are reset to the placeholder and the pic2 tip is
          // hidden, then members fill pic1 to pic5 in order. Example: two members fill pic1 and
          // pic2, leaving pic3 to pic5 as placeholders.
          view1.setVisibility(View.VISIBLE);
          view2.setVisibility(View.GONE);
          pic11.setVisibility(View.VISIBLE);
          pic21.setVisibility(View.VISIBLE);
          pic2_txt1.setVisibility(View.GONE);
          pic3.setVisibility(View.VISIBLE);
          pic4.setVisibility(View.VISIBLE);
          pic5.setVisibility(View.VISIBLE);
          pic2.setImageResource(R.drawable.pic_head_more);
          pic3.setImageResource(R.drawable.pic_head_more);
          pic4.setImageResource(R.drawable.pic_head_more);
          pic5.setImageResource(R.drawable.pic_head_more);

          switch (payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().size()) {
            case 1:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              break;
            case 2:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic2,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              break;
            case 3:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic2,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              break;
            case 4:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic2,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              x.image().bind(pic4,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(3).getBuyerLogo(),imageOptions);
              break;
            case 5:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic2,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              x.image().bind(pic4,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(3).getBuyerLogo(),imageOptions);
              x.image().bind(pic5,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(4).getBuyerLogo(),imageOptions);
              break;
            default:
              x.image().bind(pic1,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(0).getBuyerLogo(),imageOptions);
              x.image().bind(pic2,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(1).getBuyerLogo(),imageOptions);
              x.image().bind(pic3,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(2).getBuyerLogo(),imageOptions);
              x.image().bind(pic4,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(3).getBuyerLogo(),imageOptions);
              x.image().bind(pic5,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGroupMemberMapList().get(4).getBuyerLogo(),imageOptions);
              break;
          }
      }

      // The share click reads the goods' share link, image and name from payResult at click time
      // and hands them to shareToWeixin.
      LinearLayout shareView = helper.getView(R.id.pay_result_type3_share);
      shareView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          shareToWeixin(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getSingleOrderShareLink(),
              payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGoodsImg(),
              payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getGoodsName());
        }
      });

      //type3
      helper.setText(R.id.pay_result_type3_groupTip,payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getPayGroupInfo());
      //计算开团时间
      long timeOut = Long.parseLong(payResult.getResultInfoList().get(item.getPosition()).getShopInfoMapList().get(item.getPosition2()).getTimeToEnd()) * 1000;
      // The countdown follows the same steps and view ids as in bindGroupMembers, so timers from
      // both row types go into the same countDownTimers map under their hour view's key.
      if (timeOut > 0) {
        helper.getView(R.id.pay_result_type3_time_view).setVisibility(View.VISIBLE);
        helper.setText(R.id.pay_result_type3_time_txt1,"邀请好友参与拼团");
        final TextView timeHour = helper.getView(R.id.pay_result_type3_time_hour);
        final TextView timeMinutes = helper.getView(R.id.pay_result_type3_time_minutes);
        final TextView timeSeconds = helper.getView(R.id.pay_result_type3_time_seconds);
        CountDownTimer countDownTimer = countDownTimers.get(timeHour.hashCode());
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }
        if (timeOut > 0) {
          countDownTimer = new CountDownTimer(timeOut,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
              timeHour.setText(formatHours(millisUntilFinished));
              timeMinutes.setText(formatMinutes(millisUntilFinished));
              timeSeconds.setText(formatSeconds(millisUntilFinished));
            }

            @Override
            public void onFinish() {
              timeHour.setText("00");
              timeMinutes.setText("00");
              timeSeconds.setText("00");
            }
          }.start();
          countDownTimers.put(timeHour.hashCode(),countDownTimer);
        } else {
          helper.getView(R.id.pay_result_type3_time_view).setVisibility(View.GONE);
          helper.setText(R.id.pay_result_type3_time_txt1,"点此查看更多优惠商品");
        }
      } else {
        helper.getView(R.id.pay_result_type3_time_view).setVisibility(View.GONE);
        helper.setText(R.id.pay_result_type3_time_txt1,"点此查看更多优惠商品");
      }
    }
  }

  /**
   * 订单信息
   * @param helper
   * @param item
   */
  private void bindTitle(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    // The title row reads only top-level fields, so it binds even when resultInfoList is empty.
    helper.setText(R.id.pay_result_type0_title,payResult.getPayInfo());
    TextView tipview = helper.getView(R.id.pay_result_type0_tip);
    // The group tip is hidden when groupInfo is null or empty, and shown with that text otherwise.
    if (TextUtils.isEmpty(payResult.getGroupInfo())) {
      tipview.setVisibility(View.GONE);
    } else {
      tipview.setVisibility(View.VISIBLE);
      tipview.setText(payResult.getGroupInfo());
    }
  }

  /**
   *店铺名称
   * @param helper
   * @param item
   */
  private void bindShopName(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    if (payResult.getResultInfoList() != null && payResult.getResultInfoList().size() > 0) {
      // item.getPosition() indexes the shop. Tapping the row opens SellerMainActivity with that
      // shop's sellerId, read at click time.
      helper.setText(R.id.pay_result_type1_shopName,payResult.getResultInfoList().get(item.getPosition()).getShopName());
      helper.getView(R.id.pay_result_type1_view).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent2 = new Intent(context, SellerMainActivity.class);
            intent2.putExtra("sellerId",payResult.getResultInfoList().get(item.getPosition()).getSellerId());
            context.startActivity(intent2);
          }
        });
    }
  }

  /**
   * 取消所有倒计时
   */
  public void cancelAllTimers() {
    if (countDownTimers == null) {
      return;
    }
    Log.e("TAG", "size :  " + countDownTimers.size());
    // Walks the SparseArray by index and cancels each timer, keeping the entries in place. Apart
    // from rebinding the same hour view, this is the only place in the class that stops
    // countdowns, so timers keep updating their TextViews until it is called.
    int size = countDownTimers.size();
    for (int i = 0; i < size; i++) {
      CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, OrderPayResultMultipleItem item) {
    // Dispatches on the holder's view type, which the base adapter took from the item. Types that
    // have a layout but no case here (5, 6, 7, 9, 11 and 12) get no binding.
    switch (helper.getItemViewType()) {
      case 0:
        this.bindTitle(helper,item);
        break;
      case 1:
        this.bindShopName(helper,item);
        break;
      case 2:
        this.bindShopGoods(helper,item);
        break;
      case 3:
        this.bindGroupMembers(helper,item);
        break;
      case 4:
        this.bindIntroduction(helper,item);
        break;
      case 8:
        this.bindPhoneList(helper,item);
        break;
      case 10:
        this.bindRecommendGoods(helper,item);
        break;
      case 13:
        this.bindGroupWithShare(helper,item);
        break;
    }
  }

  /**
   * Builds a WeChat mini-program card. url serves both as the page link and as the mini-program
   * path, img is loaded as the thumbnail, title is the goods name, and the description is empty.
   * setUserName sets a fixed mini-program user name. ShareAction needs context to be an Activity.
   */
  public void shareToWeixin(String url,String img,String title) {
    SHARE_MEDIA pf = SHARE_MEDIA.WEIXIN;
    UMMin wxMin = new UMMin(url);
    UMImage imagelocaltion = new UMImage(context, img);
    wxMin.setThumb(imagelocaltion);
    wxMin.setTitle(title);
    wxMin.setDescription("");
    wxMin.setPath(url);
    wxMin.setUserName("gh_000000000000");
    // Every callback except onStart dismisses the loading dialog through DialogUtils. Only onError
    // also shows a retry toast; a cancel closes the dialog silently.
    new ShareAction((Activity) context).setPlatform(pf).withText("text").withMedia(wxMin).setCallback(new UMShareListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {

      }

      @Override
      public void onResult(SHARE_MEDIA share_media) {
        DialogUtils.dismissLoadingDialog();
      }

      @Override
      public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        DialogUtils.dismissLoadingDialog();
        Toast.makeText(context,"分享失败,请重试",Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media) {
        DialogUtils.dismissLoadingDialog();
      }
    }).share();
  }

}
