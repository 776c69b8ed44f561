/*
 * Presents a full-screen goods-type picker: a grid of every type after the first in the given
 * list, plus an optional free-text box and an optional senior-delivery button. A grid tap stores
 * the choice as a 1-based index into the caller's original list, moves the adapter's highlight,
 * and shows or hides the two extra controls by the item's icon flag. The send button returns that
 * index, with the typed text for the free-text type, through the result listener. The senior
 * button instead opens MainSeniorDeliveryActivity and reports -1. The context must be an Activity,
 * because the animations cast it.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.adapter.GoodsTypeAdapter4;
import com.pt365.activity.MainSeniorDeliveryActivity;
import com.pt365.common.view.ClearNewEditText;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.model.GoodsTypeBean;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.AnimUtil;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsTypePopwindow extends PopupWindow {

    private View view;
    private GrideViewScroll grideView_list;
    private GoodsTypeAdapter4 adapter;
    private ClearNewEditText delivery_goods_other_type_input;
    private Context context;
    private List<GoodsTypeBean.DeliveryTypeBean> gridData = new ArrayList<>();
    /**
     * Index into the caller's list, not into gridData, whose entries are shifted down by one; -1
     * means nothing is chosen.
     */
    private int mPosition = -1;
    private ImageView delivery_goods_input_senior;
    private OrderInfoModel orderInfoModel = new OrderInfoModel();
    private int MopenSuperEmp;
    private int type;
    private setOnResultListener listener;

    public OrderGoodsTypePopwindow(Context mContext, List<GoodsTypeBean.DeliveryTypeBean> list, int position, int openSuperEmp, OrderInfoModel model, int Type, setOnResultListener listener) {
        super(mContext);

        context = mContext;
        this.listener = listener;
        // Starts at 1, dropping element 0: a caller list of 5 types yields a 4-cell grid, and grid
        // cell 0 is caller index 1.
        for (int i = 1; i < list.size(); i++) {
            gridData.add(list.get(i));
        }
        MopenSuperEmp = openSuperEmp;
        type = Type;
        mPosition = position;
        orderInfoModel = model;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_order_goods_type_view, null);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.MyDialogAnim);
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a release above the content panel's top edge, on the dimmed area,
                // dismisses. Returning true keeps the root handling the whole gesture so that it
                // receives the ACTION_UP.
                int height = view.findViewById(R.id.content_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        initView();
    }

    private void initView() {
        TextView delivery_cancel = (TextView) view.findViewById(R.id.cancel);
        delivery_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the choice, so if this same instance is shown again, send asks for a type
                // instead of reusing the old one.
                mPosition = -1;
                dismiss();
            }
        });
        TextView delivery_send = (TextView) view.findViewById(R.id.send);
        delivery_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPosition==-1){
                    ToastUtils.showToast(context,"请先选择物品类型");
                }else{
                    dismiss();
                    if (listener != null) {
                        // mPosition - 1 maps back into gridData. Icon flag 1 marks the free-text
                        // type, whose typed text is returned; every other type returns an empty
                        // string. The listener runs after dismiss.
                        listener.onResult(mPosition, "1".equals(gridData.get(mPosition - 1).getIconFlag()) ? delivery_goods_other_type_input.getText().toString() : "");
                    }
                }
            }
        });
        delivery_goods_other_type_input = (ClearNewEditText) view.findViewById(R.id.delivery_goods_other_type_input);
        grideView_list = (GrideViewScroll) view.findViewById(R.id.grideView_list);
        grideView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping cell 2 stores 3, the caller index of that type.
                mPosition = position + 1;
                adapter.setSelected(position);
                inputEdit(position);
                inputEdit2(position);
            }
        });
        delivery_goods_input_senior = (ImageView) view.findViewById(R.id.delivery_goods_input_senior);
        delivery_goods_input_senior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainSeniorDeliveryActivity.class);
                intent.putExtra("orderInfo", orderInfoModel);
                context.startActivity(intent);
                dismiss();
                // -1 tells the caller that no goods type was picked here, since the senior screen
                // was opened instead.
                if (listener != null) {
                    listener.onResult(-1, "");
                }
            }
        });
        setAdapter();
    }

    private void inputEdit(int position) {
        // Flag 1 reveals the free-text box with a 200 ms animation. Any other flag empties it, and
        // if it was showing, hides it, drops its focus and closes the soft keyboard.
        if ("1".equals(gridData.get(position).getIconFlag())) {
            if (delivery_goods_other_type_input.getVisibility() == View.GONE) {
                AnimUtil.animateVisibility((Activity) context, delivery_goods_other_type_input, true, 200L);
            }
        } else {
            delivery_goods_other_type_input.setText("");
            if (delivery_goods_other_type_input.getVisibility() == View.VISIBLE) {
                AnimUtil.animateVisibility((Activity) context, delivery_goods_other_type_input, false, 200L);
                delivery_goods_other_type_input.clearFocus();
                DensityUtil.setSoftInputShown(context, delivery_goods_other_type_input, false);
            }
        }
    }

    private void inputEdit2(int position) {
        // The senior button is only managed when type is 0 and openSuperEmp is 0; otherwise it
        // keeps its current visibility.
        if (type != 0) {
            return;
        }
        if (MopenSuperEmp == 0) {
            // Flags 6 and 7 show the button; other flags hide it if it is shown.
            if ("6".equals(gridData.get(position).getIconFlag())
                    || "7".equals(gridData.get(position).getIconFlag())) {
                if (delivery_goods_input_senior.getVisibility() == View.GONE) {
                    AnimUtil.animateVisibility((Activity) context, delivery_goods_input_senior, true, 200L);
                }
            } else {
                if(delivery_goods_input_senior.getVisibility()==View.VISIBLE){
                    AnimUtil.animateVisibility((Activity) context, delivery_goods_input_senior, false, 200L);
                }
            }
        }
    }

    private void setAdapter() {

        adapter = new GoodsTypeAdapter4(context, gridData);
        grideView_list.setAdapter(adapter);
    }

    /**
     * Only forwards to PopupWindow.dismiss; mPosition is left as it is, so only the cancel button
     * clears it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * position is the caller-list index, or -1 after the senior button; s is the typed text or
     * empty.
     */
    public interface setOnResultListener {
        void onResult(int position, String s);
    }

}
