/*
 * Lists address labels in a grid and tracks which one the user picked. onCreate binds the buttons
 * and grid, wires cancel to dismiss, and calls initTagList. That call fetches system and custom
 * labels from the server, joins them with the system labels first, and installs a new adapter.
 * Tapping a grid cell marks only that label as checked, records its id and name in tabid and
 * tabName, and refreshes the grid. The confirm button gets no handler here; callers reach it
 * through getBtn_askDialog_confirm and read the selection with getTabID and getTabName.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.shopui.adapter.AddressGridAdapter;
import com.pt365.activity.shopui.bean.LabelBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ShopAddrTagListDialog extends Dialog {

    private Button btn_askDialog_confirm;
    private Button btn_askDialog_cancel;


    private GridView gv_mark;
    /**
     * initTagList replaces this list outright, so setAdapter builds a new adapter instead of
     * notifying the old one.
     */
    private List<LabelBean> gvData = new ArrayList<>();
    private AddressGridAdapter gvadapter;

    private Context context;

    /**
     * Stays empty until a label is tapped or setTabID is called. setTabID changes neither tabName
     * nor the checked state in the grid.
     */
    private String tabid = "";
    private String tabName = "";

    public String getTabID() {
        return tabid;
    }
    public String getTabName() {
        return tabName;
    }
    public void setTabID(String tabid) {
        this.tabid = tabid;
    }

    /**
     * context must be an Activity, because initTagList casts it for the HTTP call.
     */
    public ShopAddrTagListDialog(Context context)  {
        super(context, R.style.askDialog);
        this.context = context;

    }

    /**
     * Called after gvData is replaced, so the adapter is bound to the new list.
     */
    private void setAdapter(){
        gvadapter = new AddressGridAdapter(context,gvData);
        gv_mark.setAdapter(gvadapter);
    }

    public Button getBtn_askDialog_cancel() {
        return btn_askDialog_cancel;
    }

    public Button getBtn_askDialog_confirm(){
        return btn_askDialog_confirm;
    }

    /**
     * These setters act only after onCreate has bound the buttons; earlier calls are dropped.
     */
    public void setConfirmText(String text){
        if (btn_askDialog_confirm != null)
            btn_askDialog_confirm.setText(text);
    }

    public void setCancelText(String text){
        if (btn_askDialog_cancel != null)
            btn_askDialog_cancel.setText(text);
    }

    /**
     * Sends the interface name as a body parameter through a shared endpoint. On errorcode 100 the
     * grid is filled again; any other code shows the server's message as a toast.
     */
    public void initTagList() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "buyerAddressController/finAddressLabel");
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    List<LabelBean> systemLabel = new ArrayList<>();
                    JSONObject data = obj.getJSONObject("data");
                    // For example, two system labels and three custom labels give a five-item
                    // list, with the custom labels at positions 2 to 4.
                    systemLabel = JSON.parseArray(data.getString("systemLabelList"), LabelBean.class);

                    List<LabelBean> costomLabel = JSON.parseArray(data.getString("costomLabelList"), LabelBean.class);
                    // The system list itself becomes gvData and then receives the custom labels,
                    // so no extra copy is made.
                    gvData = systemLabel;
                    gvData.addAll(costomLabel);
                    setAdapter();
                } else {
                    DialogUtils.showToast(ShopAddrTagListDialog.this.context,obj.getString("message"));
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_addr_tag_list);
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        btn_askDialog_confirm = findViewById(R.id.btn_askDialog_confirm);
        btn_askDialog_cancel = findViewById(R.id.btn_askDialog_cancel);
        gv_mark = findViewById(R.id.gv_mark);

        btn_askDialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        gv_mark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other check so that at most one label is checked at a time; tapping
                // position 3, for example, leaves only item 3 checked.
                for (int i = 0; i < gvData.size(); i++){
                    if (i == position)
                        gvData.get(i).setCheck(true);
                    else
                        gvData.get(i).setCheck(false);
                }
                // The selection is read back through the getters; nothing is dismissed or sent
                // here.
                tabid = gvData.get(position).getLabelId();
                tabName = gvData.get(position).getLabel();
                gvadapter.notifyDataSetChanged();
            }
        });
        // Called last so that gv_mark is bound before the response installs the adapter.
        initTagList();
    }


}
