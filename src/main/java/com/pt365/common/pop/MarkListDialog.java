/*
 * Shows a grid of AddressInfo items with single-choice selection and exposes the chosen item's id
 * through getTabID. The list passed in is the same object the adapter displays, and the dialog
 * changes its check flags in place, so the caller sees those changes. onCreate clears every flag,
 * builds the grid and sets up taps. A tap checks only the tapped item, records its id and
 * refreshes the grid. Cancel dismisses, while confirm is left to the caller through its getter.
 * The text setters work only after onCreate, because the buttons are null before then.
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

import com.pt365.adapter.AddressGridAdapter;
import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class MarkListDialog extends Dialog {
    private Button btn_askDialog_cancel;
    private Button btn_askDialog_confirm;
    private Activity activity;
    private GridView gv_mark;
    /**
     * The empty initial list is replaced by the constructor argument.
     */
    private List<AddressInfo> gvData = new ArrayList<>();
    private AddressGridAdapter gvadapter;
    /**
     * Stays "" until an item is tapped or setTabID is called; onCreate does not reset it, so a
     * preset id survives even though no grid item shows as checked.
     */
    private String tabid = "";
    public MarkListDialog(Context context, Activity activity, List<AddressInfo> gvData){
        super(context, R.style.askDialog);
        this.activity = activity;
        this.gvData = gvData;
    }

    public Button getBtn_askDialog_cancel() {
        return btn_askDialog_cancel;
    }

    public Button getBtn_askDialog_confirm() {
        return btn_askDialog_confirm;
    }

    public String getTabID(){
        return tabid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mark_list);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//消除边距
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
        btn_askDialog_confirm = findViewById(R.id.btn_askDialog_confirm);
        btn_askDialog_cancel = findViewById(R.id.btn_askDialog_cancel);
        btn_askDialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkListDialog.this.dismiss();
            }
        });
        // Clears leftover flags from earlier use of the same list so the grid opens with nothing
        // checked.
        for(int i=0;i<gvData.size();i++){
            gvData.get(i).setIscheck(false);
        }
        gv_mark = findViewById(R.id.gv_mark);
        gvadapter = new AddressGridAdapter(activity,gvData);
        gv_mark.setAdapter(gvadapter);
        gv_mark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. tapping position 2 of four items leaves only item 2 checked and sets tabid
                // to that item's id.
                for(int i=0;i<gvData.size();i++){
                    if(i==position){
                        gvData.get(i).setIscheck(true);
                    }else{
                        gvData.get(i).setIscheck(false);
                    }
                }
                tabid = gvData.get(position).getId();
                gvadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Before onCreate the button is null, so the text is silently ignored; call this after show().
     */
    public void setConfirmText(String confirmText){
        if(btn_askDialog_confirm != null){
            btn_askDialog_confirm.setText(confirmText);
        }
    }

    public void setCancelText(String cancelText){
        if(btn_askDialog_cancel != null){
            btn_askDialog_cancel.setText(cancelText);
        }
    }

    public void setTabID(String tabId){
        tabid = tabId;
    }
}
