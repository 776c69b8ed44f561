/*
 * Shows a full-screen dialog of one goods item's promotions. For each activity entry keyed 满减, 包邮
 * or 拼团 it makes the matching row visible and shows the entry's value, and it lists the shop's
 * coupons through CouponAdapter2. Everything is built in the constructor from the
 * PromotionListBean passed in, and both the close icon and the submit button just dismiss the
 * dialog.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.adapter.CouponAdapter2;
import com.pt365.common.bean.GoodsDetailBean;
import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class PromotionalInformationDialog extends Dialog {
  private Context context;
  private Activity activity;
  private TextView tv_mianjian;
  private TextView tv_baoyou;
  private TextView tv_pintuan;
  private TextView tv_submit;
  public AddressInfo addressInfo;
  private List<com.pt365.model.AddressInfo> mData = new ArrayList<com.pt365.model.AddressInfo>();
  private CouponAdapter2 adapter;
  private GoodsDetailBean.PromotionListBean data;
  private ListView lv_address;

  public PromotionalInformationDialog(Context context, Activity activity, GoodsDetailBean.PromotionListBean data) {
    super(context, R.style.dialog_style);
    this.context = context;
    this.activity = activity;
    this.data = data;
    init();
  }

  private void init() {
    setContentView(R.layout.dialog_promotional_information);
    // Window sizing and animation are applied after setContentView, stretching the dialog to the
    // full width and height.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    getWindow().setWindowAnimations(R.style.MyDialogAnim);

    lv_address = (ListView) findViewById(R.id.lv_address);

    tv_submit = (TextView) findViewById(R.id.tv_submit);
    tv_mianjian = (TextView) findViewById(R.id.tv_mianjian);
    tv_baoyou = (TextView) findViewById(R.id.tv_baoyou);
    tv_pintuan = (TextView) findViewById(R.id.tv_pintuan);

    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PromotionalInformationDialog.this.dismiss();
      }
    });
    tv_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // Keys match by exact string equality. A key that appears twice shows its last value, and any
    // other key is ignored.
    for (int i = 0; i < data.getActivityList().size(); i++) {
      if (data.getActivityList().get(i).getKey().equals("满减")) {
        findViewById(R.id.ll_manjian).setVisibility(View.VISIBLE);
        tv_mianjian.setText(data.getActivityList().get(i).getValue());
      }
      if (data.getActivityList().get(i).getKey().equals("包邮")) {
        findViewById(R.id.ll_baoyou).setVisibility(View.VISIBLE);
        tv_baoyou.setText(data.getActivityList().get(i).getValue());
      }
      if (data.getActivityList().get(i).getKey().equals("拼团")) {
        findViewById(R.id.ll_pintuan).setVisibility(View.VISIBLE);
        tv_pintuan.setText(data.getActivityList().get(i).getValue());
      }
    }
    // The coupons are shown in the ListView with id lv_address.
    adapter = new CouponAdapter2(activity, data.getShopCouponList());
    lv_address.setAdapter(adapter);
  }



}
