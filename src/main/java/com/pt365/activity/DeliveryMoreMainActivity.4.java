package com.pt365.activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.route.RouteSearch;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {

	@ViewInject(R.id.service_tip_btn) private ImageView serviceTipBtn;
	@ViewInject(R.id.delivery_main_service_view) private RelativeLayout serviceView;
	@ViewInject(R.id.delivery_main_dispatch_select) private LinearLayout dispatchSelect;
	@ViewInject(R.id.delivery_main_service_select) private LinearLayout serviceSelect;
	@ViewInject(R.id.delivery_main_service) private TextView serviceText;
	@ViewInject(R.id.delivery_main_service_img) private TextView serviceImg;

	@ViewInject(R.id.delivery_main_service_other) private TextView serviceOtherText;
	@ViewInject(R.id.delivery_main_service_special) private TextView serviceSpecial;
	@ViewInject(R.id.delivery_main_dispatch_other) private TextView dispatchOtherText;
	@ViewInject(R.id.delivery_main_dispatch_car) private TextView dispatchCar;
	@ViewInject(R.id.delivery_main_goods_view_v) private LinearLayout goodsView;
	@ViewInject(R.id.delivery_main_daishou_edt) private ClearEditText agentAmountEdit;
	@ViewInject(R.id.delivery_main_saoma_edt) private ClearEditText saomaEdit;
	@ViewInject(R.id.weightnum_txt) private TextView weightText;
	@ViewInject(R.id.weightnum_txt1) private TextView weightText1;
	@ViewInject(R.id.weightnum_txt2) private TextView weightText2;

	@ViewInject(R.id.delivery_main_zhankai) private LinearLayout expandView;

	@ViewInject(R.id.delivery_main_daishou_view) private RelativeLayout daishouView;
	@ViewInject(R.id.delivery_main_daishou_line) private ImageView daishouLine;
	@ViewInject(R.id.delivery_main_saoma_view) private RelativeLayout saomaView;
	/**
	 * Static, so it is shared by every instance and overwritten by each area response.
	 */
	public static int maxDistance = 1600;
	private int dispatchMode;
	private int weightCount;
	private int goodsCount2;
	private int goodsCount3;
	private int freeWeight;
	/**
	 * Static and overwritten by the area response. It is the kg of the last kgFlag 0 row, not
	 * necessarily the smallest.
	 */
	public static int minWeight = 1;//公斤数
	public static  int maxWeight = 50;//公斤数
	private  Map<Integer, Float> priceMap;
	private boolean isCurrentTime;
	private OrderInfoModel orderInfo = new OrderInfoModel();
	private double curLatitude;
	private NumberFormat numberFormat;
	private double baseCost;
	private int carDispatchState;
	private int couponFlag;
	private int addressSlot;
	private ArrayList<String> remarkList;
	private int openAssignEmp;//是否开通指定配送员 0否 1是
	private String cityCode;
	private String cityName;
	/**
	 * Posts the coordinates to getAreaInfo with orderFlag 2901. On errorcode 100 it applies the
	 * area's feature flags, remarks and weight tiers to the views and the order, then calls
	 * refreshAddrState; any other code shows the server message.
	 */
	private void requestAreaInfo(Double lati, Double longi) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tShippingCosts/getAreaInfo.do");
		params.addBodyParameter("lat", String.valueOf(lati));
    	params.addBodyParameter("lon", String.valueOf(longi));
		params.addBodyParameter("orderFlag","2901");
    	HttpUtil.doPost(DeliveryMoreMainActivity.this, params, new HttpCallback(DeliveryMoreMainActivity.this, params) {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				// Reads canContinue and this.obj, so it has to stay after super.onSuccess.
				if (canContinue == false) {
					return;
				}
				
				JSONObject obj = this.obj;
				
				// A missing errorcode unboxes a null Integer and throws here.
				int errorcode = obj.getInteger("errorcode");
				if (100 == errorcode) {
					// freeWeight only ever grows in the kgInfo loop, so it is zeroed first to drop
					// the last area's value.
					freeWeight  = 0;
					isCurrentTime  = false;
					JSONObject jsobDate = obj.getJSONObject("data");
					AppSession.dispatchOther = jsobDate.getInteger("dispatchOther");
					cityCode = jsobDate.getString("dispatchOther");
					AppSession.dispatchCar = jsobDate.getInteger("dispatchCar");
					cityName = jsobDate.getString("dispatchCar");
					// A missing key unboxes null and throws. The catch then skips every later
					// assignment, so those flags keep their earlier values.
					try{
						carDispatchState =jsobDate.getInteger("openCarWay");
						addressSlot =jsobDate.getInteger("openAgentCost");
						openAssignEmp =jsobDate.getInteger("openAssignEmp");
						couponFlag=jsobDate.getInteger("openSuperEmp");
					}catch (Exception e){
						//错误或者不存在
					}
					JSONArray currentRemarkInfoArray = jsobDate.getJSONArray("remarkInfo");
					remarkList.clear();

					for (int i = 0; i < currentRemarkInfoArray.size(); i++) {
						remarkList.add(currentRemarkInfoArray.getString(i));
					}
					//附加功能开放呈现控制
					if (addressSlot == 1 && openAssignEmp == 1){
						expandView.setVisibility(View.GONE);

						daishouView.setVisibility(View.GONE);
						daishouLine.setVisibility(View.VISIBLE);
						saomaView.setVisibility(View.VISIBLE);

					}else{
						expandView.setVisibility(View.VISIBLE);
						if (addressSlot == 0 && openAssignEmp == 0){
							daishouLine.setVisibility(View.VISIBLE);
						}else{
							daishouLine.setVisibility(View.GONE);
						}
						if (addressSlot == 0) {
							daishouView.setVisibility(View.GONE);
						}else{
							daishouView.setVisibility(View.GONE);
							agentAmountEdit.setText("");
						}


						if (openAssignEmp == 0){
							saomaView.setVisibility(View.VISIBLE);
						}else{
							saomaView.setVisibility(View.GONE);
							saomaEdit.setText("");
						}
					}

					//分配设置 开放区
					if (carDispatchState == 0 && couponFlag == 0){ //都未开放
						serviceTipBtn.setVisibility(View.GONE);

						serviceView.setClickable(true);
						serviceView.setEnabled(true);

						serviceText.setVisibility(View.VISIBLE);
						serviceImg.setVisibility(View.VISIBLE);

						dispatchSelect.setVisibility(View.GONE);
						dispatchCar.setBackgroundResource(R.drawable.common_bule_btn1);
						dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
						orderInfo.setTransport(AppSession.Transportation_Other);

						//服务类型模块
						serviceSelect.setVisibility(View.GONE);
						serviceSpecial.setBackgroundResource(R.drawable.common_bule_btn1);
						serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
						orderInfo.setServiceLevel(0);
					}else{
						serviceView.setClickable(false);
						serviceView.setEnabled(false);

						serviceText.setVisibility(View.GONE);
						serviceImg.setVisibility(View.GONE);
						serviceTipBtn.setVisibility(View.VISIBLE);

						if (carDispatchState == 0){
							dispatchSelect.setVisibility(View.VISIBLE);
							serviceSelect.setVisibility(View.GONE);
						}else{
							dispatchSelect.setVisibility(View.GONE);
							serviceSelect.setVisibility(View.VISIBLE);
							dispatchCar.setBackgroundResource(R.drawable.common_bule_btn1);
							dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
							orderInfo.setTransport(AppSession.Transportation_Other);
						}

						// This check runs after the carDispatchState check. Its visibility setting
						// for both dispatchSelect and serviceSelect is the one that stays.
						if (couponFlag == 0){
							serviceSelect.setVisibility(View.VISIBLE);
							dispatchSelect.setVisibility(View.GONE);
						}else{
							serviceSelect.setVisibility(View.GONE);
							dispatchSelect.setVisibility(View.VISIBLE);
							serviceSpecial.setBackgroundResource(R.drawable.common_bule_btn1);
							serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);

							orderInfo.setServiceLevel(0);
						}
					}


					
					maxDistance = AppSession.Transportation_Other;
					dispatchMode = AppSession.dispatchOther;
					
					JSONArray kgArray = jsobDate.getJSONArray("kgInfo");
					priceMap = new HashMap<Integer, Float>();
					// Rows with kgFlag 0 raise weightCount, goodsCount2 and goodsCount3 to the
					// largest kg seen. minWeight takes the kg of the last such row. For example,
					// kg 5 then 3 gives counts of 5 and minWeight 3. A row with kgFlag 1 sets
					// maxWeight.
					for (int i = 0; i < kgArray.size(); i++) {
						if (kgArray.getJSONObject(i).getInteger("kgFlag")==0){
							//kgFlag为0：文本框显示最大的kg
							if(weightCount<kgArray.getJSONObject(i).getInteger("kg")){
								weightCount=kgArray.getJSONObject(i).getInteger("kg");
							}
							if(goodsCount2<kgArray.getJSONObject(i).getInteger("kg")){
								goodsCount2=kgArray.getJSONObject(i).getInteger("kg");
							}
							if(goodsCount3<kgArray.getJSONObject(i).getInteger("kg")){
								goodsCount3=kgArray.getJSONObject(i).getInteger("kg");
							}
							//取最后一个kgFlag为0的kg
							minWeight=kgArray.getJSONObject(i).getInteger("kg");
							weightText.setText(weightCount+"");
							weightText1.setText(goodsCount2+"");
							weightText2.setText(goodsCount3+"");
						}else if (kgArray.getJSONObject(i).getInteger("kgFlag")==1){
							//kgFlag为1：最大公斤数
							maxWeight=kgArray.getJSONObject(i).getInteger("kg");
						}

						// This is an exact float test, so only a cost of exactly 0 counts as free.
						// freeWeight becomes the largest free kg.
						if(kgArray.getJSONObject(i).getFloat("kgCost")==0.0F){
							int w = kgArray.getJSONObject(i).getInteger("kg");
							if(w> freeWeight)freeWeight=w;
						}
						// Rows with the same kg overwrite each other, so the last cost wins.
						priceMap.put(kgArray.getJSONObject(i).getInteger("kg"), kgArray.getJSONObject(i).getFloat("kgCost"));
					}

					// Saves minWeight under the key weight_index.
					SpUtil.putInt(DeliveryMoreMainActivity.this,"weight_index",minWeight);

					// Runs last so that it sees all the state updated above.
					refreshAddrState();
					
				} else {
					ToastUtils.show(DeliveryMoreMainActivity.this, obj.getString("message"));
				}
			}
		});
	}

}
