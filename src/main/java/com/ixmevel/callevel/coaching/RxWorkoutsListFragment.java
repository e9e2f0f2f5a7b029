/*
 * Shows the current week's prescribed workouts as one list: an optional top text row, a date-range
 * row, a seven-day weather and completion cell, then one row per workout. Workouts arrive from two
 * places, a cursor loader delivering to onLoadFinished and pull-complete events on the event bus
 * delivered to reloadWorkouts; both write the shared workouts field and call refreshList, which
 * picks the spinner, error or list layout and builds a new adapter. onResume also starts two Rx
 * streams, one for completion dates and checkmarks and one for the weekly forecast, which store
 * into fields and then redraw the list. Row click handlers edit a workout's scheduled date and
 * time through the fragment's single calendar, save it with a reminder notification and redraw.
 * onPause writes analytics attributes, pushes recently updated workouts and unregisters from the
 * bus.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.training.ViewWorkoutActivity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager;
import com.ixmevel.callevel.database.managers.WeatherManager;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.uom.Temperature;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.LocationUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.weather.DailyForecast;
import com.ixmevel.callevel.weather.WeatherIcon;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implementing the loader callbacks lets the loader started in onCreate feed the current week's
 * workouts into onLoadFinished, which is one of the two paths that replace the workouts field.
 */
public class RxWorkoutsListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>{
    private static final String TAG = RxWorkoutsListFragment.class.getSimpleName();

    /**
     * Which pickers a click on a workout's date or time should show.
     */
    private enum DateTimeOnClickRequestType {
        /**
         * DATE opens only the date picker and saves as soon as a date is chosen; it is bound to
         * the date widgets of a row that already has a scheduled time.
         */
        DATE,
        /**
         * TIME opens only the time picker, so the date part of the shared calendar comes from the
         * workout's existing scheduled time set in onClick.
         */
        TIME,
        /**
         * DATE_AND_TIME chains the date picker into the time picker and saves after the time step;
         * it is used only for incomplete workouts with no scheduled time yet.
         */
        DATE_AND_TIME
    }

    //Kind of text row shown at the top of the list
    private enum TopTextType {
        /**
         * NONE means no top row, so the date row takes position 0 and every later row moves up by
         * one.
         */
        NONE,
        /**
         * Chosen only when intro text was requested and the week holds fewer workouts than the
         * user's weekly target.
         */
        INTRO_LIMITED_WORKOUTS,
        /**
         * Chosen only when intro text is off and no workout in the adapter's list is incomplete,
         * which also holds for an empty list.
         */
        WORKOUTS_COMPLETE
    }

    //The event bus instance for the whole fragment
    private EventBus eventBus;

    //The calendar used to set times for workouts
    private Calendar calendar = null;

    /**
     * Both formatters are rebuilt in onStart and used by getWorkoutView to print scheduled and
     * completion dates and times.
     */
    private DateFormat dateFormatter;
    private DateFormat timeFormatter;

    /**
     * After refreshList exactly one of these three layouts is visible: spinner while a pull is
     * running, error on failure or an empty list, otherwise the list.
     */
    private View spinnerLayout;
    private View errorLayout;
    private View listLayout;

    /**
     * Passed by class name to ViewWorkoutActivity; replaced from the arguments only when they name
     * a class that can be loaded.
     */
    private Class<?> redirectClass = CalleVelActivity.class;

    /**
     * Guards onResume from starting a second completion-date stream while one is running; cleared
     * by the stream's success, error, finish or unsubscribe.
     */
    private boolean loadingCompletionDateData = false;
    /**
     * Local-midnight dates of activities tied to this week's workouts; getWeatherView shows a
     * checkmark on each of the seven days whose date equals one of these.
     */
    private List<Date> checkmarkData = Collections.emptyList();

    /**
     * While true, getWeatherView leaves default icons and hidden temperatures instead of reading
     * the forecast map.
     */
    private boolean loadingForecast = false;
    /**
     * Keyed by the closest local midnight of each forecast day so keys can equal the seven day
     * dates built in getWeatherView.
     */
    private Map<Date, DailyForecast> forecast = Collections.emptyMap();

    /**
     * Set by newInstance and carried across recreation only through onSaveInstanceState and
     * onCreate, since it is not placed in the arguments bundle.
     */
    private boolean shouldShowIntroText = false;

    /**
     * Set when no onboarding response exists, when a pull reports failure, or when the loader
     * returns no workouts; refreshList then shows the error layout.
     */
    private boolean workoutPullFailed = false;
    /**
     * Blocks pullWorkouts from starting again and keeps the spinner up until reloadWorkouts
     * receives a pull-complete event or onPause clears it.
     */
    private boolean workoutPullInProgress = false;
    /**
     * Replaced whole by onLoadFinished or by a successful, non-empty pull in reloadWorkouts;
     * refreshList hands this same list to each new adapter.
     */
    private List<RxWorkout> workouts = Collections.emptyList();
    /**
     * Maps a workout's UUID to the display start time of its associated activity, for the
     * completion date and time shown on completed rows.
     */
    private Map<UUID, Date> workoutCompletionDates = Collections.emptyMap();

    /**
     * Only set when the initial pull has not finished; while null, refreshList never marks the
     * week as having limited workouts.
     */
    private RXQuestionTargetWorkoutsPerWeekAnswer targetNumWorkouts = null;

    //==============================================================================================
    // Class Lifecycle
    //==============================================================================================

    public RxWorkoutsListFragment() {}

    /**
     * The intro flag goes straight into the field rather than the arguments, so
     * onSaveInstanceState is what keeps it after the system recreates the fragment.
     */
    public static RxWorkoutsListFragment newInstance(boolean showIntroText) {
        RxWorkoutsListFragment rxWorkoutsListFragment = new RxWorkoutsListFragment();
        rxWorkoutsListFragment.shouldShowIntroText = showIntroText;
        return rxWorkoutsListFragment;
    }

    /**
     * Restores the intro flag, reads the redirect class from the arguments, starts the workouts
     * loader, obtains the event bus and seeds numeric analytics defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state overrides the value that newInstance set, which matters because recreation
        // goes through the empty constructor and leaves the field false.
        if (savedInstanceState != null) {
            shouldShowIntroText = savedInstanceState.getBoolean("shouldShowIntroText");
        }

        // With no arguments the redirect class stays at its CalleVelActivity default; with
        // arguments but no redirect key, the same default name is looked up.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                String redirectClassName = CalleVelActivity.class.getName();
                if (bundle.containsKey("redirectClassKey")) {
                    redirectClassName = bundle.getString("redirectClassKey");
                }
                // If the named class cannot be found, redirectClass keeps its CalleVelActivity
                // default.
                redirectClass = Class.forName(redirectClassName);
            } catch (ClassNotFoundException e) {}
        }

        // Loader id 0 and null args are ignored by onCreateLoader, which always builds the
        // current-week workouts loader; results land in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);

        // The bus is obtained here but only registered in onResume and unregistered in onPause, so
        // pull-complete events reach reloadWorkouts only while resumed.
        eventBus = EventBus.getInstance();

        // These six counters are the ones bumped later: the first in
        // SetDateTimeClickHandler.onClick, the other five in prepAnalyticsForSend.
        List<String> defaultNumericKeys = Arrays.asList(
            "Set Date/Time Pressed Count",
            "Current Workouts Count",
            "Workouts With Scheduled Time Count",
            "Completed Workouts Count",
            "Completed Workouts With Failed Attempt",
            "Failed Workouts Count"
        );
        setNumericDefaultAttributes(defaultNumericKeys);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.list_fragment_rx_workouts, container, false);

        spinnerLayout = view.findViewById(R.id.rx_workouts_spinner_layout);
        errorLayout = view.findViewById(R.id.rx_workouts_error_layout);

        // The retry button lives inside the error layout's view tree, so it can only be pressed
        // while refreshList shows that layout.
        Button retryButton = (Button) view.findViewById(R.id.button_retry_rx_workouts);
        listLayout = view.findViewById(R.id.rx_workouts_list_layout);

        // Retry clears the failure and pulls again only when a saved onboarding response exists;
        // without one the click changes nothing and the error stays.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RXWorkoutsOnboardingResponse response = RKPreferenceManager.getInstance(getActivity()).getRxWorkoutsResponse();

                if (response != null) {
                    workoutPullFailed = false;
                    pullWorkouts();
                }
            }
        });

        // The shared calendar is created here, so every date and time handler depends on the view
        // having been created before a click arrives.
        calendar = Calendar.getInstance();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Pairs with the restore in onCreate under the same key.
        savedInstanceState.putBoolean("shouldShowIntroText", shouldShowIntroText);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Formatters are rebuilt on each start so a change of locale or 24-hour setting while
        // stopped shows up in the rows.
        dateFormatter = DateTimeUtils.getLocalizedDowMonthDayFormat();
        timeFormatter = android.text.format.DateFormat.getTimeFormat(getActivity());
    }

    /**
     * Analytics are filled from the current workouts before super.onPause, then recent workout
     * changes are pushed on the io scheduler, the pull flags are cleared and the bus is
     * unregistered.
     */
    @Override
    public void onPause() {
        //Write to analytics the needed attributes
        prepAnalyticsForSend();

        super.onPause();

        // The push result is ignored on success; on failure the preference flag records that a
        // push is still awaiting, so the pending state survives the fragment.
        RXWorkoutsManager.getInstance(getActivity()).pushRecentlyUpdatedRxWorkouts()
            .subscribeOn(Schedulers.io())
            .subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //Do nothing presumably successful
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "RxWorkouts push error", throwable);
                        //Remember that a push is still pending
                        preferenceManager.setIsAwaitingRxWorkoutsPush(true);
                    }
                });

        // Clearing both flags lets the pullWorkouts call in the next onResume start a new pull
        // instead of being skipped by its in-progress guard.
        workoutPullInProgress = false;
        workoutPullFailed = false;

        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics sending is re-enabled before the delegate's resume so events fired during this
        // resume are not held back.
        analyticsTrackerDelegate.pauseAnalyticsSending = false;
        analyticsTrackerDelegate.onResume(getActivity());

        //Only start loading completion date data if it isn't already being loaded
        if (!loadingCompletionDateData) {
            // The flag is set before the stream is built so a re-entrant onResume cannot start a
            // duplicate load.
            loadingCompletionDateData = true;
            // Each of this week's workouts is paired with its associated activity; cache lets both
            // the checkmark list and the UUID map below subscribe to one run of this chain instead
            // of querying twice.
            Observable<Pair<RxWorkout, Trip>> workoutToActivityMapObservable = LifecycleObservable
                    .bindFragmentLifecycle(
                        lifecycle(),
                        RXWorkoutsManager.getInstance(getActivity()).getCurrentWeeksWorkouts())
                    .flatMap(new Func1<RxWorkout, Observable<Pair<RxWorkout, Trip>>>() {
                        @Override
                        public Observable<Pair<RxWorkout, Trip>> call(RxWorkout rxWorkout) {
                            return RXWorkoutsManager.getInstance(getActivity()).getAssociatedActivityForWorkout(rxWorkout, false);
                        }
                    })
                    .cache();

            //Get a list of dates that will get a green check mark for their completion
            Observable<List<Date>> checkmarkDatesObservable = workoutToActivityMapObservable
                    .map(new Func1<Pair<RxWorkout, Trip>, Date>() {
                        @Override
                        public Date call(Pair<RxWorkout, Trip> rxWorkoutTripPair) {
                            // Dropping the time of day to local midnight makes these dates equal
                            // to the day dates built in getWeatherView, where lookup is by exact
                            // equality.
                            return DateTimeUtils.getLocalDateAtMidnight(rxWorkoutTripPair.second.getDisplayStartTime());
                        }
                    })
                    .toList();

            //Get a map of completed workout uuids to completed workout dates
            Observable<Map<UUID, Date>> workoutsToDatesMapObservable = workoutToActivityMapObservable
                    .toMap(
                        new Func1<Pair<RxWorkout, Trip>, UUID>() {
                            @Override
                            public UUID call(Pair<RxWorkout, Trip> activityTripPair) {
                                // Keeps the activity's full start time, not midnight, because
                                // completed rows print both a date and a time; a repeated UUID
                                // keeps the last pair seen.
                                return activityTripPair.first.getRxWorkoutUuid();
                            }
                        },
                        new Func1<Pair<RxWorkout, Trip>, Date>() {
                            @Override
                            public Date call(Pair<RxWorkout, Trip> activityTripPair) {
                                return activityTripPair.second.getDisplayStartTime();
                            }
                        }
                    );

            //Combine the two pieces into one pickable object
            Observable.zip(
                    checkmarkDatesObservable,
                    workoutsToDatesMapObservable,
                    new Func2<List<Date>, Map<UUID, Date>, Pair<List<Date>, Map<UUID, Date>>>() {
                        @Override
                        public Pair<List<Date>, Map<UUID, Date>> call(List<Date> dateList, Map<UUID, Date> workoutUuidDateMap) {
                            // Each side emits one collection, so zip delivers a single pair once
                            // both are ready; work runs on io and results arrive on the main
                            // thread where fields and views are touched.
                            return new Pair<>(dateList, workoutUuidDateMap);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Clearing the flag on unsubscribe as well as on finish means a load
                            // cut off by the lifecycle binding still lets the next onResume start
                            // a fresh one.
                            loadingCompletionDateData = false;
                        }
                    })
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            loadingCompletionDateData = false;
                        }
                    })
                    .subscribe(
                        new Action1<Pair<List<Date>, Map<UUID, Date>>>() {
                            @Override
                            public void call(Pair<List<Date>, Map<UUID, Date>> listMapPair) {
                                List<Date> dates = listMapPair.first;
                                Map<UUID, Date> uuidDateMap = listMapPair.second;

                                // Both fields are replaced together on the main thread, so a
                                // redraw never sees checkmarks from one load and completion dates
                                // from another.
                                checkmarkData = dates;
                                workoutCompletionDates = uuidDateMap;
                                loadingCompletionDateData = false;

                                // If an adapter exists it is told to redraw with the new fields;
                                // otherwise refreshList builds one, which reads the fields just
                                // stored.
                                WorkoutListAdapter listAdapter = (WorkoutListAdapter) getListAdapter();
                                //Build the list if no adapter has been set yet
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    Log.w(TAG, "WX Checkmarks: onNext: No list adapter!!!.");
                                    refreshList();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                //Log only for now
                                Log.w(TAG, "Error setting checkmark state for weather cell.");
                                // On error the checkmarks are emptied but the completion-date map
                                // keeps whatever it held before.
                                checkmarkData = new ArrayList<>();
                                loadingCompletionDateData = false;

                                WorkoutListAdapter listAdapter = (WorkoutListAdapter) getListAdapter();
                                //Build the list if no adapter has been set yet
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    Log.w(TAG, "WX Checkmarks: onError: No list adapter!!!.");
                                    refreshList();
                                }
                            }
                        });
        }

        //Only start loading weather data if it isn't already being loaded
        if (!loadingForecast) {
            Log.d(TAG, "WX: Starting weather load.");
            loadingForecast = true;

            // The forecast range runs from the start of the current week, using the user's first
            // day of week, up to now.
            final Date dayIndexTo = new Date();
            final Date dayIndexFrom = DateTimeUtils.getTimeSpanStartDate(
                    dayIndexTo,
                    DateTimeUtils.TimeSpan.WEEK,
                    RKPreferenceManager.getInstance(getActivity()).getFirstDayOfWeek());

            // Zipped with the forecast below, so the map is emitted only after the stale-data
            // clearing has produced its item; its boolean result is then discarded.
            Observable<Boolean> fixOldData = WeatherManager.getInstance(getActivity())
                    .clearStaleWeatherData();

            // The forecast is requested for the last known location and is tied to the fragment
            // lifecycle, so leaving the fragment ends the request.
            Observable<DailyForecast> forecastDataObservable = LifecycleObservable.bindFragmentLifecycle(lifecycle(), LocationUtils.getLastKnownLocationWithAccuracy(getActivity(), 1))
                    .flatMap(new Func1<Location, Observable<DailyForecast>>() {
                        @Override
                        public Observable<DailyForecast> call(Location location) {
                            return WeatherManager.getInstance(getActivity()).getForecastForDaysAtLocation(dayIndexFrom, dayIndexTo, location);
                        }
                    });

            Observable.zip(
                    forecastDataObservable.toMap(new Func1<DailyForecast, Date>() {
                        @Override
                        public Date call(DailyForecast forecast) {
                            // Each forecast's day is rounded to the closest local midnight so it
                            // can be matched against the seven day dates in getWeatherView.
                            return DateTimeUtils.getClosestLocalDateAtMidnight(forecast.getDay());
                        }
                    }),
                    fixOldData,
                new Func2<Map<Date, DailyForecast>, Boolean, Map<Date, DailyForecast>>() {
                    @Override
                    public Map<Date, DailyForecast> call(Map<Date, DailyForecast> dailyForecastMap, Boolean aBoolean) {
                        return dailyForecastMap;
                    }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    loadingForecast = false;
                    Log.d(TAG, "WX: unsubscribed.");
                }
            })
            .finallyDo(new Action0() {
                @Override
                public void call() {
                    loadingForecast = false;
                    Log.d(TAG, "WX: Weather loading complete.");
                }
            })
            .subscribe(
                new Action1<Map<Date, DailyForecast>>() {
                    @Override
                    public void call(Map<Date, DailyForecast> dateDailyForecastMap) {
                        // The new map replaces the old one whole, then the list redraws so the
                        // weather cell reads it now that loading is false.
                        forecast = dateDailyForecastMap;
                        loadingForecast = false;
                        Log.d(TAG, "WX: onNext.");

                        WorkoutListAdapter listAdapter = (WorkoutListAdapter) getListAdapter();
                        //Build the list if no adapter has been set yet
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        } else {
                            Log.w(TAG, "WX: onNext: No list adapter!!!.");
                            refreshList();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //Log only for now
                        Log.w(TAG, "Error getting weather data. details=" + throwable);
                        // On error the flag is cleared and the forecast set to empty, so the
                        // weather cell shows dash icons and its error text once it redraws.
                        loadingForecast = false;

                        WorkoutListAdapter listAdapter = (WorkoutListAdapter) getListAdapter();
                        //Build the list if no adapter has been set yet
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        } else {
                            Log.w(TAG, "WX: onError: No list adapter!!!.");
                            refreshList();
                        }
                        forecast = Collections.emptyMap();
                    }
                });
        } else {
            // A forecast already loading from an earlier resume is left to finish and update the
            // fields itself.
            Log.d(TAG, "WX: Weather loading already in progress.");
        }

        // Registering before pullWorkouts means a pull-complete event posted for this pull can
        // reach reloadWorkouts.
        eventBus.register(this);
        pullWorkouts();
    }

    //==============================================================================================
    // List View Methods
    //==============================================================================================

    private class WorkoutListAdapter extends BaseAdapter {
        /**
         * Holds one snapshot of the workouts, the index to highlight and the top text kind;
         * refreshList builds a new adapter for every change, and rows are laid out as optional top
         * text, date range, weather cell, then workouts.
         */
        private final List<RxWorkout> workouts;
        private final int nextWorkoutIndex;
        private final TopTextType topTextType;

        /**
         * Example: intro off with every workout complete gives WORKOUTS_COMPLETE; intro on with
         * limitedRX false gives NONE, so no completion row appears even when all are done.
         */
        public WorkoutListAdapter(boolean showIntroText, List<RxWorkout> workouts, int nextWorkoutIndex, boolean limitedRX) {
            if (!showIntroText) {
                boolean workoutsComplete = true;
                for (RxWorkout rxWorkout : workouts) {
                    if (!rxWorkout.isComplete()) {
                        workoutsComplete = false;
                        break;
                    }
                }

                this.topTextType = workoutsComplete ? TopTextType.WORKOUTS_COMPLETE : TopTextType.NONE;
            } else {
                this.topTextType = limitedRX ? TopTextType.INTRO_LIMITED_WORKOUTS : TopTextType.NONE;
            }

            this.workouts = workouts;
            this.nextWorkoutIndex = nextWorkoutIndex;
        }

        //==== RxWorkout Schedule Date Click Handlers ====//

        private class SetDateTimeClickHandler implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener, View.OnClickListener {
            /**
             * A new handler is made for each binding of a row; the two done flags make each
             * dialog's set or cancel act once, and getting the date step through DATE_AND_TIME
             * tells onCancel which dialog was dismissed.
             */
            private final DateTimeOnClickRequestType requestType;
            private final RxWorkout rxWorkout;
            private boolean dateDialogDone = false;
            private boolean timeDialogDone = false;

            public SetDateTimeClickHandler(RxWorkout workout, DateTimeOnClickRequestType type) {
                rxWorkout = workout;
                requestType = type;
            }

            /**
             * Persists whatever scheduled time is already on the workout, saves or updates a
             * reminder notification keyed by the workout's UUID at the shared calendar's time,
             * then redraws; the calendar must already hold the chosen time.
             */
            private void saveWorkoutScheduledDate() {
                RXWorkoutsManager.getInstance(getActivity().getApplicationContext()).setScheduledDateForWorkout(rxWorkout);
                ScheduledNotificationManager.getInstance(getActivity().getApplicationContext())
                        .saveOrUpdateNotificationForGeneratingId(rxWorkout.getRxWorkoutUuid(), NotificationType.RX_WORKOUT_REMINDER, calendar.getTime());
                //Redraw the list now that the time is updated.
                ((WorkoutListAdapter) getListAdapter()).notifyDataSetChanged();
            }

            private void showDatePicker() {
                // The picker opens on the calendar's date, which onClick set from the workout's
                // scheduled time or from now.
                com.ixmevel.callevel.dialog.DatePickerDialog datePickerDialog = new com.ixmevel.callevel.dialog.DatePickerDialog(
                        getActivity(),
                        this,
                        this, //OnCancel Listener
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));


                // Selection is limited to the current week: the minimum is the week start and the
                // maximum is one millisecond before start plus seven days, so with a Monday start
                // Sunday is the last pickable day.
                Date weekStartDate = DateTimeUtils.getTimeSpanStartDate(new Date(), DateTimeUtils.TimeSpan.WEEK, RKPreferenceManager.getInstance(getActivity()).getFirstDayOfWeek());
                Date weekEndDate = DateTimeUtils.dayByAddingDays(weekStartDate, 7);

                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(weekStartDate.getTime());
                datePicker.setMaxDate(weekEndDate.getTime() - 1);

                // Resetting the flag before showing lets this dialog's set or cancel be handled
                // even if this handler ran a dialog before.
                dateDialogDone = false;
                datePickerDialog.show();
            }

            private void showTimePicker() {
                com.ixmevel.callevel.dialog.TimePickerDialog timePickerDialog = new com.ixmevel.callevel.dialog.TimePickerDialog(
                        getActivity(),
                        this,
                        this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        android.text.format.DateFormat.is24HourFormat(getActivity()));

                // Same reset as for the date picker; the picker uses the system's 24-hour setting.
                timeDialogDone = false;
                timePickerDialog.show();
            }

            /**
             * Cancel only logs and marks the step done, except when the time step of DATE_AND_TIME
             * is canceled, where the date already chosen is saved.
             */
            @Override
            public void onCancel(DialogInterface dialog) {
                switch (requestType) {
                    case DATE_AND_TIME:
                        // If the date step is not done yet, the canceled dialog is the date
                        // picker, so nothing was changed and nothing is saved.
                        if (!dateDialogDone) {
                            dateDialogDone = true;
                            //Log the canceling of setting the date
                            EventLogger.getInstance(getActivity()).logClickEvent(
                                    "Canceled setting date", "app.training.rx-workout.summary");
                        } else {
                            // Here the workout already carries the new date with the time taken
                            // from onClick, which for an unscheduled workout is the current time
                            // of day.
                            timeDialogDone = true;
                            //Log the canceling of setting the time
                            EventLogger.getInstance(getActivity()).logClickEvent(
                                    "Canceled setting time", "app.training.rx-workout.summary");
                            //The date chosen before the time picker was canceled is still saved.
                            saveWorkoutScheduledDate();
                        }
                        break;
                    case DATE:
                        dateDialogDone = true;
                        //Log the canceling of setting the date
                        EventLogger.getInstance(getActivity()).logClickEvent(
                                "Canceled setting date", "app.training.rx-workout.summary");
                        break;
                    case TIME:
                        timeDialogDone = true;
                        //Log the canceling of setting the time
                        EventLogger.getInstance(getActivity()).logClickEvent(
                                "Canceled setting time", "app.training.rx-workout.summary");
                        break;
                }
            }

            /**
             * Only year, month and day change, so hour and minute stay as onClick left them; for
             * DATE the save happens here, for DATE_AND_TIME it waits for the time step.
             */
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                //Guard against onDateSet being called more than once
                if (!dateDialogDone) {
                    dateDialogDone = true;

                    //Log the setting the date
                    EventLogger.getInstance(getActivity()).logClickEvent(
                            "Set Date", "app.training.rx-workout.summary");

                    calendar.set(Calendar.YEAR,  year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The workout's time is updated before the time picker opens, so a later
                    // cancel of that picker still has the new date to save.
                    rxWorkout.setScheduledTime(calendar.getTime());

                    if (requestType == DateTimeOnClickRequestType.DATE) {
                        saveWorkoutScheduledDate();
                    } else if (requestType == DateTimeOnClickRequestType.DATE_AND_TIME) {
                        showTimePicker();
                    }
                }
            }

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (!timeDialogDone) {
                    timeDialogDone = true;

                    //Log the setting the time
                    EventLogger.getInstance(getActivity()).logClickEvent(
                            "Set Time", "app.training.rx-workout.summary");
                    // The date part stays from the workout's scheduled time or from onDateSet
                    // earlier in the same DATE_AND_TIME flow.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    rxWorkout.setScheduledTime(calendar.getTime());
                    // Marks the time as chosen so getWorkoutView prints the formatted time instead
                    // of the placeholder text.
                    rxWorkout.setTimeIsSet(true);
                    saveWorkoutScheduledDate();
                }
            }

            @Override
            public void onClick(View v) {
                //Also increment the "Pressed Date" analytics...
                incrementAnalyticsAttribute("Set Date/Time Pressed Count");

                //Make sure the shared calendar is always set to the date...
                if (rxWorkout.getScheduledTime() != null) {
                    // Reseeding the shared calendar on each click keeps one row's edits from
                    // leaking into another row's pickers.
                    calendar.setTime(rxWorkout.getScheduledTime());
                } else {
                    calendar.setTime(new Date());
                }

                // Both DATE and DATE_AND_TIME start with the date picker; only onDateSet decides
                // whether the time picker follows.
                switch (requestType) {
                    case DATE_AND_TIME:
                    case DATE:
                        showDatePicker();
                        break;
                    case TIME:
                        showTimePicker();
                        break;
                }
            }
        }

        //==== Row Ids ====//

        private int topTextTypeId() { return topTextPosition(); }
        /**
         * Type ids reuse row positions: with top text they are 0, 1, 2 and 3 for top, dates,
         * weather and workouts; without it dates is 0, weather 1 and workouts 2, staying inside
         * getViewTypeCount.
         */
        private int datesTextTypeId() { return datesTextPosition(); }
        private int workoutTypeId() { return datesTextPosition() + 2; }
        private int weatherCellTypeId() { return weatherCellPosition(); }

        //==== Row Positions ====//

        private int topTextPosition() { return 0; }
        /**
         * The date row sits under the top text when there is one, else first.
         */
        private int datesTextPosition() { return topTextType != TopTextType.NONE ? 1 : 0; }
        private int weatherCellPosition() { return topTextType != TopTextType.NONE ? 2 : 1; }
        /**
         * Maps a list position to an index in workouts: with top text the weather cell is at 2, so
         * position 3 gives 0 and 5 gives 2; without it position 2 gives 0.
         */
        private int getWorkoutPosition(int position) { return position > weatherCellPosition() ? position - (weatherCellPosition() + 1) : position; }

        //==== BaseAdapter Overrides ====//

        @Override
        public boolean areAllItemsEnabled() { return false; }

        /**
         * Three header rows with top text, two without, plus one row per workout.
         */
        @Override
        public int getCount() { return (topTextType != TopTextType.NONE) ? workouts.size() + 3 : workouts.size() + 2; }

        @Override
        public RxWorkout getItem(int position) {
            // Header rows have no workout, so they return null; getWorkoutView relies on being
            // called only for workout positions.
            return ((topTextType != TopTextType.NONE && position == topTextPosition()) ||
                    position == datesTextPosition() ||
                    position == weatherCellPosition())  ? null : workouts.get(getWorkoutPosition(position));
        }

        @Override
        public long getItemId(int position) {
            // Header rows take the three lowest long values so they stay apart from workout
            // numbers, which onListItemClick matches against the clicked id.
            long itemId; //Header rows get reserved ids at the bottom of the long range
            if (topTextType != TopTextType.NONE && position == topTextPosition()) {
                itemId = Long.MIN_VALUE;
            } else if (position == datesTextPosition()) {
                itemId = Long.MIN_VALUE + 1;
            } else if (position == weatherCellPosition()) {
                itemId = Long.MIN_VALUE + 2;
            } else {
                RxWorkout rxWorkout = workouts.get(getWorkoutPosition(position));
                itemId = rxWorkout != null ? rxWorkout.getRxWorkoutNum() : -1;
            }
            return itemId;
        }

        @Override
        public int getItemViewType(int position) {
            // When there is no top text, the top text check is skipped because position 0 is then
            // the date row and shares type id 0.
            return (topTextType != TopTextType.NONE && position == topTextPosition()) ? topTextTypeId() :
                    (position == datesTextPosition()) ? datesTextTypeId() :
                    (position == weatherCellPosition()) ? weatherCellTypeId() :
                    workoutTypeId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int typeId = getItemViewType(position);

            // Testing topTextType first keeps type id 0 from being taken as top text when it
            // belongs to the date row.
            if (topTextType != TopTextType.NONE && typeId == topTextTypeId()) {
                view = getTopTextView(convertView, parent);
            } else if (typeId == datesTextTypeId()) {
                view = getDateView(convertView, parent);
            } else if (typeId == weatherCellTypeId()) {
                view = getWeatherView(convertView, parent);
            } else {
                view = getWorkoutView(position, convertView, parent);
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Four row kinds with top text, three without, matching the highest type id plus one.
            return topTextType != TopTextType.NONE ? 4 : 3;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are stable because headers use fixed ids and workouts use their workout number.
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled so list clicks reach onListItemClick only for workout rows.
            return !((topTextType != TopTextType.NONE && position == topTextPosition()) ||
                    position == datesTextPosition() ||
                    position == weatherCellPosition());
        }

        //==== Cell Views ====//

        private View getWorkoutView(int position, View convertView, ViewGroup parent) {
            View view;

            // Local view holder kept in the row's tag; recycled views reaching here were built by
            // this method because they share the workout type id.
            class ViewHolder {
                TextView workoutName, workoutDescription;
                TextView setDateText, setTimeText;
                ImageView upperLine, lowerLine;
                ImageView workoutIconIncomplete, workoutIconComplete, setDateImage, setTimeImage;
                TextView workoutIconText;
                View highlightBox;
            }

            ViewHolder viewHolder;

            if (convertView != null) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_rx_workout, parent, false);

                viewHolder = new ViewHolder();
                view.setTag(viewHolder);

                viewHolder.workoutIconIncomplete = (ImageView) view.findViewById(R.id.rx_workout_icon_incomplete);
                viewHolder.workoutIconComplete = (ImageView) view.findViewById(R.id.rx_workout_icon_complete);
                viewHolder.workoutIconText = (TextView) view.findViewById(R.id.rx_workout_icon_text);
                viewHolder.upperLine = (ImageView) view.findViewById(R.id.rx_workout_upper_line);
                viewHolder.lowerLine = (ImageView) view.findViewById(R.id.rx_workout_lower_line);

                viewHolder.workoutName = (TextView) view.findViewById(R.id.rx_workout_name);
                viewHolder.workoutDescription = (TextView) view.findViewById(R.id.rx_workout_description);

                viewHolder.highlightBox = view.findViewById(R.id.rx_workout_highlight);

                viewHolder.setDateImage = (ImageView) view.findViewById(R.id.rx_workout_set_date_image);
                viewHolder.setDateText = (TextView) view.findViewById(R.id.rx_workout_set_date_text);
                viewHolder.setTimeImage = (ImageView) view.findViewById(R.id.rx_workout_set_time_image);
                viewHolder.setTimeText = (TextView) view.findViewById(R.id.rx_workout_set_time_text);
            }

            // The position is a workout row here, so the workout is non-null as long as the list
            // holds no null entries.
            RxWorkout rxWorkout = getItem(position);
            Workout workout = rxWorkout.getWorkout();
            // Zero-based index used for the position label, the connector lines and the highlight;
            // the label shows index plus one, so the first workout shows 1.
            int displayPosition = getWorkoutPosition(position);

            if (!rxWorkout.isComplete()) {
                viewHolder.workoutIconIncomplete.setVisibility(View.VISIBLE);
                viewHolder.workoutIconText.setVisibility(View.VISIBLE);
                String qualifiedPosition = getActivity().getString(R.string.rx_workout_position_qualifier, displayPosition + 1);
                viewHolder.workoutIconText.setText(qualifiedPosition);
                viewHolder.workoutIconComplete.setVisibility(View.GONE);
            } else {
                viewHolder.workoutIconIncomplete.setVisibility(View.GONE);
                viewHolder.workoutIconText.setVisibility(View.GONE);
                viewHolder.workoutIconComplete.setVisibility(View.VISIBLE);
            }

            // Connectors hide at the ends: with three workouts, index 0 hides its upper line and
            // index 2 hides its lower line.
            viewHolder.upperLine.setVisibility(displayPosition > 0 ? View.VISIBLE : View.GONE);
            viewHolder.lowerLine.setVisibility(displayPosition < workouts.size() - 1 ? View.VISIBLE : View.GONE);

            viewHolder.workoutName.setText(workout.getName());

            WorkoutType workoutType = rxWorkout.getWorkoutType();

            // The description row appears only when the workout has a type that asks for its
            // string to be shown.
            if (workoutType != null && workoutType.shouldShowString()) {
                viewHolder.workoutDescription.setText(workoutType.getStringResourceId());
                viewHolder.workoutDescription.setVisibility(View.VISIBLE);
            } else {
                viewHolder.workoutDescription.setVisibility(View.GONE);
            }

            // Only the first incomplete workout, found by refreshList, gets the highlight; an
            // index of -1 highlights none.
            if (displayPosition == nextWorkoutIndex) {
                viewHolder.highlightBox.setBackgroundResource(R.drawable.active_workout_dash_box_highlight_drawable);
            } else {
                viewHolder.highlightBox.setBackgroundResource(R.drawable.active_workout_dash_box_highlightless_drawable);
            }

            Date scheduledTime = rxWorkout.getScheduledTime();
            boolean timeIsSet = rxWorkout.getTimeIsSet();

            //If there is a scheduled time but the workout has not been completed, lets the user set the date and time
            if (scheduledTime != null && !rxWorkout.isComplete()) {
                    // An incomplete workout with a scheduled time gets separate date and time
                    // handlers, so each can be changed alone.
                    viewHolder.setDateImage.setVisibility(View.VISIBLE);
                    viewHolder.setDateText.setVisibility(View.VISIBLE);
                    viewHolder.setTimeImage.setVisibility(View.VISIBLE);
                    viewHolder.setTimeText.setVisibility(View.VISIBLE);

                    SetDateTimeClickHandler dateClickHandler = new SetDateTimeClickHandler(rxWorkout, DateTimeOnClickRequestType.DATE);

                    viewHolder.setDateImage.setOnClickListener(dateClickHandler);
                    viewHolder.setDateText.setOnClickListener(dateClickHandler);

                    SetDateTimeClickHandler timeClickHandler = new SetDateTimeClickHandler(rxWorkout, DateTimeOnClickRequestType.TIME);

                    viewHolder.setTimeImage.setOnClickListener(timeClickHandler);
                    viewHolder.setTimeText.setOnClickListener(timeClickHandler);

                    String dateText = dateFormatter.format(scheduledTime);
                    viewHolder.setDateText.setText(dateText);

                    // Without a chosen time the time widget shows placeholder text in place of a
                    // formatted time.
                    if (timeIsSet) {
                        String timeText = timeFormatter.format(scheduledTime);
                        viewHolder.setTimeText.setText(timeText);
                    } else {
                        viewHolder.setTimeText.setText(R.string.set_date_text);
                    }

            //If the workout has been completed, lets the user know the date it was completed on
            } else if (rxWorkout.isComplete()) {
                    // Completion dates come from the stream started in onResume; until it
                    // delivers, the map is empty and the date widgets stay hidden.
                    Date completionDate = workoutCompletionDates.get(rxWorkout.getRxWorkoutUuid());

                    //Only show the completion date times if we were actually able to set one
                    if (completionDate != null) {
                        viewHolder.setDateImage.setVisibility(View.VISIBLE);
                        viewHolder.setDateText.setVisibility(View.VISIBLE);
                        viewHolder.setTimeImage.setVisibility(View.VISIBLE);
                        viewHolder.setTimeText.setVisibility(View.VISIBLE);

                        String completionDateText = dateFormatter.format(completionDate);
                        viewHolder.setDateText.setText(completionDateText);

                        String completionTimeText = timeFormatter.format(completionDate);
                        viewHolder.setTimeText.setText(completionTimeText);
                    } else {
                        // INVISIBLE rather than GONE keeps the row's height the same whether or
                        // not a completion date is known.
                        viewHolder.setDateImage.setVisibility(View.INVISIBLE);
                        viewHolder.setDateText.setVisibility(View.INVISIBLE);
                        viewHolder.setTimeImage.setVisibility(View.INVISIBLE);
                        viewHolder.setTimeText.setVisibility(View.INVISIBLE);
                    }

            //If there is no scheduled time and it hasn't been completed, lets the user set the date and time
            } else {
                // With no schedule yet only the date widgets show, and one DATE_AND_TIME handler
                // walks the user through both pickers.
                viewHolder.setDateImage.setVisibility(View.VISIBLE);
                viewHolder.setDateText.setVisibility(View.VISIBLE);
                viewHolder.setTimeImage.setVisibility(View.GONE);
                viewHolder.setTimeText.setVisibility(View.GONE);

                //Handles click on the entire date and time
                SetDateTimeClickHandler dateAndTimeClickHandler = new SetDateTimeClickHandler(rxWorkout, DateTimeOnClickRequestType.DATE_AND_TIME);

                viewHolder.setDateImage.setOnClickListener(dateAndTimeClickHandler);
                viewHolder.setDateText.setOnClickListener(dateAndTimeClickHandler);

                viewHolder.setDateText.setText(R.string.date_text);
            }

            return view;
        }

        /**
         * A recycled top row is returned unchanged because its content depends only on
         * topTextType, which is fixed for this adapter.
         */
        private View getTopTextView(View convertView, ViewGroup parent) {
            View view;

            if (convertView != null) {
                view = convertView;
            } else {
                switch (topTextType) {
                    case INTRO_LIMITED_WORKOUTS:
                        view = getActivity().getLayoutInflater().inflate(R.layout.list_item_rx_workouts_intro_limited_workouts, parent, false);
                        TextView introText = (TextView) view.findViewById(R.id.rx_workouts_intro_text);
                        introText.setText(getActivity().getString(R.string.rx_workouts_list_intro_textview));
                        break;
                    case WORKOUTS_COMPLETE:
                        view = getActivity().getLayoutInflater().inflate(R.layout.list_item_rx_workouts_complete, parent, false);
                        break;
                    // Not reached through getView, which calls this only when topTextType is not
                    // NONE.
                    default:
                        view = null;
                        break;
                }
            }

            return view;
        }

        /**
         * Fills seven day slots from the user's first day of week, marks days with completed
         * activities, then applies forecast icons and temperatures once loading has finished.
         */
        private View getWeatherView(View convertView, ViewGroup parent) {
            View view;

            // Each list holds seven views in day order, so index i in every list is the same day
            // of the week.
            class WeatherCellViewHolder {
                List<TextView> dayNames = new ArrayList<>();
                List<ImageView> dayImages = new ArrayList<>();
                List<TextView> temperatures = new ArrayList<>();
                List<ImageView> checkmarks = new ArrayList<>();
                TextView errorLoadingText;
            }

            WeatherCellViewHolder viewHolder;

            if (convertView != null) {
                view = convertView;
                viewHolder = (WeatherCellViewHolder) view.getTag();
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_rx_workouts_weather, parent, false);

                viewHolder = new WeatherCellViewHolder();
                view.setTag(viewHolder);

                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_1));
                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_2));
                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_3));
                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_4));
                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_5));
                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_6));
                viewHolder.dayNames.add((TextView) view.findViewById(R.id.weather_cell_day_of_week_7));

                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_1));
                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_2));
                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_3));
                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_4));
                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_5));
                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_6));
                viewHolder.dayImages.add((ImageView) view.findViewById(R.id.weather_cell_image_7));

                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_1));
                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_2));
                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_3));
                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_4));
                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_5));
                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_6));
                viewHolder.temperatures.add((TextView) view.findViewById(R.id.weather_cell_data_7));

                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_1));
                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_2));
                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_3));
                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_4));
                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_5));
                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_6));
                viewHolder.checkmarks.add((ImageView) view.findViewById(R.id.weather_cell_complete_7));

                viewHolder.errorLoadingText = (TextView) view.findViewById(R.id.weather_cell_error_loading_text);
            }

            // Day letters start at the user's first day of week so slot 0 lines up with the week
            // start used below.
            final int firstDayOfWeek = preferenceManager.getFirstDayOfWeek();

            for (int i = 0; i < 7; i++) {
                String dayOfTheWeekString = DateTimeUtils.getOneLetterDayOfWeekForDayNum(firstDayOfWeek, i);
                viewHolder.dayNames.get(i).setText(dayOfTheWeekString);
            }

            // All checkmarks are hidden first so a recycled cell drops marks from an earlier
            // binding.
            for (int i = 0; i < 7; i++) {
                viewHolder.checkmarks.get(i).setVisibility(View.INVISIBLE);
            }

            // Two maps tie slot index to date and back for the current week: slot 0 is the week
            // start, slot 6 is six days later.
            Map<Date, Integer> days = new HashMap<>();
            Map<Integer, Date> indexes = new HashMap<>();
            final Date weekZero = DateTimeUtils.getTimeSpanStartDate(new Date(), DateTimeUtils.TimeSpan.WEEK, RKPreferenceManager.getInstance(getActivity()).getFirstDayOfWeek());
            days.put(weekZero, 0);
            indexes.put(0, weekZero);
            Date nextDay;
            for (int i = 1; i < 7; i++) {
                nextDay = DateTimeUtils.dayByAddingDays(weekZero, i);
                days.put(nextDay, i);
                indexes.put(i, nextDay);
            }

            //Loop though the checkmark data and check off any days that have checkmarks
            for (Date date : checkmarkData) {
                // Dates outside this week, or not exactly at a day's midnight, find no slot and
                // are ignored.
                Integer checkIndex = days.get(date);
                if (checkIndex != null) {
                    ImageView imageView = viewHolder.checkmarks.get(checkIndex);
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            //Reset icons and temperatures before the forecast is applied
            for (ImageView weatherImageView : viewHolder.dayImages) {
                // Icons go back to the default and temperatures are hidden so a recycled cell
                // never keeps an earlier forecast.
                weatherImageView.setImageResource(WeatherIcon.DEFAULT.getIconResId());
            }
            for (TextView weatherTemperatureTextView : viewHolder.temperatures) {
                weatherTemperatureTextView.setVisibility(View.INVISIBLE);
            }
            // While the forecast loads, the cell keeps the defaults just set and the error text
            // keeps its earlier visibility.
            if (!loadingForecast) {
                Map<Date, DailyForecast> dateToForecastMap = forecast;
                boolean weatherFound = false;

                //Show proper weather icon and temperatures where applicable
                for (int day = 0; day < 7; day++) {
                    // A day with no forecast entry gets the dash icon and a hidden temperature.
                    DailyForecast dailyForecast = dateToForecastMap.get(indexes.get(day));
                    ImageView weatherImageView = viewHolder.dayImages.get(day);
                    TextView weatherTemperatureTextView = viewHolder.temperatures.get(day);

                    if (dailyForecast != null) {
                        weatherFound = true;
                        weatherImageView.setImageResource(dailyForecast.getWeatherIcon().getIconResId());
                        // The temperature appears only when an apparent maximum exists, shown in
                        // Celsius or Fahrenheit according to the metric-units preference.
                        if (dailyForecast.getApparentMaxTemp().isPresent()) {
                            weatherTemperatureTextView.setVisibility(View.VISIBLE);
                            if (preferenceManager.getMetricUnits()) {
                                weatherTemperatureTextView.setText(dailyForecast.getApparentMaxTemp().get().toString(Temperature.TemperatureUnits.CELSIUS, 0, 0, true, false));
                            } else {
                                weatherTemperatureTextView.setText(dailyForecast.getApparentMaxTemp().get().toString(Temperature.TemperatureUnits.FAHRENHEIT, 0, 0, true, false));
                            }
                        } else {
                            weatherTemperatureTextView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        weatherImageView.setImageResource(WeatherIcon.DASH.getIconResId());
                        weatherTemperatureTextView.setVisibility(View.INVISIBLE);
                    }
                }

                //Set visibility on the error text
                if (!weatherFound) {
                    // The error text appears only when none of the seven days had a forecast,
                    // which includes the empty map left after a failed load.
                    viewHolder.errorLoadingText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.errorLoadingText.setVisibility(View.GONE);
                }
            }

            return view;
        }

        private View getDateView(View convertView, ViewGroup parent) {
            View view;

            class DateCellViewHolder {
                TextView dateTextView;
            }

            DateCellViewHolder viewHolder;

            if (convertView != null) {
                view = convertView;
                viewHolder = (DateCellViewHolder) view.getTag();
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_rx_workouts_date, parent, false);

                viewHolder = new DateCellViewHolder();
                view.setTag(viewHolder);

                viewHolder.dateTextView = (TextView) view.findViewById(R.id.rx_workouts_date);
            }

            // The date row always shows the range of the week containing now.
            viewHolder.dateTextView.setText(getDateRangeText(new Date()));

            return view;
        }
    }

    //==============================================================================================
    // Data Loading Methods
    //==============================================================================================

    /**
     * Formats the range of the week containing the given date.
     *
     * @param date The current date.
     * @return a text field containing text to display to user for time period
     */
    private String getDateRangeText(Date date) {
        // The end is the start plus seven days, the same bound used by showDatePicker and
        // prepAnalyticsForSend.
        Date weekStartDate = DateTimeUtils.getTimeSpanStartDate(date, DateTimeUtils.TimeSpan.WEEK, RKPreferenceManager.getInstance(getActivity()).getFirstDayOfWeek());
        Date weekEndDate = DateTimeUtils.dayByAddingDays(weekStartDate, 7);
        return DateTimeUtils.formatDateRangeMediumWithCollapsedMonth(weekStartDate, weekEndDate, false);
    }

    /**
     * Determines what workouts are needed, completes plan initialization when needed, and refreshes onscreen data
     */
    private void pullWorkouts() {
        // A pull already running is left alone; the flag is cleared only by reloadWorkouts or
        // onPause.
        if (!workoutPullInProgress) {
            workoutPullInProgress = true;
            RXWorkoutsOnboardingResponse response = RKPreferenceManager.getInstance(getActivity()).getRxWorkoutsResponse();

            // Without an onboarding response no pull can be made, so the failure flag is set and
            // the list below shows the error layout.
            if (response != null) {
                // After the first successful setup only upcoming workouts are pulled; before that
                // the target per week is kept for refreshList and the initial pull is made from
                // the response.
                if (RKPreferenceManager.getInstance(getActivity()).isRxWorkoutsInitialPullComplete()) {
                    RXWorkoutsManager.getInstance(getActivity()).pullUpcomingWorkouts(false);
                } else {
                    targetNumWorkouts = response.getTargetWorkoutsPerWeekAnswer();

                    RXWorkoutsManager.getInstance(getActivity()).pullInitialWorkouts(response);
                }
            } else {
                workoutPullInProgress = false;
                workoutPullFailed = true;
            }

            // Shows the spinner while the pull runs, or the error layout when there is no
            // response.
            refreshList();
        }
    }

    private void refreshList() {
        // Both defaults hold unless changed below: no limited-workout notice and no highlighted
        // row.
        boolean limitedWorkouts = false;
        int nextWorkoutIndex = -1;

        //Decide what to show on screen
        if (workoutPullInProgress) {
            // A running pull wins over everything else, even if workouts are already loaded.
            spinnerLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
        } else if (workoutPullFailed || workouts.isEmpty()) {
            spinnerLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);

            // The error layout carries its own date row, filled with the current week's range.
            TextView dateView = (TextView) errorLayout.findViewById(R.id.rx_workouts_date);
            dateView.setText(getDateRangeText(new Date()));
        } else {
            spinnerLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);

            int workoutsComplete = 0;

            // Finds the first incomplete workout. The completed count covers every completed
            // workout, so for [done, open, done] it is 2.
            for (int i = 0; i < workouts.size(); i++) {
                RxWorkout rxWorkout = workouts.get(i);
                if (!rxWorkout.isComplete()) {
                    if (nextWorkoutIndex == -1) {
                        nextWorkoutIndex = i;
                    }
                    continue;
                }
                workoutsComplete += 1;
            }

            // Recorded only when the list layout is shown, with the total and the completed count
            // from the loop.
            putAnalyticsAttribute("Workouts this week", workouts.size());
            putAnalyticsAttribute("Workouts completed this week", workoutsComplete);
        }

        //Determine whether fewer workouts than the user's weekly target are available.
        if (targetNumWorkouts != null) {
            // The week is limited when it holds fewer workouts than the target: for FOUR_PLUS,
            // three workouts give true; for ONE, only an empty list does.
            switch (targetNumWorkouts) {
                case ONE:
                    limitedWorkouts = workouts.isEmpty();
                    break;
                case TWO:
                    limitedWorkouts = workouts.size() < 2;
                    break;
                case THREE:
                    limitedWorkouts = workouts.size() < 3;
                    break;
                case FOUR_PLUS:
                    limitedWorkouts = workouts.size() < 4;
                    break;
            }
        }

        //Set a new adapter for the current data
        WorkoutListAdapter adapter = new WorkoutListAdapter(shouldShowIntroText, workouts, nextWorkoutIndex, limitedWorkouts);
        // A fresh adapter is set in every case, even behind the spinner or error layout, so the
        // streams from onResume always find one to notify.
        setListAdapter(adapter);
    }

    //Update workouts in the event of a pull complete event
    @Subscribe
    public void reloadWorkouts(RXWorkoutsManager.RxWorkoutPullComplete event) {
        // Any pull-complete event ends the in-progress state, whatever its outcome.
        workoutPullInProgress = false;

        // Workouts are replaced only by a successful, not rate-limited pull that returned some;
        // otherwise the current list stays.
        if (event.isSuccessful() && !event.isRateLimited() && !event.getWorkouts().isEmpty()) {
            List<RxWorkout> rxWorkouts = event.getWorkouts();
            workoutPullFailed = false;
            workouts = rxWorkouts;
        } else {
            // A rate-limited or empty but successful pull leaves the failure flag as it was; only
            // an unsuccessful pull sets it.
            if (!event.isSuccessful()) {
                workoutPullFailed = true;
            }
        }

        // Redraws with the updated flags; if workouts is still empty, the error layout is shown.
        refreshList();
    }

    //==============================================================================================
    // ListFragment Methods
    //==============================================================================================

    @Override
    public void onListItemClick(ListView l, View v, final int position, final long id) {
        // The clicked row's id is the workout number from getItemId, so the workout is found by
        // that number; header ids match no workout in normal use.
        RxWorkout selectedRxWorkout = null;
        for (RxWorkout workout : workouts) {
            if (workout.getRxWorkoutNum() == id) {
                selectedRxWorkout = workout;
                break;
            }
        }

        if (selectedRxWorkout != null) {
            Intent viewWorkoutIntent = new Intent(getActivity(), ViewWorkoutActivity.class);
            // The viewer gets the redirect class name and the workout's UUID as a string.
            viewWorkoutIntent.putExtra("redirectClassKey", redirectClass.getName());
            viewWorkoutIntent.putExtra("rxWorkoutId", selectedRxWorkout.getRxWorkoutUuid().toString());
            startActivity(viewWorkoutIntent);
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        // The same screen name is used as the context for the click events logged by the date and
        // time handlers.
        return Optional.fromNullable("app.training.rx-workout.summary");
    }

    //==============================================================================================
    // LoaderCallbacks Methods
    //==============================================================================================

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        RXWorkoutsManager manager = RXWorkoutsManager.getInstance(getActivity());

        // The loader id and args are ignored; the manager supplies the loader for the current
        // week's workouts.
        loader = manager.getCurrentWeeksWorkoutsLoader();

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        RXWorkoutsManager rxWorkoutsManager = RXWorkoutsManager.getInstance(getActivity());

        // The cursor's rows become the new workouts list, replacing whatever a pull or an earlier
        // load had set.
        workouts = rxWorkoutsManager.workoutsAtCursor(data);

        // An empty result marks the pull as failed, so refreshList shows the error layout unless a
        // pull is still running.
        if (workouts.isEmpty()) {
            workoutPullFailed = true;
        }

        refreshList();
    }

    /**
     * Nothing is released here because the workouts field holds the list built in onLoadFinished,
     * not the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) { /* Do Nothing */ }

    //==============================================================================================
    // Private Methods, Utility, and Data Methods
    //==============================================================================================

    public void prepAnalyticsForSend() {
        // Each workout adds to the counters: one with a trip counts as completed, and also as
        // completed after a failed attempt if it has an attempted trip; one with only an attempted
        // trip counts as failed.
        for (RxWorkout rxWorkout : workouts) {

            incrementAnalyticsAttribute("Current Workouts Count");
            if (rxWorkout.getScheduledTime() != null) {
                incrementAnalyticsAttribute("Workouts With Scheduled Time Count");
            }

            if (rxWorkout.getTripUuid() != null) {
                incrementAnalyticsAttribute("Completed Workouts Count");
                if (rxWorkout.getAttemptedTripUuid() != null) {
                    incrementAnalyticsAttribute("Completed Workouts With Failed Attempt");
                }
            } else if (rxWorkout.getAttemptedTripUuid() != null) {
                incrementAnalyticsAttribute("Failed Workouts Count");
            }
        }

        // The week bounds are sent as epoch-millisecond strings in one JSON object under the
        // unstructured properties key.
        Date weekStartDate = DateTimeUtils.getTimeSpanStartDate(new Date(), DateTimeUtils.TimeSpan.WEEK, RKPreferenceManager.getInstance(getActivity()).getFirstDayOfWeek());
        Date weekEndDate = DateTimeUtils.dayByAddingDays(weekStartDate, 7);

        JsonObject eventProperties = new JsonObject();
        eventProperties.addProperty("Rx Week Start Date", String.valueOf(weekStartDate.getTime()));
        eventProperties.addProperty("Rx Week End Date", String.valueOf(weekEndDate.getTime()));
        putInternalOnlyAnalyticsAttribute(EventProperty.UNSTRUCTURED_PROPERTIES, eventProperties.toString());
    }
}
