/*
 * Holds one route's points and earlier activities, built either from given lists or from a web
 * JSON object. A static listener list is shared by all instances: code that saves a route calls
 * notifyListeners with its id, and each registered listener hears it at once on the calling
 * thread. getWrapperPoints turns the stored Google points into the app's map wrapper type.
 */
package com.ixmevel.callevel.routes;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.maps.GoogleLatLngImpl;
import com.ixmevel.callevel.trips.maps.LatLngWrapper;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The points of a route and the earlier activities on it. Listeners hear when a route's data has
 * been saved again.
 */
public class RKRouteData {

    private static final String TAG = RKRouteData.class.getSimpleName();

    public interface RKRouteDataListener {
        void routeDataUpdated(long routeID);
    }

    /**
     * Copy-on-write, so notifyListeners loops over a snapshot and a listener that registers during
     * a notification does not disturb the loop.
     */
    private static final List<RKRouteDataListener> listeners = new CopyOnWriteArrayList<>();

    private long routeID;
    private ArrayList<LatLng> points = new ArrayList<>();
    private ArrayList<RKRouteActivity> activities = new ArrayList<>();

    /**
     * Route id 0 and empty lists until the setters fill them.
     */
    public RKRouteData() {
    }

    public RKRouteData(long routeID, ArrayList<LatLng> points, ArrayList<RKRouteActivity> activities) {
        this.routeID = routeID;
        this.points = points;
        this.activities = activities;
    }

    /**
     * Reads "routeID", "points" (latitude, longitude) and "activities" (startDate, duration, pace)
     * the way the web API sends them. Activities without a "startDate" are skipped.
     */
    public RKRouteData(JSONObject json) {
        // optLong gives 0 when "routeID" is absent or not a number, so a malformed object still
        // builds.
        routeID = json.optLong("routeID");
        JSONArray jsonPoints = json.optJSONArray("points");
        if (jsonPoints != null) {
            for (int i = 0; i < jsonPoints.length(); i++) {
                JSONObject point = jsonPoints.optJSONObject(i);
                // Array entries that are not objects are skipped.
                if (point != null) {
                    points.add(new LatLng(point.optDouble("latitude"), point.optDouble("longitude")));
                }
            }
        }
        JSONArray jsonActivities = json.optJSONArray("activities");
        if (jsonActivities != null) {
            // One formatter serves the whole loop; a "startDate" not in year/month/day
            // hour:minute:second.millis form makes parse throw, and that activity is dropped.
            SimpleDateFormat serverDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            for (int i = 0; i < jsonActivities.length(); i++) {
                JSONObject activity = jsonActivities.optJSONObject(i);
                if (activity == null || !activity.has("startDate")) {
                    continue;
                }
                try {
                    // getDouble throws when "duration" or "pace" is missing or not numeric; the
                    // catch then logs and skips only this activity, and the rest keep parsing.
                    activities.add(new RKRouteActivity(serverDateFormatter.parse(activity.getString("startDate")),
                            activity.getDouble("duration"), activity.getDouble("pace")));
                } catch (JSONException | ParseException e) {
                    LogUtil.e(TAG, "Route activity parsing", e);
                }
            }
        }
    }

    public static void addListener(RKRouteDataListener listener) {
        // The contains check keeps a listener from being registered twice, so it hears each update
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void notifyListeners(long routeID) {
        for (RKRouteDataListener listener : listeners) {
            listener.routeDataUpdated(routeID);
        }
    }

    public long getRouteID() {
        return routeID;
    }

    public void setRouteID(long routeID) {
        this.routeID = routeID;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<LatLng> points) {
        this.points = points;
    }

    public ArrayList<RKRouteActivity> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<RKRouteActivity> activities) {
        this.activities = activities;
    }

    public List<LatLngWrapper> getWrapperPoints() {
        // A new list on each call, in the same order as points.
        List<LatLngWrapper> wrapperPoints = new ArrayList<>(points.size());
        for (LatLng point : points) {
            wrapperPoints.add(new GoogleLatLngImpl(point.latitude, point.longitude));
        }
        return wrapperPoints;
    }
}
