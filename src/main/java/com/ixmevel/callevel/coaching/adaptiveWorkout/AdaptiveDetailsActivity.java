/*
 * Shows one adaptive workout passed in the start intent and lets the user start it, open its
 * recorded trip, log it by hand or attach a past activity as its completion. onCreate and onResume
 * both call setup, which fills the views and sets the buttons from the workout's completion state.
 * Each way of completing the workout stores its id in preferences, launches another screen with a
 * request code, and handles the reply in onActivityResult. Database work there runs on the io
 * scheduler and delivers on the main thread, and its subscriptions are collected in one composite
 * that onDestroy cancels.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.ManualActivity;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityHistoryActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.paceAcademy.WorkoutDetailAdapter;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.util.AnalyticsUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AdaptiveDetailsActivity extends BaseActivity {
    private static final String TAG = "AdaptiveDetailsActivity";
    @BindView(R.id.start_workout)
    Button startWorkoutButton;
    @BindView(R.id.log_activity)
    Button logActivityButton;
    @BindView(R.id.choose_past_activity)
    Button choosePastActivityButton;
    @BindView(R.id.completed)
    Button completedButton;
    @BindView(R.id.workout_header_image)
    ImageView workoutHeaderImageView;
    @BindView(R.id.workout_title)
    TextView workoutTitleView;
    @BindView(R.id.workout_bottom_title)
    TextView workoutBottomTitleView;
    @BindView(R.id.workout_subtitle)
    TextView workoutSubtitleView;
    @BindView(R.id.workout_description)
    TextView workoutDescriptionView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the database subscriptions started in onActivityResult so onDestroy can cancel them
     * all at once; in RxJava 1 anything added after that is unsubscribed immediately.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read from the start intent in onCreate, and replaced only when a manual log reloads it with
     * a trip attached.
     */
    private AdaptiveWorkout workout;

    /**
     * The workout is stored as a parcelable under the same key that onCreate reads back, so both
     * places must keep that key in step.
     */
    public static Intent createStartIntent(Context context, AdaptiveWorkout workout) {
        Intent intent = new Intent(context, AdaptiveDetailsActivity.class);
        intent.putExtra("_extra-workout_", workout);
        return intent;
    }

    private void logBackPressedAnalytics() {
        logClickEvent("back", new HashMap<>(), "go-back");
    }

    /**
     * Tags each click with the workout's plan id, the clicked thing, the click intent and the
     * fixed detail-screen source. The event name is the screen prefix plus clickedThing, so "back"
     * becomes app.training.adaptive-workout.detail.back. It reads workout, so it only works once
     * onCreate has set it.
     */
    private void logClickEvent(String clickedThing, Map<String, String> extraData, String clickIntent) {

        ImmutableMap<String, String> properties = ImmutableMap.of(
        EventProperty.LOGGABLE_ID, workout.getPlanId(),
        EventProperty.CLICKED_THING, clickedThing,
        EventProperty.CLICK_INTENT, clickIntent,
        EventProperty.CLICK_SOURCE, "app.training.adaptive-workout.detail");

        EventLogger
                .getInstance(this)
                .logClickEvent("app.training.adaptive-workout.detail." + clickedThing,
                        "app.training.adaptive-workout.detail",
                        getLoggableType(),
                        Optional.of(extraData),
                        Optional.of(properties));
    }

    /**
     * A complete workout shows only the completed marker, while an incomplete one shows both ways
     * to mark it complete, so the two states never show together.
     */
    private void setButtons() {
        if (workout.isComplete()) {
            logActivityButton.setVisibility(View.GONE);
            choosePastActivityButton.setVisibility(View.GONE);
            completedButton.setVisibility(View.VISIBLE);
        } else {
            logActivityButton.setVisibility(View.VISIBLE);
            choosePastActivityButton.setVisibility(View.VISIBLE);
            completedButton.setVisibility(View.GONE);
        }
    }

    private void setStartWorkoutButton() {
        // Once the workout is complete, the same button opens the trip summary, so its label
        // switches to details.
        int text = workout.isComplete() ? R.string.details : R.string.start_workout;
        startWorkoutButton.setText(getString(text));
    }

    /**
     * Records this workout id and clears the other selections: the Rx workout id and target pace
     * are set to null and the scheduled class id to -1, so the next screen sees only this workout.
     */
    private void setWorkoutSharedPrefs() {
        preferenceManager.setRxWorkoutSelectedWorkoutId(null);
        preferenceManager.setWorkoutId(workout.getId());
        preferenceManager.setScheduledClassId(-1);
        preferenceManager.setTargetPace(null);
    }

    private void setWorkoutUi() {
        boolean metricUnits = preferenceManager.getMetricUnits();
        // Repetitions is one more than the stored count, so a stored value of 2 shows the interval
        // list run 3 times; the adapter receives it as a single set.
        IntervalSet intervalSet = IntervalSet.builder()
                .repetitions(workout.getRepetition().getRepetitions() + 1)
                .subIntervals(workout.getIntervals())
                .build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WorkoutDetailAdapter(Collections.singletonList(intervalSet), metricUnits));
        // Lets the list scroll along with its parent instead of scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);

        workoutHeaderImageView.setImageResource(R.drawable.ic_xl_adaptive_workout);

        Distance totalDistance = workout.getTotalDistance();
        // Kilometers when the metric preference is on, otherwise miles.
        Distance.DistanceUnits distanceUnit = metricUnits ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        workoutTitleView.setText(totalDistance.toString(distanceUnit, 1, 1, getApplicationContext()));

        workoutBottomTitleView.setText(workout.getSummaryTitle().toLowerCase());

        String descriptionText = workout.getDescriptionText(getApplicationContext());

        // An empty description hides the subtitle instead of leaving a blank line.
        if (descriptionText.isEmpty()) {
            workoutSubtitleView.setVisibility(View.GONE);
        } else {
            workoutSubtitleView.setText(descriptionText);
        }

        workoutDescriptionView.setText(workout.getSummaryDescription());

    }

    /**
     * Runs on both create and resume, so labels and buttons match the workout's completion state
     * after returning from another screen.
     */
    private void setup() {
        setWorkoutUi();
        setStartWorkoutButton();
        setButtons();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @OnClick(R.id.log_activity)
    void logActivityClicked() {
        setWorkoutSharedPrefs();

        Intent intent = new Intent(this, ManualActivity.class);
        intent.putExtra("_extra_is_running", true);

        startActivityForResult(intent, 101);

        logClickEvent("mark-as-complete-log", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout), "mark-this-workout-as-complete");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the result code is, passing back the trip id only when the workout has
        // a trip.
        if (requestCode == 102) {
            Intent resultIntent = new Intent();
            Optional<Trip> trip = workout.getTrip();
            if (trip.isPresent()) {
                resultIntent.putExtra("_manual_workout_extra_", trip.get().getTripId());
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        if (requestCode == 103 && resultCode == RESULT_OK) {
            // -1 is the default when no id came back, so only ids of 0 or more are used; otherwise
            // the screen just closes.
            long activityId = data.getLongExtra("_extra_trip_selected_id_", -1);
            if (activityId > -1) {
                DatabaseManager dbManager = DatabaseManager.openDatabase(AdaptiveDetailsActivity.this);
                AdaptiveDetailsActivity adaptiveDetailsActivity = AdaptiveDetailsActivity.this;

                // Attach the selected past activity to this workout and save it off the main thread
                Subscription activitySelectionSubscription = Single.<Trip>fromCallable(() -> {
                    Trip trip = dbManager.getTripByInternalId(activityId);
                    trip.setWorkout(workout);
                    trip.setDeviceSyncTime(new Date());
                    dbManager.saveTrip(trip);
                    return trip;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(this::finish)
                        .subscribe(trip -> {
                            // Runs on the main thread after the save. It starts a sync push and
                            // returns the saved trip's id to the caller. doAfterTerminate then
                            // finishes the screen after either success or error.
                            new ActivityPushSync().start(adaptiveDetailsActivity);

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("_manual_workout_extra_", trip.getTripId());
                            adaptiveDetailsActivity.setResult(RESULT_OK, resultIntent);
                            AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(adaptiveDetailsActivity, adaptiveDetailsActivity.workout, trip);

                        }, e -> {
                            // On failure only the error is logged and no result is set here.
                            LogUtil.e(TAG, "error getting trip from activity selection", e);
                        });

                subscriptions.add(activitySelectionSubscription);
            } else {
                finish();
            }

            // Cleared right away, without waiting for the io work, because setWorkoutSharedPrefs
            // stored it before the history screen was opened.
            preferenceManager.removeWorkoutId();
        }

        if (requestCode == 101 && resultCode == RESULT_OK) {
            AdaptiveDetailsActivity adaptiveDetailsActivity = AdaptiveDetailsActivity.this;
            // Reloads the workout by id so that a trip saved by the manual entry screen is picked
            // up before the summary opens.
            Subscription manualEntrySubscription = new AdaptiveWorkoutDatabaseManager(getApplicationContext())
                    .getAdaptiveWorkout(workout.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adaptiveWorkout -> {
                        new ActivityPushSync().start(adaptiveDetailsActivity);

                        Intent manualIntent = new Intent(AdaptiveDetailsActivity.this, PersonalTripSummaryActivity.class);

                        final Optional<Trip> adaptiveTrip = adaptiveWorkout.getTrip();
                        if (adaptiveTrip.isPresent()) {
                            // Adopts the reloaded workout only when it has a trip, so the later
                            // 102 result can pass that trip's id back.
                            workout = adaptiveWorkout;
                            manualIntent.putExtra("tripUUID", adaptiveTrip.get().getUuid().toString());
                        }
                        // Forwards every extra from the manual entry result to the summary screen.
                        manualIntent.putExtras(data.getExtras());
                        AdaptiveDetailsActivity.this.startActivityForResult(manualIntent, 102);
            }, error -> LogUtil.e(TAG, "Error getting adaptive workout with id=" + workout.getId(), error));

            subscriptions.add(manualEntrySubscription);
            preferenceManager.removeWorkoutId();
        }

        // Only the summary opened for a completed workout uses 104, so deleting its trip closes
        // this screen as well.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("tripDeleted", false)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back click is logged after the default handling, the same way as the toolbar home
        // button.
        super.onBackPressed();
        logBackPressedAnalytics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adaptive_detail);
        ButterKnife.bind(this);

        // Every setup step reads this workout, so it must be set before setup runs.
        workout = getIntent().getParcelableExtra("_extra-workout_");
        setup();
        // Logs the view only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            EventLogger.getInstance(this)
                    .logViewEvent("app.training.adaptive-workout.detail",
                            getLoggableType(),
                            Optional.absent(),
                            Optional.of(ImmutableMap.of(
                                    EventProperty.LOGGABLE_ID, workout.getPlanId()
                            )));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending database work so its callbacks do not run against a destroyed activity.
        subscriptions.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                logBackPressedAnalytics();
                break;
        }

        // Home still falls through to the default handling after it is logged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setup();
    }

    @OnClick(R.id.choose_past_activity)
    void selectWorkoutFromHistory() {
        logClickEvent("mark-as-complete-past-activity", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout), "mark-this-workout-as-complete");
        setWorkoutSharedPrefs();
        startActivityForResult(new Intent(this, ActivityHistoryActivity.class), 103);
    }

    @OnClick(R.id.start_workout)
    void startWorkoutClicked() {
        Optional<Trip> trip = workout.getTrip();

        if (trip.isPresent()) {
            Trip activeTrip = trip.get();
            Intent activitySummaryIntent = new Intent(getApplicationContext(), PersonalTripSummaryActivity.class);
            activitySummaryIntent.putExtra("tripID", activeTrip.getTripId());
            if (activeTrip.getUuid() != null) {
                activitySummaryIntent.putExtra("tripUUID", activeTrip.getUuid().toString());
            }

            if (workout.isComplete()) {
                startActivityForResult(activitySummaryIntent, 104);
            } else {
                startActivity(activitySummaryIntent);
            }

        } else {
            setWorkoutSharedPrefs();
            startActivity(new Intent(this, CalleVelActivity.class));
            logClickEvent("start-this-workout", AnalyticsUtils.getAdaptiveWorkoutAttributes(this, workout), "start-the-workout");
        }
    }
}
