/*
 * Shows a dialog-style window saying a dispatch employee has accepted an order, with their name,
 * photo and phone number from the launching intent. One button clears the order held by
 * PtOrderManager and returns to AgencyActivity. The other button opens IndexActivity with a grabPt
 * flag and the order id, so that screen can show the order.
 */
package com.fenvilin.errands.agency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.util.PtOrderManager;

public class GrabConfirmDmPopActivity extends Activity implements View.OnClickListener {

    private Button back_btn;
    private Button look_info_btn;
    private ImageView head_img;
    private TextView name;
    private TextView phone;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private RelativeLayout rl;
    private String orderId;

    private LinearLayout takePhotoBtn = null;// 拍照
    private LinearLayout lookPhotoBtn = null;//手机相册中选择
    private LinearLayout cancelBtn = null;//取消
    private final int CAMERA_PHOTO = 2;//相机图库请求代码
    private final int SDC_PHOTO = 3;//相机图库请求代码
    private final int CROP = 4; //图片裁切代码
    private Uri outUri = null;//照相保存的临时文件，裁切后的图片文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window closes it, and neither button runs in that case.
        setFinishOnTouchOutside(true);// 点到外面就隐藏
        setContentView(R.layout.grab_confrim_dm_popwindow);
        // The window spans the full screen width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        imageLoader = ImageLoader.getInstance();

        // Images are never cached in memory or on disk, and they are decoded in full ARGB_8888
        // color.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.collection_smiling_face)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.collection_smiling_face)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)//最耗内存
                .build();
        head_img = (ImageView) findViewById(R.id.head_img);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        Intent it = getIntent();
        // The extra must be present, because its getters are called below without a null check.
        DispatchEmployeeFormBean dispatchEmployeeFormBean = (DispatchEmployeeFormBean)it.getSerializableExtra("dispatchEmployeeFormBean");
        // May be null when the caller sends no id; it is passed to IndexActivity unchanged.
        orderId = it.getStringExtra("orderId");
        // The name is parsed as HTML, and the + turns the result into plain text: entities are
        // decoded (e.g. "&amp;" becomes "&") and styling is dropped.
        name.setText(Html.fromHtml(dispatchEmployeeFormBean.getUser_realname()) + "成功接单");
        imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), head_img, options);// 载入配送员头像
        phone.setText(dispatchEmployeeFormBean.getUser_phone());

        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pending order is cleared before returning, so AgencyActivity starts with no
                // order.
                PtOrderManager.getInstance(GrabConfirmDmPopActivity.this).clear();
                Intent it = new Intent(GrabConfirmDmPopActivity.this, AgencyActivity.class);
                startActivity(it);
            }
        });
        look_info_btn = (Button) findViewById(R.id.look_info_btn);
        look_info_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(GrabConfirmDmPopActivity.this, IndexActivity.class);
                // IndexActivity reads this flag together with orderId to decide which order to
                // show.
                it.putExtra("grabPt", "grabPt");
                it.putExtra("orderId", orderId);
                startActivity(it);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
