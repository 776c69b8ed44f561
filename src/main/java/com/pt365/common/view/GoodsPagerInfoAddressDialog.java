/*
 * Full-screen address picker that lists mData through PickAddressAdapter. Tapping a row makes it
 * the only checked entry, stores it in the public addressInfo field and closes the dialog, so the
 * caller reads addressInfo after dismissal. The submit text instead opens NewAddressActivity for a
 * result, passing shop values from AppSession, and leaves the dialog open.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.adapter.PickAddressAdapter;
import com.pt365.activity.shopui.NewAddressActivity;
import com.pt365.common.AppSession;
import com.pt365.model.AddressInfo;
import com.fenvilin.errands.R;

import java.util.List;

public class GoodsPagerInfoAddressDialog extends Dialog{

    private Context context;
    private Activity activity;
    private ListView lv_address;
    private List<AddressInfo> mData;
    /**
     * Stays null until a row is tapped and then holds the last tapped entry, which is the same
     * object as the list item.
     */
    public AddressInfo addressInfo;
    private PickAddressAdapter adapter;
    private TextView tv_submit;

    public GoodsPagerInfoAddressDialog(Context context, Activity activity, List<AddressInfo> mData) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.activity = activity;
        this.mData = mData;
        init();
    }

    private void init()
    {

        setContentView(R.layout.dialog_goods_pagerinfo_address);
        // -1 is MATCH_PARENT, making the window fill the screen both ways.
        getWindow().setLayout(-1, -1);
        getWindow().setWindowAnimations(R.style.MyDialogAnim);
        lv_address = findViewById(R.id.lv_address);
        tv_submit = findViewById(R.id.tv_submit);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewAddressActivity.class);
                // The flags go as strings, so the receiving screen must read them with
                // getStringExtra.
                intent.putExtra("option", "0");
                intent.putExtra("defaultFlag", "1");
                intent.putExtra("areaId", AppSession.shopAreaId);
                intent.putExtra("addressId", AppSession.shopAddressId);
                intent.putExtra("latitude", AppSession.shopLatitude);
                intent.putExtra("longitude", AppSession.shopLongitude);
                // The result arrives in the host activity's onActivityResult with request code
                // 200, not in this dialog.
                activity.startActivityForResult(intent, 200);
            }
        });

        adapter = new PickAddressAdapter(activity, mData);
        lv_address.setAdapter(adapter);

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first so that exactly one entry is checked, then redraws the
                // list through notifyDataSetChanged.
                for(int i=0;i<mData.size();i++)
                {
                    mData.get(i).setIscheck(false);
                }
                mData.get(position).setIscheck(true);
                addressInfo = mData.get(position);
                adapter.notifyDataSetChanged();
                boolean checkFlag = false;
                // The tapped entry was just marked, so this scan finds a checked entry and the
                // dialog closes after every tap.
                for(int i=0;i<mData.size();i++)
                {
                    if(mData.get(i).ischeck())
                        checkFlag = true;
                }
                if(checkFlag)
                {
                    dismiss();
                }
            }
        });
    }

}
