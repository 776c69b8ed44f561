/*
 * A full-screen popup that collects a goods type and a declared value for order insurance, asks
 * the server for the premium, and reports the user's choice through setOnResultListener. The
 * constructor inflates the layout, and initView wires the listeners and pre-fills from the passed
 * position and price. Each price edit or type pick calls getInsurance once isShowTip or
 * isShowTipTotal reports complete input. getInsurance writes the shared fields insurancePremium,
 * isSuccess and errorMsg, and the confirm button checks them before calling onResult(true, ...).
 * Cake goods (isCake) cap the value at 500; all others cap it at 10000.
 */
package com.pt365.common.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.adapter.DeliveryTypeAdapter2;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.HorizontalListView;
import com.pt365.model.GoodsTypeBean;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OrderInsurancePopwindow extends PopupWindow implements View.OnClickListener {
	private View view;
	private Context context;
	private RelativeLayout top_view;
	private EditText input_price;
	private ImageView colse, insuranceAgreement_view;
	private TextView surebtn, priceTxt, insuranceAgreement_txt;
	private CheckBox insurance_agreement;
	private TextView give_up_insurance;

	private TextView price_tip;
	private TextView goods_name_tip;
	private TextView error_tip;
	private TextView goods_name;
	private String goodsName;

	private HorizontalListView listView;
	/**
	 * Replaced by the constructor's list. Index 0 is never treated as a chosen type: every
	 * selection check requires a position greater than 0.
	 */
	private List<GoodsTypeBean.DeliveryTypeBean> gridData = new ArrayList<GoodsTypeBean.DeliveryTypeBean>();
	private setOnResultListener listener;
	/**
	 * Initial declared value from the caller; empty or "0" means nothing is pre-filled.
	 */
	private String price = "";
	private LinearLayout goods_name_view;
	private LinearLayout price_view;
	private EditText goods_name_edt;
	/**
	 * Icon flag of the selected type. "1" marks a type that needs a typed name: goods_name_edt is
	 * shown, and isShowTip demands a non-empty goodsNameTip.
	 */
	private String flag = "0";
	/**
	 * -1 means no selection; any value of 0 or below counts as unselected in isShowTip and in the
	 * confirm check.
	 */
	private int goodsPosition = -1;
	private boolean isCake = false;
	private DeliveryTypeAdapter2 adapter = null;
	private String startLon;
	private String startLat;
	/**
	 * Premium exactly as returned by the server. Empty, "0" or "0.0" make isOnClick disable the
	 * confirm button.
	 */
	private String insurancePremium = "0";
	private Typeface typeFace;
	private RelativeLayout bottom_height;
    //物品保险返回保费的提示，isSuccess默认为false，如果需要跳去支付，则isSuccess必须为true
	private String errorMsg = "别着急，保费计算中";
	private boolean isSuccess = false;
	private String goodsNameTip;

	@SuppressLint("WrongConstant")
	public OrderInsurancePopwindow(Context context, double startLon, double startLat, List<GoodsTypeBean.DeliveryTypeBean> gridData,
								   int goodsPosition, String goodsNameTip, String price, setOnResultListener listener) {
		super(context);
		this.context = context;
		this.startLon = String.valueOf(startLon);
		this.startLat = String.valueOf(startLat);
		this.goodsNameTip = goodsNameTip;
		this.price = price;
		this.listener = listener;
		this.gridData = gridData;
		this.goodsPosition = goodsPosition;
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ABWEB.TTF");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_order_insurance_view, null);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.MyDialogAnim);
		// A fully transparent background, so only the inflated layout's own backdrop is visible.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		bottom_height = (RelativeLayout) view.findViewById(R.id.bottom_height);
		// initView must run first because isShowTip reads input_price and the other views it
		// finds.
		initView();
		// The boolean result is ignored here; the call only switches between price_tip and
		// price_view to match the pre-filled state.
		isShowTip();
		// The button starts enabled and white. Incomplete input is blocked by the checks in
		// onClick, not by this button state.
		surebtn.setSelected(true);
		surebtn.setEnabled(true);
		surebtn.setTextColor(Color.parseColor("#ffffffff"));
	}

	private void initView() {
		top_view = (RelativeLayout) view.findViewById(R.id.top_view);
		input_price = (EditText) view.findViewById(R.id.input_price);
		colse = (ImageView) view.findViewById(R.id.close);
		priceTxt = (TextView) view.findViewById(R.id.price);
		surebtn = (TextView) view.findViewById(R.id.surebtn);
		insurance_agreement = (CheckBox) view.findViewById(R.id.insurance_agreement);
		give_up_insurance = (TextView) view.findViewById(R.id.give_up_insurance);
		goods_name = (TextView) view.findViewById(R.id.goods_name);
		goods_name_tip = (TextView) view.findViewById(R.id.goods_name_tip);
		listView = (HorizontalListView) view.findViewById(R.id.goods_ListView);
		goods_name_view = (LinearLayout) view.findViewById(R.id.goods_name_view);
		price_view = (LinearLayout) view.findViewById(R.id.price_view);
		goods_name_edt = (EditText) view.findViewById(R.id.goods_name_edt);
		price_tip = (TextView) view.findViewById(R.id.price_tip);
		error_tip = (TextView) view.findViewById(R.id.error_tip);
		insuranceAgreement_view = (ImageView) view.findViewById(R.id.insuranceAgreement_view);
		insuranceAgreement_txt = (TextView) view.findViewById(R.id.insuranceAgreement_txt);
		input_price.setTypeface(typeFace);
		colse.setOnClickListener(this);
		surebtn.setOnClickListener(this);
		top_view.setOnClickListener(this);
		give_up_insurance.setOnClickListener(this);
		goods_name.setOnClickListener(this);
		insuranceAgreement_view.setOnClickListener(this);
		insuranceAgreement_txt.setOnClickListener(this);
		input_price.setHint("1-" + 10000);
		isCake = false;
		// Pre-fills only for a real selection. For example, goodsPosition 3 takes its name and
		// flag from gridData[3], and isCakeData then sets the hint and cap for that name.
		if (goodsPosition > 0) {
			goodsName = gridData.get(goodsPosition).getGoodsName();
			flag = gridData.get(goodsPosition).getIconFlag();
			goods_name.setText(goodsName);
			if ("1".equals(flag) && !TextUtils.isEmpty(goodsNameTip)) {
				goods_name_tip.setText(goodsNameTip);
			}
			isCakeData();
		}

		if (!TextUtils.isEmpty(price) && !"0".equals(price)) {
			// The caller's price is clamped to the cake cap, so a price of "800" on a cake type is
			// shown as "500".
			if (isCake && DensityUtil.parseFloat(price) > 500) {
				input_price.setText(String.valueOf(500));
			} else {
				input_price.setText(price);
			}
			input_price.setSelection(input_price.getText().toString().length());
			// The premium is requested only when the type is chosen, the price is non-empty and,
			// for flag "1", a name tip exists.
			if (!isShowTip()) {
				getInsurance();
			}
		}

		// Clamping with setText inside onTextChanged fires this watcher again, so the nested call
		// recomputes the premium for the corrected amount.
		input_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A cleared field zeroes the premium and sends no request.
				if (TextUtils.isEmpty(s.toString())) {
					//价格为空
					insurancePremium = "0";
					priceTxt.setText(insurancePremium);
					return;
				}
				// Zero or negative input such as "0" is replaced with "1" and the minimum is
				// toasted.
				if (DensityUtil.parseFloat(s.toString()) <= 0) {
					input_price.setText("1");
					input_price.setSelection(input_price.getText().length());
					ToastUtils.showToastMessage(context, "物品价值不少于1元");
				} else {
					// Over the cap, for example "600" on a cake type, the text is rewritten to
					// "500". Any over-5000 notice is hidden, since that notice applies only to
					// non-cake goods.
					if (isCake) {
						if (DensityUtil.parseFloat(s.toString()) > 500) {
							input_price.setText("500");
							input_price.setSelection(input_price.getText().length());
							ToastUtils.showToastMessage(context, "该类物品价值上限为500");
							if(error_tip.getVisibility() == View.VISIBLE){
								error_tip.setVisibility(View.GONE);//设置框消失
							}
						}
					} else {
						if (DensityUtil.parseFloat(s.toString()) > 10000) {
							input_price.setText("10000");
							input_price.setSelection(input_price.getText().length());
							ToastUtils.showToastMessage(context, "该类物品价值上限为10000");
						}
					}
				}
				// Non-cake values above 5000 show error_tip, so "6000" shows it and "4000" hides
				// it.
				if (DensityUtil.parseFloat(s.toString()) > 5000 && !isCake) {
					if(error_tip.getVisibility() == View.GONE){
						error_tip.setVisibility(View.VISIBLE);//设置框出现
					}
				} else {
					if(error_tip.getVisibility() == View.VISIBLE){
						error_tip.setVisibility(View.GONE);//设置框消失
					}
				}
				// isShowTipTotal ignores the goods-name requirement, so typing a price requests a
				// premium even when a flag "1" type has no name yet.
				if(!isShowTipTotal()){
					getInsurance();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Keeps goodsNameTip in step with the free-text field, which isShowTip requires for flag
		// "1" types. Typing here does not request a premium.
		goods_name_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				goodsNameTip = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		insurance_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		// The adapter shares the gridData list, so setSelect changes appear once
		// notifyDataSetChanged runs.
		setAdapter();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				//不处理第一个item和position等于gridData.size()的点击
				if(position == 0 || position == gridData.size()){ return; }
				// Single selection: every item is cleared before the tapped one is marked.
				for (int i = 0; i < gridData.size(); i++) {
					gridData.get(i).setSelect(false);
				}
				gridData.get(position).setSelect(true);
				goodsPosition = position;
				goodsName = gridData.get(goodsPosition).getGoodsName();
				flag = gridData.get(goodsPosition).getIconFlag();
				// A flag "1" type keeps the list open and shows the name field. Any other type
				// clears the name tip and collapses the list back to the name row.
				if ("1".equals(flag)) {
					goods_name_edt.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(goodsNameTip)) {
						goods_name_tip.setText(goodsNameTip);
					}
					adapter.notifyDataSetChanged();
				} else {
					goods_name_edt.setVisibility(View.GONE);
					goodsNameTip = "";
					goods_name_tip.setText(goodsNameTip);
					goods_name_view.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				goods_name.setText(goodsName);
				isCakeData();
				// Switching to a cake type with a price above 500 clamps it; that setText also
				// fires the price watcher.
				if (isCake && DensityUtil.parseFloat(input_price.getText().toString()) > 500) {
					input_price.setText("500");
					ToastUtils.showToastMessage(context, "该类物品价值上限为500");
				}
				//改变位置后获取保费
				if(!isShowTip()){
					getInsurance();
				}
			}
		});

	}

	/**
	 * The input range and isCake come only from goodsName. The one name checked here gives hint
	 * "1-500"; every other name gives "1-10000".
	 */
	private void isCakeData() {
		if ("蛋糕".equals(goodsName)) {
			input_price.setHint("1-" + 500);
			isCake = true;
		} else {
			input_price.setHint("1-" + 10000);
			isCake = false;
		}
	}

	/**
	 * 确定按钮点击逻辑
	 */
	private void isOnClick() {
		// The button is disabled when the premium is empty or zero, the agreement is unchecked, or
		// isShowTip reports incomplete input; otherwise it is enabled.
		if(TextUtils.isEmpty(insurancePremium) || "0".equals(insurancePremium) || "0.0".equals(insurancePremium)
				|| !insurance_agreement.isChecked() || (isShowTip())){
			surebtn.setSelected(false);
			surebtn.setEnabled(false);
			surebtn.setTextColor(Color.parseColor("#ffcccccc"));
		}else{
			surebtn.setSelected(true);
			surebtn.setEnabled(true);
			surebtn.setTextColor(Color.parseColor("#ffffffff"));
		}
	}

	/**
	 * Returns true when input is incomplete: no type chosen, empty price, or a flag "1" type with
	 * no name tip. Only the type/price test toggles price_tip versus price_view.
	 */
	private boolean isShowTip() {
		if (goodsPosition > 0 && !TextUtils.isEmpty(input_price.getText().toString())) {
			price_tip.setVisibility(View.GONE);
			price_view.setVisibility(View.VISIBLE);
			if ("1".equals(flag)) {
				if (TextUtils.isEmpty(goodsNameTip)) {
					return true;
				} else {
					goods_name_tip.setText(goodsNameTip);
				}
			}
			return false;
		} else {
			price_tip.setVisibility(View.VISIBLE);
			price_view.setVisibility(View.GONE);
			return true;
		}
	}
	//与isShowTip()相同，但不检查物品名称提示
	private boolean isShowTipTotal() {
		if (goodsPosition > 0 && !TextUtils.isEmpty(input_price.getText().toString())) {
			price_tip.setVisibility(View.GONE);
			price_view.setVisibility(View.VISIBLE);
			return false;
		} else {
			price_tip.setVisibility(View.VISIBLE);
			price_view.setVisibility(View.GONE);
			return true;
		}
	}

	private void setAdapter() {
		adapter = new DeliveryTypeAdapter2(context, gridData);
		listView.setAdapter(adapter);
	}

	/**
	 * flag is true on confirm and false on give-up. The other arguments are the raw price text,
	 * the premium string, the selected position and the typed goods name.
	 */
	public interface setOnResultListener {
		void onResult(boolean flag, String shopPrice, String goodsInsurancePremium, int position, String goodsNameTip);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Clears isSuccess first, so the confirm button keeps refusing until a success response
	 * arrives. Each response then overwrites insurancePremium and priceTxt.
	 */
	public void getInsurance() {
		isSuccess = false;
		errorMsg = "别着急，保费计算中";
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "CalculationCosts/calculationInsurancePremium.do");
		params.addBodyParameter("startLon", startLon);
		params.addBodyParameter("startLat", startLat);
		params.addBodyParameter("goodsName", goodsName);
		params.addBodyParameter("insuredAmount", input_price.getText().toString());
		// context must be an Activity, or these casts throw ClassCastException.
		HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				insurancePremium = "0";
				priceTxt.setText(insurancePremium);
				errorMsg = "保费计算失败，请关闭后重试";
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// canContinue and obj are inherited from HttpCallback and read after its onSuccess
				// has run.
				if (!canContinue) {
					return;
				}
				// Error code 100 is the only success case; any other code shows the server message
				// and zeroes the premium.
				if (100 ==  Integer.valueOf(obj.getInteger("errorcode"))) {
					isSuccess = true;
					// If the field was cleared while the request was pending, 0 is shown instead
					// of the returned premium.
					if (TextUtils.isEmpty(input_price.getText().toString())) {
						insurancePremium = "0";
						priceTxt.setText(insurancePremium);
					} else {
						insurancePremium = obj.getJSONObject("data").getString("insurancePremium");
						priceTxt.setText(insurancePremium);
					}
				} else {
					DialogUtils.showToast(context, obj.getString("message"));
					insurancePremium = "0";
					priceTxt.setText(insurancePremium);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close://关闭
				dismiss();
				break;

			case R.id.give_up_insurance://放弃保价
				if (listener != null) {
					listener.onResult(false, input_price.getText().toString(), insurancePremium, goodsPosition, goodsNameTip);
				}
				dismiss();
				break;

			case R.id.top_view://顶部空白区域点击关闭
				dismiss();
				break;

			case R.id.insuranceAgreement_txt://保险协议
			case R.id.insuranceAgreement_view://保险协议
				// The zero-delay post defers hiding the keyboard until the current click handling
				// has finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						//隐藏键盘
						DensityUtil.setSoftInputVisible(context, input_price, false);
					}
				}, 0);
				HttpUtil.getUrlLink((Activity) context, "insuranceAgreement", "物品保险协议");
				break;

			case R.id.surebtn:
				//提示用户填完所有信息
				if (goodsPosition <= 0) {
					ToastUtils.showToastMessage(context, "请选择物品类型");
					return;
				} else if (TextUtils.isEmpty(input_price.getText().toString())) {
					ToastUtils.showToastMessage(context, "请填写物品实际价值");
					return;
				} else if (!insurance_agreement.isChecked()) {
					ToastUtils.showToastMessage(context, "请先阅读并同意保险协议");
					return;
				} else if (!isSuccess) {//保费未计算成功时提示用户
					ToastUtils.showToastMessage(context, errorMsg);
					return;
				}
				if (listener != null) {
					listener.onResult(true, input_price.getText().toString(), insurancePremium, goodsPosition, goodsNameTip);
				}
				dismiss();
				break;

			case R.id.goods_name:
				// INVISIBLE keeps the row's space while the list is shown.
				goods_name_view.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// For flag "1" types, the earlier typed name is restored into the field.
				if ("1".equals(flag)) {
					goods_name_edt.setVisibility(View.VISIBLE);
					goods_name_edt.setText(goodsNameTip);
				}
				break;
		}
	}

	/**
	 * Focus and the keyboard are requested in a zero-delay post rather than immediately, so they
	 * run after the work already queued on the calling thread.
	 */
	public void showSoft() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				input_price.setFocusable(true);
				input_price.requestFocus();
				DensityUtil.setSoftInputVisible(context, input_price, true);
			}
		}, 0);
	}
}
