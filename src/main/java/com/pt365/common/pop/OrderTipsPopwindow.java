/*
 * Shows a full-screen grid of tip options and reports the chosen index to a caller-supplied
 * listener. The index passed in as whichone is given to the adapter so it can mark the current
 * choice. Tapping a grid cell reports that cell's position. Tapping cancel reports -1, and tapping
 * the close icon only dismisses the popup. The listener is called after dismiss in both reporting
 * paths, and is skipped when it is null.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.adapter.TipsTypeAdapter;
import com.pt365.common.view.GrideViewScroll;
import com.fenvilin.errands.R;

import java.util.ArrayList;

public class OrderTipsPopwindow extends PopupWindow {

    private View view;
    private Context context;
    private GrideViewScroll grideView_list;
    private ArrayList<String> tipsList = new ArrayList<>();
    private TipsTypeAdapter adapter;
    /**
     * -1 stands for "no option chosen"; the same value is sent to the listener on cancel.
     */
    private int mPosition = -1;
    public OrderTipsPopwindow(Context context, ArrayList<String> list,int whichone,setOnResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.tipsList = list;
        this.mPosition = whichone;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局
        view = inflater.inflate(R.layout.popwindow_order_tips_view, null);

        // 加载popupwindow的布局样式

        setContentView(view);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        setAnimationStyle(R.style.MyDialogAnim);

        // A fully transparent background lets the layout draw its own backdrop across the whole
        // screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initView();
    }

    private void initView(){
        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the choice before reporting, so the listener always receives -1 from
                // cancel, whatever was preselected.
                mPosition = -1;
                dismiss();
                if(listener!=null){
                    listener.onResult(mPosition);
                }
            }
        });
        ImageView close = (ImageView)view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the listener is not called, so the caller keeps whatever
                // selection it had.
                dismiss();
            }
        });
        grideView_list = (GrideViewScroll)view.findViewById(R.id.grideView_list);
        grideView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into tipsList, for example 2 for the third string.
                mPosition = position;
                dismiss();
                if(listener!=null){
                    listener.onResult(mPosition);
                }
            }
        });
        setAdapter();
    }

    private void setAdapter(){
        // The adapter is built once with the starting position; later taps close the popup rather
        // than updating this adapter.
        adapter = new TipsTypeAdapter(context,tipsList,mPosition);
        grideView_list.setAdapter(adapter);
    }
    /**
     * Receives a tipsList index, or -1 when the user cancels.
     */
    public interface setOnResultListener{
        void onResult(int position);
    }

    private setOnResultListener listener;
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
