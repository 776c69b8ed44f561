/*
 * Shows address labels in two grids: system labels on top and custom labels below, where the
 * custom labels have an edit toggle. It also lets the user add a label through a dialog.
 * loadLabels fetches both lists, refills systemLabels, replaces customLabels and rebinds both
 * adapters. A successful add and the custom adapter's delete callback both call loadLabels, so the
 * grids follow the server. The edit button keeps editing and each custom label's select flag in
 * step, and every rebind puts the button back into its non-editing state.
 */
package com.pt365.activity.shopui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pt365.activity.shopui.adapter.AddressTagAdapter;
import com.pt365.activity.shopui.adapter.AddressTagTopAdapter;
import com.pt365.activity.shopui.bean.SelectableLabel;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.BaseDialog;
import com.pt365.common.pop.ShopAddrDialog;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  地址标签列表
 */
public class ShopAddressTagListActivity extends BaseActivity implements View.OnClickListener{
    private GridView tagGrid;
    private GrideViewScroll topTagGrid;
    private ImageView backButton;
    private RelativeLayout addLayout;
    private TextView editButton;

    private List<SelectableLabel> systemLabels = new ArrayList<SelectableLabel>();
    private List<SelectableLabel> customLabels = new ArrayList<SelectableLabel>();
    private AddressTagTopAdapter topTagAdapter;
    private AddressTagAdapter tagAdapter;
    /**
     * Mirrors the edit button's text. bindTagAdapter sets it back to false on every rebind.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address_tag_list);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, this.getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        initViews();
        loadLabels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews(){
        topTagGrid = (GrideViewScroll)findViewById(R.id.gridViewTop);
        tagGrid = (GridView)findViewById(R.id.gridView);
        backButton = (ImageView)findViewById(R.id.address_shop_list_back);
        addLayout = (RelativeLayout)findViewById(R.id.shop_address_add);
        editButton = (TextView)findViewById(R.id.tag_list_edit);

        backButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    private void bindTopTagAdapter(){
        topTagAdapter = new AddressTagTopAdapter(this,systemLabels);
        topTagGrid.setAdapter(topTagAdapter);
    }

    /**
     * Runs after every reload, so a reload after a delete or an add leaves edit mode.
     */
    private void bindTagAdapter(){
        editButton.setText("编辑");
        editing = false;
        tagAdapter = new AddressTagAdapter(this,customLabels, new AddressTagAdapter.TagDeleteListener() {
            @Override
            public void onTagDeleted() {
                // Called by the adapter after a label is deleted, and reloads both grids.
                loadLabels();
            }
        });
        tagGrid.setAdapter(tagAdapter);
    }

    /**
     * Shows no dialog itself. onFinished dismisses the loading dialog that addLabel opened once
     * the reload completes.
     */
    private void loadLabels(){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName","buyerAddressController/finAddressLabel");
        HttpUtil.doPost(this, params, new HttpCallback(this,params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    // systemLabels is cleared only on a success code, so a failed call keeps the
                    // current top grid.
                    systemLabels.clear();
                    List<SelectableLabel> systems=new ArrayList<SelectableLabel>();
                    systems = JSON.parseArray(obj.getJSONObject("data").getString("systemLabelList"), SelectableLabel.class);
                    // customLabels is replaced by the parsed list, and is an empty list if the key is
                    // absent. systemLabels is refilled in place. The edit toggle works on
                    // whichever customLabels list is current.
                    customLabels = JSON.parseArray(obj.getJSONObject("data").getString("costomLabelList"), SelectableLabel.class);
                    if(customLabels==null){
                        customLabels = new ArrayList<SelectableLabel>();
                    }
                    if(systems!=null){
                        systemLabels.addAll(systems);
                    }
                    bindTopTagAdapter();
                    bindTagAdapter();
                }
            }

            @Override
            public void onFinished() {
                if(canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Shows the loading dialog and posts the new label text. The server's message is toasted
     * whatever the code. Only code 100 triggers a reload, and that reload's onFinished closes the
     * dialog.
     */
    public void addLabel(String label){
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName","buyerAddressController/addAddressLabel");
        params.addBodyParameter("label",label);
        DialogUtils.showDefaultLoadingDialog(this);
        HttpUtil.doPost(this, params, new HttpCallback(this,params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(!canContinue) return;
                DialogUtils.showToast(ShopAddressTagListActivity.this,obj.getString("message"));
                if (100 == obj.getInteger("errorcode")) {
                    loadLabels();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.address_shop_list_back:
                finish();
                break;
            case R.id.shop_address_add:
                ShopAddrDialog dialog = new ShopAddrDialog(this);
                // The back key and taps outside do not cancel the dialog, so it closes only
                // through its own buttons.
                dialog.setCancelable(false);
                dialog.show();
                dialog.setCallback(new BaseDialog.DialogBtnCallback() {
                    @Override
                    public void onConfirm(Bundle bundle) {
                        // A null bundle from confirm adds nothing. Otherwise the dialog's "label"
                        // string is sent as it is.
                        if(bundle!=null){
                            addLabel(bundle.getString("label"));
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tag_list_edit:
                // Flips the button text and the editing flag, and sets every custom label's select
                // flag to match. The adapter is null until the first successful load, so the
                // refresh is skipped before then.
                if(editing) {
                    editButton.setText("编辑");
                    editing = false;
                    for(int i =0;i < customLabels.size();i++){
                        customLabels.get(i).setSelect( false);
                    }
                }else{
                    editButton.setText("完成");
                    editing = true;
                    for(int i =0;i < customLabels.size();i++){
                        customLabels.get(i).setSelect( true);
                    }
                }
                if(tagAdapter!=null) {
                    tagAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
