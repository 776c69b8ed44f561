package com.pt365.utils;

import android.content.Context;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.pt365.common.AppSession;

/**
 * 自定义地图样式：读取样式文件（AppSession.mapConfig / mapExtraConfig）交给地图
 */
public class MapStyleLoader {

    /**
     * The app's custom map style, enabled, with the style and extra-style data read from the files
     * at AppSession.mapConfig and AppSession.mapExtraConfig (null data where a file is absent).
     */
    public CustomMapStyleOptions getMapStyleOptions(Context context) {
        return new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(DensityUtil.readFileBytes(AppSession.mapConfig))
                .setStyleExtraData(DensityUtil.readFileBytes(AppSession.mapExtraConfig));
    }
}
