/*
 * Lets the user pay an order's price difference by Alipay (SDK or H5), WeChat (app pay or mini
 * program), yiwantong (SDK or web page), account balance or cash. onCreate reads amounts and
 * receipt URLs from the intent, fetching them from the server when costDiff is missing, then greys
 * out channels that the cached area rule or quota forbids. Tapping a row stores a code in static
 * payMethod, and the pay row dispatches on it. Results come back through the two handlers,
 * onActivityResult, onNewIntent and onResume, which ask the server to confirm. On success
 * payCallback sets RESULT_OK and finishes.
 */
package com.pt365.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pt365.activity.crypto.PayResult;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.ActivityStack;
import com.pt365.utils.CmbPayHelper;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.LoginUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;
import com.fenvilin.errands.wxapi.YWTWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.x;

/**
 * 支付商品差价的页面
 */
public class TheDifferenceActivity extends BaseActivity implements View.OnClickListener{
	//UI
	private TextView amountText;    //总金额
	/**
	 * Displayed values come from intent extras, or from loadOrderDispatchInfo when costDiff was
	 * not passed in.
	 */
	private TextView actualText;    //实际货款
	private TextView paidText;      //已支付
	/**
	 * The three channel prompt texts first show the area rule's error message, replaced by the
	 * quota message when the amount exceeds that channel's limit.
	 */
	private TextView zhifubaoText;
	private TextView weixinText;
	private TextView yiwantongText;
	private TextView balanceText;
	/**
	 * Shows "(共<costDiff>元)"; set in bindListeners, in loadOrderDispatchInfo and on every channel
	 * tap.
	 */
	private TextView payerText;     //支付金额的下面的显示
	private TextView yueTitle;
	private TextView yueBalance;
	private TextView weixinTitle;
	private TextView yiwantongTitle;
	private TextView zhifubaoTitle;
	/**
	 * Clicking this row starts payment for the selected channel; the five channel rows only change
	 * the selection.
	 */
	private LinearLayout payLayout;
    private LinearLayout zhifubaoLayout;
    private LinearLayout weixinLayout;
    private LinearLayout yiwantongLayout;
	
	/**
	 * Three receipt views that all open the same PhotoActivity gallery; the second is made visible
	 * only when picture2 is non-empty.
	 */
	private ImageView receiptImage1;
    private ImageView receiptImage2;
    private ImageView receiptImage3;

    /**
     * Selection markers, switched between selected and unselected drawables by
     * updateRadioSelection.
     */
    private ImageView zhifubaoRadio;
    private ImageView weixinRadio;
    private ImageView yiwantongRadio;
    private ImageView yueRadio;
    private ImageView cashRadio;

    private LinearLayout yueLayout;
    private LinearLayout cashLayout;
    
    private ImageView weixinIcon;
    private ImageView yiwantongIcon;
    private ImageView zhifubaoIcon;
    private ImageView cashIcon;

	/**
	 * Alipay trade number saved by startAlipaySdkPay or startAlipayH5Pay and sent by confirmPay.
	 * Being static, it is shared by all instances and keeps its last value after the page closes.
	 */
	private static String outTradeNo;
	//传参
    private String orderId;
    /**
     * Amount as a string. A null or empty value at onCreate triggers loadOrderDispatchInfo;
     * otherwise it is parsed with Float.parseFloat and Double.parseDouble, so it must be numeric.
     */
    private String costDiff;
    private String costUserPay;
    private String costEmpPay;
    /**
     * Receipt image URLs; picture2 is appended after a comma when both are present.
     */
    private String picture1;
    private String picture2;
    private String longitude;
    private String latitude;
    /**
     * When empty, loadAvailablePayInfo sends lat and lon instead of areaId.
     */
    private String areaId;
    //请求的参数
    private static int payMethod; //选择支付的方式
    /**
     * WeChat trade number from startWeixinPay, sent by confirmWeixinPay; also copied to
     * AppSession.W_ORDER_ID.
     */
    private static String wxOutTradeNo = ""; //微信支付使用的订单号
	/**
	 * merchantSerialNo from the yiwantong pay info, used as orderId by confirmYiWangTongPay.
	 */
	private static String yiwantongOrderNo = ""; //一网通支付使用的商户流水号

	/**
	 * Created lazily on the first startWeixinPay response with that response's appid and reused
	 * afterwards.
	 */
	protected IWXAPI wxApi;
	/**
	 * Pay-way code sent by confirmWeixinPay. onClick sets it to 1420 before launching the mini
	 * program and to 1404 before app pay, so the confirmation matches the route taken.
	 */
	private int wxPayWay = 1404; //微信支付方式
	
	/**
	 * Assigned in onCreate so other classes can reach the current page.
	 */
	public static TheDifferenceActivity instance; //保存此页面对象
	/**
	 * Set true once an Alipay SDK or WeChat pay request is started, and false as soon as either
	 * result handler receives any message.
	 */
	public static boolean paying; //是否正在支付

	/**
	 * Rebuilt by bindListeners on every creation, so it always refers to the most recently created
	 * page; every confirm path calls it with "0".
	 */
	private static PayCallback payCallback; //回调函数

    /**
     * Set after handing off to the yiwantong SDK so onResume knows to confirm. Cleared by
     * onNewIntent and by every onResume.
     */
    private boolean returnedFromPay = false;

	/**
	 * Single-method hook; the only implementation here finishes the page when given "0".
	 */
	public interface PayCallback {
		void refreshPriorityUI(String refresh);
	}
	
	//==========================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are read before initViews because initViews and bindListeners use costDiff
		// and the picture URLs right away.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_difference);
		instance = this;

        // payMethod is static, so it is reset here to stop an earlier page's choice carrying over;
        // 0 makes the pay button ask for a channel first.
        payMethod = 0;
		
		//修改状态栏
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
		StatusBarUtil.setStatusBarDarkMode(this);
		
		//读取上一页面传过来的参数
		orderId = this.getIntent().getStringExtra("orderId");
		// Every extra may be null; later code checks costDiff, costEmpPay, costUserPay and the
		// pictures before use.
		costDiff = this.getIntent().getStringExtra("costDiff");
		costUserPay = this.getIntent().getStringExtra("costUserPay");
		costEmpPay = this.getIntent().getStringExtra("costEmpPay");
		picture1 = this.getIntent().getStringExtra("pictureEmp1");
		picture2 = this.getIntent().getStringExtra("pictureEmp2");
		longitude = this.getIntent().getStringExtra("lon");
		latitude = this.getIntent().getStringExtra("lat");
		areaId = this.getIntent().getStringExtra("areaId");
		
		initTitle("支付商品差价");
		// initViews also binds listeners and applies the area pay rules when costDiff is already
		// known.
		initViews();

		// With a known amount only the balance check is needed. Without one, loadOrderDispatchInfo
		// fetches the amounts and then calls loadAvailablePayInfo itself.
		if (costDiff != null && !costDiff.equals("")) {
			loadAvailablePayInfo();
		}else{
		    //重新获取数据
			loadOrderDispatchInfo();
		}
	}

	//是否安装微信
	private boolean isWeixinInstalled(String appid) {
		// A fresh API object registered with the given appid is used only to ask whether the
		// WeChat client is installed.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(appid);
		return api.isWXAppInstalled();
	}
	
	/**
	 * Must run after every view is looked up. It also creates payCallback and fills payerText from
	 * costDiff as it stands.
	 */
	private void bindListeners(){
		receiptImage1.setOnClickListener(new View.OnClickListener(){
            //点击放大小票
		    @Override
            public void onClick(View v){
                // Picture1 must be non-empty to open the viewer; the intent gets "urls" as one URL
                // or two joined by a comma, e.g. "a.jpg,b.jpg".
                if (!picture1.equals("")) {
                    Intent i = new Intent(TheDifferenceActivity.this, PhotoActivity.class);
                    if (picture2!=null&&!picture2.equals("")) {
                        i.putExtra("urls", picture1 + "," + picture2);
                    } else {
                        i.putExtra("urls", picture1);
                    }
                    startActivity(i);
                }
            }
        });

        // Same behaviour as receiptImage1: any receipt thumbnail opens the full set.
        receiptImage2.setOnClickListener(new View.OnClickListener(){
            //点击放大小票
            @Override
            public void onClick(View v){
                if (!picture1.equals("")) {
                    Intent i = new Intent(TheDifferenceActivity.this, PhotoActivity.class);
                    if (picture2!=null&&!picture2.equals("")) {
                        i.putExtra("urls", picture1 + "," + picture2);
                    } else {
                        i.putExtra("urls", picture1);
                    }
                    startActivity(i);
                }
            }
        });

        receiptImage3.setOnClickListener(new View.OnClickListener(){
            //点击放大小票
            @Override
            public void onClick(View v){
                if (!picture1.equals("")) {
                    Intent i = new Intent(TheDifferenceActivity.this, PhotoActivity.class);
                    if (picture2!=null&&!picture2.equals("")) {
                        i.putExtra("urls", picture1 + "," + picture2);
                    } else {
                        i.putExtra("urls", picture1);
                    }
                    startActivity(i);
                }
            }
        });
        // All six rows share onClick, which dispatches on the view id.
        payLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        yiwantongLayout.setOnClickListener(this);
        yueLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);

        // Success path for the Alipay, WeChat and yiwantong confirm flows. Any value other than
        // "0" is ignored.
        payCallback = new PayCallback(){
            @Override
            public void refreshPriorityUI(String refresh){
                if ("0".equals(refresh)){
                    // RESULT_OK lets the opener tell the difference was paid before this page
                    // finishes.
                    TheDifferenceActivity.this.setResult(RESULT_OK);
                    // 支付成功通知
                    ToastUtils.showToast(TheDifferenceActivity.this, "支付成功");
                    TheDifferenceActivity.this.finish();
                }
            }
        };

        payerText.setText("(共" + costDiff + "元)");
	}
	
	//初始化支付通道
    private void refreshPayOptions(Float account) {

        //获取区域设置的 支付规则  参数
        JSONObject object = (JSONObject)SpUtil.getValue(this, "areaRule");
        // The rule object is read from SpUtil under "areaRule". A payType of "0" or "2" disables a
        // channel, and so does an amount above its quota. Quotas go through Integer.parseInt, so
        // they must be whole numbers.
        String payTypeAli = object.getString("payTypeAli"); //支付宝支付的支付通道, 0和2时不可用
        String payTypeWeixin = object.getString("payTypeWeixin"); //微信支付的支付通道, 0和2时不可用
        String payTypeOnenet = object.getString("payTypeOnenet"); //一网通支付的支付通道, 0和2时不可用
        String quotaAli = object.getString("quotaAli"); //支付宝支付允许的支付限额
        String quotaWeixin = object.getString("quotaWeixin"); //微信支付允许的支付限额
        String quotaOnenet = object.getString("quotaOnenet"); //一网通支付允许的支付限额
        String errMsgAli = object.getString("errMsgAli"); //支付宝的提示信息
        String errMsgWeixin = object.getString("errMsgWeixin"); //微信支付的提示信息
        String errMsgOnenet = object.getString("errMsgOnenet"); //一网通的提示信息
        String quotaMsgAli = object.getString("quotaMsgAli"); //支付宝支付超过限额时的提示信息
        String quotaMsgWeixin = object.getString("quotaMsgWeixin"); //微信支付超过限额时的提示信息
        String quotaMsgOnenet = object.getString("quotaMsgOnenet"); //一网通超过限额时的提示信息

        // The error message is the default prompt; a quota message overwrites it only in the
        // over-quota case.
        weixinText.setText(errMsgWeixin);
        yiwantongText.setText(errMsgOnenet);
        zhifubaoText.setText(errMsgAli);
        // Example: account 250.5 with quotaWeixin "200" gives 250.5 > 200, so the quota message is
        // shown and the row disabled, even if payTypeWeixin is "1".
        if (("0".equals(payTypeWeixin))||("2".equals(payTypeWeixin))||(account > Integer.parseInt(quotaWeixin))){
            if(account > Integer.parseInt(quotaWeixin)){
                weixinText.setText(quotaMsgWeixin);
            }
            // Removing the listener is what disables the row. It only works because bindListeners
            // ran first; nothing here restores the listener.
            weixinLayout.setOnClickListener(null);
            weixinTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            weixinIcon.setImageResource(R.drawable.icon_wexin_nor);
            weixinText.setTextColor(getResources().getColor(R.color.grayFontColor));
            // INVISIBLE rather than GONE keeps the row layout aligned while hiding the marker.
            weixinRadio.setVisibility(View.INVISIBLE);
        }else {
            weixinIcon.setImageResource(R.drawable.icon_wexin);
        }
        // Same rule as WeChat, applied to the yiwantong row with its own type, quota and messages.
        if (("0".equals(payTypeOnenet))||("2".equals(payTypeOnenet))||(account > Integer.parseInt(quotaOnenet))){
            if(account > Integer.parseInt(quotaOnenet)){
                yiwantongText.setText(quotaMsgOnenet);
            }
            yiwantongTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            yiwantongLayout.setOnClickListener(null);
            yiwantongIcon.setImageResource(R.drawable.icon_yiwangtong_nor);
            yiwantongText.setTextColor(getResources().getColor(R.color.grayFontColor));
            yiwantongRadio.setVisibility(View.INVISIBLE);
        }else {
            yiwantongIcon.setImageResource(R.drawable.icon_yiwangtong);
        }
        // Same rule applied to the Alipay row.
        if (("0".equals(payTypeAli))||("2".equals(payTypeAli))||(account > Integer.parseInt(quotaAli))){
            if(account > Integer.parseInt(quotaAli)){
                zhifubaoText.setText(quotaMsgAli);
            }
            zhifubaoTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
            zhifubaoLayout.setOnClickListener(null);
            zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao_nor);
            zhifubaoText.setTextColor(getResources().getColor(R.color.grayFontColor));
            zhifubaoRadio.setVisibility(View.INVISIBLE);
        }else {
            zhifubaoIcon.setImageResource(R.drawable.icon_zhifubao);
        }
    }

	//加载可用的支付信息(账户余额)
	private void loadAvailablePayInfo() {
        // Posts to MyWallet/getAvailablePayInfo.do. The area is identified by areaId when known,
        // otherwise by the lat/lon coordinates.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "MyWallet/getAvailablePayInfo.do");
        if(StringUtils.isEmpty(areaId)){
            params.addBodyParameter("lat", latitude);
            params.addBodyParameter("lon", longitude);
        }else {
            params.addBodyParameter("areaId", areaId);
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue is set by the HttpCallback base; when false, the shared handling has
                // already dealt with the response.
                if (!canContinue) return;

                // errorcode 100 means success throughout this page; other codes show the server
                // message.
                if(100 == obj.getInteger("errorcode")){
                    JSONObject response = obj.getJSONObject("data");
                    if(response != null){
                        yueBalance.setText("(余额" + response.getString("pocketMoney") + "元)");

                        // Balance lower than the difference disables the balance row. Example:
                        // pocketMoney "10.00" and costDiff "12.5" gives 10.0 < 12.5, so the row
                        // greys out and cannot be selected.
                        if(Double.parseDouble(response.getString("pocketMoney")) < Double.parseDouble(costDiff)){
                            yueLayout.setOnClickListener(null); //禁用点击事件
                            yueTitle.setTextColor(getResources().getColor(R.color.grayFontColor));
                            yueBalance.setTextColor(getResources().getColor(R.color.grayFontColor));
                        }
                    }
                }else{
                    DialogUtils.showToast(TheDifferenceActivity.this, obj.getString("message"));
                }
            }
        });
    }

	/**
	 * Looks up every view, fills the amount texts that are present, sets up the receipt area, then
	 * binds listeners and applies the pay rules in that order.
	 */
	private void initViews() {
        amountText = (TextView)findViewById(R.id.tv_jine); //总金额
		// Null or empty values leave the layout's own text; loadOrderDispatchInfo fills these in
		// later.
		if (costDiff != null && !costDiff.equals("")) {
			amountText.setText(costDiff);
		}
		actualText = (TextView)findViewById(R.id.tv_shiji); //实际货款
		if (costEmpPay != null && !costEmpPay.equals("")){
            actualText.setText(costEmpPay);
        }
        paidText = (TextView)findViewById(R.id.tv_yifu); //已支付
        if (costUserPay != null && !costUserPay.equals("")){
            paidText.setText(costUserPay);
        }

        //支付选项的prompt
        zhifubaoText = (TextView)findViewById(R.id.tv_zhifubao); //支付宝
        weixinText = (TextView)findViewById(R.id.tv_weixin);     //微信
        yiwantongText = (TextView)findViewById(R.id.tv_yiwantong); //一网通
        balanceText = (TextView)findViewById(R.id.tv_yue); //本次使用的余额
        // Built from costDiff as it is now; loadOrderDispatchInfo rewrites it once the amount
        // arrives. It is visible only while the balance channel is selected.
        balanceText.setText("本次使用" + costDiff + "元");
        //支付选项的标题
        yueTitle = (TextView)findViewById(R.id.tv_title_yue); //账户余额标题
        yueBalance = (TextView)findViewById(R.id.tv_title_yue2); //账户余额剩余
        payerText = (TextView) findViewById(R.id.tv_shifu); //实付金额
        weixinTitle = (TextView)findViewById(R.id.tv_title_weixin); //微信
        yiwantongTitle = (TextView)findViewById(R.id.tv_title_yiwangtong); //一网通
        zhifubaoTitle = (TextView)findViewById(R.id.tv_title_zhifubao); //支付宝

        // 支付的背景的按钮对象
		payLayout = (LinearLayout)findViewById(R.id.ll_pay);
        zhifubaoLayout = (LinearLayout)findViewById(R.id.ll_zhifubao); //支付宝
        weixinLayout = (LinearLayout)findViewById(R.id.ll_weixin);     //微信
        yiwantongLayout = (LinearLayout)findViewById(R.id.ll_yiwangtong); //一网通

		yueLayout = (LinearLayout)findViewById(R.id.ll_yue); //账户余额
        cashLayout = (LinearLayout)findViewById(R.id.ll_xianjin); //线下付款

        //小票图片
		receiptImage1 = (ImageView) findViewById(R.id.iv_xiaopiao);
        receiptImage2 = (ImageView) findViewById(R.id.iv_xiaopiao2);
        receiptImage3 = (ImageView) findViewById(R.id.iv_xiaopiao3);
        //如果两张小票都为空, 则隐藏图片区域的布局 ll_xiaopiao
        if((picture2 == null||"".equals(picture2))&&(picture1 == null||"".equals(picture1))){
            receiptImage1.setVisibility(View.GONE);
            findViewById(R.id.ll_xiaopiao).setVisibility(View.GONE);
        }else{
            // x.image() is the xUtils image loader; the second thumbnail is loaded only when
            // picture2 is set.
            x.image().bind(receiptImage1, picture1);
            if(picture2 != null && !"".equals(picture2)){
                receiptImage2.setVisibility(View.VISIBLE);
                x.image().bind(receiptImage2, picture2);
            }
        }

		//单选按钮
		zhifubaoRadio = (ImageView) findViewById(R.id.iv_zhifubao); //支付宝
        weixinRadio = (ImageView) findViewById(R.id.iv_weixin); //微信
        yiwantongRadio = (ImageView) findViewById(R.id.iv_yiwangtong); //一网通
        yueRadio = (ImageView) findViewById(R.id.iv_yue); //账户余额
        cashRadio = (ImageView) findViewById(R.id.iv_xianjin); //线下付款
        //支付选项的图片
        weixinIcon = (ImageView)findViewById(R.id.iv_icon_weixin); //微信
        yiwantongIcon = (ImageView)findViewById(R.id.iv_icon_yiwangtong); //一网通
        zhifubaoIcon = (ImageView)findViewById(R.id.iv_icon_zhifubao); //支付宝

        // Must come after every findViewById above, since the listeners and payerText reference
        // these views.
        bindListeners();
		//根据区域配置刷新支付方式
        if (costDiff != null && !costDiff.equals("")){
            refreshPayOptions(Float.parseFloat(costDiff));
        }
	}

	//确认支付结果
    public void confirmPay(int payWay) {
        // Asks the server to confirm the Alipay trade in outTradeNo. payWay is 1401 for the SDK
        // route or 1423 for the H5 route, so the server checks the matching channel.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", outTradeNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", ""+payWay);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                // On success the shared callback finishes the page; on failure only the server
                // message is shown and the page stays open.
                if (100 == obj.getInteger("errorcode")) {
                    //调用回调
                    payCallback.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(TheDifferenceActivity.this, obj.getString("message"));
                }
            }
        });
    }

    //确认一网通支付结果
    public void confirmYiWangTongPay() {
        // Confirms the yiwantong payment by its merchant serial number with fixed payWay 1408.
        // Called from callbackHandler, onNewIntent and onResume.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", yiwantongOrderNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "1408");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    //调用回调
                    payCallback.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(TheDifferenceActivity.this, obj.getString("message"));
                }
            }
        });
    }

	//确认微信支付结果
    public void confirmWeixinPay() {

        // Confirms the WeChat trade using wxPayWay, so a mini-program payment is confirmed as 1420
        // and an app payment as 1404.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "pay/appConfirmPay.do");
        params.addBodyParameter("orderId", wxOutTradeNo);
        params.addBodyParameter("payType", "1");
        params.addBodyParameter("payWay", "" + wxPayWay);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    //调用回调
                    payCallback.refreshPriorityUI("0");
                } else {
                    DialogUtils.showToast(TheDifferenceActivity.this, obj.getString("message"));
                }
            }
        });
    }

    //处理支付宝SDK支付的结果
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	// The Handler is built during construction on the main thread, so this runs on the UI
        	// thread even though the result comes from the payment thread.
        	paying = false;
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by PayTask.payV2, posted with what = 1 by
                    // startAlipaySdkPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tv_title.setText("支付成功"); //更换标题
                        //关闭窗口
                        if(PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null){
                            PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                        }
                        // The confirm request is sent and the callback then finishes the page at
                        // once. When the confirm reply succeeds, the callback runs a second time.
                        confirmPay(1401); //确认支付结果
                        payCallback.refreshPriorityUI("0"); //更新优先级

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付中
                        Toast.makeText(TheDifferenceActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(TheDifferenceActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: {
                    // Shows msg.obj as a check result; startAlipaySdkPay only ever posts what = 1.
                    Toast.makeText(TheDifferenceActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

	/**
	 * Public so other classes can post WeChat or yiwantong results to it; it uses a
	 * Handler.Callback rather than a subclass.
	 */
	public Handler callbackHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg){
			try {
				paying = false;
				switch (msg.what) {
					case 0: {
                        //充值结果确认
                        if(payMethod == 4){
                            confirmYiWangTongPay();
						}else{
                            confirmWeixinPay();
						}
                        //关闭窗口
                        if(PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null){
                            PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                        }

                        // Like the Alipay path, the page finishes right after the confirm request
                        // is sent, without waiting for its reply.
                        payCallback.refreshPriorityUI("0"); //更新优先级

                        break;
					}
					// Codes -1 and 800 are shown as failure and -2 as cancelled; any other code is
					// ignored.
					case -1:  DialogUtils.showToast(TheDifferenceActivity.this, "充值失败"); break;
					case -2:  DialogUtils.showToast(TheDifferenceActivity.this, "取消充值"); break;
					case 800: DialogUtils.showToast(TheDifferenceActivity.this, "充值失败"); break;
                    default: break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false means the message is not marked handled by this callback.
			return false;
		}
	});

    /**
     * Gets signed order info for pay way 1401 from the server, then calls the Alipay SDK. payV2
     * blocks until the user finishes, so it runs on a new thread and posts its result to
     * payResultHandler.
     */
    public void startAlipaySdkPay() {

        new HttpUtil().getPayInfo(this, orderId, "1401", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                paying = true;

                // Saved before the SDK runs so confirmPay can send it once payResultHandler sees
                // success.
                outTradeNo = obj.getString("out_trade_no"); //存储全局的支付宝订单号
                final String info = obj.getString("body");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(TheDifferenceActivity.this);

                        // The signed "body" string is passed to the SDK unchanged; the returned
                        // map carries resultStatus and memo for PayResult.
                        Map<String, String> result = alipay.payV2(info, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        payResultHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    //重新获取订单的差价信息
    public void loadOrderDispatchInfo() {
        // GET OrderQuery/getOrderDispatchInfo.do for orderId. This branch compares errorcode as
        // the string "100", unlike the integer checks elsewhere.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "OrderQuery/getOrderDispatchInfo.do");
        params.addBodyParameter("orderId", orderId);
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if ("100".equals(obj.getString("errorcode"))) {
                    // Fills the amounts only when the data holds costDiff; otherwise costDiff
                    // becomes "" and the UI keeps its defaults.
                    if (obj.getJSONObject("data").getString("costDiff") != null) {
                        costDiff = obj.getJSONObject("data").getString("costDiff");
                        costUserPay = obj.getJSONObject("data").getString("costUserPay");
                        costEmpPay = obj.getJSONObject("data").getString("costEmpPay");
                        // Sender coordinates replace lat/lon so the balance lookup can locate the
                        // area when no areaId was passed.
                        longitude = obj.getJSONObject("data").getString("senderAddressLon");
                        latitude = obj.getJSONObject("data").getString("senderAddressLat");

                        balanceText.setText("本次使用" + costDiff + "元");
                        // Float.parseFloat requires a numeric costDiff; the pay rules are applied
                        // here because initViews skipped them while the amount was missing.
                        refreshPayOptions(Float.parseFloat(costDiff)); //刷新支付方式

                        payerText.setText("(共" + costDiff + "元)");
                        amountText.setText(costDiff);
                        actualText.setText(costEmpPay);
                        paidText.setText(costUserPay);
                        //初始化账户余额支付的状态
                        loadAvailablePayInfo();
                    }else{
                        costDiff = "";
                    }
                }
            }
        });
    }

    //通过支付宝H5支付
    public void startAlipayH5Pay() {

        new HttpUtil().getPayInfo(this, orderId, "1423", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                // Shares outTradeNo with the SDK route, so confirmPay(1423) sends the H5 trade
                // number.
                outTradeNo = obj.getString("out_trade_no"); //存储全局的支付宝订单号
                String toAlipayUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=" + obj.getString("qr_code");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(toAlipayUrl);
                intent.setData(content_url);
                startActivityForResult(intent, 1423);
            }
        });
    }

    //调到微信小程序进行支付
    public void launchWeixinMiniProgram() {
        // Without the WeChat client, only a toast is shown and no request is sent.
        if (!isWeixinInstalled(AppSession.WEICHATPAYID)) {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        } else {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppSession.WEICHATPAYID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = AppSession.WEICHATMINIPAYID; // 填小程序原始id
            // The mini-program page gets the order id, the session id of the top activity and type
            // 6 as query parameters.
            req.path = "/pages/xh_pay/xh_pay?orderId="+orderId+"&sessionID="+ LoginUtils.getSessionId(ActivityStack.getTopActivity()) + "&type=" + 6;       //拉起小程序页面的路径
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            wxApi.sendReq(req);
        }
    }

    public void startWeixinPay() {

        // Requests WeChat app-pay parameters for pay way 1404 and sends a PayReq through wxApi
        // when the client is installed.
        new HttpUtil().getPayInfo(this, orderId, "1404", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {
                paying = true; //正在支付

                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(TheDifferenceActivity.this, obj.getString("appid"));
                }
                boolean installed = isWeixinInstalled(obj.getString("appid"));

                String appId = obj.getString("appid");
                String nonceStr = obj.getString("noncestr");
                String partnerId = obj.getString("partnerid");

                // Stored before the parameter check, so a later confirm would use this number even
                // when the request was not sent.
                wxOutTradeNo = obj.getString("out_trade_no"); //存储微信返回的支付订单
                AppSession.W_ORDER_ID = wxOutTradeNo;
                //参数不全, 不调起微信充值
                if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(partnerId) || StringUtils.isEmpty(nonceStr)) {
                    Toast.makeText(TheDifferenceActivity.this, "充值失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                //没有安装微信
                if (!installed) {
                    Toast.makeText(TheDifferenceActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    //调起微信支付页面
                    PayReq request = new PayReq();
                    request.appId = obj.getString("appid");
                    request.partnerId = obj.getString("partnerid");
                    request.prepayId = obj.getString("prepayid");
                    request.nonceStr = obj.getString("noncestr");
                    request.timeStamp = obj.getString("timestamp");
                    request.packageValue = obj.getString("package");
                    request.sign = obj.getString("sign");
                    // Every PayReq field comes straight from the server response, so the
                    // server-side signature must cover these exact values.
                    wxApi.sendReq(request);
                }
            }
        });
    }

    /**
     * Records cash payment with pay/orderCashPay.do. Success closes PriceDifferenceDialog, returns
     * RESULT_OK and finishes; any other errorcode shows the message.
     */
    public void payByCash(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderCashPay.do");
        params.addBodyParameter("orderId", orderId);
        // A loading dialog is shown while the request runs.
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(100 == obj.getInteger("errorcode")){
                    //关闭窗口
                    if(PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null){
                        PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                    }
                    ToastUtils.showToast(TheDifferenceActivity.this, "支付成功");
                    TheDifferenceActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    DialogUtils.showToast(TheDifferenceActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * Fetches yiwantong pay info for way 1408, stores the web pay URL and merchant serial number,
     * then uses the SDK when CmbPayHelper finds the app installed and the web page otherwise.
     */
    public void startYiWangTongPay() {

        new HttpUtil().getPayInfo(this, orderId, "1408", "6", "", "", new HttpUtil.getPayInfoResultListener() {
            @Override
            public void onResult(JSONObject obj) {

                // Static field read by YWTWebViewActivity, so it must be set before that activity
                // starts.
                YWTWebViewActivity.PAY_URL = obj.getString("payUrl");
                // This serial number, not orderId, is what confirmYiWangTongPay later sends.
                yiwantongOrderNo = obj.getJSONObject("reqData").getString("merchantSerialNo");
                AppSession.W_ORDER_ID = yiwantongOrderNo;

                if (CmbPayHelper.isCmbInstalled(TheDifferenceActivity.this)) {
                    //调起一网通的sdk
                    launchYiWangTongSdk(obj);
                } else {
                    //调起一网通的界面
                    launchYiWangTongWeb(obj);
                }
            }
        });
    }

    /**
     * Pays from the account balance through pay/orderFastPayEx.do, using fast pay way 1409,
     * opeType 2 and the full costDiff as cost. Success and failure are handled the same way as
     * payByCash.
     */
    public void payByFastPay(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/orderFastPayEx.do");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("fastPayWay", "1409");
        params.addBodyParameter("opeType", "2");
        params.addBodyParameter("cost", costDiff);
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.getMessage();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(100 == obj.getInteger("errorcode")){
                    //关闭窗口
                    if(PriceDifferenceDialog.instance != null && PriceDifferenceDialog.dismissHandler != null){
                        PriceDifferenceDialog.dismissHandler.sendEmptyMessage(0);
                    }
                    ToastUtils.showToast(TheDifferenceActivity.this, "支付成功");
                    TheDifferenceActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    DialogUtils.showToast(TheDifferenceActivity.this, obj.getString("message"));
                }
            }
        });
    }

    //支付宝H5调起回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED, and only that case triggers confirmation; the
        // server's answer then decides whether the page closes.
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1423){
            if(resultCode == 0){
                confirmPay(1423);
            }
        }
    }

    @Override
    public void onClick(View v){

        // Row ids map to payMethod codes 2-6 (Alipay, WeChat, yiwantong, balance, cash) and,
        // separately, to radio indices 0-4. Example: the balance row sets payMethod 5 and index 3.
        switch (v.getId()){
            case R.id.ll_yue:
                payMethod = 5; //账户余额
                // The "本次使用" balance text is visible only while the balance channel is selected.
                balanceText.setVisibility(View.VISIBLE); //余额字样
                payerText.setText("(共" + costDiff + "元)");
                updateRadioSelection(3);
                break;
            case R.id.ll_xianjin:
                payMethod = 6; //现金支付
                balanceText.setVisibility(View.INVISIBLE); //余额字样
                payerText.setText("(共" + costDiff + "元)");
                updateRadioSelection(4);
                break;
            case R.id.ll_zhifubao:
                payMethod = 2; //支付宝支付
                balanceText.setVisibility(View.INVISIBLE); //余额字样
                payerText.setText("(共" + costDiff + "元)");
                updateRadioSelection(0);
                break;
            case R.id.ll_weixin:
                payMethod = 3; //微信支付
                balanceText.setVisibility(View.INVISIBLE); //余额字样
                payerText.setText("(共" + costDiff + "元)");
                updateRadioSelection(1);
                break;
            case R.id.ll_yiwangtong:
                payMethod = 4; //一网通支付
                balanceText.setVisibility(View.INVISIBLE); //余额字样
                payerText.setText("(共" + costDiff + "元)");
                updateRadioSelection(2);
                break;
            case R.id.ll_pay:
                // payMethod is still 0 until a channel row is tapped, since onCreate resets it.
                if (payMethod == 0) {
                    DialogUtils.showToast(this, "请选择支付方式");
                    return;
                }

                //调用支付宝接口
                if("2".equals(payMethod + "")){
                    //获取支付宝的支付方式
                    HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getAlipayWay.do");
                    // The area is CurrentCityCode when that is non-empty, otherwise AREA_ID.
                    if (!"".equals(AppSession.CurrentCityCode)) {
                        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    }else{
                        params.addBodyParameter("areaId", AppSession.AREA_ID);
                    }

                    HttpUtil.doPost(this, params, new HttpCallback(this, params) {

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // Any failure of the way lookup falls back to the SDK route.
                            startAlipaySdkPay();
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                // Only data == 1423 selects H5; any other value or a non-100
                                // errorcode uses the SDK.
                                if(1423 == obj.getInteger("data")){
                                    startAlipayH5Pay();
                                }else{
                                    startAlipaySdkPay();
                                }
                            }else{
                                startAlipaySdkPay();
                            }
                        }
                    });
                }else if("3".equals(payMethod + "")){
                    //获取微信的支付方式
                    HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "pay/getWinXinpayWay.do");
                    if (!"".equals(AppSession.CurrentCityCode)) {
                        params.addBodyParameter("areaId", AppSession.CurrentCityCode);
                    }else{
                        params.addBodyParameter("areaId", AppSession.AREA_ID);
                    }
                    HttpUtil.doPost(this, params, new HttpCallback(this, params) {

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // wxPayWay is set before each start so confirmWeixinPay later sends
                            // the way that was actually used.
                            wxPayWay = 1404;
                            startWeixinPay();
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (100 == obj.getInteger("errorcode")) {
                                //启动小程序支付
                                if(1420 == obj.getInteger("data")){
                                    wxPayWay = 1420;
                                    launchWeixinMiniProgram();
                                }else{
                                    wxPayWay = 1404;
                                    startWeixinPay();
                                }
                            }else{
                                wxPayWay = 1404;
                                startWeixinPay();
                            }
                        }
                    });
                }else if("4".equals(payMethod + "")){
                    //调起一网通支付
                    startYiWangTongPay();
                }else if("5".equals(payMethod + "")){
                    //账户余额的支付接口
                    payByFastPay();
                }else if("6".equals(payMethod + "")){
                    //现金支付的支付接口
                    payByCash();
                }
                break;
            default: break;
        }
    }

    //更新支付方式的选中状态
    private void updateRadioSelection(int radioIndex){
        // Each case marks exactly one channel and clears the other four; an index outside 0-4
        // leaves them all unchanged.
        switch (radioIndex){
            case 0:
                zhifubaoRadio.setImageResource(R.drawable.zf_xuan_xuanzhong);
                weixinRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yiwantongRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yueRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                cashRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 1:
                zhifubaoRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                weixinRadio.setImageResource(R.drawable.zf_xuan_xuanzhong);
                yiwantongRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yueRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                cashRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 2: //一网通
                zhifubaoRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                weixinRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yiwantongRadio.setImageResource(R.drawable.zf_xuan_xuanzhong);
                yueRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                cashRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 3: //账户余额
                zhifubaoRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                weixinRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yiwantongRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yueRadio.setImageResource(R.drawable.zf_xuan_xuanzhong);
                cashRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                break;
            case 4: //线下付款
                zhifubaoRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                weixinRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yiwantongRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                yueRadio.setImageResource(R.drawable.zf_xuan_weixuan);
                cashRadio.setImageResource(R.drawable.zf_xuan_xuanzhong);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the yiwantong web request as a JSON string from the top-level version, charset, sign
     * and signType plus the reqData fields, and hands it to YWTWebViewActivity. Values are
     * inserted as they come, between quotes.
     */
    private void launchYiWangTongWeb(JSONObject jsonObject){
        String requestJsonData = "{";
        requestJsonData += "\"version\":\"" + jsonObject.getString("version") + "\",";
        requestJsonData += "\"charset\":\"" + jsonObject.getString("charset") + "\",";
        requestJsonData += "\"sign\":\"" + jsonObject.getString("sign") + "\",";
        requestJsonData += "\"signType\":\"" + jsonObject.getString("signType") + "\",";
        requestJsonData += "\"reqData\":";
        requestJsonData += "{";
        requestJsonData += "\"dateTime\":\"" + jsonObject.getJSONObject("reqData").getString("dateTime") + "\",";
        requestJsonData += "\"date\":\"" + jsonObject.getJSONObject("reqData").getString("date") + "\",";
        requestJsonData += "\"orderNo\":\"" + jsonObject.getJSONObject("reqData").getString("orderNo") + "\",";
        requestJsonData += "\"amount\":\"" + jsonObject.getJSONObject("reqData").getString("amount") + "\",";
        requestJsonData += "\"expireTimeSpan\":\"" + jsonObject.getJSONObject("reqData").getString("expireTimeSpan") + "\",";
        requestJsonData += "\"payNoticeUrl\":\"" + jsonObject.getJSONObject("reqData").getString("payNoticeUrl") + "\",";
        requestJsonData += "\"payNoticePara\":\"" + jsonObject.getJSONObject("reqData").getString("payNoticePara") + "\",";
        requestJsonData += "\"clientIP\":\"" + jsonObject.getJSONObject("reqData").getString("clientIP") + "\",";
        requestJsonData += "\"cardType\":\"" + jsonObject.getJSONObject("reqData").getString("cardType") + "\",";
        requestJsonData += "\"merchantSerialNo\":\"" + jsonObject.getJSONObject("reqData").getString("merchantSerialNo") + "\",";
        requestJsonData += "\"agrNo\":\"" + jsonObject.getJSONObject("reqData").getString("agrNo") + "\",";
        requestJsonData += "\"branchNo\":\"" + jsonObject.getJSONObject("reqData").getString("branchNo") + "\",";
        requestJsonData += "\"merchantNo\":\"" + jsonObject.getJSONObject("reqData").getString("merchantNo") + "\",";
        requestJsonData += "\"mobile\":\"" + jsonObject.getJSONObject("reqData").getString("mobile") + "\",";
        requestJsonData += "\"userID\":\"" + jsonObject.getJSONObject("reqData").getString("userID") + "\",";
        requestJsonData += "\"lon\":\"" + jsonObject.getJSONObject("reqData").getString("lon") + "\",";
        requestJsonData += "\"lat\":\"" + jsonObject.getJSONObject("reqData").getString("lat") + "\",";
        requestJsonData += "\"riskLevel\":\"" + jsonObject.getJSONObject("reqData").getString("riskLevel") + "\",";
        requestJsonData += "\"signNoticeUrl\":\"" + jsonObject.getJSONObject("reqData").getString("signNoticeUrl") + "\",";
        requestJsonData += "\"signNoticePara\":\"" + jsonObject.getJSONObject("reqData").getString("signNoticePara") + "\",";
        // Last field, written with no trailing comma, so the string closes as valid JSON.
        requestJsonData += "\"returnUrl\":\"" + jsonObject.getJSONObject("reqData").getString("returnUrl") + "\"";
        requestJsonData += "}}";
        Log.i("YiWangTong", requestJsonData);
        //调用web
        Intent intent = new Intent(this, YWTWebViewActivity.class);
        intent.putExtra("jsonRequestData", requestJsonData);
        // type 3 is passed to YWTWebViewActivity along with the request string.
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * Builds the SDK request from sign1 and reqData1, except amount, which comes from reqData. The
     * sub-merchant and encryption fields are sent as empty strings. The string is URL-encoded
     * before CmbPayHelper launches the app.
     */
    private void launchYiWangTongSdk(JSONObject jsonObject){
        //SDK
        String requestJsonData = "{";
        requestJsonData += "\"version\":\"" + jsonObject.getString("version") + "\",";
        requestJsonData += "\"sign\":\"" + jsonObject.getString("sign1") + "\",";
        requestJsonData += "\"signType\":\"" + jsonObject.getString("signType") + "\",";
        requestJsonData += "\"reqData\":";
        requestJsonData += "{";
        requestJsonData += "\"dateTime\":\"" + jsonObject.getJSONObject("reqData1").getString("dateTime") + "\",";
        requestJsonData += "\"date\":\"" + jsonObject.getJSONObject("reqData1").getString("date") + "\",";
        requestJsonData += "\"orderNo\":\"" + jsonObject.getJSONObject("reqData1").getString("orderNo") + "\",";
        requestJsonData += "\"amount\":\"" + jsonObject.getJSONObject("reqData").getString("amount") + "\",";
        requestJsonData += "\"expireTimeSpan\":\"" + jsonObject.getJSONObject("reqData1").getString("expireTimeSpan") + "\",";
        requestJsonData += "\"payNoticeUrl\":\"" + jsonObject.getJSONObject("reqData1").getString("payNoticeUrl") + "\",";
        requestJsonData += "\"payNoticePara\":\"" + jsonObject.getJSONObject("reqData1").getString("payNoticePara") + "\",";
        requestJsonData += "\"branchNo\":\"" + jsonObject.getJSONObject("reqData1").getString("branchNo") + "\",";
        requestJsonData += "\"merchantNo\":\"" + jsonObject.getJSONObject("reqData1").getString("merchantNo") + "\",";
        requestJsonData += "\"returnUrl\":\"" + jsonObject.getJSONObject("reqData1").getString("returnUrl") + "\",";
        requestJsonData += "\"clientIP\":\"" + jsonObject.getJSONObject("reqData1").getString("clientIP") + "\",";
        requestJsonData += "\"cardType\":\"" + jsonObject.getJSONObject("reqData1").getString("cardType") + "\",";
        requestJsonData += "\"encrypData\":\"\",";
        requestJsonData += "\"encrypType\":\"\",";
        requestJsonData += "\"subMerchantNo\":\"\",";
        requestJsonData += "\"subMerchantName\":\"\",";
        requestJsonData += "\"subMerchantTPCode\":\"\",";
        requestJsonData += "\"subMerchantTPName\":\"\"";
        requestJsonData += "}}";
        Log.i("YiWangTong", requestJsonData);
        //调用sdk
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            requestJsonData = URLEncoder.encode(requestJsonData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CmbPayHelper.launchCmbPay(this, requestJsonData);
        // Set after the launch so that onResume, when the user comes back, confirms the payment.
        returnedFromPay = true;
    }

    //处理一网通支付返回的回调
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        // Only this exact callback URI counts as the SDK's return; any other intent data is
        // ignored.
        if (uri != null && "examplepay://callback".equals(uri.toString())) {
            System.out.println(uri.toString());
            //sdk支付的回调
            confirmYiWangTongPay();
            // Cleared here because onResume follows onNewIntent and would otherwise confirm a
            // second time.
            returnedFromPay = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Confirms only after an SDK hand-off while yiwantong is still selected. Clearing the flag
        // on every resume limits this to one confirmation per launch.
        if (returnedFromPay && payMethod == 4) {
            confirmYiWangTongPay();
        }
        returnedFromPay = false;
    }
}
