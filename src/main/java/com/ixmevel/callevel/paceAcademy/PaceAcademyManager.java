/*
 * Coordinates the Pace Academy training feature: it reads and writes local workout data through
 * PaceAcademyDatabaseManager, keeps user settings in RKPreferenceManager, and builds navigation
 * intents based on whether the user has joined. A holder class creates one shared instance lazily,
 * and the first getInstance call initializes it; the database manager, application context and
 * referrer are set only then. A server sync stores the returned join date, baseline time and user
 * count, then rebuilds every workout's intervals from the returned pace map and saves the returned
 * records. Before records are saved or screens shown, a trip is checked against its workout type's
 * minimum time and distance.
 */
package com.ixmevel.callevel.paceAcademy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.api.responses.SyncPaceAcademyDataResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.intent.IntentWrapper;
import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.paceAcademy.education.PAEducationActivity;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.raceRecords.RaceType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PaceAcademyManager implements PaceAcademyManagerContract {

    private static final String TAG = PaceAcademyManager.class.getSimpleName();
    private PaceAcademyDatabaseManager databaseManager;
    /**
     * Holds the first non-null referrer passed to setReferrer and stays absent until then;
     * getReferrer reports it as "unknown" in the meantime.
     */
    private Optional<String> referrer;

    /**
     * Application context taken in initialize, so the long-lived singleton keeps no reference to
     * an Activity.
     */
    private Context context;

    PaceAcademyManager() {
    }

    public static PaceAcademyManager getInstance(Context context) {
        return PaceAcademyManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * Runs on every getInstance call but does work only the first time, which it detects by
     * databaseManager still being null; later calls ignore their context argument and return the
     * instance already configured.
     */
    private PaceAcademyManager initialize(Context context) {

        if (databaseManager == null) {
            databaseManager = PaceAcademyDatabaseManager.getInstance(context);
            this.context = context.getApplicationContext();
            referrer = Optional.absent();
        }

        return this;
    }

    public void clearAllPaceAcademyWorkoutRecords() {
        databaseManager.clearAllPaceAcademyWorkoutRecords();
    }

    /**
     * On subscription, emits the average 5K time from the past three months of stored data, or the
     * gender-based placeholder when there is none; the placeholder is computed even when the
     * average exists, because or takes its argument by value.
     */
    public Single<Double> getDefault5kTime() {
        return Single
                .fromCallable(() -> databaseManager.getAverage5kTimeForPastThreeMonths())
                .map(optional -> optional.or(getPlaceholder5kTime()));

    }

    /**
     * Absent when no last 5K trip is stored, and also when that trip's elapsed time is null,
     * because fromNullable maps null to absent.
     */
    public Optional<Long> getLast5kDuration() {
        Optional<Long> durationOptional = Optional.absent();
        Optional<Trip> last5kTrip = databaseManager.getPaceAcademyLast5kTripID();

        if (last5kTrip.isPresent())
            durationOptional = Optional.fromNullable(last5kTrip.get().getElapsedTimeInSeconds());

        return durationOptional;
    }

    /**
     * Trips whose distance falls within the RaceType.FIVE_K bounds keep their elapsed time, and
     * other distances are scaled linearly to 5000 m; for example, 2000 s over 8000 m, which lies
     * outside the bounds, gives 2000 / 8000 * 5000 = 1250. A null trip yields 0.
     */
    public Long getNormalized5kTime(@Nullable Trip trip) {
        if (trip == null)
            return 0L;

        double distance = trip.getDistance();
        Long result;

        // The distance <= 0 branch comes before the scaling branch, so a zero or negative distance
        // never reaches the division and yields 0.
        if (distance >= RaceType.FIVE_K.getMinDistance() && trip.getDistance() <= RaceType.FIVE_K.getMaxDistance())
            result = trip.getElapsedTimeInSeconds();
        else if (distance <= 0)
            result = 0L;
        else
            result = Math.round(trip.getElapsedTimeInSeconds() / trip.getDistance() * 5000);

        return result;
    }

    public Map<String, Double> getPaceMap() {
        return RKPreferenceManager.getInstance(context).getPaceMap();
    }

    /**
     * Fallback 5K time chosen by the stored gender code: "M" and "F" each get their own constant,
     * and null or any other value gets the third.
     */
    public double getPlaceholder5kTime() {
        String gender = RKPreferenceManager.getInstance(context).getGender();

        if (gender != null) {
            if ("M".equals(gender))
                return 1860D;
            else if ("F".equals(gender))
                return 2140D;
        }

        return 2040D;
    }

    public String getReferrer() {
        if (referrer.isPresent())
            return referrer.get();
        else
            return "unknown";
    }

    public Optional<Double> getUsersBaseline5kTime() {
        return RKPreferenceManager.getInstance(context).getPaceAcademyBaselineTime();
    }

    public Workout getWorkout(UUID uuid) {
        return databaseManager.getWorkout(uuid);
    }

    public boolean hasUserJoined() {
        return RKPreferenceManager.getInstance(context).getPaceAcademyJoinDate().isPresent();
    }

    /**
     * Records the referrer before choosing a screen, so a later sync can report it; users with a
     * stored join date go to the overview screen, and everyone else goes to the education screen.
     */
    public IntentWrapper intentWrapperNavigateToFirstScreen(@Nullable String referrer, @Nullable String parentScreenName) {
        setReferrer(referrer);
        if (hasUserJoined())
            return PaceAcademyOverviewActivity.getStartIntentWrapper(parentScreenName);
        else
            return new NavIntentWrapper(PAEducationActivity.class, null, null);
    }

    /**
     * Users who have not joined are sent to the first screen instead of the details screen; the
     * repeated setReferrer call along that path changes nothing, because the value is set only
     * once.
     */
    public IntentWrapper intentWrapperWorkoutDetailsScreen(PaceAcademyWorkoutType workoutType, @Nullable String referrer, @Nullable String parentScreenName, boolean fillInBackStack) {
        setReferrer(referrer);
        if (hasUserJoined()) {
            return WorkoutDetailsActivity.getIntentWrapper(workoutType, parentScreenName, fillInBackStack);
        }
        else {
            return intentWrapperNavigateToFirstScreen(referrer, parentScreenName);
        }
    }

    /**
     * True only for a trip whose workout ID maps to a Pace Academy type other than NONE and which
     * meets both that type's minimum elapsed time and its minimum distance.
     */
    public boolean isCompletedPaceAcademyWorkout(@Nullable Trip trip) {
        if (trip == null || trip.getWorkout() == null)
            return false;

        PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId());

        if (workoutType == PaceAcademyWorkoutType.NONE)
            return false;

        boolean isMinDurationMet = trip.getElapsedTimeInSeconds() >= workoutType.getMinTime();
        boolean isMinDistanceMet = trip.getDistance() >= workoutType.getMinDistance();

        return isMinDurationMet && isMinDistanceMet;
    }

    /**
     * NONE for a missing trip or workout, or a workout that is not a Pace Academy one.
     */
    public PaceAcademyWorkoutType getWorkoutTypeForTrip(@Nullable final Trip trip) {
        return (trip != null && trip.getWorkout() != null)
                ? PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId())
                : PaceAcademyWorkoutType.NONE;
    }

    /**
     * The clip that opens the trip's Pace Academy workout; absent for other trips.
     */
    public Optional<Integer> getIntroAudioCueResource(@Nullable final Trip trip) {
        switch (getWorkoutTypeForTrip(trip)) {
            case SURGES: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_surges_intro);
            case SHORT_FARTLEK: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_shortfartlek_intro);
            case PROGRESSION_RUN: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_progression_intro);
            case QUARTER_MILE_REPEATS: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_400repeats_intro);
            case LADDER_FARTLEK: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_ladderfartlek_intro);
            case FINAL_5K: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_final5k_intro);
            default: return Optional.absent();
        }
    }

    /**
     * The clip that closes the trip's Pace Academy workout; absent for other trips and for the
     * final 5K, whose outro plays only once the workout is complete.
     */
    public Optional<Integer> getOutroAudioCueResource(@Nullable final Trip trip) {
        switch (getWorkoutTypeForTrip(trip)) {
            case SURGES: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_surges_outro);
            case SHORT_FARTLEK: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_shortfartlek_outro);
            case PROGRESSION_RUN: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_progression_outro);
            case QUARTER_MILE_REPEATS: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_400repeats_outro);
            case LADDER_FARTLEK: return Optional.of(com.ixmevel.callevel.pro.R.raw.pa_ladderfartlek_outro);
            default: return Optional.absent();
        }
    }

    public boolean isFinal5k(String workoutUUID) {
        return PaceAcademyWorkoutType.getType(workoutUUID) == PaceAcademyWorkoutType.FINAL_5K;
    }

    public boolean isMetric() {
        return RKPreferenceManager.getInstance(context).getMetricUnits();
    }

    /**
     * Changes preferences only for a trip that passes isCompletedPaceAcademyWorkout; any other
     * trip leaves them untouched.
     */
    public void markPaceAcademyWorkoutComplete(Trip trip) {
        if (isCompletedPaceAcademyWorkout(trip))
            RKPreferenceManager.getInstance(context).noIntervalWorkout();
    }

    /**
     * Builds the intent with the application context stored at initialization, so callers need not
     * pass a context.
     */
    public Intent navigateToFirstScreen(@Nullable String referrer, @Nullable String parentScreenName) {
        return intentWrapperNavigateToFirstScreen(referrer, parentScreenName).buildIntent(context);
    }

    public Intent navigateToWorkoutDetailsScreen(PaceAcademyWorkoutType workoutType, @Nullable String referrer, @Nullable String parentScreenName, boolean fillInBackStack) {
        return intentWrapperWorkoutDetailsScreen(workoutType, referrer, parentScreenName, fillInBackStack).buildIntent(context);
    }

    /**
     * A true result from isCompletedPaceAcademyWorkout means the trip and its workout are
     * non-null, and the next line relies on that; the record pairs the trip's start time, its
     * workout type and its UUID.
     */
    public void saveWorkoutRecord(@Nullable Trip trip) {
        if (isCompletedPaceAcademyWorkout(trip)) {
            PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId());
            saveWorkoutRecords(Collections.singletonList(new PaceAcademyWorkoutRecord(trip.getStartTime(), workoutType, trip.getUuid())));
        }
    }

    public void saveWorkoutRecords(List<PaceAcademyWorkoutRecord> workoutRecords) {
        databaseManager.savePaceAcademyWorkoutRecords(workoutRecords);
    }

    /**
     * Keeps the first non-null value and never replaces it once present; a null argument leaves it
     * absent, so a later call can still set it.
     */
    public void setReferrer(String referrer) {
        if (!this.referrer.isPresent())
            this.referrer = Optional.fromNullable(referrer);
    }

    /**
     * A completed final 5K always shows the screen; other types show it only while the stored
     * history for that type holds at most one record, so the result depends on whether
     * saveWorkoutRecord has already stored this trip.
     */
    public boolean shouldShowPaceAcademyPostWorkoutScreen(@Nullable Trip trip) {
        boolean shouldShowScreen = false;

        if (isCompletedPaceAcademyWorkout(trip)) {
            PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.getType(trip.getWorkout().getUniqueId());

            if (workoutType == PaceAcademyWorkoutType.FINAL_5K)
                shouldShowScreen = true;
            else {
                List<PaceAcademyWorkoutRecord> workoutHistory = databaseManager.getPaceAcademyWorkoutRecords(workoutType);
                int completions = workoutHistory.size();

                shouldShowScreen = completions <= 1;
            }
        }

        return shouldShowScreen;
    }

    /**
     * The per-workout rollups; fromCallable defers the database query until subscription.
     */
    public rx.Observable<Map<String, PaceAcademyWorkoutRollup>> getWorkoutStatusSummariesObservable() {
        return rx.Observable.fromCallable(() -> databaseManager.getPaceAcademyWorkoutStatusSummaries());
    }

    public Single<Map<String, Integer>> getCompletionCountsForAllWorkouts() {
        return databaseManager.getPaceAcademyWorkoutRecordCounts();
    }

    /**
     * Sends the sync request; on success it writes to preferences whichever of the join date,
     * baseline time and user count the response contains, and does so before any workout data is
     * saved.
     */
    public Completable syncDateToServers(@Nullable Double finalTrip5kInSeconds) {

        return syncDataToServers(finalTrip5kInSeconds)
                .doOnSuccess(response -> {
                    if (response.getJoinDate().isPresent())
                        RKPreferenceManager.getInstance(context).setPaceAcademyJoinDate(response.getJoinDate());

                    if (response.getBaseline5kTimeInSeconds().isPresent())
                        RKPreferenceManager.getInstance(context).setPaceAcademyBaselineTime(Optional.of(response.getBaseline5kTimeInSeconds().get()));

                    if (response.getPaceAcademyUserCount().isPresent())
                        RKPreferenceManager.getInstance(context).setPaceAcademyUserCount(Optional.of(response.getPaceAcademyUserCount().get()));
                })
                .flatMapCompletable(syncPaceAcademyDataResponse -> {

                    // A step is added only for each field present in the response; concat runs the
                    // steps in order, rebuilding from the pace map before saving records, and an
                    // empty list completes at once.
                    List<Completable> completables = new ArrayList<>();

                    if (syncPaceAcademyDataResponse.getPaceMap().isPresent())
                        completables.add(Completable.fromAction(() -> buildAndSaveNewWorkouts(syncPaceAcademyDataResponse.getPaceMap().get())));

                    if (syncPaceAcademyDataResponse.getWorkoutList().isPresent())
                        completables.add(Completable.fromAction(() -> saveWorkoutRecords(syncPaceAcademyDataResponse.getWorkoutList().get())));

                    return Completable.concat(completables);
                });
    }

    /**
     * Renames each workout other than NONE using its name resource in the current locale; each
     * workout must already exist in the database, because the result of getWorkout is used without
     * a check.
     */
    public void updatePaceAcademyWorkoutNameOnLocaleChange() {

        for (PaceAcademyWorkoutType workoutType : PaceAcademyWorkoutType.values()) {

            if (workoutType != PaceAcademyWorkoutType.NONE) {
                UUID workoutDatabaseUUID = workoutType.getWorkoutUuid();
                Workout workout = databaseManager.getWorkout(workoutDatabaseUUID);
                workout.setName(context.getResources().getString(workoutType.getNameResId()));
                databaseManager.saveWorkout(workout);
            }
        }
    }

    /**
     * Stores the pace map in preferences, then recreates the workout for each type other than NONE
     * under that type's fixed UUID, clearing its interval list so that a rebuild replaces the
     * intervals rather than appending to them.
     */
    private void buildAndSaveNewWorkouts(@Nullable Map<String, Double> paceMap) {
        if (paceMap == null)
            return;

        RKPreferenceManager.getInstance(context).setPaceMap(paceMap);

        for (PaceAcademyWorkoutType workoutType : PaceAcademyWorkoutType.values()) {

            if (workoutType != PaceAcademyWorkoutType.NONE) {

                LogUtil.d(TAG, "buildAndSaveNewWorkouts: workoutType=" + workoutType.name());
                Workout workout = databaseManager.createWorkout(workoutType.getWorkoutUuid());
                workout.clearIntervalList();

                // Each interval set contributes its sub-intervals in order, repeated as many times
                // as its repetition count; a set with 3 repetitions of [A, B] adds A, B, A, B, A,
                // B, and 0 repetitions adds nothing.
                for (IntervalSet intervalSet : workoutType.getWorkoutIntervals(Interval_Old.builder(), paceMap)) {
                    for (int i = 0; i < intervalSet.getRepetitions(); i++) {
                        for (DisplayableInterval interval : intervalSet.getSubIntervals()) {
                            workout.addInterval(interval);
                        }
                    }
                }

                workout.setName(context.getResources().getString(workoutType.getNameResId()));
                databaseManager.saveWorkout(workout);
            }
        }
    }

    /**
     * Sends the optional final 5K time, the referrer (or "unknown"), unit labels for time and
     * distance, and the attribution tracking ID.
     */
    private Single<SyncPaceAcademyDataResponse> syncDataToServers(@Nullable Double finalTrip5kInSeconds) {

        return WebServiceFactory
                .INSTANCE
                .getRKWebService(context)
                .syncPaceAcademyData(finalTrip5kInSeconds, getReferrer(), "seconds", "meters", MarketingModule.INSTANCE.getAttributionTrackingService().attributionUID())
                .retry(2); // if this request fails retry up to two times before sending error
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when this class is first used, which happens on
     * the first getInstance call.
     */
    private static class PaceAcademyManagerInstanceHolder {

        @SuppressLint("StaticFieldLeak")
        private static final PaceAcademyManager INSTANCE = new PaceAcademyManager();

    }
}
