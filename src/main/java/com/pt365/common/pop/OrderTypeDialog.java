/*
 * A bottom dialog whose title and grid adapter are fixed at construction. The public constructor
 * supplies the service-type title and adapter, and the protected one lets subclasses supply their
 * own. onCreate sets the window to full width at the bottom, wires the close button and forwards
 * each grid tap's position to the callback without dismissing.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pt365.adapter.OrderTypeAdapter;
import com.pt365.model.ButFrontPageModel;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * Bottom sheet of the help-me-do service types, four to a row; a tap hands the position to the
 * callback, which closes the sheet itself. OrderBuyTypeDialog is the same sheet for the buy goods types.
 */
public class OrderTypeDialog extends Dialog {

    public interface ConfirmCallBack {
        void onConfirm(int position);
    }

    /**
     * Kept until onCreate, which runs when the dialog is first shown and uses them to fill the
     * views.
     */
    private final String title;
    private final ListAdapter adapter;
    private final ConfirmCallBack callBack;

    public OrderTypeDialog(Activity activity, List<ButFrontPageModel> items, ConfirmCallBack callBack) {
        this(activity, "选择服务类型", new OrderTypeAdapter(activity, items), callBack);
    }

    /**
     * Lets a subclass pass its own title and adapter; the callback is only used on a grid tap.
     */
    protected OrderTypeDialog(Activity activity, String title, ListAdapter adapter, ConfirmCallBack callBack) {
        super(activity, R.style.dialog_bottom_full);
        this.title = title;
        this.adapter = adapter;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_type);
        // The window exists from construction, so gravity and layout are set right after the
        // content view.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.order_type_dialog_title)).setText(title);
        findViewById(R.id.order_type_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is attached only here, so it is first queried at the first show.
        GridView grid = (GridView) findViewById(R.id.order_type_dialog_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the adapter index, e.g. the first cell of the second row of four
                // is 4. The callback must be non-null, and it decides when to close the sheet.
                callBack.onConfirm(position);
            }
        });
    }
}
