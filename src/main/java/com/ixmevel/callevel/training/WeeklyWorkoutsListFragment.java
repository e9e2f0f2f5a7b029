/*
 * Shows the current training week as a list made of an optional completion banner, a date-range
 * row, an optional seven-day weather strip and one row per workout, with pickers to schedule each
 * workout's date and time. The lifecycle drives loading: onStart reads the week's workouts from
 * the workouts manager, onResume starts the checkmark and forecast loads and a remote pull, and
 * onPause pushes edits and fills analytics counters. Most async chains run on the io scheduler and
 * deliver on the main thread. They write shared fields such as workouts, forecast and
 * checkmarkData, then call refreshList or updateListView to rebuild or redraw the adapter. The
 * options menu adds an end-plan action that confirms through a modal and then finishes the
 * activity.
 */
package com.ixmevel.callevel.training;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmevel.callevel.core.extensions.List_OptionalGetKt;
import com.ixmevel.callevel.core.measurement.Temperature;
import com.ixmevel.callevel.settings.ConnectivityChecker;
import com.ixmevel.callevel.core.util.ConnectivityCheckerFactory;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.util.LocationUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.preference.utils.StartEndDateUtil;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;
import com.ixmevel.callevel.training.EmptyWorkoutDatabaseException;
import com.ixmevel.callevel.coaching.TrainingPlanCompletionFragment;
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManagerKtKt;
import com.ixmevel.callevel.database.managers.WeatherManager;
import com.ixmevel.callevel.pro.databinding.WeeklyWorkoutListFragmentBinding;
import com.ixmevel.callevel.training.rxWorkouts.UnnecessaryWorkoutPullException;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.weather.DailyForecast;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.WeatherIcon;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.modals.modal.BasicModalData;
import com.ixmevel.callevel.modals.modal.BasicModalDialogFragment;
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode;
import com.ixmevel.callevel.ui.modals.ModalType;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

public class WeeklyWorkoutsListFragment extends BaseListFragment {
    private static final String TAG = WeeklyWorkoutsListFragment.class.getSimpleName();
    /**
     * Key used only in the saved-instance bundle, not in the fragment arguments.
     */
    private static final String SHOULD_SHOW_INTRO_TEXT_KEY = "shouldShowIntroText";
    /**
     * Used as the view event name, as the prefix of every event name built by
     * logWorkoutClickEvent, and as the page name for the date and time picker events.
     */
    private static final String RX_WORKOUT_PAGE_NAME = "app.training.rx-workout.summary";
    /**
     * Fragment-argument key holding the fully qualified name of the class passed on to the workout
     * details page.
     */
    private static final String REDIRECT_CLASS_NAME_KEY = "redirectClassKey";
    /**
     * The counter keys below are registered in onCreate and incremented by prepAnalyticsForSend,
     * onPrepareOptionsMenu, the date/time click handler and the end-plan dialog.
     */
    private static final String WORKOUTS_COMPLETED_WORKOUT_COUNT = "Completed Workouts Count";
    private static final String WORKOUTS_COMPLETED_WORKOUT_WITH_FAILED_ATTEMPT = "Completed Workouts With Failed Attempt";
    private static final String WORKOUTS_CURRENT_WORKOUT_COUNT = "Current Workouts Count";
    private static final String WORKOUTS_END_PLAN_CANCEL_PRESSED = "End Plan Cancel Pressed Count";
    private static final String WORKOUTS_END_PLAN_CONFIRM_PRESSED = "End Plan Confirm Pressed Count";
    private static final String WORKOUTS_FAILED_WORKOUT_COUNT = "Failed Workouts Count";
    private static final String WORKOUTS_FULL_PLAN_PRESSED = "Adaptive Full Plan Pressed Count";
    private static final String WORKOUTS_OPTIONS_PRESSED = "Options Pressed Count";
    private static final String WORKOUTS_SCHEDULED_TIME = "Workouts With Scheduled Time Count";
    private static final String WORKOUTS_SET_DATE_TIME_PRESSED = "Set Date/Time Pressed Count";
    /**
     * Both week-date keys are stored as epoch milliseconds inside a JSON string by
     * prepAnalyticsForSend.
     */
    private static final String WORKOUTS_WEEK_END_DATE = "Workout Week End Date";
    private static final String WORKOUTS_WEEK_START_DATE = "Workout Week Start Date";

    /**
     * Assigned in onCreateView and nulled in onDestroyView; showLoading, showError and
     * showWorkouts dereference it.
     */
    private WeeklyWorkoutListFragmentBinding binding;
    /**
     * Holds the subscriptions of the load, pull, save and end-plan chains; onStop clears it, which
     * disposes them and triggers their doOnDispose flag resets.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as the launch-intents class and may be replaced in onCreate from the arguments; only
     * its name is used, when building the details intent.
     */
    private Class<?> redirectClass = TrainingModule.launchIntentsProvider.getIntentClass();

    /**
     * Guard checked in onResume so a second load is not started while one is running; reset on
     * success, error or dispose.
     */
    private boolean loadingCompletionDateData = false;
    /**
     * Local-midnight dates of the activities linked to this week's workouts; the weather row shows
     * a checkmark under each day that matches one of them exactly.
     */
    private List<Date> checkmarkData = Collections.emptyList();
    /**
     * While true, getWeatherView leaves the default icons in place and does not touch the forecast
     * or error text.
     */
    private boolean loadingForecast = false;
    /**
     * Keyed by the closest local midnight of each forecast day, so lookups with the midnight dates
     * built in getWeatherView can match.
     */
    private Map<Date, DailyForecast> forecast = Collections.emptyMap();
    /**
     * Set directly by newInstance rather than through arguments, so it survives recreation only
     * through onSaveInstanceState.
     */
    private boolean shouldShowIntroText = false;
    /**
     * Set by a failed load or pull; refreshList shows the error view while it is set, unless a
     * pull is still in progress.
     */
    private boolean workoutPullFailed = false;
    private boolean workoutPullInProgress = false;
    /**
     * Passed by reference to each new adapter; pullWorkouts replaces the reference, while the
     * other loaders clear or append to the list in place.
     */
    private List<RxWorkout> workouts = new ArrayList<>();
    /**
     * Start times of the linked activities keyed by workout UUID, shown as date and time on
     * completed workout rows.
     */
    private Map<UUID, Date> workoutCompletionDates = Collections.emptyMap();
    /**
     * False while the manager reports that workouts are being previewed; this hides the weather
     * row and footer and makes row taps and date/time taps do nothing.
     */
    private boolean showWeather = true;
    /**
     * Lets onPrepareOptionsMenu skip counting the prepare call that directly follows menu
     * creation.
     */
    private boolean optionsMenuJustCreated = false;

    private RxWorkoutPlanSettings rxWorkoutPlanSettings;

    /**
     * Supplies the first day of the week used for every week boundary in this fragment: the date
     * range, weather days, picker limits and analytics dates.
     */
    private StartEndDateUtil startEndDateUtil;
    private Locale systemLocale;
    /**
     * One calendar shared by every date/time click handler; onClick seeds it and the picker
     * callbacks overwrite its fields before saving.
     */
    private Calendar calendar;
    private RXWorkoutsManager rxWorkoutsManager;
    /**
     * Both formatters are assigned in onStart and used only when workout rows are bound.
     */
    private DateFormat dateFormatter;
    private DateFormat timeFormatter;

    public WeeklyWorkoutsListFragment() {
        super();
    }

    /**
     * Stores the redirect class name in the arguments; the intro-text flag is written straight to
     * the new instance.
     */
    public static WeeklyWorkoutsListFragment newInstance(boolean shouldShowIntroText, String redirectClassName) {
        WeeklyWorkoutsListFragment ret = new WeeklyWorkoutsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(REDIRECT_CLASS_NAME_KEY, redirectClassName);
        ret.setArguments(bundle);
        ret.shouldShowIntroText = shouldShowIntroText;
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();

        rxWorkoutPlanSettings = PreferencesModule.rxWorkoutSettings(requireContext());

        startEndDateUtil = StartEndDateUtilImpl.newInstance(requireContext());
        calendar = Calendar.getInstance(systemLocale);

        // A saved flag takes precedence over the value set by newInstance, which is lost on
        // recreation.
        if (savedInstanceState != null) {
            this.shouldShowIntroText = savedInstanceState.getBoolean(SHOULD_SHOW_INTRO_TEXT_KEY);
        }

        Bundle bundle = getArguments();
        if(null != bundle) {
            final String className = redirectClass.getName();
            // A missing or null argument falls back to the current default class name, so forName
            // then just reloads the default.
            final String redirectClassName = (bundle.containsKey(REDIRECT_CLASS_NAME_KEY) && (bundle.getString(REDIRECT_CLASS_NAME_KEY) != null)) ? bundle.getString(REDIRECT_CLASS_NAME_KEY) : className;
            try {
                // If the named class cannot be loaded, redirectClass keeps the value it had before
                // this block.
                redirectClass = Class.forName(redirectClassName);
            } catch (ClassNotFoundException e) {
            }
        }

        rxWorkoutsManager = RXWorkoutsManager.getInstance(requireContext());

        // Every counter key this fragment increments appears in this list.
        setNumericDefaultAttributes(Arrays.asList(WORKOUTS_SET_DATE_TIME_PRESSED,
                WORKOUTS_CURRENT_WORKOUT_COUNT,
                WORKOUTS_SCHEDULED_TIME,
                WORKOUTS_COMPLETED_WORKOUT_COUNT,
                WORKOUTS_COMPLETED_WORKOUT_WITH_FAILED_ATTEMPT,
                WORKOUTS_FAILED_WORKOUT_COUNT,
                WORKOUTS_OPTIONS_PRESSED,
                WORKOUTS_FULL_PLAN_PRESSED,
                WORKOUTS_END_PLAN_CANCEL_PRESSED,
                WORKOUTS_END_PLAN_CONFIRM_PRESSED));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The end-plan item is added in code each time the menu is created rather than inflated
        // from a menu resource.
        createEndPlanButton(menu);
        // The system calls onPrepareOptionsMenu right after creation; this flag keeps that first
        // call from counting as an options press.
        optionsMenuJustCreated = true;
    }

    private void createEndPlanButton(Menu menu) {
        // The item has no id; its own click listener handles it, and SHOW_AS_ACTION_NEVER keeps it
        // in the overflow menu.
        MenuItem item = menu.add(R.string.trainingPlan_endPlanButtonText);
        item.setOnMenuItemClickListener(menuItem -> {
            showDeletePlanDialog();
            // The selected workout id is cleared as soon as the item is tapped, before the user
            // picks delete or keep in the dialog.
            rxWorkoutPlanSettings.setRxWorkoutSelectedWorkoutId(null);
            return true;
        });

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Stores the inverse of currentState as the fast-pull setting and retitles item with the
     * string for that new state; returning true marks the click as handled.
     */
    private boolean onFastPullToggled(boolean currentState, MenuItem item, MenuItem imageItem) {
        rxWorkoutPlanSettings.setFastPull(!currentState);
        item.setTitle(!currentState ? R.string.trainingPlan_pull5Min : R.string.trainingPlan_pull1Week);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = WeeklyWorkoutListFragmentBinding.inflate(inflater, container, false);
        View workoutView = binding.getRoot();
        Activity parentActivity = getActivity();
        // The activity title is set each time the view is created.
        parentActivity.setTitle(R.string.training_running_forexercise);

        // When the view is recreated with workouts already in memory, a plain adapter is shown at
        // once, with the first row highlighted and no banner, until refreshList builds the full
        // one.
        if (!workouts.isEmpty()) {
            setListAdapter(new WorkoutListAdapter(workouts, 0, TopTextType.NONE));
        }

        // Reload clears the failed flag and starts a fresh remote pull.
        binding.reloadButton.setOnClickListener(view -> onReloadClick());

        // Logged on every view creation, including after returning from the back stack.
        logViewEvent();
        return workoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the view tree is not held after it is destroyed.
        binding = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each prepare after the first corresponds to the user opening the overflow menu, so it is
        // logged and counted.
        if(!this.optionsMenuJustCreated) {
            logWorkoutClickEvent("options-button.click");
            incrementAnalyticsAttribute(WORKOUTS_OPTIONS_PRESSED);
        }
        this.optionsMenuJustCreated = false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows are not clickable while previewing.
        if (!showWeather) {
            return;
        }

        RxWorkout clickedWorkout = null;
        // The adapter's item id for a workout row is its workout number, so the matching workout
        // is found by a linear search on that number; banner, date and weather rows have ids near
        // Long.MIN_VALUE.
        for (RxWorkout w: workouts) {
            if (w.getWorkoutNumber() == id) {
                clickedWorkout = w;
                break;
            }
        }

        if (clickedWorkout != null) {
            // The redirect class name is passed along so the details page can route back to it.
            startActivity(rxWorkoutsManager.getWorkoutDetailsPageIntent(requireContext(), clickedWorkout, redirectClass.getName()));
        }
    }


    /**
     * Pairs each of this week's workouts with its associated activity. cache() makes the toList
     * and toMap subscriptions share one run of the manager queries instead of running them twice.
     * The two results are zipped into one pair of checkmark dates and a completion-time map,
     * delivered on the main thread.
     */
    private Single<Pair<List<Date>, Map<UUID, Date>>> completionDatesObservable() {
        Observable<Pair<RxWorkout, Trip>> workoutActivities = rxWorkoutsManager.getCurrentWeeksWorkouts()
                .flatMap(workout -> rxWorkoutsManager.getAssociatedActivityForWorkout(workout)).cache();

        // Checkmarks use the activity's start time cut to local midnight so they can equal the day
        // keys in getWeatherView.
        Single<List<Date>> checkmarksObservable = workoutActivities.map(tuple -> DateTimeUtils.getLocalDateAtMidnight(tuple.second.getDisplayStartTime())).toList();

        // Maps workout UUID to the full activity start time; if two pairs share a UUID, the later
        // one replaces the earlier.
        Single<Map<UUID, Date>> completionDateObservable = workoutActivities.toMap(tuple -> tuple.first.getWorkoutUuid(), tuple -> tuple.second.getDisplayStartTime());

        return checkmarksObservable.zipWith(completionDateObservable, Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> loadingCompletionDateData = false)
                .doAfterTerminate(() -> loadingCompletionDateData = false);
    }

    /**
     * Sets the guard before subscribing so onResume won't start a second load while this one runs.
     */
    private void loadCompletionDateData() {
        loadingCompletionDateData = true;

        Disposable subscription = completionDatesObservable().subscribe(data -> {
            checkmarkData = data.first;
            workoutCompletionDates = data.second;
            loadingCompletionDateData = false;
            // Redraws the existing adapter, or builds the list if none is set yet.
            updateListView("WX Checkmarks: onNext: No list adapter!!!.");
        }, error -> {
            LogUtil.w(TAG, "Error setting checkmark state for weather cell.");
            checkmarkData = new ArrayList<>();
            loadingCompletionDateData = false;
            updateListView("WX Checkmarks: onError: No list adapter!!!.");
        });

        disposables.add(subscription);
    }

    /**
     * Requests daily forecasts from the start of the current week up to now for the last known
     * location, keyed by day, and only emits once stale weather data has also been cleared.
     */
    private void loadForecast() {
        LogUtil.d(TAG, "WX: Starting weather load.");
        loadingForecast = true;

        Date today = new Date();
        WeatherManager wMgr = WeatherManager.getInstance(requireContext());
        Date startDate = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.WEEK, startEndDateUtil.getFirstDayOfWeek());
        // Turns the clear-stale Completable into a Single so it can be zipped with the forecast
        // map; if the clear fails, the whole chain fails.
        Single<Boolean> cleared = wMgr.clearStaleWeatherData().andThen(Single.just(Boolean.TRUE));

        Disposable subscription = LocationUtils.getLastKnownLocationWithAccuracy(requireContext(), 1)
                .flatMap(location -> wMgr.getForecastForDaysAtLocation(startDate, today, location))
                .toMap(forecast -> DateTimeUtils.getClosestLocalDateAtMidnight(forecast.getDay()))
                .zipWith(cleared, (weather, b) -> weather)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    loadingForecast = false;
                    LogUtil.d(TAG, "WX: unsubscribed.");
                })
                .doAfterTerminate( () -> {
                    loadingForecast = false;
                    LogUtil.d(TAG, "WX: Weather loading complete.");
                })
                .subscribe(weatherResult -> {
                    // Replaces the whole map, so days missing from the new result lose any
                    // previous forecast.
                    forecast = weatherResult;
                    loadingForecast = false;
                    LogUtil.d(TAG, "WX: onNext.");
                    updateListView("WX: onNext: No list adapter!!!.");
                }, e -> {
                    LogUtil.w(TAG, "Error getting weather data. details=" + e);
                    loadingForecast = false;
                    updateListView("WX: onError: No list adapter!!!.");
                    // An empty map makes the weather row show dashes and the not-available text
                    // once redrawn.
                    forecast = Collections.emptyMap();
                });

        disposables.add(subscription);
    }

    /**
     * Persists the intro-text flag, since newInstance never put it into the arguments.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(SHOULD_SHOW_INTRO_TEXT_KEY, shouldShowIntroText);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the week's workouts on every start; the formatters are refreshed so they follow
        // the current locale and 12/24-hour setting.
        initLoading();
        dateFormatter = DateTimeUtils.getLocalizedDowMonthDayFormat(requireContext());
        timeFormatter = android.text.format.DateFormat.getTimeFormat(requireContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing here runs each chain's doOnDispose, which resets the loading guards so
        // onResume can start fresh loads.
        this.disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes analytics sending that may have been paused elsewhere.
        analyticsTrackerDelegate.setPauseAnalyticsSending(false);
        analyticsTrackerDelegate.onResume(requireContext());

        // Checkmarks and weather reload on each resume unless a load is already running.
        if (!loadingCompletionDateData) {
            loadCompletionDateData();
        }

        if (!loadingForecast) {
            loadForecast();
        }

        // A remote pull runs on every resume, alongside the local load begun in onStart.
        pullWorkouts();
    }

    @Override
    public void onPause() {
        // Fills the counters from the current workouts before the base class handles the pause.
        prepAnalyticsForSend();
        super.onPause();
        // This push is not added to disposables, so clearing them in onStop does not cancel it;
        // failures are only logged.
        rxWorkoutsManager.pushRecentlyUpdatedWorkouts()
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error pushing workouts"));

        // Resets the pull flags so the next resume does not start in the loading or error state.
        workoutPullInProgress = false;
        workoutPullFailed = false;
    }

    /**
     * Reads this week's workouts from the manager into the workouts list one by one, then shows
     * them or falls back to the first plan week when none arrive.
     */
    private void initLoading() {
        if (!isAdded()) {
            return;
        }
        Disposable subscription = rxWorkoutsManager.getCurrentWeeksWorkouts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Clears the list on subscribe so repeated starts don't append duplicates.
                    workoutPullInProgress = true;
                    workouts.clear();
                })
                .doAfterTerminate(() -> {
                    workoutPullInProgress = false;
                    if (workouts.isEmpty()) {
                        pullFirstFromPlan();
                    } else {
                        refreshList();
                    }
                })
                .subscribe(
                        workout -> workouts.add(workout),
                        error -> {
                            // Nothing is changed here, but doAfterTerminate still runs and, with
                            // an empty list, calls pullFirstFromPlan.
                            if (error instanceof UnnecessaryWorkoutPullException) {
                                return;
                            } else if (error instanceof EmptyWorkoutDatabaseException) {
                                // Starts a remote pull; the empty list then also makes
                                // doAfterTerminate call pullFirstFromPlan, so both run.
                                workoutPullInProgress = false;
                                pullWorkouts();
                            } else {
                                LogUtil.e(TAG, "Error loading weekly workouts", error);
                                // Because workoutPullFailed stays set, the refreshList that
                                // follows pullFirstFromPlan shows the error view until
                                // onReloadClick or onPause clears the flag.
                                workoutPullFailed = true;
                                workouts.clear();
                            }
                        }
                );

        disposables.add(subscription);
    }

    /**
     * Chooses the view by priority: loading while a pull is in progress, then the error view if a
     * pull failed, otherwise asks the manager whether workouts are being previewed and builds the
     * list from that answer.
     */
    private void refreshList() {
        if (workoutPullInProgress) {
            showLoading();
        } else if (workoutPullFailed) {
            showError();
        }
        else {
            Disposable subscription = rxWorkoutsManager.isPreviewingWorkouts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setupWorkoutList, error -> {
                                // If the preview state cannot be read, the list is built as if not
                                // previewing, with the weather row shown.
                                showWeather = true;
                                LogUtil.e(TAG, "can't tell if we're previewing workouts or not", error);
                                showWorkouts(getTopTextType());
                            }
                    );

            disposables.add(subscription);
        }
    }

    /**
     * Previewing hides the weather row and footer and disables taps, then the list is built with
     * the banner type chosen from the completion count.
     */
    private void setupWorkoutList(Boolean previewing) {
        showWeather = !previewing;
        showWorkouts(getTopTextType());
    }

    private void showWorkouts(TopTextType topTextType) {
        // With no view or no workouts this does nothing, so the loading or error view that was
        // showing stays visible.
        if((getView() != null) && (!workouts.isEmpty())) {
            binding.loadingView.setVisibility(GONE);
            binding.errorView.setVisibility(GONE);
            binding.listView.setVisibility(VISIBLE);

            if (showWeather) {
                binding.tripWeatherFooter.getRoot().setVisibility(VISIBLE);
                binding.tripWeatherFooter.getRoot().setBackgroundColor(getResources().getColor(R.color.foundationLightest));
                // LinkMovementMethod makes any links in the footer description respond to taps.
                binding.tripWeatherFooter.weatherFooterDescription.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                binding.tripWeatherFooter.getRoot().setVisibility(GONE);
            }

            int numWorkoutsCompleted = getNumWorkoutsCompleted();
            // Records both the week's workout count and completed count each time the list is
            // built.
            putAnalyticsAttribute("Workouts this week", workouts.size());
            putAnalyticsAttribute("Workouts completed this week", numWorkoutsCompleted);

            // A new adapter is built each time so it picks up the current list, the first
            // incomplete index to highlight and the banner type.
            setListAdapter(new WorkoutListAdapter(workouts, getFirstIncompleteWorkoutIndex(), topTextType));
        }
    }

    private void showLoading() {
        binding.loadingView.setVisibility(VISIBLE);
        binding.errorView.setVisibility(GONE);
        binding.listView.setVisibility(GONE);
        // Hides the weather footer along with the list so only the spinner shows.
        binding.tripWeatherFooter.getRoot().setVisibility(GONE);
    }

    private void showError() {
        binding.loadingView.setVisibility(GONE);
        binding.errorView.setVisibility(VISIBLE);
        binding.listView.setVisibility(GONE);
        binding.tripWeatherFooter.getRoot().setVisibility(GONE);

        // The error view still shows the date range of the week containing today.
        BaseTextView weekLabel = binding.errorView.findViewById(R.id.rx_workout_dates);
        weekLabel.setText(getDateRangeText(new Date()));
    }

    void onReloadClick() {
        // Clearing the flag first lets refreshList show results instead of the error view once the
        // pull returns.
        workoutPullFailed = false;
        pullWorkouts();
    }

    /**
     * Appends the first plan week's workouts to the list, showing the loading view meanwhile;
     * after success or error the pull flag is cleared and refreshList decides what to show.
     */
    private void pullFirstFromPlan() {
        Disposable disposable = rxWorkoutsManager.getFirstPlanWeekWorkouts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> showLoading())
                .doAfterTerminate(() -> {
                    workoutPullInProgress = false;
                    refreshList();
                })
                .subscribe(
                        workout -> workouts.add(workout),
                        workoutPullErrorHandler()
                );
        disposables.add(disposable);
    }

    /**
     * Returns early when detached, since requireContext and requireActivity are used further down
     * this path.
     */
    private void pullWorkouts() {
        if (!isAdded()) {
            return;
        }

        Disposable subscription = rxWorkoutsManager.pullWorkouts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .subscribe(
                        newWorkouts -> {
                            // Replaces the list reference; the current adapter keeps the old list
                            // until refreshList builds a new one.
                            workouts = newWorkouts;
                            workoutPullInProgress = false;
                            if (newWorkouts.isEmpty()) {
                                // An empty pull result opens the plan completion screen;
                                // refreshList still runs afterwards.
                                showRxPlanCompletionFragment();
                            }

                            refreshList();
                        },
                        workoutPullErrorHandler()
                );
        disposables.add(subscription);
    }

    /**
     * Shared error path for both remote pulls. UnnecessaryWorkoutPullException only clears the
     * in-progress flag; any other error marks the pull failed, empties the list and calls
     * showRxPlanCompletionFragment, which, with the list now empty, shows the error view when
     * offline and the completion screen when online.
     */
    private Consumer<Throwable> workoutPullErrorHandler() {
        return e -> {
            workoutPullInProgress = false;
            if (e instanceof UnnecessaryWorkoutPullException) {
                return;
            }

            workoutPullFailed = true;
            workouts.clear();
            LogUtil.e(TAG, "failed to pull initial workouts", e);
            showRxPlanCompletionFragment();
        };
    }

    /**
     * Offline with nothing to show falls back to the error view; otherwise this fragment is
     * replaced in fragment_container by the completion screen.
     */
    private void showRxPlanCompletionFragment() {
        ConnectivityChecker checker = ConnectivityCheckerFactory.getConnectivityChecker(requireContext());
        if (workouts.isEmpty() && !checker.getHasInternet()) {
            showError();
            return;
        }
        Fragment fragment = TrainingPlanCompletionFragment.newInstance(true);
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    /**
     * Redraws in place when an adapter exists; otherwise the message is logged and refreshList
     * tries to build the list.
     */
    private void updateListView(String noListAdapterLogMessage) {
        if (getListAdapter() != null) {
            ((WorkoutListAdapter) getListAdapter()).notifyDataSetChanged();
        } else {
            LogUtil.w(TAG, noListAdapterLogMessage);
            refreshList();
        }
    }

    /**
     * Returns -1 when every workout is complete or the list is empty; since row indexes start at
     * 0, no row is then highlighted.
     */
    private int getFirstIncompleteWorkoutIndex() {
        for (int i = 0; i < workouts.size(); i++) {
            if (!workouts.get(i).isComplete()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * For example 3 of 3 complete gives the completion banner and 2 of 3 gives none; an empty list
     * also compares 0 to 0, but showWorkouts never builds a list from it.
     */
    private TopTextType getTopTextType() {
        if (workouts.size() == getNumWorkoutsCompleted()) {
            return TopTextType.WORKOUTS_COMPLETE;
        } else {
            return TopTextType.NONE;
        }
    }

    private int getNumWorkoutsCompleted() {
        int numWorkoutsCompleted = 0;
        for (RxWorkout w : workouts) {
            if (w.isComplete()) {
                numWorkoutsCompleted += 1;
            }
        }
        return numWorkoutsCompleted;
    }

    /**
     * Formats the seven-day span starting at the week start that contains date, e.g. with Monday
     * as first day and a Thursday date, it runs from that Monday through the Sunday 6 days later.
     */
    private String getDateRangeText(Date date) {
        Date weekStartDate = DateTimeUtils.getTimeSpanStartDate(date, DateTimeUtils.TimeSpan.WEEK,
                startEndDateUtil.getFirstDayOfWeek());
        return DateTimeUtils.formatDateRangeMediumWithCollapsedMonth(
                weekStartDate,
                DateTimeUtils.dayByAddingDays(weekStartDate, 6),
                false,
                calendar,
                systemLocale);
    }

    /**
     * WORKOUTS_COMPLETE adds a banner row at the top of the list; NONE leaves it out.
     */
    private enum TopTextType {
        NONE,
        WORKOUTS_COMPLETE
    }

    /**
     * Chooses which picker a date/time tap opens: date only, time only, or date followed by time.
     */
    private enum DateTimeOnClickRequestType {
        DATE,
        TIME,
        DATE_AND_TIME
    }

    /**
     * Lays out rows as an optional banner, the date-range row, an optional weather row, then one
     * row per workout. For header rows, the view type id equals the row's position, which getView
     * relies on when it dispatches on type id.
     */
    private class WorkoutListAdapter extends BaseAdapter {
        private static final int TOP_TEXT_POSITION = 0;

        /**
         * The fragment's list at construction time, held by reference.
         */
        private final List<RxWorkout> workouts;
        private final int nextWorkoutIndex;
        private final TopTextType topTextType;

        private int topTextTypeId() {
            return TOP_TEXT_POSITION;
        }

        private int topTextPosition() {
            return TOP_TEXT_POSITION;
        }

        /**
         * With a banner the weather row is at 2, otherwise at 1; its type id is the same number.
         */
        private int weatherCellTypeId() {
            return weatherCellPosition();
        }

        private int weatherCellPosition() {
            if (topTextType != TopTextType.NONE) {
                return topTextPosition() + 2;
            } else {
                return topTextPosition() + 1;
            }
        }

        /**
         * The date-range row is at 1 below a banner, otherwise at 0.
         */
        private int datesTextTypeId() {
            return datesTextPosition();
        }

        private int datesTextPosition() {
            if (topTextType != TopTextType.NONE) {
                return topTextPosition() + 1;
            } else {
                return topTextPosition();
            }
        }

        /**
         * Workout rows share one type id just after the last header, e.g. 3 with banner and
         * weather, 2 with weather only, 1 with neither.
         */
        private int workoutTypeId() {
            return datesTextPosition() + 1 + ((showWeather) ? 1 : 0);
        }

        WorkoutListAdapter(List<RxWorkout> workouts, int nextWorkoutIndex, TopTextType topTextType) {
            this.topTextType = topTextType;
            this.workouts = workouts;
            this.nextWorkoutIndex = nextWorkoutIndex;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header rows are not tappable, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only workout rows are enabled: the banner, date-range and weather rows return false
            // when present.
            return (topTextType == TopTextType.NONE || position != topTextPosition())
                    && position != datesTextPosition()
                    && (!showWeather || position != weatherCellPosition());
        }

        private int topTextTypeCount() {
            return 1;
        }

        private int datesTextTypeCount() {
            return 1;
        }

        private int weatherIconCellTypeCount() {
            return 1;
        }

        private int workoutTypeCount() {
            return 1;
        }

        @Override
        public int getCount() {
            // Example: 4 workouts with banner and weather give 4 + 1 + 1 + 1 = 7 rows; 4 workouts
            // with neither give 5.
            return workoutTypeCount() * workouts.size() +
                    datesTextTypeCount() +
                    ((topTextType != TopTextType.NONE) ? topTextTypeCount() : 0) +
                    ((showWeather) ? weatherIconCellTypeCount() : 0);
        }

        @Override
        public RxWorkout getItem(int position) {
            // Header rows have no workout behind them and return null; other positions are mapped
            // to a workout index first.
            if(topTextType != TopTextType.NONE
                    && position == topTextPosition()) {
                return null;
            } else if (position == datesTextPosition()) {
                return null;
            } else if (showWeather
                    && position == weatherCellPosition()) {
                return null;
            } else {
                position = getWorkoutPosition(position);
                return workouts.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Header rows get fixed sentinel ids near Long.MIN_VALUE; workout rows use the workout
            // number, which onListItemClick matches against.
            if(topTextType != TopTextType.NONE
                    && position == topTextPosition()) {
                return Long.MIN_VALUE;
            } else if (position == datesTextPosition()) {
                return Long.MIN_VALUE + 1;
            } else if (showWeather
                    && position == weatherCellPosition()) {
                return Long.MIN_VALUE + 2;
            } else {
                position = getWorkoutPosition(position);

                // If optionalGet yields nothing for the index, the id falls back to -1.
                Optional<RxWorkout> item = Optional.fromNullable(List_OptionalGetKt.optionalGet(workouts, position));
                return item.transform(RxWorkout::getWorkoutNumber).or(-1L);
            }
        }

        /**
         * Example: with weather and no banner the weather row is at 1, so row 2 maps to 2 - (1 +
         * 1) = 0; with a banner it sits at 2 and row 3 maps to 0; without weather, rows after the
         * date row at 0 shift by 1.
         */
        private int getWorkoutPosition(int position) {
            // skip the header rows in front of the workouts
            if (showWeather && position > weatherCellPosition()) {
                position -= weatherCellPosition() + 1;
            } else if (!showWeather && position > datesTextPosition()) {
                position -= datesTextPosition() + 1;
            }

            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each header row is checked in the same order as in getItem and getItemId, so all
            // three agree on which rows are headers.
            if(topTextType != TopTextType.NONE
                    && position == topTextPosition()) {
                return topTextTypeId();
            } else if (position == datesTextPosition()) {
                return datesTextTypeId();
            } else if (showWeather
                    && position == weatherCellPosition()) {
                return weatherCellTypeId();
            } else {
                return workoutTypeId();
            }
        }

        @Override
        public int getViewTypeCount() {
            // The type ids used go up to 3 only with both banner and weather, so 4 types are
            // declared then and 3 otherwise.
            if (!showWeather) {
                return 3;
            }
            if (topTextType != TopTextType.NONE) {
                return 4;
            }
            return 3;
        }

        @Override
        public boolean hasStableIds() {
            // Ids stay stable because they come from workout numbers and fixed sentinels rather
            // than row positions.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Since header type ids equal their row positions, dispatching on the type id picks
            // the same branch as the position checks in getItem.
            int typeId = getItemViewType(position);

            if(topTextType != TopTextType.NONE
                    && typeId == topTextTypeId()) {
                return getTopTextView(convertView, parent);
            } else if (typeId == datesTextTypeId()) {
                return getDateView(convertView, parent);
            } else if (showWeather
                    && typeId == weatherCellTypeId()) {
                return getWeatherView(convertView, parent);
            } else {
                return getWorkoutView(position, convertView, parent);
            }
        }

        @Nullable
        private View getTopTextView(View convertView, ViewGroup parent) {
            // A recycled banner row is returned unchanged; a new one is inflated only for
            // WORKOUTS_COMPLETE, and NONE yields null.
            if(convertView != null) {
                return convertView;
            } else {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                if (topTextType == TopTextType.WORKOUTS_COMPLETE) {
                    return inflater.inflate(R.layout.workout_finished_workouts_row, parent, false);
                } else {
                    return null;
                }
            }
        }

        private class DateCellViewHolder {
            private BaseTextView dateTextView;
        }

        /**
         * Reuses the holder stored in the row's tag when a view is recycled, and inflates and tags
         * a new row otherwise, then sets the range text.
         */
        private View getDateView(View convertView, ViewGroup parent) {
            DateCellViewHolder holder;
            View cellView;

            if (convertView != null) {
                holder = (DateCellViewHolder) convertView.getTag();
                cellView = convertView;
            } else {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                cellView = inflater.inflate(R.layout.rx_workout_date_row, parent, false);

                holder = new DateCellViewHolder();
                cellView.setTag(holder);

                holder.dateTextView = cellView.findViewById(R.id.rx_workout_dates);
            }

            // Normally shows the week containing today; while previewing, it shows the week of the
            // first workout's scheduled date.
            Date date = showWeather ? new Date() : workouts.get(0).getDateScheduled();
            String dateRangeText = getDateRangeText(date);
            holder.dateTextView.setText(dateRangeText);
            return cellView;
        }

        /**
         * Each list holds seven views, where index 0 is the first day of the week and index 6 the
         * last.
         */
        private class WeatherCellViewHolder {
            private final List<BaseTextView> dayNames = new ArrayList<>();
            private final List<AppCompatImageView> dayImages = new ArrayList<>();
            private final List<BaseTextView> temperatures = new ArrayList<>();
            private final List<AppCompatImageView> checkmarks = new ArrayList<>();
            private BaseTextView errorLoadingText;
        }

        /**
         * Builds the seven-day strip: day initials, a checkmark for each day with a linked
         * activity, and the forecast icon and apparent high temperature per day, resetting every
         * value first because the row view may be recycled.
         */
        private View getWeatherView(View convertView, ViewGroup parent) {
            WeatherCellViewHolder holder;
            View cellView;

            if (convertView != null) {
                holder = (WeatherCellViewHolder) convertView.getTag();
                cellView = convertView;
            } else {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                cellView = inflater.inflate(R.layout.rx_workout_weather_row, parent, false);
                holder = new WeatherCellViewHolder();
                cellView.setTag(holder);

                holder.dayNames.add(0, cellView.findViewById(R.id.rx_workouts_weather_day_name_0));
                holder.dayNames.add(1, cellView.findViewById(R.id.rx_workouts_weather_day_name_1));
                holder.dayNames.add(2, cellView.findViewById(R.id.rx_workouts_weather_day_name_2));
                holder.dayNames.add(3, cellView.findViewById(R.id.rx_workouts_weather_day_name_3));
                holder.dayNames.add(4, cellView.findViewById(R.id.rx_workouts_weather_day_name_4));
                holder.dayNames.add(5, cellView.findViewById(R.id.rx_workouts_weather_day_name_5));
                holder.dayNames.add(6, cellView.findViewById(R.id.rx_workouts_weather_day_name_6));

                holder.dayImages.add(0, cellView.findViewById(R.id.rx_workouts_weather_image_day_0));
                holder.dayImages.add(1, cellView.findViewById(R.id.rx_workouts_weather_image_day_1));
                holder.dayImages.add(2, cellView.findViewById(R.id.rx_workouts_weather_image_day_2));
                holder.dayImages.add(3, cellView.findViewById(R.id.rx_workouts_weather_image_day_3));
                holder.dayImages.add(4, cellView.findViewById(R.id.rx_workouts_weather_image_day_4));
                holder.dayImages.add(5, cellView.findViewById(R.id.rx_workouts_weather_image_day_5));
                holder.dayImages.add(6, cellView.findViewById(R.id.rx_workouts_weather_image_day_6));

                holder.temperatures.add(0, cellView.findViewById(R.id.rx_workouts_weather_temp_0));
                holder.temperatures.add(1, cellView.findViewById(R.id.rx_workouts_weather_temp_1));
                holder.temperatures.add(2, cellView.findViewById(R.id.rx_workouts_weather_temp_2));
                holder.temperatures.add(3, cellView.findViewById(R.id.rx_workouts_weather_temp_3));
                holder.temperatures.add(4, cellView.findViewById(R.id.rx_workouts_weather_temp_4));
                holder.temperatures.add(5, cellView.findViewById(R.id.rx_workouts_weather_temp_5));
                holder.temperatures.add(6, cellView.findViewById(R.id.rx_workouts_weather_temp_6));

                holder.checkmarks.add(0, cellView.findViewById(R.id.rx_workouts_weather_check_0));
                holder.checkmarks.add(1, cellView.findViewById(R.id.rx_workouts_weather_check_1));
                holder.checkmarks.add(2, cellView.findViewById(R.id.rx_workouts_weather_check_2));
                holder.checkmarks.add(3, cellView.findViewById(R.id.rx_workouts_weather_check_3));
                holder.checkmarks.add(4, cellView.findViewById(R.id.rx_workouts_weather_check_4));
                holder.checkmarks.add(5, cellView.findViewById(R.id.rx_workouts_weather_check_5));
                holder.checkmarks.add(6, cellView.findViewById(R.id.rx_workouts_weather_check_6));

                holder.errorLoadingText = cellView.findViewById(R.id.rx_workouts_weather_not_available);
            }

            int firstDayOfWeek = startEndDateUtil.getFirstDayOfWeek();

            // set day names
            for(int i = 0; i < 7; i++) {
                // Day initials start from the configured first day of the week, so index 0 shows
                // that day's letter.
                String dayName = DateTimeUtils.getOneLetterDayOfWeekForDayNum(firstDayOfWeek, i);
                holder.dayNames.get(i).setText(dayName);
            }

            // initialize checkmarks
            for(int i = 0; i < 7; i++) {
                // Checkmarks start hidden so a recycled row does not keep marks from an earlier
                // bind.
                holder.checkmarks.get(i).setVisibility(INVISIBLE);
            }

            // starting date of the week
            Date startDate = DateTimeUtils.getTimeSpanStartDate(
                    new Date(),
                    DateTimeUtils.TimeSpan.WEEK,
                    startEndDateUtil.getFirstDayOfWeek());

            // create a map to and from Date and Ints (index of day in the week)
            final Map<Date, Integer> dateDayMap = new HashMap<>();
            final Map<Integer, Date> dayDateMap = new HashMap<>();

            // Both maps link the seven midnight dates of this week to their indexes 0 to 6, one
            // for checkmark lookup and one for forecast lookup.
            dateDayMap.put(startDate, 0);
            dayDateMap.put(0, startDate);

            for (int i = 1; i < 7; i++) {
                Date day = DateTimeUtils.dayByAddingDays(startDate, i);
                dateDayMap.put(day, i);
                dayDateMap.put(i, day);
            }

            // set up checkmark values
            for (Date day : checkmarkData) {
                // Lookup needs an exact Date match with one of the week's midnight dates; dates
                // outside this week find no index and are skipped.
                Integer dayIndex = dateDayMap.get(day);
                if (dayIndex != null) {
                    AppCompatImageView imageView = holder.checkmarks.get(dayIndex);

                    if (imageView != null) {
                        imageView.setVisibility(VISIBLE);
                    }
                }
            }

            // initialize weather images and temperatures
            for (AppCompatImageView imageView : holder.dayImages) {
                // Icons and temperatures are reset first, so while a forecast is still loading the
                // row shows default icons and no temperatures.
                imageView.setImageResource(WeatherIcon.DEFAULT.getIconResId());
            }

            for (BaseTextView textView : holder.temperatures) {
                textView.setVisibility(INVISIBLE);
            }

            // populate weather forecasts
            if (!loadingForecast) {
                // While a forecast is loading this block is skipped and the not-available text
                // keeps its previous visibility.
                Map<Date, DailyForecast> forecastByDate = forecast;
                boolean hasForecast = false;

                for (int i=0;i<7;i++) {
                    Date day = dayDateMap.get(i);
                    // This local forecast hides the field of the same name; the field is read
                    // through forecastByDate above.
                    DailyForecast forecast = forecastByDate.get(day);

                    AppCompatImageView imageView = holder.dayImages.get(i);
                    BaseTextView temperatureView = holder.temperatures.get(i);

                    if (forecast != null) {
                        imageView.setImageResource(forecast.getWeatherIcon().getIconResId());

                        Optional<Temperature> apparentMaxTemperature = forecast.getApparentMaxTemp();
                        if(apparentMaxTemperature.isPresent()) {
                            temperatureView.setVisibility(VISIBLE);
                            // The unit follows the metric preference: Celsius when metric,
                            // Fahrenheit otherwise.
                            Temperature.TemperatureUnits units = preferenceManager.getMetricUnits() ? Temperature.TemperatureUnits.CELSIUS : Temperature.TemperatureUnits.FAHRENHEIT;
                            temperatureView.setText(apparentMaxTemperature.get().toString(requireContext(), units, 0, 0, true, false));
                        } else {
                            temperatureView.setVisibility(INVISIBLE);
                        }

                        // Any single day with a forecast is enough to hide the not-available text.
                        hasForecast = true;
                    } else {
                        // Days with no forecast entry show a dash icon and no temperature.
                        imageView.setImageResource(WeatherIcon.DASH.getIconResId());
                        temperatureView.setVisibility(INVISIBLE);
                    }
                }

                // The not-available text shows only when none of the seven days had a forecast.
                if (!hasForecast) {
                    holder.errorLoadingText.setVisibility(VISIBLE);
                } else {
                    holder.errorLoadingText.setVisibility(GONE);
                }
            }

            return cellView;
        }

        private class WorkoutCellViewHolder {
            private AppCompatImageView workoutIconIncomplete;
            private AppCompatImageView workoutIconComplete;
            private BaseTextView workoutIconText;
            private AppCompatImageView upperLine;
            private AppCompatImageView lowerLine;
            private BaseTextView workoutName;
            private BaseTextView workoutDescription;
            private View highlightBox;
            private AppCompatImageView setDateImage;
            private BaseTextView setDateText;
            private AppCompatImageView setTimeImage;
            private BaseTextView setTimeText;
        }

        /**
         * Binds one workout row: status icon and number, connecting lines, name, description,
         * highlight, and a date/time area that either offers scheduling or shows when the workout
         * was completed.
         */
        private View getWorkoutView(int position, View convertView, ViewGroup parent) {
            WorkoutCellViewHolder holder;
            View cellView;

            if (convertView != null) {
                holder = (WorkoutCellViewHolder) convertView.getTag();
                cellView = convertView;
            } else {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                cellView = inflater.inflate(R.layout.rx_workout_row, parent, false);

                holder = new WorkoutCellViewHolder();
                cellView.setTag(holder);

                holder.workoutIconIncomplete = cellView.findViewById(R.id.rx_workout_icon_incomplete);
                holder.workoutIconComplete = cellView.findViewById(R.id.rx_workout_icon_complete);
                holder.workoutIconText = cellView.findViewById(R.id.rx_workout_icon_text);
                holder.upperLine = cellView.findViewById(R.id.rx_workout_upper_line);
                holder.lowerLine = cellView.findViewById(R.id.rx_workout_lower_line);
                holder.workoutName = cellView.findViewById(R.id.rx_workout_name);
                holder.workoutDescription = cellView.findViewById(R.id.rx_workout_description);
                holder.highlightBox = cellView.findViewById(R.id.rx_workout_highlight_box);
                holder.setDateImage = cellView.findViewById(R.id.rx_workout_set_date_image);
                holder.setDateText = cellView.findViewById(R.id.rx_workout_set_date_text);
                holder.setTimeImage = cellView.findViewById(R.id.rx_workout_set_time_image);
                holder.setTimeText = cellView.findViewById(R.id.rx_workout_set_time_text);
            }

            // getItem converts the list position itself, so it is called before position is turned
            // into a workout index below.
            RxWorkout workout = getItem(position);

            Workout gsWorkout = workout.getWorkout();

            // set to workout index
            position = getWorkoutPosition(position);

            // Incomplete workouts show an outlined icon with their 1-based number; complete ones
            // show only the completed icon.
            if (!workout.isComplete()) {
                holder.workoutIconIncomplete.setVisibility(VISIBLE);
                holder.workoutIconText.setVisibility(VISIBLE);

                // The number is the index plus one, e.g. the first workout shows 1.
                String iconText = getString(R.string.rxWorkouts_workout_number, position + 1);
                holder.workoutIconText.setText(iconText);
                holder.workoutIconComplete.setVisibility(GONE);
            } else {
                holder.workoutIconIncomplete.setVisibility(GONE);
                holder.workoutIconText.setVisibility(GONE);
                holder.workoutIconComplete.setVisibility(VISIBLE);
            }

            // The connecting lines link neighboring rows: the first row has no upper line and the
            // last has no lower line.
            holder.upperLine.setVisibility(position > 0 ? VISIBLE : GONE);
            holder.lowerLine.setVisibility(position < workouts.size() - 1 ? VISIBLE : GONE);

            holder.workoutName.setText(gsWorkout.getName(requireContext()));
            String descriptionText = workout.getDescriptionText(requireContext());
            holder.workoutDescription.setText(descriptionText);
            holder.workoutDescription.setVisibility(VISIBLE);

            // Only the first incomplete workout gets the selected background.
            if (position == nextWorkoutIndex) {
                holder.highlightBox.setBackgroundResource(R.drawable.rx_workout_cell_selected_background);
            } else {
                holder.highlightBox.setBackgroundResource(R.drawable.rx_workout_cell_background);
            }

            Date scheduledDate = workout.getDateScheduled();
            boolean timeSet = workout.isTimeSet();

            // if workout has scheduled time and is not complete
            if (scheduledDate != null && !workout.isComplete()) {
                // A scheduled but incomplete workout shows both its date and its time, each
                // opening its own picker.
                holder.setDateImage.setVisibility(VISIBLE);
                holder.setDateText.setVisibility(VISIBLE);
                holder.setTimeImage.setVisibility(VISIBLE);
                holder.setTimeText.setVisibility(VISIBLE);

                // configure the date listeners
                SetDateTimeClickHandler dateHandler = new SetDateTimeClickHandler(workout, DateTimeOnClickRequestType.DATE);
                holder.setDateImage.setOnClickListener(dateHandler);
                holder.setDateText.setOnClickListener(dateHandler);

                // configure the time listeners
                SetDateTimeClickHandler timeHandler = new SetDateTimeClickHandler(workout, DateTimeOnClickRequestType.TIME);
                holder.setTimeImage.setOnClickListener(timeHandler);
                holder.setTimeText.setOnClickListener(timeHandler);

                // set date text
                String dateString = dateFormatter.format(scheduledDate);
                holder.setDateText.setText(dateString);

                // Without a set time, the time slot shows a prompt instead of the stored date's
                // time.
                if (timeSet) {
                    // set time text
                    String timeString = timeFormatter.format(scheduledDate);
                    holder.setTimeText.setText(timeString);
                } else {
                    holder.setTimeText.setText(R.string.rxWorkouts_set_time);
                }
            } else if (workout.isComplete()) {
                // Completed workouts show the linked activity's start date and time, read only,
                // once the completion data has loaded.
                Date workoutCompletedDate = workoutCompletionDates.get(workout.getWorkoutUuid());
                if(workoutCompletedDate != null) {
                    holder.setDateImage.setVisibility(VISIBLE);
                    holder.setDateText.setVisibility(VISIBLE);
                    holder.setTimeImage.setVisibility(VISIBLE);
                    holder.setTimeText.setVisibility(VISIBLE);

                    // set date text
                    String completedDateString = dateFormatter.format(workoutCompletedDate);
                    holder.setDateText.setText(completedDateString);

                    // set time text
                    String completedDateTimeString = timeFormatter.format(workoutCompletedDate);
                    holder.setTimeText.setText(completedDateTimeString);
                } else {
                    // INVISIBLE instead of GONE keeps the row height the same while the completion
                    // data is missing.
                    holder.setDateImage.setVisibility(INVISIBLE);
                    holder.setDateText.setVisibility(INVISIBLE);
                    holder.setTimeImage.setVisibility(INVISIBLE);
                    holder.setTimeText.setVisibility(INVISIBLE);
                }
            } else {
                // An unscheduled workout shows a single prompt that runs the date picker and then
                // the time picker.
                holder.setDateImage.setVisibility(VISIBLE);
                holder.setDateText.setVisibility(VISIBLE);
                holder.setTimeImage.setVisibility(GONE);
                holder.setTimeText.setVisibility(GONE);

                // configure the date listeners
                SetDateTimeClickHandler dateTimeHandler = new SetDateTimeClickHandler(workout, DateTimeOnClickRequestType.DATE_AND_TIME);
                holder.setDateImage.setOnClickListener(dateTimeHandler);
                holder.setDateText.setOnClickListener(dateTimeHandler);

                holder.setDateText.setText(R.string.rxWorkouts_set_dateTime);
            }

            return cellView;
        }
    }

    /**
     * Handles a tap on a workout's date or time and the dialogs it opens, writing the picked
     * values into the shared calendar and the workout before saving. The done flags make each
     * dialog's result handled once, so a cancel arriving after a set, or a repeated callback, is
     * ignored.
     */
    private class SetDateTimeClickHandler implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {
        private final RxWorkout workout;
        private final DateTimeOnClickRequestType requestType;
        private boolean dateDialogDone = false;
        private boolean timeDialogDone = false;

        SetDateTimeClickHandler(RxWorkout workout, DateTimeOnClickRequestType requestType) {
            this.workout = workout;
            this.requestType = requestType;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing while previewing.
            if (!showWeather) {
                return;
            }

            incrementAnalyticsAttribute(WORKOUTS_SET_DATE_TIME_PRESSED);
            logWorkoutClickEvent("set-date-time-pressed");
            Date scheduledDate = workout.getDateScheduled();
            // Pickers open at the workout's current schedule, or at now when it has none.
            if (scheduledDate != null) {
                calendar.setTime(scheduledDate);
            } else {
                calendar.setTime(new Date());
            }

            switch(requestType) {
                // DATE_AND_TIME starts with the date picker; onDateSet then opens the time picker.
                case DATE_AND_TIME:
                case DATE:
                    showDatePicker();
                    break;
                case TIME:
                    showTimePicker();
                    break;
            }
        }

        private void showDatePicker() {
            // This handler is passed as both listener arguments of the dialog.
            com.ixmevel.callevel.ui.DatePickerDialog datePickerDialog = new com.ixmevel.callevel.ui.DatePickerDialog(requireContext(),
                    this,
                    this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            // only allow selection within the current week
            DatePicker picker = datePickerDialog.getDatePicker();
            // Limits choices to the current week: the minimum is the week's first midnight and the
            // maximum is 1 ms before the first midnight of the next week.
            Date startDate = DateTimeUtils.getTimeSpanStartDate(new Date(), DateTimeUtils.TimeSpan.WEEK, startEndDateUtil.getFirstDayOfWeek());
            Date endDate = DateTimeUtils.dayByAddingDays(startDate, 7);
            picker.setMinDate(startDate.getTime());
            picker.setMaxDate(endDate.getTime() - 1);

            // Resetting the flag before showing lets this dialog's set or cancel be handled once.
            dateDialogDone = false;
            datePickerDialog.show();
        }

        private void showTimePicker() {
            Dialog dialog = new com.ixmevel.callevel.ui.dialog.TimePickerDialog(
                    requireContext(),
                    this,
                    this,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(requireContext()));

            timeDialogDone = false;
            dialog.show();
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The date is set on the calendar, keeping its existing hour and minute, and written
            // into the workout in memory; DATE saves right away, while DATE_AND_TIME waits for the
            // time picker.
            if (!dateDialogDone) {
                dateDialogDone = true;

                EventLoggerFactory.getEventLogger().logClickEvent("Set Date", RX_WORKOUT_PAGE_NAME);

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                workout.setDateScheduled(calendar.getTime());
                if (requestType == DateTimeOnClickRequestType.DATE) {
                    saveWorkoutScheduledDate();
                } else if (requestType == DateTimeOnClickRequestType.DATE_AND_TIME) {
                    showTimePicker();
                }
            }
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // Sets hour and minute on the calendar, which already holds the chosen or existing
            // date, marks the time as set and saves.
            if (!timeDialogDone) {
                timeDialogDone = true;

                EventLoggerFactory.getEventLogger().logClickEvent("Set Time", RX_WORKOUT_PAGE_NAME);

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                workout.setDateScheduled(calendar.getTime());
                workout.setTimeSet();
                saveWorkoutScheduledDate();
            }
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            EventLogger eventLogger = EventLoggerFactory.getEventLogger();

            switch (requestType) {
                case DATE_AND_TIME:
                    // Cancelling the date dialog of a date-and-time request ends the flow with
                    // nothing saved.
                    if(!dateDialogDone) {
                        dateDialogDone = true;
                        eventLogger.logClickEvent("Canceled setting date", RX_WORKOUT_PAGE_NAME);
                        break;
                    }
                    // Cancelling the time dialog after a date was picked still saves that date,
                    // without marking a time as set.
                    timeDialogDone = true;
                    eventLogger.logClickEvent("Canceled setting time", RX_WORKOUT_PAGE_NAME);
                    saveWorkoutScheduledDate();
                    break;
                case DATE:
                    dateDialogDone = true;
                    eventLogger.logClickEvent("Canceled setting date", RX_WORKOUT_PAGE_NAME);
                    break;
                case TIME:
                    timeDialogDone = true;
                    eventLogger.logClickEvent("Canceled setting time", RX_WORKOUT_PAGE_NAME);
                    break;
            }
        }

        /**
         * Persists the workout's scheduled date and redraws the list when done, then saves or
         * updates a reminder notification for this workout at the calendar's time.
         */
        private void saveWorkoutScheduledDate() {
            Disposable disposable = rxWorkoutsManager.setScheduledDateForWorkout(workout)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> ((BaseAdapter) getListAdapter()).notifyDataSetChanged(),
                            error -> LogUtil.e(TAG, "error setting workout date", error));
            disposables.add(disposable);

            // The reminder uses the calendar, which the picker callbacks have just set to the same
            // value given to the workout.
            ScheduledNotificationManagerKtKt.saveOrUpdate(
                    ScheduledNotificationManager.getInstance(requireContext()),
                    workout.getWorkoutUuid(),
                    NotificationType.RX_WORKOUT_REMINDER,
                    calendar.getTime());
        }
    }

    /**
     * Adds one count per workout this week: scheduled ones, completed ones with a linked trip,
     * completed ones that also had a failed attempt, and unfinished ones with a failed attempt.
     * Then it stores the week's bounds as an internal-only JSON property.
     */
    private void prepAnalyticsForSend() {
        for(RxWorkout w: workouts) {
            incrementAnalyticsAttribute(WORKOUTS_CURRENT_WORKOUT_COUNT);

            // scheduled workout
            if (w.getDateScheduled() != null) {
                incrementAnalyticsAttribute(WORKOUTS_SCHEDULED_TIME);
            }

            // A workout counts as completed when it has a trip UUID; an attempted trip UUID marks
            // a failed attempt whether or not it was later completed.
            if (w.getTripUuid().isPresent()) {
                incrementAnalyticsAttribute(WORKOUTS_COMPLETED_WORKOUT_COUNT);

                if (w.getAttemptedTripUuid() != null) {
                    incrementAnalyticsAttribute(WORKOUTS_COMPLETED_WORKOUT_WITH_FAILED_ATTEMPT);
                }
            } else {
                if (w.getAttemptedTripUuid() != null) {
                    incrementAnalyticsAttribute(WORKOUTS_FAILED_WORKOUT_COUNT);
                }
            }
        }

        Date startDate = DateTimeUtils.getTimeSpanStartDate(new Date(),
                DateTimeUtils.TimeSpan.WEEK, startEndDateUtil.getFirstDayOfWeek());

        // The end is 7 days after the start, i.e. the first midnight of the next week.
        Date endDate = DateTimeUtils.dayByAddingDays(startDate, 7);

        JsonObject props = new JsonObject();
        props.addProperty(WORKOUTS_WEEK_START_DATE, String.valueOf(startDate.getTime()));
        props.addProperty(WORKOUTS_WEEK_END_DATE, String.valueOf(endDate.getTime()));
        putInternalOnlyAnalyticsAttribute(EventProperty.UNSTRUCTURED_PROPERTIES, props.toString());
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(RX_WORKOUT_PAGE_NAME);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.RX_WORKOUT);
    }

    private boolean shouldShowRxWorkoutPlan() {
        // Leaving the plan remotely is needed only when a plan response is stored and the user has
        // the subscription.
        return !rxWorkoutPlanSettings.getRxWorkoutResponse().isEmpty() && goAccessSettings.getHasGoSubscription();
    }

    /**
     * Shows the end-plan confirmation; delete ends the plan and logs a confirm, keep dismisses and
     * logs a cancel.
     */
    private void showDeletePlanDialog() {
        BasicModalData modalData = new BasicModalData(ModalType.END_PLAN,
                ModalDialogUIMode.NO_HEADER,
                R.string.end_plan_dialog_title,
                R.string.end_plan_dialog_message,
                -1,
                -1,
                -1,
                R.string.end_plan_dialog_delete_btn,
                R.string.end_plan_dialog_keep_btn);

        // Does nothing if a basic modal is already visible, so repeated taps don't stack dialogs.
        if (BasicModalDialogFragment.isDialogVisible(requireActivity().getSupportFragmentManager())) {
            return;
        }

        BasicModalDialogFragment dialog = BasicModalDialogFragment.newInstance(BasicModalDialogFragment.arguments(modalData));
        dialog.setPrimaryBtnOnClick(() -> {
            endPlan();
            onEndPlanDialogOptionSelected(true);
            return Unit.INSTANCE;
        }).setSecondaryBtnOnClick(() -> {
            dialog.dismiss();
            onEndPlanDialogOptionSelected(false);
            return Unit.INSTANCE;
        }).show(requireActivity().getSupportFragmentManager(), TAG);

    }

    /**
     * Leaves the plan through the manager when shouldShowRxWorkoutPlan is true, otherwise
     * completes at once; either way the activity finishes.
     */
    private void endPlan() {
        Completable leavePlanObservable = Completable.complete();

        if (shouldShowRxWorkoutPlan()) {
            leavePlanObservable = rxWorkoutsManager.leavePlan();
        }

        Disposable disposable = leavePlanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> requireActivity().finish())
                .subscribe(
                        () -> { },
                        error -> LogUtil.e(TAG, "error ending training plan", error)
                );

        disposables.add(disposable);
    }

    /**
     * Counts the confirm or cancel and logs the choice with the share of this week's workouts that
     * are complete.
     */
    private void onEndPlanDialogOptionSelected(Boolean didConfirm) {
        incrementAnalyticsAttribute(didConfirm ? WORKOUTS_END_PLAN_CONFIRM_PRESSED : WORKOUTS_END_PLAN_CANCEL_PRESSED);

        int completed = 0;
        for (int i = 0; i < workouts.size(); i++) {
            if (workouts.get(i).isComplete()) {
                completed++;
            }
        }

        // Integer percent, e.g. 2 of 3 complete gives 200 / 3 = 66, logged as "66%"; an empty list
        // logs "0%".
        String percentCompleted = (workouts.isEmpty() ? 0 : completed * 100 / workouts.size()) + "%";

        if (didConfirm) {
            logCTAClickedEvent(CTA.YES, percentCompleted);
        } else {
            logCTAClickedEvent(CTA.NO, percentCompleted);
        }
    }

    /**
     * Each choice carries the label sent as the event property for the end-plan dialog.
     */
    private enum CTA {
        YES("Yes, Delete"),
        NO("No, Keep Plan");

        final String internalName;
        CTA(String internalName) {
            this.internalName = internalName;
        }
    }

    /**
     * Sends the end-plan choice and completion rate as an external event.
     */
    private void logCTAClickedEvent(CTA clickedCTA, String completionRate) {
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.RxWorkoutsEndPlan(clickedCTA.internalName, completionRate);
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * Sends the screen-viewed event as an external event.
     */
    private void logViewEvent() {
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.RxEnrolledOverviewScreenViewed();
        eventLogger.logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * Builds the event name from the page name and the clicked thing, e.g. the options press logs
     * "app.training.rx-workout.summary.options-button.click".
     */
    private void logWorkoutClickEvent(String clickedThing) {
        String eventName = RX_WORKOUT_PAGE_NAME + "." + clickedThing;
        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(EventProperty.CLICKED_THING, clickedThing);
        EventLoggerFactory.getEventLogger().logClickEvent(
                eventName,
                RX_WORKOUT_PAGE_NAME,
                getLoggableType(),
                Optional.absent(),
                Optional.of(properties));
    }
}
