package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pt365.adapter.OrderTypeAdapter;
import com.pt365.model.ButFrontPageModel;
import com.fenvilin.errands.R;

import java.util.List;

/**
 * Bottom sheet of the help-me-do service types, four to a row; a tap hands the position to the
 * callback, which closes the sheet itself.
 */
public class OrderTypeDialog extends Dialog {

    public interface ConfirmCallBack {
        void onConfirm(int position);
    }

    private final Activity activity;
    private final List<ButFrontPageModel> items;
    private final ConfirmCallBack callBack;

    public OrderTypeDialog(Activity activity, List<ButFrontPageModel> items, ConfirmCallBack callBack) {
        super(activity, R.style.dialog_bottom_full);
        this.activity = activity;
        this.items = items;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_type);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.order_type_dialog_title)).setText("选择服务类型");
        findViewById(R.id.order_type_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView grid = (GridView) findViewById(R.id.order_type_dialog_grid);
        grid.setAdapter(new OrderTypeAdapter(activity, items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callBack.onConfirm(position);
            }
        });
    }
}
