/*
 * Runs the question-by-question onboarding flow for an adaptive training plan. The View reports
 * taps, picked dates and typed time digits; the presenter writes each answer into one
 * OnboardingUserResponse and tells the View which question to show next. On view creation it loads
 * the saved gender and birth date from preferences, starts at a question chosen from those
 * answers, and fetches per-distance earliest race dates from the web service. The
 * recent-performance question needs that map, so if the map has not arrived yet the presenter
 * shows a loading state and resumes when it does. The run-days question ends the flow by
 * requesting a plan preview, which is passed to the View. Requests subscribe on the io scheduler
 * and deliver on the ui scheduler, and their subscriptions are kept together so back-press and
 * unbind can cancel them.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlanWebResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.GenderAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RaceDistanceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RecentPerformanceDistanceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.paceAcademy.util.PaceUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.uom.PartitionedTime;
import com.ixmevel.callevel.uom.Time;
import com.ixmevel.callevel.util.AnalyticsUtils;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.web.retrofit.responseObjects.DateLimitResponse;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion.DATE_OF_BIRTH;
import static com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion.RACE_DATE;
import static com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion.RACE_TIME_GOAL;
import static com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion.RECENT_RACE_PERFORMANCE_TIME;
import static com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion.WHICH_DAYS_RUN;

/**
 * Adaptive Workout Onboarding Presenter
 */
public class OnboardingPresenter {
    private static final String TAG = OnboardingPresenter.class.getSimpleName();
    private View view;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final OnboardingUserResponse userResponse;

    private Date dob;
    private Date raceDate;
    /**
     * Read from preferences in onViewCreated; picks kilometres or miles and the matching string
     * for the average pace text.
     */
    private boolean metric;
    /**
     * True while a plan is being built or the recent-performance answer is waiting for date
     * limits. onBackPressed cancels requests instead of navigating while it is set, and the
     * success, error and resume paths reset it.
     */
    private boolean loading = false;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    @VisibleForTesting
    private RKWebService webClient;
    @VisibleForTesting
    private RKPreferenceManager preferenceManager;
    /**
     * The goal and performance hour, minute and second fields hold the latest digits typed into
     * each time picker. They start from the suggested defaults set when a distance is chosen, so
     * advancing without edits still validates a full time. Text that does not parse becomes 0.
     */
    private int goalHours;
    private int goalMinutes;
    private int goalSeconds;
    private int performanceHours;
    private int performanceMinutes;
    private int performanceSeconds;

    /**
     * Set when a recent performance is chosen before the date-limit map has arrived, so that
     * getDateLimitsResponse finishes that selection once the map comes in. onBackPressed clears it
     * when the wait is cancelled.
     */
    private boolean useEarliestRaceDateMap = false;
    /**
     * Selected day answer values, in tap order. onChoiceSelected adds a value only when it is not
     * already present, so the list never holds a duplicate. Its size never exceeds numDaysToRun.
     */
    private List<Integer> daysSelected = new ArrayList<>();
    /**
     * Taken from the runs-per-week answer; the number of days that must be selected before the
     * continue button appears.
     */
    private int numDaysToRun = 0;

    /**
     * The earliestRaceDateMap stores the earliest allowed date for a race to occur according
     * to the date limitations fetched from the backend.
     * <p/>
     * The outer map maps the users goal race distance to an inner map.
     * The inner map matches the users recent performance distance to an earliest race date.
     */
    @VisibleForTesting
    public Map<RaceDistanceAnswer, Map<RecentPerformanceDistanceAnswer, Date>> earliestRaceDateMap = new HashMap<>();

    /** Creates a new presenter for Adaptive Workout Onboarding */
    @VisibleForTesting
    OnboardingPresenter(View view, RKWebService webClient, RKPreferenceManager prefManager) {
        // Production constructor: requests subscribe on the Rx io scheduler and observe on the
        // Android main thread.
        this(view, webClient, prefManager, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /** Creates a new presenter for Adaptive Workout Onboarding */
    public OnboardingPresenter(View view, RKWebService webClient, RKPreferenceManager prefManager,
                               Scheduler ioScheduler, Scheduler uiScheduler) {
        this.view = view;
        // One response object per presenter; every question handler reads and writes this same
        // instance until finishOnboarding sends it.
        this.userResponse = new OnboardingUserResponse();
        this.webClient = webClient;
        this.preferenceManager = prefManager;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Asks the current question for its successor, given the answers so far. A null successor
     * leaves the view where it is and logs nothing. A pending loading state from the date-limit
     * wait is dismissed only after the view has advanced.
     */
    private void continueToNextQuestion(OnboardingQuestion currentQuestion) {
        OnboardingQuestion nextQuestion = currentQuestion.getNextQuestion(userResponse);

        if (nextQuestion != null) {
            view.advanceTo(nextQuestion.getValue());
            logFinalSelection(currentQuestion);

            if (loading) {
                loading = false;
                view.hideLoading(false);
            }
        }
    }

    /**
     * Sends the answers to the plan preview request. The birth date is saved and synced only when
     * preferences have none, using the dob set by initializeState or the date picker. Absent race
     * date and time answers are passed as null.
     */
    private void finishOnboarding() {
        Optional<Long> birthday = getDateOfBirth();
        if (!birthday.isPresent()) {
            storeDateOfBirth(dob.getTime());
        }

        // loading is set so that a back press during the request cancels it rather than leaving
        // the screen.
        view.showLoading(R.string.pace_academy_adaptive_workout_dialog_building);
        loading = true;

        Subscription s = webClient.getAdaptivePlanPreview(2,
                userResponse.getRaceDistanceAnswer().getName(),
                userResponse.getRaceDate().orNull(),
                userResponse.getRaceGoalTime().isPresent() ? userResponse.getRaceGoalTime().get().intValue() : null,
                userResponse.getRecentPerformanceDistanceAnswer().getName(),
                userResponse.getRecentRacePerformanceTime().isPresent() ? userResponse.getRecentRacePerformanceTime().get().intValue() : null,
                userResponse.getDateOfBirth(),
                userResponse.getGenderAnswer().getName(),
                userResponse.getRunsPerWeekAnswer().getValue(),
                userResponse.getRunDaysAsStrings(),
                OnboardingUserResponse.PlanDifficulty.MEDIUM.getValue())
                .compose(RxUtils.<AdaptivePlanWebResponse>zipWithTimer(1000L, TimeUnit.MILLISECONDS, ioScheduler))
                .compose(this.<AdaptivePlanWebResponse>subscribeOnIoObserveOnUi())
                .subscribe(new Action1<AdaptivePlanWebResponse>() {
                    @Override
                    public void call(AdaptivePlanWebResponse response) {
                        // Cleared first so a later back press navigates normally. A response with
                        // no plan is reported like a failure, and the loading dialog is dismissed
                        // immediately.
                        loading = false;
                        AdaptivePlan plan = response.plan;
                        if (plan == null) {
                            view.hideLoading(true);
                            view.showErrorToast(R.string.error_msg_unknown_error);
                        } else {
                            view.finishOnboarding(plan, userResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        loading = false;
                        LogUtil.e(TAG, e);
                        view.hideLoading(true);
                        view.showErrorToast(R.string.error_msg_unknown_error);
                    }
                });
        // Kept in the composite so onBackPressed and unbindView can cancel the request.
        subscriptions.add(s);

        view.logViewEvent("app.training.adaptive-workout.building");
    }

    /**
     * Fetches from the backend the earliest allowed race date for each combination of
     * race distance and recent performance distance, and stores it in
     * {@link #earliestRaceDateMap}. On failure the onboarding is exited.
     */
    private void getDateLimits() {
        Subscription s = webClient.getDateLimits()
                .compose(this.<DateLimitResponse>subscribeOnIoObserveOnUi())
                .subscribe(new Action1<DateLimitResponse>() {
                    @Override
                    public void call(DateLimitResponse response) {
                        // Without this map the recent-performance question cannot be completed, so
                        // on error the user is told and taken out of onboarding.
                        getDateLimitsResponse(response.earliestRaceDateMap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, throwable);
                        view.showInvalidInputText(R.string.error_msg_api_date_limits);
                        view.exitOnboarding();
                    }
                });
        subscriptions.add(s);
    }

    /**
     * Replaces the whole map. If the user already chose a recent performance and is waiting, the
     * check that was skipped runs now, followed by the advance the user asked for.
     * continueToNextQuestion also clears the loading state.
     */
    private void getDateLimitsResponse(Map<RaceDistanceAnswer, Map<RecentPerformanceDistanceAnswer, Date>> earliestRaceDateMap) {
        this.earliestRaceDateMap = earliestRaceDateMap;

        if (useEarliestRaceDateMap) {
            recentPerformanceSelected();
            continueToNextQuestion(OnboardingQuestion.RECENT_PERFORMANCE);
        }
    }

    /**
     * Wraps the nullable stored birthday so callers can test isPresent instead of checking for
     * null.
     */
    private Optional<Long> getDateOfBirth() {
        Optional<Long> dob = Optional.absent();
        Long birthday = preferenceManager.getBirthday();
        if (birthday != null) {
            dob = Optional.of(birthday);
        }
        return dob;
    }

    private Optional<String> getGender() {
        String gender = preferenceManager.getGender();
        // An empty stored gender string counts as no answer, so no gender is preset and the
        // background is left as is.
        return "".equals(gender) ? Optional.<String>absent() : Optional.of(gender);
    }

    private boolean hasValidBirthday() {
        // dob comes from preferences in initializeState or from the date picker via onDateSet.
        return dob != null;
    }

    private static Calendar getMinimumFutureRaceDateCal(RaceDistanceAnswer answer) {
        // The current moment plus the distance's minimum lead time. If that lead time were seven
        // days in milliseconds, the calendar would land a week from now at the same clock time,
        // and only its year, month and day are passed on.
        long minDateMillis = new Date().getTime() + answer.getMinimumTimeFrameMillis();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(minDateMillis);

        return c;
    }

    private static Calendar getSuggestedFutureRaceDateCal(RaceDistanceAnswer answer) {
        // Same arithmetic as the minimum date, but using the distance's suggested lead time to
        // preselect a race date.
        long suggestedDateMillis = new Date().getTime() + answer.getSuggestedTimeFrameMillis();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(suggestedDateMillis);

        return c;
    }

    /**
     * Presets answers that earlier sign-up already captured. The gender answer also sets the
     * background theme, with MALE giving true. The birth date is written into the response in its
     * DATE_FORMAT form.
     */
    private void initializeState() {
        Optional<String> gender = getGender();
        if (gender.isPresent()) {
            GenderAnswer genderAnswer = GenderAnswer.fromSharedPrefString(gender.get());
            userResponse.setGenderAnswer(genderAnswer);

            view.setBackgroundType(GenderAnswer.MALE == genderAnswer);
        }

        Optional<Long> dobOptional = getDateOfBirth();
        if (dobOptional.isPresent()) {
            dob = new Date(dobOptional.get());
            userResponse.setDateOfBirth(OnboardingUserResponse.DATE_FORMAT.format(dob));
        }
    }

    private boolean isThirteenOrOlder() {
        // Moves now back by 13 calendar years. A birth date at or before that instant passes; one
        // a day later fails. dob must be non-null, which hasValidBirthday checks first.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 13);

        return cal.getTimeInMillis() >= dob.getTime();
    }

    /**
     * Logs the answer the user moved on with. Picker questions such as time, race date and birth
     * date log it under picker-value-selected, and the others under values-selected. The two time
     * questions also log a bucket of the time in milliseconds. They read the stored time with
     * get(), which works because onAdvanceClicked has just set it.
     */
    private void logFinalSelection(OnboardingQuestion question) {
        String answer = question.getAnswerAnalyticsName(userResponse);
        if (answer == null) {
            // no answer available
            return;
        }

        boolean isTimePicker = question == OnboardingQuestion.RACE_TIME_GOAL || question == OnboardingQuestion.RECENT_RACE_PERFORMANCE_TIME;
        Map<String, String> eventProps = new HashMap<>();
        if (isTimePicker || question == OnboardingQuestion.RACE_DATE || question == OnboardingQuestion.DATE_OF_BIRTH) {
            eventProps.put("picker-value-selected", answer);
        } else {
            eventProps.put("values-selected", answer);
        }
        if (isTimePicker) {
            long timeMillis;
            if (question == OnboardingQuestion.RACE_TIME_GOAL) {
                timeMillis = userResponse.getRaceGoalTime().get();
            } else {
                timeMillis = userResponse.getRecentRacePerformanceTime().get();
            }

            eventProps.put("picker-value-range", AnalyticsUtils.getTimeBucket(timeMillis, Time.TimeUnits.MILISECONDS));
        }
        view.logClickEvent(question.getAnalyticsName(), question.getAnalyticsName(), Optional.<Map<String, String>>of(eventProps), Optional.<Map<EventProperty, String>>absent());
    }

    /**
     * Logs one click under the name question.answer, for example with a question named
     * runs-per-week and an answer named 3. Intent is select or deselect, and the source is the
     * question name.
     */
    private void logSelection(OnboardingQuestion question, String answer, String clickIntent) {
        String questionName = question.getAnalyticsName();
        Map<EventProperty, String> eventProps = ImmutableMap.of(EventProperty.CLICKED_THING, answer,
                EventProperty.CLICK_INTENT, clickIntent,
                EventProperty.CLICK_SOURCE, questionName);
        view.logClickEvent(questionName + "." + answer, questionName, Optional.<Map<String, String>>absent(), Optional.of(eventProps));
    }

    /**
     * Maps a recent-performance distance to the race distance of the same length, so its suggested
     * time can seed the performance picker. Any other answer gives null, and the picker then keeps
     * its earlier defaults.
     */
    private RaceDistanceAnswer raceFromRecentPerformance(RecentPerformanceDistanceAnswer answer) {
        switch (answer) {
            case FIVE_K:
                return RaceDistanceAnswer.FIVE_K;
            case TEN_K:
                return RaceDistanceAnswer.TEN_K;
            case HALF_MARATHON:
                return RaceDistanceAnswer.HALF_MARATHON;
            case MARATHON:
                return RaceDistanceAnswer.MARATHON;
            default:
                return null;
        }

    }

    private void recentPerformanceSelected() {
        if (userResponse.getRaceDate().isPresent()) {
            // The earliest-date check applies only when a race date was kept; after
            // onSkipRaceDateClicked the date is absent and this is skipped.
            Map<RecentPerformanceDistanceAnswer, Date> recentPerformanceMap = earliestRaceDateMap.get(userResponse.getRaceDistanceAnswer());

            Date goalRaceDate = userResponse.getRaceDateAsDate();
            Date earliestRaceDate = recentPerformanceMap.get(userResponse.getRecentPerformanceDistanceAnswer());
            if (goalRaceDate.before(earliestRaceDate)) {
                //Show dialog warning the user and allowing them to pick a new race date or new recent perfromance distance
                Date dayBeforeEarliestRaceDate = new Date(earliestRaceDate.getTime() - TimeUnit.DAYS.toMillis(1));
                view.showRaceTooSoonDialog(dayBeforeEarliestRaceDate);
                // Returns before the performance defaults and label are set, so the user can pick
                // a new date or a new distance first.
                return;
            }
        }

        // Reached when no race date is set or the race date is on or after the earliest allowed
        // date.
        setRecentPerformanceBasedInputParameters(userResponse.getRecentPerformanceDistanceAnswer());
        view.setRecentRacePerformance(userResponse.getRecentPerformanceDistanceAnswer().getStringResId());
    }

    private void setAveragePaceText(double totalTimeMinutes) {
        //if there is no time associated with the goal, 0, no text will be displayed
        if (totalTimeMinutes < 0.1) {
            return;
        }

        int string = metric ? R.string.adaptive_workout_race_goal_average_pace_metric
                : R.string.adaptive_workout_race_goal_average_pace_imperial;
        Distance.DistanceUnits units = metric ? Distance.DistanceUnits.KILOMETERS
                : Distance.DistanceUnits.MILES;

        if (userResponse.getRaceDistanceAnswer() == null) {
            return;
        }

        // Minutes per metre, then converted to the display unit. For example, 25 minutes over a
        // 5000 m race gives 0.005 minutes per metre before conversion to kilometres or miles.
        double timePerUnit = PaceUtils.convertPaceConstantMinutes(
                totalTimeMinutes / userResponse.getRaceDistanceAnswer().getMagnitudeMeters(),
                Distance.DistanceUnits.METERS, units);
        Time minutesPerUnit = new Time(timePerUnit, Time.TimeUnits.MINUTES);
        view.setAveragePaceText(minutesPerUnit.toString(), string);
    }

    /**
     * Applies a newly chosen race distance to the pickers: the earliest selectable race date, and
     * a default goal time split into hours, minutes and seconds. For example, a suggested 150
     * minutes gives 2, 30 and 0. The same numbers are stored in the goal fields, so advancing
     * without edits validates the default.
     */
    private void setRaceBasedInputParameters(RaceDistanceAnswer answer) {
        // Limit the race date to the minimum allowed
        Calendar minAllowedDate = getMinimumFutureRaceDateCal(answer);
        view.setMinimumRaceDate(minAllowedDate.get(Calendar.YEAR),
                minAllowedDate.get(Calendar.MONTH), minAllowedDate.get(Calendar.DAY_OF_MONTH));

        // Default the time to be the suggested time
        PartitionedTime raceTime = new Time(answer.getSuggestedRaceTime(),
                Time.TimeUnits.MINUTES)
                .asPartitionedTime();

        long hours = raceTime.getHours();
        long minutes = raceTime.getMinutes();
        long seconds = raceTime.getSeconds();

        view.setDefaultRaceTime(RACE_TIME_GOAL.getValue(), hours, minutes, seconds);
        goalHours = (int) hours;
        goalMinutes = (int) minutes;
        goalSeconds = (int) seconds;
    }

    private void setRaceBasedUi(RaceDistanceAnswer raceDistanceAnswer) {
        view.setRaceType(raceDistanceAnswer.getSingularStringResId());
        //Parameters for setting the DatePicker, not the date displayed
        Calendar suggestedDateCal = getSuggestedFutureRaceDateCal(raceDistanceAnswer);
        view.setRaceDateSuggestion(suggestedDateCal.get(Calendar.YEAR),
                suggestedDateCal.get(Calendar.MONTH),
                suggestedDateCal.get(Calendar.DAY_OF_MONTH));

        //Calling onDateSet to populate the user response with the suggested race date
        onDateSet(RACE_DATE.getValue(), suggestedDateCal.getTime());

        Time suggestedRaceTime = new Time(raceDistanceAnswer.getSuggestedRaceTime(),
                Time.TimeUnits.MINUTES);
        // Shows the pace for the suggested time at once, before the user edits any field.
        setAveragePaceText(suggestedRaceTime.getTimeMagnitude(Time.TimeUnits.MINUTES));

        view.setToolBarTitle(R.string.adaptive_workout_race_goal_toolbar_title,
                raceDistanceAnswer.getSingularStringResId());
    }

    /**
     * Seeds the recent-performance time picker and its fields from the suggested time of the
     * matching race distance, split like the goal time defaults.
     */
    private void setRecentPerformanceBasedInputParameters(RecentPerformanceDistanceAnswer answer) {
        RaceDistanceAnswer r = raceFromRecentPerformance(answer);
        if (r != null) {
            PartitionedTime raceTime = new Time(r.getSuggestedRaceTime(), Time.TimeUnits
                    .MINUTES)
                    .asPartitionedTime();

            long hours = raceTime.getHours();
            long minutes = raceTime.getMinutes();
            long seconds = raceTime.getSeconds();

            view.setDefaultRaceTime(RECENT_RACE_PERFORMANCE_TIME.getValue(), hours, minutes, seconds);
            performanceHours = (int) hours;
            performanceMinutes = (int) minutes;
            performanceSeconds = (int) seconds;
        }
    }

    /**
     * Saves locally, then pushes the View's full user settings to the server. Errors from that
     * sync are only logged, and the flow does not wait for it.
     */
    private void storeDateOfBirth(long dobMillis) {
        preferenceManager.storeBirthday(dobMillis);
        // sync user setting
        webClient.setUserSettingsRx(view.getUserSettings())
                .compose(this.subscribeOnIoObserveOnUi()).subscribe(new RxUtils.LogErrorSubscriber(TAG, "Error syncing user settings"));
    }

    /**
     * Shared by every request here: the work subscribes on ioScheduler and results are delivered
     * on uiScheduler, so the View is always touched on the ui side. Tests can pass their own
     * schedulers through the public constructor.
     */
    private <T> Observable.Transformer<T, T> subscribeOnIoObserveOnUi() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler);
            }
        };
    }

    private void updateAveragePace() {
        // Negative fields are clamped to zero. For example, 1 h 45 m 30 s gives 60 + 45 + 0.5 =
        // 105.5 minutes.
        double goalMinutes = Math.max(0, goalHours) * 60 + Math.max(0, this.goalMinutes) + Math.max(0, goalSeconds) / 60.0;
        setAveragePaceText(goalMinutes);
    }

    private RaceValidationResult validateRecentPerformance(Time performanceTime) {
        RecentPerformanceDistanceAnswer recentPerformance = userResponse.getRecentPerformanceDistanceAnswer();
        return validateTime(performanceTime, recentPerformance.getMinTimeMinutes(),
                recentPerformance.getMaxTimeMinutes());
    }

    /**
     * Classifies a time in minutes against inclusive bounds. With min 12 and max 90, 11.9 is
     * TOO_FAST, 12 and 90 are VALID, and 90.1 is TOO_SLOW.
     */
    private static RaceValidationResult validateTime(Time time, int min, int max) {
        double t = time.getTimeMagnitude(Time.TimeUnits.MINUTES);
        if (t < min) {
            return RaceValidationResult.TOO_FAST;
        } else if (t > max) {
            return RaceValidationResult.TOO_SLOW;
        }

        return RaceValidationResult.VALID;
    }

    private RaceValidationResult validateTimeGoal(Time raceTime) {
        RaceDistanceAnswer raceDistance = userResponse.getRaceDistanceAnswer();
        return validateTime(raceTime, raceDistance.getMinRaceTime(),
                raceDistance.getMaxRaceTime());
    }

    @VisibleForTesting
    void bindView(View view) {
        this.view = view;
    }

    /**
     * Handles the continue action of picker-style questions. Each case validates its input and
     * stores it in the response, or shows an error and returns without advancing. The last
     * question builds the plan instead of advancing.
     */
    public void onAdvanceClicked(int questionValue) {
        OnboardingQuestion question = OnboardingQuestion.fromValue(questionValue);
        switch (question) {
            case DATE_OF_BIRTH:
                // validate dob, update user response
                if (hasValidBirthday()) {
                    if (isThirteenOrOlder()) {
                        DateFormat format = OnboardingUserResponse.DATE_FORMAT;
                        userResponse.setDateOfBirth(format.format(dob));
                    } else {
                        // Users under 13 are handed to the View's blacklist path, and the flow
                        // stops here.
                        view.blacklistUser();
                        return;
                    }
                } else {
                    // No DOB is selected
                    view.showInvalidInputText(R.string.mobile_c25k_error_invalid_dob);
                    return;
                }
                break;
            case RACE_DATE:
                // set value on user response
                DateFormat format = OnboardingUserResponse.DATE_FORMAT;
                // raceDate is always set before this point when the distance was chosen through
                // onChoiceSelected, because setRaceBasedUi seeds it.
                userResponse.setRaceDate(format.format(raceDate));
                break;
            case RACE_TIME_GOAL:
                // update user response with time answer (in milliseconds) or display error
                Time time = DateTimeUtils.getRaceTime(goalHours, goalMinutes, goalSeconds);

                // validate time input
                RaceValidationResult raceResult = validateTimeGoal(time);
                if (raceResult == RaceValidationResult.VALID) {
                    // The time is stored in whole milliseconds; the cast drops any fraction.
                    long timeMillis = (long) time.getTimeMagnitude(Time.TimeUnits.MILISECONDS);
                    userResponse.setRaceGoalTime(timeMillis);
                } else {
                    // Displaying a toast describing why the time doesn't make sense
                    int errorId = raceResult.getRaceErrorResId();
                    view.showInvalidInputText(errorId);
                    return;
                }
                break;
            case RECENT_RACE_PERFORMANCE_TIME:
                // validate and set it or display error
                Time performance = DateTimeUtils.getRaceTime(performanceHours, performanceMinutes,
                        performanceSeconds);

                // validate time input
                RaceValidationResult result = validateRecentPerformance(performance);
                if (result == RaceValidationResult.VALID) {
                    long timeInMillis = (long) performance.getTimeMagnitude(Time.TimeUnits
                            .MILISECONDS);
                    userResponse.setRecentRacePerformanceTime(timeInMillis);
                } else {
                    // Displaying a toast describing why the time doesn't make sense
                    int errorId = result.getPerformanceErrorResId();

                    view.showInvalidInputText(errorId);
                    return;
                }
                break;
            case WHICH_DAYS_RUN:
                // The days stay in tap order. This question does not advance: it starts the plan
                // request and logs the final selection.
                userResponse.setWhichDaysToRunAnswer(daysSelected);
                finishOnboarding();
                logFinalSelection(question);
                return;
            default:
                break;
        }

        // Shared advance for the cases that break out of the switch, followed by logging the
        // answer that was kept.
        int nextQuestionValue = question.getNextQuestion(userResponse).getValue();
        view.advanceTo(nextQuestionValue);
        logFinalSelection(question);
    }

    /**
     * While loading, back cancels every pending request and dismisses the dialog instead of
     * leaving the screen. Clearing the composite also cancels a date-limit fetch in flight, so the
     * fetch is restarted when the map is still empty; otherwise the recent-performance question
     * could never finish.
     */
    public void onBackPressed() {
        // dismiss loading
        if (loading){
            view.hideLoading(false);
            // cancel the request
            subscriptions.clear();
            loading = false;
            useEarliestRaceDateMap = false;
            if (earliestRaceDateMap.isEmpty()) {
                getDateLimits();
            }
        } else {
            view.goBack();
        }
    }

    public void onChoiceSelected(int questionValue, int answerValue) {
        OnboardingQuestion question = OnboardingQuestion.fromValue(questionValue);
        // The answer is written before the switch, so each case reads the new value from
        // userResponse.
        question.setAnswer(userResponse, answerValue);
        boolean showNextQuestion = true;
        String clickIntent = "select";
        switch (question) {
            case GENDER:
                boolean maleSelected = userResponse.getGenderAnswer() == GenderAnswer.MALE;
                view.setBackgroundType(maleSelected);
                break;
            case RACE_DISTANCE:
                RaceDistanceAnswer selectedRace = userResponse.getRaceDistanceAnswer();

                setRaceBasedUi(selectedRace);
                setRaceBasedInputParameters(selectedRace);
                break;
            case RECENT_PERFORMANCE:
                //Requires the earliestDatemap in order for this view to work
                if (earliestRaceDateMap.isEmpty()) {
                    showNextQuestion = false;
                    useEarliestRaceDateMap = true;
                    loading = true;
                    view.showLoading(R.string.msg_loading);
                } else {
                    recentPerformanceSelected();
                    showNextQuestion = true;
                }
                break;
            case RUNS_PER_WEEK:
                RunsPerWeekAnswer answer = RunsPerWeekAnswer.fromValue(answerValue);

                // Sets how many days the run-days question must collect.
                numDaysToRun = answer.getValue();

                view.setRunsPerWeek(answer.getValue());

                break;
            case WHICH_DAYS_RUN:
                // A tap selects the day only when there is room and the day is not already chosen.
                // Every other tap goes to the deselect branch, including a tap on an unchosen day
                // when the quota is full. In that case remove changes nothing and the button is
                // drawn unselected.
                boolean isDaySelectable = daysSelected.size() < numDaysToRun;
                // Based on the number of days selected show continue button
                // and deselected days which differ from currently selected days
                if (isDaySelectable && !daysSelected.contains(answerValue)) {
                    view.setAnswerButtonSelected(questionValue, answerValue, true);

                    daysSelected.add(answerValue);

                    if (daysSelected.size() == numDaysToRun) {
                        view.showDaysSelectionContinueButton();
                    }
                } else {
                    // Remove the day from the selected days
                    // and hide continue button
                    view.setAnswerButtonSelected(questionValue, answerValue, false);

                    daysSelected.remove(Integer.valueOf(answerValue));
                    clickIntent = "deselect"; // Log if the button was selected or diselected

                    // Hides the button only on the step from full to one short. For example, with
                    // 3 required days, going from 3 to 2 hides it.
                    if (daysSelected.size() == numDaysToRun - 1) {
                        view.hideDaysSelectionContinueButton();
                    }
                }

                //Log the value changed in the days selection view
                WhichDaysToRunAnswer daysToRun = WhichDaysToRunAnswer.fromValue(answerValue);
                logSelection(question, daysToRun.getName(), clickIntent);

                // Returns early: this question never auto-advances, and its click was already
                // logged with the day name.
                return;
            default:
                break;
        }

        if (showNextQuestion) {
            continueToNextQuestion(question);
        }

        // Logs the choice even when the advance is waiting for date limits.
        logSelection(question, question.getAnswerAnalyticsName(userResponse), clickIntent);
    }

    /**
     * Only records the date. Validation and storage in the response happen in onAdvanceClicked.
     * Other question values are ignored.
     */
    public void onDateSet(int questionValue, Date date) {
        if (DATE_OF_BIRTH.getValue() == questionValue) {
            dob = date;
        } else if (RACE_DATE.getValue() == questionValue) {
            raceDate = date;
        }
    }

    @VisibleForTesting
    void onDestroyView(int questionValue) {
        // Clears the day choices when that page is torn down, so coming back starts an empty
        // selection that matches buttons redrawn unselected.
        if (WHICH_DAYS_RUN.getValue() == questionValue) {
            daysSelected.clear();
        }
    }

    public void onHoursChanged(int questionValue, CharSequence hours) {
        if (RACE_TIME_GOAL.getValue() == questionValue) {
            // Non-numeric text counts as 0. Only goal edits refresh the pace text; performance
            // edits are just stored. The minutes and seconds handlers below follow the same
            // pattern.
            goalHours = TextUtils.parseInt(hours, 0);
            updateAveragePace();
        } else if (RECENT_RACE_PERFORMANCE_TIME.getValue() == questionValue) {
            performanceHours = TextUtils.parseInt(hours, 0);
        }
    }

    public void onJustFinishClicked() {
        // The successor is looked up first. The goal time is then set to 0, which
        // setAveragePaceText treats as no time goal.
        OnboardingQuestion question = RACE_TIME_GOAL.getNextQuestion(userResponse);
        userResponse.setRaceGoalTime(0L);

        if (question == null) {
            throw new IllegalStateException("There should be a question after race goal question");
        }
        view.advanceTo(question.getValue());
    }

    public void onMinutesChanged(int questionValue, CharSequence minutes) {
        if (RACE_TIME_GOAL.getValue() == questionValue) {
            goalMinutes = TextUtils.parseInt(minutes, 0);
            updateAveragePace();
        } else if (RECENT_RACE_PERFORMANCE_TIME.getValue() == questionValue) {
            performanceMinutes = TextUtils.parseInt(minutes, 0);
        }
    }

    public void onSecondsChanged(int questionValue, CharSequence seconds) {
        if (RACE_TIME_GOAL.getValue() == questionValue) {
            goalSeconds = TextUtils.parseInt(seconds, 0);
            updateAveragePace();
        } else if (RECENT_RACE_PERFORMANCE_TIME.getValue() == questionValue) {
            performanceSeconds = TextUtils.parseInt(seconds, 0);
        }
    }

    @VisibleForTesting
    public void onSkipRaceDateClicked() {
        // Clearing the race date also disables the earliest-race-date check in
        // recentPerformanceSelected.
        OnboardingQuestion question = RACE_DATE.getNextQuestion(userResponse);
        // reset data
        userResponse.setRaceDate(null);

        if (question == null) {
            throw new IllegalStateException("There should be a question after race date question");
        }
        view.advanceTo(question.getValue());
    }

    @VisibleForTesting
    public void onViewCreated() {
        // populate with previous sign up data (only if given)
        initializeState();

        // hook up hide/show labels with menus
        view.setMenuButtonVisibilityListeners();

        // populate with data from the user input
        view.startOnboarding(OnboardingQuestion.getStartingQuestion(userResponse).getValue());
        // Read here, before any distance is chosen, so the first pace text uses the right unit.
        metric = preferenceManager.getMetricUnits();

        // get date limits by calling the backend
        getDateLimits();
    }

    @VisibleForTesting
    void selectNewDatePressed() {
        view.returnToRaceDateQuestion();
    }

    @VisibleForTesting
    void unbindView() {
        // Cancels the pending date-limit and plan requests before the View is dropped.
        subscriptions.clear();
        view = null;
    }

    /**
     * The view interface between the onboarding screen
     * and the presenter.
     */
    public interface View {

        void advanceTo(int position);

        void blacklistUser();

        void exitOnboarding();

        void finishOnboarding(AdaptivePlan plan, OnboardingUserResponse userResponse);

        JsonObject getUserSettings();

        void goBack();

        void hideDaysSelectionContinueButton();

        /**
         * The presenter passes true on errors and false when a wait ends by advancing or by a back
         * press.
         */
        void hideLoading(boolean dismissImmediately);

        void logViewEvent(String eventName);

        void logClickEvent(String intentName, String sourceName,
                           Optional<Map<String, String>> pickerValues,
                           Optional<Map<EventProperty, String>> optionalProperties);

        void returnToRaceDateQuestion();

        void setAnswerButtonSelected(int questionId, int answer, boolean selected);

        void setAveragePaceText(String text, int stringResId);

        /** Set background type based on whether true for male, false for female */
        void setBackgroundType(boolean maleTheme);

        /**
         * questionId tells which picker receives the time: RACE_TIME_GOAL or
         * RECENT_RACE_PERFORMANCE_TIME.
         */
        void setDefaultRaceTime(int questionId, long hours, long minutes, long seconds);

        void setMenuButtonVisibilityListeners();

        void setMinimumRaceDate(int year, int month, int day);

        void setRaceDateSuggestion(int year, int month, int day);

        void setRaceType(int stringResId);

        void setRecentRacePerformance(int stringId);

        void setRunsPerWeek(int value);

        void setToolBarTitle(int titleResId, int raceTypeResId);

        void showDaysSelectionContinueButton();

        void showErrorToast(int stringId);

        void showInvalidInputText(int stringId);

        void showLoading(int messageResId);

        /**
         * Receives the day before the earliest allowed race date, as computed in
         * recentPerformanceSelected.
         */
        void showRaceTooSoonDialog(Date earliestRaceDate);

        void startOnboarding(int position);
    }

    /**
     * Validation outcome, with separate error strings for goal times and recent-performance times.
     * VALID's zero ids are never shown, because onAdvanceClicked reads an id only for a failed
     * result.
     */
    private enum RaceValidationResult {
        VALID(0, 0),
        TOO_SLOW(R.string.adaptive_workout_race_goal_race_time_error_too_slow,
                R.string.adaptive_workout_race_goal_race_time_recent_performance_error_too_slow),
        TOO_FAST(R.string.adaptive_workout_race_goal_race_time_error_too_fast,
                R.string.adaptive_workout_race_goal_race_time_recent_performance_error_too_fast);

        private final int raceErrorResId;
        private final int performanceErrorResId;

        RaceValidationResult(int raceErrorResId, int performanceErrorResId) {
            this.raceErrorResId = raceErrorResId;
            this.performanceErrorResId = performanceErrorResId;
        }

        int getPerformanceErrorResId() {
            return performanceErrorResId;
        }

        int getRaceErrorResId() {
            return raceErrorResId;
        }
    }
}
