/*
 * A bottom dialog listing shops, where a tap on a shop opens the dialler with that shop's number.
 * onCreate inflates the layout, anchors the window at the bottom at full width, and wires the
 * close button and the item taps. initData refills one shared list and installs a new adapter over
 * it, so the rows shown and the click handler both read the same entries by position.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pt365.activity.shopui.adapter.PhoneListAdapter;
import com.pt365.activity.shopui.bean.ShopPhoneBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of a paid order with their phone numbers; a tap on a shop opens the dialler with its
 * number. initData is called after show(), when the list view exists.
 */
public class ShopPhoneListDialog extends Dialog {

    private ListView listView;
    /**
     * One final list, cleared and refilled by initData, so adapter positions always match what the
     * click handler reads.
     */
    private final List<ShopPhoneBean.ShopInfo> shops = new ArrayList<>();

    public ShopPhoneListDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_phone_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        listView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A shop's position in the list view is its index in shops.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String phone = shops.get(position).getSellerPhone();
                // A shop with an empty or null phone does nothing, and the dialog stays open.
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL opens the dialler with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // NEW_TASK lets the intent start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    public void initData(List<? extends ShopPhoneBean.ShopInfo> list) {
        shops.clear();
        // A null list shows an empty list.
        if (list != null) {
            shops.addAll(list);
        }
        // listView is set in onCreate, so this must run after show().
        listView.setAdapter(new PhoneListAdapter(getContext(), shops));
    }
}
