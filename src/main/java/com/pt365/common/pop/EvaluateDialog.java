/*
 * Shows a full-screen rating dialog for one order, with two star rows and two tag grids: a first
 * section driven by star365 and a goods section driven by starUser. When type is "1" the dialog
 * only displays an existing rating. After the order-assess query succeeds, it hides the submit
 * button and fills the stars and tags from objdata. For any other type the stars are clickable,
 * and the tag options for each star level are fetched into map and map_user. Each star tap swaps
 * the grid to that level's list, and submitting posts the scores with comma-joined tag names and
 * ids, then sends message 0 to mhander on success.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.EvaluateAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.bean.EvaluateBaen;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for all ten star views, but init only attaches it when type is not
 * "1", so in the read-only view the stars ignore taps.
 */
public class EvaluateDialog extends Dialog implements View.OnClickListener {

	/**
	 * Used as the host for HTTP calls, the loading dialog and the star-level toasts.
	 */
	private android.app.Activity activity;
	/**
	 * Used to build both adapters and to show the server message toasts.
	 */
	private Context context;
	private ImageView btn_close;
	private TextView tv_btn_submit;
	private GridView gv_365mark;
	private ImageView iv_365star1;
	private ImageView iv_365star2;
	private ImageView iv_365star3;
	private ImageView iv_365star4;
	private ImageView iv_365star5;
	private EvaluateAdapter adapter;
	/**
	 * Tag list of the first section that initSubmit reads; initType and onClick keep it pointing
	 * at the same List instance that the grid's adapter was last given.
	 */
	private List<EvaluateBaen> list_adapter;
	/**
	 * Tag options of the first section keyed by star level "1" to "5", filled by initType and read
	 * by the star taps.
	 */
	private Map<String, List<EvaluateBaen>> map = new HashMap<>();
	//货物评价
	private GridView gv_usermark;
	/**
	 * Star images of the goods row, redrawn by setStarUser and by the goods cases in onClick.
	 */
	private ImageView iv_userstar1;
	private ImageView iv_userstar2;
	private ImageView iv_userstar3;
	private ImageView iv_userstar4;
	private ImageView iv_userstar5;
	private EvaluateAdapter adapterUser;
	private List<EvaluateBaen> list_adapter_User;
	/**
	 * "1" selects the read-only display of a stored rating; any other value selects a new rating.
	 * It is compared with equals, so a null type throws in the constructor.
	 */
	private String type;
	private String orderId;
	/**
	 * Goods tag options keyed "1" to "5"; they stay empty unless initType's response holds a
	 * "4905" object.
	 */
	private Map<String, List<EvaluateBaen>> map_user = new HashMap<>();
	/**
	 * Supplies orderFlag, which initType and initSubmit both send as "flag"; "2902" also makes
	 * initSubmit collect the goods tags and check starUser.
	 */
	private JSONObject data;
	/**
	 * Both scores start at 5, which matches the level-5 tag lists that initType shows first, so a
	 * submit without any tap sends 5 for each row.
	 */
	private int star365 = 5;
	private int starUser= 5;
	/**
	 * Stored rating shown in the read-only path; only the longer constructor sets it, and initData
	 * is its only reader.
	 */
	private JSONObject objdata;
	/**
	 * Optional; it gets an empty message with what 0 after a successful submit.
	 */
	private Handler mhander;

	/**
	 * Takes objdata in addition to the other arguments, for use when type is "1" and the stored
	 * rating must be drawn.
	 */
	public EvaluateDialog(Context context, Activity activity, JSONObject data, Handler mhander, int themeResId, String type, String orderId, JSONObject object) {
		super(context, themeResId);
		this.context=context;
		this.activity=activity;
		this.data =data;
		this.mhander=mhander;
		this.type=type;
		this.orderId=orderId;
		this.objdata = object;
		// init has to run first, because both initData and initType (and their callbacks) use the
		// views and adapters it creates.
		this.init();
		if (type.equals("1")){
			this.initData();
		}else {
			this.initType();
		}

	}

	/**
	 * Leaves objdata null; objdata is only read by initData, which runs when type is "1".
	 */
	public EvaluateDialog(Context context, Activity activity, JSONObject data, Handler mhander,  int themeResId, String type, String orderId) {
		super(context, themeResId);
		this.context=context;
		this.activity=activity;
		this.data =data;
		this.type=type;
		this.orderId=orderId;
		this.mhander=mhander;
		this.init();
		if (type.equals("1")){
			this.initData();
		}else {
			this.initType();
		}
	}


	/**
	 * Inflates dialog_evaluate, binds every view, and gives each grid its own EvaluateAdapter
	 * built with type.
	 */
	private void init(){
		 this.setContentView(R.layout.dialog_evaluate);
		// Sizes the window after setContentView so the dialog fills the whole screen, not the
		// theme's default size.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.btn_close=(ImageView) this.findViewById(R.id.btn_close);
		this.tv_btn_submit=((TextView) this.findViewById(R.id.tv_btn_submit));
		this.gv_365mark=((GridView) this.findViewById(R.id.gv_365mark));
		this.gv_usermark=((GridView) this.findViewById(R.id.gv_usermark));
		this.iv_365star1 = ((ImageView) findViewById(R.id.iv_365star1));
		this.iv_365star2 = ((ImageView) findViewById(R.id.iv_365star2));
		this.iv_365star3 = ((ImageView) findViewById(R.id.iv_365star3));
		this.iv_365star4 = ((ImageView) findViewById(R.id.iv_365star4));
		this.iv_365star5 = ((ImageView)findViewById(R.id.iv_365star5));
		this.iv_userstar1=(ImageView)this.findViewById(R.id.iv_userstar1);
		this.iv_userstar2=(ImageView)this.findViewById(R.id.iv_userstar2);
		this.iv_userstar3=(ImageView)this.findViewById(R.id.iv_userstar3);
		this.iv_userstar4=(ImageView)this.findViewById(R.id.iv_userstar4);
		this.iv_userstar5=(ImageView)this.findViewById(R.id.iv_userstar5);

		// Two separate adapters, so each section keeps its own tag list and calls to setItems on
		// one never change the other grid.
		adapter = new EvaluateAdapter(context,type);
		adapterUser = new EvaluateAdapter(context,type);
		this.gv_365mark.setAdapter(adapter);
		this.gv_usermark.setAdapter(adapterUser);
		// Star taps are wired only for a new rating; in the read-only view the stars stay as
		// setStar365 and setStarUser drew them.
		if (!type.equals("1")){
			iv_365star1.setOnClickListener(this);
			iv_365star2.setOnClickListener(this);
			iv_365star3.setOnClickListener(this);
			iv_365star4.setOnClickListener(this);
			iv_365star5.setOnClickListener(this);
			this.iv_userstar1.setOnClickListener(this);
			this.iv_userstar2.setOnClickListener(this);
			this.iv_userstar3.setOnClickListener(this);
			this.iv_userstar4.setOnClickListener(this);
			this.iv_userstar5.setOnClickListener(this);
		}

        // Closing dismisses without submitting and without messaging mhander.
        this.btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
	}

	/**
	 * Read-only path: posts orderId to getOrderAssessInfo.do and, when errorcode is 100, draws
	 * both sections from objdata. The response only gates whether anything is drawn.
	 */
	private void initData(){
		HttpCommonParams param = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderAssessInfo.do");
		param.addBodyParameter("orderId",orderId);
		HttpUtil.doPost(activity, param, new HttpCallback(activity,param) {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				// Runs before the canContinue check, so any loading dialog closes on every success
				// callback.
				DialogUtils.dismissLoadingDialog();
				// canContinue and obj come from HttpCallback and are set by super.onSuccess, which
				// is why that call comes first.
				if (!canContinue) {
					return;
				} else {
					if (100 == obj.getInteger("errorcode")) {
						// There is nothing to submit when showing a stored rating.
						tv_btn_submit.setVisibility(View.GONE);
					JSONObject dataobj = objdata.getJSONObject("data");
					JSONArray senderobj = dataobj.getJSONArray("sender2EmpAssess");
					list_adapter = new ArrayList<>();
					// Each stored tag string becomes a bean with an empty id and checked set to
					// true, so the grid lists every stored tag as selected.
					for (int i = 0; i < senderobj.size(); i++) {
						String tagName = senderobj.get(i).toString();
						EvaluateBaen baen = new EvaluateBaen();
						baen.setId("");
						baen.setName(tagName);
						baen.setCheck(true);
						list_adapter.add(baen);
					}
					adapter.setItems(list_adapter);
					String sender = dataobj.getString("sender2EmpScore");
					// parseInt throws on a missing or non-numeric score; a number outside 1 to 5
					// parses but matches no case in setStar365, so the stars keep their layout
					// images.
					star365 = Integer.parseInt(sender);
					setStar365();
					// The goods row is filled and made visible only when both its score and tag
					// fields are non-empty strings; otherwise ll_goods keeps its layout
					// visibility.
					if (!TextUtils.isEmpty(dataobj.getString("receiver2GoodsScore")) && !TextUtils.isEmpty(dataobj.getString("receiver2GoodsAssess"))){
						JSONArray recserobj = dataobj.getJSONArray("receiver2GoodsAssess");
						list_adapter_User = new ArrayList<>();
						for (int i = 0; i < recserobj.size(); i++) {
							String tagName = recserobj.get(i).toString();
							EvaluateBaen baen = new EvaluateBaen();
							baen.setId("");
							baen.setName(tagName);
							baen.setCheck(true);
							list_adapter_User.add(baen);
						}
						adapterUser.setItems(list_adapter_User);
						String receiver = dataobj.getString("receiver2GoodsScore");
						starUser = Integer.parseInt(receiver);
						setStarUser();
						findViewById(R.id.ll_goods).setVisibility(View.VISIBLE);
					}
				}
			}
			}
		});
	}
    /**
     * Draws star365 as filled star_01 images followed by empty star_02 ones. For example, 3 gives
     * star_01 on stars one to three and star_02 on stars four and five.
     */
    private void setStar365(){
	  switch (star365) {
	      case 1:
              iv_365star1.setImageResource(R.mipmap.star_01);
              iv_365star2.setImageResource(R.mipmap.star_02);
			  iv_365star3.setImageResource(R.mipmap.star_02);
			  iv_365star4.setImageResource(R.mipmap.star_02);
              iv_365star5.setImageResource(R.mipmap.star_02);
			  break;
		  case 2:
			  iv_365star1.setImageResource(R.mipmap.star_01);
			  iv_365star2.setImageResource(R.mipmap.star_01);
			  iv_365star3.setImageResource(R.mipmap.star_02);
			  iv_365star4.setImageResource(R.mipmap.star_02);
			  iv_365star5.setImageResource(R.mipmap.star_02);
			  break;
		  case 3:
			  iv_365star1.setImageResource(R.mipmap.star_01);
			  iv_365star2.setImageResource(R.mipmap.star_01);
			  iv_365star3.setImageResource(R.mipmap.star_01);
			  iv_365star4.setImageResource(R.mipmap.star_02);
			  iv_365star5.setImageResource(R.mipmap.star_02);
			  break;
		  case 4:
			  iv_365star1.setImageResource(R.mipmap.star_01);
			  iv_365star2.setImageResource(R.mipmap.star_01);
			  iv_365star3.setImageResource(R.mipmap.star_01);
			  iv_365star4.setImageResource(R.mipmap.star_01);
			  iv_365star5.setImageResource(R.mipmap.star_02);
			  break;
		  case 5:
			  iv_365star1.setImageResource(R.mipmap.star_01);
			  iv_365star2.setImageResource(R.mipmap.star_01);
			  iv_365star3.setImageResource(R.mipmap.star_01);
			  iv_365star4.setImageResource(R.mipmap.star_01);
			  iv_365star5.setImageResource(R.mipmap.star_01);
			  break;
	  }
    }

	/**
	 * Same drawing as setStar365 but for the goods row and starUser; for example, 2 gives two
	 * star_01 then three star_02, and values outside 1 to 5 change nothing.
	 */
	private void setStarUser(){
		switch (starUser) {
			case 1:
				iv_userstar1.setImageResource(R.mipmap.star_01);
				iv_userstar2.setImageResource(R.mipmap.star_02);
				iv_userstar3.setImageResource(R.mipmap.star_02);
				iv_userstar4.setImageResource(R.mipmap.star_02);
				iv_userstar5.setImageResource(R.mipmap.star_02);
				break;
			case 2:
				iv_userstar1.setImageResource(R.mipmap.star_01);
				iv_userstar2.setImageResource(R.mipmap.star_01);
				iv_userstar3.setImageResource(R.mipmap.star_02);
				iv_userstar4.setImageResource(R.mipmap.star_02);
				iv_userstar5.setImageResource(R.mipmap.star_02);
				break;
			case 3:
				iv_userstar1.setImageResource(R.mipmap.star_01);
				iv_userstar2.setImageResource(R.mipmap.star_01);
				iv_userstar3.setImageResource(R.mipmap.star_01);
				iv_userstar4.setImageResource(R.mipmap.star_02);
				iv_userstar5.setImageResource(R.mipmap.star_02);
				break;
			case 4:
				iv_userstar1.setImageResource(R.mipmap.star_01);
				iv_userstar2.setImageResource(R.mipmap.star_01);
				iv_userstar3.setImageResource(R.mipmap.star_01);
				iv_userstar4.setImageResource(R.mipmap.star_01);
				iv_userstar5.setImageResource(R.mipmap.star_02);
				break;
			case 5:
				iv_userstar1.setImageResource(R.mipmap.star_01);
				iv_userstar2.setImageResource(R.mipmap.star_01);
				iv_userstar3.setImageResource(R.mipmap.star_01);
				iv_userstar4.setImageResource(R.mipmap.star_01);
				iv_userstar5.setImageResource(R.mipmap.star_01);
				break;
		}
	}

	//提交评价
	public void initSubmit(){
	   // star365 starts at 5 and the star taps only set 1 to 5, so this toast shows only if
	   // another code path stores 0.
	   if (star365 == 0){
          ToastUtils.showToast(activity,"请选择星级！");
       }else {
		   // Each checked name is prefixed with a comma, so the result starts with one. For
		   // example, checked "A" and "B" give ",A,B"; nothing checked gives "".
		   String content = "";
		   // list_adapter must be non-null here; it is set by initType's success callback and by
		   // each star tap.
		   for (int i = 0; i < list_adapter.size(); i++) {
			   if (list_adapter.get(i).isCheck()){
					content = content + "," +list_adapter.get(i).getName();
				}
		   }
		   // Built the same way from the ids, so with checked ids "7" and "9" the type parameter
		   // becomes ",7,9".
		   String assessId = "";
		   for (int i = 0; i < list_adapter.size(); i++) {
			   if (list_adapter.get(i).isCheck()){
					assessId = assessId + "," +list_adapter.get(i).getId();
				}
		   }
		   String content_User = "" ;
		   String assessId_User = "";
		   // Goods tags are gathered only for orderFlag "2902"; for any other flag content_User
		   // and assessId_User stay "". equals throws if orderFlag is missing.
		   if (data.getString("orderFlag").equals("2902")){
			   // Returns before any request is made, so nothing is posted while the goods score is
			   // 0.
			   if (starUser == 0){
				   ToastUtils.showToast(activity,"请选择星级！");
				   return;
			   }else {
				   for (int i = 0; i < list_adapter_User.size(); i++) {
					   if (list_adapter_User.get(i).isCheck()){
						   content_User = content_User + "," +list_adapter_User.get(i).getName();
					   }
				   }
				   for (int i = 0; i < list_adapter_User.size(); i++) {
					   if (list_adapter_User.get(i).isCheck()){
						   assessId_User = assessId_User + "," +list_adapter_User.get(i).getId();
					   }
				   }
			   }
		   }
		   // Uses the same server base as initType, not the one initData queries.
		   HttpCommonParams param = new HttpCommonParams(HttpAddressValues.Part_Time_IP_ADDRESS + "tAssessType/userAssess.do");
		   param.addBodyParameter("orderId",orderId);
		   param.addBodyParameter("score",star365+"");
		   param.addBodyParameter("content",content);            //豹师
		   param.addBodyParameter("type",assessId);
		   param.addBodyParameter("userId", AppSession.USER_ID);
		   //评价货物星级及评价
		   param.addBodyParameter("score4905",starUser+"");
		   param.addBodyParameter("content4905",content_User);       //货物
		   param.addBodyParameter("type4905",assessId_User);
		   param.addBodyParameter("flag",data.getString("orderFlag"));
		   // Shown before the post starts; this callback's handlers only call through to the
		   // HttpCallback base.
		   DialogUtils.showDefaultLoadingDialog(activity);
		   HttpUtil.doPost(activity, param, new HttpCallback(activity,param) {
			   @Override
			   public void onSuccess(String arg0) {
				   super.onSuccess(arg0);
				   if (!canContinue) {
					   return;
				   } else {
					   // On errorcode 100 it shows the server message, signals mhander if one was
					   // given, and closes. Any other code shows the message and leaves the dialog
					   // open.
					   if (100 == obj.getInteger("errorcode")) {
						   DialogUtils.showToast(context,obj.getString("message"));
						   if (mhander != null){
							   mhander.sendEmptyMessage(0);
						   }
						   dismiss();
					   } else {
						   DialogUtils.showToast(context,obj.getString("message"));
					   }
				   }
			   }

			   // Only defers to the HttpCallback base handling.
			   @Override
			   public void onError(Throwable ex, boolean isOnCallback) {
				   super.onError(ex, isOnCallback);
			   }

			   // Only defers to the HttpCallback base handling.
			   @Override
			   public void onFinished() {
				   super.onFinished();
			   }
		   });
       }

	}

     //获取评价类型
	public void initType(){
		// Editable path: fetches the tag options of each star level for the order's flag. It fills
		// map and map_user and enables submit only after a successful reply.
		HttpCommonParams param = new HttpCommonParams(HttpAddressValues.Part_Time_IP_ADDRESS + "tAssessType/queryAssessTypeInfo.do");
		// Closed again in onSuccess, onError and onFinished, so it is hidden however the request
		// ends.
		DialogUtils.showDefaultLoadingDialog(activity);
		param.addBodyParameter("flag",data.getString("orderFlag"));

		HttpUtil.doPost(activity, param, new HttpCallback(activity,param) {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				DialogUtils.dismissLoadingDialog();
				if (!canContinue) {
					return;
				} else {
					if (100 == obj.getInteger("errorcode")) {
						// Expects data."4907" to hold arrays "1" to "5", each element giving a
						// content name and an assessId; that object and its five arrays must be
						// present or the lookups below fail.
						JSONObject jsondataobj = obj.getJSONObject("data");
						JSONObject jsonobj = jsondataobj.getJSONObject("4907");
						JSONArray jsonarry = jsonobj.getJSONArray("1");
						JSONArray objarry2 = jsonobj.getJSONArray("2");
						JSONArray objarry3 = jsonobj.getJSONArray("3");
						JSONArray objarry4 = jsonobj.getJSONArray("4");
						JSONArray objarry5 = jsonobj.getJSONArray("5");
						// Each level gets a fresh ArrayList so no two map entries share a list.
						// When the loops end, list_adapter is the level-5 list, which matches
						// star365's default of 5.
						list_adapter = new ArrayList<>();
						for (int i = 0; i < jsonarry.size(); i++) {
							JSONObject jsonObject = jsonarry.getJSONObject(i);
							String content = jsonObject.getString("content");   //第一星级评价类型
							String assessId = jsonObject.getString("assessId");
							EvaluateBaen baen = new EvaluateBaen();
							baen.setId(assessId);
							baen.setName(content);
							list_adapter.add(baen);
						}
						map.put("1", list_adapter);
						list_adapter = new ArrayList<>();
						for (int i = 0; i < objarry2.size(); i++) {
							JSONObject jsonObject = objarry2.getJSONObject(i);
							String content = jsonObject.getString("content");      //第二星级评价类型
							String assessId = jsonObject.getString("assessId");
							EvaluateBaen baen = new EvaluateBaen();
							baen.setId(assessId);
							baen.setName(content);
							list_adapter.add(baen);
						}
						map.put("2", list_adapter);
						list_adapter = new ArrayList<>();
						for (int i = 0; i < objarry3.size(); i++) {
							JSONObject jsonObject = objarry3.getJSONObject(i);
							String content = jsonObject.getString("content");
							String assessId = jsonObject.getString("assessId");
							EvaluateBaen baen = new EvaluateBaen();
							baen.setId(assessId);
							baen.setName(content);
							list_adapter.add(baen);
						}
						map.put("3", list_adapter);
						list_adapter = new ArrayList<>();
						for (int i = 0; i < objarry4.size(); i++) {
							JSONObject jsonObject = objarry4.getJSONObject(i);
							String content = jsonObject.getString("content");
							String assessId = jsonObject.getString("assessId");
							EvaluateBaen baen = new EvaluateBaen();
							baen.setId(assessId);
							baen.setName(content);
							list_adapter.add(baen);
						}
						map.put("4", list_adapter);
						list_adapter = new ArrayList<>();
						for (int i = 0; i < objarry5.size(); i++) {
							JSONObject jsonObject = objarry5.getJSONObject(i);
							String content = jsonObject.getString("content");
							String assessId = jsonObject.getString("assessId");
							EvaluateBaen baen = new EvaluateBaen();
							baen.setId(assessId);
							baen.setName(content);
							list_adapter.add(baen);
						}
						map.put("5", list_adapter);
						// Shows the level-5 tags first because both star rows start drawn at 5.
						adapter.setItems(map.get("5"));
						JSONObject jsonobj_User = jsondataobj.getJSONObject("4905");
							// The goods section is built and shown only when "4905" is present;
							// otherwise map_user stays empty and list_adapter_User keeps its
							// earlier value.
							if (jsonobj_User != null){
								JSONArray jsonarry_User = jsonobj_User.getJSONArray("1");    //第一星级评价类型
								JSONArray objarry2_User = jsonobj_User.getJSONArray("2");    //第二星级评价类型
								JSONArray objarry3_User = jsonobj_User.getJSONArray("3");
								JSONArray objarry4_User = jsonobj_User.getJSONArray("4");
								JSONArray objarry5_User = jsonobj_User.getJSONArray("5");
								list_adapter_User = new ArrayList<>();
								for (int i = 0; i < jsonarry_User.size(); i++) {
									JSONObject jsonObject = jsonarry_User.getJSONObject(i);
									String content = jsonObject.getString("content");   //第一星级评价类型
									String assessId = jsonObject.getString("assessId");
									EvaluateBaen baen = new EvaluateBaen();
									baen.setId(assessId);
									baen.setName(content);
									list_adapter_User.add(baen);
								}
								map_user.put("1", list_adapter_User);
								// Fresh list per level, as for the first section, so map_user
								// entries never share a list.
								list_adapter_User = new ArrayList<>();
								for (int i = 0; i < objarry2_User.size(); i++) {
									JSONObject jsonObject = objarry2_User.getJSONObject(i);
									String content = jsonObject.getString("content");      //第二星级评价类型
									String assessId = jsonObject.getString("assessId");
									EvaluateBaen baen = new EvaluateBaen();
									baen.setId(assessId);
									baen.setName(content);
									list_adapter_User.add(baen);
								}
								map_user.put("2", list_adapter_User);
								list_adapter_User = new ArrayList<>();
								for (int i = 0; i < objarry3_User.size(); i++) {
									JSONObject jsonObject = objarry3_User.getJSONObject(i);
									String content = jsonObject.getString("content");
									String assessId = jsonObject.getString("assessId");
									EvaluateBaen baen = new EvaluateBaen();
									baen.setId(assessId);
									baen.setName(content);
									list_adapter_User.add(baen);
								}
								map_user.put("3", list_adapter_User);
								list_adapter_User = new ArrayList<>();
								for (int i = 0; i < objarry4_User.size(); i++) {
									JSONObject jsonObject = objarry4_User.getJSONObject(i);
									String content = jsonObject.getString("content");
									String assessId = jsonObject.getString("assessId");
									EvaluateBaen baen = new EvaluateBaen();
									baen.setId(assessId);
									baen.setName(content);
									list_adapter_User.add(baen);
								}
								map_user.put("4", list_adapter_User);
								list_adapter_User = new ArrayList<>();
								for (int i = 0; i < objarry5_User.size(); i++) {
									JSONObject jsonObject = objarry5_User.getJSONObject(i);
									String content = jsonObject.getString("content");
									String assessId = jsonObject.getString("assessId");
									EvaluateBaen baen = new EvaluateBaen();
									baen.setId(assessId);
									baen.setName(content);
									list_adapter_User.add(baen);
								}
								map_user.put("5", list_adapter_User);
								findViewById(R.id.ll_goods).setVisibility(View.VISIBLE);
								// list_adapter_User now matches this level-5 list, in step with
								// starUser's default of 5.
								adapterUser.setItems(map_user.get("5"));
							}
						// The submit button gets its action and becomes visible only after the tag
						// options loaded with errorcode 100.
						tv_btn_submit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// initSubmit only starts an asynchronous post, so dismiss runs
								// right away, before that request's result callback.
								initSubmit();
								dismiss();
							}
						});
						tv_btn_submit.setVisibility(View.VISIBLE);
					} else {
						// On a non-100 code the message is shown and the submit button keeps its
						// layout visibility.
						DialogUtils.showToast(context,obj.getString("message"));
					}
				}
			}

			// Closes the loading dialog shown at the start of initType when the request fails.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DialogUtils.dismissLoadingDialog();
			}

			@Override
			public void onFinished() {
				// Also closes it when the request ends, covering paths where neither earlier
				// handler ran.
				super.onFinished();
				DialogUtils.dismissLoadingDialog();
			}
		});

	}


	/**
	 * Tapping star n of a row fills stars 1 to n and stores n. It then gives that row's adapter
	 * the level-n list from map or map_user, so the tag choices follow the rating.
	 */
	@Override
	public void onClick(View v) {
	   switch (v.getId()){
		   case R.id.iv_365star1:
			   iv_365star1.setImageResource(R.mipmap.star_01);
			    star365 = 1;
			   iv_365star2.setImageResource(R.mipmap.star_02);
			   iv_365star3.setImageResource(R.mipmap.star_02);
			   iv_365star4.setImageResource(R.mipmap.star_02);
			   iv_365star5.setImageResource(R.mipmap.star_02);
			   adapter.setItems(map.get("1"));
			   // Kept in step with the adapter so initSubmit reads the same list the grid shows;
			   // the map entries are reused, not rebuilt, on each tap.
			   list_adapter = map.get("1");
			   break;
		   case R.id.iv_365star2:
			   iv_365star1.setImageResource(R.mipmap.star_01);
			   iv_365star2.setImageResource(R.mipmap.star_01);
			    star365 = 2;
			   iv_365star3.setImageResource(R.mipmap.star_02);
			   iv_365star4.setImageResource(R.mipmap.star_02);
			   iv_365star5.setImageResource(R.mipmap.star_02);
			   adapter.setItems(map.get("2"));
			   list_adapter = map.get("2");
			   break;
		   case R.id.iv_365star3:
			   iv_365star1.setImageResource(R.mipmap.star_01);
			   iv_365star2.setImageResource(R.mipmap.star_01);
			   iv_365star3.setImageResource(R.mipmap.star_01);
			    star365 = 3;
			   iv_365star4.setImageResource(R.mipmap.star_02);
			   iv_365star5.setImageResource(R.mipmap.star_02);
			   adapter.setItems(map.get("3"));
			   list_adapter = map.get("3");
			   break;
		   case R.id.iv_365star4:
			   iv_365star1.setImageResource(R.mipmap.star_01);
			   iv_365star2.setImageResource(R.mipmap.star_01);
			   iv_365star3.setImageResource(R.mipmap.star_01);
			   iv_365star4.setImageResource(R.mipmap.star_01);
			    star365 = 4;
			   iv_365star5.setImageResource(R.mipmap.star_02);
			   adapter.setItems(map.get("4"));
			   list_adapter = map.get("4");
			   break;
		   case R.id.iv_365star5:
			    // Level 5 sets the score before drawing; the order makes no difference since
			    // drawing does not read star365.
			    star365 = 5;
			   iv_365star1.setImageResource(R.mipmap.star_01);
			   iv_365star2.setImageResource(R.mipmap.star_01);
			   iv_365star3.setImageResource(R.mipmap.star_01);
			   iv_365star4.setImageResource(R.mipmap.star_01);
			   iv_365star5.setImageResource(R.mipmap.star_01);
			   adapter.setItems(map.get("5"));
			   list_adapter = map.get("5");
			   break;
		   // Goods row cases mirror the first row, using map_user, adapterUser and
		   // list_adapter_User.
		   case R.id.iv_userstar1:
			   iv_userstar1.setImageResource(R.mipmap.star_01);
			    starUser = 1;
			   iv_userstar2.setImageResource(R.mipmap.star_02);
			   iv_userstar3.setImageResource(R.mipmap.star_02);
			   iv_userstar4.setImageResource(R.mipmap.star_02);
			   iv_userstar5.setImageResource(R.mipmap.star_02);
			   adapterUser.setItems(map_user.get("1"));
			   // initSubmit reads list_adapter_User for the goods tags, so it must follow the
			   // level the user picked.
			   list_adapter_User = map_user.get("1");
			   break;
		   case R.id.iv_userstar2:
			   iv_userstar1.setImageResource(R.mipmap.star_01);
			   iv_userstar2.setImageResource(R.mipmap.star_01);
			    starUser = 2;
			   iv_userstar3.setImageResource(R.mipmap.star_02);
			   iv_userstar4.setImageResource(R.mipmap.star_02);
			   iv_userstar5.setImageResource(R.mipmap.star_02);
			   adapterUser.setItems(map_user.get("2"));
			   list_adapter_User = map_user.get("2");
			   break;
		   case R.id.iv_userstar3:
			   iv_userstar1.setImageResource(R.mipmap.star_01);
			   iv_userstar2.setImageResource(R.mipmap.star_01);
			   iv_userstar3.setImageResource(R.mipmap.star_01);
			    starUser = 3;
			   iv_userstar4.setImageResource(R.mipmap.star_02);
			   iv_userstar5.setImageResource(R.mipmap.star_02);
			   adapterUser.setItems(map_user.get("3"));
			   list_adapter_User = map_user.get("3");
			   break;
		   case R.id.iv_userstar4:
			   iv_userstar1.setImageResource(R.mipmap.star_01);
			   iv_userstar2.setImageResource(R.mipmap.star_01);
			   iv_userstar3.setImageResource(R.mipmap.star_01);
			   iv_userstar4.setImageResource(R.mipmap.star_01);
			    starUser = 4;
			   iv_userstar5.setImageResource(R.mipmap.star_02);
			   adapterUser.setItems(map_user.get("4"));
			   list_adapter_User = map_user.get("4");
			   break;
		   case R.id.iv_userstar5:
			    // Tapping the fifth goods star restores the level-5 list that initType showed
			    // first.
			    starUser = 5;
			   iv_userstar1.setImageResource(R.mipmap.star_01);
			   iv_userstar2.setImageResource(R.mipmap.star_01);
			   iv_userstar3.setImageResource(R.mipmap.star_01);
			   iv_userstar4.setImageResource(R.mipmap.star_01);
			   iv_userstar5.setImageResource(R.mipmap.star_01);
			   adapterUser.setItems(map_user.get("5"));
			   list_adapter_User = map_user.get("5");
			   break;
	   }
	}



}
