/*
 * Holds app-wide constants: integer result codes for WeChat payment outcomes, string keys used to
 * look up rule and agreement text, request codes for pages under the home and "mine" screens, and
 * a few numeric flags. Every member is public static final and the class has no methods or state,
 * so callers read values directly. Int and String constants like these are compile-time constants
 * inlined into callers, so changing a value requires recompiling the code that uses it.
 */
package com.pt365.common;

public class Constants {
    //微信支付相关参数
    public static final int WE_CHAT_PAY_SUCCESS=100;
    /**
     * The three pay codes 100, 101 and 102 are distinct, so a receiver can tell success, failure
     * and cancel apart by value alone.
     */
    public static final int WE_CHAT_PAY_FAILED=101;
    public static final int WE_CHAT_PAY_CANCEL=102;
    //VIP权益内容查询key
    public static final String tippingRule="rewardRule";//小费规则
    public static final String discountRule="discountRule";//优惠折扣规则
    public static final String phoneSettings="phoneSettings";//设置电子发票
    public static final String caocaoAgreement="caocaoAgreement";//跑腿服务协议
    public static final String empAgreement="empAgreement";//跑腿员工加盟协议
    public static final String caocaoFeeRule="caocaoFeeRule";//费用规则
    public static final String deliveryService="deliveryService";//送货入户服务范围
    /**
     * The key text here is "buyRule", not the field's own name, so searching by field name will
     * not find this key.
     */
    public static final String deliveryBuyRule="buyRule";//送货入户代购规则
    public static final String deliveryRule="deliveryRule";//送货入户收费规则
    public static final String couponRule="couponRule";//优惠券规则
    public static final String appointment="appointment";//预约下单规则
    public static final String invoice="invoice";//发票规则
    /**
     * Likewise, the key text for userSafety is "safety".
     */
    public static final String userSafety="safety";//安全保障
    public static final String userAboutUs="userAboutUs";//关于我们
    public static final String userPrivacyExplain="userPrivacyExplain";//隐私部分内容
    public static final String userAgreement="userAgreement";//隐私服务协议
    public static final String orderDetail="orderDetail";//订单信息，
    public static final String eleme="eleme";//代领跑单规则
    public static final String helpRule="helpRule";//帮领单规则
    /************** WUHAN_ID ********************/
    public static final String WUHAN_ID="027";


    /***************APPID SECRET******************/
    public static final String AESKEY="YOUR_AES_KEY";


    /***************MAP_ZOOM_LEVEL******************/
    public static final int ZOOM_LEVEL=15;


    /************* 主页我的各个子页面 查询请求code **************/
    public static final String HOME_PAGE="4301";
    /**
     * Page codes 4301 through 4321 run consecutively, so a new code here should not reuse any
     * value in this block.
     */
    public static final String ADD_PAGE="4302" ;
    public static final String ACTIVE_LIST="4303";
    public static final String MESSAGE_LIST="4304";
    public static final String MESSAGE_DETAIL="4305";
    public static final String ORDER_LIST="4306";
    public static final String ORDER_DETAIL="4307";
    public static final String INVOICE_LIST_WAIT="4308";
    public static final String INVOICE_HISTORY_LIST="4309";
    public static final String INVOICE_DETAIL="4310";
    public static final String MY_WALLET="4311";
    public static final String MY_COUPON="4312";
    public static final String MY_MONEY="4313";
    public static final String MY_VIP="4314";
    public static final String INVITE_USER="4315";
    public static final String AWARD_PAGE="4316";
    public static final String TO_BE_CAVALIER="4317";//成为骑士
    public static final String SEND_ROLE="4318";//查询我的发单者角色
    public static final String GET_GOODS_PWD="4319";//查询收货密码
    public static final String SETTING="4320";//设置
    public static final String CHANGE_PWD="4321";//修改密码
    /**
     * Coupon codes use a separate 27xx range, and INVITE_AWARD uses a 40xx value, so none of them
     * collide with the 43xx page codes.
     */
    public static final String UNUSE_DISCOUNT_COUPON="2701";//优惠券未使用
    public static final String USED_DISCOUNT_COUPON="2702";//优惠券使用或过期
    public static final String FAILURE_DISCOUNT_COUPON="2703";//优惠券已失效
    public static final String INVITE_AWARD="4009";//邀请奖励


    /******************  常量 ***************************/
    public static final int REGISTER = 1;
    /**
     * REGISTER and FORGET_PWD are distinct values, and LOGOUT's 1001 lies outside that pair.
     */
    public static final int FORGET_PWD = 2;
    public static final int LOGOUT = 1001;
    public static final int VERSION_CODE=2;


    /********************** 骑士接单后查询骑士个人信息 **************************/
    public static final String SHOW_CALL_PAGE="8001";
    /**
     * ANOTHER_ORDER shares the 80xx range with SHOW_CALL_PAGE, apart from the 43xx page codes.
     */
    public static final String ANOTHER_ORDER="8002";
}
