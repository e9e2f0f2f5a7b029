/*
 * Loads and presents one week of adaptive-plan workouts. On start it reads the earliest workout
 * date and picks a week to show: the current week, or the week of the first workout when the plan
 * starts after this week (preview mode). It then zips that week's workouts, trip-based completion
 * dates and a weather forecast into list items for the view. The zip step also stores the range,
 * workouts and completion dates in fields that the header update and the analytics sent on pause
 * read later. Date and time picker callbacks edit the last clicked workout, persist its schedule,
 * refresh the plan end date and save a reminder notification, so a set-date or set-time click must
 * come before either callback.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.weather.DailyForecast;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import rx.Scheduler;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeeklyAdaptiveWorkoutPresenter extends BaseFragmentPresenter<WeeklyAdaptiveWorkoutView> {
    private static final String TAG = WeeklyAdaptiveWorkoutPresenter.class.getSimpleName();

    private final AdaptiveWorkoutDatabaseManager databaseManager;
    /**
     * Fixed reference instant for this presenter; the current week's range, the picker defaults
     * and the forecast end date all come from it.
     */
    private final Calendar today;
    private final RKPreferenceManager preferenceManager;
    private final EventLogger eventLogger;
    private final ScheduledNotificationManager notificationManager;
    /**
     * Holds a string resource id for the preferred first weekday's name, not a Calendar day
     * constant; it is passed to the header setters.
     */
    private final int firstDayOfWeek;
    private final Locale locale;
    private final TimeZone timeZone;

    /**
     * Set by zipIntoList on each load and null until the first load finishes, so updateHeaderUi
     * relies on that step having run.
     */
    private Pair<Calendar, Calendar> displayedDateRange;
    private Calendar firstWorkoutDate;
    /**
     * Written by the date-range step of each load and read by list building, the header and the
     * click handlers; true while the shown week is the plan's first, future week.
     */
    private boolean preview;

    /**
     * Null until loaded; prepAnalyticsForSend skips sending while this is null.
     */
    @Nullable private List<AdaptiveWorkout> workouts;
    @Nullable private List<Date> datesOfCompletedWorkouts;
    /**
     * Workout targeted by the open date or time picker; the dialog callbacks dereference it, so a
     * set-date or set-time click must run first.
     */
    private AdaptiveWorkout lastWorkoutClicked;
    /**
     * Each flag is cleared when its picker opens and set once a result or cancel is handled, so
     * only the first callback per opening takes effect.
     */
    private boolean dateDialogDone = false;
    private boolean timeDialogDone = false;

    WeeklyAdaptiveWorkoutPresenter(@NonNull WeeklyAdaptiveWorkoutView view,
                                   @NonNull AdaptiveWorkoutDatabaseManager databaseManager,
                                   @NonNull Calendar today,
                                   @NonNull RKPreferenceManager preferenceManager,
                                   @NonNull EventLogger eventLogger,
                                   @NonNull ScheduledNotificationManager notificationManager) {
        // Runs database work on the RxJava io scheduler and delivers results on the Android main
        // thread.
        this(view, databaseManager, today, preferenceManager, eventLogger, notificationManager, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    public WeeklyAdaptiveWorkoutPresenter(@NonNull WeeklyAdaptiveWorkoutView view,
                                          @NonNull AdaptiveWorkoutDatabaseManager databaseManager,
                                          @NonNull Calendar today,
                                          @NonNull RKPreferenceManager preferenceManager,
                                          @NonNull EventLogger eventLogger,
                                          @NonNull ScheduledNotificationManager notificationManager,
                                          @NonNull Scheduler ioScheduler,
                                          @NonNull Scheduler uiScheduler) {
        super(view, ioScheduler, uiScheduler);
        this.databaseManager = databaseManager;
        this.today = today;
        this.preferenceManager = preferenceManager;
        this.eventLogger = eventLogger;
        this.notificationManager = notificationManager;

        // Captured once; getCalendar pairs them to create a new Calendar for each computation, so
        // date arithmetic works on new instances rather than on today.
        this.locale = preferenceManager.getSystemLocale();
        this.timeZone = today.getTimeZone();
        this.firstDayOfWeek = getFirstDayOfWeek();
    }

    public Optional<String> getViewEventName() {
        return Optional.of("app.training.adaptive-workout.summary");
    }

    private Calendar getCalendar() {
        return Calendar.getInstance(timeZone, locale);
    }

    /**
     * Start of the week containing the given date, using that calendar's own first weekday rather
     * than the user preference; only the argument's time is read.
     */
    private Calendar getDateOfFirstDayOfThisWeek(Calendar today) {
        return DateTimeUtils.getTimeSpanStartDate(
                today.getTime(),
                DateTimeUtils.TimeSpan.WEEK,
                today.getFirstDayOfWeek(),
                getCalendar()
        );
    }

    /**
     * Takes the weekday before the calendar's first weekday (Saturday for a Sunday-first week) and
     * moves a copy of the given date forward to it; the argument itself is only read.
     */
    private Calendar getDateOfLastDayOfThisWeek(Calendar today) {
        final int firstWeekDayOnThisCalendar = today.getFirstDayOfWeek();
        int lastWeekDayOnThisCalendar = DateTimeUtils.getPreviousCalendarDay(firstWeekDayOnThisCalendar);
        Calendar lastDayOfThisWeek = getCalendar();
        lastDayOfThisWeek.setTime(today.getTime());
        return DateTimeUtils.dateOfNextDayOfWeek(lastWeekDayOnThisCalendar, lastDayOfThisWeek);
    }

    /**
     * Maps each workout to the start time of its recorded trip, skipping workouts that have no
     * trip, so the list size is the number of completed runs. The trip lookups run synchronously
     * inside the flatMap.
     */
    private Single<List<Date>> getDatesOfRunsThisWeekSingle(Single<List<AdaptiveWorkout>> workoutsThisWeekSingle) {
        return workoutsThisWeekSingle
                .flatMap(workouts -> {
                    List<Date> completedWorkoutDates = new ArrayList<>();
                    for (AdaptiveWorkout workout : workouts) {
                        Optional<Trip> trip = databaseManager.findTripForAdaptiveWorkout(workout);
                        if (trip.isPresent()) {
                            completedWorkoutDates.add(trip.get().getStartTime());
                        }
                    }
                    return Single.just(completedWorkoutDates);
                });
    }

    /**
     * If the first workout falls after the end of the current week, shows the week containing that
     * workout in preview mode, otherwise the current week. Example: today is Wednesday, the week
     * ends Saturday and the first workout is next Tuesday, which gives next week's range with
     * preview true.
     */
    private Single<Pair<Calendar, Calendar>> getDisplayedWorkoutDateRangeSingle(final Calendar lastDayOfThisWeek,
                                                                                Single<Calendar> earliestWorkoutSingle) {
        return earliestWorkoutSingle
                .flatMap(firstDate -> {
                    Calendar firstDayOfWeek;
                    Calendar lastDayOfWeek;

                    // The plan starts after this week: preview mode.
                    if (firstDate.after(lastDayOfThisWeek)) {
                        firstDayOfWeek = getDateOfFirstDayOfThisWeek(firstDate);
                        lastDayOfWeek = getDateOfLastDayOfThisWeek(firstDayOfWeek);
                        // Side effect inside the stream; it runs before zipIntoList, which reads
                        // it.
                        preview = true;
                    } else {
                        firstDayOfWeek = getDateOfFirstDayOfThisWeek(today);
                        lastDayOfWeek = lastDayOfThisWeek;
                        preview = false;
                    }

                    return Single.just(Pair.create(firstDayOfWeek, lastDayOfWeek));
                });
    }

    /**
     * Queries workouts from the range's first to its last day and collects the emitted stream into
     * one list.
     */
    private Single<List<AdaptiveWorkout>> getDisplayedWorkoutsSingle(Single<Pair<Calendar, Calendar>> dateRangeSingle) {
        return dateRangeSingle
                .flatMap(range -> databaseManager.getWorkoutsBetween(range.first, range.second)
                        .toList()
                        .toSingle()
                );
    }

    // Cache this since two single subscribed below need it
    private Single<Calendar> getEarliestWorkoutDateSingle() {
        // The zip subscribes to this directly and again through the date-range chain, so without
        // cache the earliest-date query would run once per subscriber.
        return databaseManager.getEarliestWorkoutDate().cache();
    }

    private int getFirstDayOfWeek() {
        // Converts the stored weekday preference into the matching day-name resource id.
        int preferredFirstDayOfWeek = preferenceManager.getFirstDayOfWeek();
        return DateTimeUtils.getDayOfWeekNameResId(preferredFirstDayOfWeek);
    }

    /**
     * Returns the index of the first incomplete adaptive workout in a list, or -1 if there are none
     *
     * @return the index of the first incomplete workout, or -1 if there are none
     */
    private int getFirstIncompleteWorkoutIndex(List<AdaptiveWorkout> workouts) {
        // Example: complete, complete, incomplete gives 2; an empty list gives -1.
        for (int i = 0; i < workouts.size(); i++) {
            if (!workouts.get(i).isComplete()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Zip calendar, workouts and weather list.
     * @return List of list items to update the UI with.
     */
    private List<WeeklyListItem> zipIntoList(Calendar firstWorkoutDate,
                                             Pair<Calendar, Calendar> currentDisplayedRange,
                                             Map<Date, DailyForecast> forcast,
                                             List<Date> completedWorkoutDates,
                                             List<AdaptiveWorkout> workoutsThisWeek) {

        // Stores the loaded state for updateHeaderUi, which the subscriber calls right after this
        // list is shown, and for prepAnalyticsForSend on pause.
        this.firstWorkoutDate = firstWorkoutDate;
        this.displayedDateRange = currentDisplayedRange;
        this.workouts = workoutsThisWeek;
        this.datesOfCompletedWorkouts = completedWorkoutDates;

        List<WeeklyListItem> list = new ArrayList<>();

        // The weather row leads the list only for the current week; preview weeks show workout
        // rows alone.
        if (!preview) {
            list.add(new WeatherForcastItem(forcast, completedWorkoutDates));
        }

        // Every row gets the same first-incomplete and last indices so it can place itself.
        // Example: with three workouts and only the first complete, the rows get (first incomplete
        // 1, index 0, last 2), (1, 1, 2) and (1, 2, 2).
        int firstIncompleteWorkoutItem = getFirstIncompleteWorkoutIndex(workoutsThisWeek);
        final int numberOfWorkouts = workoutsThisWeek.size();
        for (int i = 0; i < numberOfWorkouts; i++) {
            list.add(new WorkoutItem(workoutsThisWeek.get(i), firstIncompleteWorkoutItem, i, numberOfWorkouts - 1));
        }

        return list;
    }

    private void initLoading() {
        // Builds dependent Singles: earliest date, then range, then workouts in range, then
        // completion dates; zip subscribes to each and combines the results once all have emitted.
        final Calendar lastDayOfThisWeek = getDateOfLastDayOfThisWeek(today);

        Single<Calendar> earliestWorkoutDateSingle = getEarliestWorkoutDateSingle();
        Single<Pair<Calendar, Calendar>> dateRangeSingle = getDisplayedWorkoutDateRangeSingle(lastDayOfThisWeek, earliestWorkoutDateSingle);
        Single<List<AdaptiveWorkout>> adaptiveWorkoutsSingle = getDisplayedWorkoutsSingle(dateRangeSingle);
        Single<List<Date>> adaptiveWorkoutCompletionDatesSingle = getDatesOfRunsThisWeekSingle(adaptiveWorkoutsSingle);

        // A failure in any source other than weather, which becomes an empty map, fails the whole
        // zip and is only logged; the list and headers then keep their previous state.
        final Subscription subscription = Single.zip(
                earliestWorkoutDateSingle,
                dateRangeSingle,
                getWeatherForThisWeekSingle(),
                adaptiveWorkoutCompletionDatesSingle,
                adaptiveWorkoutsSingle,
                (calendar, calendars, forcast, completedWorkoutDates, workoutsThisWeek) -> zipIntoList(calendar, calendars, forcast, completedWorkoutDates, workoutsThisWeek))
                .compose(subscribeOnIoObserveOnUiSingle())
                .subscribe(weeklyListItems -> {
                    // The header update must follow zipIntoList because it reads the fields set in
                    // that step.
                    fragmentInterface.updateWeatherAndWorkouts(weeklyListItems);
                    updateHeaderUi();
                }, e -> LogUtil.e(TAG, "could not load workouts", e));

        subscriptions.add(subscription);
    }

    /**
     * Appends the action to the summary event name and attaches the action and the current plan
     * id; ImmutableMap.of rejects null values, so a missing plan id throws here.
     */
    private void logAnalytics(String action) {
        ImmutableMap<String, String> reportObject = ImmutableMap.of(EventProperty.CLICKED_THING, action,
                EventProperty.LOGGABLE_ID, preferenceManager.getAdaptivePlanId());

        String actionString = "app.training.adaptive-workout.summary." + action;
        String eventCategory = "app.training.adaptive-workout.summary";
        Optional<LoggableType> loggableType = Optional.of(LoggableType.ADAPTIVE_WORKOUT);
        eventLogger.logClickEvent(actionString, eventCategory, loggableType, Optional.absent(), Optional.of(reportObject));
    }

    /**
     * Reports the number of workouts in the shown week and the number with trips, plus the week's
     * start and start plus seven days as epoch-millisecond strings. The week start uses the user
     * preference and the device clock, not the injected today.
     */
    private void prepAnalyticsForSend() {
        if (workouts == null) {
            return;
        }

        Date dateOfFirstDayOfThisWeek = DateTimeUtils.getTimeSpanStartDate(
                new Date(),
                DateTimeUtils.TimeSpan.WEEK,
                preferenceManager.getFirstDayOfWeek(),
                getCalendar()
            ).getTime();

        Date dateOfLastDayOfThisWeek = DateTimeUtils.dayByAddingDays(dateOfFirstDayOfThisWeek, 7, getCalendar());

        JsonObject json = new JsonObject();
        json.addProperty("Workout Week Start Date", String.valueOf(dateOfFirstDayOfThisWeek.getTime()));
        json.addProperty("Workout Week End Date", String.valueOf(dateOfLastDayOfThisWeek.getTime()));

        fragmentInterface.analyticsSend(workouts.size(), datesOfCompletedWorkouts.size(), json, preferenceManager.getAdaptivePlanId());
    }

    /**
     * Persists the picked schedule asynchronously; once it is stored, refreshes the row and
     * recomputes the plan end date. The reminder notification is saved right away with the new
     * scheduled date, without waiting for the write.
     */
    private void saveWorkoutScheduledDate() {
        final Subscription dbSetSubscription =
                databaseManager.setScheduledDateForWorkout(lastWorkoutClicked)
                        .compose(subscribeOnIoObserveOnUiCompletable())
                        .subscribe(
                                () -> {
                                    fragmentInterface.updateWorkout(lastWorkoutClicked);
                                    updatePlanEndDate();
                                },
                                e -> LogUtil.e(TAG, "error setting workout date", e));

        subscriptions.add(dbSetSubscription);

        notificationManager.saveOrUpdateNotificationForGeneratingId(lastWorkoutClicked.getWorkoutUuid(),
                NotificationType.RX_WORKOUT_REMINDER, lastWorkoutClicked.getDateScheduled());
    }

    /**
     * Preview shows only the preview header, with the first workout's date. Otherwise the intro
     * header appears right after onboarding when the week has fewer workouts than runs per week (2
     * of 3, say). The complete header appears when the completion count equals the workout count,
     * which also holds for an empty week (0 of 0).
     */
    private void updateHeaderUi() {
        if (preview) {
            fragmentInterface.setPreviewHeaderVisibility(true);
            fragmentInterface.setPreviewHeaderDateText(DateTimeUtils.formatDateMediumFullMonthNameWithFuzzyYear(firstWorkoutDate.getTime()));

            fragmentInterface.setIntroLimitedWorkoutsHeaderVisibility(false, firstDayOfWeek);
            fragmentInterface.setWorkoutsCompleteHeaderVisibility(false, firstDayOfWeek);
        } else {
            final int numberOfWorkoutsThisWeek = workouts.size();
            fragmentInterface.setPreviewHeaderVisibility(false);

            final int runsPerWeek = preferenceManager.getAdaptivePlanRunsPerWeek();
            if (preferenceManager.getAdaptiveWorkoutJustCompletedOnboarding() &&
                    numberOfWorkoutsThisWeek < runsPerWeek) {
                fragmentInterface.setIntroLimitedWorkoutsHeaderVisibility(true, firstDayOfWeek);
            } else {
                fragmentInterface.setIntroLimitedWorkoutsHeaderVisibility(false, firstDayOfWeek);
            }

            if (datesOfCompletedWorkouts.size() == numberOfWorkoutsThisWeek) {
                fragmentInterface.setWorkoutsCompleteHeaderVisibility(true, firstDayOfWeek);
            } else {
                fragmentInterface.setWorkoutsCompleteHeaderVisibility(false, firstDayOfWeek);
            }
        }

        // The range text is set in both modes.
        String dateText = DateTimeUtils.formatDateRangeMediumWithCollapsedMonth(
                displayedDateRange.first.getTime(), displayedDateRange.second.getTime(), false, getCalendar());

        fragmentInterface.setDateRangeText(dateText);
    }

    /**
     * Called after each reschedule so that the stored plan end date follows the current last
     * workout date.
     */
    private void updatePlanEndDate() {
        Subscription sub = databaseManager.getLastWorkoutDate()
                .compose(subscribeOnIoObserveOnUiSingle())
                .subscribe(calendar -> {
                    preferenceManager.setAdaptivePlanEndDate(Optional.of(calendar.getTime()));
                }, e -> LogUtil.e(TAG, "could not get last workout date", e));

        subscriptions.add(sub);
    }

    /**
     * A forecast failure becomes an empty map, so the zip in initLoading still emits workouts.
     */
    private Single<Map<Date, DailyForecast>> getWeatherForThisWeekSingle() {
        // Start of week to today
        Date dateOfFirstDayOfThisWeek = getDateOfFirstDayOfThisWeek(today).getTime();
        return fragmentInterface.getForcastForThisWeek(dateOfFirstDayOfThisWeek, today.getTime())
                .onErrorReturn(throwable -> Collections.emptyMap());
    }

    /**
     * Marks both pickers as handled and logs a cancel event for each one that had not yet returned
     * a result.
     */
    public void onCancel() {
        if (!dateDialogDone) {
            dateDialogDone = true;
            eventLogger.logClickEvent("Canceled setting date", "app.training.rx-workout.summary");
        }
        if (!timeDialogDone) {
            timeDialogDone = true;
            eventLogger.logClickEvent("Canceled setting time", "app.training.rx-workout.summary");
        }
    }

    /**
     * Calendar.set leaves the time of day from the new calendar, which is the current clock time,
     * until onTimeSet overwrites the hour and minute; month is zero-based as in Calendar.
     */
    public void onDateSet(int year, int month, int dayOfMonth) {
        if (!dateDialogDone) {
            dateDialogDone = true;
            Calendar date = getCalendar();
            date.set(year, month, dayOfMonth);
            lastWorkoutClicked.setDateScheduled(date.getTime());
            saveWorkoutScheduledDate();
            eventLogger.logClickEvent("Set Date", "app.training.rx-workout.summary");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        prepAnalyticsForSend();
    }

    public void onPrepareOptionsMenu() {
        logAnalytics("options-button.click");
    }

    /**
     * Completed workouts open their details instead, and incomplete ones ignore the click in
     * preview. Otherwise the picker opens on today, bounded from the preferred week start to seven
     * days later, and dateDialogDone is reset so that the next onDateSet is accepted.
     */
    public void onSetWorkoutDateClicked(final AdaptiveWorkout workout) {
        if (!workout.isComplete()) {
            if (preview) {
                return;
            }

            logAnalytics("set-date-time-pressed");
            Date dateOfFirstDayOfThisWeek = DateTimeUtils.getTimeSpanStartDate(
                    today.getTime(),
                    DateTimeUtils.TimeSpan.WEEK,
                    preferenceManager.getFirstDayOfWeek(),
                    getCalendar()
            ).getTime();

            Date dateOfLastDayOfThisWeek = DateTimeUtils.dayByAddingDays(dateOfFirstDayOfThisWeek, 7, getCalendar());

            dateDialogDone = false;
            fragmentInterface.showDatePicker(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH), dateOfFirstDayOfThisWeek, dateOfLastDayOfThisWeek);
            this.lastWorkoutClicked = workout;
        } else {
            onWorkoutClicked(workout);
        }
    }

    /**
     * Same gating as the date click; the time picker opens at the injected today's hour and
     * minute.
     */
    public void onSetWorkoutTimeClicked(final AdaptiveWorkout workout) {
        if (!workout.isComplete()) {
            if (preview) {
                return;
            }

            logAnalytics("set-date-time-pressed");
            timeDialogDone = false;
            fragmentInterface.showTimePicker(today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
            this.lastWorkoutClicked = workout;

        } else {
            onWorkoutClicked(workout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the week on every start.
        initLoading();
    }

    /**
     * Overlays the hour and minute on the workout's already scheduled date and marks the time as
     * set; Calendar.setTime needs that date to be non-null.
     */
    public void onTimeSet(int hour, int minute) {
        if (!timeDialogDone) {
            timeDialogDone = true;
            Calendar date = getCalendar();
            date.setTime(lastWorkoutClicked.getDateScheduled());
            date.set(Calendar.HOUR_OF_DAY, hour);
            date.set(Calendar.MINUTE, minute);
            lastWorkoutClicked.setTimeSet(true);
            lastWorkoutClicked.setDateScheduled(date.getTime());
            saveWorkoutScheduledDate();
            eventLogger.logClickEvent("Set Time", "app.training.rx-workout.summary");
        }
    }

    /**
     * Logs the click, loads the plan by its stored id and navigates to its overview once loaded;
     * always returns true.
     */
    public boolean onViewFullPlanClicked() {
        logAnalytics("plan-button-pressed");

        final Subscription subscription = databaseManager.getAdaptivePlan(preferenceManager.getAdaptivePlanId())
                .compose(subscribeOnIoObserveOnUiSingle())
                .subscribe(plan -> fragmentInterface.goToPlanOverview(plan),
                        throwable -> LogUtil.e(TAG, "could not fetch adaptive plan", throwable));
        subscriptions.add(subscription);
        return true;
    }

    void onWorkoutClicked(final AdaptiveWorkout workout) {
        fragmentInterface.launchDetails(workout);
    }
}
