/*
 * A bottom-wrapped dialog that shows a list of failed goods items under a title and an optional
 * subtitle. It has two buttons and a divider line, which it exposes through getters so the caller
 * can set their text and handlers. Its views are only looked up in onCreate, which runs when the
 * dialog is first shown. initData, setTitle, setSubTitle and the getters therefore need the dialog
 * to have been shown first.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pt365.activity.shopui.adapter.GoodsCheckAdapter;
import com.pt365.activity.shopui.bean.ResultDialogInfo;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：确认对话框（有两个按钮）
 */
public class ShopGoodsCheckListDialog extends Dialog {

    private ListView list_goods;

    private GoodsCheckAdapter adapter;

    private Button btn_left;

    private Button btn_right;

    private TextView title;

    private TextView subTitle;

    private View line;

    private Context mContext;

    /**
     * Starts empty and is replaced wholesale by initData.
     */
    private List<ResultDialogInfo.FailGoodsItem> list = new ArrayList<ResultDialogInfo.FailGoodsItem>();

    public ShopGoodsCheckListDialog(Context context) {
        super(context, R.style.askDialog);
        this.mContext = context;
        // The back key cannot close the dialog, so the caller must give one of the buttons a
        // handler that dismisses it.
        setCancelable(false);
    }

    private void bindListener() {
        list_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    /**
     * Returns null until onCreate has run.
     */
    public Button getBtn_left() {
        return btn_left;
    }

    public Button getBtn_right() {
        return btn_right;
    }

    public View getLine() {
        return line;
    }

    /**
     * Builds a fresh adapter on every call, so each call fully replaces the shown rows.
     */
    public void initData(List<ResultDialogInfo.FailGoodsItem> list) {
        this.list = list;
        adapter = new GoodsCheckAdapter(this.mContext, list);
        list_goods.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_goods_check_list);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Full width but only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        list_goods = (ListView) findViewById(R.id.list_goods);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.subTitle);
        line = findViewById(R.id.line);
        bindListener();
    }

    /**
     * Shows the subtitle, or hides it when the text is empty.
     */
    public void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            this.subTitle.setVisibility(View.GONE);
        } else {
            this.subTitle.setVisibility(View.VISIBLE);
            this.subTitle.setText(subTitle);
        }
    }

    /**
     * Writes to the layout's title view rather than the window title, so it depends on onCreate
     * having found that view.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
