/*
 * Shows one adaptive workout's details: its lowercased title, total distance, description and a
 * list of warmup, main and cooldown interval sets. From here the user can start the workout, open
 * the activity already linked to it, or mark it complete by logging a manual activity or picking a
 * past one. onCreate reads the workout from the launch intent, and onResume redraws the screen
 * through setup. The buttons lead to selectWorkoutClicked and markCompletedClicked, which launch
 * other screens with request codes. onActivityResult then links the returned trip to the workout,
 * saves both, starts a sync and hands a trip id back to the caller. A workout id is kept in
 * preferences while those screens are open, and the queries started in onActivityResult are held
 * in subscriptions until onDestroy.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityHistoryActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.details.DisplayableAdaptiveWorkout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.details.IDisplayableAdaptiveWorkout;
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor;
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl;
import com.ixmevel.callevel.training.databinding.ActivityAdaptiveDetailsBinding;
import com.ixmevel.callevel.training.paceAcademy.WorkoutDetailAdapter;
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.training.utils.AnalyticsUtils;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.StringResource;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * This activity shows the details on the given workout.
 */
public class AdaptiveDetailsActivity extends BaseActivity {
    /**
     * Name of the view event logged in onCreate; the click events in logClickEvent use the same
     * text as their source and as the prefix of their event name.
     */
    private static final String PAGE_NAME = "app.training.adaptive-workout.detail";

    private static final String TAG = "AdaptiveDetailsActivity";
    /**
     * Key under which createStartIntent stores the parcelable workout and onCreate reads it back.
     */
    private static final String EXTRA_WORKOUT = "_extra-workout_";
    /**
     * Each request code below matches exactly one branch in onActivityResult.
     */
    private static final int ADD_MANUAL_ACTIVITY_RESULT_CODE = 101;
    private static final int TRIP_SUMMARY_INTENT_REQUEST_CODE = 102;
    private static final int SELECT_ACTIVITY_RESULT_CODE = 103;
    private static final int VIEW_ACTIVITY_RESULT_CODE = 104;
    /**
     * Built in onCreate from the intent extra, and replaced in the manual-activity branch of
     * onActivityResult once the reloaded workout has a trip uuid.
     */
    private IDisplayableAdaptiveWorkout workout;
    /**
     * Holds the two query subscriptions made in onActivityResult; onDestroy disposes them so their
     * callbacks cannot touch a destroyed activity.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Assigned in onCreate and used to save the trip picked from past activities.
     */
    private TripsPersister tripsPersister;

    private ActivityAdaptiveDetailsBinding binding;


    /**
     * Opens the manual activity entry so the workout can be logged.
     */
    void logActivity() {
        // Puts this workout's id into preferences before leaving the screen; onActivityResult
        // removes it again once an OK result arrives.
        setWorkoutSharedPrefs();

        Intent intent = TrainingModule.launchIntentsProvider.getManualRunningActivityIntent(this);
        // The result comes back to the ADD_MANUAL_ACTIVITY_RESULT_CODE branch of onActivityResult.
        startActivityForResult(intent, ADD_MANUAL_ACTIVITY_RESULT_CODE);

        logClickEvent("mark-as-complete-log", AnalyticsUtils.getAdaptiveWorkoutAttributes(this,workout.getWorkout()),
                "mark-this-workout-as-complete");
    }

    /**
     * The workout travels as a parcelable extra and is read back in onCreate with
     * getParcelableExtra under the same key.
     */
    public static Intent createStartIntent(Context context, AdaptiveWorkout workout) {
        Intent intent = new Intent(context, AdaptiveDetailsActivity.class);
        intent.putExtra(EXTRA_WORKOUT, workout);

        return intent;
    }

    @Override
    public void customOnBackPressed() {
        super.customOnBackPressed();
        // The analytics call runs after the base back handling.
        logBackPressedAnalytics();
    }

    private void logBackPressedAnalytics() {
        String clickedThing = "back";
        Map<String, String> additionalInfo = new HashMap<>();
        String clickIntent = "go-back";
        // The map of extra attributes stays empty for back presses.
        logClickEvent(clickedThing, additionalInfo, clickIntent);
    }

    private void logClickEvent(String clickedThing, Map<String, String> eventAttribute, String clickIntent){
        // ImmutableMap.of takes the four pairs in order; the plan id is the loggable id.
        ImmutableMap<EventProperty, String> eventProperties = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, workout.getPlanId(),
                EventProperty.CLICKED_THING, clickedThing,
                EventProperty.CLICK_INTENT, clickIntent,
                EventProperty.CLICK_SOURCE, "app.training.adaptive-workout.detail"
        );
        // The event name is the page name, a dot and the clicked thing, so a back press logs
        // "app.training.adaptive-workout.detail.back".
        EventLoggerFactory.getEventLogger().logClickEvent("app.training.adaptive-workout.detail."+clickedThing, "app.training.adaptive-workout.detail", getLoggableType(), Optional.of(eventAttribute),Optional.of(eventProperties));
    }

    private void logClickEventExternal(String buttonType, String workoutId, String workoutTitle) {
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        // Unlike logClickEvent, this sends a named action event with the button type, workout uuid
        // and workout title through logEventExternal.
        EventNameAndProperties eventNameAndProperties =
            new ActionEventNameAndProperties.AdaptiveEnrolledWorkoutDetailsScreenButtonPressed(buttonType, workoutId, workoutTitle);
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    private void setButtons() {
        // setButtons runs from every onResume, so the listeners and visibility are set again each
        // time the screen returns.
        binding.selectWorkout.setOnClickListener(view -> selectWorkoutClicked());
        binding.markComplete.setOnClickListener(view -> markCompletedClicked());
        // A completed workout turns the select button into a view-activity button, hides
        // mark-complete and shows the completed icon.
        if(workout.isComplete()) {
            binding.selectWorkout.setText(getString(R.string.workouts_viewActivity));
            binding.markComplete.setVisibility(View.GONE);
            binding.workoutCompletedIcon.setVisibility(View.VISIBLE);
        } else {
            binding.markComplete.setVisibility(View.VISIBLE);
            binding.workoutCompletedIcon.setVisibility(View.GONE);
        }
    }

    private DisplayableInterval setIntervalTargetPaceText(DisplayableInterval interval, String targetPaceText) {
        // The builder copies every field of the given interval and overrides only the target pace
        // text, returning a new interval object.
        return Interval_Old.builder().from(interval).targetPaceText(targetPaceText).build();
    }

    private DisplayableInterval setIntervalTitle(DisplayableInterval interval, String titleText) {
        // Same copy-and-override approach as above, replacing only the title.
        return Interval_Old.builder().from(interval).title(new StringResource(titleText)).build();
    }

    /**
     * Each constant carries the button type text sent in the external button-pressed event.
     */
    private enum CTA {
        SELECT_WORKOUT("Select Workout"),
        MARK_AS_COMPLETE("Mark as Complete");

        private String buttonType;

        CTA(String buttonType) { this.buttonType = buttonType; }
    }

    /**
     * Lets the user mark the workout as complete by logging an activity or selecting a past one.
     */
    public void markCompletedClicked() {
        // The external event is logged before the choice dialog opens, so it is recorded even if
        // the user cancels.
        logClickEventExternal(CTA.MARK_AS_COMPLETE.buttonType, workout.getWorkout().getWorkoutUuid().toString(), workout.getWorkout().getSummaryTitle());
        final CharSequence[] items = {
                this.getString(R.string.workouts_logActivity),
                this.getString(R.string.workouts_selectPastActivity)};

        // Position 0 starts checked and the item listener is null, so tapping a row only moves the
        // check mark; pressing OK with no change logs a new activity.
        new RKAlertDialogBuilder(this)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> {
                    dialog.dismiss();

                    // The choice is read from the dialog's list view when OK is pressed; position
                    // 0 logs an activity and position 1 picks a past one.
                    switch (((AlertDialog)dialog).getListView().getCheckedItemPosition()) {
                        case 0:
                            // selected log an activity
                            logActivity();
                            break;
                        case 1:
                            // selected previous activity
                            selectWorkoutFromHistory();
                            break;
                    }
                })
                .setNegativeButton(R.string.global_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A persistor is made on every call and captured by the query callbacks below.
        AdaptiveWorkoutsPersistor persistor = AdaptiveWorkoutsPersistorImpl.newInstance(getApplicationContext());

        // Coming back from the trip summary, which the manual-activity branch opens, always ends
        // this screen with RESULT_OK, whatever result code arrived.
        if (requestCode == TRIP_SUMMARY_INTENT_REQUEST_CODE) {
            Intent intent = new Intent();
            // If the activity was not deleted
            if (data == null || !data.getBooleanExtra(TrainingModule.dependenciesProvider.getTripDeletedIntentKey(),false)) {
                if (workout.getTripUuid().isPresent()) {
                    TripsModule.getTripsPersister()
                            .getTripByUUIDRx(String.valueOf(workout.getTripUuid().get()))
                            .subscribe(trip -> {
                                // Add the trip id to the result
                                intent.putExtra("_manual_workout_extra_", trip.getTripId());
                            }, e -> LogUtil.e(TAG, "error getting trip id", e));
                }
            }
            // Return the trip id, if any, to the caller
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        // A past activity was chosen in the history screen; its internal trip id arrives as a long
        // extra.
        if (requestCode == SELECT_ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 is the default when the extra is absent, so only ids of zero or more start
                // the trip query.
                long activitySelectedId = data.getLongExtra("_extra_trip_selected_id_", -1L);
                if (activitySelectedId > -1) {
                    // Save the selected activity as the one that completed the workout
                    Disposable tripDisposable = TripsModule.getTripsPersister()
                            .getTripByInternalId(String.valueOf(activitySelectedId))
                            .subscribeOn(Schedulers.io()) // run the query on the io thread
                            .observeOn(AndroidSchedulers.mainThread()) // return results on main thread
                            .doAfterTerminate(() -> finish())
                            .subscribe(trip -> {
                                // The trip and the workout are linked both ways: the trip gets the
                                // workout, and the workout gets the trip's uuid and its display
                                // start time as the scheduled date.
                                trip.setWorkout(workout.getWorkout());
                                // Sets the trip's device sync time to now before it is saved.
                                trip.setDeviceSyncTime(new Date());

                                workout.getWorkout().setTripUuid(trip.getUuid());
                                workout.getWorkout().setDateScheduled(trip.getDisplayStartTime());

                                // The trip is saved first, then the workout's trip uuid is stored,
                                // then a push sync starts.
                                tripsPersister.saveTrip(trip);
                                persistor.persistTripUUIDForWorkout(workout.getWorkout());
                                syncTrip(getApplicationContext());

                                Intent intent = new Intent();
                                // Returns the trip id to the caller under the same key the trip
                                // summary branch uses.
                                intent.putExtra("_manual_workout_extra_", trip.getTripId());
                                setResult(Activity.RESULT_OK, intent);

                                AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(this, workout.getWorkout(), trip);
                            }, e -> LogUtil.e(TAG, "error getting trip from activity selection", e));
                    subscriptions.add(tripDisposable);
                } else {
                    // With no valid id there is nothing to link, so the screen just closes.
                    finish();
                }

                // Runs for every OK result of this request, with or without a valid id.
                preferenceManager.removeWorkoutId();
            }
        }

        if (requestCode == ADD_MANUAL_ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reloads the adaptive workout by its base workout id to see whether the manual
                // entry attached a trip; switchIfEmpty turns a missing record into an error that
                // the error callback logs.
                Disposable workoutDisposable = persistor.getAdaptiveWorkoutWithBaseWorkoutId(workout.getId())
                    .switchIfEmpty(Single.error(new Exception("Could not get adaptive workout with id: " + workout.getId())))
                    .subscribeOn(Schedulers.io()) // run the query on the io thread
                    .observeOn(AndroidSchedulers.mainThread()) // return results on main thread
                    .subscribe(workout -> {
                        syncTrip(getApplicationContext());
                        // The trip screen is opened next, and its result comes back to the
                        // TRIP_SUMMARY_INTENT_REQUEST_CODE branch, which finishes this screen.
                        Intent intent = TrainingModule
                                .launchIntentsProvider
                                .getPersonalTripActivityIntent(this);

                        if (workout.getTripUuid().isPresent()) {
                            // The field is replaced with the reloaded workout, so later code sees
                            // its trip uuid.
                            this.workout = new DisplayableAdaptiveWorkout(workout, this);

                            // Pass the trip uuid on to the trip screen
                            intent.putExtra(TrainingModule
                                    .dependenciesProvider
                                    .getTripUuidIntentKey(), workout.getTripUuid().get().toString());
                        }

                        // Pass on the extras returned by the manual entry
                        Bundle extras = data.getExtras();
                        // Every extra returned by the manual entry screen is copied onto the trip
                        // screen intent.
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        startActivityForResult(intent, TRIP_SUMMARY_INTENT_REQUEST_CODE);
                    }, e -> LogUtil.e(TAG, "Error getting adaptive workout with id=" + workout.getId(), e));

                subscriptions.add(workoutDisposable);
                // Runs right after the query is subscribed, before its result arrives.
                preferenceManager.removeWorkoutId();
            }
        }

        // Only a completed workout's activity is opened for a result, from selectWorkoutClicked.
        if (requestCode == VIEW_ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Close when the viewed activity was deleted
                if (data.getBooleanExtra(TrainingModule.dependenciesProvider.getTripDeletedIntentKey(),false)) {
                    finish();
                }
            }
        }
    }

    /**
     * Set the text of the workout details on the screen
     */
    private void setWorkoutUi() {
        // The unit preference is read once and used both by the interval adapter and to pick
        // kilometres or miles for the total distance.
        final boolean isMetric = this.preferenceManager.getMetricUnits();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The two color resources are passed to the adapter along with the interval sets built
        // below.
        binding.recyclerView.setAdapter(new WorkoutDetailAdapter(buildIntervalSets(this.workout), isMetric,
            R.color.ctaBackground, R.color.inactiveElement));
        // Nested scrolling is turned off for the interval list.
        binding.recyclerView.setNestedScrollingEnabled(false);

        final Distance distance = this.workout.getTotalDistance();
        final Distance.DistanceUnits units = isMetric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        // The title is lowercased with the app locale, not the device default.
        binding.workoutTitle.setText(this.workout.getWorkoutTitle().toLowerCase(LocaleFactory.provider(this).getAppLocale()));
        binding.detailsTitle.setText(distance.toString(units, 1, 1, getApplicationContext()));
        binding.workoutDescription.setText(this.workout.getWorkoutDescription());
    }

    /**
     * Sets up the preferences for running this workout: it clears any selected Rx workout and the
     * target pace, and stores this workout's id.
     */
    private void setWorkoutSharedPrefs() {
        // Clear any selected RxWorkout
        preferenceManager.setRxWorkoutSelectedWorkoutId(null);

        // Set the workout we're doing
        preferenceManager.setWorkoutId(workout.getId());
        // The target pace is set to null.
        preferenceManager.setTargetPace(null);
    }

    /**
     * Opens past activities for the user to link one to this workout; the pick is handled in the
     * SELECT_ACTIVITY_RESULT_CODE branch.
     */
    void selectWorkoutFromHistory() {
        setWorkoutSharedPrefs();
        // Go to the past activity screen so they can select a trip
        Intent intent = new Intent(this, ActivityHistoryActivity.class);
        // The workout is passed to the history screen under the "workout" key.
        intent.putExtra("workout", workout.getWorkout());
        startActivityForResult(intent, SELECT_ACTIVITY_RESULT_CODE);

        logClickEvent("mark-as-complete-past-activity", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout.getWorkout()),
                "mark-this-workout-as-complete");
    }

    /**
     * Deal with when the select workout button is clicked
     */
    @SuppressLint("CheckResult")
    void selectWorkoutClicked() {
        logClickEventExternal(CTA.SELECT_WORKOUT.buttonType, workout.getWorkout().getWorkoutUuid().toString(), workout.getWorkout().getSummaryTitle());
        // If the trip uuid is present, show the linked activity
        if (workout.getTripUuid().isPresent()) {
            UUID tripUuid = workout.getTripUuid().get();
            // A one-element array lets the subscribe lambda write the trip id, which is then read
            // on the next statement to build the intent.
            Long[] tripId = new Long[] {null};
            TripsModule.getTripsPersister()
                    .getTripByUUIDRx(String.valueOf(tripUuid))
                    .subscribe(trip -> {
                        tripId[0] = trip.getTripId();
                    }, e -> LogUtil.e(TAG, "error getting trip id", e));
            Intent intent = TrainingModule.launchIntentsProvider.getSelectedTripActivityIntent(getApplicationContext(), tripId[0], tripUuid.toString());

            // A completed workout's activity is opened for a result, so deleting it there closes
            // this screen too.
            if(workout.isComplete()) {
                startActivityForResult(intent, VIEW_ACTIVITY_RESULT_CODE);
            } else {
                startActivity(intent);
            }
        } else {
            // With no linked trip the user is sent to start the workout, so the preferences are
            // set before that screen opens.
            Intent intent = TrainingModule.launchIntentsProvider.navigateToStartScreen(this);
            setWorkoutSharedPrefs();
            startActivity(intent);

            logClickEvent("start-this-workout", AnalyticsUtils.getAdaptiveWorkoutAttributes(this,workout.getWorkout()),
                    "select-the-workout");
        }
    }

    /**
     * Called from onResume, so the text, intervals and buttons are redrawn every time the user
     * comes back to this screen.
     */
    private void setup() {
        setWorkoutUi();
        setButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdaptiveDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The intent must carry an AdaptiveWorkout under EXTRA_WORKOUT; createStartIntent does
        // this.
        workout = new DisplayableAdaptiveWorkout((AdaptiveWorkout) getIntent().getParcelableExtra(EXTRA_WORKOUT), this);

        // savedInstanceState is non-null when the activity is recreated, so the view event is
        // logged only on first creation.
        if(savedInstanceState == null) {
            EventLoggerFactory.getEventLogger()
                    .logViewEvent(PAGE_NAME, getLoggableType(), Optional.absent(), Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, workout.getPlanId())));
        }
        // Set after the workout is read; the past-activity branch of onActivityResult uses it.
        tripsPersister = TripsModule.getTripsPersister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button logs the same back event as customOnBackPressed, then the base
        // class handles the item.
        if (item.getItemId() == android.R.id.home) {
            logBackPressedAnalytics();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        setup();
    }

    @NotNull
    @Override
    public Optional<LoggableType> getLoggableType() {
        // Used by both the view and click events as their loggable type.
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    private void syncTrip(Context context) {
        // Starts the activity push sync, then sends a shoe sync event on the module's observable.
        TrainingModule
                .syncTaskProviders
                .getActivityPushSync()
                .start(context);

        TrainingModule.shoeSyncObservable.onNext(ShoeSyncEvent.ShoeSync.INSTANCE);
    }

    /**
     * Builds the rows for the adapter in display order: an optional warmup set, the main set
     * (added even when it has no intervals) and an optional cooldown set.
     */
    private List<IntervalSet> buildIntervalSets(IDisplayableAdaptiveWorkout workout) {
        List<IntervalSet> result = new ArrayList<>();
        Optional<Interval_Old> optWarmupInterval = workout.getWarmup();
        Optional<Interval_Old> optCooldownInterval = workout.getCoolDown();
        if (optWarmupInterval.isPresent()) {
            // Arrays.asList gives a fixed-size list backed by an array, so set(0, ...) works but
            // adding or removing would throw.
            List<DisplayableInterval> warmupIntervals = Arrays.asList((DisplayableInterval)optWarmupInterval.get());
            IntervalSet.Builder warmupIntervalSetBuilder = IntervalSet.builder()
                    .subIntervals(warmupIntervals)
                    .isWarmupOrCooldown(true);

            // Each optional text or color from the workout is wrapped with fromNullable, so a null
            // value leaves the builder's default in place.
            Optional<String> optIntervalSetTitle = Optional.fromNullable(workout.getWarmupIntervalSetTitle());
            if (optIntervalSetTitle.isPresent()) {
                warmupIntervalSetBuilder.title(new StringResource(optIntervalSetTitle.get()));
            }

            Optional<String> optIntervalTitle = Optional.fromNullable(workout.getWarmupIntervalTitle());
            if (optIntervalTitle.isPresent()) {
                // The titled copy replaces the only interval, and the list is given to the builder
                // again.
                warmupIntervals.set(0, setIntervalTitle(warmupIntervals.get(0), optIntervalTitle.get()));
                warmupIntervalSetBuilder.subIntervals(warmupIntervals);
            }

            Optional<Integer> optBackgroundColor = Optional.fromNullable(workout.getWarmupIntervalBackgroundColor());
            if (optBackgroundColor.isPresent()) {
                warmupIntervalSetBuilder.backgroundColor(optBackgroundColor.get());
            }

            result.add(warmupIntervalSetBuilder.build());
        }

        // Index 0 of this list is treated as the main work interval and index 1 as the recovery
        // interval; any later entries are left untouched.
        List<DisplayableInterval> mainIntervals = workout.getDisplayableIntervalList();

        // With an empty list neither title is applied, but the main set below is still built.
        if (mainIntervals.size() > 0) {
            Optional<String> optTitleText = Optional.fromNullable(workout.getMainIntervalTitle());
            if (optTitleText.isPresent()) {
                final DisplayableInterval mainInterval = setIntervalTitle(mainIntervals.get(0), optTitleText.get());
                mainIntervals.set(0
                        , mainInterval);
            }
        }

        // The recovery title and pace text apply only when a second interval exists; both
        // overrides are done on a copy, then written back to index 1.
        if (mainIntervals.size() > 1) {
            DisplayableInterval recoveryInterval = mainIntervals.get(1);

            Optional<String> optRecoveryTitleText = Optional.fromNullable(workout.getRecoveryIntervalTitle());
            if (optRecoveryTitleText.isPresent()) {
                recoveryInterval = setIntervalTitle(recoveryInterval, optRecoveryTitleText.get());
            }

            Optional<String> optRecoveryTargetPaceText = Optional.fromNullable(workout.getRecoveryIntervalPaceText());
            if (optRecoveryTargetPaceText.isPresent()) {
                recoveryInterval = setIntervalTargetPaceText(recoveryInterval, optRecoveryTargetPaceText.get());
            }
            mainIntervals.set(1, recoveryInterval);
        }

        IntervalSet.Builder mainIntervalSetBuilder = IntervalSet.builder()
                .repetitions(workout.getRepetition().getRepetitions() + 1)
                .subIntervals(mainIntervals);

        Optional<String> optIntervalSetTitle = Optional.fromNullable(workout.getMainIntervalSetTitle());
        if (optIntervalSetTitle.isPresent()) {
            mainIntervalSetBuilder.title(new StringResource(optIntervalSetTitle.get()));
        }

        Optional<Integer> optMainIntervalBackgroundColor = Optional.fromNullable(workout.getMainIntervalBackgroundColor());
        if (optMainIntervalBackgroundColor.isPresent()) {
            mainIntervalSetBuilder.backgroundColor(optMainIntervalBackgroundColor.get());
        }

        result.add(mainIntervalSetBuilder.build());

        // The cooldown set is built just like the warmup set, with its own titles and background
        // color.
        if (optCooldownInterval.isPresent()) {
            List<DisplayableInterval> cooldownIntervals = Arrays.asList((DisplayableInterval)optCooldownInterval.get());
            IntervalSet.Builder cooldownIntervalSetBuilder = IntervalSet.builder()
                    .subIntervals(cooldownIntervals)
                    .isWarmupOrCooldown(true);

            Optional<String> optCooldownIntervalSetTitle = Optional.fromNullable(workout.getCooldownIntervalSetTitle());
            if (optCooldownIntervalSetTitle.isPresent()) {
                cooldownIntervalSetBuilder.title(new StringResource(optCooldownIntervalSetTitle.get()));
            }

            Optional<String> optIntervalTitle = Optional.fromNullable(workout.getCooldownIntervalTitle());
            if (optIntervalTitle.isPresent()) {
                cooldownIntervals.set(0, setIntervalTitle(cooldownIntervals.get(0), optIntervalTitle.get()));
                cooldownIntervalSetBuilder.subIntervals(cooldownIntervals);
            }

            Optional<Integer> optBackgroundColor = Optional.fromNullable(workout.getCooldownIntervalBackgroundColor());
            if (optBackgroundColor.isPresent()) {
                cooldownIntervalSetBuilder.backgroundColor(optBackgroundColor.get());
            }

            result.add(cooldownIntervalSetBuilder.build());
        }

        // The list holds between one and three sets, depending on whether warmup and cooldown are
        // present.
        return result;
    }
}
