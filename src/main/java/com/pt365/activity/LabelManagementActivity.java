/*
 * Manages address tags: it loads fixed and custom tags from the server, lets the user add custom
 * tags through a dialog, and lets them mark custom tags for deletion, then deletes the marked ones
 * in a single request. Tapping a custom tag removes it from displayTags and appends its id to
 * selectedTabIds; nothing reaches the server until the right button is pressed. tagList holds
 * every tag loaded or added, while displayTags is what TagView shows after removals. Adding a tag
 * updates both lists in place, so tags already marked stay hidden after an add.
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AddressDialog;
import com.pt365.common.tagview.TagView;
import com.pt365.model.TagModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation and the views from ViewInject, since onCreate
 * never calls setContentView.
 */
@ContentView(R.layout.label_management_view)
public class LabelManagementActivity extends BaseActivity implements TagView.OnTagClickListener, View.OnClickListener{

	@ViewInject(R.id.address_view_gridView)
	private TagView tagView;
	@ViewInject(R.id.address_view_btn_l)
	private TextView leftButton;
	@ViewInject(R.id.address_view_btn_r)
	private TextView rightButton;
	private Intent intent;
	private AddressDialog addDialog = null;
	public double posX;
	public double posY;
	/**
	 * Comma-separated ids of tabs marked for deletion, each followed by a comma until onClick
	 * trims the last one; cleared on every load.
	 */
	private String selectedTabIds = "";
	private List<TagModel> tagList = new ArrayList<>();
	private List<TagModel> displayTags = new ArrayList<>();
	/**
	 * Starts at 1, the mark-for-deletion mode handled in onTagClick.
	 */
	private int tagMode = 1;
	private void setListeners() {
		tagView.setOnTagClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		tagView.setOnTagClickListener(this);
	}

	/**
	 * 刷新
	 */
	private void refreshTags() {
		// Flags every type 1 tag with isDel 1, then copies tagList into displayTags so that
		// removals start from the full list.
		if(tagList!=null&&tagList.size()>0){
			for (int i = 0; i < tagList.size(); i++) {
				if (1 == tagList.get(i).getType()) {
					tagList.get(i).setIsDel(1);
				}
			}

		}
		displayTags.clear();
		displayTags.addAll(tagList);
		// TagView gets tagList here; displayTags holds the same items in the same order at this
		// point, so later removals by position line up.
		tagView.addTags(tagList);
	}

	public void deleteTag(String tabIds) {
		// With nothing marked, no request is sent and the screen simply closes.
		if(tabIds.equals("")){
			finish();
			return;
		}
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"tAddressManage/delUserAddressTable.do");
		params.addBodyParameter("tableIds", tabIds);

		DialogUtils.showDefaultLoadingDialog(this);
		HttpUtil.doPost(this, params, new HttpCallback(this,params) {


			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)return;
				if (100 == obj.getInteger("errorcode")) {
					// Only a successful delete closes the screen; on failure the server message is
					// shown and the marked ids stay pending.
					finish();
				} else {
					DialogUtils.showToast(LabelManagementActivity.this, obj.getString("message"));
				}
			}
		});
	}
	public void loadTags(){
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"tAddressManage/getUserAddressTable.do");
		HttpUtil.doPost(this, params, new HttpCallback(this,params) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)return;
				if (100 == obj.getInteger("errorcode")) {
					JSONObject data = obj.getJSONObject("data");
					if(data!=null){

						if(tagList!=null&&tagList.size()>0){
							tagList.clear();
						}
						// tagList becomes the fixed tags, and the custom tags, each forced to type
						// 1, are appended after them.
						tagList = JSON.parseArray(data.getString("fixTab"), TagModel.class);

						List<TagModel> allTags = new ArrayList<>();

						List<TagModel> diyList = JSON.parseArray(data.getString("diyTab"), TagModel.class);
						for (int i = 0; i < diyList.size(); i++) {
							TagModel model = diyList.get(i);
							model.setType(1);//自定义标签
							allTags.add(model);
						}

						// Ids marked against the previous list are dropped, because the list is
						// rebuilt.
						selectedTabIds="";
						tagList.addAll(allTags);
						refreshTags();
					}
				} else {
					DialogUtils.showToast(LabelManagementActivity.this, obj.getString("message"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_view_btn_l:
				// Leaving this way discards any marked tags without sending them.
				finish();
				break;
			case R.id.address_view_btn_r:
				if (!selectedTabIds.equals("")) {
					// Example: marking tabs 5 then 9 gives "5,9,", which is trimmed to "5,9"
					// before it is sent as tableIds.
					if (",".equals(selectedTabIds.substring(selectedTabIds.length() - 1))) {
						selectedTabIds = selectedTabIds.substring(0, selectedTabIds.length() - 1);
					}
				}
				deleteTag(selectedTabIds);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white),0);
		StatusBarUtil.setStatusBarDarkMode(this);
		initTitleRight("标签管理","添加标签",new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Stops a second dialog from opening while one is shown; the dialog is not
				// cancelable, so only its cancel button or a successful add closes it.
				if (addDialog != null && addDialog.isShowing()) {
					return;
				}
				addDialog = new AddressDialog(LabelManagementActivity.this);
				addDialog.setCancelable(false);
				addDialog.show();
				addDialog.setTitle("自定义标签");
				addDialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tab = addDialog.getTxt_askDialog_content().getText().toString();
						if (StringUtils.isEmpty(tab)) {
							DialogUtils.showToast(LabelManagementActivity.this,"请输入标签名称！");
						} else {
							addTag(tab);
						}
					}
				});
				addDialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addDialog.dismiss();
					}
				});

			}
		});
		setListeners();
		loadTags();
	}
	@Override
	public void onTagClick(TagModel tag, int position) {
		switch (tagMode) {
			case 0:
				// Mode 0 selects the tapped tag alone, clears every other tag, and redraws from
				// tagList.
				for (int i = 0; i < tagList.size(); i++) {
					if (position == i) {
						tagList.get(i).setSelect(1);
					} else {
						tagList.get(i).setSelect(0);

					}
				}
				tagView.addTags(tagList);

				break;
			case 1:
				// Type 0 tags cannot be marked. A custom tag is removed at the tapped position,
				// which indexes displayTags because that is the list TagView last drew.
				if (tag.getType() == 0) {
					return;
				} else {
					selectedTabIds += tag.getTabId() + ",";
					displayTags.remove(position);
					tagView.addTags(displayTags);
				}
				break;

		}
	}
	public void addTag(String tab){
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"tAddressManage/addUserAddressTable.do");
		params.addBodyParameter("tableName", tab);

		DialogUtils.showDefaultLoadingDialog(LabelManagementActivity.this);
		HttpUtil.doPost(LabelManagementActivity.this, params, new HttpCallback(LabelManagementActivity.this,params) {


			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!canContinue)return;
				if (100 == obj.getInteger("errorcode")) {
					if(addDialog!=null){
						if(addDialog.isShowing()){
							addDialog.dismiss();
						}
					}

					// The new tag is built from the tabId and tabName the server returns, as a
					// custom tag with isDel 1.
					JSONObject data = obj.getJSONObject("data");
					TagModel m = new TagModel();
					m.setTabId(data.getString("tabId"));
					m.setTabName(data.getString("tabName"));
					m.setType(1);
					m.setSelect(0);
					// Clears every select flag before the new tag joins both lists; displayTags is
					// redrawn, so tags already marked for deletion stay hidden.
					for(TagModel model:tagList){
						model.setSelect(0);
					}
					tagList.add(m);
					m.setIsDel(1);
					displayTags.add(m);
					tagView.addTags(displayTags);
				} else {
					DialogUtils.showToast(LabelManagementActivity.this, obj.getString("message"));
				}
			}
		});
	}
}
