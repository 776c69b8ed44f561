/*
 * Fetches a seller's goods menu and shows it as expandable groups of classes, converting the menu
 * beans into the beans the list adapter draws. onCreate starts loadGoodsMenu, and toGroups maps
 * each menu group and its children before the adapter is set. startActivity is overridden so that,
 * when needFinish is set, an intent for the in-shop search becomes this screen's result instead of
 * being started.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.pt365.activity.shopui.bean.ClassifyBean;
import com.pt365.activity.shopui.bean.ShopClassifyBean;
import com.pt365.adapter.ClassifyExpandableAdapter;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类: a seller's goods classes (extra sellerId), read from the seller's goods menu and shown
 * as groups with a grid of their classes. A tapped class opens the in-shop search for it; when the
 * in-shop search itself opened this screen (extra needFinish), the class goes back to it instead,
 * as result 101 with the classifyId.
 */
public class SellerClassifyActivity extends BaseActivity {

    private String sellerId;
    private boolean needFinish;
    private ExpandableListView classifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_classify);
        initTitle_V2("商品分类");
        sellerId = getIntent().getStringExtra("sellerId");
        // This defaults to false, so without the extra every started search opens as usual.
        needFinish = getIntent().getBooleanExtra("needFinish", false);
        classifyList = (ExpandableListView) findViewById(R.id.elv_classify);
        loadGoodsMenu();
    }

    /** The class grid starts the in-shop search; with needFinish its intent becomes this screen's result. */
    @Override
    public void startActivity(Intent intent) {
        // The intent is matched by its explicit component class name; an intent without a
        // component always goes on to the normal start.
        if (needFinish && intent.getComponent() != null
                && SearchInShopActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // Result code 101 carries the whole intent back with its extras, so the calling search
            // reads the chosen class from it, and the screen then closes.
            setResult(101, intent);
            finish();
            return;
        }
        super.startActivity(intent);
    }

    private void loadGoodsMenu() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "goodsMenuController/queryGoodsMenu");
        params.addBodyParameter("sellerId", sellerId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // The raw response is parsed into ClassifyBean, whose errorcode, message and data
                // fields are read directly.
                ClassifyBean classifyBean = JSON.parseObject(result, ClassifyBean.class);
                if (classifyBean == null) {
                    return;
                }
                if (classifyBean.errorcode == 100) {
                    // Each successful load sets a fresh adapter and passes the sellerId along with
                    // the converted groups.
                    classifyList.setAdapter(new ClassifyExpandableAdapter(SellerClassifyActivity.this, sellerId,
                            toGroups(classifyBean.data.menuList)));
                } else {
                    ToastUtils.showToast(SellerClassifyActivity.this, classifyBean.message);
                }
            }
        });
    }

    /** The menu's groups as the class list draws them: name, child count and children. */
    private List<ShopClassifyBean.Data.ShopClassifyGroup> toGroups(List<ClassifyBean.ClassifyWrapper.ShopClassifyGroup> menuList) {
        List<ShopClassifyBean.Data.ShopClassifyGroup> groups = new ArrayList<ShopClassifyBean.Data.ShopClassifyGroup>();
        // A null menu gives an empty list, so the adapter still gets a list to draw.
        if (menuList == null) {
            return groups;
        }
        for (ClassifyBean.ClassifyWrapper.ShopClassifyGroup menu : menuList) {
            ShopClassifyBean.Data.ShopClassifyGroup group = new ShopClassifyBean.Data.ShopClassifyGroup();
            // The names differ between the two beans: parentClassifyName becomes name, childId
            // becomes classifyId and childClassifyName becomes name.
            group.name = menu.parentClassifyName;
            group.children = new ArrayList<ShopClassifyBean.Data.ShopClassifyGroup.ShopClassifyChild>();
            if (menu.childMenuList != null) {
                for (ClassifyBean.ClassifyWrapper.ShopClassifyGroup.ShopClassifyChild child : menu.childMenuList) {
                    ShopClassifyBean.Data.ShopClassifyGroup.ShopClassifyChild item = new ShopClassifyBean.Data.ShopClassifyGroup.ShopClassifyChild();
                    item.classifyId = child.childId;
                    item.name = child.childClassifyName;
                    group.children.add(item);
                }
            }
            // childCount is set from the built list, so a group with a null child list gets 0 and
            // one with 3 children gets 3.
            group.childCount = group.children.size();
            groups.add(group);
        }
        return groups;
    }
}
