/*
 * Shows one group-buy of a shop order by fetching the whole order detail and picking out the goods
 * whose group id matches the groupId extra. onCreate reads the extras, finds the views and binds
 * the member list to the grid adapter once. onResume calls loadGroup on every return to the
 * screen. bindGroup then fills the views and refills the shared members list in place, so the same
 * adapter shows the new heads.
 */
package com.pt365.activity.shopui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.pt365.activity.shopui.adapter.PictureAdapter;
import com.pt365.activity.shopui.bean.OrderDetail;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情: one group of a shop order (extras orderid and groupId). The order is read again on each
 * resume and the goods carrying that group is shown: its state, how many members are still
 * missing, the group's message and the members' heads.
 */
public class GroupDetailActivity extends BaseActivity {

    private String orderId;
    private String groupId;
    private ImageView goodsImage;
    private TextView goodsName, groupState, personCount, groupMessage;
    /**
     * The one list owned by this screen and handed to memberAdapter; it is cleared and refilled,
     * never replaced, so the adapter keeps seeing it.
     */
    private final List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> members = new ArrayList<OrderDetail.GoodsItem.GoodsGroup.GroupMember>();
    private PictureAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        initTitle_V2("拼团详情");
        orderId = getIntent().getStringExtra("orderid");
        groupId = getIntent().getStringExtra("groupId");
        goodsImage = (ImageView) findViewById(R.id.iv_img);
        goodsName = (TextView) findViewById(R.id.tv_name);
        groupState = (TextView) findViewById(R.id.tv_group_state);
        personCount = (TextView) findViewById(R.id.tv_personCount);
        groupMessage = (TextView) findViewById(R.id.tv_persontext_success);
        memberAdapter = new PictureAdapter(this, members);
        ((GridView) findViewById(R.id.gv_person)).setAdapter(memberAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on resume rather than once in onCreate keeps the state and member heads current
        // after the user comes back from another screen.
        loadGroup();
    }

    private void loadGroup() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "ShopBuyerController/toShopBuyer.do");
        // The order detail holds every goods item with its group, so the group is found by
        // scanning the goods rather than being fetched by its id.
        params.addBodyParameter("interfaceName", "mineOrderController/mineOrderDetail");
        params.addBodyParameter("orderId", orderId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    OrderDetail detail = JSON.toJavaObject(obj.getJSONObject("data"), OrderDetail.class);
                    // An order without a goods list leaves the views as they were.
                    if (detail.getGoodsList() == null) {
                        return;
                    }
                    for (OrderDetail.GoodsItem goods : detail.getGoodsList()) {
                        // Only the first goods whose group id equals the extra is bound. If none
                        // matches, or the extra is missing, nothing changes and no message is
                        // shown.
                        if (goods.getGroup() != null && groupId != null && groupId.equals(goods.getGroup().getGroupId())) {
                            bindGroup(goods);
                            return;
                        }
                    }
                } else {
                    // Any errorcode other than 100 shows the server's message as a toast.
                    DialogUtils.showToast(GroupDetailActivity.this, obj.getString("message"));
                }
            }
        });
    }

    private void bindGroup(OrderDetail.GoodsItem goods) {
        OrderDetail.GoodsItem.GoodsGroup group = goods.getGroup();
        goodsName.setText(goods.getGoodsName());
        // The image loads only for a non-empty address; an empty one leaves the view as it is.
        if (StringUtils.isNotEmpty(goods.getGoodsImg())) {
            Glide.with(this).load(goods.getGoodsImg()).into(goodsImage);
        }
        groupState.setText(group.getGroupStatusName());
        // The members still needed: the group's size less those who joined.
        if (StringUtils.isNotEmpty(group.getGroupPerCount()) && StringUtils.isNotEmpty(group.getUserNum())) {
            // For example, a group of 5 with 3 joined shows 2; the count is left unset unless both
            // values are present.
            personCount.setText(String.valueOf(Integer.parseInt(group.getGroupPerCount()) - Integer.parseInt(group.getUserNum())));
        }
        groupMessage.setText(group.getGroupMessageSecond());
        // Clearing before adding keeps a second resume from doubling the heads, and a null logo
        // list leaves the grid empty.
        members.clear();
        if (group.getGroupUserLogoList() != null) {
            members.addAll(group.getGroupUserLogoList());
        }
        memberAdapter.notifyDataSetChanged();
    }
}
