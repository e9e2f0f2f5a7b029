/*
 * Presenter logic for the Me tab: it loads trip statistics, goals and the unread notification
 * count, and pushes them into the bound View. Trip count and total distance are read together from
 * TripsPersister on the io scheduler. They are cached in tripCount and totalDistance, and then the
 * activities, insights and weekly-workout cells are redrawn from those fields. The weekly chart
 * comes from ten week-long bins, each counted by its own query. Every subscription goes into one
 * CompositeDisposable, which unbindView clears before the view is nulled. Click handlers route to
 * View navigation methods and log analytics events.
 */
package com.ixmevel.callevel.me;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;

import com.ixmevel.callevel.core.extensions.FormattingExtensionsKt;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.events.MeEvents;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.GoalsModule;
import com.ixmevel.callevel.goals.database.managers.GoalsProvider;
import com.ixmevel.callevel.io.sync.ActivityPullSync;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.me.util.LongRunningTaskReporter;
import com.ixmevel.callevel.me.util.ResourcesStringProvider;
import com.ixmevel.callevel.me.util.StringResourceProvider;
import com.ixmevel.callevel.me.util.TaskReporter;
import com.ixmevel.callevel.navigation.RKMenuNotificationsProvider;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.utils.StartEndDateUtil;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.ui.R;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for the Me tab.
 */
class MePresenter {

    private static final String TAG = "MePresenter";
    private final Scheduler ioScheduler;
    private final GoalsProvider goalsProvider;
    private final Scheduler uiScheduler;
    private final EventLogger eventLogger;
    private final StringResourceProvider stringProvider;
    private final TripsPersister tripsPersister;
    private final StartEndDateUtil startEndDateUtil;
    private final Locale locale;
    /**
     * Holds every subscription this presenter starts; unbindView clears it rather than disposing
     * it, so the same container keeps accepting new subscriptions after a later bindView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final TaskReporter taskReporter;
    private final RKMenuNotificationsProvider notificationsProvider;
    /**
     * Not final: it is null between unbindView and the next bindView, which is why several
     * cell-update methods check it first.
     */
    private View view;
    private final RKPreferenceManager preferenceManager;
    /**
     * Cached from the last successful updateViews; setActivitiesCellUi and setInsightsCellUi read
     * it instead of querying again, so it is 0 until that first load finishes.
     */
    int tripCount = 0;
    /**
     * Already converted to kilometres or miles by getTotalDistanceInCorrectUnits, not the meters
     * stored in the trip table.
     */
    long totalDistance = 0;

    /**
     * Callbacks the presenter drives; every call on it is made from the ui scheduler or from the
     * thread that invoked the presenter method.
     */
    interface View {

        void setupWeeklyWorkoutChart(List<Pair<Date, Integer>> workoutsCountsInEachWeek,
                                     final int maxWorkoutsInAWeek,
                                     final int thisWeekWorkoutCount);
        void setGoBannerVisibility(boolean shouldBeVisible);
        void setInsightsSubtitle(String subtitle);
        void setInsightsTitle(String title);
        void setInsightsCellId(Integer resourceId);
        void setActivitiesCount(int tripCount);
        void showCompilingStatsDialog();
        void goToTripHistory();
        void goToPaywallFromBanner();
        void gotoPaywallFromInsights();
        void goToInsightsScreen();
        void goToGoals(int goalId);
        void updateGoalsCellWithGoals(List<Goal> currentGoals);
        void removeWorkoutReminderCalloutCell();
        void goToWorkoutReminderSettings();
        void updateNotificationBadge(Integer unreadCount);
    }

    MePresenter(final TripsPersister tripsPersister,
                final RKPreferenceManager preferenceManager,
                final Scheduler ioScheduler,
                final Scheduler uiScheduler,
                final EventLogger eventLogger,
                final View view,
                final StringResourceProvider stringProvider,
                final TaskReporter taskReporter,
                final RKMenuNotificationsProvider notificationsProvider,
                final GoalsProvider goalsProvider,
                final StartEndDateUtil startEndDateUtil,
                final Locale locale) {
        this.tripsPersister = tripsPersister;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.eventLogger = eventLogger;
        this.view = view;
        this.preferenceManager = preferenceManager;
        this.stringProvider = stringProvider;
        this.taskReporter = taskReporter;
        this.notificationsProvider = notificationsProvider;
        this.goalsProvider = goalsProvider;
        this.startEndDateUtil = startEndDateUtil;
        this.locale = locale;
    }

    /**
     * Returns a presenter with the default dependencies
     * @param context an application context
     * @return a presenter with the default dependencies
     */
    static MePresenter create(final Context context, final View view) {
        // Wires the production dependencies: the io and main-thread schedulers, context resources
        // for strings, and the system locale used to format the distance title.
        final EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        return new MePresenter(TripsModule.getTripsPersister(), RKPreferenceManager.getInstance(context),
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                eventLogger,
                view,
                new ResourcesStringProvider(context.getResources()),
                new LongRunningTaskReporter(),
                RKMenuNotificationsProvider.getInstance(context),
                    GoalsModule.getGoalsProvider(context),
                    StartEndDateUtilImpl.newInstance(context),
                    LocaleFactory.provider(context).getSystemLocale());
    }


    /**
     * This function generates weekly bins
     * We select the start date of this week and add (-7, -14, -21 etc) days to it for the previous 9 weeks
     * and create a list of the dates.
     */
    private List<Date> generateWeekBins() {
        // Bins run from this week's start back nine weeks: D, D-7, D-14 … D-63 days, ten dates in
        // all.
        Date thisWeekStart = startEndDateUtil.getThisWeekStart();

        //add the start of this week to the date array
        List<Date> weekBins = new ArrayList<>();
        weekBins.add(thisWeekStart);

        // Starting at 1 avoids adding thisWeekStart twice, since it was added above; i = 9 gives
        // the oldest bin, 63 days back.
        for (int i = 1; i < 10; i++) {
           //adds the start of the week 1, 2, 3, ... etc. weeks ago
            weekBins.add(DateTimeUtils.dayByAddingDays(thisWeekStart, -7 * i));
        }

        // make sure the list is in ascending order
        Collections.sort(weekBins);
        return weekBins;
    }

    private Single<Long> getTotalDistance() {
        return tripsPersister.tripsTotalDistance();
    }

    private Single<Integer> getTripCount() {
        return tripsPersister.tripCount();
    }

    /**
     * Gets the workouts count in each week bin
     */
    private Single<List<Pair<Date, Integer>>> getWorkoutsCountInEachWeek() {
        // Each bin date D is counted over D to D+7 days. A failing query yields (D, 0) instead of
        // an error, so the resulting list always holds exactly ten pairs and one bad week cannot
        // blank the chart.
        return Observable.fromIterable(generateWeekBins())
            .flatMapSingle(date -> tripsPersister
                .getTripsCountBetweenStartAndEndDate(date, DateTimeUtils.dayByAddingDays(date, 7))
                .map(tripCountObj -> new Pair<>(date, tripCountObj))
                .onErrorReturnItem(new Pair<>(date, 0)))
            .toList();
    }

    /**
     * Total distance is stored in meters in the trip table -- this will convert it to km or mi
     * depending on the users preference.
     */
    protected long getTotalDistanceInCorrectUnits(final long totalDistanceInMeters) {
        // Rounds half up to whole units: 5000 m gives 5 km when metric, or 5000 / 1609.344 ≈ 3.11,
        // shown as 3 mi.
        if (preferenceManager.getMetricUnits()) {
            return Math.round(totalDistanceInMeters / 1000.);
        } else {
            return Math.round(totalDistanceInMeters / 1609.344);
        }
    }

    protected void getUnreadNotifications() {
        // Subscribes on the io scheduler and delivers each unread count to the badge on the main
        // thread; errors are only logged, and the subscription is disposed with the others in
        // unbindView.
        disposables.add(notificationsProvider.getUnreadCountUpdates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(integer -> view.updateNotificationBadge(integer),
                e -> LogUtil.e(TAG, "Error getting notification count", e)));

        // The subscription is registered before refresh() is called, so an update emitted as a
        // result of the refresh can reach the badge.
        notificationsProvider.refresh();
    }

    /**
     * Only swaps the view reference; it starts no queries, so the caller must trigger updateViews
     * or the individual update methods to fill the new view.
     */
    void bindView(final View view) {
        this.view = view;
    }

    void logCTA(final MeEvents.MeCTA cta) {
        // The second constructor argument is passed as null; only the CTA's button type identifies
        // which control was pressed.
        final EventNameAndProperties eventToLog = new ActionEventNameAndProperties.MeTabButtonPressed(cta.getButtonType(), null);
        eventLogger.logEventExternal(eventToLog.getName(), eventToLog.getProperties());
    }

    void logGoalsClickedEvent() {
        logCTA(MeEvents.MeCTA.GOALS);
    }

    void logWorkoutReminderCalloutViewed() {
        final EventNameAndProperties eventToLog = new ViewEventNameAndProperties.WorkoutReminderPromptViewed();
        eventLogger.logEventExternal(eventToLog.getName(), eventToLog.getProperties());
    }

    void logWorkoutReminderPromptPressed(final MeEvents.MeCTA cta) {
        final EventNameAndProperties eventToLog = new ActionEventNameAndProperties.WorkoutReminderPromptButtonPressed(cta.getButtonType());
        eventLogger.logEventExternal(eventToLog.getName(), eventToLog.getProperties());
    }

    void onActivitiesClicked() {
        view.goToTripHistory();
        //Log click event
        eventLogger.logClickEvent("app.profile - Activities Clicked", "app.profile");
        logCTA(MeEvents.MeCTA.ACTIVITY_LIST);
    }

    void onGoBannerClicked() {
        view.goToPaywallFromBanner();
        eventLogger.logClickEvent("app.profile - Header Upsell Clicked", "app.profile");
    }

    void onInsightsClicked() {
        if (preferenceManager.hasElite()) {
            // Elite users are held back while an activity push or pull sync is still scheduled,
            // because Insights would be computed from incomplete data; the dialog is shown instead
            // of navigating.
            if (taskReporter.isTaskScheduled(ActivityPushSync.class) || taskReporter.isTaskScheduled(ActivityPullSync.class)) {
                // Show a dialog alerting the user that their Stats are being compiled
                view.showCompilingStatsDialog();
            } else {
                // Go to insights Screen
                view.goToInsightsScreen();
            }
        } else {
            // Only this non-elite path logs the extra "Insights Clicked" click event; the CTA
            // below is logged on every path.
            view.gotoPaywallFromInsights();
            eventLogger.logClickEvent("Insights Clicked", "Me View");
        }
        logCTA(MeEvents.MeCTA.INSIGHTS);
    }

    void onNotificationClicked() {
        logCTA(MeEvents.MeCTA.NOTIFICATION_TRAY);
    }

    void onOneAsicsClicked() {
        logCTA(MeEvents.MeCTA.ONE_ASICS);
    }

    void onSettingsClicked() {
        logCTA(MeEvents.MeCTA.SETTINGS);
    }

    void onWorkoutReminderCalloutDismissed() {
        // Both callout handlers disable the callout preference first; they differ only in removing
        // the cell versus opening reminder settings, and in the CTA logged.
        preferenceManager.disableWorkoutReminderCallout();
        view.removeWorkoutReminderCalloutCell();
        logWorkoutReminderPromptPressed(MeEvents.MeCTA.DISMISS_WORKOUT_REMINDER);
    }

    void onWorkoutReminderClicked() {
        preferenceManager.disableWorkoutReminderCallout();
        view.goToWorkoutReminderSettings();
        logWorkoutReminderPromptPressed(MeEvents.MeCTA.SET_WORKOUT_REMINDER);
    }

    void setActivitiesCellUi() {
        // Safe to call after unbindView: it does nothing then, and shows the cached count
        // otherwise.
        if (view != null) {
            view.setActivitiesCount(tripCount);
        }
    }

    void setInsightsCellUi() {
        if (view == null) {
            return;
        }
        view.setInsightsCellId(R.id.me_tab_insights_cell);

        // A non-elite user with 2 or more trips sees an upsell; with tripCount 5, for example, the
        // plural subtitle is chosen for quantity 5 and also receives 5 as its format argument.
        // Everyone else, including non-elite users with 0 or 1 trips, sees their total distance.
        if (!preferenceManager.hasElite() && tripCount >= 2) {
            // Don't have elite and has more than two trips, we will show an "Elite Upsell" UI.
            view.setInsightsTitle(this.stringProvider.getString(R.string.me_insights_cell_twoplus_upsell_text));
            view.setInsightsSubtitle(this.stringProvider.getQuantityString(R.plurals.me_insights_cell_twoplus_upsell_subtitle, tripCount,  tripCount));
        } else {
            // It's either an Elite user, or a non-Elite user with less than two activities.
            final String units;

            // The unit word follows the same metric preference used when totalDistance was
            // converted, so the number and its label agree.
            if (preferenceManager.getMetricUnits()) {
                units = this.stringProvider.getString(R.string.global_kilometersUnAbbrev);
            } else {
                units = this.stringProvider.getString(R.string.global_milesUnAbbrev);
            }

            view.setInsightsSubtitle(units);
            // The title is the cached, already-rounded distance formatted for the system locale
            // passed to the constructor.
            view.setInsightsTitle(FormattingExtensionsKt.formatForLocale(totalDistance, locale));

        }
    }

    void unbindView() {
        // Disposing the pending subscriptions here keeps their callbacks from being delivered
        // after view is set to null.
        disposables.clear();
        view = null;
    }

    /**
     * Fetches an updated list of the current user goals from the Goals Module
     */
    void updateGoalsCell() {
        disposables.add(goalsProvider.getCurrentGoalsSingle()
            .switchIfEmpty(Single.just(Collections.emptyList()))
            .observeOn(uiScheduler)
            .subscribe(currentGoals -> {
                view.updateGoalsCellWithGoals(currentGoals);
            }, t -> LogUtil.e(TAG, "Unable to load goals", t)));
    }

    void updateUpgradeGoBanner() {
        view.setGoBannerVisibility(!preferenceManager.hasElite());
    }

    void updateViews(){

        // Below we kick off two separate DB queries, one that will get the total distance a user has
        // traveled on callevel, and one that will get the total number of trips. We use the syntax
        // of `Single`s zipping together to coordinate these two operations and wait for both to
        // complete before updating the view.
        final Disposable disposable = Single.zip(getTripCount(), getTotalDistance(), (tripCountObj, totalDistanceObj) ->
                Pair.create((Integer)tripCountObj, (Long)totalDistanceObj))
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(result -> {
                    Log.d(TAG, "updateViews: getting new stats");
                    // The fields are assigned before the cell helpers below run, because those
                    // helpers read tripCount and totalDistance rather than the zipped result.
                    tripCount = result.first;
                    // Converted once here, so totalDistance holds display units and later reads do
                    // not convert again.
                    totalDistance = getTotalDistanceInCorrectUnits(result.second);
                    view.setGoBannerVisibility(!preferenceManager.hasElite());
                    setActivitiesCellUi();
                    setInsightsCellUi();
                    // Starts a separate set of ten week queries; its result arrives independently
                    // of the zip above.
                    updateWorkoutsPerWeekCell();
                }, e -> LogUtil.e(TAG, "unable to load trip count or total distance", e));
        disposables.add(disposable);

        // also the goals
        updateGoalsCell();
    }

    /**
     * Updates the workouts per week cell with the current values.
     */
    void updateWorkoutsPerWeekCell() {
        // Skips starting the queries at all when no view is bound.
        if (view == null) {
            return;
        }

        // Adding this subscription to disposables lets unbindView cancel the ten week queries if
        // they are still running.
        disposables.add(getWorkoutsCountInEachWeek()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(workoutCounts -> {
                // The list always holds ten pairs, so reading its last element cannot fail on an
                // empty list; that pair's count is passed as this week's count.
                final int thisWeekWorkoutCount = workoutCounts.get(workoutCounts.size() - 1).second;
                // Picks the largest weekly count to scale the chart; with counts such as 0, 3, 5,
                // 2 it passes 5. When several weeks tie, only the count is used, so which pair
                // wins does not matter.
                final int maxWorkoutsInAWeek = Collections.max(workoutCounts, Comparator.comparing((Pair<Date, Integer> pair) -> pair.second)).second;
                view.setupWeeklyWorkoutChart(workoutCounts, maxWorkoutsInAWeek, thisWeekWorkoutCount);
            }, throwable -> {
                LogUtil.e(TAG, "error getting workouts count in each week", throwable);
            }));
    }

    void workoutsPerWeekCellClicked() {
        logCTA(MeEvents.MeCTA.WORKOUTS_PER_WEEK);
        // The CTA is logged before navigating, the reverse of onActivitiesClicked, and both routes
        // open trip history.
        view.goToTripHistory();
    }
}
