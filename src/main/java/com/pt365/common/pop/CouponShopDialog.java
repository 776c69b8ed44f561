/*
 * Shows a bottom dialog listing a shop's coupons. Each coupon's isUse flag ("1" chosen, "0" not)
 * is the selection state that the adapter draws, and it is rewritten in place on the caller's list
 * objects. On open, couponId picks the preselected coupon and fills the tip texts. A row tap
 * selects a coupon only if SumCost reaches its buy limit, and the cancel button clears every flag;
 * both report through setDateListener, with null meaning no coupon. A release above out_layout
 * closes the dialog.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopOrderSubmitBean;
import com.pt365.adapter.ShopCouponDialogAdapter;
import com.fenvilin.errands.R;

import java.util.List;

public class CouponShopDialog extends Dialog {

    private Context context;
    private ShopCouponDialogAdapter adapter;
    private ListView listview;
    private View view;
    private Button coupon_shop_dialog_cancel;
    private TextView coupon_shop_dialog_tip,coupon_shop_dialog_tip_price;
    private List<ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderCouponInfo> couponList;
    /**
     * SumCost is the order amount compared with each coupon's buy-cost limit when a row is tapped.
     */
    private float SumCost;
    private setDateListener listener;
    private String shopName;
    private String couponId;
    public CouponShopDialog(@NonNull Context context, List<ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderCouponInfo> couponList,
                            float SumCost, String shopName,String couponId, setDateListener listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.couponList = couponList;
        this.SumCost = SumCost;
        this.listener = listener;
        this.shopName = shopName;
        this.couponId = couponId;
    }

    private void init(View view) {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        coupon_shop_dialog_tip = (TextView) view.findViewById(R.id.coupon_shop_dialog_tip);
        coupon_shop_dialog_tip_price = (TextView) view.findViewById(R.id.coupon_shop_dialog_tip_price);
        coupon_shop_dialog_cancel = (Button) view.findViewById(R.id.coupon_shop_dialog_cancel);
        //优惠券id为空，即没有选中的优惠券
        if (TextUtils.isEmpty(couponId)){
            coupon_shop_dialog_cancel.setVisibility(View.GONE);
            coupon_shop_dialog_tip.setText("请选择使用已领取的优惠券");
            coupon_shop_dialog_tip_price.setText("");
        }else {
            coupon_shop_dialog_cancel.setVisibility(View.VISIBLE);
            // Every coupon's flag is rewritten, so a stale "1" is cleared. If no coupon matches
            // couponId, the tip texts keep their layout defaults while cancel stays visible.
            for (int i=0;i<couponList.size();i++){
                //选择的优惠券
                if (couponId.equals(couponList.get(i).getCouponId())){
                    couponList.get(i).setIsUse("1");
                    coupon_shop_dialog_tip.setText("您已选中1张优惠券，享受抵价");
                    coupon_shop_dialog_tip_price.setText("¥"+couponList.get(i).getCost());
                }else {
                    couponList.get(i).setIsUse("0");
                }
            }
        }


        // Cancel clears all flags and sends null, but leaves the tip texts unchanged and does not
        // dismiss the dialog.
        coupon_shop_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<couponList.size();i++){
                    couponList.get(i).setIsUse("0");
                }
                adapter.notifyDataSetChanged();
                if (listener!=null){
                    listener.date(null);
                }
            }
        });

        // The cancel listener above uses adapter. That is only safe because adapter is assigned
        // here, before any click can happen.
        adapter = new ShopCouponDialogAdapter(context, couponList, SumCost, shopName);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //此处判断商店的优惠券条件，未达到则不能使用该优惠券
                if (SumCost < Float.parseFloat(couponList.get(i).getBuyCostLimit())) {
                    return;
                }
                for (int j=0;j<couponList.size();j++){
                    couponList.get(j).setIsUse("0");
                }
                couponList.get(i).setIsUse("1");
                adapter.notifyDataSetChanged();
                if (listener!=null){
                    listener.date(couponList.get(i));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_coupon_shop, null);
        setContentView(view);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP, a touch whose y lies above out_layout's top edge closes the
                // dialog. Returning true lets the root consume every touch.
                int top = view.findViewById(R.id.out_layout).getTop();
                int bottom = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bottom < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        init(view);
    }

    public interface setDateListener {
        void date(ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderCouponInfo couponInfo);
    }
}
