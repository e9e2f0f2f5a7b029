/*
 * Loads a trip by the UUID passed in the intent, sends its stored points to a web GPS correction
 * filter, and shows the smoothed points in the inherited summary screen so the user can keep or
 * drop them. The chain in onCreate does the database read and the network call on an io thread,
 * then hands the response to handleSummaryResponse on the main thread. That method puts the
 * smoothed points on currentTrip, rebuilds the layout and recomputes distance and calories from
 * them. Confirming the Update dialog marks the trip as filtered, saves it with its new points in
 * the background and returns it to the caller, while cancel finishes without saving. The inherited
 * currentTrip and tripPoints are shared by all these steps, and each logging method reads
 * currentTrip's UUID.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.StatsUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.api.responses.SmoothTripResponse;
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer;
import com.ixmevel.callevel.api.serialization.SmoothTripDeserializer;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The {@link Activity} that handles gps correction and summary view
 */
public class SmoothTripSummaryActivity extends HistoricalTripSummary {

    private static final String TAG = SmoothTripSummaryActivity.class.getSimpleName();
    /**
     * Info card inflated by setupCellList and appended to cellLayout.
     */
    private View smoothedPointsInfoView;
    /**
     * Set only in the subscribe callback on the main thread; handleSummaryResponse does nothing
     * while it is null.
     */
    protected SmoothTripResponse smoothTripResponse;
    /**
     * Kept so onDestroy can cancel delivery of the filter result.
     */
    private Subscription smoothTripSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The bar stays hidden while the trip is loaded and filtered.
        actionableBar.setVisibility(View.INVISIBLE);

        // A missing or malformed value fails inside the deferred lookup, so it reaches the error
        // callback below, which only logs it.
        final String tripUuid = getIntent().getStringExtra("editTripGpsUuid");

        // currentTrip is set before the filter runs, so it is in place when the response arrives.
        // Because of subscribeOn, both map steps run on the io thread, and only the subscribe
        // callbacks run on the main thread.
        smoothTripSubscription = getCurrentTripFromDatabase(tripUuid)
                .map(trip -> this.setCurrentTripAndReturn(trip))
                .map(trip -> callGpsCorrectionFilter(trip))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smoothTripResponse -> {
                            // Stored first because handleSummaryResponse reads the field rather
                            // than taking a parameter.
                            this.smoothTripResponse = smoothTripResponse;

                            handleSummaryResponse();
                        },
                        error -> LogUtil.d(TAG, "Could not Kalman filter trip " + tripUuid + ": " + error.toString()));


    }

    @Override
    protected void onDestroy() {
        if (smoothTripSubscription != null) {
            // Stops the callbacks from touching the views of an activity that is being destroyed.
            smoothTripSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void handleSummaryResponse() {
        if(smoothTripResponse != null) {
            try {
                // The response list is cast to ArrayList; if the cast fails, the exception is
                // caught below like any other setup failure.
                tripPoints = (ArrayList<TripPoint>) smoothTripResponse.getSmoothedPoints();
                ((HistoricalTrip) currentTrip).setPoints(tripPoints);
                setupCellList();
                prepDisplayForCurrentTrip();
                showMapLayout();
                // Runs after the smoothed points are in place and before the layouts load, so the
                // loaded views read the recomputed totals.
                recalculateStats();
                loadLayoutsWithCurrentTrip();

                setActionableBarState(false);
                setOnClickListenersForButton();
            } catch (Exception e) {
                // A failure at any step skips the steps after it, leaving the screen partly built.
                LogUtil.e(TAG, "Could not set up layout after getting response", e);
            }
        }
    }

    public Observable<Trip> getCurrentTripFromDatabase(final String tripUuid) {
        // Deferred so the database is opened and queried when the chain is subscribed, on the io
        // thread, rather than when this method is called on the main thread.
        return Observable.defer(() -> {
            final DatabaseManager dbManager = DatabaseManager.openDatabase(this);
            return Observable.just(dbManager.getTripByUuid(UUID.fromString(tripUuid)));
        });
    }

    /**
     * Returns the same trip so the assignment can sit inside the map chain.
     */
    public Trip setCurrentTripAndReturn(final Trip trip) {
        currentTrip = trip;
        return currentTrip;
    }

    /**
     * Runs synchronously on the calling thread, which is io in onCreate. The points are read from
     * the database rather than from the trip object, serialized to JSON and sent with the activity
     * type name. The deserializer is given the trip so it can build the response for it, and any
     * exception thrown here reaches the subscriber's error callback.
     */
    public SmoothTripResponse callGpsCorrectionFilter(final Trip trip) {
        final DatabaseManager dbManager = DatabaseManager.openDatabase(this);
        final String jsonString = HistoricalTripSerializer.serializePointList(dbManager.getTripPointsForTrip(trip)).toString();
        String activityTypeName = trip.getActivityType().getName().toString();

        final RKWebClient webClient = new RKWebClient(this)
                .addTypeAdapter(new RetrofitTypeAdapter(SmoothTripResponse.class, new SmoothTripDeserializer(trip)));
        return webClient
                .buildRequest()
                .filterPoints(jsonString, activityTypeName);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The superclass handles Up first. The return value of that call is ignored, and
                // true is returned after logging a deny click and a view event with false.
                super.onOptionsItemSelected(item);
                logHomeButtonClickEvent();
                logViewEventAfterButtonClick(false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setupCellList() {
        // Shown here so it is visible before setOnClickListenersForButton wires it.
        updateGpsButton.setVisibility(View.VISIBLE);

        // Inflated without a parent and then added to cellLayout; each call appends another card.
        smoothedPointsInfoView = LayoutInflater.from(this).inflate(R.layout.smoothed_points_info_layout, null);
        TextView headerText = smoothedPointsInfoView.findViewById(R.id.smoothed_points_info_header);
        TextView descriptionText = smoothedPointsInfoView.findViewById(R.id.smoothed_points_info_description);
        headerText.setText(R.string.smoothed_points_info_title);
        descriptionText.setText(R.string.smoothed_points_info_description);
        cellLayout.addView(smoothedPointsInfoView);

    }


    public void setOnClickListenersForButton() {
        updateGpsButton.setOnClickListener(v -> {
            logFixButtonClickEvent();
            logViewEventAfterButtonClick(true);
            // Both buttons end the activity. Cancel leaves the stored trip and points as they
            // were, because nothing has been saved yet.
            RKAlertDialogBuilder builder = new RKAlertDialogBuilder(SmoothTripSummaryActivity.this);
            builder.setTitle(getString(R.string.alert_hint_title));
            builder.setMessage(R.string.gps_smoothing_dialog_message);
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                logCancelClickEvent();
                logViewEventAfterDialogClick(false);
                finish();
            });
            builder.setPositiveButton(R.string.btn_update, (dialog, which) -> {
                logConfirmClickEvent();
                logViewEventAfterDialogClick(true);
                // Starts the background save; the result intent below is built without waiting for
                // it.
                saveChangesAndSync();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("tripGpsEdited", true);
                // currentTrip now holds the smoothed points and the recalculated distance and
                // calories.
                returnIntent.putExtra("completedTripObject", currentTrip);
                // The result is set before finish so the caller receives RESULT_OK with both
                // extras.
                setResult(RESULT_OK, returnIntent);
                finish();
            }).show();
        });
    }

    private void updateDeviceSyncTime() {
        // Only changes the in-memory trip; saveTrip later stores it.
        final Date now = new Date();
        currentTrip.setDeviceSyncTime(now);
    }

    /**
     * The save runs on an io thread while the dialog's finish() returns at once, so the caller gets
     * its result before the write is done. The flag and sync time are set before saveTrip so that
     * they are stored. The old points are deleted before the smoothed list is saved, and the
     * sync-required flag is set before the push sync starts.
     */
    private void saveChangesAndSync() {
        currentTrip.setGpsCorrectionFlag(GpsCorrectionFlag.isKalmanFiltered);
        // update synctime for historical trip.
        updateDeviceSyncTime();
        AsyncUtils.runAsyncIo(() -> {
            // The database is opened inside the io task, so none of the writes run on the main
            // thread.
            final DatabaseManager db = DatabaseManager.openDatabase(SmoothTripSummaryActivity.this);
            db.saveTrip(currentTrip, false, false, false, false);
            db.deletePointsForTrip(currentTrip);
            // tripPoints is the smoothed list put in place by handleSummaryResponse.
            db.savePointList(tripPoints);
            RKPreferenceManager.getInstance(SmoothTripSummaryActivity.this).setActivitySyncRequired(true);
            new ActivityPushSync().start(SmoothTripSummaryActivity.this);
        });
    }

    /**
     * Rebuilds the totals from scratch: distance and calories are reset to zero, then each point
     * that is not a pause or resume point adds its distanceFromLastPoint and passes through the
     * calorie update. For moving points of 0, 120 and 80 with a pause point of 40 between them,
     * distance comes to 200, and the 40 is skipped.
     */
    private void recalculateStats() {
        TripPoint previousPoint = null;
        currentTrip.setDistance(0);
        currentTrip.setCalories(0);
        for (TripPoint point : tripPoints) {
            final BaseTripPoint.PointType pointType = point.getPointType();
            if(pointType == BaseTripPoint.PointType.PausePoint || pointType == BaseTripPoint.PointType.ResumePoint) {
                // Pause and resume points add nothing themselves but still become previousPoint,
                // so the next moving point's calorie step is paired with them. The first point is
                // paired with null.
                previousPoint = point;
                continue;
            }
            currentTrip.setDistance(currentTrip.getDistance() + point.getDistanceFromLastPoint());
            StatsUtil.updateCaloriesWithPoints(currentTrip, preferenceManager, point, previousPoint);
            previousPoint = point;
        }
    }

    /**
     * Uses the same view name for both callers: true is logged from the Update button and false
     * from the Up button.
     */
    private void logViewEventAfterButtonClick(final boolean newTripFixGpsCorrection) {
        EventLogger.getInstance(this).logViewEvent(
                "app.activity.summary.map.fix-gps",
                Optional.fromNullable(LoggableType.ACTIVITY_CARDIO),
                Optional.of(ImmutableMap.of("fix-gps", newTripFixGpsCorrection ? "true" : "false")),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * Logged after a dialog choice: true on confirm, false on cancel.
     */
    private void logViewEventAfterDialogClick(final boolean newTripFixGpsCorrection) {
        EventLogger.getInstance(this).logViewEvent(
                "app.activity.summary.map.fix-gps-confirm",
                Optional.fromNullable(LoggableType.ACTIVITY_CARDIO),
                Optional.of(ImmutableMap.of("fix-gps", newTripFixGpsCorrection ? "true" : "false")),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * Records the dialog's cancel click against the confirm view, with the trip UUID as the
     * loggable id.
     */
    private void logCancelClickEvent() {
        EventLogger.getInstance(this).logClickEvent(
                "app.activity.summary.map.fix-gps-confirm.deny-click",
                "app.activity.summary.map.fix-gps-confirm",
                Optional.fromNullable(LoggableType.ACTIVITY_CARDIO),
                Optional.absent(),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * Records the dialog's update click against the confirm view, with the trip UUID as the
     * loggable id.
     */
    private void logConfirmClickEvent() {
        EventLogger.getInstance(this).logClickEvent(
                "app.activity.summary.map.fix-gps-confirm.update-click",
                "app.activity.summary.map.fix-gps-confirm",
                Optional.fromNullable(LoggableType.ACTIVITY_CARDIO),
                Optional.absent(),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * Records leaving through Up as a deny click on the fix-gps view.
     */
    private void logHomeButtonClickEvent() {
        EventLogger.getInstance(this).logClickEvent(
                "app.activity.summary.map.fix-gps.deny-click",
                "app.activity.summary.map.fix-gps",
                Optional.fromNullable(LoggableType.ACTIVITY_CARDIO),
                Optional.absent(),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * Records the Update button press on the fix-gps view before the dialog opens.
     */
    private void logFixButtonClickEvent() {
        EventLogger.getInstance(this).logClickEvent(
                "app.activity.summary.map.fix-gps.update-click",
                "app.activity.summary.map.fix-gps",
                Optional.fromNullable(LoggableType.ACTIVITY_CARDIO),
                Optional.absent(),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }
}
