/*
 * Runs the weekly adaptive workout screen: a RecyclerView of weather and workout rows plus header
 * views, all driven by a WeeklyAdaptiveWorkoutPresenter. Taps, menu presses and picker results go
 * to the presenter, which calls back through the view methods to set header text and visibility,
 * open pickers or other screens, and push new row lists. Views are bound in onCreateView and
 * released in onDestroyView. A local broadcast receiver, registered only between onResume and
 * onPause, asks the presenter to reload when an activity pull sync finishes, and analytics
 * counters are seeded in onCreate and raised as the user acts.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BasePresenterFragment;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveDetailsActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.coaching.adaptiveWorkout.PlanOverviewActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager;
import com.ixmevel.callevel.database.managers.WeatherManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.LocationUtils;
import com.ixmevel.callevel.weather.DailyForecast;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;

public class WeeklyAdaptiveWorkoutFragment
        extends BasePresenterFragment<WeeklyAdaptiveWorkoutPresenter>
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener, WeeklyAdaptiveWorkoutAdapter.ListItemClickCallback, WeeklyAdaptiveWorkoutView {

    /**
     * Created on the first row update and kept when the view is recreated, so later updates are
     * diffed against its list instead of building a new adapter.
     */
    private WeeklyAdaptiveWorkoutAdapter adapter;

    @BindView(R.id.preview_view)
    ViewGroup previewView;

    @BindView(R.id.preview_cell_title)
    TextView previewTitleView;

    @BindView(R.id.intro_limited_view)
    TextView introLimitedView;

    @BindView(R.id.workouts_complete_view)
    ViewGroup workoutsCompleteView;

    @BindView(R.id.workouts_complete_title)
    TextView workoutsCompleteTitle;

    @BindView(R.id.workout_dates_view)
    TextView workoutDatesView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set when the menu is built so that the onPrepareOptionsMenu call following creation is not
     * counted as the user opening options.
     */
    private boolean optionsMenuJustCreated = false;
    private Unbinder unbinder;

    public static WeeklyAdaptiveWorkoutFragment newInstance() {
        Bundle args = new Bundle();
        WeeklyAdaptiveWorkoutFragment fragment = new WeeklyAdaptiveWorkoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each loop pass adds one, so the current and scheduled-time counters both rise by
     * currentWorkoutsCount. For example, 3 current and 2 completed workouts add 3, 3 and 2. A
     * count of zero or less adds nothing.
     */
    @Override
    public void analyticsSend(int currentWorkoutsCount, int completedWorkoutsCount, JsonObject unstructuredProperties, String loggableId) {
        for (int i = 0; i < currentWorkoutsCount; i++) {
            incrementAnalyticsAttribute("Current Workouts Count");
            incrementAnalyticsAttribute("Workouts With Scheduled Time Count");
        }

        for (int i = 0; i < completedWorkoutsCount; i++) {
            incrementAnalyticsAttribute("Completed Workouts Count");
        }

        putInternalOnlyAnalyticsAttribute(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.toString());
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, loggableId);
    }

    @Override
    public Single<Map<Date, DailyForecast>> getForcastForThisWeek(Date startOfWeek, Date endOfWeek) {
        WeatherManager weatherManager = WeatherManager.getInstance(getContext());
        Observable<Boolean> clearStaleWeather = weatherManager.clearStaleWeatherData();
        return LocationUtils.getLastKnownLocationWithAccuracy(getContext(), 1)
                .flatMap(location -> weatherManager.getForecastForDaysAtLocation(startOfWeek, endOfWeek, location))
                .toMap(forcast -> DateTimeUtils.getClosestLocalDateAtMidnight(forcast.getDay()))
                .zipWith(clearStaleWeather, (map, deleteStaleWeather) -> map)
                .toSingle();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    protected WeeklyAdaptiveWorkoutPresenter getPresenter() {
        AdaptiveWorkoutDatabaseManager databaseManager = new AdaptiveWorkoutDatabaseManager(getContext());
        Calendar calendar = Calendar.getInstance(preferenceManager.getSystemLocale());
        return new WeeklyAdaptiveWorkoutPresenter(this,
                databaseManager,
                calendar,
                preferenceManager,
                EventLogger.getInstance(getContext()),
                ScheduledNotificationManager.getInstance(getContext()));
    }

    @Override
    public Optional<String> getViewEventName() {
        // A fixed event name is used until the presenter exists; after that the presenter supplies
        // it.
        return presenter != null ? ((WeeklyAdaptiveWorkoutPresenter) presenter).getViewEventName() : Optional.of("app.training.adaptive-workout.summary");
    }

    @Override
    public void goToPlanOverview(AdaptivePlan plan) {
        startActivity(PlanOverviewActivity.getStartIntent(getContext(), plan));
    }

    @Override
    public void launchDetails(AdaptiveWorkout workout) {
        startActivity(AdaptiveDetailsActivity.createStartIntent(getContext(), workout));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counter defaults are set only on a fresh start, not when restoring from saved state, so
        // restored counts are not reset.
        if (savedInstanceState == null) {
            setNumericDefaultAttributes(Arrays.asList(
                    "Set Date/Time Pressed Count",
                    "Current Workouts Count",
                    "Workouts With Scheduled Time Count",
                    "Completed Workouts Count",
                    "Completed Workouts With Failed Attempt",
                    "Failed Workouts Count",
                    "Options Pressed Count",
                    "Adaptive Full Plan Pressed Count",
                    "End Plan Cancel Pressed Count",
                    "End Plan Confirm Pressed Count"));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The item stays in the overflow menu. The presenter's return value tells the menu whether
        // the click was handled.
        menu.add(R.string.adaptive_full_plan_label).setOnMenuItemClickListener(item -> {
            incrementAnalyticsAttribute("Adaptive Full Plan Pressed Count");
            return presenter.onViewFullPlanClicked();
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        optionsMenuJustCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adaptive_workout, container, false);

        unbinder = ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        return view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // month comes zero-based from the DatePicker and is passed on unchanged.
        presenter.onDateSet(year, month, day);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views but keeps adapter, so updateWeatherAndWorkouts reattaches it to
        // the next view's RecyclerView.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so syncs that finish while paused trigger no
        // reload.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tripPullComplete);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (!optionsMenuJustCreated) {
            presenter.onPrepareOptionsMenu();
            incrementAnalyticsAttribute("Options Pressed Count");
        }
        optionsMenuJustCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(tripPullComplete, new IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPullSync.class)));
    }

    @Override
    public void onSetWorkoutDateClicked(AdaptiveWorkout workout) {
        incrementAnalyticsAttribute("Set Date/Time Pressed Count");
        presenter.onSetWorkoutDateClicked(workout);
    }

    @Override
    public void onSetWorkoutTimeClicked(AdaptiveWorkout workout) {
        incrementAnalyticsAttribute("Set Date/Time Pressed Count");
        presenter.onSetWorkoutTimeClicked(workout);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        presenter.onTimeSet(hour, minute);
    }

    @Override
    public void onWorkoutClicked(AdaptiveWorkout workout) {
        presenter.onWorkoutClicked(workout);
    }

    @Override
    public void setDateRangeText(String dateRangeText) {
        workoutDatesView.setText(dateRangeText);
    }

    @Override
    public void setIntroLimitedWorkoutsHeaderVisibility(boolean isVisible, int planTerm) {
        introLimitedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        String weekOrMonth = getString(planTerm);
        introLimitedView.setText(getString(R.string.adaptive_weekly_intro_limited_title, weekOrMonth));
    }

    @Override
    public void setPreviewHeaderDateText(String dateText) {
        previewTitleView.setText(getString(R.string.preview_workouts_range_text, dateText));
    }

    @Override
    public void setPreviewHeaderVisibility(boolean isVisible) {
        previewView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWorkoutsCompleteHeaderVisibility(boolean isVisible, int planTerm) {
        workoutsCompleteView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        String weekOrMonth = getString(planTerm);
        workoutsCompleteTitle.setText(getString(R.string.workouts_complete_for_time_range, weekOrMonth));
    }

    @Override
    public void showDatePicker(final int year, final int monthOfYear, final int dayOfMonth, Date minDate, Date maxDate) {
        // The fragment is passed twice, as the date-set and the cancel listener, so a chosen date
        // goes to onDateSet and a dismissal goes to onCancel.
        final com.ixmevel.callevel.dialog.DatePickerDialog datePickerDialog = new com.ixmevel.callevel.dialog.DatePickerDialog(getContext(), this,
                this, year, monthOfYear, dayOfMonth);

        DatePicker datePicker = datePickerDialog.getDatePicker();
        // minDate is inclusive, so that day can be picked.
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime() - 1l); // -1 ms so the max date itself is excluded
        datePickerDialog.show();
    }

    @Override
    public void showTimePicker(final int hour, final int minute) {
        // The picker follows the device's 12 or 24 hour setting.
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        new com.ixmevel.callevel.dialog.TimePickerDialog(getContext(), this,
                this, hour, minute, is24HourFormat).show();
    }

    @Override
    public void updateWeatherAndWorkouts(List<WeeklyListItem> items) {
        // The first call builds and attaches the adapter, reading the first-day-of-week and unit
        // preferences only then. Later calls reuse it, reattach it when a recreated view left the
        // RecyclerView without it, and diff in the new rows.
        if (adapter == null) {
            adapter = new WeeklyAdaptiveWorkoutAdapter(this, items, preferenceManager.getFirstDayOfWeek(), preferenceManager.getMetricUnits());
            recyclerView.setAdapter(adapter);
        } else {
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
            adapter.updateItems(items);
        }
    }

    @Override
    public void updateWorkout(AdaptiveWorkout workout) {
        // Needs updateWeatherAndWorkouts to have run first, since adapter stays null until then.
        adapter.updateWorkout(workout);
    }

    /**
     * Restarts the presenter's load when an activity pull sync finishes. The null check covers a
     * broadcast that arrives before the presenter exists.
     */
    private final BroadcastReceiver tripPullComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (presenter != null) {
                presenter.onStart();
            }
        }
    };
}
