package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pt365.adapter.GoodsTypeAdapter3;
import com.pt365.model.GoodsTypeBean;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * Bottom sheet of the buy-for-me goods types, four to a row; a tap hands the position to the
 * callback, which closes the sheet itself.
 */
public class OrderBuyTypeDialog extends Dialog {

    public interface ConfirmCallBack {
        void onConfirm(int index);
    }

    private final Activity activity;
    private final List<GoodsTypeBean.BuyTypeBean> items;
    private final ConfirmCallBack callBack;

    public OrderBuyTypeDialog(Activity activity, List<GoodsTypeBean.BuyTypeBean> items, ConfirmCallBack callBack) {
        super(activity, R.style.dialog_bottom_full);
        this.activity = activity;
        this.items = items;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_type);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.order_type_dialog_title)).setText("选择商品类型");
        findViewById(R.id.order_type_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView grid = (GridView) findViewById(R.id.order_type_dialog_grid);
        grid.setAdapter(new GoodsTypeAdapter3(activity, items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callBack.onConfirm(position);
            }
        });
    }
}
