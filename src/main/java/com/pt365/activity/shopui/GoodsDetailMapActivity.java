/*
 * Shows a map with a marker for a shop and a marker for the user, then fits the camera to both.
 * onCreate reads the shop coordinates as strings and the user coordinates as doubles from the
 * intent, fills the title texts and sets up the map. The shop logo is loaded with Glide into an
 * image inside markRelativeLayout. One second after it loads or fails, showMarkers turns that
 * layout into the shop marker bitmap, adds a resource icon for the user and moves the camera to a
 * bounds containing both points. The map view receives the activity lifecycle calls, and pending
 * delayed posts are cleared on destroy.
 */
package com.pt365.activity.shopui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.pt365.common.BaseActivity;
import com.pt365.utils.MapStyleLoader;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情地图
 */
@ContentView(R.layout.goods_detail_map_activity)
public class GoodsDetailMapActivity extends BaseActivity {
    /**
     * Injected through the xUtils annotation; onCreate uses it right after super.onCreate, so it
     * must be bound by then.
     */
    @ViewInject(R.id.tmap)
    private TextureMapView mapView;
    private UiSettings uiSettings;
    private AMap aMap;

    private TextView titleView;
    private TextView detailView;

    private ImageView targetIcon;
    private ImageView shopImage;
    /**
     * Layout holding the shop logo; it is captured as the shop marker's image.
     */
    private RelativeLayout markRelativeLayout;

    /**
     * Runs the delayed showMarkers on the main thread; onDestroy removes anything still pending.
     */
    private Handler handler = new Handler();

    private double shopLon;
    private double shopLat;
    /**
     * Set by addShopMarker, and userLatLng by addUserMarker; showMarkers builds its bounds only
     * after both have run.
     */
    private LatLng shopLatLng;

    private double userLon;
    private double userLat;
    private LatLng userLatLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map view must receive onCreate before getMap is called in initMap, and the other
        // lifecycle methods below forward the rest.
        mapView.onCreate(savedInstanceState);

        titleView = (TextView) findViewById(R.id.tv_title);
        detailView = (TextView) findViewById(R.id.tv_detail);

        targetIcon = (ImageView) findViewById(R.id.iv_target);
        shopImage = (ImageView) findViewById(R.id.iv_img);
        markRelativeLayout = (RelativeLayout) findViewById(R.id.rl_mark);

        // Shop coordinates arrive as strings, so a missing or non-numeric extra throws here.
        shopLat = Double.parseDouble(getIntent().getStringExtra("shopLat"));//商家纬度
        shopLon = Double.parseDouble(getIntent().getStringExtra("shopLon"));//商家经度

        // User coordinates arrive as doubles and default to 0 when absent.
        userLon = getIntent().getDoubleExtra("userLon", 0);//用户经度
        userLat = getIntent().getDoubleExtra("userLat", 0);//用户纬度


        titleView.setText(getIntent().getStringExtra("address"));//标题
        detailView.setText(getIntent().getStringExtra("addressDetail"));//详情

        initMap();

        // Markers are added after the shop logo has loaded. If the logo fails, the markers are
        // added without it.
        Glide.with(this).load(getIntent().getStringExtra("shopLogo")).placeholder(0).error(0).into(new GlideDrawableImageViewTarget(shopImage) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);

                // Both the success and failure paths add the markers one second later, so the map
                // appears with or without the logo.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarkers();
                    }
                }, 1000);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarkers();
                    }
                }, 1000);
            }
        });


    }

    private void showMarkers() {
        // Captured only after the logo has loaded or failed, so the bitmap shows whatever the
        // image view then holds.
        Bitmap mar1 = captureView(markRelativeLayout);

        addShopMarker(mar1);

        addUserMarker();

        // Bounds over both points replace the zoom and centre that the marker methods set; the
        // four numbers are padding in pixels.
        LatLngBounds bounds1 = new LatLngBounds.Builder()
                .include(shopLatLng)
                .include(userLatLng)
                .build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds1, 200, 200, 400, 400));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Pending posts are removed before the map is destroyed, so a delayed showMarkers cannot
        // reach a destroyed map.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        super.onDestroy();
    }

    private void addShopMarker(Bitmap bitmap) {

        shopLatLng = new LatLng(shopLat, shopLon);
        MarkerOptions mo1 = new MarkerOptions();
        mo1.position(shopLatLng);
        mo1.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        aMap.addMarker(mo1);

        // Zoom 15 centred on the shop, later replaced by the bounds camera in showMarkers.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(shopLatLng));
    }

    private void addUserMarker() {

        userLatLng = new LatLng(userLat, userLon);
        MarkerOptions mo2 = new MarkerOptions();
        mo2.position(userLatLng);
        mo2.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_shou_01));
        aMap.addMarker(mo2);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(userLatLng));
    }


    private void initMap() {
        // Ensures the map and its settings are set up once.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();

            //设置地图自定义样式
            MapStyleLoader mapStyleLoader = new MapStyleLoader();
            aMap.setCustomMapStyle(mapStyleLoader.getMapStyleOptions(this));

            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            //不显示定位图层
            aMap.setMyLocationEnabled(false);
        }
    }


    @Event(value = {R.id.back_goods_page_detail_img})
    private void back(View view) {
        finish();
    }

    //将drawable转换成bitmap
    public Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        }else if(drawable instanceof NinePatchDrawable){
            Bitmap bitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            bitmap = bitmap2;
        }
        return bitmap;
    }

    //获得布局的截图
    public Bitmap captureView(View view) {
        // Measuring with UNSPECIFIED lets the layout take its content size even though it is not
        // laid out on screen, then it is laid out at that size and the drawing cache is copied
        // into a bitmap that stays separate from the cache.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        return bitmap;
    }


}
