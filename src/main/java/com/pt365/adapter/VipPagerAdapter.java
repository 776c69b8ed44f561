/*
 * Builds one pager page per VipInfoModel for a carousel of membership tiers. instantiateItem
 * inflates the card, applies the tier's button colours and texts through applyVipStyle, loads the
 * avatar from saved preferences, and fills remark, phone and tier name. It then sets up the
 * enterprise button from the enterpriseAccount code and picks background images by tier name.
 * Recharge-button clicks reach onClick, which forwards to the VipClickCallback; in mode "4" the
 * dialog's confirm view is forwarded the same way, each carrying the page position as its tag.
 * Enterprise clicks in modes "2" and "3" read activity.serviceUrl at click time.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.MyVIPActivity;
import com.pt365.activity.OrderActivityWebView;
import com.pt365.common.pop.EnterpriseDialog;
import com.pt365.model.VipInfoModel;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class VipPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<VipInfoModel> vipList;
    private Context context;
    /**
     * Its serviceUrl is read when the enterprise button is clicked in modes "2" and "3".
     */
    private MyVIPActivity activity;
    /**
     * Rebuilt on every instantiateItem call for circular avatar loading.
     */
    private ImageOptions imageOptions;
    /**
     * Receives views whose tag is the page position.
     */
    private VipClickCallback callback;
    private String enterpriseAccountCode = "";//入口地址显示的字符
    private String enterpriseAccount = "";//入口地址是否显示
    private String extraText = "";

    /**
     * The list is kept as given, so its size at each getCount call decides the page count;
     * enterpriseAccount must be non-null because instantiateItem switches on it.
     */
    public VipPagerAdapter(MyVIPActivity activity, List<VipInfoModel> vipList,
                           Context context, VipClickCallback callback,
                           String enterpriseAccountCode,String enterpriseAccount)
    {
        this.vipList = vipList;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.enterpriseAccount = enterpriseAccount;
        this.enterpriseAccountCode = enterpriseAccountCode;

    }

    @Override
    public int getCount() {
        return vipList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their root view, since instantiateItem returns the view itself as
        // the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    /**
     * For a member, shows the phone row and the confirmation text, and puts the tier name into
     * both the recharge label and the confirmation. For a non-member, hides them and uses a
     * generic recharge label. Either way, both buttons take the tier's colour. A name outside the
     * four known tiers leaves text and colours as inflated; type must be non-null.
     */
    public void applyVipStyle(String type,boolean isVip,TextView btn_kaitong,TextView tv_vip_open,LinearLayout ll_phone,TextView btn_shenqing) {
        if (isVip){
            ll_phone.setVisibility(View.VISIBLE);
            tv_vip_open.setVisibility(View.VISIBLE);
            if (type.equals("青铜会员")) {
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.VipqtColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.VipqtColor));
                btn_kaitong.setText("青铜会员充值");
                tv_vip_open.setText("您已成功充值成为青铜会员");

            }
            if (type.equals("白银会员")) {
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.VipbyColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.VipbyColor));
                btn_kaitong.setText("白银会员充值");
                tv_vip_open.setText("您已成功充值成为白银会员");

            }
            if  (type.equals("黄金会员")) {
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.ViphjColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.ViphjColor));
                btn_kaitong.setText("黄金会员充值");
                tv_vip_open.setText("您已成功充值成为黄金会员");

            }
            if  (type.equals("至尊会员")) {
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.VipzzColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.VipzzColor));
                btn_kaitong.setText("至尊会员充值");
                tv_vip_open.setText("您已成功充值成为至尊会员");

            }
        }else{
            // INVISIBLE keeps the views' space, so the card layout stays the same as a member's
            // card.
            ll_phone.setVisibility(View.INVISIBLE);
            tv_vip_open.setVisibility(View.INVISIBLE);
            if (type.equals("青铜会员")) {
                btn_kaitong.setText("会员充值");
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.VipqtColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.VipqtColor));
            }
            if (type.equals("白银会员")) {
                btn_kaitong.setText("会员充值");
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.VipbyColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.VipbyColor));

            }
            if  (type.equals("黄金会员")) {
                btn_kaitong.setText("会员充值");
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.ViphjColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.ViphjColor));

            }
            if  (type.equals("至尊会员")) {
                btn_kaitong.setText("会员充值");
                btn_kaitong.setTextColor(context.getResources().getColor(R.color.VipzzColor));
                btn_shenqing.setTextColor(context.getResources().getColor(R.color.VipzzColor));

            }
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        // Not attached here because the view is added to the container explicitly at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_common_vip, container, false);

        ImageView ivBg = view.findViewById(R.id.iv_bg);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView btnKaitong = view.findViewById(R.id.btn_kaitong);
        TextView btnShenqing = view.findViewById(R.id.btn_shenqing);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        TextView tvVipOpen = view.findViewById(R.id.tv_vip_open);
        TextView tvVipLv = view.findViewById(R.id.tv_vip_lv);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        ImageView ivQiye = view.findViewById(R.id.iv_qiye);
        LinearLayout llPhone = view.findViewById(R.id.ll_phone);

        applyVipStyle(vipList.get(position).getVipName(), vipList.get(position).isVip(), btnKaitong, tvVipOpen, llPhone, btnShenqing);

        //头像圆形
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.img_touxiang)
                .setLoadingDrawableId(R.mipmap.img_touxiang)
                .setCircular(true)
                .build();

        // Prefers the saved weixinHead URL and falls back to userLogo; if both are null or empty
        // the avatar keeps what the layout sets.
        if (SpUtil.getString(context,"weixinHead")!=null&&!SpUtil.getString(context,"weixinHead").equals("")){
            x.image().bind(ivHead,SpUtil.getString(context,"weixinHead"),imageOptions);
        }else if(SpUtil.getString(context,"userLogo")!=null&&!SpUtil.getString(context,"userLogo").equals("")){
            x.image().bind(ivHead,SpUtil.getString(context,"userLogo"),imageOptions);
        }

        tvContent.setText(vipList.get(position).getRemark());

        tvPhone.setText(vipList.get(position).getPhone());
        tvVipLv.setText(vipList.get(position).getVipName());

        // The tag carries the page position so the callback can tell which tier's button was
        // pressed.
        btnKaitong.setTag(position);
        btnShenqing.setTag(position);
        btnShenqing.setText(enterpriseAccountCode);

        // The adapter itself listens and forwards the click to the callback.
        btnKaitong.setOnClickListener(this);


        //vip字体颜色为白色
        tvVipLv.setTextColor(context.getResources().getColor(R.color.white));
        // These white defaults must come before the tier switch below, which overrides them for
        // the top tier.
        tvVipOpen.setTextColor(context.getResources().getColor(R.color.white));
        btnKaitong.setBackgroundResource(R.drawable.common_white_bg);
        btnShenqing.setBackgroundResource(R.drawable.common_white_bg);
        ivLogo.setImageResource(R.mipmap.vip_icon_logo);


        // Codes: "0" shows a disabled button, "1" shows only the icon, "2" and "3" show a button
        // opening the service page, "4" opens a confirm dialog; any other value leaves visibility
        // as inflated.
        switch (enterpriseAccount){
            case "0"://仅显示入口地址，不可点击
                btnShenqing.setVisibility(View.VISIBLE);
                btnShenqing.setEnabled(false);//禁用按钮
                // The button is disabled, so any listener is cleared as well.
                btnShenqing.setOnClickListener(null);
                ivQiye.setVisibility(View.GONE);
                break;
            case "1"://仅显示图标
                btnShenqing.setVisibility(View.GONE);
                ivQiye.setVisibility(View.VISIBLE);
                break;
            case "2": //显示入口地址
                btnShenqing.setVisibility(View.VISIBLE);
                ivQiye.setVisibility(View.GONE);
                btnShenqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // serviceUrl is read on each click, so a value set after the page was
                        // built still applies; an empty value makes the click do nothing, and it
                        // must be non-null.
                        if (!activity.serviceUrl.equals("")) {
                            Intent intent = new Intent(context, OrderActivityWebView.class);
                            intent.putExtra("title", "升级企业账号");
                            intent.putExtra("url", activity.serviceUrl);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case "3": //显示入口地址
                btnShenqing.setVisibility(View.VISIBLE);
                ivQiye.setVisibility(View.GONE);
                btnShenqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!activity.serviceUrl.equals("")) {
                            Intent intent = new Intent(context, OrderActivityWebView.class);
                            intent.putExtra("title", "升级企业账号");
                            intent.putExtra("url", activity.serviceUrl);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case "4": //企业账号

                // The button's visibility is left as inflated in this mode; only its click
                // behaviour is set.
                ivQiye.setVisibility(View.GONE);
                btnShenqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EnterpriseDialog dialog=new EnterpriseDialog(context);
                        dialog.show();
                        dialog.getTv_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tagging the dialog's confirm view with the position gives the
                                // callback the same tag shape as the recharge button.
                                v.setTag(position);
                                callback.click(v);
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;
            default:
                break;

        }

        // The tier name picks the card background and the icon; the top tier also replaces the
        // white defaults with its own logo, text colour and button backgrounds, while unknown
        // names keep the defaults. The icon background is set even when the icon is hidden.
        switch (vipList.get(position).getVipName()) {
            case "青铜会员":
                ivBg.setBackgroundResource(R.mipmap.qingtong_bg);
                ivQiye.setBackgroundResource(R.mipmap.icon_bronze);
                break;
            case "白银会员":
                ivBg.setBackgroundResource(R.mipmap.bayin_bg);
                ivQiye.setBackgroundResource(R.mipmap.icon_silver);
                break;
            case "黄金会员":
                ivBg.setBackgroundResource(R.mipmap.huangjin_bg);
                ivQiye.setBackgroundResource(R.mipmap.icon_gold);
                break;
            case "至尊会员":
                ivBg.setBackgroundResource(R.mipmap.zhizhun_bg);
                ivQiye.setBackgroundResource(R.mipmap.icon_extreme);
                //至尊会员使用专属logo、字体颜色和按钮背景
                ivLogo.setImageResource(R.mipmap.vip_logo_zhizun);
                tvVipLv.setTextColor(context.getResources().getColor(R.color.VipzzColor2));
                tvVipOpen.setTextColor(context.getResources().getColor(R.color.VipzzColor2));
                btnKaitong.setBackgroundResource(R.drawable.common_vip_bg);
                btnShenqing.setBackgroundResource(R.drawable.common_vip_bg);

                break;
            default:
                break;
        }

        // The returned view is the key that isViewFromObject and destroyItem receive.
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The view's tag holds the page position set in instantiateItem.
        callback.click(v);
    }

    /**
     * Implemented by the host to handle recharge and enterprise confirmations; the clicked view's
     * tag is the page position.
     */
    public interface VipClickCallback {

        void click(View view);

    }
}
