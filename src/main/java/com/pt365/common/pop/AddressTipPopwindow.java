/*
 * Shows a popup that lists up to three map points of interest by title and snippet. The user can
 * pick one, close the popup, or open SearchAddressActivity for more. The constructor inflates
 * pop_address_tip and configures the window, then initView wires the clicks before setAdapter
 * fills the list and decides whether the "more" row is visible. A picked row's position goes to
 * the setOnItemListener, and the search screen's result returns to the given Activity under
 * request code 1100.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.services.core.PoiItem;
import com.pt365.adapter.CityAddressAdapter;
import com.pt365.activity.SearchAddressActivity;
import com.pt365.model.CityInfoModel;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class AddressTipPopwindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private setOnItemListener listener;
    private ImageView close;
    private LinearLayout ll_more;
    private ListView listView;
    /**
     * Used to launch the search screen for a result, since a plain Context cannot call
     * startActivityForResult.
     */
    private Activity activity;

    List<PoiItem> poiItems=new ArrayList<>();

    public AddressTipPopwindow(Context context, Activity activity, List<PoiItem> poiItems, setOnItemListener listener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.poiItems=poiItems;
        this.listener=listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_address_tip, null);
        setContentView(view);
        // Touches outside do not dismiss the popup; it is closed by the close icon, a row tap or
        // the more row.
        setOutsideTouchable(false);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initView must run before setAdapter, which uses listView and ll_more.
        initView();
        setAdapter();
    }

    private void initView() {
        close = view.findViewById(R.id.close);
        ll_more = view.findViewById(R.id.ll_more);
        listView = view.findViewById(R.id.list);

        close.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Rows are built from poiItems in order, so position equals the index into
                    // poiItems.
                    listener.onItem(position);
                }
                // Dismisses after every row tap, even when no listener was given.
                dismiss();
            }
        });
    }

    private void setAdapter() {
        List<CityInfoModel> list = new ArrayList<>();
        // With more than three items, only the first three are shown and the more row stays
        // visible; for example, 5 items give rows 0 to 2. With three or fewer, all are shown and
        // the more row is hidden.
        if(poiItems!=null&&poiItems.size()> 3){
            for(int i=0;i<3;i++){
                list.add(new CityInfoModel(poiItems.get(i).getTitle(), poiItems.get(i).getSnippet()));
            }

        }else{
            for(PoiItem poiItem:poiItems){
                list.add(new CityInfoModel(poiItem.getTitle(), poiItem.getSnippet()));
            }

            ll_more.setVisibility(View.GONE);
        }

        CityAddressAdapter adapter = new CityAddressAdapter(context, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.ll_more:
                Intent intent = new Intent(context, SearchAddressActivity.class);
                // The first item's title and coordinates seed the search only when there are at
                // least two items. With exactly one item, an empty address and 0.0 coordinates are
                // sent.
                if(poiItems!=null&&poiItems.size()>1){
                    intent.putExtra("address", poiItems.get(0).getTitle());
                    intent.putExtra("cityName", "");
                    intent.putExtra("latitude", poiItems.get(0).getLatLonPoint().getLatitude());
                    intent.putExtra("longitude", poiItems.get(0).getLatLonPoint().getLongitude());
                    intent.putExtra("cityIdOri", "");
                }else{
                    intent.putExtra("address", "");
                    intent.putExtra("cityName", "");
                    intent.putExtra("latitude", 0.0);
                    intent.putExtra("longitude", 0.0);
                    intent.putExtra("cityIdOri", "");
                }

                activity.startActivityForResult(intent, 1100);
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Callback for a row tap; index is the tapped row's position.
     */
    public interface setOnItemListener {
        void onItem(int index);
    }
}
