/*
 * Shows an adaptive training plan as a list of phases and their workouts, and lets the user open a
 * workout's details or change its scheduled date and time. The plan is read from the adaptive
 * workouts persistor on an io thread and handed on the main thread to updateUiForPlan, which sets
 * the toolbar title, sorts each phase's workouts and gives the phases to the FullPlanAdapter. A
 * local broadcast from the activity pull sync triggers the same reload while the activity is
 * started. The adapter's click callbacks store the chosen workout in adaptiveWorkoutBeingEdited,
 * which the picker callbacks and the details result then change. saveWorkoutScheduledDate writes
 * it locally, then sends it to the training API, then reloads the plan.
 */
package com.ixmevel.callevel.training.adaptiveWorkout;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.TrainingFactory;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutDetailsActivity;
import com.ixmevel.callevel.training.adaptiveWorkout.planPreview.FullPlanAdapter;
import com.ixmevel.callevel.training.api.TrainingApi;
import com.ixmevel.callevel.training.api.TrainingApiFactory;
import com.ixmevel.callevel.pro.databinding.ActivityPlanOverviewBinding;
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils;
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the adapter's click listener and as the listener for both picker dialogs, so the adapter
 * and both dialogs are built with this as their callback target.
 */
public class PlanOverviewActivity extends BaseActivity implements FullPlanAdapter.AdaptivePlanClickListener, DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated with a saved state.
     */
    private static final String PLAN_PHASES_KEY = "_phases_";
    private static final String SELECTED_WORKOUT_KEY = "_selected-workout_";
    private static final String EXPANDED_PHASES_KEY = "_expanded-phases_";
    private static final String TAG = PlanOverviewActivity.class.getSimpleName();
    /**
     * onActivityResult only handles results that carry this request code, which onWorkoutClicked
     * uses when it opens the details screen.
     */
    public static final int ADAPTIVE_DETAILS_INTENT_REQUEST_CODE = 101;
    /**
     * Result extra read in onActivityResult; a value above -1 is taken as the internal id of a
     * manual trip logged from the details screen.
     */
    public static final String EXTRA_MANUAL_TRIP_ID = "_manual_workout_extra_";
    /**
     * Serves as the page name for view and click events and as the prefix of click event names,
     * joined to them with a dot.
     */
    private static final String ADAPTIVE_WORKOUT_FULL_PLAN = "app.training.adaptive-workout.full-plan";

    private FullPlanAdapter adapter;
    private ActivityPlanOverviewBinding binding;
    private AdaptivePlan adaptivePlan;
    /**
     * Holds the workout the user last opened or started editing. It stays absent until a click
     * callback sets it, and the date, time and result handlers do nothing while it is absent. It
     * is saved and restored with the instance state.
     */
    private Optional<AdaptiveWorkout> adaptiveWorkoutBeingEdited = Optional.absent();

    /**
     * Collects every subscription this activity starts; clearing it in onDestroy disposes loads
     * and saves still in flight, so their callbacks do not touch a destroyed activity's views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private LocaleProvider localeProvider = null;
    private TrainingApi rkWebService = null;
    private IAdaptiveWorkoutUtils adaptiveWorkoutUtils = null;

    private AdaptiveWorkoutPlanSettings settings;

    /**
     * The plan id from settings. settings is assigned in onCreate, so every logging call that uses
     * this must come after onCreate has run.
     */
    private String getLoggableId() {
        return settings.getAdaptivePlanId();
    }

    /**
     * Registered in onStart and unregistered in onStop, so sync-driven reloads only happen while
     * the activity is started.
     */
    private final BroadcastReceiver workoutPullReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each completed activity pull sync reloads the plan and stores it in the adaptivePlan
            // field, which sets the date limits and the details title.
            Disposable disposable = TrainingFactory.adaptiveWorkoutsPersistor(getApplicationContext())
                    .getAdaptivePlan(settings.getAdaptivePlanId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((adaptivePlan) -> {
                                PlanOverviewActivity.this.adaptivePlan = adaptivePlan;
                                // Unlike getPlanAndUpdateUi, this path logs no view event, so
                                // background syncs do not count as screen views.
                                updateUiForPlan(adaptivePlan);
                            },
                            throwable -> LogUtil.e(TAG, "error loading full adaptive plan", throwable));
            disposables.add(disposable);
        }
    };

    /**
     * Loads the plan and logs a view event named after the race distance's singular string. It
     * runs from onCreate and again after every save attempt through doAfterTerminate, so each date
     * or time change also logs another view event.
     */
    private void getPlanAndUpdateUi() {
        String adaptivePlanId = settings.getAdaptivePlanId();
        Disposable disposable = TrainingFactory.adaptiveWorkoutsPersistor(this).getAdaptivePlan(adaptivePlanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adaptivePlan -> {
                    this.adaptivePlan = adaptivePlan;
                    updateUiForPlan(this.adaptivePlan);
                    // Runs only after a successful load, so a failed load logs no view event.
                    logViewEvent(getString(this.adaptivePlan.getRaceDistance().getSingularStringResId()));
                }, throwable -> {
                    LogUtil.e(TAG, "could not fetch adaptive plan", throwable);
                });
        disposables.add(disposable);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PlanOverviewActivity.class);
    }

    /**
     * The back press is handled by the base class first and then logged as a click event.
     */
    @Override
    public void customOnBackPressed() {
        super.customOnBackPressed();
        logBackClickEvent();
    }

    private void logBackClickEvent() {
        logClickEvent("back-click", "adaptive-workout-plan-back-button", "go-back");
    }

    /**
     * Builds the event name from the page prefix: logClickEvent("back-click", ...) logs
     * "app.training.adaptive-workout.full-plan.back-click" with the plan id, the clicked element
     * and the intent as properties.
     */
    private void logClickEvent(@NonNull String eventName, @NonNull String clickedThing, @NonNull String clickIntent) {
        final ImmutableMap<EventProperty, String> props = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, getLoggableId(),
                EventProperty.CLICKED_THING, clickedThing,
                EventProperty.CLICK_INTENT, clickIntent
        );

        EventLoggerFactory.getEventLogger().logClickEvent(ADAPTIVE_WORKOUT_FULL_PLAN + "." + eventName,
                ADAPTIVE_WORKOUT_FULL_PLAN, getLoggableType(), Optional.absent(), Optional.of(props));
    }

    /**
     * Logs the external "Edit date and time" event with the uuid and name of the workout being
     * edited. The date and time click handlers set that workout just before calling this, so there
     * it is always present.
     */
    private void logClickEventExternal() {
        if (adaptiveWorkoutBeingEdited.isPresent()) {
            EventLogger eventLogger;
            eventLogger = EventLoggerFactory.getEventLogger();

            EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties
                    .AdaptiveEnrolledFullPlanOverviewScreenButtonPressed(
                    "Edit date and time",
                    adaptiveWorkoutBeingEdited.get().getWorkoutUuid(),
                    adaptiveWorkoutBeingEdited.get().getName(this));

            eventLogger.logEventExternal(
                    eventNameAndProperties.getName(),
                    eventNameAndProperties.getProperties());
        }
    }

    /**
     * The eventName argument becomes the screen-viewed property; getPlanAndUpdateUi passes the
     * localized race distance.
     */
    private void logViewEvent(String eventName) {
        EventLogger eventLogger;
        eventLogger = EventLoggerFactory.getEventLogger();

        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties
                .AdaptiveEnrolledFullPlanOverviewViewed(eventName);

        eventLogger.logEventExternal(
                eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    /**
     * Called from onWorkoutClicked with the workout's uuid string and summary title.
     */
    private void logWorkoutClickEventExternal(String workoutUUID, String workoutTitle) {
        EventLogger eventLogger;
        eventLogger = EventLoggerFactory.getEventLogger();

        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties
                .AdaptiveEnrolledFullPlanOverviewScreenButtonPressed(
                "Specific workout details",
                workoutUUID,
                workoutTitle);

        eventLogger.logEventExternal(
                eventNameAndProperties.getName(),
                eventNameAndProperties.getProperties());
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    /**
     * Overridden with an empty body, so menu providers passed here are not added.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider menuProvider, @NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.State state) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and collaborators must exist before getPlanAndUpdateUi, because its result goes to
        // updateUiForPlan, which uses binding and adapter.
        binding = ActivityPlanOverviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        localeProvider = LocaleFactory.provider(this);
        rkWebService = TrainingApiFactory.getTrainingApi(this);
        adaptiveWorkoutUtils = AdaptiveWorkoutUtils.newInstance(this);
        settings = PreferencesModule.adaptiveWorkoutPlanSettings(this);
        // The adapter starts with an empty list and is filled once the plan is loaded or restored;
        // it receives the device's 24-hour setting for showing times.
        adapter = new FullPlanAdapter(new ArrayList<>(), this,
                false,
                userSettings,
                localeProvider,
                DateFormat.is24HourFormat(this));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);
        // The load is asynchronous, so the state restore below still reaches the adapter before
        // the plan arrives.
        getPlanAndUpdateUi();

        // The internal view event is logged only on first creation, not when the activity is
        // rebuilt from saved state.
        if (savedInstanceState == null) {
            ImmutableMap<EventProperty, String> props = ImmutableMap.of(EventProperty.LOGGABLE_ID, getLoggableId());
            EventLoggerFactory.getEventLogger().logViewEvent(ADAPTIVE_WORKOUT_FULL_PLAN, getLoggableType(), Optional.absent(), Optional.of(props));
        } else {
            // The restored workout is applied to the adapter again by updateUiForPlan once the
            // plan finishes loading.
            adaptiveWorkoutBeingEdited = Optional.fromNullable((AdaptiveWorkout) savedInstanceState.getParcelable(SELECTED_WORKOUT_KEY));
            HashMap<String, Boolean> expandedPhases = (HashMap<String, Boolean>) savedInstanceState.getSerializable(EXPANDED_PHASES_KEY);
            ArrayList<AdaptivePlanPhase> phases = savedInstanceState.getParcelableArrayList(PLAN_PHASES_KEY);
            // Refills the list from the saved phases and their expanded flags, so the screen shows
            // content before the reload completes.
            adapter.restoreFromSavedInstanceState(phases, expandedPhases);
        }
    }

    private void updateUiForPlan(@NonNull AdaptivePlan adaptivePlan) {
        // The title uses the race distance's analytics name with its first letter capitalized,
        // while the details screen title uses the localized singular string.
        binding.toolbar.toolbar.setTitle(
                getString(R.string.race_plan, TextUtils.capitalizeFirstChar(adaptivePlan.getRaceDistance().getAnalyticsName())));

        // sort each phase's workouts by date.
        for (AdaptivePlanPhase phase : adaptivePlan.getPhases()) {
            // Sorts in place the lists owned by the plan object, so the adapter, the saved state
            // and later reloads of this object all see workouts in date order.
            phase.getWorkouts().sort(Comparator.comparing(AdaptiveWorkout::getDateScheduled));
        }

        // Replaces the adapter's phases with the freshly loaded ones.
        adapter.updateList(adaptivePlan.getPhases(), false);

        // After the list is replaced, this re-applies the in-memory workout being edited, so
        // changes made to it, such as a trip linked from the details result, still show.
        if (adaptiveWorkoutBeingEdited.isPresent()) {
            adapter.updateWorkout(adaptiveWorkoutBeingEdited.get());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up button is handled like a back press: the base class acts first, then
        // the back click is logged and the event is consumed.
        if (item.getItemId() == android.R.id.home) {
            super.onOptionsItemSelected(item);
            logBackClickEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves a copy of the current phases, or an empty list when the plan has not loaded yet,
        // so onCreate can always read a list back.
        outState.putParcelableArrayList(PLAN_PHASES_KEY, adaptivePlan != null
                ? new ArrayList<AdaptivePlanPhase>(adaptivePlan.getPhases())
                : new ArrayList<AdaptivePlanPhase>());
        outState.putParcelable(SELECTED_WORKOUT_KEY, adaptiveWorkoutBeingEdited.orNull());
        outState.putSerializable(EXPANDED_PHASES_KEY, adapter.getExpandedPhases());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The action is derived from the activity pull sync class, so the receiver fires when that
        // sync task broadcasts completion.
        LocalBroadcastManager.getInstance(this).registerReceiver(workoutPullReceiver,
                new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(TrainingModule.syncTaskProviders.getActivityPullSyncClass())));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(workoutPullReceiver);
    }

    @Override
    public void onWorkoutClicked(final AdaptiveWorkout adaptiveWorkout) {
        // The details screen gets the workout and a title built from the race-plan string and the
        // localized race distance.
        startActivityForResult(
                AdaptiveWorkoutDetailsActivity.newIntent(this,
                        adaptiveWorkout,
                        getString(R.string.race_plan, getString(adaptivePlan.getRaceDistance().getSingularStringResId()))),
                ADAPTIVE_DETAILS_INTENT_REQUEST_CODE);

        // Recorded so that onActivityResult knows which workout the returned result applies to.
        adaptiveWorkoutBeingEdited = Optional.of(adaptiveWorkout);
        logClickEvent("workout-click", "adaptive-workout-full-plan-cell", "view-adaptive-workout-details");
        logWorkoutClickEventExternal(adaptiveWorkout.getWorkoutUuid().toString(), adaptiveWorkout.getSummaryTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful result from the details screen, with data, while a workout is
        // recorded; a cancelled result leaves the list unchanged.
        if (requestCode == ADAPTIVE_DETAILS_INTENT_REQUEST_CODE && resultCode == RESULT_OK && data != null && adaptiveWorkoutBeingEdited.isPresent()) {
            long manualWorkoutId = data.getLongExtra(EXTRA_MANUAL_TRIP_ID, -1);
            // With the default of -1, a missing extra takes the else branch. For an id such as 42
            // the trip is loaded by internal id "42", and doAfterTerminate refreshes the adapter
            // on success or on error.
            if (manualWorkoutId > -1) {
                // if we have a manual workout, we have to get the Trip.
                disposables.add(TripsModule.getTripsPersister().getTripByInternalId(String.valueOf(manualWorkoutId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(() -> adapter.updateWorkout(adaptiveWorkoutBeingEdited.get()))
                        .subscribe((trip) -> {
                            // Links the workout to the trip and moves its scheduled date to the
                            // trip's displayed start time; the adapter then shows both through
                            // doAfterTerminate.
                            adaptiveWorkoutBeingEdited.get().setTripUuid(trip.getUuid());
                            adaptiveWorkoutBeingEdited.get().setDateScheduled(trip.getDisplayStartTime());
                        }, throwable -> LogUtil.e(TAG, "error getting trip from db", throwable)));
            } else {
                // No manual trip came back, so the recorded workout is refreshed in the adapter as
                // it stands.
                adapter.updateWorkout(adaptiveWorkoutBeingEdited.get());
            }
        }
    }

    @Override
    public void onWorkoutUpdateDateClicked(final AdaptiveWorkout adaptiveWorkout) {
        adaptiveWorkoutBeingEdited = Optional.of(adaptiveWorkout);
        // The picker opens on today unless the workout lies ahead: with today the 10th, a workout
        // on the 15th opens on the 15th, and a workout on the 5th opens on the 10th.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        final Date workoutDate = adaptiveWorkout.getDateScheduled();
        if (workoutDate.getTime() >= calendar.getTime().getTime()) {
            // this branch will be true if the workout is in the future. we want to set it by default
            // to the future workout's date, not the current date
            calendar.setTime(workoutDate);
        }

        com.ixmevel.callevel.ui.DatePickerDialog datePickerDialog = new com.ixmevel.callevel.ui.DatePickerDialog(this, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum is the current moment, so days before today cannot be picked.
        final Date minDate = Calendar.getInstance(localeProvider.getSystemLocale()).getTime();
        // By default the picker allows dates up to the end of the week of the date it opens on.
        Date maxDate = DateTimeUtils.getLastDayOfTheWeek(calendar).getTime();

        // The last element of adaptivePlan.getWorkouts() is taken as the plan's final workout. This
        // list is not the per-phase lists sorted in updateUiForPlan.
        if (!adaptivePlan.getWorkouts().isEmpty()) {
            // Using user's local timezone
            final int lastIndex = adaptivePlan.getWorkouts().size() - 1;
            final Calendar workoutCalendar = Calendar.getInstance();
            workoutCalendar.setTime(adaptivePlan.getWorkouts().get(lastIndex).getDateScheduled());

            // The range only grows to the end of the final workout's week when that workout is not
            // in the past; otherwise the default week limit stays.
            if (workoutCalendar.getTime().getTime() >= minDate.getTime()) {
                maxDate = DateTimeUtils.getLastDayOfTheWeek(workoutCalendar).getTime();
            }
        }

        datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());

        // Both analytics events and the counter are recorded when the dialog opens, whether or not
        // a date is later set.
        datePickerDialog.show();
        logClickEvent("set-date-pressed", "editWorkoutDatePressed", "To edit the date of the selected workout");
        logClickEventExternal();
        incrementAnalyticsAttribute("Set Date Pressed Count");
    }

    @Override
    public void onWorkoutUpdateTimeClicked(final AdaptiveWorkout adaptiveWorkout) {
        adaptiveWorkoutBeingEdited = Optional.of(adaptiveWorkout);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(adaptiveWorkout.getDateScheduled());
        // The activity is passed twice, once as the time listener and once as the cancel listener;
        // the dialog opens on the workout's current hour and minute.
        new com.ixmevel.callevel.ui.dialog.TimePickerDialog(this, this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(this)).show();
        logClickEvent("set-time-pressed", "editWorkoutTimePressed", "To edit the time of the selected workout");
        logClickEventExternal();
        incrementAnalyticsAttribute("Set Time Pressed Count");
    }

    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        if (adaptiveWorkoutBeingEdited.isPresent()) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(adaptiveWorkoutBeingEdited.get().getDateScheduled());
            // Replaces only year, month and day and keeps the time of day; month arrives
            // zero-based from the DatePicker, matching Calendar.
            calendar.set(year, month, day);
            adaptiveWorkoutBeingEdited.get().setDateScheduled(calendar.getTime());

            saveWorkoutScheduledDate();

            logClickEvent("date-picker-done.click", "setWorkoutDatePressed", "To change the date of the selected workout");
        }
    }

    @Override
    public void onTimeSet(final TimePicker timePicker, final int hour, final int minute) {
        if (adaptiveWorkoutBeingEdited.isPresent()) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(adaptiveWorkoutBeingEdited.get().getDateScheduled());
            // Replaces only hour and minute, keeping the date and seconds.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            adaptiveWorkoutBeingEdited.get().setDateScheduled(calendar.getTime());
            // Flags that the user has chosen a time for this workout explicitly.
            adaptiveWorkoutBeingEdited.get().setTimeSet(true);

            saveWorkoutScheduledDate();

            logClickEvent("time-picker-done.click", "setWorkoutTimePressed", "To change the time of the selected workout");
        }
    }

    /**
     * Writes the workout's scheduled date to local storage, and only once that completes sends it
     * to the training API, with the date formatted by the utils' formatter. The plan is reloaded
     * after success or failure, so the list matches stored data; errors are only logged.
     */
    private void saveWorkoutScheduledDate() {
        if (adaptiveWorkoutBeingEdited.isPresent()) {
            Disposable disposable = TrainingFactory.adaptiveWorkoutsPersistor(this)
                    .setScheduledDateForWorkout(adaptiveWorkoutBeingEdited.get())
                    .andThen(rkWebService.updateWorkoutDate(adaptiveWorkoutBeingEdited.get().getWorkoutUuid().toString(),
                            adaptiveWorkoutUtils.getDateFormat().format(adaptiveWorkoutBeingEdited.get().getDateScheduled())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(this::getPlanAndUpdateUi)
                    .subscribe(response -> {
                    }, throwable -> LogUtil.e(TAG, "error saving workout scheduled date", throwable));
            disposables.add(disposable);
        }
    }

    /**
     * Left empty, so cancelling the time picker leaves the workout and the list unchanged.
     */
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
    }
}
