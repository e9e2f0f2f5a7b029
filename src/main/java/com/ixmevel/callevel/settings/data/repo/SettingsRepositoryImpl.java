/*
 * Carries out the local clean-up steps used by the settings screens, including those run when
 * switching users. These clear preferences, cache directories, session cookies, cached map images
 * and feed items, and delete or purge trips, goals, routes, shoes, weights, classes and status
 * updates. The class also reads the trips and deleted trip ids still waiting to sync. Most methods
 * delegate directly to the DatabaseManager opened at creation or to other managers' shared
 * instances, without switching threads themselves. deleteWeights, invalidateAllClasses and
 * updateTrainingSessionSummaries instead return at once and do their work in the background, so
 * callers cannot rely on them having finished.
 */
package com.ixmevel.callevel.settings.data.repo;
import android.content.Context;
import android.webkit.CookieManager;

import com.ixmevel.callevel.core.cache.map.MapImageCache;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.settings.SettingsContract;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class SettingsRepositoryImpl implements SettingsRepository, SettingsContract.SettingsLogoutRepository,SettingsContract.SettingsPresenterRepository {
    private final static String TAG = "SettingsRepositoryImpl";

    private final Context applicationContext;
    private final DatabaseManager databaseManager;
    private final CookieManager cookieManager;

    /**
     * Constructor for creating an instance of this repository
     * @param context application context
     */
    public SettingsRepositoryImpl(Context context,
                                   DatabaseManager databaseManager,
                                   CookieManager cookieManager) {

        this.applicationContext = context;
        this.databaseManager = databaseManager;
        this.cookieManager = cookieManager;
    }

    /**
     * Factory method for creating an instance of this class
     * @param context application context
     * @return instance of this class
     */
    public static SettingsRepositoryImpl create(Context context) {
        // Opens the database and takes the process-wide CookieManager. Because the constructor
        // accepts both directly, a caller can pass other instances instead.
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        CookieManager instance = CookieManager.getInstance();
        return new SettingsRepositoryImpl(context, databaseManager, instance);
    }

    @Override
    public void clearAllPreferences() {
        UserSettingsFactory.onLogout(applicationContext);
    }

    @Override
    public void clearCacheDir(File directory) {
        try {
            // forceDelete removes the directory and everything inside it. An IOException or
            // IllegalArgumentException is logged as a warning and swallowed, so the rest of the
            // clean-up still runs.
            FileUtils.forceDelete(directory);
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.w(TAG, "Could not delete cache dir when switching users: " + e.getMessage());
        }
    }

    @Override
    public void clearFeedMapsCache() {
        MapImageCache.Companion.getInstance(applicationContext).clearCache();
    }

    @Override
    public void deleteFeedItems() {
        TripFeedItemFactory.deleter(applicationContext).deleteAllItems();
    }

    @Override
    public void deleteGoals() {
        databaseManager.deleteGoals();
    }

    @Override
    public void deleteRoutes() {
        RoutesManager.getInstance(applicationContext).deleteRoutes();
    }

    @Override
    public void deleteScheduledClassesAsync() {
        databaseManager.deleteScheduledClassesAsync();
    }

    @Override
    public void deleteShoeTrips() {
        databaseManager.deleteShoeTrips();
    }

    @Override
    public void deleteShoes() {
        databaseManager.deleteShoes();
    }

    @Override
    public void deleteTripDescriptionTags() {
        databaseManager.deleteTripDescriptionTags();
    }

    /**
     * Like invalidateAllClasses, this returns before the weights are deleted; errors are logged.
     */
    @Override
    public void deleteWeights() {
        // subscribeOn moves the deletion to an io thread, and subscribing here is what starts it.
        TripsModule.INSTANCE.getWeightPersistor().deleteWeights()
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "error in deleteWeights"));
    }

    @Override
    public List<UUID> getDeletedTripIdsToSync() {
        return databaseManager.getDeletedTripIdsToSync();
    }

    @Override
    public List<Trip> getTripsToSync() {
        return databaseManager.getTripsToSync();
    }

    @Override
    public void invalidateAllClasses() {
        // Completable.fromAction defers the call until subscription. subscribeOn then runs it on
        // an io thread, including the openDatabase lookup.
        Completable.fromAction(() -> DatabaseManager.openDatabase(applicationContext).invalidateAllClasses())
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "error in invalidateAllClasses"));
    }

    @Override
    public void purgeDeletedTrips() {
        databaseManager.purgeDeletedTrips();
    }

    @Override
    public void purgeStatusUpdateTable() {
        StatusUpdateManager.getInstance(applicationContext).purgeStatusUpdateTable();
    }

    @Override
    public void purgeTrips() {
        databaseManager.purgeTrips();
    }

    @Override
    public void removeSessionCookies() {
        // Removal is only requested when cookies exist. The callback runs later and logs the
        // Boolean it is given, so this method returns before removal finishes.
        if (cookieManager.hasCookies()) {
            cookieManager.removeSessionCookies(removed -> LogUtil.d(TAG, "Removed session cookies" + removed));
        }
    }

    @Override
    public void updateTrainingSessionSummaries() {
        // Runs the summary update on a new plain thread and returns at once; nothing here waits
        // for the thread or reports its result.
        new Thread(() -> {
            TrainingModule.getTrainingSessionRepository().updateTrainingSessionSummaries();
        }).start();
    }
}
