/*
 * Shows a two-pane category browser: top-level goods types in a list, the selected type's children
 * in a grid, and an optional banner header above the grid. loadAds and loadCategories start
 * together and may finish in either order. Each success handler checks whether the other's data
 * has arrived and attaches the banner only when the first category's parentId equals an advert's
 * typeId. Tapping a category reselects it, rebuilds the grid adapter and repeats the banner match
 * for that category; tapping a child opens a search screen. The header buttons switch
 * ShopMainActivity tabs or open a popup menu.
 */
package com.pt365.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.GoodsCategoryAdapter;
import com.pt365.adapter.GoodsTypeAdapter2;
import com.pt365.activity.MessageListActivity;
import com.pt365.activity.shopui.ClassifySearchActivity;
import com.pt365.activity.shopui.SearchActivity;
import com.pt365.activity.shopui.ShopMainActivity;
import com.pt365.common.AppSession;
import com.pt365.common.BaseFragment;
import com.pt365.common.bean.GoodsTypeBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ClassPageMorePopwindow;
import com.pt365.common.view.HeaderGridView;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ClassPageFragment extends BaseFragment implements View.OnClickListener {
    private ListView categoryList;
    private ImageView backButton;
    private ImageView moreButton;
    private View headerView;
    private HeaderGridView gridView;
    private TextView headerText;
    private ImageView headerImage;

    private GoodsTypeAdapter2 categoryAdapter;
    private GoodsCategoryAdapter subAdapter;
    private LinearLayout titleLayout;

    /**
     * Replaced as a whole by the parsed menu when loadCategories succeeds.
     */
    private List<GoodsTypeBean> goodsTypes = new ArrayList<>();
    /**
     * Null until an advert response with errorcode 100 arrives; every category tap matches against
     * it again.
     */
    private JSONArray adInfo;
    /**
     * Index of the category whose children the grid shows; the grid click handler reads child
     * entries through it.
     */
    private int selectedIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Each call inflates a new view and sends both requests again.
        View view = inflater.inflate(R.layout.fragment_class_page, container, false);
        bindViews(view);
        // Must run before the loads: it creates headerView, headerText and headerImage, which both
        // response handlers use.
        setListeners();
        loadAds();
        loadCategories();
        return view;
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Set once an advert matching the tapped category is found.
                boolean needAdd = false;
                for (int i = 0; i < goodsTypes.size(); i++) {
                    goodsTypes.get(i).setSelect(false);
                }
                // Exactly one category is marked selected; refreshing the adapter moves the
                // highlight.
                goodsTypes.get(index).setSelect(true);
                categoryAdapter.notifyDataSetChanged();
                headerText.setText(goodsTypes.get(index).getTypeName());
                showSubMenu(index);
                // With adverts loaded, the header is made visible and, for a matching advert,
                // removed and re-added to the grid with that advert's picture. With no match, or
                // no adverts at all, the header is hidden rather than removed.
                if (adInfo != null) {
                    if (headerView.getVisibility() == View.GONE) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < adInfo.size(); i++) {
                        if (goodsTypes.get(index).getParentId().equals(adInfo.getJSONObject(i).getString("typeId"))) {
                            gridView.removeHeaderView(headerView);
                            gridView.addHeaderView(headerView);
                            x.image().bind(headerImage, adInfo.getJSONObject(i).getString("pictureUrl"));
                            needAdd = true;
                            break;
                        }
                    }
                    if (!needAdd) {
                        if (headerView.getVisibility() == View.VISIBLE) {
                            headerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (headerView.getVisibility() == View.VISIBLE) {
                        headerView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The header is built and added to the grid once here; later steps only show, hide, remove
        // or re-add this same view.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_class_gridview_top, null);
        headerText = (TextView) headerView.findViewById(R.id.item_class_gridview_top_name);
        headerImage = (ImageView) headerView.findViewById(R.id.item_class_gridview_top_img);
        gridView.addHeaderView(headerView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ClassifySearchActivity.class);
                // Passes the tapped child's id as "type" and its name as "name", both taken from
                // the currently selected category.
                intent.putExtra("type", goodsTypes.get(selectedIndex).getChildMenuList().get(position).getChildId());
                intent.putExtra("name", goodsTypes.get(selectedIndex).getChildMenuList().get(position).getChildTypeName());
                startActivity(intent);
            }
        });
    }

    /**
     * Records the index and builds a new grid adapter on that category's child list each time.
     */
    private void showSubMenu(int index) {
        selectedIndex = index;
        subAdapter = new GoodsCategoryAdapter(getActivity(), goodsTypes.get(index).getChildMenuList());
        gridView.setAdapter(subAdapter);

    }

    private void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.class_main_back);
        moreButton = (ImageView) view.findViewById(R.id.class_main_more);
        categoryList = (ListView) view.findViewById(R.id.class_page_list);
        gridView = (HeaderGridView) view.findViewById(R.id.class_page_gridView);
        titleLayout = (LinearLayout) view.findViewById(R.id.class_page_title);
    }

    /**
     * Requests banner adverts for AppSession.shopAreaId; only errorcode 100 changes the header.
     */
    public void loadAds() {
        HttpCommonParams paramsMember = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        paramsMember.addBodyParameter("interfaceName", "homePageController/homePageAd");
        paramsMember.addBodyParameter("cityId", AppSession.shopAreaId);
        paramsMember.addBodyParameter("adFlag", "4103");
        paramsMember.addBodyParameter("pictureFlag", "0");

        HttpUtil.doPost(getActivity(), paramsMember, new HttpCallback(getActivity(), paramsMember) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject object = obj.getJSONObject("data");
                    adInfo = object.getJSONArray("adInfo");
                    if (adInfo != null && adInfo.size() > 0) {
                        // If categories have already arrived, the first category's banner is
                        // attached on a match. If none have, the header is removed, and
                        // loadCategories re-adds it later when it finds a match.
                        if (goodsTypes != null && goodsTypes.size() > 0) {
                            for (int i = 0; i < adInfo.size(); i++) {
                                if (goodsTypes.get(0).getParentId().equals(adInfo.getJSONObject(i).getString("typeId"))) {
                                    gridView.addHeaderView(headerView);
                                    x.image().bind(headerImage, adInfo.getJSONObject(i).getString("pictureUrl"));
                                    break;
                                }
                            }
                        } else {
                            gridView.removeHeaderView(headerView);
                        }
                    } else {
                        gridView.removeHeaderView(headerView);
                    }
                }
            }
        });
    }

    public void loadCategories() {
        HttpCommonParams paramsMember = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        paramsMember.addBodyParameter("interfaceName", "goodsMenuController/queryMgoodsType");

        HttpUtil.doPost(getActivity(), paramsMember, new HttpCallback(getActivity(), paramsMember) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;

                if (100 == obj.getInteger("errorcode").intValue()) {
                    JSONObject object = obj.getJSONObject("data");
                    // The list is replaced by the parsed menu; its first entry is selected and its
                    // name is shown in the header text.
                    goodsTypes = JSON.parseArray(object.getString("menuList"), GoodsTypeBean.class);
                    if (goodsTypes.size() > 0) {
                        goodsTypes.get(0).setSelect(true);
                        headerText.setText(goodsTypes.get(0).getTypeName());
                    }
                    // If adverts have already arrived, the first category's banner is attached on
                    // a match; otherwise the header is removed until loadAds finds a match.
                    if (goodsTypes != null && goodsTypes.size() > 0 && adInfo != null) {
                        for (int i = 0; i < adInfo.size(); i++) {
                            if (goodsTypes.get(0).getParentId().equals(adInfo.getJSONObject(i).getString("typeId"))) {
                                gridView.addHeaderView(headerView);
                                x.image().bind(headerImage, adInfo.getJSONObject(i).getString("pictureUrl"));
                                break;
                            }
                        }
                    } else {
                        gridView.removeHeaderView(headerView);
                    }
                    categoryAdapter = new GoodsTypeAdapter2(getActivity(), goodsTypes);
                    categoryList.setAdapter(categoryAdapter);
                    // Shows the first category's children, which also sets selectedIndex to 0.
                    showSubMenu(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back returns to tab 0, the more button opens the popup menu, and the title bar opens
        // SearchActivity.
        switch (v.getId()) {
            case R.id.class_main_back:
                if (getActivity() != null) {
                    ((ShopMainActivity) getActivity()).selectTab(0);
                }
                break;
            case R.id.class_main_more:
                ClassPageMorePopwindow morePopwindow = new ClassPageMorePopwindow(getActivity(), new ClassPageMorePopwindow.setOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Popup position 0 opens the message list; positions 1, 2 and 3 select
                        // tabs 0, 2 and 3.
                        switch (position) {
                            case 0:
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), MessageListActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 1:
                                if (getActivity() != null) {
                                    ((ShopMainActivity) getActivity()).selectTab(0);
                                }
                                break;
                            case 2:
                                if (getActivity() != null) {
                                    ((ShopMainActivity) getActivity()).selectTab(2);
                                }
                                break;
                            case 3:
                                if (getActivity() != null) {
                                    ((ShopMainActivity) getActivity()).selectTab(3);
                                }
                                break;
                        }
                    }
                });
                morePopwindow.showAsDropDown(moreButton);
                break;
            case R.id.class_page_title:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
