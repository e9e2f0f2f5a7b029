/*
 * Runs a stored trip's GPS points through a server-side correction filter, shows the smoothed
 * route with recomputed stats, and lets the user keep or drop the result. On create it loads the
 * trip named by the editTripGpsUuid extra on an IO thread and posts its serialized points to the
 * web service. On the main thread it then swaps the smoothed points into currentTrip, refreshes
 * the header, recalculates distance and calories, and mounts a stats fragment. The update button
 * opens a confirm dialog: confirming saves the trip and its new points in the background, starts
 * push syncs and returns RESULT_OK, while cancelling just finishes. Click and view analytics
 * events are logged along the way.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.ixmevel.callevel.api.responses.SmoothTripResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.serialization.SmoothTripDeserializer;
import com.ixmevel.callevel.core.cache.map.MapImageCache;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.ActivitySmoothTripBinding;
import com.ixmevel.callevel.io.sync.ShoesSync;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.DefaultMapRouteDisplayScheme;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.GpsCorrectionFlag;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer;
import com.ixmevel.callevel.trips.util.TripNameGenerator;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.SocialActionCell;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.util.StatsUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SmoothTripActivity extends BaseActivity {
    /**
     * Analytics event and page names for the event logger; the confirm page name is used for the
     * dialog's buttons, the other page name for the fix-gps screen itself.
     */
    private static final String CANCEL_EVENT_NAME = "app.activity.summary.map.fix-gps-confirm.deny-click";
    private static final String UPDATE_EVENT_NAME = "app.activity.summary.map.fix-gps-confirm.update-click";
    private static final String FIX_GPS_EVENT_NAME = "app.activity.summary.map.fix-gps.update-click";
    private static final String BACK_CLICK_EVENT_NAME = "app.activity.summary.map.fix-gps.deny-click";
    private static final String FIX_GPS_ATTRIBUTE = "fix-gps";
    private static final String FIX_GPS_CONFIRM_PAGE_NAME = "app.activity.summary.map.fix-gps-confirm";
    private static final String FIX_GPS_PAGE_NAME = "app.activity.summary.map.fix-gps";

    private static final String TAG = SmoothTripActivity.class.getSimpleName();
    private ActivitySmoothTripBinding binding;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set on the IO thread by the load chain before filtering, then read by every later display,
     * stats, save and logging step.
     */
    private HistoricalTrip currentTrip;
    /**
     * Smoothed points from the filter response; recalculateStats and saveChangesAndSync both work
     * from this list rather than the trip's original points.
     */
    private List<TripPoint> tripPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySmoothTripBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Make sure that the keyboard does not autofocus on open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A missing or malformed extra makes UUID.fromString throw inside Maybe.create, which
        // routes the error to the logging handler below instead of crashing.
        String tripUuid = getIntent().getStringExtra("editTripGpsUuid");
        //Kalman filter trip
        Disposable kalmanFilterDisposable = Maybe.create((MaybeEmitter<HistoricalTrip> maybe) -> {
            DatabaseManager databaseManager = DatabaseManager.openDatabase(SmoothTripActivity.this);
            HistoricalTrip trip = databaseManager.getTripByUuid(UUID.fromString(tripUuid));
            // An unknown uuid leaves the Maybe empty, so no request is made and
            // handleSummaryResponse never runs; after onSuccess, the onComplete that follows is
            // ignored.
            if (trip != null) {
                maybe.onSuccess(trip);
            }
            maybe.onComplete();
        }).doOnSuccess(trip -> currentTrip = trip)
          .flatMapSingle(this::callGpsCorrectionFilter)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::handleSummaryResponse,
              throwable -> LogUtil.e(TAG, "Could not kalman filter trip " + tripUuid,
                  throwable));

        compositeDisposable.add(kalmanFilterDisposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a late filter response from updating the views of a destroyed
        // activity.
        compositeDisposable.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home lets the base class handle navigation first, then records the back click and a
        // fix-gps view event with the attribute false; returning true marks the item as consumed.
        if (item.getItemId() == android.R.id.home) {
            super.onOptionsItemSelected(item);
            logHomeButtonClickEvent();
            logViewEventAfterButtonClick(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the trip's stored points, serializes them to a JSON array string and posts them with
     * the activity type name to the filter endpoint. The reply is re-parsed from its string form
     * into a JsonElement and turned into a SmoothTripResponse by a deserializer bound to this
     * trip, with the last two arguments passed as null.
     */
    private Single<SmoothTripResponse> callGpsCorrectionFilter(Trip trip) {
        return Single.fromCallable(() -> DatabaseManager.openDatabase(this).getTripPointsForTrip(trip))
            .subscribeOn(Schedulers.io())
            .map(HistoricalTripSerializer::serializePointList)
            .map(JsonElement::toString)
            .flatMap(points -> {
                String activityType = trip.getActivityType().getName();
                return WebServiceFactory.getRKWebService(this).filterPoints(points, activityType)
                    .map(json -> {
                        Gson gson = new Gson();
                        JsonElement jsonObject = gson.fromJson(json.toString(), JsonElement.class);
                        SmoothTripDeserializer deserializer = new SmoothTripDeserializer(trip);
                        return deserializer.deserialize(jsonObject, null, null);
                    });
            });
    }

    /**
     * Returns the text of the last tag, treated as the most recent; with three tags it reads index
     * 2. Returns null when no trip is loaded or it has no tags.
     */
    private String getDescriptionTagString() {
        if (currentTrip != null && !currentTrip.getDescriptionTags().isEmpty()) {
            //we want to display the most recent tag
            int lastIndex = currentTrip.getDescriptionTags().size() - 1;
            TripDescriptionTag tag = currentTrip.getDescriptionTags().get(lastIndex);
            return getString(tag.getText());
        } else {
            return null;
        }
    }

    private void handleSummaryResponse(SmoothTripResponse response) {
        // Points must be assigned before prepDisplayForCurrentTrip and recalculateStats, since the
        // stats loop iterates tripPoints and the summary built below reads the updated trip.
        tripPoints = response.getSmoothedPoints();
        currentTrip.setPoints(tripPoints);

        prepDisplayForCurrentTrip();
        recalculateStats();

        //Remove old image from cache so the new image is fetched and displayed upon save.
        MapImageCache.Companion.getInstance(getApplicationContext()).clearCachedTripMap(
            this.currentTrip.getUuid().toString());

        // Stats are built from currentTrip after recalculation, so the summary shows the smoothed
        // distance and calories; the map data uses the same smoothed point list.
        TripSummaryStatsBuilder statsBuilder = new TripSummaryStatsBuilder(true, LocaleFactory.provider(this).getAppLocale(), this);
        BaseTripSummaryData summaryStats = statsBuilder.build(currentTrip, StatsFormatterFactory.getFormatter(currentTrip.getActivityType(), this), null);
        MapSummaryData mapSummaryData = new MapSummaryData(tripPoints, this.currentTrip.getUuid(),
            null, null, currentTrip.getDeviceApp(), DefaultMapRouteDisplayScheme.INSTANCE);

        TripSummaryStatsFragment tripSummaryStatsFragment = new TripSummaryStatsFragment();
        tripSummaryStatsFragment.setMapSummaryData(mapSummaryData);
        tripSummaryStatsFragment.setTripSummaryData(summaryStats);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss tolerates the response arriving after the activity has saved its
        // state, where a plain commit would throw.
        fragmentManager.beginTransaction()
            .replace(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer, tripSummaryStatsFragment).commitAllowingStateLoss();

        // The listener is attached only once a response arrives, so the update button does nothing
        // until filtering succeeds.
        binding.updateGpsButton.setOnClickListener(view -> {
            //Log event
            logFixButtonClickEvent();
            logViewEventAfterButtonClick(true);

            //Show save or cancel dialog
            RKAlertDialogBuilder alertDialog = new RKAlertDialogBuilder(this);
            alertDialog.setTitle(getString((R.string.activitySummary_fixGps)));
            alertDialog.setMessage(R.string.activitySummary_updateGpsDialogDescription);
            // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED
            // and nothing is written.
            alertDialog.setNegativeButton(
                com.ixmevel.callevel.api.R.string.global_cancel, (dialog, which) -> {
                    logCancelClickEvent();
                    logViewEventAfterDialogClick(false);
                    finish();
                });
            alertDialog.setPositiveButton(R.string.global_yes, (dialog, which) -> {
                logConfirmClickEvent();
                logViewEventAfterDialogClick(true);
                // The save runs on a background thread and is not awaited; the result intent tells
                // the caller the GPS was edited and that fixing is no longer offered.
                saveChangesAndSync();

                Intent intent = new Intent();
                intent.putExtra("tripGpsEdited", true);
                intent.putExtra("fixGpsAvailable", false);
                setResult(RESULT_OK, intent);
                finish();
            }).show();
        });
    }

    /**
     * Each click logger sends its event name, page name, the cardio loggable type, an absent
     * optional and the trip uuid as LOGGABLE_ID; they differ only in event and page name.
     */
    private void logCancelClickEvent() {
        EventLoggerFactory.getEventLogger().logClickEvent(CANCEL_EVENT_NAME, FIX_GPS_CONFIRM_PAGE_NAME,
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    private void logConfirmClickEvent() {
        EventLoggerFactory.getEventLogger().logClickEvent(UPDATE_EVENT_NAME, FIX_GPS_CONFIRM_PAGE_NAME,
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    private void logFixButtonClickEvent() {
        EventLoggerFactory.getEventLogger().logClickEvent(FIX_GPS_EVENT_NAME, FIX_GPS_PAGE_NAME,
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    private void logHomeButtonClickEvent() {
        EventLoggerFactory.getEventLogger().logClickEvent(BACK_CLICK_EVENT_NAME, FIX_GPS_PAGE_NAME,
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * View events carry the fix-gps attribute as the string "true" or "false" next to the trip
     * uuid; this one reports against the fix-gps page.
     */
    private void logViewEventAfterButtonClick(boolean isButtonClicked){
        EventLoggerFactory.getEventLogger().logViewEvent(FIX_GPS_PAGE_NAME, Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(
            ImmutableMap.of(FIX_GPS_ATTRIBUTE, (isButtonClicked? "true" : "false"))),Optional.of(
            ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    /**
     * Same shape as the page view event, but reported against the confirm page, where true means
     * the update was confirmed.
     */
    private void logViewEventAfterDialogClick(boolean isConfirmButtonClicked){
        EventLoggerFactory.getEventLogger().logViewEvent(FIX_GPS_CONFIRM_PAGE_NAME, Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(
            ImmutableMap.of(FIX_GPS_ATTRIBUTE, (isConfirmButtonClicked? "true" : "false"))),Optional.of(
            ImmutableMap.of(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString())));
    }

    private void prepDisplayForCurrentTrip() {
        if (null != currentTrip) {
            setTitle();

            // The subtitle date uses the system locale, while the stats builder uses the app
            // locale.
            String dateDisplay = DateTimeUtils.formatDateLongWithTime(
                currentTrip.getDisplayStartTime(),
                this,
                LocaleFactory.provider(this).getSystemLocale());

            if (currentTrip.getActivityType() != null) {
                Drawable startIcon = ContextCompat.getDrawable(this,
                    currentTrip.getActivityType().getIconResId());
                binding.headerView.setStartIcon(startIcon);
            }

            // Falls back to a name generated from the start time when the nickname is null or
            // empty, which TextUtils.isEmpty treats alike.
            String emptyTripName = currentTrip.getNickname();

            if(TextUtils.isEmpty(currentTrip.getNickname())) {
                emptyTripName = TripNameGenerator.tripTimeDayDisplayString(currentTrip.getDisplayStartTime().getTime(), this);
            }

            binding.headerView.setTitle(emptyTripName);
            binding.headerView.setSubtitle(dateDisplay);

            // Only runs show the end tag cell; for other activity types the end mode is left
            // unchanged.
            if (currentTrip.getActivityType().equals(ActivityType.RUN)) {
                if (!currentTrip.getDescriptionTags().isEmpty()) {
                    binding.headerView.setEndMode(SocialActionCell.EndMode.TAG_PRIMARY);
                    binding.headerView.setEndText(getDescriptionTagString());
                } else if (currentTrip.getDescriptionTags().isEmpty()) {
                    binding.headerView.setEndMode(SocialActionCell.EndMode.HIDDEN);
                }
            }
        }
    }

    /**
     * Rebuilds distance and calories from zero over the smoothed points. Pause and resume markers
     * add nothing, but every point still becomes prevPoint, so each calorie update sees the point
     * just before it. Example: points with distances 0, 12, pause, resume, 8 give a distance of
     * 20.
     */
    private void recalculateStats() {
        currentTrip.setDistance(0.0);
        currentTrip.setCalories(0.0);

        TripPoint prevPoint = null;
        for (TripPoint tripPoint : tripPoints) {
            BaseTripPoint.PointType pointType = tripPoint.getPointType();

            if (BaseTripPoint.PointType.PausePoint != pointType && BaseTripPoint.PointType.ResumePoint != pointType) {
                currentTrip.setDistance(
                    currentTrip.getDistance() + tripPoint.getDistanceFromLastPoint());

                // preferenceManager is inherited rather than declared in this class.
                StatsUtil.updateCaloriesWithPoints(currentTrip, preferenceManager, tripPoint, prevPoint);
            }

            prevPoint = tripPoint;
        }
    }

    /**
     * Marks the trip as Kalman filtered, stamps the device sync time, saves the trip, replaces its
     * stored points with the smoothed list, flags that an activity sync is needed and starts the
     * push syncs, all in one IO-thread action. The old points are deleted before the new list is
     * written, so the trip keeps only the smoothed set. Any exception is logged and nothing is
     * shown to the user.
     */
    private void saveChangesAndSync() {
        // Perform the database save action on an IO thread
        Disposable disposable = Completable.fromAction(() -> {
            currentTrip.setGpsCorrectionFlag(GpsCorrectionFlag.isKalmanFiltered);
            updateDeviceSyncTime();
            DatabaseManager dbManager = DatabaseManager.openDatabase(SmoothTripActivity.this);

            TripsPersister tripsPersister = TripsModule.getTripsPersister();
            tripsPersister.saveTrip(currentTrip, false, false, false, false);
            tripsPersister.deletePointsForTrip(currentTrip);

            dbManager.savePointList(tripPoints);

            RKPreferenceManager.getInstance(SmoothTripActivity.this).setActivitySyncRequired(true);

            syncTrip(getApplicationContext());
        }).subscribeOn(Schedulers.io())
          .subscribe(
              () -> {},
              throwable -> LogUtil.e(TAG, "Error saving trip changes", throwable)
          );
    }

    private void setTitle() {
        getSupportActionBar().setTitle(R.string.activitySummary_summary);
    }

    /**
     * Both syncs receive the application context, since the activity finishes right after the save
     * is started.
     */
    private void syncTrip(Context context) {
        new ActivityPushSync().start(context);
        new ShoesSync().start(context);
    }

    private void updateDeviceSyncTime() {
        currentTrip.setDeviceSyncTime(new Date());
    }
}
