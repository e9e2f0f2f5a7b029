/*
 * Presents the user's trip history list. It loads trips from the local database into the view
 * model off the main thread. It keeps the list current through a sync cycle: start() or a GPS edit
 * begins a push sync, and a successful push launches a pull sync whose streamed trips are appended
 * one at a time. The pull's completion broadcast then reloads the whole list from the database.
 * The syncInProgress flag and syncStartTime are shared across these steps, and results returned
 * from the trip detail screen patch single rows in place.
 */
package com.ixmevel.callevel.me.activitylist;

import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListContract;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.io.sync.ActivityPush;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.onboarding.SignupActivity;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.mvp.AbstractBasePresenter;
import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;

/**
 * The presenter for the list of the user's trips.
 */
public class MeHistoryListPresenter
        extends AbstractBasePresenter<MeHistoryListContract.Activity, MeHistoryListContract.View,
                                      MeHistoryListContract.ViewModel>
        implements MeHistoryListContract.ActivityPresenter, MeHistoryListContract.ViewPresenter {

    private static final String TAG = "MeHistoryListPresenter";

    private final Context context;
    private final Bundle savedInstanceState;
    private final DatabaseManager databaseManager;

    /**
     * Set by triggerActivityPushSync. Cleared when trips load with listeners notified, when a pull
     * or push sync fails, or when a sync is rate limited. start() skips its push sync while this
     * is set.
     */
    private boolean syncInProgress;
    /**
     * Taken when a push sync starts and handed to the pull sync that follows a successful push.
     */
    private Date syncStartTime;
    /**
     * Only assigned in start(), so registerForBroadcasts and unregisterForBroadcasts must run
     * after start().
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Cleared whenever a streaming pull-sync result is attached; otherwise changed only through
     * setRefreshOnResume.
     */
    private boolean refreshOnResume = false;
    //This subscription handles streaming of historical entries
    private Optional<Disposable> incrementalTripsSubscription = Optional.absent();

    /**
     * init() runs last so the view is bound to a fully constructed presenter.
     */
    public MeHistoryListPresenter(final MeHistoryListContract.View view,
                           final MeHistoryListContract.Activity activity, final MeHistoryListContract.ViewModel viewModel,
                           final Context context,
                           final Bundle savedInstanceState,
                           final DatabaseManager databaseManager) {
        super(view, activity, viewModel);
        this.context = context;
        this.savedInstanceState = savedInstanceState;
        this.databaseManager = databaseManager;

        init();
    }

    private void bindViewModelToView() {
        view.bindViewModel(viewModel);
    }

    private void connectionError(final WebServiceResult webServiceResult) {
        activity.showConnectionErrorToast(webServiceResult);
    }

    /**
     * Scans the whole list comparing each trip's uuid string with tripUuid and returns -1 for a
     * null uuid or no match. With several matches the last one scanned wins, and its position
     * comes from indexOf on that trip.
     */
    private int findIndexByTripUuid(final String tripUuid) {
        int resultIndex = -1;

        if (tripUuid != null) {
            for (final Trip trip : viewModel.getTripList()) {
                if (trip.getUuid().toString().equals(tripUuid)) {
                    resultIndex = viewModel.getTripList().indexOf(trip);
                }
            }
        }

        return resultIndex;
    }

    /**
     * Used when the detail screen returned without a deletion, GPS edit or nickname change.
     * resultIndex must be a valid list position.
     */
    private void handleStatusUpdateOrTripPointsEdited(final int resultIndex) {
        // we need to update the trip's status update text, and point geometry with null
        // object so that it will be lazy loaded
        final HistoricalTrip resultTrip = viewModel.getTripList().get(resultIndex);
        resultTrip.setHeroStatusUpdate(null);
        resultTrip.setPoints(null);
        // Redraw the map, since the GPS data may have changed.
        view.redrawMapAfterReturn(resultIndex);
    }

    /**
     * The view model list shrinks before the adapter is notified, so the adapter's count matches
     * the list when it reacts.
     */
    private void handleTripDeletedFromTripList(final int resultIndex) {
        viewModel.getTripList().remove(resultIndex);
        view.notifyItemRemovedFromTripAdapter(resultIndex);
    }

    /**
     * Reloads the full list instead of patching one row and does not clear syncInProgress, then
     * pushes the edit.
     */
    private void handleTripGpsFixRefresh(final int resultIndex) {
        final boolean updateHeader = false;
        // Keep the edited trip in view once the list is reloaded.
        view.setVisibleItemPos(resultIndex);
        reloadTrips(updateHeader, true);
        // We've possibly edited a gps trace for a trip, we need to notify sync to push these changes.
        triggerActivityPushSync();
    }

    private void init() {
        view.bindPresenter(this);
    }

    @Override
    public boolean getSyncInProgress() {
        return syncInProgress;
    }

    /**
     * Acts only for request code 100 with RESULT_OK, and only when the returned uuid is still in
     * the list and an adapter exists. Deletion takes precedence over a GPS edit, which takes
     * precedence over a nickname change; with none of these the row's cached data is reset.
     * Example: tripDeleted and tripGpsEdited both true removes the row and does no reload.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            final String viewedTripUuid = data.getStringExtra("viewedTripUuid");
            final int resultIndex = findIndexByTripUuid(viewedTripUuid);
            final boolean tripDeleted = data.getBooleanExtra("tripDeleted", false);
            final boolean tripGpsEdited = data.getBooleanExtra("tripGpsEdited", false);
            final boolean hasNickname = data.hasExtra("nickName");

            if(resultIndex >= 0 && view.getTripHistoryAdapter() != null) {
                if (tripDeleted) {
                    handleTripDeletedFromTripList(resultIndex);
                } else if (tripGpsEdited) {
                    handleTripGpsFixRefresh(resultIndex);
                } else if (hasNickname) {
                    viewModel.getTripList().get(resultIndex).setNickname(data.getStringExtra("nickName"));
                    view.notifyItemChangedInTripAdapter(resultIndex);
                } else {
                    handleStatusUpdateOrTripPointsEdited(resultIndex);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //nothing to do
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops streamed trips from being appended once the view is going away.
        if (incrementalTripsSubscription.isPresent()) {
            incrementalTripsSubscription.get().dispose();
            incrementalTripsSubscription = Optional.absent();
        }

        view.onDestroy();
    }

    @Override
    public void onLowMemory() {
        view.onLowMemory();
    }

    @Override
    public void onPause() {
        view.onPause();
    }

    @Override
    public void onResume() {
        view.onResume();
        final Optional<Observable<HistoricalTrip>> tripResultObservable =
                LongRunningIOService.RunningTasks.getResultsObservable(ActivityPullSync.class);


        if (tripResultObservable.isPresent()) {
            setTripProgressObservable(tripResultObservable.get());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Read back in start(), with 0 as the default.
        outState.putInt("firstVisibleItemPos", view.getVisibleItemPosFromLayout());
    }

    @Override
    public void onTripsLoaded() {
        // Reached from reloadTrips only when notifyListeners is true; after a successful sync this
        // is where syncInProgress is cleared.
        view.onTripsLoaded();
        syncInProgress = false;
    }

    @Override
    public void registerForBroadcasts() {
        // The push receiver is registered twice, once for ActivityPushSync and once for
        // ActivityPush completions, so either kind of push gets the same handling.
        broadcastManager.registerReceiver(pullSyncCompleteReceiver,
                new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
        broadcastManager.registerReceiver(pushSyncCompleteReceiver,
                new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync.class)));
        broadcastManager.registerReceiver(pushSyncCompleteReceiver,
                new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPush.class)));

        // One receiver and one filter cover rate limiting of both pull and push sync.
        IntentFilter rateLimitedFilter = new CalleVelIntentFilter(BaseLongRunningIOTask.getRateLimitedAction(ActivityPullSync.class));
        rateLimitedFilter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ActivityPushSync.class));
        broadcastManager.registerReceiver(syncRateLimitedReceiver, rateLimitedFilter);
    }

    @Override
    public void setRefreshOnResume(boolean shouldRefresh) {
        this.refreshOnResume = shouldRefresh;
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return this.refreshOnResume;
    }

    /**
     * Replaces any earlier stream: the old subscription is disposed first so two streams never
     * append at once. Upstream work is subscribed on the computation scheduler, while filtering
     * and list updates run on the main thread, where reloadTrips also writes the list.
     */
    private void setTripProgressObservable(final Observable<HistoricalTrip> tripProgressObservable) {

        refreshOnResume = false;

        if (incrementalTripsSubscription.isPresent()) {
            incrementalTripsSubscription.get().dispose();
        }

        // Trips already in the list, matched by uuid or by trip id, are not added again.
        incrementalTripsSubscription = Optional.of(
                tripProgressObservable
                        .doOnDispose(() -> {
                            // Lets onDestroy and later calls see that no stream is active.
                            incrementalTripsSubscription = Optional.absent();
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(historicalTrip -> {
                            // A trip is rejected as soon as any listed trip shares its trip id or
                            // has an equal non-null uuid. Example: an incoming trip with id 7 and
                            // a new uuid is dropped if the list holds a trip with id 7 and no
                            // uuid. An incoming trip with id 8 and no uuid is kept unless some
                            // listed id is 8.
                            for(final HistoricalTrip tripExists : viewModel.getTripList()) {
                                if((historicalTrip.getUuid() == null || tripExists.getUuid() == null || !historicalTrip.getUuid().equals(tripExists.getUuid()))
                                        && historicalTrip.getTripId() != tripExists.getTripId()) {
                                    // This is a new trip
                                } else {
                                    return false;
                                }
                            }

                            return true;
                        })
                        .subscribe((historicalTrip) -> {
                                    LogUtil.d(TAG, "Got a streaming trip result!");
                                    viewModel.getTripList().add(historicalTrip);
                                    // A streamed trip can arrive before any adapter is attached,
                                    // so the first one attaches it.
                                    if (view.getRecyclerViewCurrentAdapter() == null) {
                                        view.attachTripHistoryAdapter();
                                        view.scrollToPosition();
                                    }
                                    view.notifyItemInsertedToTripAdapter(viewModel.getTripList().size());
                                },
                                (e) -> {
                                    LogUtil.e(TAG, "Got an error while trying to update the UI with a " +
                                            "historical trip result. e=" + e);
                                }));
    }

    /**
     * The query runs only when the Single is subscribed, so the caller's scheduler decides the
     * thread. Rows come newest first by start_date. Rows the database manager cannot turn into a
     * trip are skipped, and an empty cursor yields an empty list.
     */
    public Single<ArrayList<HistoricalTrip>> getReloadTripsObservable() {

        final String[] cols_trip = new String[] {
                "_id", "uuid", "start_date", "distance", "activity_type", "gym_equipment_type",
                "elapsed_time", "trackingMode", "utcOffset", "calories", "trackingMode", "manual",
                "is_synced", "nickname", "route_id", "deviceApp"
        };

        return Single.fromCallable(() -> {
            Cursor tripsCursor = databaseManager.getTripsCursorForHistory(cols_trip, "start_date DESC");
            final ArrayList<HistoricalTrip> trips = new ArrayList<>();
            try {
                if (tripsCursor.moveToFirst()) {
                    // Create HistoricalTrip objects with data
                    while (!tripsCursor.isAfterLast()) {
                        HistoricalTrip historicalTrip = databaseManager.tripAtCursor(tripsCursor, false, cols_trip);
                        if (historicalTrip != null) {
                            trips.add(historicalTrip);
                        }
                        tripsCursor.moveToNext();
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when building a trip throws.
                tripsCursor.close();
            }

            return trips;
        });
    }

    /**
     * notifyListeners routes through onTripsLoaded, which clears syncInProgress.
     * refreshListWhenComplete decides whether the adapter hears that the whole data set changed.
     * Errors are only logged and leave the previous list in place. The subscription is kept in the
     * base presenter's disposables collection.
     */
    public void reloadTrips(final boolean notifyListeners, final boolean refreshListWhenComplete) {
        Disposable disposable = getReloadTripsObservable()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(trips -> {
                                        viewModel.setTripList(trips);
                                        viewModel.updateProgressAchievement();

                                        // Update the trips list and show visible outcomes for updating our trips.
                                        if (view.getRecyclerViewCurrentAdapter() == null) {
                                            view.attachTripHistoryAdapter();
                                            view.scrollToPosition();
                                        }
                                        if (refreshListWhenComplete) {
                                            view.notifyDataSetChangedFromTripAdapter();
                                        }
                                        if(notifyListeners) {
                                            onTripsLoaded();
                                        }
                                    }, (throwable) -> {
                                        LogUtil.d(TAG, "Error in reloading trips");
                                    });
        disposables.add(disposable);
    }

    @Override
    public void start() {
        // Order matters here. The view model is bound before the list loads, the saved position is
        // set before the first reload, and the broadcast manager exists before receivers can be
        // registered.
        bindViewModelToView();

        if (savedInstanceState != null)
            view.setVisibleItemPos(savedInstanceState.getInt("firstVisibleItemPos", 0));

        reloadTrips(false, true);

        view.setUpSwipeRefreshLayout();

        this.broadcastManager = LocalBroadcastManager.getInstance(context);

        // syncInProgress starts false, so a fresh presenter always begins a push sync here.
        if (!syncInProgress) {
            // So that we can update the backend when our trips are edited.
            triggerActivityPushSync();
        }
    }

    @Override
    public void trackAnActivity() {
        activity.trackAnActivity();
    }

    /**
     * The flag and start time are set before the task starts, so the completion receivers see
     * them. A successful push then leads on to the pull.
     */
    @Override
    public void triggerActivityPushSync() {
        view.updateUIForSyncInProgress();
        syncInProgress = true;
        syncStartTime = new Date();
        new ActivityPushSync().start(context);
    }

    @Override
    public void unregisterForBroadcasts() {
        broadcastManager.unregisterReceiver(pullSyncCompleteReceiver);
        broadcastManager.unregisterReceiver(pushSyncCompleteReceiver);
        broadcastManager.unregisterReceiver(syncRateLimitedReceiver);
    }

    /**
     * On success the list is reloaded with listeners notified, which ends the sync state through
     * onTripsLoaded. On any failure the sync state is cleared directly, and the reload still
     * notifies listeners but skips the full adapter refresh.
     */
    private final BroadcastReceiver pullSyncCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "Activity pull sync completed...");

            WebServiceResult result = WebServiceResult.valueOf(intent.getStringExtra("webServiceResult"));
            if (result == WebServiceResult.Success) {
                reloadTrips(true, true);
            } else { // handles InvalidAuthentication and all other errors:
                LogUtil.d(TAG, "Activity pull sync error");
                view.updateUIForPullSyncError();
                syncInProgress = false;
                connectionError(result);

                // Clear loading spinners if necessary here
                reloadTrips(true, false);
            }
        }
    };

    /**
     * A successful push starts a pull sync bounded by syncStartTime and leaves syncInProgress set
     * until that pull finishes. Invalid authentication opens signup, and other failures show a
     * connection error; both failure paths clear the sync state.
     */
    private final BroadcastReceiver pushSyncCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "Activity push sync completed...");
            WebServiceResult result = WebServiceResult.valueOf(intent.getStringExtra("webServiceResult"));

            if (result == WebServiceResult.Success) {
                final ActivityPullSync pullTask = new ActivityPullSync(syncStartTime);
                // The results stream is looked up only once the scheduled observable signals
                // completion.
                pullTask.start(context).getScheduledObservable().subscribe(() -> {
                            final Optional<Observable<HistoricalTrip>> tripProgressObservable =
                                    LongRunningIOService.RunningTasks.getResultsObservable(ActivityPullSync.class);
                            if (tripProgressObservable.isPresent()) {
                                setTripProgressObservable(tripProgressObservable.get());
                            }
                        }, (e) -> {
                            LogUtil.e(TAG, "Error completing activity pull sync");
                        }
                );

                LogUtil.d(TAG, "Starting pull sync due to completion of push sync");
            } else if (result == WebServiceResult.InvalidAuthentication){
                syncInProgress = false;
                view.syncDoneWithError();
                Intent signupIntent = SignupActivity.newIntent(context);
                activity.startActivity(signupIntent);
            }else{
                syncInProgress = false;
                view.syncDoneWithError();
                connectionError(result);
            }
        }
    };

    /**
     * Rate limiting ends the sync state and reloads local trips with listeners notified, but
     * without a full adapter refresh.
     */
    private final BroadcastReceiver syncRateLimitedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            syncInProgress = false;
            view.updateUIForRateLimited();
            reloadTrips(true, false);
        }
    };

}
