/*
 * Shows a full-width transparent dialog listing group-buy entries, built from one of two item
 * lists chosen at construction. onCreate copies ten fields from every item into OpenRegimentBean
 * rows in mData. bindListener then hands those rows to OpenRegimentAdapter and wires row taps to
 * the ConfirmCallBack. The window callbacks refresh the rows on attach and stop the adapter's
 * timers on detach, which depends on onCreate having created the adapter first.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pt365.activity.shopui.bean.GroupActivityBean;
import com.pt365.adapter.OpenRegimentAdapter;
import com.pt365.common.bean.OpenRegimentBean;
import com.pt365.common.view.ListviewInScroll;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OpenRegimentDialog extends Dialog {

    private OpenRegimentAdapter adapter;
    private ListviewInScroll lv_list;
    /**
     * Filled once in onCreate, which a Dialog runs only once per instance, so rows are never added
     * twice.
     */
    private List<OpenRegimentBean> mData = new ArrayList<OpenRegimentBean>();
    private Activity activity;
    public ConfirmCallBack confirmCallBack;
    private List<GroupActivityBean.GroupProceedBean.GroupProceedItem> list;
    private List<GroupActivityBean.ReentryBean.ReentryItem> list_pintuan;
    /**
     * Decides which of the two lists onCreate reads; it is true only when the second constructor
     * was given true.
     */
    private boolean isPintuan = false;

    public OpenRegimentDialog(Context context, List<GroupActivityBean.GroupProceedBean.GroupProceedItem> list, ConfirmCallBack callBack, Activity activity) {
        super(context, R.style.TransparentDialog);
        this.confirmCallBack = callBack;
        this.activity = activity;
        this.list = list;
    }

    public OpenRegimentDialog(Context context,boolean isPintuan,List<GroupActivityBean.ReentryBean.ReentryItem> list_pintuan, ConfirmCallBack callBack, Activity activity) {
        super(context, R.style.TransparentDialog);
        this.confirmCallBack = callBack;
        this.activity = activity;
        this.list_pintuan=list_pintuan;
        this.isPintuan=isPintuan;
    }

    private void bindListener() {
        adapter = new OpenRegimentAdapter(getContext(), mData);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row tap reports two empty strings whatever row was tapped, so the callback
                // cannot tell rows apart; confirmCallBack must be set before a tap or the call
                // throws a NullPointerException.
                confirmCallBack.onConfirm("","");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_open_regiment);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the full width, edge to
        // edge thanks to the zero decor padding above, and is as tall as its rows.
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);

        lv_list = (ListviewInScroll) findViewById(R.id.lv_list);

        // The two loops differ only in their source list; a field added to OpenRegimentBean has to
        // be copied in both.
        if (!isPintuan) {
            for (int i = 0; i < list.size(); i++) {
                OpenRegimentBean openRegimentBean = new OpenRegimentBean();
                openRegimentBean.setAlreadyGroupPerson(list.get(i).getAlreadyGroupPerson());
                openRegimentBean.setAlreadyJoinFlag(list.get(i).getAlreadyJoinFlag());
                openRegimentBean.setBuyerLogo(list.get(i).getBuyerLogo());
                openRegimentBean.setBuyerName(list.get(i).getBuyerName());
                openRegimentBean.setDiffText(list.get(i).getDiffText());
                openRegimentBean.setEndTime(list.get(i).getEndTime());
                openRegimentBean.setGroupId(list.get(i).getGroupId());
                openRegimentBean.setGroupPerson(list.get(i).getGroupPerson());
                openRegimentBean.setStartTime(list.get(i).getStartTime());
                openRegimentBean.setTimeToEnd(list.get(i).getTimeToEnd());
                mData.add(openRegimentBean);
            }
        } else {
            for (int i = 0; i < list_pintuan.size(); i++) {
                OpenRegimentBean openRegimentBean = new OpenRegimentBean();
                openRegimentBean.setAlreadyGroupPerson(list_pintuan.get(i).getAlreadyGroupPerson());
                openRegimentBean.setAlreadyJoinFlag(list_pintuan.get(i).getAlreadyJoinFlag());
                openRegimentBean.setBuyerLogo(list_pintuan.get(i).getBuyerLogo());
                openRegimentBean.setBuyerName(list_pintuan.get(i).getBuyerName());
                openRegimentBean.setDiffText(list_pintuan.get(i).getDiffText());
                openRegimentBean.setEndTime(list_pintuan.get(i).getEndTime());
                openRegimentBean.setGroupId(list_pintuan.get(i).getGroupId());
                openRegimentBean.setGroupPerson(list_pintuan.get(i).getGroupPerson());
                openRegimentBean.setStartTime(list_pintuan.get(i).getStartTime());
                openRegimentBean.setTimeToEnd(list_pintuan.get(i).getTimeToEnd());
                mData.add(openRegimentBean);
            }
        }
            // Runs after the rows are built and lv_list is found, since the adapter is created
            // here from mData.
            bindListener();
    }

    /**
     * Shown again after a dismiss, the rows are bound anew and their countdowns restart.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismissed, or closed with its screen: the countdowns stop, so they no longer tick into the rows.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adapter.cancelTimers();
    }

    /**
     * Replaces the callback given to the constructor; taps made after this call go to the new one.
     */
    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }




    /**
     * Receives a row tap; this dialog always passes empty content and an empty end time.
     */
    public interface ConfirmCallBack {
        void onConfirm(String content,String endTime);
    }
}
