// Stand-in for the AMap search SDK: not the vendor's code; only the members this app calls.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips without the map service: the places the app already holds whose text holds the typed
 * text, else one tip named by the text at the query's location (else the device position).
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context context;
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    /**
     * Unlike the AMap service, which fetches tips from its server, this answers only from the
     * places Places holds and ignores the query's city and city limit; a null, empty or blank
     * keyword gives an empty list.
     */
    private List<Tip> requestInputtips() throws AMapException {
        List<Tip> tips = new ArrayList<>();
        String keyword = query == null || query.getKeyword() == null ? "" : query.getKeyword().trim();
        if (keyword.isEmpty()) {
            return tips;
        }
        List<PoiItem> known = Places.matching(keyword);
        for (PoiItem item : known) {
            Tip tip = new Tip();
            tip.setName(item.getTitle());
            tip.setAddress(item.getSnippet() == null ? "" : item.getSnippet());
            tip.setDistrict(item.getAdName());
            tip.setAdcode(item.getAdCode());
            tip.setID(item.getPoiId() == null ? "" : item.getPoiId());
            tip.setPostion(item.getLatLonPoint());
            tips.add(tip);
        }
        if (tips.isEmpty()) {
            LatLonPoint at = query.getLocation() != null ? query.getLocation() : Places.device();
            Tip tip = new Tip();
            tip.setName(keyword);
            tip.setDistrict(Places.setting("district"));
            tip.setAdcode(Places.setting("adcode"));
            tip.setPostion(new LatLonPoint(at.getLatitude(), at.getLongitude()));
            tips.add(tip);
        }
        return tips;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips;
        try {
            tips = requestInputtips();
        } catch (AMapException e) {
            return;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
