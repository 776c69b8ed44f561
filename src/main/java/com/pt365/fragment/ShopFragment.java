/*
 * Shows a grid of goods with a distance filter that opens as a popup list. onCreateView builds
 * five filter options and five blank goods, binds the grid, and makes the range text open the
 * popup. The popup is created once and reused. While it is shown a shadow view fades to full
 * opacity; on dismiss the shadow fades out and the arrow icon and text colour are restored.
 * Picking an option marks it as the only selected one, shows its title in a toast and closes the
 * popup.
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

import com.pt365.adapter.GoodsAdapter;
import com.pt365.adapter.PopWinAdapter;
import com.pt365.common.BaseFragment;
import com.pt365.common.view.GrideViewScroll;
import com.pt365.model.GoodsModel;
import com.pt365.model.PopWinBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment{

	private GrideViewScroll gridView;
	private GoodsAdapter adapter;
	private List<GoodsModel> goods=new ArrayList<GoodsModel>();
	private TextView rangeText,distanceText;//距离，范围
	private ImageView arrowIcon;
	private View popupView;
    private PopupWindow popupWindow;
    private ListView groupListView;
    private List<PopWinBean> filterItems=new ArrayList<PopWinBean>();
    private PopWinAdapter groupAdapter;
    private View shadowView;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, null);

        // Filter options in display order, from no limit up to 3000 metres; all five carry the
        // same id.
        PopWinBean bean=new PopWinBean();
        bean.setTitle("不限");
        bean.setId("0");
        
        PopWinBean bean1=new PopWinBean();
        bean1.setTitle("500米内");
        bean1.setId("0");
        PopWinBean bean2=new PopWinBean();
        bean2.setTitle("1000米内");
        bean2.setId("0");
        PopWinBean bean3=new PopWinBean();
        bean3.setTitle("2000米内");
        bean3.setId("0");
        PopWinBean bean4=new PopWinBean();
        bean4.setTitle("3000米内");
        bean4.setId("0");
        
        filterItems.add(bean);
        filterItems.add(bean1);
        filterItems.add(bean2);
        filterItems.add(bean3);
        filterItems.add(bean4);
        
        gridView=(GrideViewScroll)view.findViewById(R.id.gv_gridview);
        rangeText=(TextView)view.findViewById(R.id.tv_fanwei);
        distanceText=(TextView)view.findViewById(R.id.tv_juli);
        arrowIcon=(ImageView)view.findViewById(R.id.iv_left);
        
        shadowView=view.findViewById(R.id.shadow_manageGoods_filter);
        // Starts transparent; showing and dismissing the popup fade it in and out.
        shadowView.setAlpha(0);
        
        // Fills the grid with five GoodsModel objects that have no fields set.
        for(int i=0;i<5;i++){
        	GoodsModel model=new GoodsModel();
        	List<String> list=new ArrayList<String>();
        	for(int j=0;j<3;j++){
        		list.add(i+"测试数据");
        	}
        	goods.add(model);
        }
        adapter=new GoodsAdapter(getActivity(), goods);
        gridView.setAdapter(adapter);
        
        rangeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Greys the text and switches the arrow while the popup is open; the dismiss
				// listener undoes both.
				rangeText.setTextColor(getResources().getColor(R.color.grayFontColor));
				arrowIcon.setImageResource(R.drawable.nav_select);
				showFilterPopup(v, filterItems);
			}
		});
        return view;
    }
   
	
	//筛选框
	private void showFilterPopup(View v, final List<PopWinBean> list) {
   	 	WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        // Built on the first call only, so the list passed on that call stays the adapter's data
        // for later calls.
        if (popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = mLayoutInflater.inflate(R.layout.popup_window, null);
            groupListView = (ListView) popupView.findViewById(R.id.lvGroup);
            groupAdapter = new PopWinAdapter(getActivity(), list);
            groupListView.setAdapter(groupAdapter);
            // Full screen width by a fixed height of 615 pixels.
            popupWindow = new PopupWindow(popupView, width,615);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
    			@Override
    			public void onDismiss() {
    				ObjectAnimator.ofFloat(shadowView, "alpha", 0f).setDuration(250).start();
    				arrowIcon.setImageResource(R.mipmap.sort_exepand);
    				rangeText.setTextColor(getResources().getColor(R.color.mainFontColor));
    			}
            });
        }
        // Focusable and outside-touchable, together with a background drawable, lets a tap outside
        // dismiss the popup, which fires the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ObjectAnimator.ofFloat(shadowView, "alpha", 1f).setDuration(250).start();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        Log.i("coder", "xPos:" + width);
        // Offsets the popup horizontally from the anchor by the full screen width.
        popupWindow.showAsDropDown(v, width, 0);
        // Set again on every show; it clears every option's flag before setting the tapped one, so
        // exactly one option is selected.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(getActivity(), filterItems.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            for(int i=0;i<filterItems.size();i++){
            	filterItems.get(i).setSelect(false);
            }
            filterItems.get(position).setSelect(true);
            groupAdapter.notifyDataSetChanged();
            if (popupWindow != null)
                popupWindow.dismiss();
            }
        });
    }
	
}
