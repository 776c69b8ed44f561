/*
 * Shows the convenience shop categories fetched from the server and lets the user open the shop
 * list for one of them. onCreate records the screen metrics, then requestTypeData posts an empty
 * type query behind a loading dialog and hands the returned categories to a list adapter.
 * showNineLayout, with ImageWidth, createNineRowLayout and createNineImg, can instead lay the
 * categories out as rows of four text labels sized from those metrics. A label made for a category
 * opens ConvenienceList with its type id.
 */
package com.fenvilin.errands.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeDto;
import com.green.pt365_data_interface.convinienceShopType.ConvinienceShopTypeFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.ConvinienceMoreTypeAdapter;
import com.util.SingleRequestQueue;
import com.util.Util;

import java.util.HashMap;
import java.util.List;

public class ConvenienceMoreType extends BaseActivity {
	private ListView listView;

	private LayoutInflater inflater;
	private DisplayMetrics displaysMetrics;
	private ImageButton backbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_search_more_type);

		listView = (ListView) findViewById(R.id.list_02);
		inflater = LayoutInflater.from(ConvenienceMoreType.this.getApplication());
		displaysMetrics = new DisplayMetrics();
		// The metrics are read here because ImageWidth and showNineLayout convert dp sizes with
		// their density and use their width.
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		requestTypeData();
		//返回按钮
		backbutton = (ImageButton) findViewById(R.id.refresh_search_ads_ib);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConvenienceMoreType.this.finish();
			}

		});
	}

	/**
	 * 获取便民商家分类列表
	 */
	private void requestTypeData() {
		try {
			// The dialog opened here is dismissed by both the reply handler and the error handler.
			createLoadingDialog(this, "正在加载数据", true);
			Gson mGson = new Gson();
			// An empty DTO is sent, so the query carries no filter.
			ConvinienceShopTypeDto convinienceShopTypeDto = new ConvinienceShopTypeDto();
			HashMap<String, String> saleParams = new HashMap<String, String>();
			saleParams
					.put("inputParameter", mGson.toJson(convinienceShopTypeDto));
			RequestQueue mQueue = SingleRequestQueue
					.getRequestQueue(ConvenienceMoreType.this);
			GsonRequest<ConvinienceShopTypeDto> gsonRequest = new GsonRequest<ConvinienceShopTypeDto>(
					ConvenienceMoreType.this, Request.Method.POST,
					"http://203.0.113.1:8090/pt365_app_server/queryConvinienceShopType.action",
					ConvinienceShopTypeDto.class,
					new Response.Listener<ConvinienceShopTypeDto>() {

						@Override
						public void onResponse(ConvinienceShopTypeDto convinienceShopTypeDto) {
							dismisProgressDialog();
							try {
								// On any flag but 0 nothing is shown and the list stays without an
								// adapter.
								if ("0".equals(convinienceShopTypeDto.getResultFlag())) {
											
									ConvinienceMoreTypeAdapter adapter =new ConvinienceMoreTypeAdapter(ConvenienceMoreType.this, convinienceShopTypeDto.getConvinienceShopTypeFormBeans());
									listView.setAdapter(adapter);
											

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new GsonErrorListener(this) {

						@Override
						public void onGsonErrorRespinse(VolleyError error) {
							dismisProgressDialog();
							showMessage("获取输送失败,请检查网络");
						}

					}, saleParams);
			gsonRequest.setShouldCache(false);
			mQueue.add(gsonRequest);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
//计算分类标签的宽度
	private int ImageWidth() {
		// Four labels share the width left after both side margins and a fixed 41 dp of spacing;
		// with a 1080 px screen, 30 px margins and spacing of 123 px, each label gets (1020 - 123)
		// / 4 = 224 px, rounded down by integer division.
		int screenW = displaysMetrics.widthPixels
				- getResources().getDimensionPixelOffset(R.dimen.services_margin)
				* 2;
		int space = Util.dipTopx(41, displaysMetrics.density);
		return (screenW - space) / 4;
	}

	public void showNineLayout(List<ConvinienceShopTypeFormBean> list,
			LinearLayout nineimgLayout, LinearLayout rowLayout) {
		int imgW = ImageWidth();
		int imgH = Util.dipTopx(36, displaysMetrics.density);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
				imgW, imgH);

		int margin = Util.dipTopx(5, displaysMetrics.density);
		img_params.setMargins(margin, margin, margin, margin);
		// 清空原有view
		nineimgLayout.removeAllViews();

		// The loop runs one index past the last item; that index may open a row but adds no label.
		// With 6 types, rows open at i = 0 and i = 4 and hold 4 and 2 labels; with 8 types, i = 8
		// also opens a third row that stays empty.
		for (int i = 0; i <= list.size(); i++) {

			if ((i + 1) % 4 == 1) {// 每4个创建一个横向layout的布局
				rowLayout = createNineRowLayout();
				nineimgLayout.addView(rowLayout);
			}


			if (!(list.size() == i)) {

				rowLayout.addView(createNineImg(list.get(i), i), img_params);

			}

		}
	}

	private LinearLayout createNineRowLayout() {
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rowLayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLayout_params.gravity = Gravity.CENTER;
		rowLayout.setLayoutParams(rowLayout_params);

		return rowLayout;
	}

	/**
	 * Each call inflates a fresh label from the item layout; a null item yields null instead of a
	 * label.
	 */
	private TextView createNineImg(final ConvinienceShopTypeFormBean item, int i) {
		TextView textView = (TextView) inflater.inflate(
				R.layout.convenience_type_item_layout, null);
		if (item != null) {
			textView.setText(item.getType_name());
			textView.setGravity(Gravity.CENTER);
			getResources().getColorStateList(R.color.superindex_orange_2_white);
			textView.setBackgroundResource(R.drawable.rect_gray);
			textView.setText(item.getType_name());
			//点击分类栏目后跳转到该分类界面
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(ConvenienceMoreType.this, ConvenienceList.class);
					// ConvenienceList reads type_id and, when it is non-empty, loads the shops of
					// that type.
					it.putExtra("type_id", item.getType_id());
					startActivity(it);
				}
			});

		} else {
			textView = null;
		}

		return textView;

	}
}
