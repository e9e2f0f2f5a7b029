package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixmevel.callevel.api.responses.ListRoutesResponse;
import com.ixmevel.callevel.api.responses.RouteDataResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.RKRouteActivity;
import com.ixmevel.callevel.routes.RKRouteData;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes Manager class for managing caching and retrieving routes
 **/
public class RoutesManager {

    /**
     * Sentinel stored by clearRouteId to mean no current route.
     */
    public static final long NO_ROUTE = -1;
    public static final int REQUEST_ROUTE_ID_INTENT = 4;

    private SQLDatabase database;
    private Context context;
    private DatabaseManager databaseManager;
    private long routeId;

    /**
     * Guards pendingListRoutesRequest. Every read and write of it happens inside this lock.
     */
    private static final Object requestLock = new Object();
    private static volatile Single<ListRoutesResponse> pendingListRoutesRequest;
    private RoutesManager(){
    }

    /**
     * Holder idiom: the JVM creates the singleton lazily and thread-safely on first access.
     */
    private static class RoutesManagerInstanceHolder {
        private static RoutesManager INSTANCE = new RoutesManager();
    }

    /**
     * Later pullRoutes calls build a new request. Subscribers of the old Single are unaffected.
     */
    public static void clearApiDedupeCache() {
        synchronized (requestLock) {
            pendingListRoutesRequest = null;
        }
    }

    /**
     * Removes the route row and the points and activities keyed to it.
     */
    private void deleteRouteByID(long routeID) {
        String[] whereArgs = {Long.toString(routeID)};
        database.delete("routes", "_id = ?", whereArgs);
        database.delete("route_points", "route_id = ?", whereArgs);
        database.delete("route_activities", "route_id = ?", whereArgs);
    }

    /**
     * Used to access the underlying initialized singleton
     *
     * @param context application context
     * @return {@link RoutesManager} client of code
     */
    public static RoutesManager getInstance(Context context){
        return RoutesManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * Only the first call sets the fields, so contexts passed later are ignored. The application
     * context is kept, not the caller's.
     */
    private RoutesManager initialize(Context context) {
        if (databaseManager == null) {
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();
            this.context = context.getApplicationContext();
        }
        return this;
    }

    /**
     * Inserts only when no row has this id. An existing route's name, distance and type are not
     * updated.
     */
    private void saveRoute(RKRoute route) {
        RKRoute savedRoute = getRouteByID(route.getRouteID());
        if (savedRoute == null) {
            ContentValues values = new ContentValues();
            values.put("_id", route.getRouteID());
            values.put("name", route.getName());
            values.put("distance", route.getDistance());
            values.put("activity_type", route.getActivityType());
            database.insert("routes", null, values);
        }
    }

    /**
     * Points are written only when none are stored for the route. Activities are deleted and
     * rewritten on every call. Listeners are notified last, once both are saved.
     */
    private void saveRouteData(RKRouteData routeData) {
        SQLiteStatement stmt = database.compileStatement("SELECT count(_id) " +
                "FROM route_points " +
                "WHERE route_id = '" + routeData.getRouteID() + "'");

        long pointCount;
        try {
            pointCount = stmt.simpleQueryForLong();
        } finally {
            stmt.close();
        }

        if (pointCount <= 0) {
            for (LatLng point : routeData.getPoints()) {
                ContentValues values = new ContentValues();
                values.put("route_id", routeData.getRouteID());
                values.put("latitude", point.latitude);
                values.put("longitude", point.longitude);
                database.insert("route_points", null, values);
            }
        }

        // Save the activity data
        stmt = database.compileStatement("DELETE FROM route_activities WHERE route_id = '" + routeData.getRouteID() + "'");
        stmt.execute();
        stmt.close();

        for (RKRouteActivity activity : routeData.getActivities()) {
            ContentValues values = new ContentValues();
            values.put("route_id", routeData.getRouteID());
            values.put("start_date", activity.getStartDate().getTime());
            values.put("duration", activity.getDuration());
            values.put("pace", activity.getPace());
            database.insert("route_activities", null, values);
        }

        // Notify others of the new activity data
        RKRouteData.notifyListeners(routeData.getRouteID());
    }

    /**
     * Mirrors the server list: any local route whose id is absent is deleted. An empty list
     * deletes every local route.
     */
    private void saveRoutes(List<RKRoute> routes) {
        //save routes, removing deleted
        ArrayList<Long> routeIds = new ArrayList<>(routes.size());

        //save new routes
        for (RKRoute r : routes) {
            routeIds.add(r.getRouteID());
            saveRoute(r);
        }

        ArrayList<Long> routesToDelete = new ArrayList<>();

        // delete routesToDelete not in list of API routes
        try (Cursor c = database.query("routes", new String[]{"_id"}, null, null, null, null, null)) {
            // build a list of routesToDelete which are not in the routes pulled in from the server
            while (c.moveToNext()) {
                long routeId = c.getLong(0);
                if (!routeIds.contains(routeId)) {
                    //mark for deletion if not in API return
                    routesToDelete.add(routeId);
                }
            }
        }

        // Deletes run after the cursor is closed, so the table is not changed while it is being
        // iterated.
        for (Long routeId : routesToDelete) {
            deleteRouteByID(routeId);
        }
    }

    private Completable saveRoutesCompletable(final List<RKRoute> routes) {
        // The callable's return value is ignored. Only completion or an error matters.
        return Completable.fromCallable(() -> {
                    saveRoutes(routes);
                    return true;
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Clears any record of the current routeID.
     */
    public void clearRouteId() {
        routeId = NO_ROUTE;
    }

    /**
     * Deletes all locally cached routes
     */
    public void deleteRoutes(){
        database.delete("routes", null, null);
    }

    /**
     * Gets the routes data and stores that in the db, returning the routes data
     *
     * @param routeId id of route
     * @return {@link Single} routes data that was fetched and saved
     */
    public Single <RKRouteData> getAndSaveRouteData(final long routeId) {
        // The map runs on the io thread set upstream, so saveRouteData does its database work off
        // the main thread.
        return getRouteData(routeId).subscribeOn(Schedulers.io()).map(routeData -> {
                    saveRouteData(routeData);
                    return routeData;
        });
    }

    // completes without a value when no route data is cached
    public Maybe<RKRouteData> getCachedRouteData(final long routeId){
        // After onSuccess, Maybe ignores the onComplete call, so the empty case is the only one
        // that completes without a value.
        return Maybe.<RKRouteData>create(emitter -> {
            RKRouteData routeData = databaseManager.getRouteDataByRouteID(routeId);
            if (routeData != null) {
                emitter.onSuccess(routeData);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gets the route associated with the current route ID
     *
     * @return {@link RKRoute}
     */
    public RKRoute getRoute(){
        // Uses the current routeId. Returns null when no row has that id.
        return getRouteByID(routeId);
    }

    /**
     * Gets route based on passed in id
     *
     * @param routeID id of route
     * @return {@link RKRoute}
     */
    public RKRoute getRouteByID(long routeID){
        RKRoute route = null;
        try (Cursor cursor = database.query("routes", new String[]{"_id", "name", "distance", "activity_type"}, "_id = ?", new String[]{Long.toString(routeID)}, null, null, null)) {
            if (cursor.moveToNext()) {
                // Column indexes follow the projection order above.
                route = new RKRoute(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2), cursor.getInt(3));
            }
        }

        return route;
    }

    public Maybe<RKRoute> getRouteByIDObservable(final long routeID){
        return Maybe.<RKRoute>create(emitter -> {
            RKRoute route = getRouteByID(routeID);
            if (route != null) {
                emitter.onSuccess(route);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the route ID
     *
     * @return routeID {@link Long}
     */
    public long getRouteId(){
        return routeId;
    }

    public Maybe<RKRoute> getRouteMaybe() {
        return getRouteByIDObservable(routeId);
    }

    private Single <RKRouteData> getRouteData(final long routeId){
        return WebServiceFactory.getRKWebService(context).getRouteData(routeId)
                .subscribeOn(Schedulers.io())
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .cast(RouteDataResponse.class)
                .map(RouteDataResponse::getRouteData);
    }

    /**
     * Gets the list of routes from the web service and saves it locally.
     *
     * @return {@link Completable}
     */
    public Completable pullRoutes() {
        // Callers arriving while a request is pending reuse the same Single instead of building a
        // new one.
        synchronized (requestLock) {
            if (pendingListRoutesRequest == null) {
                pendingListRoutesRequest = WebServiceFactory.getRKWebService(context).listRoutes()
                        .flatMap(WebServiceUtil.webResultValidationSingle())
                        .cast(ListRoutesResponse.class)
                        .doFinally(() -> {
                            synchronized (requestLock) {
                                pendingListRoutesRequest = null;
                            }
                        });
                return pendingListRoutesRequest.flatMapCompletable(response -> saveRoutesCompletable(response.getRouteList()));
            } else {
                // Each caller saves the response through its own saveRoutesCompletable.
                return pendingListRoutesRequest.flatMapCompletable(response -> saveRoutesCompletable(response.getRouteList()));
            }
        }
    }

    /**
     * Sets the passed in "Route ID" to the class variable
     */
    public void setRouteId(long routeId){
        this.routeId = routeId;
    }

}
