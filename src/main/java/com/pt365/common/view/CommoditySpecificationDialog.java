/*
 * Lets the user pick a goods spec and a quantity, and reports the result through public static
 * fields plus the instance flag select. The constructor builds the views and then calls loadData.
 * loadData posts queryGoodsSpec and stores the response's data object, which every later handler
 * reads by index. When specFlag is "0" the dialog picks the first spec and closes; otherwise
 * setData builds one tag per resultInfo entry and wires the buttons. The submit button works in
 * one of two modes chosen by its text: "到货通知" posts an arrival reminder for stockSpecId, and any
 * other text copies the selected spec's values and dismisses.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.tagview.EvaluationTagView;
import com.pt365.model.TagModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CommoditySpecificationDialog extends Dialog {

	private Context context;
	private Activity activity;
	private TextView tv_goodscount, tv_jia, tv_jian;
	private EvaluationTagView tagView;
	/**
	 * Tag j stands for resultInfo entry j, and both the submit loop and the tag listener rely on
	 * this shared order.
	 */
	private List<TagModel> TagList = new ArrayList<>();
	private TextView tv_group,tv_price_type;
	private TextView tv_price;
	/**
	 * True only after a spec has been confirmed or picked automatically; tv_close resets it, while
	 * a tap on mainlayout dismisses without touching it.
	 */
	public  boolean select=false;
	private TextView tv_content;
	private JSONObject data;
	private  String stockSpecId;


	/**
	 * Upper bound for the quantity, taken from the selected spec's currentCount.
	 */
	private int currentCount;

	private ImageView iv_goodsLogo;
	private TextView tv_title;
	private TextView tv_submit;
	/**
	 * These fields are static, so every instance shares them and they keep their values after the
	 * dialog is gone; callers read them after dismissal.
	 */
	public static String platformGroupGoodsFlag,primeCost,spec,specid,count,groupCost,specStockFlag,activitytype,platformGroupSpecGroupCost;

	private String sellerID,goodsID,specId,goodsDetailFlag;





	public CommoditySpecificationDialog(Context context, Activity activity, String goodsID, String sellerID, String specId, String goodsDetailFlag, int Style) {
		super(context, Style);
		this.context = context;
		this.activity = activity;
		this.sellerID=sellerID;
		this.goodsID=goodsID;
		this.specId=specId;
		this.goodsDetailFlag=goodsDetailFlag;
		init();
		loadData();

	}

	private void init(){
		setContentView(R.layout.dialog_commodity_specification);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().  setWindowAnimations(R.style.MyDialogAnim);
		// A tap on the background layout dismisses the dialog.
		findViewById(R.id.mainlayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// The empty listeners make these panels clickable, so taps inside them are consumed and do
		// not dismiss the dialog through mainlayout.
		findViewById(R.id.rl_first).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		findViewById(R.id.ll_second).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		tagView = (EvaluationTagView) findViewById(R.id.tagView);
		tv_submit= (TextView) findViewById(R.id.tv_submit);
		iv_goodsLogo= (ImageView) findViewById(R.id.iv_goodsLogo);
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_content= (TextView) findViewById(R.id.tv_content);
		tv_price_type= (TextView) findViewById(R.id.tv_price_type);
		tv_group = (TextView) findViewById(R.id.tv_group);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_goodscount = (TextView) findViewById(R.id.tv_goodscount);
		tv_jia = (TextView) findViewById(R.id.tv_jia);
		tv_jian = (TextView) findViewById(R.id.tv_jian);
		findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this way clears select, so no choice is reported.
				select=false;
				dismiss();
			}
		});


	}


	private void loadData(){
		// Every request goes to the same controller URL; the interfaceName body parameter names
		// the operation.
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
		params.addBodyParameter("interfaceName", "goodsDetailController/queryGoodsSpec");
		params.addBodyParameter("goodsId",goodsID);
		params.addBodyParameter("sellerId",sellerID);
		params.addBodyParameter("specId", specId);
		params.addBodyParameter("goodsDetailFlag", goodsDetailFlag);


		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// canContinue and obj are inherited from HttpCallback; obj is the parsed response
				// read below.
				if (!canContinue) {
					return;
				}
				JSONObject jsonObject = obj.getJSONObject("data");
				data=jsonObject;
				// activityType is read before the branch so it is set on both paths; setData
				// compares it with "2201".
				activitytype=data.getJSONArray("goodsInfo").getJSONObject(0).getString("activityType");
				// With specFlag "0" the first resultInfo spec is taken and the dialog closes
				// without showing choices. select is set, as that spec counts as chosen.
				if (jsonObject.getString("specFlag").equals("0")){
					platformGroupGoodsFlag = data.getJSONArray("goodsInfo").getJSONObject(0).getString("platformGroupGoodsFlag");
					spec= data.getJSONArray("resultInfo").getJSONObject(0).getString("specName");
					specid= data.getJSONArray("resultInfo").getJSONObject(0).getString("specId");
					select=true;
					dismiss();
				}else {
					setData();

				}



			}


		});




	}

	private void setData() {

		// Assumes data has at least one goodsInfo entry and at least one resultInfo entry, because
		// index 0 of each is read without checks.
		DensityUtil.loadImage(context, iv_goodsLogo,data.getJSONArray("goodsInfo").getJSONObject(0).getString("goodsLogo"), 0);
		 // Defaults to the first spec. An out-of-stock preselected spec or a tag tap replaces it
		 // when that spec's specStockFlag is "1".
		 stockSpecId=data.getJSONArray("resultInfo").getJSONObject(0).getString("stockSpecId");
		tv_title.setText(data.getJSONArray("goodsInfo").getJSONObject(0).getString("goodsName"));
		// Activity type "2201" only changes the price label here; tv_group is hidden for it
		// further down.
		if (data.getJSONArray("goodsInfo").getJSONObject(0).getString("activityType").equals("2201")){
			tv_price_type.setText("拼团价：￥");

		}
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode depends on the button text, which is set to "到货通知" whenever the chosen
				// spec has specStockFlag "1" and to "确定" otherwise.
				if (tv_submit.getText().equals("到货通知")){

					HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
					params.addBodyParameter("interfaceName", "goodsDetailController/goodsArrivalReminding");
					params.addBodyParameter("goodsId",goodsID);
					params.addBodyParameter("sellerId",sellerID);
					params.addBodyParameter("stockSpecId", stockSpecId);
					params.addBodyParameter("page", "");


					HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
						}

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							if (!canContinue) {
								return;
							}

							DialogUtils.showToast(activity, obj.getString("message"));




						}


					});


				}else {
					// If several tags are marked selected, the last one wins. If none is, these
					// static fields keep whatever values they already held.
					for (int j = 0; j <TagList.size() ; j++) {
						if (TagList.get(j).getSelect()==1){
							spec=data.getJSONArray("resultInfo").getJSONObject(j).getString("specName");
							specid=data.getJSONArray("resultInfo").getJSONObject(j).getString("specId");
							primeCost=data.getJSONArray("resultInfo").getJSONObject(j).getString("primeCost");
							groupCost=data.getJSONArray("resultInfo").getJSONObject(j).getString("groupCost");
							specStockFlag=data.getJSONArray("resultInfo").getJSONObject(j).getString("specStockFlag");
							platformGroupSpecGroupCost=data.getJSONArray("resultInfo").getJSONObject(j).getString("platformGroupSpecGroupCost");
						}

					}
					// The quantity is reported as the counter's displayed text.
					count= tv_goodscount.getText().toString();
					select=true;

					dismiss();
				}

			}
		});
		// The group line is hidden for activity type "2201" or when personCount is empty.
		if (activitytype.equals("2201") || StringUtils.isEmpty(data.getJSONArray("goodsInfo").getJSONObject(0).getString("personCount"))){
			tv_group.setVisibility(View.GONE);
		}
		// Each resultInfo entry becomes a tag in the same order. An entry with selectFlag "1" is
		// preselected and fills the price, the selected text, the group line, the stock limit and
		// the button state.
		for (int i = 0; i <data.getJSONArray("resultInfo").size() ; i++) {
			TagModel tagModel = new TagModel();
			tagModel.setTabId(data.getJSONArray("resultInfo").getJSONObject(i).getString("specId"));
			tagModel.setTabName(data.getJSONArray("resultInfo").getJSONObject(i).getString("specName"));
			if (data.getJSONArray("resultInfo").getJSONObject(i).getString("selectFlag").equals("1")){
				tagModel.setSelect(1);
				currentCount=Integer.parseInt(data.getJSONArray("resultInfo").getJSONObject(i).getString("currentCount"));
				tv_price.setText(data.getJSONArray("resultInfo").getJSONObject(i).getString("primeCost"));
				tv_content.setText("已选："+data.getJSONArray("resultInfo").getJSONObject(i).getString("specName"));
				tv_group.setText(data.getJSONArray("goodsInfo").getJSONObject(0).getString("personCount")+"    ￥"+data.getJSONArray("resultInfo").getJSONObject(i).getString("groupCost"));
				tv_submit.setBackgroundResource(R.drawable.btn_l_nor);
				tv_submit.setText("确定");
				if (data.getJSONArray("resultInfo").getJSONObject(i).getString("specStockFlag").equals("1")){
					tv_submit.setBackgroundResource(R.color.orangeBgColor);
					tv_submit.setText("到货通知");
					stockSpecId=data.getJSONArray("resultInfo").getJSONObject(i).getString("stockSpecId");
				}
			}

			TagList.add(tagModel);
		}
		// With no specId passed in and the first spec not out of stock, the first spec is
		// preselected. For example, an empty specId and a resultInfo[0] specStockFlag of "0"
		// select tag 0 and give the button "确定".
		if (StringUtils.isEmpty(specId)&&!data.getJSONArray("resultInfo").getJSONObject(0).getString("specStockFlag").equals("1")){

			TagList.get(0).setSelect(1);
			currentCount=Integer.parseInt(data.getJSONArray("resultInfo").getJSONObject(0).getString("currentCount"));
			tv_price.setText(data.getJSONArray("resultInfo").getJSONObject(0).getString("primeCost"));
			tv_content.setText("已选："+ data.getJSONArray("resultInfo").getJSONObject(0).getString("specName"));
			tv_group.setText(data.getJSONArray("goodsInfo").getJSONObject(0).getString("personCount")+"    ￥"+data.getJSONArray("resultInfo").getJSONObject(0).getString("groupCost"));
			tv_submit.setBackgroundResource(R.drawable.btn_l_nor);
			tv_submit.setText("确定");

		}





		tagView.addTags(TagList);

		tagView.setOnTagClickListener(new EvaluationTagView.OnTagClickListener() {
			@Override
			public void onTagClick(TagModel tag, int position) {
				// Clearing every tag first leaves exactly one selected after a tap, which the
				// submit loop depends on.
				for (int i = 0; i < TagList.size(); i++) {
					TagList.get(i).setSelect(0);
				}
				tv_price.setText(data.getJSONArray("resultInfo").getJSONObject(position).getString("primeCost"));
				tv_content.setText("已选："+ data.getJSONArray("resultInfo").getJSONObject(position).getString("specName"));
				tv_group.setText(data.getJSONArray("goodsInfo").getJSONObject(0).getString("personCount")+"    ￥"+data.getJSONArray("resultInfo").getJSONObject(position).getString("groupCost"));
				// currentCount is set here and for the initially selected spec. Without a
				// selected spec it stays 0, so tv_jia refuses every increment and shows the stock toast.
				currentCount=Integer.parseInt(data.getJSONArray("resultInfo").getJSONObject(position).getString("currentCount"));
				TagList.get(position).setSelect(1);
				// The tags are added again so the view redraws the new selection state.
				tagView.addTags(TagList);
				if (data.getJSONArray("resultInfo").getJSONObject(position).getString("specStockFlag").equals("1")){
					tv_submit.setBackgroundResource(R.color.orangeBgColor);
					tv_submit.setText("到货通知");
					stockSpecId=data.getJSONArray("resultInfo").getJSONObject(position).getString("stockSpecId");
				}else {
					tv_submit.setBackgroundResource(R.drawable.btn_l_nor);
					tv_submit.setText("确定");
				}


			}
		});
		tv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(tv_goodscount.getText().toString());
				count++;
				// With currentCount 3 and a display of 3, count becomes 4, which is above 3, so
				// the toast shows "库存不足4" and the display stays at 3.
				if (count<=currentCount){
					tv_goodscount.setText(count+"");
				}else {
					DialogUtils.showToast(activity, "库存不足"+count);

				}
			}
		});
		tv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(tv_goodscount.getText().toString());
				count--;
				// The quantity never drops below 1: a display of 1 gives 0 and is reset to 1,
				// while a display of 5 gives 4.
				if(count <= 1) {
					tv_goodscount.setText(1+"");
				} else {
					tv_goodscount.setText(count+"");
				}
			}
		});

	}


}
