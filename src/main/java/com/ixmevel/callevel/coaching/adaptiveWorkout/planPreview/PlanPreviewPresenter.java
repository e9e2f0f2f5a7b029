/*
 * Runs the plan preview screen of adaptive-workout onboarding. It fetches a preview plan built
 * from the user's onboarding answers, and on save it creates the real plan on the server, stores
 * it locally, navigates to the weekly plan and logs analytics. Every request subscribes on the io
 * scheduler and delivers its result on the ui scheduler. The loading flag, the created plan and
 * one composite of subscriptions are shared by the callbacks. unbindView disposes pending work and
 * drops the view.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutManagerContract;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlansEndpointClient;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RecentPerformanceDistanceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.V3AdaptiveEndpointsClient;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.google.common.base.Optional;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PlanPreviewPresenter implements PlanPreviewMvpContract$Presenter {
    private static final String TAG = PlanPreviewPresenter.class.getSimpleName();
    /**
     * Holds every subscription the presenter starts, so that unbindView can dispose them all at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Static, so every presenter instance uses the same endpoint client.
     */
    private static final AdaptivePlansEndpointClient endpointClient = V3AdaptiveEndpointsClient.INSTANCE;
    private PlanPreviewMvpContract$View view;
    /**
     * Holds only the create-plan request, so that onBackPressed can cancel it apart from the
     * preview request.
     */
    private Disposable createPlanDisposable;
    /**
     * Set only after a create request returns a plan. persistPlan, getFinalizePlanAttributes and
     * logToExternal all read it, so none of them may run before that point.
     */
    private AdaptivePlan plan;
    /**
     * True from showLoading until a request delivers its success or error. onBackPressed uses it
     * to choose between cancelling and navigating back.
     */
    private boolean loading = false;

    private final RKPreferenceManager preferenceManager;
    private final RKWebService webService;
    private final OnboardingUserResponse userResponse;
    private final AdaptiveWorkoutManagerContract workoutManager;
    private final EventLogger eventLogger;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final LocaleProvider localeProvider;
    private final UserSettings userSettings;

    PlanPreviewPresenter(PlanPreviewMvpContract$View view,
                         RKPreferenceManager preferenceManager,
                         UserSettings userSettings,
                         OnboardingUserResponse userResponse,
                         RKWebService webService,
                         AdaptiveWorkoutManagerContract workoutManager,
                         EventLogger eventLogger,
                         LocaleProvider localeProvider) {
        // Uses the RxJava io scheduler for requests and the Android main thread for results.
        this(view, preferenceManager, userSettings, userResponse, webService, workoutManager, Schedulers.io(), AndroidSchedulers.mainThread(), eventLogger, localeProvider);
    }

    /**
     * Takes the two schedulers explicitly. Every request subscribes on ioScheduler and observes on
     * uiScheduler.
     */
    public PlanPreviewPresenter(PlanPreviewMvpContract$View view,
                                RKPreferenceManager preferenceManager,
                                UserSettings userSettings,
                                OnboardingUserResponse userResponse,
                                RKWebService webService,
                                AdaptiveWorkoutManagerContract workoutManager,
                                Scheduler ioScheduler,
                                Scheduler uiScheduler,
                                EventLogger eventLogger,
                                LocaleProvider localeProvider) {
        this.view = view;
        this.preferenceManager = preferenceManager;
        this.userSettings = userSettings;
        this.userResponse = userResponse;
        this.webService = webService;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.workoutManager = workoutManager;
        this.eventLogger = eventLogger;
        this.localeProvider = localeProvider;
    }

    /**
     * Formats in UTC with millisecond precision, so the same instant gives the same year-month-day
     * hour:minute:second.millis text whatever the device time zone.
     */
    private String formatAnalyticsDate(Date date) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleFormat.format(date);
    }

    /**
     * Falls back to CalleVelActivity when no initiating activity was stored or the stored class
     * name cannot be loaded.
     */
    private Class<?> getClassToReturnTo() {
        Class<?> activity = CalleVelActivity.class;
        try {
            String stringActivity = preferenceManager.getAdaptiveWorkoutSurveyInitiatingActivity();
            if (!stringActivity.isEmpty()) {
                activity = Class.forName(stringActivity);
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "No known initiating activity for Adaptive workouts", e);
        }
        return activity;
    }

    /**
     * Requires plan to be set and to hold at least one workout, because the end date is the last
     * workout's scheduled date. Optional attributes such as gender, recent distance and race date
     * are left out when absent, not sent as empty values.
     */
    private Optional<Map<String, String>> getFinalizePlanAttributes() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("adaptive-plan-created-start-date", formatAnalyticsDate(plan.getStartDate()));
        attributes.put("adaptive-plan-created-end-date", formatAnalyticsDate(plan.getWorkouts().get(plan.getWorkouts().size() - 1).getDateScheduled()));
        if (userResponse.getGenderAnswer() != null) {
            attributes.put("adaptive-plan-created-gender", userResponse.getGenderAnswer().getServerName());
        }
        attributes.put("adaptive-plan-created-distance", userResponse.getRaceDistanceAnswer().getServerName());
        // The weekly mileage is always reported in miles, whatever unit the user answered in.
        attributes.put("adaptive-plan-created-weekly-mileage", Double.toString(userResponse.getWeeklyMileage().getDistanceMagnitude(Distance.DistanceUnits.MILES)));
        attributes.put("adaptive-plan-created-runs-per-week", userResponse.getRunsPerWeekAnswer().getServerName());
        Optional<RecentPerformanceDistanceAnswer> recentPerformanceDistance =  userResponse.getLongestRecentPerformanceDistance();
        if(recentPerformanceDistance.isPresent()) {
            attributes.put("adaptive-plan-created-recent-distance", recentPerformanceDistance.get().getServerName());
        }
        Optional<String> raceDate = userResponse.getRaceDate();
        if (raceDate.isPresent()) {
            attributes.put("adaptive-plan-created-target-race-date", raceDate.get());
        }
        // An absent goal time becomes 0. The integer division truncates: 5,430,000 ms / 60,000
        // gives "90", and 119,999 ms gives "1".
        long raceTimeGoalMs = userResponse.getRaceGoalTime().or(0L);
        attributes.put("adaptive-plan-created-target-time-minutes", Long.toString(raceTimeGoalMs/(60 * 1000)));
        Optional<Long> maybeRaceTimePerformanceTime = userResponse.getLongestRecentRacePerformanceTime();
        long raceTimePerformanceTime = maybeRaceTimePerformanceTime.or(0L);
        attributes.put("adaptive-plan-created-recent-time-minutes", Long.toString(raceTimePerformanceTime/(60 * 1000)));
        // Every day defaults to false, then the chosen days are set to true
        for (WhichDaysToRunAnswer answer : WhichDaysToRunAnswer.values()) {
            attributes.put(String.format("adaptive-plan-created-run-%s", answer.getServerName()), String.valueOf(false));
        }
        for (WhichDaysToRunAnswer answer : userResponse.getWhichDaysToRunAnswer()) {
            attributes.put(String.format("adaptive-plan-created-run-%s", answer.getServerName()), String.valueOf(true));
        }
        // Always present. The Optional only matches the contextProperties parameter of
        // logClickEvent.
        return Optional.of(attributes);
    }

    /**
     * Sends the joined event through eventLogger.logEventExternal, with race distance, plan id,
     * goal minutes, runs per week and the chosen day names.
     */
    private void logToExternal() {
        String raceDistance = userResponse.getRaceDistanceAnswer().getServerName();
        String planId = plan.getPlanId();
        long raceTimeGoalMs = userResponse.getRaceGoalTime().or(0L);
        // The cast applies to the millisecond value before dividing. For example, 5,400,000 ms
        // gives 90 minutes.
        int raceGoalTimeInMinutes = (int) raceTimeGoalMs / (60 * 1000);
        // The runs-per-week server name must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        int runsPerWeek = Integer.parseInt(userResponse.getRunsPerWeekAnswer().getServerName());
        List<String> runsOn = new ArrayList<>();
        for(WhichDaysToRunAnswer answer: userResponse.getWhichDaysToRunAnswer()) {
            runsOn.add(answer.getServerName());
        }

        EventNameAndProperties adaptiveWorkoutsJoinedEvent = new ActionEventNameAndProperties.AdaptiveWorkoutsJoined(raceDistance, planId, raceGoalTimeInMinutes, runsPerWeek, runsOn);
        eventLogger.logEventExternal(adaptiveWorkoutsJoinedEvent.getName(), adaptiveWorkoutsJoinedEvent.getProperties());
    }

    private void persistPlan() {
        LogUtil.d(TAG, plan.toString());
        // Stored at once, before the asynchronous save below completes or fails.
        preferenceManager.setAdaptivePlanRunsPerWeek(Optional.of(userResponse.getNumberOfRunsPerWeek()));
        // The plan end date, the saved plan id and the navigation happen only after the manager's
        // save completes. A failed save is only logged, and the view stays on this screen.
        Disposable disposable = workoutManager.saveAdaptivePlan(plan)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(() -> {
                    // Reads the plan field when the save completes, not when it was started.
                    String planId = plan.getPlanId();
                    // An empty plan id removes the stored key instead of storing an empty string.
                    if (planId.isEmpty()) {
                        userSettings.removeKey("_adaptive-plan-id_");
                    } else {
                        userSettings.setString("_adaptive-plan-id_", planId);
                    }
                    // The stored end date is the last workout's scheduled date, the same value
                    // reported as the analytics end date.
                    preferenceManager.setAdaptivePlanEndDate(Optional.of(plan.getWorkouts().get(plan.getWorkouts().size() - 1).getDateScheduled()));
                    // getClassToReturnTo gives the weekly plan view the activity to return to.
                    view.goToWeeklyPlanView(plan.getPlanId(), getClassToReturnTo());
                }, (e) -> {
                    LogUtil.e(TAG, e);
                });
        disposables.add(disposable);
    }

    @Override
    public void bindView(PlanPreviewMvpContract$View view) {
        this.view = view;
    }

    /**
     * Every click event from this screen is tagged as an adaptive-workout loggable.
     */
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    public void logClickEvent(String clickedThing, String clickIntent, Optional<String> loggableId, Optional<Map<String, String>> contextProperties) {
        // The click source is fixed, and the loggable id is added only when present.
        Map<EventProperty, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put(EventProperty.CLICKED_THING, clickedThing);
        analyticsProperties.put(EventProperty.CLICK_INTENT, clickIntent);
        analyticsProperties.put(EventProperty.CLICK_SOURCE, "adaptive-plan-preview");
        if (loggableId.isPresent()) {
            analyticsProperties.put(EventProperty.LOGGABLE_ID, loggableId.get());
        }
        // The event name appends clickedThing to the screen prefix. For example, "finalize-plan"
        // gives "app.training.adaptive-workout.plan-preview.finalize-plan".
        eventLogger.logClickEvent("app.training.adaptive-workout.plan-preview." + clickedThing,
                "app.training.adaptive-workout.plan-preview",
                getLoggableType(),
                contextProperties,
                Optional.of(analyticsProperties)
        );
    }

    @Override
    public void onBackPressed() {
        if (loading) {
            if (createPlanDisposable != null) {
                // CompositeDisposable.remove also disposes the removed request, so its success and
                // error callbacks do not run. If no save was started, nothing is removed.
                disposables.remove(createPlanDisposable);
            }
            // This press only cancels the loading state, and a later press navigates back.
            view.hideLoading();
            loading = false;
        } else {
            view.goBack();
        }
    }

    @Override
    public void onViewCreated() {
        // The preview passes true to showLoading, and the save passes false.
        view.showLoading(true);
        loading = true;
        // The preview plan stays local to this callback and is never stored in the plan field, so
        // saving always creates a new plan through a second request. The request goes through
        // RxUtils.zipWithTimer with 1000 ms on the io scheduler.
        Disposable disposable = RxUtils.zipWithTimer(endpointClient.getAdaptivePlanPreview(webService, userResponse, preferenceManager, localeProvider), 1000, TimeUnit.MILLISECONDS, ioScheduler)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe((response) -> {
                    loading = false;
                    view.hideLoading();
                    AdaptivePlan plan = response.plan;
                    // A response without a plan is shown as an error, the same as a failed
                    // request.
                    if (plan == null) {
                        view.showError();
                    } else {
                        // The phases are shown in metric or imperial units, following the stored
                        // preference.
                        view.initializeItems(plan.getPhases(), preferenceManager.getMetricUnits());
                        view.setPlanTitle(plan.getRaceDistance().getSingularStringResId());
                    }
                }, (e) -> {
                    loading = false;
                    LogUtil.e(TAG, e);
                    view.hideLoading();
                    view.showError();
                });
        disposables.add(disposable);
    }

    @Override
    public void savePlanClicked() {
        view.showLoading(false);
        loading = true;
        // The onboarding flow is marked complete as soon as save is clicked, whatever the later
        // outcome of the request.
        preferenceManager.setHasCompletedAdaptiveFteFlow(true);
        // Same pipeline as the preview, with 750 ms passed to zipWithTimer. Keeping the disposable
        // lets onBackPressed cancel only this request.
        createPlanDisposable = RxUtils.zipWithTimer(endpointClient.createAdaptivePlan(webService, userResponse, preferenceManager, localeProvider), 750, TimeUnit.MILLISECONDS, ioScheduler)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe((response) -> {
                    view.hideLoading();
                    loading = false;
                    AdaptivePlan plan = response.plan;
                    // The null-plan branch returns early, so when logging is reached planId holds
                    // the returned plan's id.
                    String planId = null;
                    if (plan == null) {
                        view.showError();
                        return;
                    } else {
                        this.plan = plan;
                        planId = plan.getPlanId();
                        // The plan field must be assigned before this call, because persistPlan
                        // and both logging calls read it. The save runs asynchronously, so the
                        // events below are logged before it completes.
                        persistPlan();
                    }
                    // The click event and external event are logged only when a plan came back.
                    logClickEvent("finalize-plan", "enroll-in-adaptive-plan", planId != null ? Optional.of(planId) : Optional.absent(), getFinalizePlanAttributes());
                    logToExternal();
                }, (e) -> {
                    LogUtil.e(TAG, e);
                    view.hideLoading();
                    view.showError();
                    loading = false;
                });
        disposables.add(createPlanDisposable);
    }

    @Override
    public void unbindView() {
        // clear disposes every pending request, so no callback runs after the view is dropped. A
        // new view must be bound with bindView before any other method touches it.
        disposables.clear();
        view = null;
    }
}
