/*
 * Shows a full-screen dialog where the user rates the rider of an order with stars and up to four
 * tags, and also rates the bought goods when orderFlag is "2902"; when type is "1" it instead
 * shows an earlier evaluation read-only. In edit mode the constructor fetches the tag catalogue
 * into two maps keyed by star level. Moving a star bar refills the four tag slots from that
 * level's list, and tag clicks toggle entries in parallel text and id lists that submitEvaluation
 * joins and posts. Rider details come from the order JSON, or from a dispatch-info request when
 * the order has none. A complaint link, shown only when the order asks for it, opens a
 * ComplaintDialog and posts the chosen complaint, and a successful submit sends message 0 to the
 * caller's Handler and dismisses the dialog.
 */
package com.pt365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ComplaintDialog;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Implements View.OnClickListener so that one onClick switch serves the close icon, the send
 * button and all eight tag slots. The tag slots are wired to it only outside read-only mode.
 */
public class EvaluateDialog2 extends Dialog implements
        View.OnClickListener {
	// 对骑士评价相关view
	private TextView riderNameText;
	/**
	 * Shows the rider's aggregate empEvaluateLevel as text, next to overallRatingBar.
	 */
	private TextView riderEvaluationText;
	private TextView riderOrderNumText;
	/**
	 * Each section has four tag slots. Slots 1 and 2 always use thumbs-up styling and slots 3 and
	 * 4 thumbs-down styling, both when reset and when highlighted, whatever text the server puts
	 * in them.
	 */
	private LinearLayout empTagLayout1;
	private LinearLayout empTagLayout2;
	private LinearLayout empTagLayout3;
	private LinearLayout empTagLayout4;
	private TextView empTagText1;
	private TextView empTagText2;
	private TextView empTagText3;
	private TextView empTagText4;
	private ImageView empTagIcon1;
	private ImageView empTagIcon2;
	private ImageView empTagIcon3;
	private ImageView empTagIcon4;
	/**
	 * The user's star rating for the rider. Its integer part is posted as "score", and its value
	 * picks which star-level tag list fills the rider slots.
	 */
	private RatingBar empRatingBar;

	// 对代买商品评价相关view
	private LinearLayout goodsLayout;
	private LinearLayout goodsTagLayout1;
	private LinearLayout goodsTagLayout2;
	private LinearLayout goodsTagLayout3;
	private LinearLayout goodsTagLayout4;
	private TextView goodsTagText1;
	private TextView goodsTagText2;
	private TextView goodsTagText3;
	private TextView goodsTagText4;
	private ImageView goodsTagIcon1;
	private ImageView goodsTagIcon2;
	private ImageView goodsTagIcon3;
	private ImageView goodsTagIcon4;
	/**
	 * The user's star rating for the goods. Its integer part is always posted as "score4905", even
	 * for orders without a goods section, where it stays 0.
	 */
	private RatingBar goodsRatingBar;

	/**
	 * Displays the rider's aggregate rating from empInfo, not the user's own. It has no listener
	 * and is set only in initViews.
	 */
	private RatingBar overallRatingBar;
	/**
	 * Selection flags for the eight tag slots, 0 for off and 1 for on, used by onClick to decide
	 * whether a click adds or removes. The rating listeners reset a section's flags to 0 whenever
	 * that section's stars change, keeping them in step with the cleared selection lists.
	 */
	private int empTag1Selected = 0;
	private int empTag2Selected = 0;
	private int empTag3Selected = 0;
	private int empTag4Selected = 0;
	private int goodsTag1Selected = 0;
	private int goodsTag2Selected = 0;
	private int goodsTag3Selected = 0;
	private int goodsTag4Selected = 0;
	private Context context;
	private Activity activity;
	private JSONObject orderInfo;
	private Button sendButton;
	private LinearLayout evaluateLayout;
	private LinearLayout successLayout;
	private TextView transportText;
	/**
	 * The text and assess id of each selected rider tag, added and removed together in onClick so
	 * index positions stay paired. submitEvaluation joins them into "content" and "type"; the
	 * goods pair below feeds "content4905" and "type4905".
	 */
	private List<String> selectedEmpContents = new ArrayList<String>();
	private List<String> selectedEmpIds = new ArrayList<String>();
	private List<String> selectedGoodsContents = new ArrayList<String>();
	private List<String> selectedGoodsIds = new ArrayList<String>();
	private ImageView closeImage;
	/**
	 * Maps star level "1" through "5" to the tags offered at that level. loadAssessTypes fills
	 * them and the populate methods read them. They start empty rather than null, and the populate
	 * methods return early while they are empty.
	 */
	private Map<String, List<AssessItem>> empAssessMap = new HashMap<String, List<AssessItem>>();
	private Map<String, List<AssessItem>> goodsAssessMap = new HashMap<String, List<AssessItem>>();
	private TextView complaintText;
	private String orderId;
	private ImageView callButton;
	private ComplaintDialog complaintDialog;
	/**
	 * Holds the "children" array from the mission query. It is null until that request succeeds
	 * and is passed to the ComplaintDialog built by the first complaint listener.
	 */
	private JSONArray missionChildren;
	/**
	 * "1" selects read-only display, and any other value enables rating. It is compared with
	 * equals in initViews and the constructors, so it must not be null.
	 */
	private String evaluateType;
	/**
	 * Read only by bindReadOnlyView, which takes its "data" object for the stored scores and tags.
	 */
	private JSONObject orderData;
	/**
	 * Receivers of the order. bindReadOnlyView reads entries 0 to 2 to rebuild the order for the
	 * reorder button.
	 */
	private JSONArray receiverAddresses;
	/**
	 * May be null. It receives an empty message 0 after a successful submit.
	 */
	private Handler resultHandler;

	/**
	 * Stores the inputs, then builds the views. initViews must run first because both
	 * bindReadOnlyView and loadAssessTypes use the views it looks up. The data object must carry
	 * "orderFlag", since initViews calls equals on it.
	 */
	public EvaluateDialog2(Context context, Activity activity,
						   JSONObject data, Handler mhander,
						   String shareBtn, int DIALOG_THEME, String type,
						   String orderId, JSONObject objdata, JSONArray receiverAddresses) {
		super(context, DIALOG_THEME);
		this.context = context;
		this.activity = activity;
		orderInfo = data;
		this.resultHandler = mhander;
		this.evaluateType = type;
		this.orderId = orderId;
		this.orderData = objdata;
		this.receiverAddresses = receiverAddresses;
		initViews();
		// Type "1" shows the stored evaluation from objdata. Any other type starts the catalogue
		// request so the user can pick tags. Mission children are loaded in both cases so the
		// complaint dialog has its list.
		if (type.equals("1")) {
			bindReadOnlyView();
		} else {
			loadAssessTypes();

		}
		this.loadMissionChildren();
	}

	/**
	 * Follows the same sequence as the first constructor but has no objdata parameter, so
	 * orderData is not assigned here.
	 */
	public EvaluateDialog2(Context context, Activity activity,
						   JSONObject data, Handler mhander, int DIALOG_THEME, String type,
						   String orderId, JSONArray receiverAddresses) {
		super(context, DIALOG_THEME);
		this.context = context;
		this.activity = activity;
		orderInfo = data;
		this.evaluateType = type;
		this.orderId = orderId;
		this.resultHandler = mhander;
		this.receiverAddresses = receiverAddresses;
		initViews();
		if (type.equals("1")) {
			bindReadOnlyView();
		} else {
			loadAssessTypes();

		}
		this.loadMissionChildren();
	}

	/****
	 * 加载事件类型
	 */
	private void loadMissionChildren() {
		// POSTs the current AREA_ID to the mission query and, on errorcode 100, caches
		// data.children in missionChildren for the complaint dialog. It opens no loading dialog of
		// its own, yet in onFinished it calls DialogUtils.dismissLoadingDialog when canContinue is
		// set.
		String url = HttpAddressValues.Part_Time_IP_ADDRESS
				+ "queryDotController/queryDotMission.do";
		HttpCommonParams params = new HttpCommonParams(url);
		params.addBodyParameter("areaId", AppSession.AREA_ID);
		HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				if (canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)
					return ;
				// The inherited obj is read only after super.onSuccess and the canContinue check.
				// Here errorcode is compared as an Integer, while other requests in this class
				// compare it as the string "100".
				if (100 == obj.getInteger("errorcode")) {
					missionChildren = obj.getJSONObject("data").getJSONArray("children");
				}
			}
		});
	}

	/**
	 * 提交意见
	 *
	 * @param id
	 * @param msg
	 */
	private void submitComplaint(String id, String content, String msg) {
		// Posts the user, order, complaint id and message text. On errorcode "100" it removes and
		// hides the complaint link so the complaint cannot be sent again, tells an
		// OrderStatusActivity host to clear its complaint flag, and closes the complaint dialog.
		// The server message is toasted on success and failure alike.
		String url = HttpAddressValues.Part_Time_IP_ADDRESS + "addComplaintTrajectory/addComplaintTrajectory.do";
		HttpCommonParams params = new HttpCommonParams(url);
		params.addBodyParameter("user_id", AppSession.USER_ID);
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("complaint_id", id);
		params.addBodyParameter("complaint_context", msg);

		DialogUtils.showDefaultLoadingDialog(activity);
		HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)
					return ;
				if ("100".equals(obj.getString("errorcode"))) {
					complaintText.setOnClickListener(null);
					complaintText.setVisibility(View.GONE);
					// Only an OrderStatusActivity host is told; any other host just loses the link
					// in this dialog.
					if (activity instanceof OrderStatusActivity) {
						((OrderStatusActivity) activity).clearComplaintFlag();
					}
					// complaintDialog is the instance made by the last tap on the link. The
					// onConfirm callback also dismisses it as soon as this request starts.
					complaintDialog.dismiss();
				}
				DialogUtils.showToast(activity, obj.getString("message"));
			}
		});
	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inflates the layout full screen, wires the close actions, binds rider details, attaches the
	 * star listeners, finds the tag slots and sets up the complaint link. The constructors call it
	 * before any other setup.
	 */
	private void initViews() {
		setContentView(R.layout.order_dialog_p2_8_18_praise);
		Window window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Taps on the surrounding space or on the main layout dismiss the dialog. The close icon
		// is handled in onClick instead.
		this.findViewById(R.id.closepopspace).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.findViewById(R.id.mainlayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The title's back area finishes the host activity as well as dismissing the dialog, so
		// the user leaves that screen too.
		this.findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				dismiss();
			}
		});
		goodsLayout = (LinearLayout) this
				.findViewById(R.id.ll_daimai);
		// 骑士的评价等级
		overallRatingBar = (RatingBar) this.findViewById(R.id.ratingBar);
		// 对骑士评星级
		empRatingBar = (RatingBar) this.findViewById(R.id.ratingBar1);
		// 对代买商品评分
		goodsRatingBar = (RatingBar) this.findViewById(R.id.ratingBar2);
		// Both bars start at zero before any listener is attached, so this triggers no tag
		// refresh.
		empRatingBar.setRating(0);
		goodsRatingBar.setRating(0);
		riderNameText = (TextView) findViewById(R.id.order_activity_p162_rider_name);
		riderEvaluationText = (TextView) findViewById(R.id.order_activity_p162_rider_evaluation);
		riderOrderNumText = (TextView) findViewById(R.id.order_activity_p162_rider_ordernum);

		sendButton = (Button) findViewById(R.id.sendEvaluation);
		sendButton.setOnClickListener(this);
		closeImage = (ImageView) findViewById(R.id.closepop);
		closeImage.setOnClickListener(this);
		evaluateLayout = (LinearLayout) findViewById(R.id.normal);
		successLayout = (LinearLayout) findViewById(R.id.success);
		transportText = (TextView) findViewById(R.id.transportation);
		// The goods section is shown only for orderFlag "2902". The goods listener below and
		// submitEvaluation apply the same test.
		if (orderInfo.getString("orderFlag").equals("2902")) {
			goodsLayout.setVisibility(View.VISIBLE);
		} else {
			goodsLayout.setVisibility(View.GONE);
		}
		// 请求骑士信息
		JSONObject empInfo = orderInfo.getJSONObject("empInfo");
		// When the order already carries rider details they are bound here. Otherwise
		// loadDispatchInfo fetches them and bindEmpInfo fills the same views later.
		if (empInfo != null && empInfo.size() != 0) {
			callButton = (ImageView) this.findViewById(R.id.iv_tousu);
			// 给打电话按钮设置监听
			callButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the rider's number filled in, without
					// placing the call. NEW_TASK is set on the intent, and the empty catch drops
					// any failure to launch it.
					try {
						Intent phoneIntent = new Intent(
								"android.intent.action.DIAL", Uri
								.parse("tel:"
										+ orderInfo.getJSONObject("empInfo")
										.getString("phone")));
						// 启动
						phoneIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(phoneIntent);
					} catch (Exception e) {
					}
				}
			});
			riderNameText.setText(orderInfo.getJSONObject("empInfo")
					.getString("name"));
			// The rating bar and level text are set only when empEvaluateLevel is non-empty, so
			// otherwise both keep their layout state.
			if (StringUtils.isNotEmpty(orderInfo.getJSONObject("empInfo").getString("empEvaluateLevel"))) {
				overallRatingBar.setRating(orderInfo
						.getJSONObject("empInfo").getFloat(
								"empEvaluateLevel"));
				riderEvaluationText.setText(""
						+ orderInfo.getJSONObject("empInfo").getFloat(
						"empEvaluateLevel"));
			}
			riderOrderNumText.setText(orderInfo.getJSONObject("empInfo")
					.getString("totalOrder") + "单");
			// Transportation_Car is turned into a string and compared with "transport". Any other
			// value, including a missing one, displays the "other" label.
			if (String.valueOf(AppSession.Transportation_Car).equals(orderInfo.getJSONObject("empInfo").getString("transport"))) {
				transportText.setText("配送工具·汽车");
			} else {
				transportText.setText("配送工具·其他");
			}
			// empLevel picks a badge image for the rider image view, and codes other than these
			// four leave it unchanged. A String switch throws NullPointerException on null, so
			// empInfo must contain empLevel.
			switch (orderInfo.getJSONObject("empInfo").getString("empLevel")) {
				case "3301":
					((ImageView) this
							.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_qingtong);
					break;
				case "3302":
					((ImageView) this
							.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_baiyin);
					break;
				case "3303":
					((ImageView) this
							.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_huangjin);
					break;
				case "3304":
					((ImageView) this
							.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_long);
					break;
			}
			// When a logo URL exists, xUtils loads it into the same image view, so the photo
			// replaces the badge once loaded.
			if (StringUtils.isNotEmpty(orderInfo.getJSONObject("empInfo").getString("logo"))) {
				x.image().bind(
						(ImageView) this
								.findViewById(R.id.order_activity_p1_6_2_rider_img),
						orderInfo.getJSONObject("empInfo").getString("logo"));
			}
		} else {
			loadDispatchInfo();
		}

		// 点击星级后按星级设置标签
		empRatingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser) {
						if (empAssessMap == null) {
							empRatingBar.setRating(0);
							ToastUtils.showToast(activity, "正在获取评价类型，请重试");
							return;
						}
						// 初始状态
						resetTag(empTagLayout1, empTagText1, empTagIcon1);
						resetTag(empTagLayout2, empTagText2, empTagIcon2);
						resetNegativeTag(empTagLayout3, empTagText3, empTagIcon3);
						resetNegativeTag(empTagLayout4, empTagText4, empTagIcon4);
						empTag1Selected = 0;
						empTag2Selected = 0;
						empTag3Selected = 0;
						empTag4Selected = 0;
						selectedEmpContents.clear();
						selectedEmpIds.clear();
						switch ((int) rating) {
							case 0:
								// 显示标签的数量根据选择星级数变化
								populateEmpTags(1);
								break;
							case 1:
								populateEmpTags(1);
								break;
							case 2:
								populateEmpTags(2);
								break;
							case 3:
								populateEmpTags(3);
								break;
							case 4:
								populateEmpTags(4);
								break;
							case 5:
								populateEmpTags(5);
								break;
						}
					}
				});
		// The goods listener is attached only for "2902" orders. For other orders, moving the
		// goods bar does not refill any tags.
		if (orderInfo.getString("orderFlag").equals("2902")) {
			goodsRatingBar
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
													float rating, boolean fromUser) {
							if (goodsAssessMap == null) {
								goodsRatingBar.setRating(0);
								ToastUtils.showToast(activity, "正在获取评价类型，请重试");
								return;
							}
							// 初始状态
							resetTag(goodsTagLayout1, goodsTagText1, goodsTagIcon1);
							resetTag(goodsTagLayout2, goodsTagText2, goodsTagIcon2);
							resetNegativeTag(goodsTagLayout3, goodsTagText3, goodsTagIcon3);
							resetNegativeTag(goodsTagLayout4, goodsTagText4, goodsTagIcon4);
							goodsTag1Selected = 0;
							goodsTag2Selected = 0;
							goodsTag3Selected = 0;
							goodsTag4Selected = 0;
							selectedGoodsContents.clear();
							selectedGoodsIds.clear();
							switch ((int) rating) {
								case 0:
									// 显示标签的数量根据选择星级数变化
									populateGoodsTags(1);
									break;
								case 1:
									populateGoodsTags(1);
									break;
								case 2:
									populateGoodsTags(2);
									break;
								case 3:
									populateGoodsTags(3);
									break;
								case 4:
									populateGoodsTags(4);
									break;
								case 5:
									populateGoodsTags(5);
									break;
							}
						}
					});
		}
		// The slot views are looked up after the listeners are registered. This works because
		// nothing changes a rating in between, but the listeners depend on these fields being set
		// before the user touches a bar.
		empTagLayout1 = (LinearLayout) this.findViewById(R.id.tagLL1);
		empTagText1 = (TextView) this.findViewById(R.id.tagTV1);
		empTagIcon1 = (ImageView) this.findViewById(R.id.tagIV1);
		empTagLayout2 = (LinearLayout) this.findViewById(R.id.tagLL2);
		empTagText2 = (TextView) this.findViewById(R.id.tagTV2);
		empTagIcon2 = (ImageView) this.findViewById(R.id.tagIV2);
		empTagLayout3 = (LinearLayout) this.findViewById(R.id.tagLL3);
		empTagText3 = (TextView) this.findViewById(R.id.tagTV3);
		empTagIcon3 = (ImageView) this.findViewById(R.id.tagIV3);
		empTagLayout4 = (LinearLayout) this.findViewById(R.id.tagLL4);
		empTagText4 = (TextView) this.findViewById(R.id.tagTV4);
		empTagIcon4 = (ImageView) this.findViewById(R.id.tagIV4);
		goodsTagLayout1 = (LinearLayout) this.findViewById(R.id.tagLL1_daimai);
		goodsTagText1 = (TextView) this.findViewById(R.id.tagTV1_daimai);
		goodsTagIcon1 = (ImageView) this.findViewById(R.id.tagIV1_daimai);
		goodsTagLayout2 = (LinearLayout) this.findViewById(R.id.tagLL2_daimai);
		goodsTagText2 = (TextView) this.findViewById(R.id.tagTV2_daimai);
		goodsTagIcon2 = (ImageView) this.findViewById(R.id.tagIV2_daimai);
		goodsTagLayout3 = (LinearLayout) this.findViewById(R.id.tagLL3_daimai);
		goodsTagText3 = (TextView) this.findViewById(R.id.tagTV3_daimai);
		goodsTagIcon3 = (ImageView) this.findViewById(R.id.tagIV3_daimai);
		goodsTagLayout4 = (LinearLayout) this.findViewById(R.id.tagLL4_daimai);
		goodsTagText4 = (TextView) this.findViewById(R.id.tagTV4_daimai);
		goodsTagIcon4 = (ImageView) this.findViewById(R.id.tagIV4_daimai);
		// 初始状态
		if (!evaluateType.equals("1")) {
			empTagLayout1.setOnClickListener(this);
			empTagLayout2.setOnClickListener(this);
			empTagLayout3.setOnClickListener(this);
			empTagLayout4.setOnClickListener(this);
			goodsTagLayout1.setOnClickListener(this);
			goodsTagLayout2.setOnClickListener(this);
			goodsTagLayout3.setOnClickListener(this);
			goodsTagLayout4.setOnClickListener(this);
		}
		complaintText = (TextView) this.findViewById(R.id.tv_btn_right);
		// This default complaint listener passes missionChildren and "0" to ComplaintDialog. It is
		// replaced below when btnComplaints is "display".
		complaintText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				complaintDialog = new ComplaintDialog(activity,
						new ComplaintDialog.ConfirmCallBack() {
							@Override
							public void onConfirm(String id, String content,
												  String msg) {
								submitComplaint(id, content, msg);
								// The dialog is dismissed right after the request starts, without
								// waiting for the result that submitComplaint reports.
								complaintDialog.dismiss();
							}
						}, activity, missionChildren, orderId, "0");
				complaintDialog.show();

			}
		});
		// 根据btnComplaints决定是否显示投诉按钮
		if (!TextUtils.isEmpty(orderInfo.getString("btnComplaints"))
				&& orderInfo.getString("btnComplaints").equals("display")) {
			complaintText.setVisibility(View.VISIBLE);
			complaintText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					complaintDialog = new ComplaintDialog(activity,
							new ComplaintDialog.ConfirmCallBack() {
								@Override
								public void onConfirm(String id, String content,
													  String msg) {
									submitComplaint(id, content, msg);
									complaintDialog.dismiss();
								}
							}, activity, null, orderId, "");
					complaintDialog.show();
				}
			});
		} else {
			complaintText.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标签为正向选中状态
	 *
	 * @param tagLL
	 * @param tagTV
	 * @param tagIV
	 */
	private void highlightTag(LinearLayout tagLL, TextView tagTV, ImageView tagIV) {
		// Orange outline, orange text and a selected thumbs-up icon. onClick uses it for slots 1
		// and 2, and bindReadOnlyView uses it for those slots in both sections.
		tagLL.setBackgroundResource(R.drawable.common_select_littleorange_stroke_circle);
		tagTV.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
		tagIV.setBackgroundResource(R.mipmap.icon_zan_sl);
	}

	/**
	 * 负向选择颜色
	 *
	 * @param tagLL
	 * @param tagTV
	 * @param tagIV
	 */
	private void highlightNegativeTag(LinearLayout tagLL, TextView tagTV, ImageView tagIV) {
		// Same orange styling as highlightTag but with a selected thumbs-down icon. It is used for
		// slots 3 and 4.
		tagLL.setBackgroundResource(R.drawable.common_select_littleorange_stroke_circle);
		tagTV.setTextColor(context.getResources().getColor(R.color.orangeFontColor));
		tagIV.setBackgroundResource(R.mipmap.icon_down_zan_sl);
	}

	/**
	 * 按星级（1-5）设置标签内容
	 *
	 * @param position
	 */
	private void populateGoodsTags(int position) {
		// 赋标签
		if (goodsAssessMap == null || goodsAssessMap.size() == 0) {
			// An empty map means the catalogue has not loaded or the request failed, so the slots
			// are left as they are.
			return;
		}
		// position is a star level from 1 to 5 and selects the list under the matching key.
		// Visibility is set from the list size, then each item's text goes into a slot and its
		// assessId into the slot's view tag, which onClick reads back. Only the first four items
		// are shown, and positions outside 1–5 change nothing. For a 2-item list, slots 1 and 2
		// get text and slots 3 and 4 become invisible but keep their old text.
		List<AssessItem> assesList;
		switch (position) {
			case 1:
				assesList = goodsAssessMap.get("1");
				updateGoodsTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							goodsTagText1.setText(assesList.get(i).getContent());
							goodsTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							goodsTagText2.setText(assesList.get(i).getContent());
							goodsTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							goodsTagText3.setText(assesList.get(i).getContent());
							goodsTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							goodsTagText4.setText(assesList.get(i).getContent());
							goodsTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 2:
				assesList = goodsAssessMap.get("2");
				updateGoodsTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							goodsTagText1.setText(assesList.get(i).getContent());
							goodsTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							goodsTagText2.setText(assesList.get(i).getContent());
							goodsTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							goodsTagText3.setText(assesList.get(i).getContent());
							goodsTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							goodsTagText4.setText(assesList.get(i).getContent());
							goodsTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 3:
				assesList = goodsAssessMap.get("3");
				updateGoodsTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							goodsTagText1.setText(assesList.get(i).getContent());
							goodsTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							goodsTagText2.setText(assesList.get(i).getContent());
							goodsTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							goodsTagText3.setText(assesList.get(i).getContent());
							goodsTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							goodsTagText4.setText(assesList.get(i).getContent());
							goodsTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 4:
				assesList = goodsAssessMap.get("4");
				updateGoodsTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							goodsTagText1.setText(assesList.get(i).getContent());
							goodsTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							goodsTagText2.setText(assesList.get(i).getContent());
							goodsTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							goodsTagText3.setText(assesList.get(i).getContent());
							goodsTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							goodsTagText4.setText(assesList.get(i).getContent());
							goodsTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 5:
				assesList = goodsAssessMap.get("5");
				updateGoodsTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							goodsTagText1.setText(assesList.get(i).getContent());
							goodsTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							goodsTagText2.setText(assesList.get(i).getContent());
							goodsTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							goodsTagText3.setText(assesList.get(i).getContent());
							goodsTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							goodsTagText4.setText(assesList.get(i).getContent());
							goodsTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
		}
	}

	/**
	 * 按星级（1-5）设置标签内容
	 *
	 * @param position
	 */
	private void populateEmpTags(int position) {
		// 赋标签
		if (empAssessMap == null || empAssessMap.size() == 0) {
			return;
		}
		// Same steps as populateGoodsTags, applied to empAssessMap and the rider slots. The list
		// for each key 1–5 must exist; loadAssessTypes always puts all five keys when it fills the
		// map.
		List<AssessItem> assesList;
		switch (position) {
			case 1:
				assesList = empAssessMap.get("1");
				updateEmpTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							empTagText1.setText(assesList.get(i).getContent());
							empTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							empTagText2.setText(assesList.get(i).getContent());
							empTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							empTagText3.setText(assesList.get(i).getContent());
							empTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							empTagText4.setText(assesList.get(i).getContent());
							empTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 2:
				assesList = empAssessMap.get("2");
				updateEmpTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							empTagText1.setText(assesList.get(i).getContent());
							empTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							empTagText2.setText(assesList.get(i).getContent());
							empTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							empTagText3.setText(assesList.get(i).getContent());
							empTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							empTagText4.setText(assesList.get(i).getContent());
							empTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 3:
				assesList = empAssessMap.get("3");
				updateEmpTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							empTagText1.setText(assesList.get(i).getContent());
							empTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							empTagText2.setText(assesList.get(i).getContent());
							empTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							empTagText3.setText(assesList.get(i).getContent());
							empTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							empTagText4.setText(assesList.get(i).getContent());
							empTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 4:
				assesList = empAssessMap.get("4");
				updateEmpTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							empTagText1.setText(assesList.get(i).getContent());
							empTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							empTagText2.setText(assesList.get(i).getContent());
							empTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							empTagText3.setText(assesList.get(i).getContent());
							empTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							empTagText4.setText(assesList.get(i).getContent());
							empTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
			case 5:
				assesList = empAssessMap.get("5");
				updateEmpTagVisibility(assesList.size());
				for (int i = 0; i < assesList.size(); i++) {
					switch (i) {
						case 0:
							empTagText1.setText(assesList.get(i).getContent());
							empTagText1.setTag(assesList.get(i).getAssessId());
							break;
						case 1:
							empTagText2.setText(assesList.get(i).getContent());
							empTagText2.setTag(assesList.get(i).getAssessId());
							break;
						case 2:
							empTagText3.setText(assesList.get(i).getContent());
							empTagText3.setTag(assesList.get(i).getAssessId());
							break;
						case 3:
							empTagText4.setText(assesList.get(i).getContent());
							empTagText4.setTag(assesList.get(i).getAssessId());
							break;
					}
				}
				break;
		}
	}

	/**
	 * 绑定骑士信息
	 */
	private void bindEmpInfo(final JSONObject data) {
		// Fills the rider header from the dispatch-info data, or hides the whole rider block when
		// empInfo is empty. data must contain an empInfo object because size() is called on it.
		// Unlike initViews, it writes the level text as the raw string and leaves overallRatingBar
		// untouched.
		JSONObject empInfo = data.getJSONObject("empInfo");
		if (empInfo.size() != 0) {
			callButton = (ImageView) this.findViewById(R.id.iv_tousu);
			// 给打电话按钮设置监听
			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The dial intent reads the phone number from the empInfo captured when
						// the listener was created.
						Intent phoneIntent = new Intent(
								"android.intent.action.DIAL", Uri
								.parse("tel:"
										+ empInfo
										.getString("phone")));
						// 启动
						phoneIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(phoneIntent);
					} catch (Exception e) {
					}
				}
			});
			// The name is set only when non-empty, so otherwise the layout's text remains.
			if (StringUtils.isNotEmpty(empInfo.getString("name")))
				((TextView) findViewById(R.id.order_activity_p162_rider_name)).setText(empInfo.getString("name"));
			if (String.valueOf(AppSession.Transportation_Car).equals(empInfo.getString("transport"))) {
				((TextView) findViewById(R.id.transportation)).setText("配送工具·汽车");
			} else {
				((TextView) findViewById(R.id.transportation)).setText("配送工具·其他");
			}
			((TextView) findViewById(R.id.order_activity_p162_rider_ordernum)).setText(empInfo.getString("totalOrder") + "单");
			switch (empInfo.getString("empLevel")) {
				case "3301":
					((ImageView) this.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_qingtong);
					break;
				case "3302":
					((ImageView) this.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_baiyin);
					break;
				case "3303":
					((ImageView) this.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_huangjin);
					break;
				case "3304":
					((ImageView) this.findViewById(R.id.order_activity_p1_6_2_rider_img))
							.setImageResource(R.mipmap.icon_long);
					break;
			}
			if (StringUtils.isNotEmpty(empInfo.getString("logo"))) {
				x.image().bind((ImageView) this.findViewById(R.id.order_activity_p1_6_2_rider_img), empInfo.getString("logo"));
			}
			((TextView) findViewById(R.id.order_activity_p162_rider_evaluation)).setText(empInfo.getString("empEvaluateLevel"));
		} else {
			findViewById(R.id.rl_empinfo).setVisibility(View.GONE);
		}

	}

	/**
	 * 改变标签设置标签显示的数量
	 *
	 * @param tagCount
	 */
	private void updateGoodsTagVisibility(int tagCount) {
		// Shows the first tagCount goods slots and hides the rest with INVISIBLE, which keeps
		// their space so the row does not shift. Slot 1 is never touched, and counts of 0 or above
		// 4 change nothing. For example, 3 makes slots 2 and 3 visible and slot 4 invisible.
		switch (tagCount) {
			case 1:
				goodsTagLayout2.setVisibility(View.INVISIBLE);
				goodsTagLayout3.setVisibility(View.INVISIBLE);
				goodsTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				goodsTagLayout2.setVisibility(View.VISIBLE);
				goodsTagLayout3.setVisibility(View.INVISIBLE);
				goodsTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				goodsTagLayout2.setVisibility(View.VISIBLE);
				goodsTagLayout3.setVisibility(View.VISIBLE);
				goodsTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 4:
				goodsTagLayout2.setVisibility(View.VISIBLE);
				goodsTagLayout3.setVisibility(View.VISIBLE);
				goodsTagLayout4.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 改变标签设置标签显示的数量
	 *
	 * @param tagCount
	 */
	private void updateEmpTagVisibility(int tagCount) {
		// Same rule for the rider slots: with a count of 1 only slot 1 remains, a count of 4 shows
		// all slots, and other counts leave visibility as it was.
		switch (tagCount) {
			case 1:
				empTagLayout2.setVisibility(View.INVISIBLE);
				empTagLayout3.setVisibility(View.INVISIBLE);
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				empTagLayout2.setVisibility(View.VISIBLE);
				empTagLayout3.setVisibility(View.INVISIBLE);
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				empTagLayout2.setVisibility(View.VISIBLE);
				empTagLayout3.setVisibility(View.VISIBLE);
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 4:
				empTagLayout2.setVisibility(View.VISIBLE);
				empTagLayout3.setVisibility(View.VISIBLE);
				empTagLayout4.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 重置正向标签为未选中状态
	 *
	 * @param tagLL
	 * @param tagTV
	 * @param tagIV
	 */
	private void resetTag(LinearLayout tagLL, TextView tagTV, ImageView tagIV) {
		// Grey outline, grey text and an unselected thumbs-up icon, the idle look of slots 1 and
		// 2.
		tagLL.setBackgroundResource(R.drawable.common_whitebg_garyline);
		tagTV.setTextColor(context.getResources().getColor(R.color.grayFontColor));
		tagIV.setBackgroundResource(R.mipmap.icon_zan_no);
	}

	/**
	 * 重置负向标签为未选中状态
	 *
	 * @param tagLL
	 * @param tagTV
	 * @param tagIV
	 */
	private void resetNegativeTag(LinearLayout tagLL, TextView tagTV, ImageView tagIV) {
		// Grey outline, grey text and an unselected thumbs-down icon, the idle look of slots 3 and
		// 4.
		tagLL.setBackgroundResource(R.drawable.common_whitebg_garyline);
		tagTV.setTextColor(context.getResources().getColor(R.color.grayFontColor));
		tagIV.setBackgroundResource(R.mipmap.icon_zan_down_un);
	}

	/**
	 * Sends a GET with orderId to the app interface server and shows the loading dialog. On
	 * errorcode "100" it passes the data object to bindEmpInfo. initViews calls it only when the
	 * order carries no rider details.
	 */
	public void loadDispatchInfo() {
		String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
				+ "OrderQuery/getOrderDispatchInfo.do";
		HttpCommonParams params = new HttpCommonParams(url);
		params.addBodyParameter("orderId", orderId);
		DialogUtils.showDefaultLoadingDialog(activity);
		HttpUtil.doGet(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!canContinue) {
					return;
				}
				if ("100".equals(obj.getString("errorcode"))) {
					JSONObject jsonObject = obj.getJSONObject("data");
					bindEmpInfo(jsonObject);
				}
			}
		});
	}

	public void refreshOrderData(JSONObject objdata) {
	}

	/**
	 * Joins the selected rider tags and ids, plus the goods ones for "2902" orders, then posts
	 * them with both scores, the user id and the order flag. It shows the loading dialog while the
	 * request runs. onClick calls it only after the rider rating is above zero; the goods rating
	 * may still be 0.
	 */
	public void submitEvaluation() {
		String type = "";
		String empContent = "";
		String goodsContent = "";
		String goodsType = "";
		// A single entry is added as is, while with two or more entries each is followed by a
		// comma. ["12"] gives "12", and ["12","15"] gives "12,15,".
		for (String item : selectedEmpContents) {
			if (selectedEmpContents.size() == 1) {
				empContent += item;
			} else {
				empContent += item + ",";
			}
		}
		for (String item : selectedEmpIds) {
			if (selectedEmpIds.size() == 1) {
				type += item;
			} else {
				type += item + ",";
			}
		}
		// Goods selections are joined only for "2902" orders. For other orders the goods fields
		// are posted as empty strings.
		if (orderInfo.getString("orderFlag").equals("2902")) {
			// 代买单
			for (String item : selectedGoodsContents) {
				if (selectedGoodsContents.size() == 1) {
					goodsContent += item;
				} else {
					goodsContent += item + ",";
				}
			}
			for (String item : selectedGoodsIds) {
				if (selectedGoodsIds.size() == 1) {
					goodsType += item;
				} else {
					goodsType += item + ",";
				}
			}
		}

		String url = HttpAddressValues.Part_Time_IP_ADDRESS
				+ "tAssessType/userAssess.do";
		HttpCommonParams params = new HttpCommonParams(url);
		params.addBodyParameter("orderId", orderId);
		// The score is the integer part of the rating, so 4.5 stars posts "4".
		params.addBodyParameter("score", String.valueOf((int) empRatingBar
				.getRating()));
		params.addBodyParameter("content", empContent);
		params.addBodyParameter("type", type);
		params.addBodyParameter("userId", AppSession.USER_ID);
		// 代买订单评价
		params.addBodyParameter("score4905",
				String.valueOf((int) goodsRatingBar.getRating()));
		params.addBodyParameter("content4905", goodsContent);
		params.addBodyParameter("type4905", goodsType);
		params.addBodyParameter("flag", orderInfo.getString("orderFlag"));
		DialogUtils.showDefaultLoadingDialog(activity);
		HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)
					return ;
				// On success the server message is toasted, the caller's Handler gets message 0,
				// the dialog is dismissed, and its content is switched to the success layout.
				if (100 == obj.getInteger("errorcode")) {
					DialogUtils.showToast(context, obj.getString("message"));
					if (resultHandler != null) {
						resultHandler.sendEmptyMessage(0);
					}
					dismiss();
					evaluateLayout.setVisibility(View.GONE);
					successLayout.setVisibility(View.VISIBLE);
				} else {
					DialogUtils.showToast(context, obj.getString("message"));
				}
			}
		});
	}

	/**
	 * POSTs the order flag and reads data."4907" for rider tags and the optional data."4905" for
	 * goods tags. Each has arrays "1" to "5", one per star level. Every item's content and
	 * assessId become an AssessItem stored under the same key. After loading it shows the 1-star
	 * rider tags and reveals the rider tag area, and does the same for goods when that section
	 * exists.
	 */
	public void loadAssessTypes() {
		String url = HttpAddressValues.Part_Time_IP_ADDRESS
				+ "tAssessType/queryAssessTypeInfo.do";
		HttpCommonParams params = new HttpCommonParams(url);
		DialogUtils.showDefaultLoadingDialog(activity);
		params.addBodyParameter("flag", orderInfo.getString("orderFlag"));
		HttpUtil.doPost(activity, params, new HttpCallback(activity,params) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// The loading dialog is dismissed in onError, onFinished and onSuccess, so it
				// closes whichever way the request ends.
				DialogUtils.dismissLoadingDialog();
			}

			@Override
			public void onFinished() {
				super.onFinished();
				DialogUtils.dismissLoadingDialog();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Dismissing before the canContinue check closes the spinner even when the
				// response is rejected.
				DialogUtils.dismissLoadingDialog();
				if (!canContinue)
					return;
				if (100 == obj.getInteger("errorcode")) {
					JSONObject jsonObject = obj.getJSONObject("data");
					// The "4907" object and its five arrays must be present, because size() is
					// called on each array without a null check.
					JSONObject empAssessObj = jsonObject.getJSONObject("4907");
					JSONArray oneAssessArray = empAssessObj.getJSONArray("1");
					JSONArray twoAssessArray = empAssessObj.getJSONArray("2");
					JSONArray threeAssessArray = empAssessObj.getJSONArray("3");
					JSONArray fourAssessArray = empAssessObj.getJSONArray("4");
					JSONArray fiveAssessArray = empAssessObj.getJSONArray("5");

					List<AssessItem> oneAssessItems = new ArrayList<AssessItem>();
					for (int i = 0; i < oneAssessArray.size(); i++) {
						JSONObject item = oneAssessArray.getJSONObject(i);
						String content = item.getString("content");
						String assessId = item.getString("assessId");
						AssessItem assessItem = new AssessItem();
						assessItem.setAssessId(assessId);
						assessItem.setContent(content);
						oneAssessItems.add(assessItem);
					}
					// Each successful load puts the keys again, replacing any lists from an
					// earlier load.
					empAssessMap.put("1", oneAssessItems);
					List<AssessItem> twoAssessItems = new ArrayList<AssessItem>();
					for (int i = 0; i < twoAssessArray.size(); i++) {
						JSONObject item = twoAssessArray.getJSONObject(i);
						String content = item.getString("content");
						String assessId = item.getString("assessId");
						AssessItem assessItem = new AssessItem();
						assessItem.setAssessId(assessId);
						assessItem.setContent(content);
						twoAssessItems.add(assessItem);
					}
					empAssessMap.put("2", twoAssessItems);
					List<AssessItem> threeAssessItems = new ArrayList<AssessItem>();
					for (int i = 0; i < threeAssessArray.size(); i++) {
						JSONObject item = threeAssessArray.getJSONObject(i);
						String content = item.getString("content");
						String assessId = item.getString("assessId");
						AssessItem assessItem = new AssessItem();
						assessItem.setAssessId(assessId);
						assessItem.setContent(content);
						threeAssessItems.add(assessItem);
					}
					empAssessMap.put("3", threeAssessItems);
					List<AssessItem> fourAssessItems = new ArrayList<AssessItem>();
					for (int i = 0; i < fourAssessArray.size(); i++) {
						JSONObject item = fourAssessArray.getJSONObject(i);
						String content = item.getString("content");
						String assessId = item.getString("assessId");
						AssessItem assessItem = new AssessItem();
						assessItem.setAssessId(assessId);
						assessItem.setContent(content);
						fourAssessItems.add(assessItem);
					}
					empAssessMap.put("4", fourAssessItems);
					List<AssessItem> fiveAssessItems = new ArrayList<AssessItem>();
					for (int i = 0; i < fiveAssessArray.size(); i++) {
						JSONObject item = fiveAssessArray.getJSONObject(i);
						String content = item.getString("content");
						String assessId = item.getString("assessId");
						AssessItem assessItem = new AssessItem();
						assessItem.setAssessId(assessId);
						assessItem.setContent(content);
						fiveAssessItems.add(assessItem);
					}
					empAssessMap.put("5", fiveAssessItems);
					// 初始显示1星级的标签
					populateEmpTags(1);
					findViewById(R.id.ll_emp_marks).setVisibility(View.VISIBLE);

					// The goods section is optional. When it is absent, goodsAssessMap stays
					// empty, id_goods_marks is not made visible here, and populateGoodsTags
					// returns early.
					JSONObject goodsAssessObj = jsonObject.getJSONObject("4905");
					if (goodsAssessObj != null) {
						oneAssessArray = goodsAssessObj.getJSONArray("1");
						twoAssessArray = goodsAssessObj.getJSONArray("2");
						threeAssessArray = goodsAssessObj.getJSONArray("3");
						fourAssessArray = goodsAssessObj.getJSONArray("4");
						fiveAssessArray = goodsAssessObj.getJSONArray("5");

						oneAssessItems = new ArrayList<AssessItem>();
						for (int i = 0; i < oneAssessArray.size(); i++) {
							JSONObject item = oneAssessArray.getJSONObject(i);
							String content = item.getString("content");
							String assessId = item.getString("assessId");
							AssessItem assessItem = new AssessItem();
							assessItem.setAssessId(assessId);
							assessItem.setContent(content);
							oneAssessItems.add(assessItem);
						}
						goodsAssessMap.put("1", oneAssessItems);
						twoAssessItems = new ArrayList<AssessItem>();
						for (int i = 0; i < twoAssessArray.size(); i++) {
							JSONObject item = twoAssessArray.getJSONObject(i);
							String content = item.getString("content");
							String assessId = item.getString("assessId");
							AssessItem assessItem = new AssessItem();
							assessItem.setAssessId(assessId);
							assessItem.setContent(content);
							twoAssessItems.add(assessItem);
						}
						goodsAssessMap.put("2", twoAssessItems);
						threeAssessItems = new ArrayList<AssessItem>();
						for (int i = 0; i < threeAssessArray.size(); i++) {
							JSONObject item = threeAssessArray.getJSONObject(i);
							String content = item.getString("content");
							String assessId = item.getString("assessId");
							AssessItem assessItem = new AssessItem();
							assessItem.setAssessId(assessId);
							assessItem.setContent(content);
							threeAssessItems.add(assessItem);
						}
						goodsAssessMap.put("3", threeAssessItems);
						fourAssessItems = new ArrayList<AssessItem>();
						for (int i = 0; i < fourAssessArray.size(); i++) {
							JSONObject item = fourAssessArray.getJSONObject(i);
							String content = item.getString("content");
							String assessId = item.getString("assessId");
							AssessItem assessItem = new AssessItem();
							assessItem.setAssessId(assessId);
							assessItem.setContent(content);
							fourAssessItems.add(assessItem);
						}
						goodsAssessMap.put("4", fourAssessItems);
						fiveAssessItems = new ArrayList<AssessItem>();
						for (int i = 0; i < fiveAssessArray.size(); i++) {
							JSONObject item = fiveAssessArray.getJSONObject(i);
							String content = item.getString("content");
							String assessId = item.getString("assessId");
							AssessItem assessItem = new AssessItem();
							assessItem.setAssessId(assessId);
							assessItem.setContent(content);
							fiveAssessItems.add(assessItem);
						}
						goodsAssessMap.put("5", fiveAssessItems);
						findViewById(R.id.id_goods_marks).setVisibility(
								View.VISIBLE);
						// 初始显示1星级的标签
						populateGoodsTags(1);
					}
				} else {
					DialogUtils.showToast(context, obj.getString("message"));
				}
			}
		});
	}

	/**
	 * Turns the dialog into a display of a stored evaluation taken from orderData's "data" object.
	 * It hides the send button, freezes both bars, shows both tag areas and the reorder button,
	 * and fills the slots with the stored tag strings, all styled as selected.
	 */
	public void bindReadOnlyView() {
		sendButton.setVisibility(View.GONE);
		findViewById(R.id.ll_emp_marks).setVisibility(View.VISIBLE);
		findViewById(R.id.id_goods_marks).setVisibility(View.VISIBLE);
		empRatingBar.setIsIndicator(true);
		goodsRatingBar.setIsIndicator(true);
		// initViews attached rating listeners. Removing them stops the setRating calls below from
		// resetting the tag styling and clearing the slots shown here.
		empRatingBar.setOnRatingBarChangeListener(null);
		goodsRatingBar.setOnRatingBarChangeListener(null);
		findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
		// The reorder button copies sender and receiver details into an order model and opens the
		// matching order-entry screen. receiverAddresses must hold at least one entry, because
		// index 0 is always read.
		findViewById(R.id.tv_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A "2902" order opens the buy screen with option 5 and only the first receiver.
				if (orderInfo.getString("orderFlag").equals("2902")) {
					Intent intent = new Intent(activity, BuyOrderMainActivity.class);
					OrderBuyInfoModel buyInfoModel = new OrderBuyInfoModel();
					buyInfoModel.setSenderAddressLon(orderInfo.getDouble("senderAddressLon"));
					buyInfoModel.setSenderAddressLat(orderInfo.getDouble("senderAddressLat"));
					buyInfoModel.setSenderAddress_r(orderInfo.getString("senderAddressDetail"));
					buyInfoModel.setSenderAddress(orderInfo.getString("senderAddress"));
					buyInfoModel.setReceiverAddress(receiverAddresses.getJSONObject(0).getString("receiverAddress"));
					buyInfoModel.setReceiverAddress_r(receiverAddresses.getJSONObject(0).getString("receiverAddressDetail"));
					buyInfoModel.setReceiverAddressLat(receiverAddresses.getJSONObject(0).getDouble("receiverAddressLat"));
					buyInfoModel.setReceiverAddressLon(receiverAddresses.getJSONObject(0).getDouble("receiverAddressLon"));
					buyInfoModel.setReceiverName(receiverAddresses.getJSONObject(0).getString("receiverName"));
					buyInfoModel.setReceiverPhone(receiverAddresses.getJSONObject(0).getString("receiverPhone"));
					buyInfoModel.setOrderNote(orderInfo.getString("orderNote"));
					buyInfoModel.setNearbyPurchase(orderInfo.getString("nearbyPurchase"));
					intent.putExtra("orderInfo", buyInfoModel);
					intent.putExtra("remark", orderInfo.getString("orderNote"));
					intent.putExtra("option", 5);
					activity.startActivity(intent);
				} else {
					Intent intent;
					// A single receiver opens the single-delivery screen, and two or more open the
					// multi-delivery screen.
					if (receiverAddresses.size() == 1) {
						intent = new Intent(activity, DeliveryMainActivity.class);
					} else {
						intent = new Intent(activity, DeliveryMoreMainActivity.class);
					}
					OrderInfoModel orderInfoModel = new OrderInfoModel();
					orderInfoModel.setSender_phone(orderInfo.getString("senderPhone"));
					orderInfoModel.setSender_name(orderInfo.getString("senderName"));
					orderInfoModel.setSender_longitude(orderInfo.getDouble("senderAddressLon"));
					orderInfoModel.setSender_latitude(orderInfo.getDouble("senderAddressLat"));
					orderInfoModel.setSender_address_details(orderInfo.getString("senderAddressDetail"));
					orderInfoModel.setSender_address(orderInfo.getString("senderAddress"));
					orderInfoModel.setRecipient_address(receiverAddresses.getJSONObject(0).getString("receiverAddress"));
					orderInfoModel.setRecipient_address_details(receiverAddresses.getJSONObject(0).getString("receiverAddressDetail"));
					orderInfoModel.setRecipient_latitude(receiverAddresses.getJSONObject(0).getDouble("receiverAddressLat"));
					orderInfoModel.setRecipient_longitude(receiverAddresses.getJSONObject(0).getDouble("receiverAddressLon"));
					orderInfoModel.setRecipient_name(receiverAddresses.getJSONObject(0).getString("receiverName"));
					orderInfoModel.setRecipient_phone(receiverAddresses.getJSONObject(0).getString("receiverPhone"));
					// Receivers 2 and 3 are copied only when they exist, and entries past the
					// third are ignored.
					if (receiverAddresses.size() > 1) {
						orderInfoModel.setRecipient_name1(receiverAddresses.getJSONObject(1).getString("receiverName"));
						orderInfoModel.setRecipient_phone1(receiverAddresses.getJSONObject(1).getString("receiverPhone"));
						orderInfoModel.setRecipient_address1(receiverAddresses.getJSONObject(1).getString("receiverAddress"));
						orderInfoModel.setRecipient_address_details1(receiverAddresses.getJSONObject(1).getString("receiverAddressDetail"));
						orderInfoModel.setRecipient_latitude1(receiverAddresses.getJSONObject(1).getDouble("receiverAddressLat"));
						orderInfoModel.setRecipient_longitude1(receiverAddresses.getJSONObject(1).getDouble("receiverAddressLon"));
					}
					if (receiverAddresses.size() > 2) {
						orderInfoModel.setRecipient_name2(receiverAddresses.getJSONObject(2).getString("receiverName"));
						orderInfoModel.setRecipient_phone2(receiverAddresses.getJSONObject(2).getString("receiverPhone"));
						orderInfoModel.setRecipient_address2(receiverAddresses.getJSONObject(2).getString("receiverAddress"));
						orderInfoModel.setRecipient_address_details2(receiverAddresses.getJSONObject(2).getString("receiverAddressDetail"));
						orderInfoModel.setRecipient_latitude2(receiverAddresses.getJSONObject(2).getDouble("receiverAddressLat"));
						orderInfoModel.setRecipient_longitude2(receiverAddresses.getJSONObject(2).getDouble("receiverAddressLon"));
					}
					// receiverNum counts the extra receivers beyond the first, so three receivers
					// give 2.
					orderInfoModel.setReceiverNum(receiverAddresses.size() - 1);
					intent.putExtra("orderInfo", orderInfoModel);
					intent.putExtra("option", 3);
					activity.startActivity(intent);
				}
			}
		});

		((TextView) this.findViewById(R.id.tv_emp_mark)).setText("对骑士的评价");
		((TextView) this.findViewById(R.id.tv_goods_mark)).setText("对代买商品的评价");

		this.findViewById(R.id.tv_emp_select).setVisibility(View.GONE);
		this.findViewById(R.id.tv_goods_select).setVisibility(View.GONE);

		// 初始状态
		highlightTag(empTagLayout1, empTagText1, empTagIcon1);
		highlightTag(empTagLayout2, empTagText2, empTagIcon2);
		highlightNegativeTag(empTagLayout3, empTagText3, empTagIcon3);
		highlightNegativeTag(empTagLayout4, empTagText4, empTagIcon4);
		highlightTag(goodsTagLayout1, goodsTagText1, goodsTagIcon1);
		highlightTag(goodsTagLayout2, goodsTagText2, goodsTagIcon2);
		highlightNegativeTag(goodsTagLayout3, goodsTagText3, goodsTagIcon3);
		highlightNegativeTag(goodsTagLayout4, goodsTagText4, goodsTagIcon4);
		// 赋标签
		JSONObject dataObj = orderData.getJSONObject("data");

		// Stored tags are plain strings. Their ids are not set as view tags, which onClick never
		// needs here because the slots have no listener.
		JSONArray oneAssessArray = dataObj.getJSONArray("sender2EmpAssess");
		for (int i = 0; i < oneAssessArray.size(); i++) {
			switch (i) {
				case 0:
					empTagText1.setText(oneAssessArray.get(i).toString());
					break;
				case 1:
					empTagText2.setText(oneAssessArray.get(i).toString());
					break;
				case 2:
					empTagText3.setText(oneAssessArray.get(i).toString());
					break;
				case 3:
					empTagText4.setText(oneAssessArray.get(i).toString());
					break;
			}
		}

		// Hides the slots past the tag count, and 0 hides all four. Four or more tags leave every
		// slot visible, with only the first four texts shown.
		switch (oneAssessArray.size()) {
			case 0:
				empTagLayout1.setVisibility(View.INVISIBLE);
				empTagLayout2.setVisibility(View.INVISIBLE);
				empTagLayout3.setVisibility(View.INVISIBLE);
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 1:
				empTagLayout2.setVisibility(View.INVISIBLE);
				empTagLayout3.setVisibility(View.INVISIBLE);
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				empTagLayout3.setVisibility(View.INVISIBLE);
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				empTagLayout4.setVisibility(View.INVISIBLE);
				break;
		}

		// The goods slots are filled only when both the goods score and the goods tags are
		// non-empty strings.
		if (!TextUtils.isEmpty(dataObj.getString("receiver2GoodsScore"))
				&& !TextUtils.isEmpty(dataObj
				.getString("receiver2GoodsAssess"))) {
			JSONArray twoAssessArray = dataObj
					.getJSONArray("receiver2GoodsAssess");
			for (int i = 0; i < twoAssessArray.size(); i++) {
				switch (i) {
					case 0:
						goodsTagText1.setText(twoAssessArray.get(i).toString());
						break;
					case 1:
						goodsTagText2.setText(twoAssessArray.get(i).toString());
						break;
					case 2:
						goodsTagText3.setText(twoAssessArray.get(i).toString());
						break;
					case 3:
						goodsTagText4.setText(twoAssessArray.get(i).toString());
						break;
				}
			}
			switch (twoAssessArray.size()) {
				case 0:
					goodsTagLayout1.setVisibility(View.INVISIBLE);
					goodsTagLayout2.setVisibility(View.INVISIBLE);
					goodsTagLayout3.setVisibility(View.INVISIBLE);
					goodsTagLayout4.setVisibility(View.INVISIBLE);
					break;
				case 1:
					goodsTagLayout2.setVisibility(View.INVISIBLE);
					goodsTagLayout3.setVisibility(View.INVISIBLE);
					goodsTagLayout4.setVisibility(View.INVISIBLE);
					break;
				case 2:
					goodsTagLayout3.setVisibility(View.INVISIBLE);
					goodsTagLayout4.setVisibility(View.INVISIBLE);
					break;
				case 3:
					goodsTagLayout4.setVisibility(View.INVISIBLE);
					break;
			}

			String goodEvaluateLevel = dataObj.getString("receiver2GoodsScore");
			// The scores are parsed with Float.parseFloat, so they must be numeric strings. A null
			// or non-numeric value throws here.
			goodsRatingBar.setRating(Float.parseFloat(goodEvaluateLevel));
			String empEvaluateLevel = dataObj.getString("sender2EmpScore");
			empRatingBar.setRating(Float.parseFloat(empEvaluateLevel));
		}
		// The rider score is set whether or not the goods block ran. When it did, the same value
		// is simply applied a second time.
		String empEvaluateLevel = dataObj.getString("sender2EmpScore");
		empRatingBar.setRating(Float.parseFloat(empEvaluateLevel));
	}

	/**
	 * Dispatches by view id. Close dismisses, and send requires a rider rating above 0. Each tag
	 * slot needs its own section's rating above 0, then toggles its flag, its styling and its text
	 * and id entries in the selection lists.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.closepop:
				this.dismiss();
				break;
			case R.id.sendEvaluation:
				// A rating of exactly 0 blocks sending. The goods rating is not checked, so a
				// "2902" order can be sent with goods at 0.
				if (empRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				submitEvaluation();
				break;
			case R.id.tagLL2:
				if (empRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				// When the flag is 0 the slot is highlighted and its text and id appended.
				// Otherwise it is reset and one equal text and one equal id are removed, the first
				// match in each list.
				if (empTag2Selected == 0) {
					highlightTag(empTagLayout2, empTagText2, empTagIcon2);
					selectedEmpContents.add(empTagText2.getText().toString());
					// The view tag holds the assessId that populateEmpTags stored for this slot at
					// the current star level.
					selectedEmpIds.add(empTagText2.getTag().toString());
					empTag2Selected = 1;
				} else {
					resetTag(empTagLayout2, empTagText2, empTagIcon2);
					selectedEmpContents.remove(empTagText2.getText().toString());
					selectedEmpIds.remove(empTagText2.getTag().toString());
					empTag2Selected = 0;
				}
				break;
			case R.id.tagLL1:
				if (empRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (empTag1Selected == 0) {
					highlightTag(empTagLayout1, empTagText1, empTagIcon1);
					selectedEmpContents.add(empTagText1.getText().toString());
					selectedEmpIds.add(empTagText1.getTag().toString());
					empTag1Selected = 1;
				} else {
					resetTag(empTagLayout1, empTagText1, empTagIcon1);
					selectedEmpContents.remove(empTagText1.getText().toString());
					selectedEmpIds.remove(empTagText1.getTag().toString());
					empTag1Selected = 0;
				}
				break;
			case R.id.tagLL3:
				if (empRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (empTag3Selected == 0) {
					highlightNegativeTag(empTagLayout3, empTagText3, empTagIcon3);
					selectedEmpContents.add(empTagText3.getText().toString());
					selectedEmpIds.add(empTagText3.getTag().toString());
					empTag3Selected = 1;
				} else {
					resetNegativeTag(empTagLayout3, empTagText3, empTagIcon3);
					selectedEmpContents.remove(empTagText3.getText().toString());
					selectedEmpIds.remove(empTagText3.getTag().toString());
					empTag3Selected = 0;
				}
				break;
			case R.id.tagLL4:
				if (empRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (empTag4Selected == 0) {
					highlightNegativeTag(empTagLayout4, empTagText4, empTagIcon4);
					selectedEmpContents.add(empTagText4.getText().toString());
					selectedEmpIds.add(empTagText4.getTag().toString());
					empTag4Selected = 1;
				} else {
					resetNegativeTag(empTagLayout4, empTagText4, empTagIcon4);
					selectedEmpContents.remove(empTagText4.getText().toString());
					selectedEmpIds.remove(empTagText4.getTag().toString());
					empTag4Selected = 0;
				}
				break;
			case R.id.tagLL1_daimai:
				// Goods slots are gated on the goods rating alone, independent of the rider
				// rating.
				if (goodsRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (goodsTag1Selected == 0) {
					highlightTag(goodsTagLayout1, goodsTagText1, goodsTagIcon1);
					selectedGoodsContents.add(goodsTagText1.getText().toString());
					selectedGoodsIds.add(goodsTagText1.getTag().toString());
					goodsTag1Selected = 1;
				} else {
					resetTag(goodsTagLayout1, goodsTagText1, goodsTagIcon1);
					selectedGoodsContents.remove(goodsTagText1.getText().toString());
					selectedGoodsIds.remove(goodsTagText1.getTag().toString());
					goodsTag1Selected = 0;
				}
				break;

			case R.id.tagLL2_daimai:
				if (goodsRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (goodsTag2Selected == 0) {
					highlightTag(goodsTagLayout2, goodsTagText2, goodsTagIcon2);
					selectedGoodsContents.add(goodsTagText2.getText().toString());
					selectedGoodsIds.add(goodsTagText2.getTag().toString());
					goodsTag2Selected = 1;
				} else {
					resetTag(goodsTagLayout2, goodsTagText2, goodsTagIcon2);
					selectedGoodsContents.remove(goodsTagText2.getText().toString());
					selectedGoodsIds.remove(goodsTagText2.getTag().toString());
					goodsTag2Selected = 0;
				}
				break;
			case R.id.tagLL3_daimai:
				if (goodsRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (goodsTag3Selected == 0) {
					highlightNegativeTag(goodsTagLayout3, goodsTagText3, goodsTagIcon3);
					selectedGoodsContents.add(goodsTagText3.getText().toString());
					selectedGoodsIds.add(goodsTagText3.getTag().toString());
					goodsTag3Selected = 1;
				} else {
					resetNegativeTag(goodsTagLayout3, goodsTagText3, goodsTagIcon3);
					selectedGoodsContents.remove(goodsTagText3.getText().toString());
					selectedGoodsIds.remove(goodsTagText3.getTag().toString());
					goodsTag3Selected = 0;
				}
				break;
			case R.id.tagLL4_daimai:
				if (goodsRatingBar.getRating() == 0) {
					DialogUtils.showToast(context, "请选取星级！");
					return;
				}
				if (goodsTag4Selected == 0) {
					highlightNegativeTag(goodsTagLayout4, goodsTagText4, goodsTagIcon4);
					selectedGoodsContents.add(goodsTagText4.getText().toString());
					selectedGoodsIds.add(goodsTagText4.getTag().toString());
					goodsTag4Selected = 1;
				} else {
					resetNegativeTag(goodsTagLayout4, goodsTagText4, goodsTagIcon4);
					selectedGoodsContents.remove(goodsTagText4.getText().toString());
					selectedGoodsIds.remove(goodsTagText4.getTag().toString());
					goodsTag4Selected = 0;
				}

				break;
		}
	}

	public void showDialog() {
		this.show();
	}

	/**
	 * One selectable tag: the text shown in a slot and the assessId submitted for it.
	 * loadAssessTypes creates the items, and the populate methods copy them into the slot views.
	 */
	class AssessItem {
		private String content;
		private String assessId;

		public String getContent() {
			return content;
		}

		public String getAssessId() {
			return assessId;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setAssessId(String assessId) {
			this.assessId = assessId;
		}
	}

}
