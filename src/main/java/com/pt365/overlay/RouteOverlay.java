package com.pt365.overlay;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.Step;
import com.fenvilin.errands.R;
import com.pt365.model.OrderInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 路线覆盖物基类：把一条路线（折线和各段起点的节点图标）画到地图上，按需加起点、收货点、订单各点的标记和公里数，
 * 能整体移除、缩放到全览。起终点标记不随路线画出，由页面自己加或调 show* 方法。
 */
public abstract class RouteOverlay {

    protected static final float LINE_WIDTH = 18f;

    protected final Context context;
    protected final AMap aMap;
    /** null for a straight line. */
    protected final Path path;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private OrderInfoModel orderInfo;

    protected RouteOverlay(Context context, AMap aMap, Path path, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.path = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    protected static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    protected abstract int getLineColor();

    /** The legs whose starts get node icons. */
    protected List<? extends Step> getSteps() {
        return Collections.emptyList();
    }

    /** The route's points: the path's line, or start and end when there is none. */
    protected List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (path != null) {
            for (LatLonPoint p : path.getPolyline()) {
                points.add(toLatLng(p));
            }
        }
        if (points.isEmpty()) {
            points.add(startPoint);
            points.add(endPoint);
        }
        return points;
    }

    /** Length in metres: the path's, or the straight distance from start to end. */
    public float getDistance() {
        return path != null ? path.getDistance() : AMapUtils.calculateLineDistance(startPoint, endPoint);
    }

    /** Draws the route alone: what this overlay showed before is taken off first. */
    public void addToMap() {
        removeFromMap();
        addSegmentToMap();
    }

    /** Draws the route as one more leg beside what the map already shows (the later legs of a multi-receiver order). */
    public void addSegmentToMap() {
        drawLines();
        for (Step step : getSteps()) {
            addNodeMarker(toLatLng(step.getPolyline().get(0)), step.getInstruction());
        }
    }

    public void appendToMap() {
        addSegmentToMap();
    }

    public void addPartToMap() {
        addSegmentToMap();
    }

    protected void drawLines() {
        addPolyline(getPoints(), getLineColor());
    }

    protected void addPolyline(List<LatLng> points, int color) {
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(LINE_WIDTH)));
    }

    protected void addNodeMarker(LatLng position, String title) {
        nodeMarkers.add(aMap.addMarker(new MarkerOptions().position(position).title(title).anchor(0.5f, 0.5f)
                .visible(nodeIconVisible).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_s))));
    }

    private void addMarker(LatLng position, int icon) {
        markers.add(aMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    /** Takes off everything this overlay drew. */
    public void removeFromMap() {
        for (Polyline line : polylines) {
            line.remove();
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        polylines.clear();
        nodeMarkers.clear();
        markers.clear();
    }

    /** Moves the camera so the whole route shows. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (LatLng p : getPoints()) {
            bounds.include(p);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), 50, 50, 50, 50));
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    /** 收货点：marks the route's end. */
    public void showReceiverMarker() {
        addMarker(endPoint, R.drawable.icon_shou_01);
    }

    /** 起点、收货点 */
    public void showStartAndReceiverMarkers() {
        addMarker(startPoint, R.drawable.map_send_high);
        showReceiverMarker();
    }

    /** 公里数：a label with the route's length in km (two decimals) halfway along it. */
    public void showDistanceLabel() {
        String text = Math.round((int) getDistance() / 10.0) / 100.0 + "公里";
        TextView label = new TextView(context);
        label.setText(text);
        List<LatLng> points = getPoints();
        LatLng a = points.get((points.size() - 1) / 2);
        LatLng b = points.get(points.size() / 2);
        markers.add(aMap.addMarker(new MarkerOptions().position(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)).title(text)
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(label))));
    }

    /** The order this route is a leg of. */
    public void setOrderInfo(OrderInfoModel orderInfo) {
        this.orderInfo = orderInfo;
    }

    /** Marks the order's sender and each of its receivers (up to three). */
    public void showOrderMarkers(OrderInfoModel orderInfo) {
        setOrderInfo(orderInfo);
        addMarker(new LatLng(orderInfo.getSender_latitude(), orderInfo.getSender_longitude()), R.drawable.map_send_high);
        double[][] receivers = {
                {orderInfo.getRecipient_latitude(), orderInfo.getRecipient_longitude()},
                {orderInfo.getRecipient_latitude1(), orderInfo.getRecipient_longitude1()},
                {orderInfo.getRecipient_latitude2(), orderInfo.getRecipient_longitude2()}};
        for (int i = 0; i < orderInfo.getReceiverNum() && i < receivers.length; i++) {
            addMarker(new LatLng(receivers[i][0], receivers[i][1]), R.drawable.icon_shou_01);
        }
    }
}
