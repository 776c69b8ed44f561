package com.pt365.common.pop;

import android.app.Activity;

import com.pt365.adapter.GoodsTypeAdapter3;
import com.pt365.model.GoodsTypeBean;

import java.util.List;

/**
 * Bottom sheet of the buy-for-me goods types: OrderTypeDialog's sheet over the goods types.
 */
public class OrderBuyTypeDialog extends OrderTypeDialog {

    public interface ConfirmCallBack extends OrderTypeDialog.ConfirmCallBack {
    }

    public OrderBuyTypeDialog(Activity activity, List<GoodsTypeBean.BuyTypeBean> items, ConfirmCallBack callBack) {
        super(activity, "选择商品类型", new GoodsTypeAdapter3(activity, items), callBack);
    }
}
