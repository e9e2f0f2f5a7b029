/*
 * Coordinates the pace-training program's state. A lazily created singleton wraps a database
 * manager, preferences and user settings, and exposes reactive reads and writes over workouts and
 * their completion records. A server sync stores the join date, baseline time and user count, then
 * rebuilds each workout's intervals from the returned pace map and saves the returned records.
 * Trip checks decide whether a finished trip counts as a completed program workout, which gates
 * record saving, the post-workout screen and clearing the selected workout. Navigation helpers
 * keep the first referrer seen and route by whether a join date is stored.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.core.intent.IntentWrapper;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.training.api.TrainingApiFactory;
import com.ixmevel.callevel.training.api.responses.SyncPaceAcademyDataResponse;
import com.ixmevel.callevel.paceAcademy.education.PAEducationActivity;
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.ui.util.ImageUrlDensitySuffixAppender;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Most instance methods need context, databaseManager, referrer and userSettings to be set, either
 * through the package-private constructor or through initialize.
 */
public class PaceAcademyManager implements PaceAcademyManagerContract {

    private static final String TAG = PaceAcademyManager.class.getSimpleName();

    private UserSettings userSettings;

    private Context context;
    private PaceAcademyDatabaseManager databaseManager;
    /**
     * Holds only the first non-null referrer passed to setReferrer; while absent, getReferrer
     * reports "unknown".
     */
    private Optional<String> referrer;

    /**
     * Used by the singleton holder; fields stay null until initialize runs.
     */
    public PaceAcademyManager() {
    }

    /**
     * Injects all dependencies directly instead of going through the singleton; only the
     * application context is kept, so the instance does not hold an activity or service context.
     */
    PaceAcademyManager(final Context context, PaceAcademyDatabaseManager databaseManager, final Optional<String> referrer, final UserSettings userSettings) {
        this.context = context.getApplicationContext();
        this.databaseManager = databaseManager;
        this.referrer = referrer;
        this.userSettings = userSettings;
    }

    /**
     * The country code is spliced into the banner path as given, and the density suffix is added
     * by the appender.
     */
    public static String getFeaturedChallengeBannerURL(final String countryCode, final int screenDensity) {
        return ImageUrlDensitySuffixAppender.convertUrl("https://challenges.example/paceAcademy/" + countryCode + "/images/pa_banner.jpg", screenDensity);
    }

    /**
     * Each call passes its own context and settings, but initialize only uses them the first time.
     */
    public static PaceAcademyManager getInstance(final Context context) {
        return PaceAcademyManagerInstanceHolder.INSTANCE.initialize(context, UserSettingsFactory.getInstance(context));
    }

    /**
     * Class initialization of this holder creates the singleton once, on the first getInstance
     * call.
     */
    private static class PaceAcademyManagerInstanceHolder {
        private static final PaceAcademyManager INSTANCE = new PaceAcademyManager();
    }

    /**
     * A null databaseManager marks an uninitialized instance; once it is set, later calls return
     * the existing state and ignore their arguments, including a different context or settings.
     */
    private PaceAcademyManager initialize(final Context context, final UserSettings userSettings) {
        if (databaseManager == null) {
            databaseManager = PaceAcademyDatabaseManager.getInstance(context);
            this.context = context.getApplicationContext();
            this.userSettings = userSettings;
            referrer = Optional.absent();
        }
        return this;
    }

    /**
     * Stores the referrer (kept only if none is stored yet) before choosing the screen; a stored
     * join date opens the overview at the given page, otherwise the education screen opens with no
     * extras.
     */
    public IntentWrapper intentWrapperNavigateToFirstScreen(String referrer, String paceAcademiePage) {
        setReferrer(referrer);

        if (hasUserJoined()) {
            return PaceAcademyOverviewActivity.getStartIntentWrapper(paceAcademiePage);
        } else {
            return new NavIntentWrapper(PAEducationActivity.class, null, null);
        }
    }

    @Override
    public Long getLast5kDuration() {
        // No stored last 5k trip yields 0 rather than null.
        final Trip trip = databaseManager.getPaceAcademyLast5kTripID();
        return trip != null ? trip.getElapsedTimeInSeconds() : 0L;
    }

    //Returns duration of activity if trip is a valid 5k activity or normalized 5k duration
    //for a trip of other distance.
    //Returns 0 if trip is null.
    @Override
    public Long getNormalized5kTime(final Trip trip) {
        if (trip == null) {
            return 0L;
        }

        // Both bounds from the race-distance provider are inclusive.
        if (trip.getDistance() >= TrainingModule.raceDistanceConstantProvider.getFiveKMinDistance()
                && trip.getDistance() <= TrainingModule.raceDistanceConstantProvider.getFiveKMaxDistance()) {
            return trip.getElapsedTimeInSeconds();
        } else {
            //Trip distance is outside the 5k range so normalize the duration to a 5k equivalent.
            if (trip.getDistance() <= 0) {
                return 0L;
            }
            // Seconds per meter scaled to 5000 m and rounded: a 4000 m trip taking 1200 s gives
            // 1200 / 4000 * 5000 = 1500. The guard above keeps a zero distance from reaching this
            // division.
            return Math.round(trip.getElapsedTimeInSeconds() / trip.getDistance() * 5000.0);
        }
    }

    @Override
    public Single<Integer> getCompletedWorkouts() {
        // Counts workouts completed at least once: counts {A=2, B=0, C=1} give 2.
        return getCompletionCountsForAllWorkouts().map(workoutCountMap -> {
            int completedWorkouts = 0;
            for (String display_name : workoutCountMap.keySet()) {
                if (workoutCountMap.get(display_name).intValue() > 0) {
                    completedWorkouts++;
                }
            }
            return completedWorkouts;
        });
    }

    @Override
    public int getTotalWorkouts() {
        return 6;
    }

    @Override
    public Single<Map<String, Integer>> getCompletionCountsForAllWorkouts() {
        return databaseManager.getPaceAcademyWorkoutRecordCounts();
    }

    @Override
    public Maybe<Workout> getWorkout(UUID workoutUuid) {
        return databaseManager.getWorkout(workoutUuid);
    }

    public Observable<Map<String, PaceAcademyWorkoutRollup>> getWorkoutStatusSummariesObservable() {
        // fromCallable defers the database read until subscription and repeats it on each
        // subscribe.
        return Observable.fromCallable(() -> databaseManager.getPaceAcademyWorkoutStatusSummaries());
    }

    //Average 5k time of the past three months, or a placeholder time if there is none.
    @Override
    public Single<Double> getDefault5kTime() {
        // The average is read lazily at subscription; an absent average falls back to the
        // gender-based placeholder.
        return Single.fromCallable(() -> databaseManager.getAverage5kTimeForPastThreeMonths())
                .map(dbTime -> dbTime.or(getPlaceholder5kTime()));
    }

    @Override
    public boolean hasUserJoined() {
        // The join date is written by syncDateToServers when the server response carries one.
        return RKPreferenceManager.getInstance(context).getPaceAcademyJoinDate().isPresent();
    }

    @Override
    public boolean initialSyncComplete() {
        // Defaults to false; syncDateToServers sets it to true after a successful request.
        return userSettings.getBoolean("paceAcademyInitialSyncComplete", false);
    }

    @Override
    public Single<Boolean> shouldShowPaceAcademyPostWorkoutScreen(final Trip trip) {
        if (isCompletedPaceAcademyWorkout(trip)) {
            if (PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId()) == PaceAcademyWorkoutType.FINAL_5K) { //Final 5k is always followed by the post 5k screen.
                return Single.just(true);
            } else {
                // For other completed workouts the screen shows only while at most one final 5k
                // record is stored: zero or one record gives true, two or more give false.
                return databaseManager.getPaceAcademyWorkoutRecords(PaceAcademyWorkoutType.FINAL_5K)
                        .map(records -> records.size() <= 1);
            }
        } else {
            return Single.just(false);
        }
    }

    @Override
    public boolean isCompletedPaceAcademyWorkout(final Trip trip) {
        if (trip != null) {
            if (trip.getWorkout() != null) {
                final PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId());
                if (workoutType == PaceAcademyWorkoutType.NONE) {
                    return false;
                }
                // Both thresholds are inclusive and both must hold; a null trip, a trip without a
                // workout, or a workout id that maps to NONE never counts.
                boolean meetsMinimumTime = trip.getElapsedTimeInSeconds() >= workoutType.getMinTime();
                boolean meetsMinimumDistance = trip.getDistance() >= workoutType.getMinDistance();
                return meetsMinimumTime && meetsMinimumDistance;
            }
        }

        return false;
    }

    @Override
    public Completable updatePaceAcademyWorkoutNameOnLocaleChange() {
        List<Completable> localeUpdates = new ArrayList<>();
        for (PaceAcademyWorkoutType workoutType : PaceAcademyWorkoutType.values()) {
            UUID uuid = workoutType.getWorkoutUuid();

            if (workoutType != PaceAcademyWorkoutType.NONE && uuid != null) {
                // getWorkout is a Maybe, so a type whose workout is not stored skips the rename
                // and completes without saving; the name comes from the current resources and so
                // follows the active locale.
                localeUpdates.add(databaseManager.getWorkout(uuid)
                        .map(workout -> {
                            workout.setName(context.getResources().getString(workoutType.getNameResId()));
                            return workout;
                        })
                        .flatMapCompletable(workout -> databaseManager.saveWorkout(workout)));
            }
        }
        // concat subscribes to the updates one after another, and an error in one stops the rest.
        return Completable.concat(localeUpdates);
    }

    /**
     * A null map completes without touching the workouts or the stored pace map.
     */
    private Completable buildAndSaveNewWorkouts(Map<String, Double> paceMap) {
        if (paceMap == null) {
            return Completable.complete();
        }

        // The stream runs when this method is called, so the log lines appear when the chain is
        // built, while the database work waits for subscription.
        List<Completable> workoutUpdates = Arrays.stream(PaceAcademyWorkoutType.values())
                .filter(workoutType -> workoutType != PaceAcademyWorkoutType.NONE)
                .map(workoutType -> {
                    LogUtil.d(TAG, "buildAndSaveNewWorkouts: workoutType=" + workoutType.name());
                    final UUID uuid = workoutType.getWorkoutUuid();
                    Completable workoutUpdateCompletable = Completable.complete();
                    if (uuid != null) {
                        workoutUpdateCompletable = databaseManager.createWorkout(uuid)
                                .flatMapCompletable(workout -> {
                                    // Clearing first means the saved workout holds only the
                                    // intervals built here, whatever the returned workout held
                                    // before.
                                    workout.clearIntervalList();
                                    List<IntervalSet> intervals = workoutType.getWorkoutIntervals(Interval_Old.builder(), paceMap);
                                    for (IntervalSet intervalSet : intervals) {
                                        // Each set is expanded in order: repetitions 3 with
                                        // sub-intervals [A, B] adds A, B, A, B, A, B; zero
                                        // repetitions adds nothing.
                                        for (int repetition = 0; repetition < intervalSet.getRepetitions(); repetition++) {
                                            for (DisplayableInterval interval : intervalSet.getSubIntervals()) {
                                                workout.addInterval(interval);
                                            }
                                        }
                                    }
                                    workout.setName(context.getResources().getString(workoutType.getNameResId()));
                                    return databaseManager.saveWorkout(workout);
                                });
                    }
                    return workoutUpdateCompletable;
                }).collect(Collectors.toList());

        // The pace map is stored when the chain is subscribed, before any workout is rebuilt, so
        // it stays saved even if a later step fails.
        return Completable.concat(workoutUpdates)
                .doOnSubscribe(disposable -> RKPreferenceManager.getInstance(context).setPaceMap(paceMap));
    }

    @Override
    public void markPaceAcademyWorkoutComplete(Trip trip) {
        // Only a trip that passes the completion check clears the selected workout; any other trip
        // leaves it selected.
        if (isCompletedPaceAcademyWorkout(trip)) {
            PreferencesModule.rxWorkoutSettings(context).clearSelectedWorkout();
        }
    }

    @Override
    public void saveWorkoutRecord(final Trip trip) {
        if (isCompletedPaceAcademyWorkout(trip)) {
            final PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId());
            // The record ties the trip's start time and uuid to the workout type derived from its
            // workout id.
            final PaceAcademyWorkoutRecord workoutRecord = new PaceAcademyWorkoutRecord(trip.getStartTime(), workoutType, trip.getUuid());
            this.saveWorkoutRecords(Collections.singletonList(workoutRecord));
        }
    }

    @Override
    public void saveWorkoutRecords(List<PaceAcademyWorkoutRecord> workoutRecords) {
        databaseManager.savePaceAcademyWorkoutRecords(workoutRecords);
    }

    @Override
    public boolean isFinal5k(final String workoutUniqueId) {
        return PaceAcademyWorkoutType.getType(workoutUniqueId) == PaceAcademyWorkoutType.FINAL_5K;
    }

    @Override
    public PaceAcademyWorkoutType getWorkoutTypeForTrip(final Trip trip) {
        return (trip != null && trip.getWorkout() != null)
                ? PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId())
                : PaceAcademyWorkoutType.NONE;
    }

    @Override
    public Completable syncDateToServers(Double time) {
        // The settings are stored in doOnSuccess first; then the workout rebuild and record save
        // run in order. If the request still fails after its retries, nothing is stored.
        return syncDataToServers(time)
                .doOnSuccess(response -> {
                    //Save settings
                    UserSettingsFactory.getInstance(context).setBoolean("paceAcademyInitialSyncComplete", true);

                    // Absent optional fields leave the stored values unchanged.
                    if (response.getJoinDate().isPresent()) {
                        RKPreferenceManager.getInstance(context).setPaceAcademyJoinDate(response.getJoinDate());
                    }
                    if (response.getBaseline5kTimeInSeconds().isPresent()) {
                        Double usersTime = response.getBaseline5kTimeInSeconds().get();
                        RKPreferenceManager.getInstance(context).setPaceAcademyBaselineTime(Optional.of(usersTime));
                    }
                    if (response.getPaceAcademyUserCount().isPresent()) {
                        Integer allUsersCount = response.getPaceAcademyUserCount().get();
                        RKPreferenceManager.getInstance(context).setPaceAcademyUserCount(Optional.of(allUsersCount));
                    }

                })
                //Build Workouts and WorkoutRecords
                .flatMapCompletable(response -> {
                    List<Completable> updatesToProcess = new ArrayList<>();
                    if (response.getPaceMap().isPresent()) {
                        updatesToProcess.add(buildAndSaveNewWorkouts(response.getPaceMap().get()));
                    }
                    if (response.getWorkoutList().isPresent()) {
                        // fromAction defers the save until the chain reaches this step, after the
                        // workouts are rebuilt.
                        updatesToProcess.add(Completable.fromAction(() -> saveWorkoutRecords(response.getWorkoutList().get())));
                    }
                    // With neither a pace map nor a workout list present the list is empty and
                    // this finishes at once.
                    return Completable.concat(updatesToProcess);
                });
    }

    private Single<SyncPaceAcademyDataResponse> syncDataToServers(Double time) {
        // The referrer and attribution id are read once when this method runs, not on each retry;
        // retry(2) resubscribes after an error up to two more times, so at most three requests are
        // made.
        return TrainingApiFactory.getTrainingApi(context)
                .syncPaceAcademyData(time,
                        getReferrer(),
                        "seconds",
                        "meters",
                        MarketingModule.INSTANCE.getAttributionTrackingService().attributionUID())
                .retry(2);
    }

    public void clearAllPaceAcademyWorkoutRecords() {
        databaseManager.clearAllPaceAcademyWorkoutRecords();
    }

    @Override
    public Optional<Integer> getAllUsersCount() {
        return RKPreferenceManager.getInstance(context).getPaceAcademyUserCount();
    }

    @Override
    public Map<String, Double> getPaceMap() {
        return RKPreferenceManager.getInstance(context).getPaceMap();
    }

    @Override
    public Optional<Double> getUsersBaseline5kTime() {
        return RKPreferenceManager.getInstance(context).getPaceAcademyBaselineTime();
    }

    @Override
    public Intent navigateToWorkoutDetailsScreen(PaceAcademyWorkoutType type, String referrer, String paceAcademiePage, boolean useDatabaseCompletedState) {
        // Uses the same routing as the wrapper method, resolved into an Intent with the
        // application context.
        return intentWrapperWorkoutDetailsScreen(type, referrer, paceAcademiePage, useDatabaseCompletedState).buildIntent(context);
    }

    @Override
    public Intent navigateToFirstScreen(String referrer, String paceAcademiePage) {
        return intentWrapperNavigateToFirstScreen(referrer, paceAcademiePage).buildIntent(context);
    }

    @Override
    public boolean isMetric() {
        return RKPreferenceManager.getInstance(context).getMetricUnits();
    }

    public IntentWrapper intentWrapperWorkoutDetailsScreen(PaceAcademyWorkoutType type,
                                                         String referrer,
                                                         String paceAcademiePage,
                                                         boolean useDatabaseCompletedState) {
        setReferrer(referrer);
        // A user without a join date goes to the first-screen flow instead; that call sets the
        // referrer again, but the first stored value is kept.
        if (hasUserJoined()) {
            return WorkoutDetailsActivity.getIntentWrapper(type, paceAcademiePage, useDatabaseCompletedState);
        } else {
            return intentWrapperNavigateToFirstScreen(referrer, paceAcademiePage);
        }
    }

    @Override
    public double getPlaceholder5kTime() {
        String gender = RKPreferenceManager.getInstance(context).getGender();
        if (gender != null) {
            // Returns a fixed value for the stored gender codes "M" and "F", and 2040.0 for any
            // other or missing value; getDefault5kTime uses it as its fallback.
            if ("M".equals(gender)) {
                return 1860.0;
            } else if ("F".equals(gender)) {
                return 2140.0;
            }
        }
        return 2040.0;
    }

    @Override
    public void setReferrer(String referrer) {
        if (!this.referrer.isPresent()) { //Only take the first referrer
            // Optional.fromNullable turns null into absent, so a null argument does not block a
            // later referrer from being kept.
            this.referrer = Optional.fromNullable(referrer);
        }
    }

    @Override
    public String getReferrer() {
        if (referrer.isPresent()) {
            return referrer.get();
        } else {
            return "unknown";
        }
    }
}
