/*
 * Shows the stored adaptive plan as expandable phases in a RecyclerView, loading it on creation
 * and again whenever an activity pull sync reports completion while the screen is started. Each
 * load reads the plan id from user settings, queries on the io scheduler and applies the result on
 * the main thread, where each phase's workouts are sorted by scheduled date before the phases
 * reach the adapter. Tapping a workout opens its details screen for a result and remembers that
 * workout, so a returned trip id can link the trip's uuid to it and refresh its row. The phases,
 * the expanded-phase map and the remembered workout are carried across recreation in the saved
 * instance state, and every subscription goes into one CompositeDisposable that is cleared on
 * destroy.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.coaching.adaptiveWorkout.details.AdaptiveDetailsActivity;
import com.ixmevel.callevel.training.adaptiveWorkout.planPreview.FullPlanAdapter;
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityPlanOverviewBinding;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Full Adaptive Plan Overview Activity
 * Displays the entire list of the user's adaptive plan.
 */
public class PlanOverviewActivity extends BaseActivity implements FullPlanAdapter.AdaptivePlanClickListener {

    private static final String TAG = "PlanOverviewActivity";

    private ActivityPlanOverviewBinding binding;
    private AdaptivePlan adaptivePlan;
    private FullPlanAdapter adapter;

    /**
     * The workout whose details screen was last opened; absent until a workout is clicked or one
     * is restored from saved state, and read back when that screen returns its result.
     */
    private Optional<AdaptiveWorkout> adaptiveWorkoutBeingEdited = Optional.absent();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Falls back to an empty id when no plan id is stored, so logging never receives null.
     */
    private String getLoggableId() {
        return userSettings.getString("_adaptive-plan-id_","");
    }

    /**
     * Only this load stores the plan in adaptivePlan, which onSaveInstanceState later reads; if
     * the activity is saved before the query emits, an empty phase list is saved instead.
     */
    private void getPlanAndUpdateUi() {
        String adaptivePlanId = userSettings.getString("_adaptive-plan-id_", "");
        Disposable disposable  = new AdaptiveWorkoutDatabaseManager(getApplicationContext())
                .getAdaptivePlan(adaptivePlanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plan -> {
                    adaptivePlan = plan;
                    updateUiForPlan(adaptivePlan);
                }, error ->
                LogUtil.e(TAG, "could not fetch adaptive plan", error)
        );
        disposables.add(disposable);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PlanOverviewActivity.class);
    }

    /**
     * Registered in onStart and unregistered in onStop, so syncs that finish while the screen is
     * stopped do not reload the plan.
     */
    private final BroadcastReceiver workoutPullReceiver = new BroadcastReceiver() {
        /**
         * Reloads the plan once an activity pull sync has completed.
         * @param context The Context in which the receiver is running.
         * @param intent  The Intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id is read at receive time rather than captured, so a plan id changed since
            // creation is the one loaded.
            Disposable disposable = new AdaptiveWorkoutDatabaseManager(context)
                    .getAdaptivePlan(userSettings.getString("_adaptive-plan-id_", ""))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            plan -> updateUiForPlan(plan), error -> LogUtil.e(TAG, "error loading full adaptive plan", error)
                    );
            disposables.add(disposable);
        }
    };

    private void logBackClickEvent() {
        logClickEvent("back-click", "adaptive-workout-plan-back-button", "go-back");
    }

    /**
     * The ending name is appended to a fixed prefix, so "back-click" is logged as
     * "app.training.adaptive-workout.full-plan.back-click" with the full-plan screen as the
     * source.
     */
    private void logClickEvent(String endingEventName, String thing, String intent) {
        ImmutableMap<EventProperty, String> clickEventMap = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, getLoggableId(),
                EventProperty.CLICKED_THING, thing,
                EventProperty.CLICK_INTENT, intent
        );

        EventLoggerFactory.INSTANCE.getEventLogger()
                .logClickEvent("app.training.adaptive-workout.full-plan." + endingEventName,
                        "app.training.adaptive-workout.full-plan",
                        getLoggableType(),
                        Optional.absent(),
                        Optional.of(clickEventMap));
    }

    private void updateUiForPlan(AdaptivePlan plan) {
        // The goal's singular name is capitalised and inserted into the race_plan string to form
        // the toolbar title.
        String goalName = getString(plan.getRaceDistance().getSingularStringResId());
        binding.toolbar.toolbar.setTitle(getString(R.string.race_plan, TextUtils.capitalizeFirstChar(goalName)));

        // Sorting happens before updateList so rows within every phase appear in scheduled-date
        // order, whatever order the database returned.
        for (AdaptivePlanPhase phase : plan.getPhases()) {
            phase.getWorkouts().sort(Comparator.comparing(AdaptiveWorkout::getDateScheduled));
        }

        adapter.updateList(plan.getPhases(), false);
    }

    @Override
    public void customOnBackPressed() {
        // The back event is logged after the superclass handles back navigation.
        super.customOnBackPressed();
        logBackClickEvent();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 101 matches the one used in onWorkoutClicked; results without data or
            // with any other code are ignored.
            if (requestCode == 101 && resultCode == RESULT_OK) {
                if (adaptiveWorkoutBeingEdited.isPresent()) {
                    // A missing extra yields -1, so only a non-negative trip id leads to a
                    // database lookup.
                    long tripId = data.getLongExtra("_manual_workout_extra_", -1L);
                    if (tripId > -1L) {
                        // The Maybe completes empty when no trip has that id, so no uuid is set in
                        // that case.
                        Disposable disposable = Maybe.<Trip>create(source -> {
                            // Runs on the io scheduler, keeping the database read off the main
                            // thread.
                            final DatabaseManager databaseManager = DatabaseManager.openDatabase(this);
                            Trip trip = databaseManager.getTripByInternalId(tripId);
                            if (trip != null) {
                                source.onSuccess(trip);
                            }
                            source.onComplete();
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doAfterTerminate(() -> adapter.updateWorkout(adaptiveWorkoutBeingEdited.get()))
                                .subscribe(trip ->
                                        adaptiveWorkoutBeingEdited.get().setTripUuid(trip.getUuid()), error ->
                                        LogUtil.e(TAG, "error getting trip from db", error)
                                );
                        disposables.add(disposable);
                    } else {
                        // With no trip id the workout is left unchanged, but its row is still
                        // redrawn to reflect any edits made on the details screen.
                        adapter.updateWorkout(adaptiveWorkoutBeingEdited.get());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlanOverviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        boolean useMetricUnits = preferenceManager.getMetricUnits();
        Calendar currentCalendar = Calendar.getInstance(LocaleFactory.provider(this).getSystemLocale());
        // The adapter starts empty; rows arrive from either the saved state below or the
        // asynchronous plan load.
        adapter = new FullPlanAdapter(new ArrayList<>(), this, useMetricUnits, false, currentCalendar);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);

        // The database load starts even when restoring, so the restored rows are shown at once and
        // are then replaced once the query emits.
        getPlanAndUpdateUi();

        // The view event is logged only on first creation, not on recreation after configuration
        // changes.
        if (savedInstanceState == null) {
            ImmutableMap<EventProperty, String> viewEventMap = ImmutableMap.of(
                    EventProperty.LOGGABLE_ID, getLoggableId());

            EventLoggerFactory.INSTANCE.getEventLogger()
                    .logViewEvent("app.training.adaptive-workout.full-plan",
                            getLoggableType(),
                            Optional.absent(),
                            Optional.of(viewEventMap));
        } else {
            // fromNullable matches onSaveInstanceState, which stores null when no workout was
            // being edited.
            adaptiveWorkoutBeingEdited = Optional.<AdaptiveWorkout>fromNullable(savedInstanceState.getParcelable("_selected-workout_"));
            HashMap<String, Boolean> expandedPhases = (HashMap<String, Boolean>) savedInstanceState.getSerializable("_expanded-phases_");
            ArrayList<AdaptivePlanPhase> phases = savedInstanceState.getParcelableArrayList("_phases_");
            adapter.restoreFromSavedInstanceState(phases, expandedPhases);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending loads so their callbacks do not touch the views of a destroyed
        // activity.
        disposables.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button gets the same back logging as the hardware back path, after the
        // superclass handles navigation.
        if (id == android.R.id.home) {
            super.onOptionsItemSelected(item);
            logBackClickEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The phases are copied into an ArrayList because putParcelableArrayList needs that type.
        outState.putParcelableArrayList("_phases_", adaptivePlan != null
                ? new ArrayList<AdaptivePlanPhase>(adaptivePlan.getPhases())
                : new ArrayList<AdaptivePlanPhase>());
        outState.putParcelable("_selected-workout_", adaptiveWorkoutBeingEdited.orNull());
        outState.putSerializable("_expanded-phases_", adapter.getExpandedPhases());
    }

    @Override
    public void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(this).registerReceiver(workoutPullReceiver, new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(workoutPullReceiver);
    }

    @Override
    public void onWorkoutClicked(AdaptiveWorkout workout) {
        // The workout is remembered after launching the screen; its result only arrives in a later
        // onActivityResult call, so this order is safe.
        startActivityForResult(AdaptiveDetailsActivity.createStartIntent(this, workout), 101);
        adaptiveWorkoutBeingEdited = Optional.of(workout);
        logClickEvent("workout-click", "adaptive-workout-full-plan-cell", "view-adaptive-workout-details");
    }
}
