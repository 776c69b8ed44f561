/*
 * Renders one product page inside GoodsPageInfoActivity. On every resume it posts three requests
 * to the shop buyer endpoint: the goods record, the HTML description and a short review list. It
 * draws them into views that are bound once in onCreateView. bindGoodsDetail is the central
 * renderer: depending on the activity type it fires follow-up requests for platform group or
 * group/cashback rows, and it runs again whenever a spec dialog changes spec, price or count.
 * Purchases go through buyGoods, which may show the spec and payment dialogs before starting
 * ShopOrderMainActivity with the address taken from AppSession. The fragment also writes directly
 * to the host activity's bottom-bar layouts, title bars and tab bar, and Handler loops drive the
 * sale countdown and the rotating member bubble until onDestroy clears them.
 */
package com.pt365.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.PhotoActivity;
import com.pt365.activity.shopui.GoodsDetailMapActivity;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.ShopOrderMainActivity;
import com.pt365.activity.shopui.adapter.FlashSaleAdapter;
import com.pt365.activity.shopui.adapter.GroupBuyAdapter;
import com.pt365.activity.shopui.adapter.StringImageAdapter;
import com.pt365.activity.shopui.bean.GroupActivityBean;
import com.pt365.activity.shopui.bean.PlatformGroupInfo;
import com.pt365.activity.shopui.pop.SharePosterPopup;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.GoodsDetailBean;
import com.pt365.common.bean.GoodsDetailEvaluateBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.OpenRegimentDialog;
import com.pt365.common.view.CollageIntroductionDialog;
import com.pt365.common.view.CommoditySpecificationDialog;
import com.pt365.common.view.GoodsPagerInfoAddressDialog;
import com.pt365.common.view.GoodsPagerPaySelectDialog;
import com.pt365.common.view.ListviewInScroll;
import com.pt365.common.view.MyScrollView;
import com.pt365.common.view.PromotionalInformationDialog;
import com.pt365.common.view.WarpLinearLayout;
import com.pt365.model.AddressInfo;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.GlideImageLoader;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * GoodsPageInfoActivity的Fragment，商品显示
 **/
public class GoodsPageInfoFragment extends BaseFragment {
  /**
   * Inflated root; the handlers and bindGoodsDetail look up extra views from it by id at the
   * moment they need them, so it must be set before any of them runs.
   */
  private View rootView;
  /**
   * Tab-bar alpha last computed by the scroll listener (scrollY / 400, snapped to 0 below 0.06); a
   * public field, so code outside this class can read it.
   */
  public float scrollAlpha = 0;
  public MyScrollView scrollView;
  private Banner banner;
  /**
   * Banner image URLs; cleared and refilled by each bindGoodsDetail call, so the banner and its
   * preview click handler read the same current list.
   */
  private List<String> imageUrls = new ArrayList<>();
  private TextView titleView;
  private TextView contentView;
  private TextView groupView;
  private ListviewInScroll pintuanListView;
  private ListviewInScroll fanxianListView;
  private ListviewInScroll xianshiListView;
  private TextView costActView;
  private TextView costGroupActView;
  private TextView groupActView;
  private TextView costView;
  private ImageView logoImage;
  private TextView shopNameView;
  private TextView allGoodsCountView;
  private TextView newGoodsCommendView;
  private WarpLinearLayout shopLabelLayout;
  private TextView addressView;
  private TextView deliveryDetailView;
  private ImageView labelImage;
  private ImageView collectImage;
  private TextView collectView;
  private WebView detailWebView;
  private LinearLayout selectLayout;
  private LinearLayout pintuanLayout;
  private RelativeLayout addressLayout;
  public LinearLayout evaluateLayout;
  public LinearLayout detailLayout;
  private TextView pintuanTextView;
  private TextView fanxianTextView;
  private WarpLinearLayout introLayout1;
  private WarpLinearLayout introLayout2;
  private TextView timeHourView;
  private TextView timeMinuteView;
  private TextView timeSecondView;
  private TextView specTypeView;
  private TextView specSummaryView;
  public LinearLayout xianshiLayout;
  public LinearLayout pintuanBuyLayout;
  public LinearLayout fanxianLayout;
  /**
   * Goods record parsed from the last successful queryGoodsInfoApp response; null until that
   * response arrives. Spec dialogs write the chosen spec, prices and count back into its goodsInfo
   * before the page is re-rendered, so it is also the source of every order and cart request.
   */
  private GoodsDetailBean goodsDetail;
  /**
   * Host activity, cast once in onCreateView; its public bottom-bar layouts, title bars and tab
   * bar are shown, hidden and relabelled directly from this class.
   */
  private GoodsPageInfoActivity activity;
  /**
   * Spec dialog kept after creation, so buyGoods can show the same instance again, with its
   * previous choice, once specSelected is true.
   */
  private CommoditySpecificationDialog specDialog;
  /**
   * True once a spec dialog was closed with its select flag set; buyGoods uses it to choose
   * between reusing specDialog and building a new one.
   */
  private boolean specSelected = false;
  private LinearLayout promotionalLayout;
  private TextView evaNumView;
  private TextView actLine1View;
  private TextView actLine1DetailView;
  private TextView quanLine1View;
  private TextView couponDetail1View;
  private TextView couponDetail2View;
  private TextView couponMoney1View;
  private TextView couponMoney2View;
  private TextView bubbleView;
  private ViewFlipper flipper;
  private TextView xianshiTextView;
  /**
   * Member entries from the collageBubble response; collageHandler reads the "name" of one entry
   * per message.
   */
  private JSONArray collageInfoArray;
  /**
   * Index of the next entry of collageInfoArray to show; it wraps to 0 when it equals the array
   * size.
   */
  private int collageIndex = 0;
  /**
   * Milliseconds between bubble entries (10000 = 10 s); it is also the delay before the first
   * entry appears.
   */
  private long collageDelay = 10000;
  private TextView moreView;
  private TextView morePintuanView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With a null parent the layout root's own layout_ attributes are not applied here; the
    // fragment container supplies the parameters when the view is attached.
    rootView = inflater.inflate(R.layout.fragment_goodspageinfo, null);
    // Views are bound first and the host is cast next, because initListeners attaches listeners
    // both to this fragment's views and to the activity's public bottom-bar views; the cast throws
    // ClassCastException if the host is any other activity class.
    bindViews(rootView);
    activity = (GoodsPageInfoActivity) getActivity();
    initListeners();
    return rootView;
  }

  /**
   * Looks up, from the inflated root, every view the fragment later updates. It must run before
   * any other method touches these fields, since each one is null until it is assigned here.
   */
  private void bindViews(View mView) {
    xianshiListView = mView.findViewById(R.id.lv_xianshi);
    bubbleView = mView.findViewById(R.id.tv_Bubble);
    fanxianListView = mView.findViewById(R.id.lv_fanxian);
    pintuanListView = mView.findViewById(R.id.lv_pintuan);
    flipper = mView.findViewById(R.id.vf_xianshiqiang);
    xianshiTextView = mView.findViewById(R.id.tv_act_xianshi);
    collectImage = mView.findViewById(R.id.iv_collect);
    collectView = mView.findViewById(R.id.tv_collect);
    evaNumView = mView.findViewById(R.id.tv_eva_num);
    couponMoney1View = mView.findViewById(R.id.tv_coupon_money1);
    couponMoney2View = mView.findViewById(R.id.tv_coupon_money2);
    couponDetail1View = mView.findViewById(R.id.tv_coupon_detail1);
    couponDetail2View = mView.findViewById(R.id.tv_coupon_detail2);
    actLine1View = mView.findViewById(R.id.tv_act_line1);
    quanLine1View = mView.findViewById(R.id.tv_quan_line1);
    actLine1DetailView = mView.findViewById(R.id.tv_tv_act_line1_detail);
    shopLabelLayout = mView.findViewById(R.id.wll_shop_label);
    allGoodsCountView = mView.findViewById(R.id.tv_all_goods_count);
    newGoodsCommendView = mView.findViewById(R.id.tv_new_goods_commend);
    shopNameView = mView.findViewById(R.id.tv_shop_name);
    logoImage = mView.findViewById(R.id.iv_logo);
    deliveryDetailView = mView.findViewById(R.id.tv_peisong_detail);
    labelImage = mView.findViewById(R.id.iv_label);
    pintuanTextView = mView.findViewById(R.id.tv_pintuan);
    fanxianTextView = mView.findViewById(R.id.tv_pinfanxian);
    introLayout1 = mView.findViewById(R.id.wll_jieshao1);
    introLayout2 = mView.findViewById(R.id.wll_jieshao2);
    timeHourView = mView.findViewById(R.id.tv_time1);
    timeMinuteView = mView.findViewById(R.id.tv_time2);
    timeSecondView = mView.findViewById(R.id.tv_time3);
    specTypeView = mView.findViewById(R.id.tv_spec_type);
    specSummaryView = mView.findViewById(R.id.tv_spec_summary);
    xianshiLayout = mView.findViewById(R.id.ll_xianshi);
    pintuanBuyLayout = mView.findViewById(R.id.ll_pintuangou);
    fanxianLayout = mView.findViewById(R.id.ll_fanxian);
    groupActView = mView.findViewById(R.id.tv_group_act);
    costGroupActView = mView.findViewById(R.id.tv_cost_group_act);
    groupView = mView.findViewById(R.id.tv_group);
    costActView = mView.findViewById(R.id.tv_cost_act);
    costView = mView.findViewById(R.id.tv_cost);
    banner = mView.findViewById(R.id.banner);
    titleView = mView.findViewById(R.id.tv_title);
    scrollView = mView.findViewById(R.id.sv_scroll);
    selectLayout = mView.findViewById(R.id.ll_select);
    pintuanLayout = mView.findViewById(R.id.ll_pintuan);
    addressLayout = mView.findViewById(R.id.rl_address);
    evaluateLayout = mView.findViewById(R.id.ll_pingjia);
    detailLayout = mView.findViewById(R.id.ll_detail);
    detailWebView = mView.findViewById(R.id.wv_detail);
    promotionalLayout = mView.findViewById(R.id.ll_promotional_information);
    addressView = mView.findViewById(R.id.tv_address);
    moreView = mView.findViewById(R.id.tv_more);
    morePintuanView = mView.findViewById(R.id.tv_more_pintuan);
    contentView = mView.findViewById(R.id.tv_content);
  }

  /**
   * Configures the description WebView and attaches all click and scroll listeners that do not
   * depend on loaded data. Many handlers read goodsDetail, which is set only by the first
   * successful queryGoodsInfoApp response in loadGoodsData.
   */
  private void initListeners() {
    WebSettings webSettings = detailWebView.getSettings();
    // Single-column layout, wide viewport and overview mode together make the WebView fit the
    // description HTML to the screen width rather than to its declared page width.
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    rootView.findViewById(R.id.ll_eva_more).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Switches the host to tab index 1 and hides its title bar; both calls are methods of the
        // activity.
        activity.setCurrentTab(1);
        activity.hideTitleBar();
      }
    });
    rootView.findViewById(R.id.tv_enter_shop).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), SellerMainActivity.class);
        // The seller id is read from the activity's static instance, not from goodsDetail, so this
        // tap works before the goods record has loaded.
        intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
        startActivity(intent);
      }
    });

    // 添加文本，占位符
    Drawable drawable = getResources().getDrawable(R.mipmap.icon_sudi);
    // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size; with zero
    // bounds the icon would draw nothing.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    // One trailing space is appended as the character the icon replaces; for a title of length 5
    // the span covers index 5 to 6.
    SpannableString sp = new SpannableString(titleView.getText() + " ");

    ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from becoming part of it.
    sp.setSpan(imageSpan, titleView.getText().length(), titleView.getText().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    titleView.setText(sp);

    // scrollView监听滑动
    scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
      @Override
      public void onScroll(int scrollY) {
        // The tab bar fades in as the page scrolls while the title bar fades out. At scrollY 200
        // the tab bar gets 0.5 and the title bar 2.0; at scrollY 800 they get 2.0 and 0.5.
        float currentAlpha = scrollY / 400.0f;
        float currentTitleAlpha = 400.0f / scrollY;
        // Values below 0.06 snap to 0. The tab bar is therefore fully transparent for scrollY
        // below 24, and the title bar for scrollY above about 6667.
        if (currentAlpha < 0.06) {
          currentAlpha = 0;
        }
        if (currentTitleAlpha < 0.06) {
          currentTitleAlpha = 0;
        }
        scrollAlpha = currentAlpha;
        // Both alpha values go straight to the host's public bars on every scroll event.
        activity.titleTabBar.setAlpha(currentAlpha);
        activity.titleBar.setAlpha(currentTitleAlpha);
        // 是否显示选中
        if (isViewVisible(evaluateLayout)) {
          if (!GoodsPageInfoActivity.instance.tabLayout.getTabAt(1).isSelected()) {
            GoodsPageInfoActivity.instance.tabLayout.getTabAt(1).select();
          }
        }
        if (isViewVisible(detailLayout)) {
          if (!GoodsPageInfoActivity.instance.tabLayout.getTabAt(2).isSelected()) {
            GoodsPageInfoActivity.instance.tabLayout.getTabAt(2).select();
          }
        }
        if (!isViewVisible(detailLayout) && !isViewVisible(evaluateLayout)) {
          if (!GoodsPageInfoActivity.instance.tabLayout.getTabAt(0).isSelected()) {
            GoodsPageInfoActivity.instance.tabLayout.getTabAt(0).select();
          }
        }
      }
    });
    // 立即购买
    activity.buyLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Main buy button: dialogs allowed, buy-now true, no explicit group id. bindGoodsDetail
        // removes this listener when the goods status forbids buying.
        buyGoods(true, true, "");
      }
    });
    // 到货通知
    activity.daohuoLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks for an arrival reminder on the current stock spec. The server's message is shown as
        // a toast and no local state changes.
        HttpCommonParams params = new HttpCommonParams(
            HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "goodsDetailController/goodsArrivalReminding");
        params.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
        params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
        params.addBodyParameter("stockSpecId", goodsDetail.getGoodsInfo().getStockSpecId());
        // The page parameter is sent as an empty string.
        params.addBodyParameter("page", "");
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
            super.onError(ex, isOnCallback);
          }

          @Override
          public void onSuccess(String result) {
            super.onSuccess(result);
            // canContinue and obj are fields inherited from HttpCallback and are read only after
            // super.onSuccess(result) has run; this and every other callback in the class acts
            // only when canContinue is true.
            if (canContinue) {
              DialogUtils.showToast(getActivity(), obj.getString("message"));
            }
          }
        });
      }
    });
    // 商品规格选择
    selectLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new dialog is built on each tap of the spec row, seeded with the current spec id and
        // the not-started flag, and stored in specDialog so buyGoods can reuse it later.
        specDialog = new CommoditySpecificationDialog(getActivity(), activity, GoodsPageInfoActivity.instance.goodsId,
            GoodsPageInfoActivity.instance.sellerId, goodsDetail.getGoodsInfo().getSpecId(),
            goodsDetail.getGoodsInfo().getPlatformGroupNotStartFlag(), R.style.dialog_style);

        // The listener is attached before show(), and it runs on every close, whether or not a
        // spec was confirmed.
        specDialog.setOnDismissListener(new OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // Unlike the dismiss handlers in buyGoods, this one copies the dialog's spec, prices
            // and count back even when select is false, then re-renders the whole page through
            // bindGoodsDetail.
            goodsDetail.getGoodsInfo().setSpecId(specDialog.specid);
            goodsDetail.getGoodsInfo().setSpecName(specDialog.spec);
            goodsDetail.getGoodsInfo().setSpecCostMin(specDialog.primeCost);
            goodsDetail.getGoodsInfo().setGroupCostMin(specDialog.groupCost);
            goodsDetail.getGoodsInfo().setGoodsCount(specDialog.count);
            goodsDetail.getGoodsInfo().setPlatformGroupSpecGroupCost(specDialog.platformGroupSpecGroupCost);
            bindGoodsDetail(goodsDetail);
            // Bottom bar after a spec change: stock flag "1" leaves only the arrival-notice bar;
            // any other value, null included, restores the buy/add-to-cart bar and hides the
            // arrival notice.
            if (specDialog.specStockFlag != null) {
              if (specDialog.specStockFlag.equals("1")) {
                activity.daohuoLayout.setVisibility(View.VISIBLE);
                activity.yureLayout.setVisibility(View.GONE);
                activity.buyAddCarLayout.setVisibility(View.GONE);
                activity.cantuanLayout.setVisibility(View.GONE);
              } else {
                activity.buyAddCarLayout.setVisibility(View.VISIBLE);
                activity.daohuoLayout.setVisibility(View.GONE);
              }
            } else {
              activity.buyAddCarLayout.setVisibility(View.VISIBLE);
              activity.daohuoLayout.setVisibility(View.GONE);
            }
            // alreadyJoinFlag "0" overrides the stock result above and leaves only huiLayout
            // visible; it runs second, so it wins.
            if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag() != null) {
              if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag().equals("0")) {
                activity.huiLayout.setVisibility(View.VISIBLE);
                activity.daohuoLayout.setVisibility(View.GONE);
                activity.yureLayout.setVisibility(View.GONE);
                activity.buyAddCarLayout.setVisibility(View.GONE);
                activity.cantuanLayout.setVisibility(View.GONE);
              }
            }
            // Recorded last; buyGoods reuses this dialog only when it was closed with a selection.
            specSelected = specDialog.select;
          }
        });
        specDialog.show();
      }
    });
    // 拼团玩法
    pintuanLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Shows the group-play introduction text taken from the goods record.
        new CollageIntroductionDialog(getActivity(), activity, goodsDetail.getIntroductionInfo().getIntroductionDetail()).show();
      }
    });
    // 地址选择
    addressLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The delivery address can be changed only when the distribution mode flag is not "1". In
        // mode "1" bindGoodsDetail shows a fixed pickup address and a tap here does nothing.
        if (!goodsDetail.getAddressList().getDistributionModeFlag().equals("1")) {
          HttpCommonParams params = new HttpCommonParams(
              HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
          params.addBodyParameter("interfaceName", "goodsDetailController/queryOtherAddress");
          // The session's current area, address id and address text are sent with the request.
          params.addBodyParameter("cityId", AppSession.shopAreaId);
          params.addBodyParameter("addressId", AppSession.shopAddressId);
          params.addBodyParameter("address", AppSession.shopAddress);
          HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
              super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
              super.onSuccess(result);
              if (canContinue) {
                JSONObject jsonObject = obj.getJSONObject("data");
                String defaultFlag = jsonObject.getString("defaultFlag");
                JSONArray jsonArray = jsonObject.getJSONArray("otherAddress");
                List<AddressInfo> list = new ArrayList<>();
                // Each element of otherAddress becomes one AddressInfo; an empty array gives an
                // empty list.
                for (int i = 0; i < jsonArray.size(); i++) {
                  AddressInfo addressInfo = new AddressInfo();
                  addressInfo.setAddressId(jsonArray.getJSONObject(i).getString("addressId"));
                  addressInfo.setAddress(jsonArray.getJSONObject(i).getString("address"));
                  addressInfo.setAddressdetail(jsonArray.getJSONObject(i).getString("addressDetail"));
                  addressInfo.setAddresslon(jsonArray.getJSONObject(i).getString("lon"));
                  addressInfo.setAddresslat(jsonArray.getJSONObject(i).getString("lat"));
                  addressInfo.setAreaId(jsonArray.getJSONObject(i).getString("cityId"));
                  addressInfo.setAddresslat(jsonArray.getJSONObject(i).getString("lat"));
                  addressInfo.setName(jsonArray.getJSONObject(i).getString("receiverName"));
                  addressInfo.setPhone(jsonArray.getJSONObject(i).getString("receiverPhone"));
                  list.add(addressInfo);
                }
                // defaultFlag "1" marks the first returned address as checked. It indexes element
                // 0 directly, so that case needs a non-empty list.
                if (defaultFlag.equals("1")) {
                  list.get(0).setIscheck(true);
                }
                // The dialog is final-effectively captured by its own dismiss listener, which
                // reads its addressInfo after the user closes it.
                GoodsPagerInfoAddressDialog addressDialog = new GoodsPagerInfoAddressDialog(getActivity(), activity, list);
                addressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                    // A null addressInfo means the dialog closed without a pick and leaves
                    // everything unchanged. Otherwise the label and every AppSession shop field
                    // are replaced, so the next loadGoodsData and any order started by buyGoods
                    // use the new address.
                    if (addressDialog.addressInfo != null) {
                      addressView.setText("需配送至：" + addressDialog.addressInfo.getAddress() + addressDialog.addressInfo.getAddressdetail());
                      AppSession.shopAreaId = addressDialog.addressInfo.getAreaId();
                      AppSession.shopAddress = addressDialog.addressInfo.getAddress();
                      AppSession.shopLongitude = Double.parseDouble(addressDialog.addressInfo.getAddresslon());
                      AppSession.shopLatitude = Double.parseDouble(addressDialog.addressInfo.getAddresslat());
                      AppSession.shopAddressId = addressDialog.addressInfo.getAddressId();
                      AppSession.shopAddressDetail = addressDialog.addressInfo.getAddressdetail();
                      AppSession.shopReceiverName = addressDialog.addressInfo.getName();
                      AppSession.shopReceiverPhone = addressDialog.addressInfo.getPhone();
                    }
                  }
                });
                addressDialog.show();
              }
            }
          });
        }
      }
    });
    // 促销信息
    promotionalLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The promotion dialog opens only when the goods record carries a promotion list.
        if (goodsDetail.getPromotionList() != null) {
          new PromotionalInformationDialog(getActivity(), getActivity(), goodsDetail.getPromotionList()).show();
        }
      }
    });
    // 收藏和取消收藏
    rootView.findViewById(R.id.ll_shoucang).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Collection flag "1" means already collected: the tap cancels, sending the collection
        // record's goods id; otherwise it adds, sending the page goods id. On success the icon,
        // label and local flag are flipped, so the next tap takes the other branch without a
        // reload.
        if (goodsDetail.getGoodsInfo().getCollectionGoodsFlag().equals("1")) {
          HttpCommonParams params = new HttpCommonParams(
              HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
          params.addBodyParameter("interfaceName", "buyerFavoriteController/cancelGoods");
          params.addBodyParameter("goodsId", goodsDetail.getGoodsInfo().getCollectionGoodsId());
          params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
          HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
              super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
              super.onSuccess(result);
              if (canContinue) {
                collectImage.setImageResource(R.drawable.icon_collect_nor);
                collectView.setText("收藏");
                goodsDetail.getGoodsInfo().setCollectionGoodsFlag("0");
                DialogUtils.showToast(getActivity(), obj.getString("message"));
              }
            }
          });
        } else {
          HttpCommonParams params = new HttpCommonParams(
              HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
          params.addBodyParameter("interfaceName", "buyerFavoriteController/addGoodsToBuyerFavorite");
          params.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
          params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
          HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
              super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
              super.onSuccess(result);
              if (canContinue) {
                collectImage.setImageResource(R.drawable.icon_collect_sel);
                collectView.setText("已收藏");
                goodsDetail.getGoodsInfo().setCollectionGoodsFlag("1");
                DialogUtils.showToast(getActivity(), obj.getString("message"));
              }
            }
          });
        }
      }
    });
    // 分享
    activity.shareBlackImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The share poster receives link, page, scene, picture and both titles from the share
        // block, plus the minimum group price, and opens at the bottom of the host's rl_main view.
        new SharePosterPopup(getActivity(), getActivity(), goodsDetail.getShare().getShareLink(),
            goodsDetail.getShare().getPage(), goodsDetail.getShare().getScene(),
            goodsDetail.getShare().getPicture(), goodsDetail.getShare().getTitle(),
            goodsDetail.getShare().getSubTitle(), goodsDetail.getGoodsInfo().getGroupCostMin())
            .showAtLocation((View) activity.findViewById(R.id.rl_main), Gravity.BOTTOM, 0, 0);
      }
    });
  }

  /**
   * Starts a single-item order in ShopOrderMainActivity. When the goods has specs, a spec must be
   * confirmed first; for activity types 2202 and 2205 with showDialog true, a payment dialog
   * decides the buy-now flag. A non-empty groupId replaces the goods' own group id on most paths.
   * Callers: the main and group-join buttons pass (true, true, ""), list rows pass (false, true,
   * the row's group id), tv_pintuan_kai passes (false, true, "") and tv_fanxian_kai (false, false,
   * "").
   */
  private void buyGoods(final boolean showDialog, boolean buyNowFlag, final String groupId) {
    // 是否有规格
    if (goodsDetail.getGoodsInfo().getSpecFlag().equals("1")) {
      // 规格是否选择
      if (specSelected) {
        specDialog.show();
        // The listener is set right after show(); it still runs, because dismissal only happens
        // later, after user input.
        specDialog.setOnDismissListener(new OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // Closing without a selection aborts the purchase and leaves goodsDetail untouched.
            if (!specDialog.select) {
              return;
            }
            // The chosen spec, prices and count go into goodsDetail and the page is re-rendered
            // before any order extras are read, so the order carries the new spec id and count.
            goodsDetail.getGoodsInfo().setSpecId(specDialog.specid);
            goodsDetail.getGoodsInfo().setSpecName(specDialog.spec);
            goodsDetail.getGoodsInfo().setSpecCostMin(specDialog.primeCost);
            goodsDetail.getGoodsInfo().setGroupCostMin(specDialog.groupCost);
            goodsDetail.getGoodsInfo().setGoodsCount(specDialog.count);
            goodsDetail.getGoodsInfo().setPlatformGroupSpecGroupCost(specDialog.platformGroupSpecGroupCost);
            bindGoodsDetail(goodsDetail);
            specSelected = specDialog.select;
            // 判断规格是否有货
            if (specDialog.specStockFlag.equals("1")) {
              activity.daohuoLayout.setVisibility(View.VISIBLE);
              activity.yureLayout.setVisibility(View.GONE);
              activity.buyAddCarLayout.setVisibility(View.GONE);
              activity.cantuanLayout.setVisibility(View.GONE);
            }
            if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag() != null) {
              if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag().equals("0")) {
                activity.huiLayout.setVisibility(View.VISIBLE);
                activity.daohuoLayout.setVisibility(View.GONE);
                activity.yureLayout.setVisibility(View.GONE);
                activity.buyAddCarLayout.setVisibility(View.GONE);
                activity.cantuanLayout.setVisibility(View.GONE);
              }
            }
            // 购买、提交订单
            if (specDialog.specStockFlag.equals("0")) {
              if (goodsDetail.getGoodsInfo().getActivityType().equals("2202")
                  || goodsDetail.getGoodsInfo().getActivityType().equals("2205")) {
                if (showDialog) {
                  GoodsPagerPaySelectDialog payDialog = new GoodsPagerPaySelectDialog(getActivity(), getActivity(),
                      goodsDetail.getGoodsInfo().getSpecCostMin(), goodsDetail.getGoodsInfo().getGroupCostMin(),
                      goodsDetail.getGoodsInfo().getCashbackDiff(), goodsDetail.getGoodsInfo().getActivityType());
                  payDialog.show();
                  payDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                      // Closing the payment dialog without submitting cancels the purchase.
                      if (!payDialog.submit) {
                        return;
                      }
                      // Order intent: one item, empty cart ids, singleBuyFlag "1" and option 0,
                      // with address, receiver and coordinates copied from AppSession. On this
                      // path the groupId parameter is not consulted; the goods' own group id is
                      // sent.
                      Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
                      intent.putExtra("shoppingCartIds", "");
                      intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
                      intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
                      intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
                      intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
                      intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
                      intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
                      intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
                      intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
                      intent.putExtra("addressId", AppSession.shopAddressId);
                      intent.putExtra("receiverName", AppSession.shopReceiverName);
                      intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                      intent.putExtra("cityId", AppSession.shopAreaId);
                      intent.putExtra("receiverAddress", AppSession.shopAddress);
                      intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                      intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                      intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                      // The buy-now value comes from the payment dialog's field, not from the
                      // method's boolean.
                      intent.putExtra("buyNowFlag", payDialog.buyNowFlag);
                      intent.putExtra("singleBuyFlag", "1");
                      intent.putExtra("option", 0);
                      startActivity(intent);
                    }
                  });
                } else {
                  // With showDialog false (a list row or a start button) the payment dialog is
                  // skipped, and the boolean buyNowFlag maps to "1" or "0".
                  Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
                  intent.putExtra("shoppingCartIds", "");
                  intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
                  intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
                  intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
                  intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
                  intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
                  intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
                  intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
                  // An explicit group id, passed from a group list row, joins that group; an empty
                  // one falls back to the goods' own group id.
                  if (StringUtils.isNotEmpty(groupId)) {
                    intent.putExtra("groupId", groupId);
                  } else {
                    intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
                  }
                  intent.putExtra("addressId", AppSession.shopAddressId);
                  intent.putExtra("receiverName", AppSession.shopReceiverName);
                  intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                  intent.putExtra("cityId", AppSession.shopAreaId);
                  intent.putExtra("receiverAddress", AppSession.shopAddress);
                  intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                  intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                  intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                  if (buyNowFlag) {
                    intent.putExtra("buyNowFlag", "1");
                  } else {
                    intent.putExtra("buyNowFlag", "0");
                  }
                  intent.putExtra("singleBuyFlag", "1");
                  intent.putExtra("option", 0);
                  startActivity(intent);
                }
              } else {
                // Any other activity type orders directly. In this reused-dialog branch buyNowFlag
                // is sent as "0", whereas the new-dialog branch below sends "1" on the same path.
                Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
                intent.putExtra("shoppingCartIds", "");
                intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
                intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
                intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
                intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
                intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
                intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
                intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
                if (StringUtils.isNotEmpty(groupId)) {
                  intent.putExtra("groupId", groupId);
                } else {
                  intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
                }
                intent.putExtra("addressId", AppSession.shopAddressId);
                intent.putExtra("receiverName", AppSession.shopReceiverName);
                intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                intent.putExtra("cityId", AppSession.shopAreaId);
                intent.putExtra("receiverAddress", AppSession.shopAddress);
                intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                intent.putExtra("buyNowFlag", "0");
                intent.putExtra("singleBuyFlag", "1");
                intent.putExtra("option", 0);
                startActivity(intent);
              }
            } else if (!specDialog.specStockFlag.equals("1")) {

              Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
              intent.putExtra("shoppingCartIds", "");
              intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
              intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
              intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
              intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
              intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
              intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
              intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
              if (StringUtils.isNotEmpty(groupId)) {
                intent.putExtra("groupId", groupId);
              } else {
                intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
              }
              intent.putExtra("addressId", AppSession.shopAddressId);
              intent.putExtra("receiverName", AppSession.shopReceiverName);
              intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
              intent.putExtra("cityId", AppSession.shopAreaId);
              intent.putExtra("receiverAddress", AppSession.shopAddress);
              intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
              intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
              intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
              intent.putExtra("buyNowFlag", "0");
              intent.putExtra("singleBuyFlag", "1");
              intent.putExtra("option", 0);
              startActivity(intent);
            }
          }
        });
      } else {
        // 商品规格选择
        specDialog = new CommoditySpecificationDialog(getActivity(), activity, GoodsPageInfoActivity.instance.goodsId,
            GoodsPageInfoActivity.instance.sellerId, goodsDetail.getGoodsInfo().getSpecId(),
            goodsDetail.getGoodsInfo().getPlatformGroupNotStartFlag(), R.style.dialog_style);
        // First spec choice: the new dialog is stored in specDialog and shown. Its dismiss handler
        // mirrors the reused-dialog one except for the buy-now value on the plain activity path.
        specDialog.show();
        specDialog.setOnDismissListener(new OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // As in the reused branch, a close without a selection ends the purchase here.
            if (!specDialog.select) {
              return;
            }
            goodsDetail.getGoodsInfo().setSpecId(specDialog.specid);
            goodsDetail.getGoodsInfo().setSpecName(specDialog.spec);
            goodsDetail.getGoodsInfo().setSpecCostMin(specDialog.primeCost);
            goodsDetail.getGoodsInfo().setGroupCostMin(specDialog.groupCost);
            goodsDetail.getGoodsInfo().setGoodsCount(specDialog.count);
            goodsDetail.getGoodsInfo().setPlatformGroupSpecGroupCost(specDialog.platformGroupSpecGroupCost);
            bindGoodsDetail(goodsDetail);
            specSelected = specDialog.select;
            // Here the stock flag is compared without a null check, unlike in the spec-row handler
            // in initListeners.
            if (specDialog.specStockFlag.equals("1")) {
              activity.daohuoLayout.setVisibility(View.VISIBLE);
              activity.yureLayout.setVisibility(View.GONE);
              activity.buyAddCarLayout.setVisibility(View.GONE);
              activity.cantuanLayout.setVisibility(View.GONE);
            }
            if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag() != null) {
              if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag().equals("0")) {
                activity.huiLayout.setVisibility(View.VISIBLE);
                activity.daohuoLayout.setVisibility(View.GONE);
                activity.yureLayout.setVisibility(View.GONE);
                activity.buyAddCarLayout.setVisibility(View.GONE);
                activity.cantuanLayout.setVisibility(View.GONE);
              }
            }
            // 购买、提交订单
            if (specDialog.specStockFlag.equals("0")) {
              if (goodsDetail.getGoodsInfo().getActivityType().equals("2202")
                  || goodsDetail.getGoodsInfo().getActivityType().equals("2205")) {

                if (showDialog) {
                  GoodsPagerPaySelectDialog payDialog = new GoodsPagerPaySelectDialog(getActivity(), getActivity(),
                      goodsDetail.getGoodsInfo().getSpecCostMin(), goodsDetail.getGoodsInfo().getGroupCostMin(),
                      goodsDetail.getGoodsInfo().getCashbackDiff(), goodsDetail.getGoodsInfo().getActivityType());
                  payDialog.show();
                  payDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                      // Purchase goes ahead only after the payment dialog was submitted.
                      if (!payDialog.submit) {
                        return;
                      }
                      Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
                      intent.putExtra("shoppingCartIds", "");
                      intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
                      intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
                      intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
                      intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
                      intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
                      intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
                      // As in the reused branch, the goods' own group id is sent here and the
                      // groupId parameter is ignored.
                      intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
                      intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
                      intent.putExtra("addressId", AppSession.shopAddressId);
                      intent.putExtra("receiverName", AppSession.shopReceiverName);
                      intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                      intent.putExtra("cityId", AppSession.shopAreaId);
                      intent.putExtra("receiverAddress", AppSession.shopAddress);
                      intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                      intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                      intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                      intent.putExtra("buyNowFlag", payDialog.buyNowFlag);
                      intent.putExtra("singleBuyFlag", "1");
                      intent.putExtra("option", 0);
                      startActivity(intent);
                    }
                  });
                } else {
                  // Without the payment dialog, the method's boolean decides the buy-now value and
                  // a non-empty groupId is honoured.
                  Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
                  intent.putExtra("shoppingCartIds", "");
                  intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
                  intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
                  intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
                  intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
                  intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
                  intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
                  intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
                  if (StringUtils.isNotEmpty(groupId)) {
                    intent.putExtra("groupId", groupId);
                  } else {
                    intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
                  }
                  intent.putExtra("addressId", AppSession.shopAddressId);
                  intent.putExtra("receiverName", AppSession.shopReceiverName);
                  intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                  intent.putExtra("cityId", AppSession.shopAreaId);
                  intent.putExtra("receiverAddress", AppSession.shopAddress);
                  intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                  intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                  intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                  if (buyNowFlag) {
                    intent.putExtra("buyNowFlag", "1");
                  } else {
                    intent.putExtra("buyNowFlag", "0");
                  }
                  intent.putExtra("singleBuyFlag", "1");
                  intent.putExtra("option", 0);
                  startActivity(intent);
                }
              } else {
                // Plain activity types on this branch send buyNowFlag "1" regardless of the
                // boolean parameter.
                Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
                intent.putExtra("shoppingCartIds", "");
                intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
                intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
                intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
                intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
                intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
                intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
                intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
                if (StringUtils.isNotEmpty(groupId)) {
                  intent.putExtra("groupId", groupId);
                } else {
                  intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
                }
                intent.putExtra("addressId", AppSession.shopAddressId);
                intent.putExtra("receiverName", AppSession.shopReceiverName);
                intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
                intent.putExtra("cityId", AppSession.shopAreaId);
                intent.putExtra("receiverAddress", AppSession.shopAddress);
                intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
                intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
                intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
                intent.putExtra("buyNowFlag", "1");
                intent.putExtra("singleBuyFlag", "1");
                intent.putExtra("option", 0);
                startActivity(intent);
              }
            } else if (!specDialog.specStockFlag.equals("1")) {
              // Any stock flag other than "0" and "1" orders with buyNowFlag "0", the same as in
              // the reused branch.
              Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
              intent.putExtra("shoppingCartIds", "");
              intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
              intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
              intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
              intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
              intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
              intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
              intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
              if (StringUtils.isNotEmpty(groupId)) {
                intent.putExtra("groupId", groupId);
              } else {
                intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
              }
              intent.putExtra("addressId", AppSession.shopAddressId);
              intent.putExtra("receiverName", AppSession.shopReceiverName);
              intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
              intent.putExtra("cityId", AppSession.shopAreaId);
              intent.putExtra("receiverAddress", AppSession.shopAddress);
              intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
              intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
              intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
              intent.putExtra("buyNowFlag", "0");
              intent.putExtra("singleBuyFlag", "1");
              intent.putExtra("option", 0);
              startActivity(intent);
            }
          }
        });
      }

    } else {// 无规格
      // Goods without specs order at once with the current goodsDetail values. Only showDialog
      // true with type 2202 or 2205 puts a payment dialog in between.
      if (showDialog) {
        if (goodsDetail.getGoodsInfo().getActivityType().equals("2202")
            || goodsDetail.getGoodsInfo().getActivityType().equals("2205")) {
          GoodsPagerPaySelectDialog dialog = new GoodsPagerPaySelectDialog(getActivity(), getActivity(),
              goodsDetail.getGoodsInfo().getSpecCostMin(), goodsDetail.getGoodsInfo().getGroupCostMin(),
              goodsDetail.getGoodsInfo().getCashbackDiff(), goodsDetail.getGoodsInfo().getActivityType());
          dialog.show();
          dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
              // Closing without submitting cancels. Unlike the spec branches, this payment-dialog
              // path honours a non-empty groupId.
              if (!dialog.submit) {
                return;
              }
              Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
              intent.putExtra("shoppingCartIds", "");
              intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
              intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
              intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
              intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
              intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
              intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
              if (StringUtils.isNotEmpty(groupId)) {
                intent.putExtra("groupId", groupId);
              } else {
                intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
              }
              intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
              intent.putExtra("addressId", AppSession.shopAddressId);
              intent.putExtra("receiverName", AppSession.shopReceiverName);
              intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
              intent.putExtra("cityId", AppSession.shopAreaId);
              intent.putExtra("receiverAddress", AppSession.shopAddress);
              intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
              intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
              intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
              intent.putExtra("buyNowFlag", dialog.buyNowFlag);
              intent.putExtra("singleBuyFlag", "1");
              intent.putExtra("option", 0);
              startActivity(intent);
            }
          });
        } else {
          // showDialog true with any other activity type sends buyNowFlag "0", whatever the
          // boolean parameter is.
          Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
          intent.putExtra("shoppingCartIds", "");
          intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
          intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
          intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
          intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
          intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
          intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
          intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
          if (StringUtils.isNotEmpty(groupId)) {
            intent.putExtra("groupId", groupId);
          } else {
            intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
          }
          intent.putExtra("addressId", AppSession.shopAddressId);
          intent.putExtra("receiverName", AppSession.shopReceiverName);
          intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
          intent.putExtra("cityId", AppSession.shopAreaId);
          intent.putExtra("receiverAddress", AppSession.shopAddress);
          intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
          intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
          intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
          intent.putExtra("buyNowFlag", "0");
          intent.putExtra("singleBuyFlag", "1");
          intent.putExtra("option", 0);
          startActivity(intent);
        }
      } else {
        // showDialog false maps the boolean directly: true gives "1", false gives "0".
        Intent intent = new Intent(getActivity(), ShopOrderMainActivity.class);
        intent.putExtra("shoppingCartIds", "");
        intent.putExtra("goodsId", GoodsPageInfoActivity.instance.goodsId);
        intent.putExtra("rebateSellerId", GoodsPageInfoActivity.instance.rebateSellerId);
        intent.putExtra("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
        intent.putExtra("goodsCount", goodsDetail.getGoodsInfo().getGoodsCount());
        intent.putExtra("sellerId", GoodsPageInfoActivity.instance.sellerId);
        intent.putExtra("sourceSellerId", goodsDetail.getGoodsInfo().getSourceSellerId());
        intent.putExtra("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
        if (StringUtils.isNotEmpty(groupId)) {
          intent.putExtra("groupId", groupId);
        } else {
          intent.putExtra("groupId", goodsDetail.getGoodsInfo().getGroupId());
        }
        intent.putExtra("addressId", AppSession.shopAddressId);
        intent.putExtra("receiverName", AppSession.shopReceiverName);
        intent.putExtra("receiverPhone", AppSession.shopReceiverPhone);
        intent.putExtra("cityId", AppSession.shopAreaId);
        intent.putExtra("receiverAddress", AppSession.shopAddress);
        intent.putExtra("receiverAddressDetail", AppSession.shopAddressDetail);
        intent.putExtra("buyerAddressLon", AppSession.shopLongitude);
        intent.putExtra("buyeraddressLat", AppSession.shopLatitude);
        if (buyNowFlag) {
          intent.putExtra("buyNowFlag", "1");
        } else {
          intent.putExtra("buyNowFlag", "0");
        }
        intent.putExtra("singleBuyFlag", "1");
        intent.putExtra("option", 0);
        startActivity(intent);
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // All page data is reloaded on every resume, so returning from the order, shop or address
    // screens re-renders with the current AppSession address.
    loadGoodsData();
  }

  /**
   * 获取数据
   */
  private void loadGoodsData() {
    // 商品详情
    HttpCommonParams params = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    // Fires three independent requests whose responses may arrive in any order: goods info, which
    // drives bindGoodsDetail; the HTML description; and the review preview. Each callback acts
    // only when errorcode is 100 and otherwise shows the server's message as a toast.
    params.addBodyParameter("interfaceName", "goodsDetailController/queryGoodsInfoApp");
    params.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
    params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
    // The goods query carries the session's area, address, coordinates, address id, address detail
    // and receiver; the coordinates become strings by concatenation with "".
    params.addBodyParameter("cityId", AppSession.shopAreaId);
    params.addBodyParameter("address", AppSession.shopAddress);
    params.addBodyParameter("lon", "" + AppSession.shopLongitude);
    params.addBodyParameter("lat", "" + AppSession.shopLatitude);
    params.addBodyParameter("addressId", AppSession.shopAddressId);
    // The spec id is read from the host activity, not from goodsDetail, so each reload asks for
    // the spec the page was opened with.
    params.addBodyParameter("specId", GoodsPageInfoActivity.instance.specId);
    params.addBodyParameter("addressDis", AppSession.shopAddressDetail);
    params.addBodyParameter("receiverName", AppSession.shopReceiverName);
    params.addBodyParameter("receiverPhone", AppSession.shopReceiverPhone);
    HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          if (100 == obj.getInteger("errorcode")) {
            // goodsDetail must be assigned before loadCollageBubble, which reads its interface and
            // payment flags to build its request.
            goodsDetail = JSON.toJavaObject(obj.getJSONObject("data"), GoodsDetailBean.class);
            loadCollageBubble();
            bindGoodsDetail(goodsDetail);
            // The loading overlay is hidden only after a successful render; on any other error
            // code it stays and a toast appears.
            rootView.findViewById(R.id.v_loading).setVisibility(View.GONE);
          } else {
            DialogUtils.showToast(getActivity(), obj.getString("message"));
          }
        }
      }
    });

    // 图文描述
    HttpCommonParams params1 = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    params1.addBodyParameter("interfaceName", "goodsDetailController/queryGoodsDetailInfo");
    params1.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
    HttpUtil.doPost(getActivity(), params1, new HttpCallback(getActivity(), params1) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          if (100 == obj.getInteger("errorcode")) {
            // Only the description of the first resultInfo entry is used.
            String detail = obj.getJSONObject("data").getJSONArray("resultInfo").getJSONObject(0).getString("description");
            // JavaScript is enabled so the appended script can run. It sets every img to width
            // 100% and height auto, so pictures scale to the WebView width.
            detailWebView.getSettings().setJavaScriptEnabled(true);
            detailWebView.loadData(detail + "<script type=\"text/javascript\">var imgs = " +
                "document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){" +
                "imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}</script>", "text/html; charset=UTF-8", null);
          } else {
            DialogUtils.showToast(getActivity(), obj.getString("message"));
          }
        }
      }
    });

    // 评价
    HttpCommonParams params2 = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    // The review preview is requested by seller id only.
    params2.addBodyParameter("interfaceName", "goodsDetailController/queryLessEvaluate");
    params2.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
    HttpUtil.doPost(getActivity(), params2, new HttpCallback(getActivity(), params2) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          if (100 == obj.getInteger("errorcode")) {
            JSONObject data = obj.getJSONObject("data");
            final GoodsDetailEvaluateBean bean = JSON.toJavaObject(obj.getJSONObject("data"), GoodsDetailEvaluateBean.class);
            // A count of "0" shows the empty hint and makes the more link invisible while keeping
            // its space; any other count rebuilds the list.
            if (bean.getAllEvaluateCount().equals("0")) {
              rootView.findViewById(R.id.tv_eva_none).setVisibility(View.VISIBLE);
              rootView.findViewById(R.id.ll_eva_more).setVisibility(View.INVISIBLE);
            } else {
              evaNumView.setText("评价(" + bean.getAllEvaluateCount() + ")");
              // The list is cleared first because this runs on every resume; without it, rows
              // would pile up on each return to the page.
              evaluateLayout.removeAllViews();
              for (int i = 0; i < bean.getResultInfo().size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_detail_evaluate, null);
                TextView nameView = view.findViewById(R.id.tv_name_pingjia);
                TextView dateView = view.findViewById(R.id.tv_date_pingjia);
                TextView contentView = view.findViewById(R.id.tv_content_pingjia);
                ImageView headImage = view.findViewById(R.id.iv_head_pingjia);
                final GridView photoGrid = view.findViewById(R.id.gv_photos);
                DensityUtil.loadImage(getActivity(), headImage, bean.getResultInfo().get(i).getBuyerLogo(), 0);
                nameView.setText(bean.getResultInfo().get(i).getEvaluator());
                dateView.setText(bean.getResultInfo().get(i).getEvaluateDate());
                contentView.setText(bean.getResultInfo().get(i).getEvaluateDetail());
                List<String> listImages = new ArrayList<>();
                // Each review's picture URLs are copied into a fresh list that backs that row's
                // photo grid.
                for (int j = 0; j < bean.getResultInfo().get(i).getEvaluatePictureUrl().size(); j++) {
                  listImages.add(bean.getResultInfo().get(i).getEvaluatePictureUrl().get(j));
                }
                StringImageAdapter adapter = new StringImageAdapter(getActivity(), listImages);
                // The row index is stored as the grid's tag, so the click handler finds this
                // review's pictures; the third review's grid, for example, has tag 2.
                photoGrid.setTag(i);
                photoGrid.setAdapter(adapter);

                photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    // 获取对应view tag
                    int intTag = (int) photoGrid.getTag();
                    String listUrls = "";
                    for (int j = 0; j < bean.getResultInfo().get(intTag).getEvaluatePictureUrl().size(); j++) {
                      // URLs are joined with a trailing comma, so ["a","b"] becomes "a,b,".
                      // PhotoActivity receives that string and the tapped position as pagenum.
                      listUrls = listUrls + bean.getResultInfo().get(intTag).getEvaluatePictureUrl().get(j) + ",";
                    }
                    intent.putExtra("urls", listUrls);
                    intent.putExtra("pagenum", position);
                    getActivity().startActivity(intent);
                  }
                });
                evaluateLayout.addView(view);
              }
            }
          } else {
            DialogUtils.showToast(getActivity(), obj.getString("message"));
          }
        }
      }
    });
  }

  /**
   * 绑定数据
   */
  @SuppressLint("SetTextI18n")
  private void bindGoodsDetail(final GoodsDetailBean goodsDetail) {
    // Draws the goods record into this fragment and into the host's bottom bar. It runs after each
    // goods load and after every spec-dialog close, so most sections clear their container or
    // overwrite their text first. A few settings, such as the hidden group label or the collected
    // look, are only switched one way here. A null record leaves the page untouched.
    if (goodsDetail != null) {
      // Interface flags "5" and "4" choose the group label background; "4" also changes the
      // label's text colour.
      if ("5".equals(goodsDetail.getGoodsInfo().getInterfaceFlag())) {
        groupView.setBackgroundResource(R.mipmap.label_group_activity);
      }
      if ("4".equals(goodsDetail.getGoodsInfo().getInterfaceFlag())) {
        groupView.setBackgroundResource(R.mipmap.label_group_fan);
        groupView.setTextColor(getResources().getColor(R.color.goodsDetailColor));
      }
      // Types 2201 and 2204 fetch platform group rows, while 2202, 2203 and 2205 fetch group and
      // cashback lists. Both requests are sent again on every call, including after spec changes.
      if (goodsDetail.getGoodsInfo().getActivityType().equals("2201") ||
          goodsDetail.getGoodsInfo().getActivityType().equals("2204")) {
        loadPlatformGroupInfo();
      }
      if (goodsDetail.getGoodsInfo().getActivityType().equals("2202") ||
          goodsDetail.getGoodsInfo().getActivityType().equals("2203") ||
          goodsDetail.getGoodsInfo().getActivityType().equals("2205")) {
        loadGroupAndCashbackInfo();
      }


      groupActView.setText(goodsDetail.getGoodsInfo().getGroupPersonCount());
      costGroupActView.setText("￥" + goodsDetail.getGoodsInfo().getSpecCostMin());
      // A strike-through marks the spec price as the old price shown beside the group price.
      costGroupActView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      // The group label is hidden when the group count or group price is missing, or equals "0人团"
      // or "0.00"; otherwise it shows count and price separated by four spaces. Nothing here makes
      // it visible again.
      if (goodsDetail.getGoodsInfo().getGroupPersonCount() == null ||
          goodsDetail.getGoodsInfo().getGroupCostMin() == null ||
          goodsDetail.getGoodsInfo().getGroupPersonCount().equals("0人团") ||
          goodsDetail.getGoodsInfo().getGroupCostMin().equals("0.00")) {
        groupView.setVisibility(View.GONE);
      } else {
        groupView.setText(goodsDetail.getGoodsInfo().getGroupPersonCount() + "    " + goodsDetail.getGoodsInfo().getGroupCostMin());
      }
      // 秒杀价格显示
      costActView.setText(goodsDetail.getGoodsInfo().getPlatformGroupSpecGroupCost());
      // A non-empty platform group spec price wins; otherwise the minimum group price is shown.
      if (StringUtils.isNotEmpty(goodsDetail.getGoodsInfo().getPlatformGroupSpecGroupCost())) {
        costActView.setText(goodsDetail.getGoodsInfo().getPlatformGroupSpecGroupCost());
      } else {
        costActView.setText(goodsDetail.getGoodsInfo().getGroupCostMin());
      }
      // The plain price row shows the spec's minimum cost, which a spec-dialog close may have just
      // replaced.
      costView.setText(goodsDetail.getGoodsInfo().getSpecCostMin());
      titleView.setText(goodsDetail.getGoodsInfo().getGoodsName());
      contentView.setText(goodsDetail.getGoodsInfo().getCommendMessage());
      // Only the collected state is applied here; the uncollected look comes from the layout or
      // from the collect toggle.
      if (goodsDetail.getGoodsInfo().getCollectionGoodsFlag().equals("1")) {
        collectImage.setImageResource(R.drawable.icon_collect_sel);
        collectView.setText("已收藏");
      }

      // An activity entry keyed "满减" fills the first activity line and shows ll_manjian, and an
      // entry keyed "优惠券" sets the coupon line label; any other key is ignored.
      for (int i = 0; i < goodsDetail.getPromotionList().getActivityList().size(); i++) {
        if (goodsDetail.getPromotionList().getActivityList().get(i).getKey().equals("满减")) {
          actLine1View.setText(goodsDetail.getPromotionList().getActivityList().get(i).getKey());
          actLine1DetailView.setText(goodsDetail.getPromotionList().getActivityList().get(i).getValue());
          rootView.findViewById(R.id.ll_manjian).setVisibility(View.VISIBLE);
        }
        if (goodsDetail.getPromotionList().getActivityList().get(i).getKey().equals("优惠券")) {
          quanLine1View.setText(goodsDetail.getPromotionList().getActivityList().get(i).getKey());
        }
      }
      // An empty activity list hides the whole promotion row.
      if (goodsDetail.getPromotionList().getActivityList().size() == 0) {
        promotionalLayout.setVisibility(View.GONE);
      }
      // Coupon rows: none hides ll_quan; one shows the first coupon and hides the second row; two
      // or more show the first two. With three coupons, the third does not appear here.
      if (goodsDetail.getPromotionList().getShopCouponList().size() == 0) {
        rootView.findViewById(R.id.ll_quan).setVisibility(View.GONE);
      }
      if (goodsDetail.getPromotionList().getShopCouponList().size() >= 1) {
        rootView.findViewById(R.id.ll__coupon2).setVisibility(View.GONE);
        couponMoney1View.setText(goodsDetail.getPromotionList().getShopCouponList().get(0).getCost());
        couponDetail1View.setText(goodsDetail.getPromotionList().getShopCouponList().get(0).getBuyCostLimit());
      }
      if (goodsDetail.getPromotionList().getShopCouponList().size() >= 2) {
        rootView.findViewById(R.id.ll__coupon2).setVisibility(View.VISIBLE);
        couponMoney1View.setText(goodsDetail.getPromotionList().getShopCouponList().get(0).getCost());
        couponMoney2View.setText(goodsDetail.getPromotionList().getShopCouponList().get(1).getCost());
        couponDetail1View.setText(goodsDetail.getPromotionList().getShopCouponList().get(0).getBuyCostLimit());
        couponDetail2View.setText(goodsDetail.getPromotionList().getShopCouponList().get(1).getBuyCostLimit());
      }
      // The seller block shows logo, name, goods count and new-goods text from sellerInfo.
      DensityUtil.loadImage(getActivity(), logoImage, goodsDetail.getSellerInfo().getShopLogo(), 0);
      shopNameView.setText(goodsDetail.getSellerInfo().getShopName());
      allGoodsCountView.setText(goodsDetail.getSellerInfo().getAllGoodsCount());
      newGoodsCommendView.setText(goodsDetail.getSellerInfo().getNewGoodsCommend());
      // Seller labels are rebuilt on each call, with a 1 dp by 15 dp blank view between
      // neighbours, so three labels give five children.
      shopLabelLayout.removeAllViews();
      for (int i = 0; i < goodsDetail.getSellerInfo().getSellerLabel().size(); i++) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_detail_icon_text, null);
        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(goodsDetail.getSellerInfo().getSellerLabel().get(i));
        shopLabelLayout.addView(view);
        if (i < (goodsDetail.getSellerInfo().getSellerLabel().size() - 1)) {
          View columnView = new View(getActivity());
          columnView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(getActivity(), 1), DensityUtil.dp2px(getActivity(), 15)));
          shopLabelLayout.addView(columnView);
        }
      }

      // Distribution mode "1" shows the pickup address and an orange map link. Any other value,
      // null included, shows the delivery address and the delivery time text. Both taps open
      // GoodsDetailMapActivity with the shop's and the user's coordinates.
      if (goodsDetail.getAddressList().getDistributionModeFlag() != null
          && goodsDetail.getAddressList().getDistributionModeFlag().equals("1")) {
        addressView.setText("自提地址：" + goodsDetail.getAddressList().getAddress());
        deliveryDetailView.setText("点击查看地图");
        deliveryDetailView.setTextColor(getResources().getColor(R.color.orangeFontColor1));
        deliveryDetailView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getActivity(), GoodsDetailMapActivity.class);
            intent.putExtra("shopLat", goodsDetail.getAddressList().getLat());
            intent.putExtra("shopLon", goodsDetail.getAddressList().getLon());
            // The user position comes from AppSession.LAT and LON, not from the selected shop
            // address.
            intent.putExtra("userLat", AppSession.LAT);
            intent.putExtra("userLon", AppSession.LON);
            intent.putExtra("shopLogo", goodsDetail.getSellerInfo().getShopLogo());
            intent.putExtra("address", goodsDetail.getAddressList().getAddress());
            intent.putExtra("addressDetail", goodsDetail.getAddressList().getAddressDetail());
            startActivity(intent);
          }
        });
      } else {
        addressView.setText("配送地址：" + goodsDetail.getAddressList().getAddress() + goodsDetail.getAddressList().getAddressDetail());
        deliveryDetailView.setText(goodsDetail.getAddressList().getTimeText());
        deliveryDetailView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getActivity(), GoodsDetailMapActivity.class);
            intent.putExtra("shopLat", goodsDetail.getAddressList().getLat());
            intent.putExtra("shopLon", goodsDetail.getAddressList().getLon());
            intent.putExtra("userLat", AppSession.LAT);
            intent.putExtra("userLon", AppSession.LON);
            intent.putExtra("shopLogo", goodsDetail.getSellerInfo().getShopLogo());
            intent.putExtra("address", goodsDetail.getAddressList().getAddress());
            intent.putExtra("addressDetail", goodsDetail.getAddressList().getAddressDetail());
            startActivity(intent);
          }
        });
      }
      // adFlag "1" shows the label image; nothing here hides it again.
      if (goodsDetail.getAddressList().getAdFlag().equals("1")) {
        labelImage.setVisibility(View.VISIBLE);
      }

      // URLs are copied into the shared field, so the banner click handler always sees the current
      // list.
      imageUrls.clear();
      for (int i = 0; i < goodsDetail.getGoodsInfo().getImgList().size(); i++) {
        imageUrls.add(goodsDetail.getGoodsInfo().getImgList().get(i));
      }
      // The banner is set up again on every call: style, Glide loader, images, auto-play off, a
      // 5000 ms delay and indicator gravity, then start() applies them.
      banner.setBannerStyle(0);
      // 自定义加载
      banner.setImageLoader(new GlideImageLoader());
      banner.setImages(imageUrls);
      banner.isAutoPlay(false);
      // 5秒
      banner.setDelayTime(5 * 1000);
      banner.setIndicatorGravity(6);
      // 大图预览
      banner.setOnBannerListener(new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
          Intent intent = new Intent(getActivity(), PhotoActivity.class);
          String listUrls = "";
          for (int i = 0; i < imageUrls.size(); i++) {
            listUrls = listUrls + imageUrls.get(i) + ",";
          }
          intent.putExtra("urls", listUrls);
          intent.putExtra("pagenum", position);
          getActivity().startActivity(intent);
        }
      });
      banner.start();

      // The activity type picks the promo section. 2201 shows the timed section and replaces the
      // buy/add-cart bar with the group-join bar priced at the minimum group price. 2202 shows
      // group buying, 2203 cashback, 2205 both; any other type shows none.
      switch (goodsDetail.getGoodsInfo().getActivityType()) {
        case "2201":
          xianshiLayout.setVisibility(View.VISIBLE);
          activity.cantuanLayout.setVisibility(View.VISIBLE);
          activity.cantuanCostText.setText("￥" + goodsDetail.getGoodsInfo().getGroupCostMin());
          activity.pintuanText.setVisibility(View.VISIBLE);
          activity.carText.setVisibility(View.GONE);
          activity.buyAddCarLayout.setVisibility(View.GONE);
          activity.cantuanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Same arguments as the main buy button.
              buyGoods(true, true, "");
            }
          });
          break;
        case "2202":
          pintuanBuyLayout.setVisibility(View.VISIBLE);
          break;
        case "2203":
          fanxianLayout.setVisibility(View.VISIBLE);
          break;
        case "2205":
          pintuanBuyLayout.setVisibility(View.VISIBLE);
          fanxianLayout.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
      // Spec flag "0" hides the spec row. Otherwise the row shows spec name, three spaces and
      // count; spec "A" with count 2 gives "A   2件".
      if (goodsDetail.getGoodsInfo().getSpecFlag().equals("0")) {
        selectLayout.setVisibility(View.GONE);
      } else {
        specSummaryView.setText(goodsDetail.getGoodsInfo().getSpecName() + "   " +
            goodsDetail.getGoodsInfo().getGoodsCount() + "件");
        specTypeView.setText("已选");
      }

      // A non-empty timeToEnd other than "0" starts the countdown once per fragment instance.
      // countdownStarted is never reset, so later rebinds neither restart nor change it. Otherwise
      // the timer row is hidden and the price row shown.
      if (StringUtils.isNotEmpty(goodsDetail.getGoodsInfo().getTimeToEnd()) &&
          !goodsDetail.getGoodsInfo().getTimeToEnd().equals("0")) {
        if (!countdownStarted) {
          countdownStarted = true;
          // parseLong expects whole seconds, and the first tick runs one second later.
          countdownSeconds = Long.parseLong(goodsDetail.getGoodsInfo().getTimeToEnd());
          countdownHandler.postDelayed(countdownRunnable, 1000);
        }
      } else {
        rootView.findViewById(R.id.rl_time).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
      }

      // Not-started flag "1" swaps the timer icons, labels the timer "距离开始", and hides the group
      // count, the crossed-out price and ll_money_old.
      if (goodsDetail.getGoodsInfo().getPlatformGroupNotStartFlag().equals("1")) {
        rootView.findViewById(R.id.iv_time).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.iv_time_real).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_start_time)).setText("距离开始");
        groupActView.setVisibility(View.GONE);
        costGroupActView.setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_money_old).setVisibility(View.GONE);
      }
      // 商品状态
      if ((!goodsDetail.getGoodsInfo().getGoodsStatus().equals("1500") &&
          !goodsDetail.getGoodsInfo().getGoodsStatus().equals("1502"))) {
        activity.buyText.setText("暂时无法购买");
        activity.buyLayout.setBackgroundResource(R.drawable.btn_not_left);
        activity.buyLayout.setOnClickListener(null);
        rootView.findViewById(R.id.tv_not_buy).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            rootView.findViewById(R.id.tv_not_buy).setVisibility(View.GONE);
          }
        }, 3000);
      } else if (goodsDetail.getGoodsInfo().getSpecStockFlag().equals("1")) {
        if (goodsDetail.getGoodsInfo().getPlatformGroupNotStartFlag().equals("1")) {
          if (goodsDetail.getGoodsInfo().getGoodsStockFlag().equals("1")) {// 商品有货
            activity.yureLayout.setVisibility(View.VISIBLE);
            activity.huiLayout.setVisibility(View.GONE);
            activity.daohuoLayout.setVisibility(View.GONE);
            activity.cantuanLayout.setVisibility(View.GONE);
            activity.buyAddCarLayout.setVisibility(View.GONE);
            activity.yureText.setText(goodsDetail.getGoodsInfo().getPlatformGroupText());
          } else { // 无货到货通知
            activity.daohuoLayout.setVisibility(View.VISIBLE);
            activity.yureLayout.setVisibility(View.GONE);
            activity.huiLayout.setVisibility(View.GONE);
            activity.cantuanLayout.setVisibility(View.GONE);
            activity.buyAddCarLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_pintuan_kai).setBackgroundResource(R.drawable.common_gray_d2d7e6_btn);
            rootView.findViewById(R.id.tv_fanxian_kai).setBackgroundResource(R.drawable.common_gray_d2d7e6_btn);
            rootView.findViewById(R.id.tv_pintuan_kai).setOnClickListener(null);
            rootView.findViewById(R.id.tv_fanxian_kai).setOnClickListener(null);
          }
        } else {
          // 商品规格无货
          activity.daohuoLayout.setVisibility(View.VISIBLE);
          activity.yureLayout.setVisibility(View.GONE);
          activity.huiLayout.setVisibility(View.GONE);
          activity.cantuanLayout.setVisibility(View.GONE);
          activity.buyAddCarLayout.setVisibility(View.GONE);
          rootView.findViewById(R.id.tv_pintuan_kai).setBackgroundResource(R.drawable.common_gray_d2d7e6_btn);
          rootView.findViewById(R.id.tv_fanxian_kai).setBackgroundResource(R.drawable.common_gray_d2d7e6_btn);
          rootView.findViewById(R.id.tv_pintuan_kai).setOnClickListener(null);
          rootView.findViewById(R.id.tv_fanxian_kai).setOnClickListener(null);
        }
      }

      // alreadyJoinFlag "0" runs after every other bottom-bar choice above, so it overrides them
      // and leaves only huiLayout.
      if (StringUtils.isNotEmpty(goodsDetail.getGoodsInfo().getAlreadyJoinFlag())) {
        if (goodsDetail.getGoodsInfo().getAlreadyJoinFlag().equals("0")) {
          activity.huiLayout.setVisibility(View.VISIBLE);
          activity.daohuoLayout.setVisibility(View.GONE);
          activity.yureLayout.setVisibility(View.GONE);
          activity.buyAddCarLayout.setVisibility(View.GONE);
          activity.cantuanLayout.setVisibility(View.GONE);
        }
      }

      // With no introduction labels, the group-play row is hidden and the method returns early, so
      // both intro layouts keep whatever they held.
      if (goodsDetail.getIntroductionInfo().getIntroductionLabel() == null ||
          goodsDetail.getIntroductionInfo().getIntroductionLabel().size() == 0) {
        // 无标签则拼团玩法隐藏
        pintuanLayout.setVisibility(View.GONE);
        return;
      }
      // With exactly one label, a "拼团购" title hides the second intro block and any other title
      // hides the first.
      if (goodsDetail.getIntroductionInfo().getIntroductionLabel() != null &&
          goodsDetail.getIntroductionInfo().getIntroductionLabel().size() == 1) {
        if (goodsDetail.getIntroductionInfo().getIntroductionLabel().get(0).getTitle().equals("拼团购")) {
          rootView.findViewById(R.id.ll_pintuan_2).setVisibility(View.GONE);
        } else {
          rootView.findViewById(R.id.ll_pintuan_1).setVisibility(View.GONE);
        }
      }
      // Both intro layouts are cleared. Each label's items then go to the first block when its
      // title is "拼团购" or "显示拼团", and to the second block otherwise. The matching header takes the
      // label's title, so when several labels share a block the last title wins.
      introLayout1.removeAllViews();
      introLayout2.removeAllViews();
      for (int i = 0; i < goodsDetail.getIntroductionInfo().getIntroductionLabel().size(); i++) {
        if (goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getTitle().equals("拼团购")
            || goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getTitle().equals("显示拼团")) {
          pintuanTextView.setText(goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getTitle());
          for (int j = 0; j < goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getIntroduction().size(); j++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_detail_icon_text, null);
            TextView textView = view.findViewById(R.id.tv_text);
            ImageView imageView = view.findViewById(R.id.iv_image);
            DensityUtil.loadImage(getActivity(), imageView, goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getIntroduction().get(j).getImg(), 0);
            textView.setText(goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getIntroduction().get(j).getText());
            introLayout1.addView(view);
          }
        } else {
          fanxianTextView.setText(goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getTitle());
          for (int j = 0; j < goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getIntroduction().size(); j++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_detail_icon_text, null);
            TextView textView = view.findViewById(R.id.tv_text);
            ImageView imageView = view.findViewById(R.id.iv_image);
            DensityUtil.loadImage(getActivity(), imageView, goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getIntroduction().get(j).getImg(), 0);
            textView.setText(goodsDetail.getIntroductionInfo().getIntroductionLabel().get(i).getIntroduction().get(j).getText());
            introLayout2.addView(view);
          }
        }
      }
    }
  }

  /**
   * 加入购物车
   */
  public void addToCart() {
    // Adds one unit of the current spec to the cart, sending the activity type as
    // addTimeActivityId, and shows the server's message on success. It reads goodsDetail, so a
    // record must have loaded; a record without goodsInfo shows a toast and sends nothing.
    if (goodsDetail.getGoodsInfo() == null) {
      ToastUtils.showToast(getActivity(), "信息有误,请退出页面重新进入");
      return;
    }
    // 加入购物车
    HttpCommonParams params = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    params.addBodyParameter("interfaceName", "shoppingCartController/addToShoppingCart");
    params.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
    params.addBodyParameter("goodsSpec", goodsDetail.getGoodsInfo().getSpecId());
    params.addBodyParameter("goodsCount", "1");
    params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
    params.addBodyParameter("groupId", goodsDetail.getGoodsInfo().getGroupId());
    params.addBodyParameter("addTimeActivityId", goodsDetail.getGoodsInfo().getActivityType());
    params.addBodyParameter("distributionFlag", goodsDetail.getGoodsInfo().getDistributionFlag());
    HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          DialogUtils.showToast(getActivity(), obj.getString("message"));
        }
      }
    });
  }

  /**
   * Set once when the countdown starts, so later rebinds do not post a second runnable.
   */
  private boolean countdownStarted = false;
  Handler countdownHandler = new Handler();
  /**
   * Remaining seconds as a boxed Long; null until the countdown starts.
   */
  private Long countdownSeconds;
  /**
   * Each tick decrements first. If time is left it redraws and posts itself again one second
   * later; at zero or below it sends message 1 to countdownEndHandler. Starting from 3, two ticks
   * show 2 and 1, and the third ends the countdown with the views still showing 1 second.
   */
  Runnable countdownRunnable = new Runnable() {
    @Override
    public void run() {
      countdownSeconds--;
      if (countdownSeconds > 0) {
        String countdown = updateCountdown(countdownSeconds);
        if (countdown.equals("0天0小时0分0秒")) {
          countdownHandler.removeCallbacks(GoodsPageInfoFragment.this.countdownRunnable);
        } else {
          countdownHandler.postDelayed(this, 1000);
        }
      } else {
        Message message = new Message();
        message.what = 1;
        countdownEndHandler.sendMessage(message);
      }
    }
  };
  /**
   * Ends the countdown: it pins the remaining time at 0 and removes any pending tick.
   */
  final Handler countdownEndHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        countdownSeconds = 0L;
        countdownHandler.removeCallbacks(GoodsPageInfoFragment.this.countdownRunnable);
      }
      super.handleMessage(msg);
    }
  };

  /**
   * 更新秒杀倒计时
   */
  public String updateCountdown(Long seconds) {
    // Splits a count of seconds into days, hours, minutes and seconds, and returns them as a
    // "天/小时/分/秒" string. With no whole day, the three views show two-digit hours, minutes and
    // seconds: 3725 gives 01, 02, 05. With at least one day they shift to days, hours and minutes,
    // and seconds are not shown: 90061 gives 1, 01, 01.
    long day = seconds / (24 * 3600);
    long hour = seconds / 3600 - (24 * day);
    long minute = seconds / 60 - (24 * day * 60) - (hour * 60);
    long second = seconds - (24 * day * 60 * 60) - (hour * 60 * 60) - (60 * minute);
    String leftTime = day + "天" + hour + "小时" + minute + "分" + second + "秒";
    if (day == 0) {
      if (hour < 10) {
        timeHourView.setText("0" + hour);
      } else {
        timeHourView.setText(hour + "");
      }

      if (minute < 10) {
        timeMinuteView.setText("0" + minute);
      } else {
        timeMinuteView.setText(minute + "");
      }

      if (second < 10) {
        timeSecondView.setText("0" + second);
      } else {
        timeSecondView.setText(second + "");
      }
    } else {
      timeHourView.setText(day + "");
      if (hour < 10) {
        timeMinuteView.setText("0" + hour);
      } else {
        timeMinuteView.setText(hour + "");
      }

      if (minute < 10) {
        timeSecondView.setText("0" + minute);
      } else {
        timeSecondView.setText(minute + "");
      }
    }

    return leftTime;
  }

  /**
   * 判断控件是否显示
   */
  public boolean isViewVisible(View view) {
    // True when some part of the view is not clipped away on screen. The rectangle that
    // getLocalVisibleRect fills with the visible part is discarded.
    Rect scrollBounds = new Rect();
    return view.getLocalVisibleRect(scrollBounds);
  }

  /**
   * Each message shows the next name from collageInfoArray, wrapping to the first after the last.
   * It then schedules the next name after collageDelay and asks bubbleHandler to hide the bubble
   * after 2000 ms. With three names the bubble shows 0, 1, 2, 0 and so on, one every 10 s, each
   * for 2 s, until onDestroy removes message 1.
   */
  Handler collageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The wrap check runs before the read, so collageIndex stays in range for a non-empty array.
      if (collageIndex == collageInfoArray.size()) {
        collageIndex = 0;
      }
      bubbleView.setText(collageInfoArray.getJSONObject(collageIndex).getString("name"));
      collageIndex++;
      bubbleView.setVisibility(View.VISIBLE);
      collageHandler.sendEmptyMessageDelayed(1, collageDelay);
      bubbleHandler.sendEmptyMessageDelayed(1, 2000);
    }
  };
  /**
   * Hides the bubble; collageHandler sends it message 1 two seconds after each name appears.
   */
  Handler bubbleHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      bubbleView.setVisibility(View.GONE);
    }
  };

  /**
   * 拼团气泡
   * 开团会员名称轮播气泡提示
   */
  public void loadCollageBubble() {
    // Fetches member names for the bubble using the goods' interface and payment flags, so
    // goodsDetail must already be set. It is called after each successful goods load, which means
    // after each resume.
    HttpCommonParams params = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    params.addBodyParameter("interfaceName", "goodsDetailController/collageBubble");
    params.addBodyParameter("interfaceFlag", goodsDetail.getGoodsInfo().getInterfaceFlag());
    params.addBodyParameter("publicPayFlag", goodsDetail.getGoodsInfo().getPublicPayFlag());
    params.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
    params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
    HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          collageInfoArray = obj.getJSONObject("data").getJSONArray("collageInfo");
          // A missing or empty collageInfo array schedules nothing. Otherwise the first name
          // appears after collageDelay.
          if (collageInfoArray != null && collageInfoArray.size() > 0) {
            collageHandler.sendEmptyMessageDelayed(1, collageDelay);
          }
        }
      }
    });
  }

  /**
   * 平台发起的拼团商品信息
   * 活动类型 2201、2204
   */
  public void loadPlatformGroupInfo() {
    // Fetches platform group rows for the goods' platform group id. One or two rows go straight
    // into xianshiListView; three or more are split into pages of three inside the ViewFlipper.
    // The header text is shown when present and hidden otherwise.
    HttpCommonParams params = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    params.addBodyParameter("interfaceName", "goodsDetailController/querySPlatformGroupGoodsInfo");
    params.addBodyParameter("sPlatformGroupGoodsId", goodsDetail.getGoodsInfo().getPlatformGroupGoodsId());
    HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          // Here errorcode is compared as the string "100", whereas the other callbacks compare it
          // as an integer.
          if (obj.getString("errorcode").equals("100")) {
            PlatformGroupInfo bean = JSON.toJavaObject(obj.getJSONObject("data"), PlatformGroupInfo.class);
            if (StringUtils.isNotEmpty(bean.getPlatformGroupText())) {
              xianshiTextView.setText(bean.getPlatformGroupText());
            } else {
              xianshiTextView.setVisibility(View.GONE);
            }
            int listSize = bean.getResultInfo().size();
            // 小于3条记录
            if (listSize > 0 && listSize < 3) {
              List list = new ArrayList<>();
              for (int i = 0; i < listSize; i++) {
                list.add(bean.getResultInfo().get(i));
              }
              FlashSaleAdapter adapter = new FlashSaleAdapter(getActivity(), list);
              xianshiListView.setAdapter(adapter);
            } else {// 3条及以上记录
              // Exactly three rows make a single page, and for that case auto-start is turned off.
              if (listSize == 3) {
                flipper.setAutoStart(false);
              }
              // Pages are cleared first because this request runs again on every rebind.
              flipper.removeAllViews();
              // listSize / 3 full pages are built, page i holding rows i*3 to i*3+2; with 7 rows
              // the pages hold rows 0–2 and 3–5. Each page is a ListviewInScroll without dividers,
              // full width and wrap-content height.
              for (int i = 0; i < listSize / 3; i++) {
                if (i <= listSize / 3 - 1) {
                  if (i == 0) {
                    List list = new ArrayList<>();
                    for (int j = 0; j < 3; j++) {
                      list.add(bean.getResultInfo().get(j));
                    }
                    ListView listView = new ListviewInScroll(getActivity());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    listView.setDivider(null);
                    listView.setLayoutParams(layoutParams);
                    FlashSaleAdapter flashSaleAdapter = new FlashSaleAdapter(getActivity(), list);
                    listView.setAdapter(flashSaleAdapter);
                    flipper.addView(listView);
                  } else {
                    List list = new ArrayList<>();
                    for (int j = i * 3; j < i * 3 + 3; j++) {
                      list.add(bean.getResultInfo().get(j));
                    }
                    ListView listView = new ListviewInScroll(getActivity());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    listView.setDivider(null);
                    listView.setLayoutParams(layoutParams);
                    FlashSaleAdapter flashSaleAdapter = new FlashSaleAdapter(getActivity(), list);
                    listView.setAdapter(flashSaleAdapter);
                    flipper.addView(listView);
                  }
                }
              }
              // 计算剩余
              if (listSize % 3 > 0) {
                List list = new ArrayList<>();
                for (int j = listSize - listSize % 3; j < listSize; j++) {
                  list.add(bean.getResultInfo().get(j));
                }
                ListView listView = new ListviewInScroll(getActivity());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                listView.setDivider(null);
                listView.setLayoutParams(layoutParams);
                FlashSaleAdapter flashSaleAdapter = new FlashSaleAdapter(getActivity(), list);
                listView.setAdapter(flashSaleAdapter);
                flipper.addView(listView);
              }
            }


          }
        }
      }
    });
  }

  /**
   * 拼团或者返现活动
   * 活动类型 2202、2203、2205
   */
  public void loadGroupAndCashbackInfo() {
    // Fetches running groups and cashback groups using the goods' group and cashback flags, and
    // fills each list with at most two rows; the full lists open in OpenRegimentDialog from the
    // more links. A null groupList or cashbackList hides its whole section. An empty one shows the
    // "none" placeholder and wires its start button to buyGoods instead.
    HttpCommonParams params = new HttpCommonParams(
        HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
    params.addBodyParameter("interfaceName", "goodsDetailController/queryReappearanceOrGroupBuying");
    params.addBodyParameter("goodsId", GoodsPageInfoActivity.instance.goodsId);
    params.addBodyParameter("groupFlag", goodsDetail.getGoodsInfo().getGroupFlag());
    params.addBodyParameter("cashbackFlag", goodsDetail.getGoodsInfo().getCashbackFlag());
    params.addBodyParameter("sellerId", GoodsPageInfoActivity.instance.sellerId);
    HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
      }

      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        if (canContinue) {
          final GroupActivityBean bean = JSON.toJavaObject(obj.getJSONObject("data"), GroupActivityBean.class);
          // 拼团
          if (bean.getGroupList() != null) {
            if (bean.getGroupList().getGroupProceedList().size() > 0) {
              rootView.findViewById(R.id.ll_nopintuan).setVisibility(View.GONE);
              final List<GroupActivityBean.GroupProceedBean.GroupProceedItem> groupItems = new ArrayList<>();
              // Only the first two rows are shown inline; with five running groups, rows 0 and 1
              // appear and the rest are reached through moreView.
              groupItems.add(bean.getGroupList().getGroupProceedList().get(0));
              if (bean.getGroupList().getGroupProceedList().size() > 1) {
                groupItems.add(bean.getGroupList().getGroupProceedList().get(1));
              }
              GroupBuyAdapter adapter = new GroupBuyAdapter(getActivity(), groupItems);
              pintuanListView.setAdapter(adapter);
              pintuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Tapping a row orders into that row's group, with buy-now true and no payment
                  // dialog.
                  buyGoods(false, true, groupItems.get(position).getGroupId());
                }
              });
              moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The dialog receives the full running-group list, not just the two inline rows.
                  OpenRegimentDialog dialog = new OpenRegimentDialog(activity,
                      bean.getGroupList().getGroupProceedList(), new OpenRegimentDialog.ConfirmCallBack() {
                    @Override
                    public void onConfirm(String content, String message) {

                    }
                  }, activity);
                  dialog.show();
                }
              });
            } else {
              rootView.findViewById(R.id.ll_nopintuan).setVisibility(View.VISIBLE);
              moreView.setVisibility(View.GONE);
              // With no running group, the start button orders with no group id, buy-now true and
              // no payment dialog.
              rootView.findViewById(R.id.tv_pintuan_kai).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  buyGoods(false, true, "");
                }
              });
            }
          } else {
            // A null group block hides the whole group-buy section that bindGoodsDetail may have
            // just shown.
            pintuanBuyLayout.setVisibility(View.GONE);
          }
          // 返现
          if (bean.getCashbackList() != null) {
            if (bean.getCashbackList().getReentryProceedList().size() > 0) {
              rootView.findViewById(R.id.ll_nofanxian).setVisibility(View.GONE);
              final List<GroupActivityBean.ReentryBean.ReentryItem> cashbackItems = new ArrayList<>();
              cashbackItems.add(bean.getCashbackList().getReentryProceedList().get(0));
              if (bean.getCashbackList().getReentryProceedList().size() > 1) {
                cashbackItems.add(bean.getCashbackList().getReentryProceedList().get(1));
              }
              // The same adapter is reused with an extra "1" argument for the cashback rows.
              GroupBuyAdapter adapter = new GroupBuyAdapter(getActivity(), cashbackItems, "1");
              fanxianListView.setAdapter(adapter);

              fanxianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // As in the group list, the tapped row's group id is passed on to the order.
                  buyGoods(false, true, cashbackItems.get(position).getGroupId());
                }
              });

              morePintuanView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The extra true argument goes to the dialog along with the full cashback list.
                  OpenRegimentDialog dialog = new OpenRegimentDialog(activity, true,
                      bean.getCashbackList().getReentryProceedList(), new OpenRegimentDialog.ConfirmCallBack() {
                    @Override
                    public void onConfirm(String content, String message) {

                    }
                  }, activity);
                  dialog.show();
                }
              });
            } else {
              rootView.findViewById(R.id.ll_nofanxian).setVisibility(View.VISIBLE);
              morePintuanView.setVisibility(View.GONE);
              rootView.findViewById(R.id.tv_fanxian_kai).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  // tv_fanxian_kai is the only caller that passes buy-now false; for goods without
                  // specs this sends buyNowFlag "0".
                  buyGoods(false, false, "");
                }
              });
            }
          } else {
            // A null cashback block hides the whole cashback section.
            fanxianLayout.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 200 with RESULT_OK carries an address picked in another screen. The label and
    // AppSession fields are updated as in the address dialog; the page itself is not reloaded
    // here.
    if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
      addressView.setText("需配送至：" + data.getStringExtra("buyerAddress") + data.getStringExtra("buyerAddressDetail"));
      AppSession.shopAreaId = data.getStringExtra("areaId");
      AppSession.shopAddress = data.getStringExtra("buyerAddress");
      AppSession.shopLongitude = Double.parseDouble(data.getStringExtra("addressLon"));
      AppSession.shopLatitude = Double.parseDouble(data.getStringExtra("addressLat"));
      AppSession.shopAddressId = data.getStringExtra("addressId");
      AppSession.shopAddressDetail = data.getStringExtra("buyerAddressDetail");
      AppSession.shopReceiverName = data.getStringExtra("receiverName");
      AppSession.shopReceiverPhone = data.getStringExtra("receiverPhone");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removing message 1 from both bubble handlers and the pending countdown tick stops the
    // self-rescheduling loops, which would otherwise keep updating this fragment's views after it
    // is destroyed.
    collageHandler.removeMessages(1);
    bubbleHandler.removeMessages(1);
    countdownHandler.removeCallbacks(countdownRunnable);
  }
}
