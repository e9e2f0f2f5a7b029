/*
 * Drives the adaptive training plan preview screen. When the view is created it fetches a plan
 * preview and shows its phases and title, or an error. When the user saves, it either creates a
 * new plan or updates the current one, then stores it locally, turns on plan sync for authorized
 * wearables, records plan settings and opens the weekly plan view. It also sends analytics events.
 * Requests run on ioScheduler and results are handled on uiScheduler. The loading flag, the
 * create-request subscription and the plan field are shared between these flows, and every
 * subscription sits in one CompositeDisposable that unbindView clears.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.planPreview;

import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogExtensionsKt;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.extensions.GenderUtils;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.preference.stats.StatsSettings;
import com.ixmevel.callevel.training.TrainingModuleSyncSettings;
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor;
import com.ixmevel.callevel.training.api.AdaptivePlansEndpointClient;
import com.ixmevel.callevel.training.api.TrainingApi;
import com.ixmevel.callevel.training.api.V3AdaptiveEndpointsClient;
import com.ixmevel.callevel.training.api.responses.AdaptivePlanWebResponse;
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer;
import com.ixmevel.callevel.training.utils.TrainingWearable;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PlanPreviewPresenter implements PlanPreviewMvpContract.Presenter {

    private static final String TAG = "PlanPreviewPresenter";
    /**
     * Holds every subscription the presenter starts. Clearing it in unbindView disposes them all,
     * so no pending callback reaches the view after it is set to null.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Static, so all instances share it. Preview, create and update requests all go through it,
     * with webService passed in on each call.
     */
    private static final AdaptivePlansEndpointClient endpointClient = V3AdaptiveEndpointsClient.INSTANCE;

    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private PlanPreviewMvpContract.View view;
    private final UserSettings userSettings;
    private final StatsSettings statsSettings;
    private final AdaptiveWorkoutPlanSettings adaptiveWorkoutPlanSettings;
    private final OnboardingUserResponse userResponse;
    private final TrainingApi webService;
    private final AdaptiveWorkoutsPersistor adaptiveWorkoutsPersistor;
    private final EventLogger eventLogger;
    private final LocaleProvider localeProvider;
    private final TrainingModuleSyncSettings syncSettings;
    /**
     * True from the moment a preview or save request starts until its success or error callback
     * runs. onBackPressed reads it to decide between cancelling and navigating back.
     */
    private boolean loading = false;
    /**
     * Set only by savePlanClicked, so onBackPressed can cancel a pending create or update request.
     * It stays null until the first save.
     */
    private Disposable createPlanDisposable;
    /**
     * Null until a create or update response carries a plan. persistPlan,
     * getFinalizePlanAttributes and logToExternal all dereference it, so they may run only after
     * it is set.
     */
    private AdaptivePlan plan;

    PlanPreviewPresenter(PlanPreviewMvpContract.View view,
                         UserSettings userSettings,
                         StatsSettings statsSettings,
                         AdaptiveWorkoutPlanSettings adaptiveWorkoutPlanSettings,
                         OnboardingUserResponse userResponse,
                         TrainingApi webService,
                         AdaptiveWorkoutsPersistor adaptiveWorkoutsPersistor,
                         EventLogger eventLogger,
                         LocaleProvider localeProvider,
                         TrainingModuleSyncSettings syncSettings) {

         // Delegates with the RxJava io scheduler for background work and the Android main-thread
         // scheduler for view callbacks.
         this(view, userSettings, statsSettings, adaptiveWorkoutPlanSettings,
                 userResponse, webService, adaptiveWorkoutsPersistor,
                 Schedulers.io(), AndroidSchedulers.mainThread(),
                 eventLogger, localeProvider, syncSettings);
    }

    /**
     * Takes the two schedulers from the caller instead of fixing them to io and main thread. Apart
     * from that it stores every argument unchanged.
     */
    public PlanPreviewPresenter(PlanPreviewMvpContract.View view,
                                UserSettings userSettings,
                                StatsSettings statsSettings,
                                AdaptiveWorkoutPlanSettings adaptiveWorkoutPlanSettings,
                                OnboardingUserResponse userResponse,
                                TrainingApi webService,
                                AdaptiveWorkoutsPersistor adaptiveWorkoutsPersistor,
                                Scheduler ioScheduler,
                                Scheduler uiScheduler,
                                EventLogger eventLogger,
                                LocaleProvider localeProvider,
                                TrainingModuleSyncSettings syncSettings) {
        this.view = view;
        this.userSettings = userSettings;
        this.statsSettings = statsSettings;
        this.adaptiveWorkoutPlanSettings = adaptiveWorkoutPlanSettings;
        this.userResponse = userResponse;
        this.webService = webService;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.adaptiveWorkoutsPersistor = adaptiveWorkoutsPersistor;
        this.eventLogger = eventLogger;
        this.localeProvider = localeProvider;
        this.syncSettings = syncSettings;
    }

    /**
     * Builds one settings map with a flag for each supported wearable that is authorized, then
     * pushes the map to the server in a single call. For example, authorized SUUNTO and COROS
     * devices yield two true flags in one push.
     */
    private Completable enableAutoSyncToEligibleWearables() {
        List<TrainingWearable> eligibleWearables = TrainingWearable.getAuthorizedDevices(userSettings);

        // With no authorized devices, nothing is sent and the completable finishes at once.
        if (eligibleWearables.isEmpty()) {
            return Completable.complete();
        }

        Map<String, Object> userSettingUpdate = new HashMap<>();

        for (TrainingWearable wearable : eligibleWearables) {
            switch (wearable) {
                case SUUNTO:
                    userSettingUpdate.put("syncTrainingPlansToSuunto", true);
                    break;
                case COROS:
                    userSettingUpdate.put("syncTrainingPlansToCoros", true);
                    break;
                case GARMIN:
                    // Garmin gets its flag only when the local garminTraining setting is already
                    // true. If Garmin is the only device and that setting is off, an empty map is
                    // still pushed.
                    boolean isGarminTrainingEnabled = userSettings.getBoolean("garminTraining", false);
                    if (isGarminTrainingEnabled) {
                        userSettingUpdate.put("syncTrainingPlansToGarmin", true);
                    }
                    break;
                default:
                    // no-op
            }
        }

        // doOnError only logs. The error still propagates, so the persistPlan chain ends in its
        // error handler, and the plan settings and navigation in its success block are skipped.
        return syncSettings
                .pushUserSettings(userSettingUpdate)
                .doOnError((Throwable error) -> LogExtensionsKt.logE("Sync of user settings to the server failed.", error));
    }

    private String formatAnalyticsDate(Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // output uses UTC with millisecond precision, for example 2024-03-01 00:00:00.000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * Collects the string attributes attached to the finalize-plan click event. It requires plan
     * to be set and to hold at least one workout, because the end date comes from the last
     * workout.
     */
    private Optional<Map<String, String>> getFinalizePlanAttributes() {
        Map<String, String> attributes = new HashMap<>();

        attributes.put("adaptive-plan-created-start-date",
                formatAnalyticsDate(plan.startDate));
        attributes.put("adaptive-plan-created-end-date",
                formatAnalyticsDate(plan.workouts.get(plan.workouts.size() - 1).getDateScheduled()));
        attributes.put("adaptive-plan-created-gender",
                GenderUtils.getStringForAnalytics(userResponse.getGenderAnswer(userSettings)));
        attributes.put("adaptive-plan-created-distance",
                userResponse.getRaceDistanceAnswer().getServerName());
        attributes.put("adaptive-plan-created-weekly-mileage",
                Double.toString(userResponse.getWeeklyMileage()));
        attributes.put("adaptive-plan-created-runs-per-week",
                userResponse.getRunsPerWeekAnswer().getServerName());

        String raceDate = userResponse.getRaceDate();
        if (raceDate != null) {
            attributes.put("adaptive-plan-created-target-race-date", raceDate);
        }

        // Goal time is stored in milliseconds and converted to whole minutes with truncation, so
        // 5,430,000 ms gives 90. A missing goal time is reported as 0.
        attributes.put("adaptive-plan-created-target-time-minutes",
                Long.toString((userResponse.getRaceGoalTime() != null ? userResponse.getRaceGoalTime() : 0L) / 60000L));

        // Every weekday key is first written as false, so the event always carries all days. The
        // next loop then overwrites the chosen days with true.
        for (WhichDaysToRunAnswer answer : WhichDaysToRunAnswer.values()) {
            attributes.put(String.format("adaptive-plan-created-run-%s",
                    answer.getServerName()), String.valueOf(false));
        }

        for (WhichDaysToRunAnswer answer : userResponse.getWhichDaysToRunAnswer()) {
            attributes.put(String.format("adaptive-plan-created-run-%s",
                    answer.getServerName()), String.valueOf(true));
        }

        return Optional.of(attributes);
    }

    private void logToExternal() {
        EventNameAndProperties eventToPush;
        final String raceType = userResponse.getRaceDistanceAnswer().getServerName();
        final String raceID = plan.planId;
        // The cast applies to the long value before the integer division, so 5,400,000 ms becomes
        // 90 minutes and a null goal time becomes 0.
        final int goalTimeMinutes = (int) (userResponse.getRaceGoalTime() != null ? userResponse.getRaceGoalTime() : 0L) / 60000;
        // The runs-per-week server name must be a plain integer string. Anything else makes
        // parseInt throw a NumberFormatException.
        final int numberOfWorkoutsPerWeek = Integer.parseInt(userResponse.getRunsPerWeekAnswer().getServerName());
        List<String> daysSelectedToWorkout = new ArrayList<>();

        for (WhichDaysToRunAnswer day : userResponse.getWhichDaysToRunAnswer()) {
            daysSelectedToWorkout.add(day.getServerName());
        }

        // When an existing plan is being changed, only the change flags from the onboarding
        // answers are sent. Otherwise a joined event is sent with race type, plan id, goal
        // minutes, runs per week and the chosen days.
        if (adaptiveWorkoutPlanSettings.isChangingAdaptivePlan()) {
            eventToPush = new ActionEventNameAndProperties.AdaptiveTrainingPlanChanged(
                    userResponse.getTargetFinishTimeChanged(),
                    userResponse.getWorkoutsPerWeekChanged(),
                    userResponse.getRaceDateChanged(),
                    userResponse.getRaceTypeChanged(),
                    userResponse.getWorkoutDaysChanged());
        } else {
            eventToPush = new ActionEventNameAndProperties.AdaptiveWorkoutsJoined(raceType,
                    raceID,
                    goalTimeMinutes,
                    numberOfWorkoutsPerWeek,
                    daysSelectedToWorkout);
        }

        eventLogger.logEventExternal(eventToPush.getName(), eventToPush.getProperties());
    }

    /**
     * Stores the freshly returned plan and, on success, records its id and end date and navigates
     * to the weekly plan view. The runs-per-week setting is written right away, before the
     * asynchronous chain starts.
     */
    private void persistPlan() {
        LogUtil.d(TAG, plan.toString());
        adaptiveWorkoutPlanSettings.setAdaptivePlanRunsPerWeek(userResponse.getNumberOfRunsPerWeek());

        // The order matters: old local adaptive data is deleted first, so the save that follows is
        // not wiped. Wearable sync runs last. A failure at any step skips the rest and only logs
        // the error.
        disposables.add(
                adaptiveWorkoutsPersistor.deleteAllLocalAdaptiveWorkoutData()
                        .andThen(adaptiveWorkoutsPersistor.saveAdaptivePlan(plan))
                        .andThen(enableAutoSyncToEligibleWearables())
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(() -> {
                            String adaptivePlanId = plan.planId;

                            // An empty plan id clears all stored adaptive plan data instead of
                            // storing an empty id.
                            if (adaptivePlanId.isEmpty()) {
                                adaptiveWorkoutPlanSettings.clearAdaptivePlanData();
                            } else {
                                adaptiveWorkoutPlanSettings.setAdaptivePlanId(adaptivePlanId);
                            }

                            // The end date is the scheduled date of the last workout, so an empty
                            // workout list throws at this point.
                            adaptiveWorkoutPlanSettings.setAdaptivePlanEndDate(plan.workouts.get(plan.workouts.size() - 1)
                                    .getDateScheduled());
                            // This hides the sync-to-wearable settings cell once a plan has been
                            // saved.
                            userSettings.setBoolean("showSyncToWearableSettingCell", false);

                            boolean showGarminSyncPrompt = shouldShowPromptForGarmin();
                            view.goToWeeklyPlanView(showGarminSyncPrompt);
                        }, e -> LogUtil.e(TAG, e)));
    }

    /**
     * True only when a Garmin account is linked but plan sync to Garmin is off. That is the case
     * where the weekly plan view is asked to prompt for enabling it.
     */
    private boolean shouldShowPromptForGarmin() {
        boolean hasLinkedGarminAccount = userSettings.getBoolean("garminAuth", false);
        boolean isTrainingPlanSyncingEnabledForGarmin = userSettings.getBoolean("garminTraining", false);

        return hasLinkedGarminAccount && !isTrainingPlanSyncingEnabledForGarmin;
    }

    @Override
    public void bindView(PlanPreviewMvpContract.View view) {
        this.view = view;
    }

    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    /**
     * The minimum plan length in weeks depends on race distance, but only when a race date was
     * given. For example, a half marathon with a race date gives 10. Any other distance, or no
     * race date or no user response, gives 5.
     */
    @Override
    public int getMinWeeksDuration() {
        if (userResponse != null && userResponse.getRaceDate() != null) {
            switch (userResponse.getRaceDistanceAnswer()) {
                case TEN_K:
                    return 8;
                case HALF_MARATHON:
                    return 10;
                case MARATHON:
                    return 12;
                default:
                    return 5;
            }
        }

        return 5;
    }

    @Override
    public Date getSelectedRaceDate() {
        // Parses the stored race date as yyyy-MM-dd in the device's default time zone.
        if (userResponse.getRaceDate() != null) {
            String raceDate = userResponse.getRaceDate();
            DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

            try {
                return dateFormatter.parse(raceDate);
            } catch (ParseException e) {
                LogUtil.e(TAG, "Failed to parse race date: " + raceDate, e);
                // An unparsable date is logged, and the current time is returned, the same as when
                // no race date is set.
                return Calendar.getInstance().getTime();
            }
        } else {
            return Calendar.getInstance().getTime();
        }
    }

    @Override
    public boolean isEarlyRaceDate() {
        return adaptiveWorkoutPlanSettings.getDidChooseEarlyRaceDate();
    }

    /**
     * Adds the click source and, when present, the loggable id to the custom properties. The event
     * name is the plan-preview prefix plus the clicked thing, for example
     * app.training.adaptive-workout.plan-preview.finalize-plan.
     */
    @Override
    public void logClickEvent(String clickedThing, String clickIntent,
                              Optional<String> loggableId,
                              Optional<Map<String, String>> attributes) {
        Map<String, String> customProperties = new HashMap<>();
        customProperties.put(EventProperty.CLICKED_THING, clickedThing);
        customProperties.put(EventProperty.CLICK_INTENT, clickIntent);
        customProperties.put(EventProperty.CLICK_SOURCE, "adaptive-plan-preview");
        if (loggableId.isPresent()) {
            customProperties.put(EventProperty.LOGGABLE_ID, loggableId.get());
        }

        eventLogger.logClickEvent(
                "app.training.adaptive-workout.plan-preview." + clickedThing,
                "app.training.adaptive-workout.plan-preview",
                getLoggableType(),
                attributes,
                Optional.of(customProperties));
    }

    @Override
    public void logEarlyRaceDateDialogButtonPressed(String pressedButton) {
        EventNameAndProperties analyticsEvent = new ActionEventNameAndProperties
                .SkipPlanConfirmationPopupButtonPressed(pressedButton);
        eventLogger.logEventExternal(analyticsEvent.getName(),
                analyticsEvent.getProperties());
    }

    @Override
    public void logEarlyRaceDateDialogViewed() {
        EventNameAndProperties analyticsEvent = new ViewEventNameAndProperties
                .SkipPlanConfirmationPopupViewed();
        eventLogger.logEventExternal(analyticsEvent.getName(),
                analyticsEvent.getProperties());
    }

    @Override
    public void onBackPressed() {
        // While a request is pending, back only cancels the wait and hides the loading state.
        // Otherwise it leaves the screen.
        if (loading) {
            if (createPlanDisposable != null) {
                // CompositeDisposable.remove also disposes the subscription, so the create or
                // update callbacks never run. The preview request is not stored in this field and
                // is not cancelled here.
                disposables.remove(createPlanDisposable);
            }

            view.hideLoading();
            loading = false;
        } else {
            view.goBack();
        }
    }

    @Override
    public void onViewCreated() {
        // Loading is shown before the request starts, and the flag lets back cancel the wait
        // instead of leaving the screen.
        view.showLoading(true);
        loading = true;

        // The preview request is passed through RxUtils.zipWithTimer with 1000 ms on ioScheduler
        // before its result is delivered on uiScheduler.
        Disposable planPreviewDisposable =
                RxUtils.zipWithTimer(endpointClient.getAdaptivePlanPreview(webService,
                        userResponse, statsSettings.isMetric(),
                        localeProvider, userSettings,
                        adaptiveWorkoutPlanSettings.getDidChooseEarlyRaceDate()),
                        1000,
                        TimeUnit.MILLISECONDS,
                        ioScheduler)
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(response -> {
                            loading = false;
                            view.hideLoading();
                            AdaptivePlan planPreview = response.plan;

                            // A response without a plan is treated like a failed request and shows
                            // the error state.
                            if (planPreview == null) {
                                view.showError();
                            } else {
                                view.initializeItems(planPreview.phases);
                                view.setPlanTitle(planPreview.raceDistance.getSingularStringResId());
                            }
                        }, error -> {
                            loading = false;
                            LogUtil.e(TAG, error);
                            view.hideLoading();
                            view.showError();
                        });

        disposables.add(planPreviewDisposable);
    }

    @Override
    public void savePlanClicked() {
        view.showLoading(false);
        loading = true;
        // The first-time flow is marked as seen as soon as save is pressed, whether or not the
        // request later succeeds.
        adaptiveWorkoutPlanSettings.setHasSeenAdaptiveFteFlow(true);

        Single<AdaptivePlanWebResponse> createAdaptivePlanWebResponseSingle;
        boolean isChangingPlan = adaptiveWorkoutPlanSettings.isChangingAdaptivePlan();

        // The update call is not given the metric setting or the early-race-date flag, while the
        // create call is.
        if (isChangingPlan) {
            createAdaptivePlanWebResponseSingle = endpointClient.updateAdaptivePlan(webService,
                    userResponse, localeProvider, userSettings);
        } else {
            createAdaptivePlanWebResponseSingle = endpointClient.createAdaptivePlan(webService,
                    userResponse, statsSettings.isMetric(), localeProvider, userSettings,
                    adaptiveWorkoutPlanSettings.getDidChooseEarlyRaceDate());
        }

        createPlanDisposable =
                RxUtils.zipWithTimer(createAdaptivePlanWebResponseSingle,
                        750,
                        TimeUnit.MILLISECONDS,
                        ioScheduler)
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                        .subscribe(adaptivePlanResponse -> {
                            view.hideLoading();
                            loading = false;
                            // This local variable shadows the field. The field is assigned below
                            // so that persistPlan and the logging methods can read it.
                            AdaptivePlan plan = adaptivePlanResponse.plan;

                            String planId = null;

                            if (plan == null) {
                                view.showError();
                                return;
                            } else {
                                // The field must be set before persistPlan runs, because
                                // persistPlan reads it. Persistence then continues asynchronously
                                // while the logging below runs right away.
                                this.plan = plan;
                                planId = plan.planId;
                                persistPlan();
                            }

                            // This logging runs only when a plan came back.
                            logClickEvent("finalize-plan",
                                    "enroll-in-adaptive-plan",
                                    planId != null ? Optional.of(planId) : Optional.absent(),
                                    getFinalizePlanAttributes());
                            // Sends the joined or changed event chosen by isChangingAdaptivePlan,
                            // using the plan id just stored in the field.
                            logToExternal();
                        }, error -> {
                            LogUtil.e(TAG, error);
                            view.hideLoading();
                            view.showError();
                            loading = false;
                        });

        disposables.add(createPlanDisposable);
    }

    @Override
    public void unbindView() {
        // clear disposes every pending subscription but keeps the composite usable, so a later
        // bindView and new requests can still add to it.
        disposables.clear();
        view = null;
    }
}
