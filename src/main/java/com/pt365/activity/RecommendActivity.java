/*
 * Runs an invite screen with two tabs: inviting users (userType 0) or inviting couriers (userType
 * 1). On creation it wires the views and listeners. Two POST requests then fill the banner, share
 * texts and invite statistics for both tabs. Tab clicks only swap which cached values are shown
 * and which pages the count and reward rows open. The three share buttons first make sure a WeChat
 * nickname is known, calling authorizeWeixin if it is not. Then createShareLink registers a new
 * share, and its returned URL is either drawn as a QR code or sent to WeChat, as decided by
 * isQrMode, isWeixinShare and userType set before the chain starts.
 */
package com.pt365.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.thirdPartSDK.AMapLocationHelper;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.QrCodeUtil;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;
import java.util.UUID;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout weixinLayout; // 微信好友
	private LinearLayout friendCircleLayout; // 朋友圈
	private LinearLayout qrCodeLayout; // 二维码
	private LinearLayout closeLayout; // 点击关闭扫二维码页面
	private TextView inviteUserButton; // 邀请用户
	private TextView inviteCourierButton; // 邀请骑士
	private TextView userInviteCountView; // 邀请人数，点击更换
	private TextView userInviteMoneyView; // 奖励，点击更换
	private TextView descriptionView; // 分享文字描述
	private TextView description2View; // 分享文字描述2
	private RelativeLayout adLayout; // 二维码展示布局
	private View userTabLine; // 用户tab下标线
	private View courierTabLine; // 跑腿tab下标线

	private ImageView bannerView; // BannerView
	private ImageView qrImageView; // 二维码

	private String userShareTitle; // 用户分享标题
	private String userShareContent; // 用户分享内容
	private String userShareLogo; // 用户分享Logo
	private String courierShareTitle; // 跑腿分享标题
	private String courierShareContent; // 跑腿分享内容
	private String courierShareLogo; // 跑腿分享Logo
	private String userBannerUrl; // 用户banner Url
	private String courierBannerUrl; // 跑腿banner Url
	private String userInviteCount; // 用户邀请人数
	private String userInviteMoney; // 用户邀请奖励
	private String courierInviteCount; // 跑腿邀请人数
	private String courierInviteMoney; // 跑腿邀请奖励
	private String userTitle1; // 用户文字描述1
	private String userTitle2; // 用户文字描述2
	private String courierTitle1; // 跑腿文字描述1
	private String courierTitle2; // 跑腿文字描述2

	/**
	 * Stays null until the banner data request succeeds, and the tab handlers pass it on as it is.
	 */
	private ImageOptions imageOptions;

	private Bitmap userQrBitmap; // 用户二维码
	private Bitmap courierQrBitmap; // 骑士二维码
	private Bitmap userDefaultQrBitmap; // 用户二维码中间的logo
	private Bitmap courierDefaultQrBitmap; // 骑士二维码中间的logo

	private boolean isWeixinShare; // 是否微信分享，否则朋友圈分享
	private boolean isQrMode = false; // 是否为二维码模式
	private int userType = 0; // 用户类型,邀请用户是0，邀请跑腿是1

	/**
	 * Regenerated by every createShareLink call; the server receives it with the hyphens removed.
	 */
	private String shareId; // 分享ID
	private String shareUrl; // 分享地址
	/**
	 * Starts empty. An empty nickName is what makes the WeChat buttons request authorization, and
	 * only authorizeWeixin sets it.
	 */
	private String nickName = ""; // 微信用户昵称
	private String headImageUrl = ""; // 头像

	/**
	 * Views must be looked up in initViews before bindClickListeners attaches to them.
	 * loadShareData comes last because its callbacks write into those views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this,
				getResources().getColor(R.color.white), 0.0F);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitle("邀请有礼");
		initViews();
		bindClickListeners();
		loadShareData();

	}

	/**
	 * Registers this activity for the tabs, share buttons and QR close control, and installs the
	 * user-tab pages for the count and reward rows. Selecting a tab in onClick replaces those two
	 * row listeners.
	 */
	private void bindClickListeners() {
		inviteUserButton.setOnClickListener(this);
		inviteCourierButton.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		friendCircleLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);

		findViewById(R.id.ll_yaoqing).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HttpUtil.getUrlLink(RecommendActivity.this,
								"userInviteUser", "成功邀请");
					}
				});
		findViewById(R.id.ll_jiangli).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HttpUtil.getUrlLink(RecommendActivity.this,
								"userAwardUser", "累计奖励");
					}
				});
	}

	/**
	 * Builds a web share card from the URL and the current tab's title, description and logo. It
	 * sends the card through the Umeng ShareAction to WeChat chat when isWeixinShare is true, or
	 * to Moments otherwise. Each finishing callback closes the loading dialog, and only an error
	 * also shows a toast.
	 */
	private void shareToWeixin(String shareUrl) {

		SHARE_MEDIA shareMedia;
		// 根据分享渠道选择分享媒体
		if (isWeixinShare) {
			shareMedia = SHARE_MEDIA.WEIXIN;
		} else {
			shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
		}
		// 网页分享
		UMWeb webMedia = new UMWeb(shareUrl);

		// 根据用户或者是骑士准备分享的数据
		if (userType == 0) {
			webMedia.setTitle(userShareTitle);
			webMedia.setDescription(userShareContent);
			webMedia.setThumb(new UMImage(this, userShareLogo));
		} else {
			webMedia.setTitle(courierShareTitle);
			webMedia.setDescription(courierShareContent);
			webMedia.setThumb(new UMImage(this, courierShareLogo));
		}

		// 进行分享
		new ShareAction(this).setPlatform(shareMedia)
				.setCallback(new UMShareListener() {
					public void onStart(SHARE_MEDIA share_media) {
					}

					public void onResult(SHARE_MEDIA share_media) {
						DialogUtils.dismissLoadingDialog();
					}

					@Override
					public void onError(SHARE_MEDIA share_media,
							Throwable throwable) {
						DialogUtils.dismissLoadingDialog();
						Toast.makeText(RecommendActivity.this, "分享失败,请重试", 0)
								.show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						DialogUtils.dismissLoadingDialog();

					}
				}).setPlatform(shareMedia).withText("text").withMedia(webMedia)
				.share();

	}

	/**
	 * Shows the loading dialog and requests the WeChat profile through Umeng. Error and cancel
	 * close the dialog and show a toast, and only a completed call can go on to createShareLink.
	 */
	private void authorizeWeixin() {
		DialogUtils.showDefaultLoadingDialog(this);
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,
				new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Log.e("TAGGGG", "onStart授权开始: ");
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action,
							Throwable t) {
						Log.e("TAGGGGw", "onStart失败");
						DialogUtils.dismissLoadingDialog();
						Toast.makeText(RecommendActivity.this,
								"打开微信失败,请再次点击分享", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						DialogUtils.dismissLoadingDialog();
						Toast.makeText(RecommendActivity.this, "取消分享",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> data) {
						Log.e("TAGGGGw", "onStart授权中 ");
						DialogUtils.dismissLoadingDialog();
						nickName = data.get("screen_name");
						// A missing or empty screen_name ends the chain with nickName reset to
						// empty, so the next share click authorizes again instead of creating a
						// link.
						if (nickName == null || nickName.equals("")) {
							nickName = "";
							Toast.makeText(RecommendActivity.this,
									"获取微信信息失败，请重试！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// Example: if the string returned by DensityUtil.filterEmoji is empty, the
						// nickname becomes "??", so the share request still carries a non-empty
						// name.
						nickName = DensityUtil.filterEmoji(nickName);
						if (nickName.equals("")) {
							nickName = "??";
						}

						// The avatar URL is kept for the share request and also persisted under
						// the "weixinHead" preference key.
						headImageUrl = data.get("profile_image_url");
						SpUtil.putString(RecommendActivity.this, "weixinHead",
								headImageUrl);

						// Authorization feeds straight into link creation, and the flags set by
						// the clicked button decide between QR code and WeChat.
						createShareLink();
					}
				});
	}

	/**
	 * Looks up every view field and loads the two centre logos from launcher mipmaps. The casts
	 * require those drawables to be BitmapDrawable instances.
	 */
	private void initViews() {

		// 邀请办法查看文字的点击
		findViewById(R.id.ll_chakan).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HttpUtil.getUrlLink(RecommendActivity.this,
								"invitation", "奖励规则");
					}
				});
		// 二维码展示布局
		adLayout = (RelativeLayout) findViewById(R.id.home_ad_layout);
		// 关闭二维码展示布局按钮
		closeLayout = (LinearLayout) findViewById(R.id.closeLayout);
		// 邀请用户按钮
		inviteUserButton = (TextView) findViewById(R.id.btn_recommend_inviteUser);
		// 邀请跑腿按钮
		inviteCourierButton = (TextView) findViewById(R.id.btn_recommend_inviteCourier);
		// 顶部描述文字
		descriptionView = (TextView) findViewById(R.id.tv_description);
		description2View = (TextView) findViewById(R.id.tv_description2);

		// 邀请人数
		userInviteCountView = (TextView) findViewById(R.id.tv_yaoqing);

		// 邀请金额
		userInviteMoneyView = (TextView) findViewById(R.id.tv_jiangli);
		// 朋友圈按钮
		friendCircleLayout = (LinearLayout) findViewById(R.id.tv_pengyouquan);
		// 二维码按钮
		qrCodeLayout = (LinearLayout) findViewById(R.id.tv_qecode);
		// 微信好友
		weixinLayout = (LinearLayout) findViewById(R.id.tv_weixin);
		// 邀请用户tab下标线
		userTabLine = findViewById(R.id.line_recommend);
		// 邀请跑腿tab下标线
		courierTabLine = findViewById(R.id.line_recommend2);
		// 顶部banner
		bannerView = (ImageView) findViewById(R.id.iv_image);
		// 二维码图片
		qrImageView = (ImageView) findViewById(R.id.sdv_shareQrPic);

		// 获取二维码中间的logo图片
		userDefaultQrBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.mipmap.ic_launcher)).getBitmap();
		courierDefaultQrBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.mipmap.ic_launcher_qishi)).getBitmap();
		// A location request starts only when no area id is set in AppSession yet.
		if (StringUtils.isEmpty(AppSession.AREA_ID)) {
			AMapLocationHelper.getInstance().setupHighAccuracyClient(this, this);
			AMapLocationHelper.getInstance().startLocationIfIdle();
		}

	}

	/**
	 * Sends two independent POSTs whose callbacks can arrive in either order. One fills the banner
	 * URLs, descriptions and share card data for both tabs, and the other fills the invite counts
	 * and rewards. Both display the user tab's values, matching the initial userType of 0.
	 */
	private void loadShareData() {
		HttpCommonParams httpParams = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "mRecommendHeadUrl/getRecommendHeadUrl.do");
		httpParams.addBodyParameter("userType", "1700");
		String s=AppSession.CurrentCityCode;
		// The area comes from AppSession.CurrentCityCode, falling back to the "CityCode"
		// preference when that is null or empty.
		httpParams.addBodyParameter("areaId", TextUtils.isEmpty(s)?SpUtil.getString(this, "CityCode"):s);
		HttpUtil.doPost(this, httpParams, new HttpCallback(this, httpParams) {

			@Override
			public void onFinished() {
				if (!canContinue) {
					return;
				}
				DialogUtils.dismissLoadingDialog();

			}

			@Override
			public void onSuccess(String result) {
				// super.onSuccess runs first because the following checks read the inherited
				// canContinue flag and the parsed obj.
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}

				// Only errorcode 100 is handled; any other code leaves all cached tab data as it
				// was and shows nothing.
				if (100 == obj.getInteger("errorcode")) {
					JSONObject data = obj.getJSONObject("data");

					// 拿到banner图片地址
					userBannerUrl = data.getString("userUrl");
					courierBannerUrl = data.getString("empUrl");

					userTitle1 = data.getString("userTitle1");
					userTitle2 = data.getString("userTitle2");
					courierTitle1 = data.getString("empTitle1");
					courierTitle2 = data.getString("empTitle2");

					userShareLogo = data.getString("userLogo");
					courierShareLogo = data.getString("empLogo");

					userShareContent = data.getString("userContent");
					courierShareContent = data.getString("empContent");

					userShareTitle = data.getString("userLogoTitle");
					courierShareTitle = data.getString("empLogoTitle");

					descriptionView.setText(userTitle1);
					description2View.setText(userTitle2);

					// The options are created only here. The failure and loading placeholders are
					// the same banner image.
					imageOptions = new ImageOptions.Builder()
							.setImageScaleType(ImageView.ScaleType.FIT_XY)
							.setFailureDrawableId(R.mipmap.banner)
							.setLoadingDrawableId(R.mipmap.banner).build();

					x.image()
							.bind(bannerView, userBannerUrl, imageOptions);

				}
			}
		});

		// 加载分享统计信息
		HttpCommonParams httpParamsInfo = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "tUserShare/showUserShareTotal.do");
		httpParamsInfo.addBodyParameter("userId", AppSession.USER_ID);
		HttpUtil.doPost(this, httpParamsInfo, new HttpCallback(this,
				httpParamsInfo) {

			@Override
			public void onFinished() {
				if (!canContinue) {
					return;
				}
				DialogUtils.dismissLoadingDialog();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}

				if (100 == obj.getInteger("errorcode")) {
					JSONObject data = obj.getJSONObject("data");
					// Courier values are only cached here; they reach the views when the courier
					// tab is chosen.
					userInviteCount = data.getString("inviteUserCount");
					userInviteMoney = data.getString("inviteUserMoney");

					courierInviteCount = data.getString("inviteEmpCount");
					courierInviteMoney = data.getString("inviteEmpMoney");

					userInviteCountView.setText(userInviteCount);
					userInviteMoneyView.setText(userInviteMoney);

				}
			}
		});
	}

	/**
	 * Shows the loading dialog and registers a new share on the server with a fresh id, the WeChat
	 * nickname and avatar, the tab type and the area. It then hands the returned url to showQrCode
	 * or shareToWeixin.
	 */
	private void createShareLink() {

		DialogUtils.showDefaultLoadingDialog(this);
		shareId = UUID.randomUUID().toString();
		HttpCommonParams commonParams = new HttpCommonParams(
				HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
						+ "tUserShare/saveUserShare.do");
		commonParams.addBodyParameter("userId", AppSession.USER_ID);
		// Example: a 36-character UUID string with its four hyphens removed becomes a 32-character
		// id.
		commonParams.addBodyParameter("id", shareId.replace("-", ""));
		commonParams.addBodyParameter("nickName", nickName);
		commonParams.addBodyParameter("headImgUrl", headImageUrl);
		// Sent as the string "0" for the user tab or "1" for the courier tab.
		commonParams.addBodyParameter("type", "" + userType);
		commonParams.addBodyParameter("userType", "1700");
		// Both branches send the current AppSession.AREA_ID; the empty case also starts a location
		// request before adding it.
		if (StringUtils.isEmpty(AppSession.AREA_ID)) {
			AMapLocationHelper.getInstance().setupHighAccuracyClient(this, this);
			AMapLocationHelper.getInstance().startLocationIfIdle();
			commonParams.addBodyParameter("areaId", AppSession.AREA_ID);
		} else {
			commonParams.addBodyParameter("areaId", AppSession.AREA_ID);
		}

		HttpUtil.doGet(this, commonParams, new HttpCallback(this, commonParams) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				if (!canContinue) {
					return;
				}
				DialogUtils.dismissLoadingDialog();

			}

			@Override
			public void onSuccess(String result) {
				Log.d("onComplete", "==onSuccess: " + result);
				super.onSuccess(result);
				// The dialog is closed here before the canContinue check, so it disappears even
				// when processing stops early.
				DialogUtils.dismissLoadingDialog();

				if (!canContinue) {
					return;
				}

				if (100 == obj.getInteger("errorcode")) {
					JSONObject data = obj.getJSONObject("data");
					shareUrl = data.getString("url");

					// isQrMode stays true from a QR click until the close control is tapped, so
					// during that time a completed link is shown as a QR code.
					if (isQrMode) {
						showQrCode();
					} else {
						shareToWeixin(shareUrl);
					}
				} else {
					// Any other error code shows the server's message, and no share or QR code
					// follows.
					Toast.makeText(RecommendActivity.this,
							obj.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Draws the stored shareUrl as a 300 by 300 QR code with the current tab's centre logo. It
	 * keeps the bitmap in that tab's field so onDestroy can recycle it, sets the caption and
	 * reveals the QR layout.
	 */
	private void showQrCode() {
		if (userType == 0) {
			userQrBitmap = QrCodeUtil.createQrCode(shareUrl, 300, 300,
					userDefaultQrBitmap);
			qrImageView.setImageBitmap(userQrBitmap);
			((TextView) findViewById(R.id.iv_qr_text)).setText("成为用户");
		} else {
			courierQrBitmap = QrCodeUtil.createQrCode(shareUrl, 300, 300,
					courierDefaultQrBitmap);
			qrImageView.setImageBitmap(courierQrBitmap);
			((TextView) findViewById(R.id.iv_qr_text)).setText("成为骑士");
		}

		adLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Tab buttons set userType and swap the cached counts, rewards, banner, tab highlight, text
	 * colours and row pages. Share buttons set their mode flag and then either authorize or create
	 * a link.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recommend_inviteUser:
			userType = 0;
			// These values come from the statistics request and stay null until it succeeds.
			userInviteCountView.setText(userInviteCount);
			userInviteMoneyView.setText(userInviteMoney);

			x.image().bind(bannerView, userBannerUrl, imageOptions);
			userTabLine.setBackgroundResource(R.color.orangeFontColor);
			courierTabLine.setBackgroundResource(R.color.transparent);
			inviteUserButton.setTextColor(getResources().getColor(
					R.color.orangeFontColor));
			inviteCourierButton.setTextColor(getResources().getColor(
					R.color.grayFontColor));
			descriptionView.setText(userTitle1);
			description2View.setText(userTitle2);
			findViewById(R.id.ll_yaoqing).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpUtil.getUrlLink(RecommendActivity.this,
									"userInviteUser", "成功邀请");
						}
					});
			findViewById(R.id.ll_jiangli).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpUtil.getUrlLink(RecommendActivity.this,
									"userAwardUser", "累计奖励");
						}
					});
			break;
		case R.id.btn_recommend_inviteCourier:
			userType = 1;

			userInviteCountView.setText(courierInviteCount);
			userInviteMoneyView.setText(courierInviteMoney);

			x.image().bind(bannerView, courierBannerUrl, imageOptions);
			courierTabLine.setBackgroundResource(R.color.orangeFontColor);
			userTabLine.setBackgroundResource(R.color.transparent);

			inviteCourierButton.setTextColor(getResources().getColor(
					R.color.orangeFontColor));
			inviteUserButton.setTextColor(getResources().getColor(
					R.color.grayFontColor));
			descriptionView.setText(courierTitle1);
			description2View.setText(courierTitle2);
			// The courier tab makes the count and reward rows open the courier pages instead of
			// the user ones.
			findViewById(R.id.ll_yaoqing).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpUtil.getUrlLink(RecommendActivity.this,
									"userInviteEmp", "成功邀请");
						}
					});
			findViewById(R.id.ll_jiangli).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpUtil.getUrlLink(RecommendActivity.this,
									"userAwardEmp", "累计奖励");
						}
					});
			break;
		case R.id.tv_qecode:
			isQrMode = true;
			// The QR button authorizes only when both nickname and avatar are empty, while the two
			// WeChat buttons check the nickname alone.
			if (nickName.equals("") && headImageUrl.equals("")) {
				authorizeWeixin();
			} else {
				createShareLink();
			}
			break;
		case R.id.tv_weixin:
			// shareToWeixin reads isWeixinShare later to pick chat over Moments; isQrMode is left
			// unchanged here.
			isWeixinShare = true;
			if (nickName.equals("")) {
				authorizeWeixin();
			} else {
				createShareLink();
			}
			break;
		case R.id.tv_pengyouquan:
			isWeixinShare = false;
			if (nickName.equals("")) {
				authorizeWeixin();
			} else {
				createShareLink();
			}
			break;
		case R.id.closeLayout:
			// Hiding the QR layout also clears isQrMode, so later WeChat buttons share instead of
			// drawing a code.
			adLayout.setVisibility(View.GONE);
			isQrMode = false;
			break;
		}
	}

	/**
	 * Recycles the generated QR bitmaps and drops the references to the two shared centre logos
	 * when the screen is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();

		if (userQrBitmap != null) {
			userQrBitmap.recycle();
		}

		if (courierQrBitmap != null) {
			courierQrBitmap.recycle();
		}

		if (userDefaultQrBitmap != null) {
			userDefaultQrBitmap = null;
		}

		if (courierDefaultQrBitmap != null) {
			courierDefaultQrBitmap = null;
		}
	}
}
