/*
 * Shows the stored trip history in a RecyclerView whose adapter owns MapViews, and keeps it in
 * step with the server. LoadTripsTask reads trips from the database off the main thread into
 * tripList, a list the adapter shares. A push sync runs on create, on swipe-to-refresh and after a
 * GPS edit. Its completion broadcast starts a pull sync for signed-in users, and the trips that
 * sync streams are appended through setTripProgressObservable. Receivers are registered in
 * onResume and removed in onPause and onDestroy, and the scroll position survives recreation
 * through the saved instance state.
 */
package com.ixmevel.callevel.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.CalleVelIntentFilter;
import com.ixmevel.callevel.TripHistoryAdapter;
import com.ixmevel.callevel.TripHistoryViewHolder;
import com.ixmevel.callevel.abtesting.ABTestManager;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.io.sync.ActivityPush;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.navigation.NavDrawerItem;
import com.ixmevel.callevel.onboarding.LoginActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKHelpers;
import com.ixmevel.callevel.util.performance.PerfTimer;
import com.ixmevel.callevel.util.performance.PerfTraceUtils;
import com.google.android.gms.maps.MapView;
import com.google.common.base.Optional;
import com.optimizely.ab.config.Variation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Displays trip history as a scrollable list. Trips are displayed within a MapView.
 */

public class MeHistoryListActivity extends BaseFragmentActivity
    implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MeHistoryListActivity.class.getSimpleName();

    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Set true by triggerActivityPushSync and cleared by syncDone, syncDoneWithError and the
     * rate-limit and pull-error receivers; onCreate and onRefresh check it before starting a push
     * sync.
     */
    private boolean syncInProgress;
    /**
     * Captured when a push sync starts and handed to the pull sync that follows it.
     */
    private Date syncStartTime;
    /**
     * Holds at most one timer: startSyncTimer logs and replaces a running one, and
     * completeSyncTimer logs and clears it.
     */
    private Optional<PerfTimer> syncTimer = Optional.absent();
    private LocalBroadcastManager broadcastManager;
    /**
     * Started in onCreate before the first load, because createAdapter hands it to
     * TripHistoryAdapter; stopped in onDestroy only after the adapter is detached.
     */
    private HandlerThread backgroundHandlerThread;

    @BindView(R.id.sync_gauge) ProgressBar loadingAnimation;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_view) RelativeLayout emptyView;
    @BindView(R.id.empty_header_text) TextView headerText;
    @BindView(R.id.empty_sub_text)TextView subText;
    @BindView(R.id.image_a) ImageView empty_image_A;
    @BindView(R.id.image_b) ImageView empty_image_B;
    @BindView(R.id.track_button) Button trackButton;

    /**
     * Row that createAdapter scrolls to. It is restored from saved state, set to 0 by onRefresh
     * and set to an edited trip's index, and createAdapter clamps it to the last index.
     */
    private int visibleItemPosition;

    /**
     * showHideViewsOnSync uses this count to choose between the list and the empty view.
     */
    public int getTripCount() {
        return (tripList != null) ? tripList.size() : 0;
    }

    /**
     * The adapter holds this same list object, so it is changed in place (cleared and refilled,
     * appended to, removed from) and each change is followed by an adapter notify call on the main
     * thread.
     */
    private List<HistoricalTrip> tripList = new ArrayList<HistoricalTrip>();
    private TripHistoryAdapter tripHistoryAdapter;

    /**
     * Present while streamed pull-sync trips are being appended; the doOnUnsubscribe hook and
     * onDestroy reset it to absent.
     */
    private Optional<Subscription> incrementalTripsSubscription = Optional.absent();

    /**
     * When true, onResume refreshes the adapter, or creates it, and then clears the flag;
     * setTripProgressObservable also clears it.
     */
    private boolean refreshOnResume = false;
    
    /**
     * Both outcomes reload trips with notifyListeners true, so onTripsLoaded then syncDone hide
     * the gauge, choose list or empty view and clear syncInProgress; the error path also stops the
     * spinner and shows the result code first.
     */
    private BroadcastReceiver pullSyncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogUtil.d(TAG, "Activity pull sync completed...");

            // The result arrives as the enum constant's name in the "webServiceResult" extra and
            // is turned back into the enum with valueOf.
            WebServiceResult results = WebServiceResult.valueOf(intent.getExtras().getString("webServiceResult"));
            if (results == WebServiceResult.Success) {
                completeSyncTimer();
                reloadTrips(true, false);
            } else {
                completeSyncTimer();

                LogUtil.d(TAG, "Activity pull sync error");

                swipeRefreshLayout.setRefreshing(false);
                syncInProgress = false;
                connectionError(results);
                reloadTrips(true, false);
            }
        }
    };

    /**
     * On success, signed-in users go on to a pull sync starting from syncStartTime, while
     * anonymous users only reload local trips. InvalidAuthentication ends the sync and opens the
     * login screen, and any other failure ends the sync and shows a toast.
     */
    private BroadcastReceiver pushSyncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogUtil.d(TAG, "Activity push sync completed...");

            WebServiceResult results = WebServiceResult.valueOf(intent.getExtras().getString("webServiceResult"));
            if (results == WebServiceResult.Success) {

                completeSyncTimer();

                if (! RKHelpers.isUserAnonymous(MeHistoryListActivity.this)) {
                    // completeSyncTimer has just cleared the push timer, so this starts a fresh
                    // one for the pull phase.
                    startSyncTimer("ActivityPullSync");
                    new ActivityPullSync(syncStartTime)
                        .start(MeHistoryListActivity.this)
                        .getScheduledObservable()
                        .subscribe(ignored -> {
                            // When the pull sync's scheduled observable emits, its streamed
                            // results, if LongRunningIOService has them registered, are attached
                            // so new trips appear as they arrive.
                            Optional<Observable<HistoricalTrip>> maybeIncrementalTrips =  LongRunningIOService.RunningTasks.getResultsObservable(ActivityPullSync.class);
                            if (maybeIncrementalTrips.isPresent()) {
                                Observable<HistoricalTrip> tripObservable = maybeIncrementalTrips.get();
                                setTripProgressObservable(tripObservable);
                            }
                        });
                    LogUtil.d(TAG, "Starting pull sync due to completion of push sync");
                }
                else{

                    reloadTrips(true, false);
                }

            } else if (results == WebServiceResult.InvalidAuthentication) {
                completeSyncTimer();

                // Unlike syncDone, this does not call showHideViewsOnSync, so the list and
                // empty-view visibility is left as it was.
                syncDoneWithError();

                // Authentication failed, so ask the user to log in again
                Intent loginIntent = LoginActivity.startingIntent(MeHistoryListActivity.this, true);
                startActivity(loginIntent);
            } else {

                completeSyncTimer();
                syncDoneWithError();
                connectionError(results);
            }
        }
    };

    /**
     * Registered for the rate-limited actions of both sync types; it ends the sync state itself
     * and falls back to what is in the local database.
     */
    private BroadcastReceiver syncRateLimitedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            syncInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
            loadingAnimation.setVisibility(View.GONE);
            reloadTrips(true, false);
        }
    };

    /**
     * Does nothing when no timer runs. It is called at each sync end and on unregister, so a timer
     * never outlives the registered receivers.
     */
    private void completeSyncTimer() {
        if (syncTimer.isPresent()) {
            syncTimer.get().addSplit("New sync task started before complete");
            syncTimer.get().dumpToLog();
            syncTimer = Optional.absent();
        }
    }

    /**
     * Shown only to signed-in users, with results.getResultCode() placed in the message.
     */
    private void connectionError(WebServiceResult results) {
        if (!RKHelpers.isUserAnonymous(this)) {
            Toast.makeText(this, getString(R.string.connection_error_code, results.getResultCode().toString()), Toast.LENGTH_LONG).show();
        }
    }

    // Give the adapter the list of trip data so that the display will be populated
    private void createAdapter() {
        // The adapter is built once and keeps the tripList reference, so later calls only re-apply
        // the scroll position.
        if (tripHistoryAdapter == null) {
            tripHistoryAdapter = new TripHistoryAdapter(backgroundHandlerThread, tripList);
            recyclerView.setAdapter(tripHistoryAdapter);
        }

        // For example, with 5 trips lastItemPosition is 4, so a saved 7 or a -1 becomes 4 while a
        // saved 2 is kept; with no trips it becomes -1.
        int lastItemPosition = tripHistoryAdapter.getItemCount() - 1;

        if (visibleItemPosition < 0 || visibleItemPosition> lastItemPosition) {
            visibleItemPosition = lastItemPosition;
        }
        recyclerView.scrollToPosition(visibleItemPosition);
    }

    /**
     * Finds the trip in the tripList with the matching UUID
     * and returns its index in the list, or -1 if not found.
     * @param tripUuid UUID of the trip to look up
     * @return index of the trip in the list, or -1
     */
    private int findIndexByTripUuid(String tripUuid) {
        // Each trip's UUID is compared in string form; a null tripUuid returns -1 without
        // scanning.
        int positionInList = -1;

        if (tripUuid != null) {
            for (Trip trip : tripList) {
                if (trip.getUuid().toString().equals(tripUuid)) {
                    positionInList = tripList.indexOf(trip);
                }
            }
        }

        return positionInList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used when viewing a trip
        if (requestCode == 100
                && (resultCode == Activity.RESULT_OK)) {
            // Look up the affected trip from the results intent
            String tripUuid = data.getStringExtra("viewedTripUuid");
            boolean tripWasDeleted = data.getBooleanExtra("tripDeleted", false);
            boolean tripGpsWasEdited = data.getBooleanExtra("tripGpsEdited", false);

            // Results for trips not found in the list, or arriving before an adapter exists,
            // change nothing.
            int positionInList = findIndexByTripUuid(tripUuid);

            if (positionInList >= 0
                && tripHistoryAdapter != null) {
                if (tripWasDeleted) {
                    // Removing from the shared list before notifyItemRemoved keeps the adapter's
                    // count consistent with the notification.
                    tripList.remove(positionInList);
                    tripHistoryAdapter.notifyItemRemoved(positionInList);
                } else if (tripGpsWasEdited) {
                    // Trigger a full sync.
                    visibleItemPosition = positionInList;
                    // refreshListWhenComplete rebinds the whole reloaded list, and the
                    // visibleItemPosition set above makes createAdapter scroll back to the edited
                    // trip.
                    reloadTrips(true, true);
                    triggerActivityPushSync();
                } else {
                    // Clear the cached points so the trip is redrawn
                    tripList.get(positionInList).setPoints(new ArrayList<>());

                    // Make sure list is refreshed
                    tripHistoryAdapter.setUpdatedPosition(positionInList);
                    // Asks the list to rebind the row at that position, whether or not it is laid
                    // out right now.
                    tripHistoryAdapter.notifyItemChanged(positionInList);
                }
            }
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.profile.activities");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs at background priority, and must be started before reloadTrips because
        // createAdapter passes this thread to the adapter.
        backgroundHandlerThread = new HandlerThread("MeHistoryListActivityThread", Process.THREAD_PRIORITY_BACKGROUND);
        backgroundHandlerThread.start();

        setContentView(R.layout.activity_me_history_list);
        // Binds the @BindView fields; every later view access relies on this running after
        // setContentView.
        ButterKnife.bind(this);

        recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (savedInstanceState != null) {
            // Falls back to 0 if the key is absent; createAdapter clamps out-of-range values.
            visibleItemPosition = savedInstanceState.getInt("firstVisibleItemPos", 0);
        }

        // The first database load does a full refresh so the list shows local data while the sync
        // runs.
        reloadTrips(true, true);

        setUpSwipeRefreshLayout();
        // Receivers are registered against this manager in onResume, which always follows
        // onCreate.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        if (!syncInProgress) {
            triggerActivityPushSync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Also logs and clears any running sync timer.
        unregisterForBroadcasts();

        // Stops streamed trips from reaching the list and adapter after the activity is gone.
        if (this.incrementalTripsSubscription.isPresent()) {
            this.incrementalTripsSubscription.get().unsubscribe();
            this.incrementalTripsSubscription = Optional.absent();
        }

        // Detach the adapter before the background thread is stopped
        recyclerView.setAdapter(null);
        // quitSafely (API 18 and later) lets messages that are already due finish before the
        // looper stops; older versions post quit so it runs after the messages queued ahead of it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            backgroundHandlerThread.quitSafely();
        } else {
            // Post the quit to the background thread's looper so pending messages run first
            new Handler(backgroundHandlerThread.getLooper()).post(() -> backgroundHandlerThread.quit());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        
        if(this.tripHistoryAdapter != null) {
            // MapView needs its host's lifecycle calls forwarded by hand, so each adapter map gets
            // them here and in onPause and onResume.
            for (MapView map : this.tripHistoryAdapter.getMaps()) {
                map.onLowMemory();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterForBroadcasts();

        if(this.tripHistoryAdapter != null) {
            for (MapView map : this.tripHistoryAdapter.getMaps()) {
                map.onPause();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A swipe while a sync is running starts nothing new.
        if (!this.syncInProgress) {
            visibleItemPosition = 0; // Forces the list position to the first position after the refresh
            triggerActivityPushSync();
        }
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Receivers exist only while resumed, so completion broadcasts sent while paused are not
        // received here; the lookup below reattaches to a pull sync that is still running.
        registerForBroadcasts();

        // Undoes triggerActivityPushSync's hidden list and visible gauge when the screen returns.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);

        // Picks up the streamed results of a pull sync still running in LongRunningIOService, for
        // example after the activity is recreated.
        Optional<Observable<HistoricalTrip>> maybeIncrementalTrips =  LongRunningIOService.RunningTasks.getResultsObservable(ActivityPullSync.class);
        if (maybeIncrementalTrips.isPresent()) {
            Observable<HistoricalTrip> tripObservable = maybeIncrementalTrips.get();
            this.setTripProgressObservable(tripObservable);
        }

        if (this.tripHistoryAdapter != null) {
            // MapViews can only be used when they have been resumed
            for (MapView map : this.tripHistoryAdapter.getMaps()) {
                map.onResume();
            }

            if (this.refreshOnResume) {
                this.tripHistoryAdapter.notifyDataSetChanged();
                this.refreshOnResume = false;
            }
        } else if (this.refreshOnResume) {
            this.createAdapter();
            this.tripHistoryAdapter.notifyDataSetChanged();
            this.refreshOnResume = false;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Returns -1 when no row is fully visible, such as a row taller than the screen, in which
        // case the first partly visible row is saved.
        int firstCompletelyVisible = recyclerLayoutManager.findFirstCompletelyVisibleItemPosition();
        int savingIndex = (firstCompletelyVisible >= 0) ? firstCompletelyVisible : recyclerLayoutManager.findFirstVisibleItemPosition();
        outState.putInt("firstVisibleItemPos", savingIndex);
    }

    /**
     * Called directly after loading trips
     */
    public void onTripsLoaded() {
        // Reached only through LoadTripsTask when notifyListeners is true; it ends the sync state
        // whether the load followed a sync or not.
        swipeRefreshLayout.setRefreshing(false);

        syncDone();
    }

    /**
     * Loads trips from the mobile database using an AsyncTask.
     * @param notifyListeners True to call onTripsLoaded when the load completes.
     * @param refreshListWhenComplete True to refresh the whole list when the load completes.
     */
    public void reloadTrips(boolean notifyListeners, boolean refreshListWhenComplete) {
        // Each call starts a new AsyncTask whose onPostExecute replaces tripList's contents on the
        // main thread, so overlapping loads each overwrite the list with what they read.
        new LoadTripsTask(notifyListeners, refreshListWhenComplete).execute();
    }

    /**
     * Reactive way to assign a trip list to populate the display
     * @param tripProgressObservable stream of trips to add to the list
     */
    private void setTripProgressObservable(Observable<HistoricalTrip> tripProgressObservable) {
        // An attached stream makes the pending resume refresh unnecessary, so the flag is cleared.
        this.refreshOnResume = false;
        final MeHistoryListActivity self = this;

        // Any previous subscription is unsubscribed before it is replaced.
        if (this.incrementalTripsSubscription.isPresent()) {
            this.incrementalTripsSubscription.get().unsubscribe();
        }
        this.incrementalTripsSubscription  = Optional.of
                    (tripProgressObservable
                        .doOnUnsubscribe(() -> self.incrementalTripsSubscription = Optional.absent())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(trip -> {
                            for(HistoricalTrip existingTrip : self.tripList) {
                                if ((trip.getUuid() != null && existingTrip.getUuid() != null && trip.getUuid().equals(existingTrip.getUuid())) || trip.getTripId() == existingTrip.getTripId()) {
                                    // Already have the trip, so do not insert.
                                    return false;
                                }
                            }

                            // Didn't find the trip, so return true.
                            return true;
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            trip -> {
                                LogUtil.d(TAG, "Got a streaming trip result!");
                                // Appended at the end, after the database rows, which are loaded
                                // newest first.
                                tripList.add(trip);

                                if (tripHistoryAdapter == null) {
                                    // A stream can deliver before the first database load has
                                    // built the adapter.
                                    createAdapter();
                                }

                                tripHistoryAdapter.notifyItemInserted(tripList.size() - 1);
                            },
                            error -> {
                                LogUtil.e(TAG, "Got an error while trying to update the UI with a historical trip result. e="+error);
                            }
                    )
            );
    }

    /**
     * Reads the history in doInBackground and applies it to tripList and the adapter in
     * onPostExecute.
     */
    private class LoadTripsTask extends AsyncTask<Void, Void, List<HistoricalTrip>> {
        // Minimum fields needed for the Trip list
        private String[] neededColumns = new String[] { "_id", "uuid", "start_date", "distance", "activity_type",
                "gym_equipment_type", "elapsed_time", "trackingMode", "utcOffset", "calories", "trackingMode", "manual",
                "is_synced", "nickname"};

        private final boolean notifyListeners;
        private final boolean refreshListWhenComplete;

        LoadTripsTask(boolean notifyListeners, boolean refreshListWhenComplete) {
            this.notifyListeners = notifyListeners;
            this.refreshListWhenComplete = refreshListWhenComplete;
        }

        // Returns minimum list of historical trip data needed for display
        private ArrayList<HistoricalTrip> getHistoricalTrips() {

            DatabaseManager dbManager = DatabaseManager.openDatabase(MeHistoryListActivity.this);
            // Newest trip first, so row 0 of the list is the most recent trip.
            Cursor dbCursor = dbManager.getTripsCursorForHistory(neededColumns, "start_date DESC");

            ArrayList<HistoricalTrip> historicalTripList = new ArrayList<HistoricalTrip>();

            try {
                if (dbCursor.moveToFirst()) {
                    while (dbCursor.isAfterLast() == false) {
                        // Rows for which tripAtCursor returns null are skipped rather than added.
                        HistoricalTrip nextHistoricalTrip = dbManager.tripAtCursor(dbCursor, false, neededColumns);
                        if (nextHistoricalTrip != null) {
                            historicalTripList.add(nextHistoricalTrip);
                        }
                        dbCursor.moveToNext();
                    }
                }

            } finally {
                // Closes the cursor even if reading a row throws; dbManager is not closed here.
                dbCursor.close();
            }

            return historicalTripList;
        }

        @Override
        protected List<HistoricalTrip> doInBackground(Void... params) {
            return getHistoricalTrips();
        }

        @Override
        protected void onPostExecute(List<HistoricalTrip> result) {
            // Update the trip list and populate the adapter with the list
            boolean adapterExisted = tripHistoryAdapter != null;
            tripList.clear();
            tripList.addAll(result);
            // Also scrolls to visibleItemPosition, clamped to the new list size.
            createAdapter();

            // An existing adapter shares tripList, so it is always told that its contents changed.
            if (refreshListWhenComplete || adapterExisted) {
                tripHistoryAdapter.notifyDataSetChanged();
            }

            if (notifyListeners) {
                onTripsLoaded();
            }
        }
    }

    private void setOptimizelyVersion() {
        // Chooses the blank-slate text and image: the first variation gives A, the second gives B,
        // and no variation gives A; a variation matching neither leaves the views as the layout
        // set them.
        ABTestManager.ABTest abTest = ABTestManager.ABTest.ACTIVITY_LIST_BLANK_SLATE_ABTEST;

        CalleVelApplication app = (CalleVelApplication) getApplication();
        Variation variation = app.getAbTestManager().getVariationForExposure(abTest);

        if (variation != null) {
            if (variation.is(abTest.getAllVariations()[0])) {
                // Version A
                setToVersionA();
            } else if (variation.is(abTest.getAllVariations()[1])) {
                // Version B
                setToVersionB();
            }
        } else {
            // no variation, so default to Version A
            setToVersionA();
        }
    }

    private void setToVersionA() {
        // Only one of the two images is visible at a time, and the texts come from matching string
        // resources.
        empty_image_B.setVisibility(View.GONE);
        empty_image_A.setVisibility(View.VISIBLE);
        headerText.setText(R.string.activity_list_blank_slate_header_version_a);
        subText.setText(R.string.activity_list_blank_slate_sub_version_a);
        trackButton.setText(R.string.activity_list_blank_slate_track_button_version_a);
    }

    private void setToVersionB() {
        // Mirror of setToVersionA with the image roles swapped.
        empty_image_A.setVisibility(View.GONE);
        empty_image_B.setVisibility(View.VISIBLE);
        headerText.setText(R.string.activity_list_blank_slate_header_version_b);
        subText.setText(R.string.activity_list_blank_slate_sub_version_b);
        trackButton.setText(R.string.activity_list_blank_slate_track_button_version_b);
    }

    // Subscribe to the receivers to monitor events from activity push/pull sync
    private void registerForBroadcasts() {
        // Completions of both ActivityPushSync and ActivityPush go to pushSyncCompleteReceiver,
        // which is registered with two filters.
        broadcastManager.registerReceiver(pullSyncCompleteReceiver, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
        broadcastManager.registerReceiver(pushSyncCompleteReceiver, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync.class)));
        broadcastManager.registerReceiver(pushSyncCompleteReceiver, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPush.class)));

        // Rate limiting is handled for pull and push sync with a single filter; ActivityPush has
        // no rate-limit action here.
        CalleVelIntentFilter rateLimitFilter = new CalleVelIntentFilter(BaseLongRunningIOTask.getRateLimitedAction(ActivityPullSync.class));
        rateLimitFilter.addAction(BaseLongRunningIOTask.getRateLimitedAction(ActivityPushSync.class));

        broadcastManager.registerReceiver(syncRateLimitedReceiver, rateLimitFilter);
    }

    // Unsubscribe from all receivers and clear timers
    private void unregisterForBroadcasts() {
        broadcastManager.unregisterReceiver(pullSyncCompleteReceiver);
        broadcastManager.unregisterReceiver(pushSyncCompleteReceiver);
        broadcastManager.unregisterReceiver(syncRateLimitedReceiver);

        // Logs and drops any running timer, since no completion broadcast will arrive to end it.
        completeSyncTimer();
    }

    private void setUpSwipeRefreshLayout() {
        // Set the refresh indicator color
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_primary);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void showHideViewsOnSync() {
        // The layout may be null here if the views are not bound
        if(swipeRefreshLayout != null) {
            if (getTripCount() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                setOptimizelyVersion();
            }
        }
    }

    private void startSyncTimer(String tag) {
        // A timer still running when a new sync starts is logged before it is replaced.
        if (syncTimer.isPresent()) {
            syncTimer.get().addSplit("New sync task started before complete");
            syncTimer.get().dumpToLog();
        }

        // The returned Optional may be absent, in which case completeSyncTimer has nothing to log.
        syncTimer = PerfTraceUtils.getMethodTimerForAnyThread(TAG, tag, this);
    }

    private void syncDone() {
        loadingAnimation.setVisibility(View.GONE);
        showHideViewsOnSync();
        syncInProgress = false;
    }

    private void syncDoneWithError() {
        loadingAnimation.setVisibility(View.GONE);
        syncInProgress = false;
    }

    private void triggerActivityPushSync() {
        // Keeps the list hidden and the gauge shown until a receiver or onResume restores them.
        loadingAnimation.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);

        syncInProgress = true;
        syncStartTime = new Date();

        startSyncTimer("ActivityPushSync start");
        // The outcome comes back as a broadcast handled by pushSyncCompleteReceiver.
        new ActivityPushSync().start(this);
    }

    @OnClick(R.id.track_button)
    public void trackAnActivity() {
        // Logs a conversion under the test's first conversion metric before leaving the screen.
        ABTestManager.ABTest abTest = ABTestManager.ABTest.ACTIVITY_LIST_BLANK_SLATE_ABTEST;
        String conversionKey = abTest.getConversionMetrics()[0];

        CalleVelApplication app = (CalleVelApplication) getApplication();
        app.getAbTestManager().logConversion(abTest, Optional.of(conversionKey));

        //Go to the start screen
        Intent startScreenIntent = new Intent(this, CalleVelActivity.class);
        // Selects the start navigation item by its enum name.
        startScreenIntent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItem.START_NAV_ITEM.name());
        // CLEAR_TOP brings an existing CalleVelActivity forward and finishes activities above it
        // in the task.
        startScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(startScreenIntent);
    }
}
