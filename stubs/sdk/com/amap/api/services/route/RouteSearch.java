// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Route planning without the map service. A route runs straight from the start through any
 * waypoints to the end; its distance is that straight-line distance times a detour factor for the
 * way of travel (drive 1.3, ride 1.2, walk 1.15, transit 1.35), and its duration is the distance
 * at a typical speed (drive 30 km/h, ride 15 km/h, walk 5 km/h, transit 20 km/h).
 */
public class RouteSearch {

    public static final int DrivingDefault = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int RidingDefault = 0;
    public static final int WalkDefault = 0;
    public static final int BusDefault = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedBy;

        /**
         * The mode and passed-by points are kept, but the avoid areas and avoid road are dropped,
         * so unlike the real service no route bends around them; the mode never changes the result
         * either.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedBy;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedBy;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this(fromAndTo);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this(fromAndTo);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /**
         * The mode and night flag are ignored, and the city is kept but never used in planning.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getCity() {
            return city;
        }
    }

    private static final double DRIVE_FACTOR = 1.3;
    private static final double RIDE_FACTOR = 1.2;
    private static final double WALK_FACTOR = 1.15;
    private static final double BUS_FACTOR = 1.35;
    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double RIDE_SPEED = 15 / 3.6;
    private static final double WALK_SPEED = 5 / 3.6;
    private static final double BUS_SPEED = 20 / 3.6;

    private final Context context;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static List<LatLonPoint> points(FromAndTo ft, List<LatLonPoint> passedBy) {
        List<LatLonPoint> list = new ArrayList<>();
        list.add(ft.getFrom());
        if (passedBy != null) {
            for (LatLonPoint p : passedBy) {
                if (p != null) {
                    list.add(p);
                }
            }
        }
        list.add(ft.getTo());
        return list;
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    /**
     * Unlike the AMap service, which plans along roads, each leg runs straight between consecutive
     * points and is lengthened by the factor: a 3000 m straight leg becomes 3900 m and, at 30 km/h
     * (about 8.33 m/s), takes 468 s. The strategy label is fixed whatever the mode.
     */
    private DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || !valid(query.getFromAndTo())) {
            throw new AMapException("invalid parameter", 1200);
        }
        List<LatLonPoint> pts = points(query.getFromAndTo(), query.getPassedByPoints());
        List<DriveStep> steps = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < pts.size() - 1; i++) {
            float d = (float) (Places.distance(pts.get(i), pts.get(i + 1)) * DRIVE_FACTOR);
            steps.add(new DriveStep(pts.get(i), pts.get(i + 1), d, (float) (d / DRIVE_SPEED)));
            total += d;
        }
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(total, Math.round(total / DRIVE_SPEED), pts, steps, "速度最快"));
        return new DriveRouteResult(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo(), paths);
    }

    /**
     * A ride, like a walk or transit route here, takes no waypoints and is one straight step from
     * start to end.
     */
    private RideRouteResult calculateRideRoute(RideRouteQuery query) throws AMapException {
        if (query == null || !valid(query.getFromAndTo())) {
            throw new AMapException("invalid parameter", 1200);
        }
        FromAndTo ft = query.getFromAndTo();
        float d = (float) (Places.distance(ft.getFrom(), ft.getTo()) * RIDE_FACTOR);
        List<RideStep> steps = new ArrayList<>();
        steps.add(new RideStep(ft.getFrom(), ft.getTo(), d, (float) (d / RIDE_SPEED)));
        List<RidePath> paths = new ArrayList<>();
        paths.add(new RidePath(d, Math.round(d / RIDE_SPEED), points(ft, null), steps));
        return new RideRouteResult(ft.getFrom(), ft.getTo(), paths);
    }

    private WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
        if (query == null || !valid(query.getFromAndTo())) {
            throw new AMapException("invalid parameter", 1200);
        }
        FromAndTo ft = query.getFromAndTo();
        float d = (float) (Places.distance(ft.getFrom(), ft.getTo()) * WALK_FACTOR);
        List<WalkStep> steps = new ArrayList<>();
        steps.add(new WalkStep(ft.getFrom(), ft.getTo(), d, (float) (d / WALK_SPEED)));
        List<WalkPath> paths = new ArrayList<>();
        paths.add(new WalkPath(d, Math.round(d / WALK_SPEED), points(ft, null), steps));
        return new WalkRouteResult(ft.getFrom(), ft.getTo(), paths);
    }

    private BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
        if (query == null || !valid(query.getFromAndTo())) {
            throw new AMapException("invalid parameter", 1200);
        }
        FromAndTo ft = query.getFromAndTo();
        float d = (float) (Places.distance(ft.getFrom(), ft.getTo()) * BUS_FACTOR);
        List<BusPath> paths = new ArrayList<>();
        // The transit path has no steps and a walk distance of zero, unlike the service's transit
        // plans, which have bus and walking legs.
        paths.add(new BusPath(d, Math.round(d / BUS_SPEED), points(ft, null), 0f));
        return new BusRouteResult(ft.getFrom(), ft.getTo(), paths);
    }

    /**
     * The route is computed on the calling thread before it is handed to Places.answer, whereas
     * the real SDK does this work on a worker thread.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        DriveRouteResult r = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            r = calculateDriveRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final DriveRouteResult result = r;
        final int rCode = code;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, rCode);
                }
            }
        });
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        RideRouteResult r = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            r = calculateRideRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final RideRouteResult result = r;
        final int rCode = code;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRideRouteSearched(result, rCode);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        WalkRouteResult r = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            r = calculateWalkRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final WalkRouteResult result = r;
        final int rCode = code;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, rCode);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        BusRouteResult r = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            r = calculateBusRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final BusRouteResult result = r;
        final int rCode = code;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(result, rCode);
                }
            }
        });
    }
}
