/*
 * Shows a grid of goods and a distance-range filter. The grid is filled with five blank GoodsModel
 * items. Tapping the range text highlights it and opens a full-screen-wide drop-down list of five
 * range options. Picking an option marks it selected, shows its title in a toast and closes the
 * popup. A shadow view fades in while the popup is open and fades out on dismissal, when the arrow
 * icon and text color are restored.
 */
package com.pt365.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pt365.adapter.GoodsAdapter2;
import com.pt365.adapter.PopWinAdapter;
import com.pt365.common.BaseFragment;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.model.GoodsModel;
import com.pt365.model.PopWinBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CommodityFragment extends BaseFragment {

    private GrideViewScroll gridView;
    private GoodsAdapter2 goodsAdapter;
    private List<GoodsModel> goods = new ArrayList<>();
    private PopupWindow filterPopup;
    private ListView groupList;
    private View popupView;
    private TextView rangeText;
    private TextView distanceText;
    private ImageView arrowIcon;
    private View shadowView;
    /**
     * Five options, all with id "0", so only their position and title tell them apart. The list is
     * built in onCreateView and also read by the popup's item click listener.
     */
    private List<PopWinBean> filterOptions = new ArrayList<>();
    private PopWinAdapter groupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity, null);

        PopWinBean popWinBean = new PopWinBean();
        popWinBean.setTitle("不限");
        popWinBean.setId("0");
        PopWinBean popWinBean1 = new PopWinBean();
        popWinBean1.setTitle("500米内");
        popWinBean1.setId("0");
        PopWinBean popWinBean2 = new PopWinBean();
        popWinBean2.setTitle("1000米内");
        popWinBean2.setId("0");
        PopWinBean popWinBean3 = new PopWinBean();
        popWinBean3.setTitle("2000米内");
        popWinBean3.setId("0");
        PopWinBean popWinBean4 = new PopWinBean();
        popWinBean4.setTitle("3000米内");
        popWinBean4.setId("0");

        filterOptions.add(popWinBean);
        filterOptions.add(popWinBean1);
        filterOptions.add(popWinBean2);
        filterOptions.add(popWinBean3);
        filterOptions.add(popWinBean4);

        gridView = (GrideViewScroll) view.findViewById(R.id.gv_gridview);
        rangeText = (TextView) view.findViewById(R.id.tv_fanwei);
        distanceText = (TextView) view.findViewById(R.id.tv_juli);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_left);
        shadowView = view.findViewById(R.id.shadow_manageGoods_filter);
        // The shadow starts fully transparent and is animated to alpha 1 each time the popup is
        // shown.
        shadowView.setAlpha(0f);
        // Adds five GoodsModel items with no fields set, giving the grid five cells.
        for (int i = 0; i < 5; i++) {
            GoodsModel model = new GoodsModel();
            List<String> t = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                t.add(i + "测试数据");
            }
            goods.add(model);
        }
        goodsAdapter = new GoodsAdapter2(getActivity(), goods);
        gridView.setAdapter(goodsAdapter);
        rangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gray text and the nav_select arrow mark the filter as open. The popup's dismiss
                // listener switches both back.
                rangeText.setTextColor(getResources().getColor(R.color.grayFontColor));
                arrowIcon.setImageResource(R.drawable.nav_select);
                showFilterPopup(v, filterOptions);
            }
        });
        return view;
    }

    /**
     * The popup, its list and its adapter are created on the first call only and reused
     * afterwards, so the options argument is used as adapter data just that once. The only caller
     * passes filterOptions, the same list the click listener below reads.
     */
    private void showFilterPopup(View v, List<PopWinBean> options) {
        // Width of the default display in pixels, used both as the popup width and as the
        // drop-down x offset.
        int xPos = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        if (filterPopup == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            popupView = layoutInflater.inflate(R.layout.popup_window, null);
            groupList = (ListView) popupView.findViewById(R.id.lvGroup);
            groupAdapter = new PopWinAdapter(getActivity(), options);
            groupList.setAdapter(groupAdapter);
            // The popup spans the display width and has a fixed height of 615 pixels.
            filterPopup = new PopupWindow(popupView, xPos, 615);

            // Registered once, with the popup. Every dismissal, whether by an item click or a tap
            // outside, fades the shadow back to 0 over 250 ms and restores the arrow and text
            // color.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    ObjectAnimator animator = ObjectAnimator.ofFloat(shadowView, "alpha", new float[]{0f});
                    animator.setDuration(250);
                    animator.start();
                    arrowIcon.setImageResource(R.mipmap.sort_exepand);
                    rangeText.setTextColor(getResources().getColor(R.color.mainFontColor));
                }
            });
        }

        // Set on every show. Together with the background drawable set below, these let a tap
        // outside the popup close it.
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);

        // Fades the shadow in over 250 ms, mirroring the fade-out in the dismiss listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shadowView, "alpha", new float[]{1f});
        animator.setDuration(250);
        animator.start();

        filterPopup.setBackgroundDrawable(new BitmapDrawable());

        Log.i("coder", "xPos:" + xPos);

        // Anchored below the tapped view, shifted horizontally by xPos.
        filterPopup.showAsDropDown(v, xPos, 0);
        // Replaced on each show. Selection is kept as a flag on each option, so all flags are
        // cleared first, leaving exactly one selected before the adapter redraws.
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long position) {

                Toast.makeText(getActivity(), filterOptions.get(pos).getTitle(), Toast.LENGTH_SHORT).show();
                for (int i = 0; i < filterOptions.size(); i++) {
                    filterOptions.get(i).setSelect(false);
                }
                filterOptions.get(pos).setSelect(true);
                groupAdapter.notifyDataSetChanged();
                if (filterPopup != null) {
                    // Dismissing here also runs the dismiss listener, which resets the shadow,
                    // arrow and text color.
                    filterPopup.dismiss();
                }
            }
        });
    }
}
