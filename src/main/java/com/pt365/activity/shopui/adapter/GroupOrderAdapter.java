/*
 * Renders each goods item of an order as a row that, when the item carries group-buy data, shows
 * the group's status, a countdown to its deadline, how many more people are needed and the
 * members' avatars. getView styles the row by status code, starts a CountDownTimer kept in
 * countdownTimers, and lays out avatars in one of three ways depending on the member count. The
 * row button either opens GroupDetailActivity with the order and group ids or shares a WeChat
 * mini-program link through the UMeng ShareAction. setData replaces the item list and triggers a
 * redraw.
 */
package com.pt365.activity.shopui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pt365.activity.shopui.GroupDetailActivity;
import com.pt365.activity.shopui.bean.OrderDetail;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupOrderAdapter extends BaseAdapter {

	private List<OrderDetail.GoodsItem> items = new ArrayList<OrderDetail.GoodsItem>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rebuilt on every bind of a row with exactly five members, so it refers only to the most
	 * recently bound grid.
	 */
	private PictureAdapter memberAdapter;
	/**
	 * Keyed by the hashCode of the countdown TextView, so each reused row view has at most one
	 * live timer.
	 */
	private SparseArray<CountDownTimer> countdownTimers; // 管理计时器的集合
	/**
	 * One order id shared by all rows, passed both to the detail screen and into the share path.
	 */
	private String orderId;

	public GroupOrderAdapter(Context context, List<OrderDetail.GoodsItem> lst, String orderId) {
		this.inflater = LayoutInflater.from(context);
		this.items = lst;
		this.context = context;
		this.orderId = orderId;
		countdownTimers = new SparseArray<CountDownTimer>();
	}

	public final class GroupViewHolder {

		private TextView goodsName;
		private TextView goodsSubtitle;
		private TextView label;
		private TextView spec;
		private TextView quantity;
		private TextView groupState;

		private TextView groupButton;
		private ImageView goodsImage;
		private GrideViewScroll personGrid;
		private LinearLayout groupTimeLayout;
		private LinearLayout groupLayout;
		private TextView personCount;
		private TextView groupTime;
		private ImageView groupLogo;
		private LinearLayout successLayout;
		private TextView successCount;
		private TextView successText;
		private ImageView head1;
		private ImageView head2;
		private ImageView head3;
		private ImageView head4;
		private ViewFlipper headFlipper;
		private LinearLayout headLayout;

	}

	/*
	 * 分享拼团订单
	 */
	private void shareOrder(String groupId,String img,String orderId){


		// orderId fills both the orderId and payOrderId parameters of the mini-program path.
		String jiami_params = "/pages/order/friendLink/dis/dis%@?" + "orderId=" +orderId + "&flag=0&" +"groupId="+groupId+"&payOrderId="+orderId+ "&shareFlagParame=1";


		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		UMMin miniProgramObject = new UMMin(jiami_params);
		UMImage image = new UMImage(context,img);
		miniProgramObject.setThumb(image);
		miniProgramObject.setTitle("");
		miniProgramObject.setDescription("");
		miniProgramObject.setPath(jiami_params);
		miniProgramObject.setUserName("YOUR_MINI_PROGRAM_ID");

		// The context is cast to Activity, so the adapter must be built with an Activity context
		// or this throws ClassCastException; onResult, onError and onCancel each dismiss the
		// loading dialog, and onError also shows a toast.
		new ShareAction((Activity) context).setPlatform(platform)
				.withText("text")//分享内容
				.withMedia(miniProgramObject)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {


					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						DialogUtils.dismissLoadingDialog();
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						DialogUtils.dismissLoadingDialog();
						Toast.makeText(context, "分享失败,请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						DialogUtils.dismissLoadingDialog();
					}
				})
				.share();

	}

	/**
	 * Whole hours in the remaining milliseconds, zero-padded to two digits; for 3,725,000 ms this
	 * gives 1, printed as "01". Counts of 100 hours or more print three digits.
	 */
	private String formatHours(long time) {
		long hours = time / 3600000;

		return hours < 10 ? ("0" + hours) : ("" + hours);
	}

	/**
	 * Minutes left after removing whole hours; for 3,725,000 ms the remainder is 125,000 ms,
	 * giving 2 and "02".
	 */
	private String formatMinutes(long time) {
		long minutes = (time - (time / 3600000 * 3600000)) / 60000;

		return "" + (minutes < 10 ? ("0" + minutes) : ("" + minutes));
	}

	/**
	 * Seconds left after removing whole hours and minutes; for 3,725,000 ms this is 125,000 −
	 * 120,000 = 5,000 ms, giving "05".
	 */
	private String formatSeconds(long time) {
		long seconds = (time - (time / 3600000 * 3600000))
				- (((time - (time / 3600000 * 3600000)) / 60000) * 60000);
		seconds = seconds / 1000;

		return seconds < 10 ? ("0" + seconds) : ("" + seconds);
	}

	/**
	 * groupTiming is the remaining time in seconds as a decimal string; Long.parseLong throws
	 * NumberFormatException if it is not numeric.
	 */
	private void startCountdown(String groupTiming, final TextView timer_txt) {

		// A recycled row hands over the same TextView, so its old timer is cancelled first;
		// otherwise the previous item's countdown would keep writing into this row.
		CountDownTimer downTimer = countdownTimers.get(timer_txt.hashCode()); // 尝试获取当前TextView对象的计时器

		if (downTimer != null) { // 获取到是不为空的计时器就停掉
			downTimer.cancel();
		}
		final long timerTmp;
		timerTmp = Long.parseLong(groupTiming);
		if (timerTmp> 0) {

			// Ticks every second; a groupTiming of "3725" becomes 3,725,000 ms and the first tick
			// shows "01:02:05".
			CountDownTimer timer = new CountDownTimer(timerTmp * 1000, 1000) { // 剩余秒数转为毫秒倒计时
				@Override
				public void onTick(long millisUntilFinished) { // 计时器执行方法

					timer_txt.setText(formatHours(millisUntilFinished)+":"+ formatMinutes(millisUntilFinished)+":"+formatSeconds(millisUntilFinished));
				}

				@Override
				public void onFinish() {
					timer_txt.setText("00:00:00");
				}
			}.start(); // 开始计时

			// Stored under the TextView's hash so the next bind of this view can find and cancel
			// it.
			countdownTimers.put(timer_txt.hashCode(), timer); // 放入集合

		} else {

			// Zero or negative time shows an expired clock without starting a timer.
			timer_txt.setText("00:00:00");

		}
	}
	/**
	 * 获得每一项的view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Holder pattern: the first inflation looks up every child view once and stores the holder
		// in the tag; later binds read it back.
		final GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_order_goodslist,
					null);

			holder.goodsName = convertView.findViewById(R.id.tv_name);
			holder.goodsSubtitle = convertView.findViewById(R.id.tv_subtitle);
			holder.label = convertView.findViewById(R.id.tv_lable);
			holder.spec = convertView.findViewById(R.id.tv_spec);
			holder.quantity = convertView.findViewById(R.id.tv_num);
			holder.groupState = convertView.findViewById(R.id.tv_group_state);
			holder.groupButton = convertView.findViewById(R.id.tv_group_btn);
			holder.goodsImage = convertView.findViewById(R.id.iv_img);
			holder.personGrid = convertView.findViewById(R.id.gv_person);
			holder.groupTimeLayout = convertView.findViewById(R.id.ll_group_time);
			holder.personCount = convertView.findViewById(R.id.tv_personCount);
			holder.groupTime = convertView.findViewById(R.id.tv_group_success_time);
			holder.groupLayout = convertView.findViewById(R.id.ll_group);
            holder.groupLogo = convertView.findViewById(R.id.iv_group_logo);
			holder.successLayout = convertView.findViewById(R.id.ll_group_success);
			holder.successCount = convertView.findViewById(R.id.tv_personCount_success);
			holder.successText = convertView.findViewById(R.id.tv_persontext_success);

			holder.head1 = convertView.findViewById(R.id.iv_head1);
			holder.head2 = convertView.findViewById(R.id.iv_head2);
			holder.head3 = convertView.findViewById(R.id.iv_head3);
			holder.head4 = convertView.findViewById(R.id.iv_head4);
			holder.headLayout = convertView.findViewById(R.id.ll_4head);
			holder.headFlipper = convertView.findViewById(R.id.flipper2);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		if(items.get(position).getActivityType().equals("2200")){
			holder.groupLayout.setVisibility(View.GONE);
		}else {
			holder.groupLayout.setVisibility(View.VISIBLE);
		}

		holder.goodsName.setText(items.get(position).getGoodsName());
		holder.goodsSubtitle.setText(items.get(position).getSpecName());
		holder.label.setText(items.get(position).getSpecInfo().getLabel());
		holder.spec.setText(items.get(position).getSpecInfo().getPrefix()+items.get(position).getSpecInfo().getText()+ items.get(position).getSpecInfo().getSuffix());
		holder.quantity.setText("x" + items.get(position).getGoodsCount());
		if (items.get(position).getGroup()!=null && StringUtils.isNotEmpty(items.get(position).getGroup().getGroupStatusName())){
			holder.groupState.setText(items.get(position).getGroup().getGroupStatusName());
		}

		if (items.get(position).getGroup()!=null && items.get(position).getGroup().getGroupStatus()!=null){

			// Only 2300 shows the countdown and sets the invite caption; 2301, 2302 and 2303 set
			// the "拼团详情" caption that the click handler tests, and only 2302 and 2303 show the
			// success count and message.
			switch (items.get(position).getGroup().getGroupStatus()){
				case "2300": //拼团中
					holder.groupTimeLayout.setVisibility(View.VISIBLE);
					holder.groupState.setTextColor(context.getResources().getColor(R.color.orangeFontColor_r));
					holder.groupLogo.setImageResource(R.mipmap.icon_to_be_shared);
					holder.groupButton.setText("邀请好友参团");
					holder.groupButton.setTextColor(context.getResources().getColor(R.color.white));
					holder.groupButton.setBackgroundResource(R.drawable.common_btn_redgb_oval);
					holder.successLayout.setVisibility(View.GONE);
					break;
				case "2301": //拼团失败
					holder.groupTimeLayout.setVisibility(View.GONE);
					holder.groupState.setTextColor(context.getResources().getColor(R.color.redFontColor));
					holder.groupLogo.setImageResource(R.mipmap.icon_collage_failure);
					holder.groupButton.setText("拼团详情");
					holder.groupButton.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
					holder.groupButton.setBackgroundResource(R.drawable.common_orange_btn_20);
					holder.successLayout.setVisibility(View.GONE);
					break;
				case "2302":
				case  "2303": //拼团成功
					holder.groupTimeLayout.setVisibility(View.GONE);
					holder.groupState.setTextColor(context.getResources().getColor(R.color.orangeFontColor_r));
					holder.groupLogo.setImageResource(R.mipmap.icon_successful_collage);
					holder.groupButton.setText("拼团详情");
					holder.groupButton.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
					holder.groupButton.setBackgroundResource(R.drawable.common_orange_btn_20);
					holder.successLayout.setVisibility(View.VISIBLE);
					holder.successCount.setText(items.get(position).getGroup().getGroupPerCount());
					holder.successText.setText(items.get(position).getGroup().getGroupMessageSecond());

					break;
			}
		}

		// The branch follows the button's current caption, not the status code: "拼团详情" opens the
		// detail screen, any other caption shares; both branches read getGroup().getGroupId(), so
		// they need a non-null group.
		holder.groupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.groupButton.getText().equals("拼团详情")){
					Intent groupDetail = new Intent(context, GroupDetailActivity.class);
					groupDetail.putExtra("orderid",orderId);
					groupDetail.putExtra("groupId",items.get(position).getGroup().getGroupId());
					context.startActivity(groupDetail);
				}else{
					shareOrder(items.get(position).getGroup().getGroupId(),items.get(position).getGoodsImg(),orderId);
				}
			}
		});


		// This check decides the group section's final visibility: shown when the item has a group
		// with an id, hidden otherwise.
		if (items.get(position).getGroup() !=null && items.get(position).getGroup().getGroupId()!=null){

			holder.groupLayout.setVisibility(View.VISIBLE);

			if (items.get(position).getGroup().getGroupPerCount()!=null){
				// People still needed is the group size minus the joined count, e.g. 5 and 3 give
				// "2"; Integer.parseInt throws NumberFormatException if either value is null or
				// not numeric.
				int countRise = Integer.parseInt(items.get(position).getGroup().getGroupPerCount())-Integer.parseInt(items.get(position).getGroup().getUserNum());
				holder.personCount.setText(countRise+"");
			}

			if (StringUtils.isNotEmpty(items.get(position).getGroup().getGroupTiming())){
				startCountdown(items.get(position).getGroup().getGroupTiming(),holder.groupTime);
			}

			if (items.get(position).getGroup().getGroupUserLogoList()!=null){
				// Avatar layout depends on the member count: 1 to 4 fill the four fixed head
				// slots, exactly 5 use personGrid, more than 5 use the paged flipper, and 0 hides
				// all three.
				final int userCount = items.get(position).getGroup().getGroupUserLogoList().size();

					if (userCount>0 && userCount<5){
						holder.headLayout.setVisibility(View.VISIBLE);

						// An empty logo gets the head_bg drawable directly; otherwise xUtils loads
						// it as a circle, showing pic_head_more while loading and head_bg on
						// failure.
						if ( StringUtils.isEmpty(items.get(position).getGroup().getGroupUserLogoList().get(0).getBuyerLogo())){
							holder.head1.setImageResource(R.mipmap.head_bg);
						}else{
							x.image().bind(holder.head1, items.get(position).getGroup().getGroupUserLogoList().get(0).getBuyerLogo(), new ImageOptions.Builder()
									.setFailureDrawableId(R.mipmap.head_bg)
									.setLoadingDrawableId(R.mipmap.pic_head_more)
									.setCircular(true)
									.build());
						}


						if (items.get(position).getGroup().getGroupUserLogoList().size()>=2){

							if (StringUtils.isEmpty(items.get(position).getGroup().getGroupUserLogoList().get(1).getBuyerLogo())){
								holder.head2.setImageResource(R.mipmap.head_bg);
							}else{
								x.image().bind(holder.head2, items.get(position).getGroup().getGroupUserLogoList().get(1).getBuyerLogo(), new ImageOptions.Builder()
										.setFailureDrawableId(R.mipmap.head_bg)
										.setLoadingDrawableId(R.mipmap.pic_head_more)
										.setCircular(true)
										.build());
							}

						}else{
							// With a single member the second slot shows the pic_head_more
							// drawable instead of an avatar.
							holder.head2.setImageResource(R.mipmap.pic_head_more);
						}


						// The third and fourth slots are hidden instead of filled with a
						// placeholder, and are bound without the empty-logo check used for the
						// first two.
						if (userCount>=3){
							holder.head3.setVisibility(View.VISIBLE);
							x.image().bind(holder.head3, items.get(position).getGroup().getGroupUserLogoList().get(2).getBuyerLogo(), new ImageOptions.Builder()
									.setImageScaleType(ImageView.ScaleType.FIT_XY)
									.setFailureDrawableId(R.mipmap.head_bg)
									.setLoadingDrawableId(R.mipmap.pic_head_more)
									.setCircular(true)
									.build());
						}else{
							holder.head3.setVisibility(View.GONE);
						}

						if (userCount==4){
							holder.head4.setVisibility(View.VISIBLE);
							x.image().bind(holder.head4, items.get(position).getGroup().getGroupUserLogoList().get(3).getBuyerLogo(), new ImageOptions.Builder()
									.setImageScaleType(ImageView.ScaleType.FIT_XY)
									.setFailureDrawableId(R.mipmap.head_bg)
									.setLoadingDrawableId(R.mipmap.pic_head_more)
									.setCircular(true)
									.build());
						}else{
							holder.head4.setVisibility(View.GONE);
						}

					}else{
						holder.headLayout.setVisibility(View.GONE);
					}

				// Exactly five members fit a single grid, so a new PictureAdapter is set on
				// personGrid on each bind.
				if (userCount==5){

					holder.personGrid.setVisibility(View.VISIBLE);
					memberAdapter = new PictureAdapter(context,items.get(position).getGroup().getGroupUserLogoList());

					holder.personGrid.setAdapter(memberAdapter);

				}else{
					holder.personGrid.setVisibility(View.GONE);
				}


				if (userCount>5){

					holder.headFlipper.setVisibility(View.VISIBLE);
					// The flipper is reused by recycled rows, so its pages are cleared before
					// rebuilding; without this, pages from earlier binds would pile up.
					holder.headFlipper.removeAllViews();

					// Number of full pages of five; for 12 members size is 2, giving pages for
					// members 0–4 and 5–9, and the remainder block adds 10–11.
					int size = userCount/5;

					for (int i=0;i<userCount/5;i++){

						if (i<=size-1){
								if (i==0){

									List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> list = new ArrayList<>();

										for (int j=0;j<=4;j++){
											list.add(items.get(position).getGroup().getGroupUserLogoList().get(j));
										}

									GridView gridView1 = new GrideViewScroll(context);
									gridView1.setNumColumns(5);
									gridView1.setHorizontalSpacing(DensityUtil.dip2px(context, 10));
									gridView1.setVerticalSpacing(DensityUtil.dip2px(context, 10));
									// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each page
									// fills the width and wraps its height.
									gridView1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
									gridView1.setAdapter(new PictureAdapter(context,list));
									holder.headFlipper.addView(gridView1);

								}else{

									List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> list = new ArrayList<>();

									for (int j=i*5;j<i*5+5;j++){
										list.add(items.get(position).getGroup().getGroupUserLogoList().get(j));
									}

									GridView gridView1 = new GrideViewScroll(context);
									gridView1.setNumColumns(5);
									gridView1.setHorizontalSpacing(DensityUtil.dip2px(context, 10));
									gridView1.setVerticalSpacing(DensityUtil.dip2px(context, 10));
									gridView1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
									gridView1.setAdapter(new PictureAdapter(context,list));
									holder.headFlipper.addView(gridView1);
								}

						}
					}
                    // Adds a last, partial page when the count is not a multiple of five; for
                    // exactly 10 members no extra page is added.
                    if (userCount%5>0){
						List<OrderDetail.GoodsItem.GoodsGroup.GroupMember> list = new ArrayList<>();

							// The partial page starts after the last full page, e.g. index 12 − 12
							// % 5 = 10 for 12 members.
							for (int j=userCount-userCount%5;j<userCount;j++){
								list.add(items.get(position).getGroup().getGroupUserLogoList().get(j));
							}

						GridView gridView = new GrideViewScroll(context);
						gridView.setNumColumns(5);
						gridView.setHorizontalSpacing(DensityUtil.dip2px(context, 10));
						gridView.setVerticalSpacing(DensityUtil.dip2px(context, 10));
						gridView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
						gridView.setAdapter(new PictureAdapter(context,list));
						holder.headFlipper.addView(gridView);
					}
				}else{
					holder.headFlipper.setVisibility(View.GONE);
				}
			}
		}else{
			holder.groupLayout.setVisibility(View.GONE);
		}

		// 显示商品图片
		DensityUtil.displayImage(context,holder.goodsImage, items.get(position).getGoodsImg(), 0);

		return convertView;
	}

	/**
	 * Replaces the list reference without copying and redraws every row, which cancels or restarts
	 * timers as rows are rebound.
	 */
	public void setData(List<OrderDetail.GoodsItem> mData) {
		items = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count comes straight from the current list, so setData must be given a non-null
		// list.
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
}
