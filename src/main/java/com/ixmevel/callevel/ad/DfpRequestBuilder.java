/*
 * Builds ad requests whose custom targeting carries binned key-values drawn from the user's
 * profile, subscription state, trip history, personal stats and Pace Academy progress. The
 * context-based buildRequest first turns Pace Academy workout summaries into attributes, then
 * hands them to the second buildRequest. That method fetches shopping stats from the server and,
 * on success or on error, fills one shared builder through getUsersDFPValues, which in turn calls
 * addPersonalStatsTargeting and appends any extra params. buildWorkoutRewardRequest supplies
 * activity-specific params instead. Numeric values become labels through bin and its paired
 * arrays, and the stat helpers use Double.MIN_VALUE to mean no data.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;
import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.ad.targetAttrs.ABTestBucketAttr;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.goals.DistanceGoal;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutRollup;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.common.base.Optional;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * All members are static, so the class keeps no per-request state; each request gets its own
 * builder inside buildRequest.
 */
public class DfpRequestBuilder {
    private static final String TAG = DfpRequestBuilder.class.getSimpleName();

    // Data bins and threshold arrays for DFP custom targeting
    private static final String AGE_BINS[] = {"0-17", "18-24", "25-34", "35-44", "45-54", "55-64", "over65"};
    /**
     * Each threshold is the inclusive lower bound of the label at the same index. Thresholds must
     * stay ascending and no longer than their bins array. The first threshold is never compared,
     * so values below the second one, negatives included, get the first label.
     */
    private static final int AGE_THRESHOLDS[] = {0, 18, 25, 35, 45, 55, 65};

    private static final String PACE_BINS[] = {"0-4", "5", "6", "7", "8", "9", "10", "11", "12", "over13"};
    /**
     * Pace values reach this table after scaling by paceFactor in addPersonalStatsTargeting. For
     * example 7.4 lands in "7", and anything from 13 up lands in "over13".
     */
    private static final int PACE_THRESHOLDS[] = {0, 5, 6, 7, 8, 9, 10, 11, 12, 13};

    private static final String DISTANCE_BINS[] = {"0-1599", "1600-3199", "3200-4999", "5000-9999", "10000-15999", "16000-20999", "21000-41999", "over42000"};
    /**
     * Distances are compared after multiplying by distanceFactor. For example 5000 lands in
     * "5000-9999" and 4999.9 lands in "3200-4999".
     */
    private static final int DISTANCE_THRESHOLDS[] = {0, 1600, 3200, 5000, 10000, 16000, 21000, 42000};

    private static final String DURATION_BINS[] = {"0-14", "15-29", "30-44", "45-59", "60-74", "75-89", "90-104", "105-119", "over120"};
    /**
     * Durations are divided by 60 before lookup, so a stored 3600 becomes 60 and lands in "60-74".
     */
    private static final int DURATION_THRESHOLDS[] = {0, 15, 30, 45, 60, 75, 90, 105, 120};

    private static final String ACTIVITY_COUNT_BINS[] = {"0", "1", "2", "3", "4", "5", "6", "over6"};
    /**
     * The last bound is 7 rather than 6, so a weekly rate such as 6.5 still maps to "6", and only
     * 7 and up map to "over6".
     */
    private static final int ACTIVITY_COUNT_THRESHOLDS[] = {0, 1, 2, 3, 4, 5, 6, 7};

    static final String NUMBER_OF_DAYS_SINCE_ELITE_BINS[] = {"0-1", "2-3", "4-7", "8-10", "11-30", "30-60", "60-90", "over90"};
    /**
     * Used for whole days since an expired subscription. With 91 as the last bound, 90 days maps
     * to "60-90" and 91 maps to "over90".
     */
    static final int NUMBER_OF_DAYS_SINCE_ELITE_THRESHOLDS[] = {0, 2, 4, 8, 11, 30, 60, 91};

    static final String SUBSCRIPTION_DAYS_TO_EXPIRATION_BINS[] = {"0-1", "2-3", "4-7", "8-10", "11-30", "30-60", "60-90", "over90"};
    /**
     * Same bounds as the table above, applied to the whole days remaining before the active
     * subscription expires.
     */
    static final int SUBSCRIPTION_DAYS_TO_EXPIRATION_THRESHOLDS[] = {0, 2, 4, 8, 11, 30, 60, 91};

    static final String TRIP_COUNT_BINS[] = {"0", "1", "2", "3", "4", "5-9", "10-19", "20-49", "50-99", "100-499", "500-999", "1000-and-up"};
    /**
     * Applied to the database trip count. For example 37 trips pass 20 but not 50 and become
     * "20-49", and 1000 or more become "1000-and-up".
     */
    static final int TRIP_COUNT_THRESHOLDS[] = {0, 1, 2, 3, 4, 5, 10, 20, 50, 100, 500, 1000};

    /**
     * Index i in this array and the two that follow belongs to the workout whose order is i. All
     * three must keep six entries in the same order, because both loops in
     * getPaceAcademyAttributes run over indexes 0 to 5.
     */
    private static final String PA_WORKOUT_COUNT_KEYS[] = {
            "pa-workout1-count",
            "pa-workout2-count",
            "pa-workout3-count",
            "pa-workout4-count",
            "pa-workout5-count",
            "pa-workout6-count",
    };

    private static final String PA_WORKOUT_LAST_KEYS[] = {
            "pa-workout1-last",
            "pa-workout2-last",
            "pa-workout3-last",
            "pa-workout4-last",
            "pa-workout5-last",
            "pa-workout6-last",
    };

    /**
     * Label values for pa-workout-activity, picked by the completed workout's order in
     * buildWorkoutRewardRequest.
     */
    private static final String PA_WORKOUT_NAME_KEYS[] = {
            "workout1",
            "workout2",
            "workout3",
            "workout4",
            "workout5",
            "workout6",
    };

    static final String PA_WORKOUT_COUNT_BINS[] = {"0", "1", "2", "3", "over3"};
    /**
     * With 4 as the last bound, four or more workouts go to "over3".
     */
    static final int PA_WORKOUT_COUNT_THRESHOLDS[] = {0, 1, 2, 3, 4};

    static final String PA_WORKOUT_DAYS_OLD_BINS[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8-14", "15-21", "22-28", "over28"};
    /**
     * Used for days since a workout. For example 10 days reaches the 8 bound but not 15, giving
     * "8-14".
     */
    static final int PA_WORKOUT_DAYS_OLD_THRESHOLDS[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 15, 22, 29};

    static final String PA_BASELINE_BINS[] = {"under16", "16-20", "21-25", "26-30", "31-35", "36-40", "over40"};
    /**
     * The first label is "under16" because its bound of 0 is never compared, so any value below 16
     * falls there.
     */
    static final int PA_BASELINE_THRESHOLDS[] = {0, 16, 21, 26, 31, 36, 41};

    /**
     * Walks the thresholds from index 1 and stops at the first bound greater than value, returning
     * the label of the last bound passed. For example, age 30 with AGE_THRESHOLDS passes 18 and
     * 25, stops at 35 and returns "25-34". Because the test is written as !(value < bound), a NaN
     * value passes every bound and gets the last label.
     */
    static String bin (double value, String[] bins, int[] thresholds) {
        String bin = bins[0];
        for (int i = 1; i < thresholds.length && !(value < thresholds[i]); i++) {
            bin = bins[i];
        }

        return bin;
    }

    /**
     * Build a request for the page and return it over the Observable that this is called with
     *
     * @param page                          The ad page for which to build the request
     * @param baseContext                   The page context
     * @return Observable<PublisherAdRequest>   An observable that emits the built PublisherAdRequest object
     */
    public static Observable<PublisherAdRequest> buildRequest(AdPage page, Context baseContext) {
        // Workout summaries are read first and converted to Pace Academy attributes, and only then
        // handed to the request builder, so the request waits on both steps. An error in either
        // step ends the stream without a request, because the fallback below covers only the
        // server fetch chain.
        return PaceAcademyManager.getInstance(baseContext).getWorkoutStatusSummariesObservable().flatMap((paSummaries) -> {
            return getPaceAcademyAttributes(baseContext, paSummaries);
        }).flatMap((paceAcademyAttrs) -> {
            return buildRequest(page, paceAcademyAttrs);
        });
    }

    /**
     * Build a request for the page and return it over the Observable that this is called with
     *
     * @param page                          The ad page for which to build the request
     * @param paceAcademyCustomParams       Custom param set for pace academy
     * @return Observable<PublisherAdRequest>   An observable that emits the built PublisherAdRequest object
     */
    public static Observable<PublisherAdRequest> buildRequest(AdPage page, Optional<Map<String,String>> paceAcademyCustomParams) {
        // Both lambdas below use this same builder, so the success path and the error path each
        // fill it and build from it.
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder(); //New request builder that we'll use to construct the request synchronously
        // The server fetch runs only when the result is subscribed to. Its map holds extra
        // targeting keys, which are added after the user values.
        return getAsicsShoppingStats()
                .map((asicsStats) -> {
                    //Stats have been fetched on the previous step, use them here to build the request
                    getUsersDFPValues(builder, page, paceAcademyCustomParams);
                    // The fetched map may be null, in which case only the user values are sent.
                    if(asicsStats != null) {
                        for(String key : asicsStats.keySet()) {
                            builder.addCustomTargeting(key, asicsStats.get(key));
                        }
                    }

                    //Log to logcat
                    LogUtil.i(TAG, "DFP Request" + builder.build().getCustomTargeting());
                    // build() is called twice, once for the log line and once for the result. Both
                    // calls read the same accumulated builder.
                    return builder.build();
                })
                .onErrorReturn((throwable) -> {
                    //This resulted from an error on the previous step -- just go through here and log, return custom targeting fields without asics data
                    getUsersDFPValues(builder, page, paceAcademyCustomParams);
                    LogUtil.i(TAG, "DFP Request" + builder.build().getCustomTargeting());
                    return builder.build();
                });
    }

    /**
     * @param page       The ad page for which to build the request
     * @param activity   The activity object that was just completed
     * @param context    The context used to look up stats, goals and pace academy data
     * @return a DFP request object with information about this activity
     */
    public static Observable<PublisherAdRequest> buildWorkoutRewardRequest(AdPage page, Trip activity, Context context) {
        // Activity keys are collected in a plain map and passed to buildRequest as the optional
        // extra params, so they are added after the profile and stats keys. The Pace Academy
        // rollup attributes from the context-based overload are not part of this request.
        Map<String, String> customTargetingParams = new HashMap<>();
        customTargetingParams.put("moment", "activity");
        customTargetingParams.put("activity-type", activity.getActivityType().getName());
        customTargetingParams.put("activity-distance", String.valueOf(activity.getDistance()));
        customTargetingParams.put("activity-duration", String.valueOf(activity.getElapsedTimeInSeconds()));
        // Formats only the hour of day, 0 to 23 with no padding, so a start at 07:45 becomes "7".
        customTargetingParams.put("activity-local-time", String.valueOf(new SimpleDateFormat("H", Locale.getDefault()).format(activity.getStartTime())));
        customTargetingParams.put("activity-pace", String.valueOf(activity.getAveragePace()));
        customTargetingParams.put("is-gps-tracked", String.valueOf(activity.getTrackingMode())); //TODO: make new key
        customTargetingParams.put("is-stopwatch-tracked", String.valueOf(activity.getTrackingMode())); //TODO: make new key

        // These are the stored records, read before this activity is compared against them. When
        // the map is null, none of the pr keys or is-any-pr is set.
        Map<ActivityType, Map<String, PersonalRecordStat>> personalRecords = PersonalStatsManager.getInstance(context).getPersonalRecords();
        if (personalRecords != null) {
            // All five records are read for RUN, whatever the activity's own type. A missing
            // record comes back as Double.MIN_VALUE, so any positive value on the activity counts
            // as beating it.
            double prDistance = getPersonalRecordValue(personalRecords, ActivityType.RUN, "TOTAL_DISTANCE");
            double prCalories = getPersonalRecordValue(personalRecords, ActivityType.RUN, "TOTAL_CALORIES");
            double prDuration = getPersonalRecordValue(personalRecords, ActivityType.RUN, "TOTAL_DURATION");
            double prElev = getPersonalRecordValue(personalRecords, ActivityType.RUN, "TOTAL_CLIMB");
            double prSpeed = getPersonalRecordValue(personalRecords, ActivityType.RUN, "AVG_SPEED");

            customTargetingParams.put("pr-distance", (activity.getDistance() > prDistance) ? "true" : "false");
            customTargetingParams.put("pr-calories", (activity.getCalories() > prCalories) ? "true" : "false");
            customTargetingParams.put("pr-duration", (activity.getElapsedTimeInSeconds() > prDuration) ? "true" : "false");
            customTargetingParams.put("pr-climb", (activity.getTotalClimb() > prElev) ? "true" : "false");
            customTargetingParams.put("pr-speed", (activity.getAverageSpeed() > prSpeed) ? "true" : "false");

            // Same five comparisons as the pr keys above, combined, so is-any-pr is "true" exactly
            // when at least one pr key is "true".
            if (activity.getTotalClimb() > prElev
                    || activity.getAverageSpeed() > prSpeed
                    || activity.getElapsedTimeInSeconds() > prDuration
                    || activity.getDistance() > prDistance
                    || activity.getCalories() > prCalories) {
                        customTargetingParams.put("is-any-pr", "true");
            } else {
                customTargetingParams.put("is-any-pr", "false");
            }
        }

        // Goals that this trip changed, as reported by the goal manager for the completed trip.
        ArrayList<DistanceGoal> updatedGoals = GoalManager.getInstance(context)
                .getUpdatedGoalsForCompletedTrip(activity);

        for (Goal g : updatedGoals) {
            // Only goals at 100 percent or above are flagged.
            if (g.getCompletionPercent() < 100) {
                continue;
            }

            // Flag the goal type in the targeting params.
            switch (g.getType()) {
                // Goal types outside these five add no key. Several finished goals of one type
                // just set the same key again.
                case TOTAL_DISTANCE:
                    customTargetingParams.put("comp-totaldist-goal", "true");
                    break;
                case WEIGHT_LOSS:
                    customTargetingParams.put("comp-weight-goal", "true");
                    break;
                case FINISH_RACE:
                    customTargetingParams.put("comp-race-goal", "true");
                    break;
                case RACE_DISTANCE:
                    customTargetingParams.put("comp-singdist-goal", "true");
                    break;
                case ACTIVITY_FREQUENCY:
                    customTargetingParams.put("comp-freq-goal", "true");
                    break;
            }
        }

        // Set only from whether the updated list is empty, not from the completion check above. A
        // trip that advanced a goal without finishing it still yields "true".
        customTargetingParams.put("completes-any-goal", (updatedGoals.isEmpty()) ? "false" : "true");

        // Default that stays unless the trip completed a recognised Pace Academy workout.
        customTargetingParams.put("pa-workout-activity", "none");
        if (PaceAcademyManager.getInstance(context).isCompletedPaceAcademyWorkout(activity)) {
            // The workout's unique id selects the type. NONE leaves the default; any other type's
            // order indexes the six-entry name array, so orders must stay within 0 to 5.
            PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.getType(activity.getWorkout().getUniqueId());
            if (workoutType != PaceAcademyWorkoutType.NONE) {
                customTargetingParams.put("pa-workout-activity", PA_WORKOUT_NAME_KEYS[workoutType.getOrder()]);
            }
        }

        // Wraps the map as present, so getUsersDFPValues appends every entry after its own keys.
        return buildRequest(page, Optional.of(customTargetingParams));
    }

    /**
     * An Observable wrapper for pulling Asics shopping data from the server.
     * @return An observable that emits the map fetched from the server.
     */
    static Observable<Map<String, String>> getAsicsShoppingStats() {
        // fromCallable defers the web call until subscription, and blockingGet holds the
        // subscribing thread until the server answers. A failure surfaces as onError, which
        // buildRequest turns into a request without these keys.
        return Observable.fromCallable(() -> new RKWebClient(CalleVelApplication.getCallevelApplication()).buildRequest()
                .getUsersAsicsShoppingData().blockingGet());
    }

    /**
     * Sets custom targeting parameters for the user's age, gender, and elite status if
     * that info is available. Else, use "unknown" as the value for each parameter that
     * we don't have.
     */
    private static PublisherAdRequest.Builder getUsersDFPValues(PublisherAdRequest.Builder builder, AdPage page, Optional<Map<String,String>> paceAcademyCustomParams) {
        // Preferences and the trip database are reached through the application instance, not
        // through the page context that the public overload receives.
        BaseCalleVelApplication callevelApplication = CalleVelApplication.getCallevelApplication();
        RKPreferenceManager sharedPreferenceManager = RKPreferenceManager.getInstance(callevelApplication);

        // Both the A/B bucket key and its value come from ABTestBucketAttr built on the stored
        // user id.
        ABTestBucketAttr abTestBucketAttr = new ABTestBucketAttr(sharedPreferenceManager.getUserId());
        String key = abTestBucketAttr.getKey();
        String value = abTestBucketAttr.getValue();
        builder.addCustomTargeting(key, value);

        // A missing age gives "unknown". A present age goes through bin, so for example 40 passes
        // 35 but not 45 and becomes "35-44".
        Optional<Integer> ageOpt = sharedPreferenceManager.getAge();

        if (ageOpt.isPresent()) {
            int age = ageOpt.get();
            String ageGroupString = bin(age, AGE_BINS, AGE_THRESHOLDS);
            builder.addCustomTargeting("age-group", ageGroupString);
        } else {
            builder.addCustomTargeting("age-group", "unknown");
        }

        String gender;
        String rawGender = sharedPreferenceManager.getGender();

        // Only the exact strings "M" and "F" are mapped. Calling equals on the literal means a
        // null stored gender simply falls through to "unknown".
        if ("M".equals(rawGender)) {

            gender = "male";

        } else if ("F".equals(rawGender)) {

            gender = "female";

        } else {

            gender = "unknown";

        }
        builder.addCustomTargeting("gender", gender);


        // toString gives language plus country, for example "en_US", while getLanguage gives only
        // "en".
        Locale systemLocale = sharedPreferenceManager.getSystemLocale();
        builder.addCustomTargeting("locale", systemLocale.toString());
        builder.addCustomTargeting("language", systemLocale.getLanguage());

        boolean hasElite = sharedPreferenceManager.hasElite();
        boolean isElitePurchasePending = sharedPreferenceManager.isElitePurchasePending();

        // An active subscription wins over a pending purchase, which wins over none. The same two
        // flags pick the branch below.
        String subString;
        if(hasElite) subString = "go";
        else if(isElitePurchasePending) subString = "pending";
        else subString = "none";

        builder.addCustomTargeting("subscription-type", subString);

        Date today = Calendar.getInstance().getTime();

        // Users with neither flag may still have a past subscription. dayDiff starts at -1, so a
        // missing expiration date leads to the no-sub branch.
        if(!hasElite && !isElitePurchasePending) {
            //User is not a Go user or about to be Go user -- check to see if they have an expired subscription
            Date eliteExpirationDate = sharedPreferenceManager.getLastEliteExpirationDate();
            long dayDiff = -1;
            if(eliteExpirationDate != null) {
                long diff = today.getTime() - eliteExpirationDate.getTime();
                // TimeUnit.DAYS.convert truncates toward zero. An expiry 36 hours ago gives 1, and
                // one 12 hours ahead gives 0, which still takes the expired branch; a date a full
                // day or more ahead gives a negative count and the no-sub branch.
                dayDiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            }

            // For example, an expiry nine days ago gives 9, which passes 8 but not 11 and becomes
            // "8-10".
            if(dayDiff >= 0) {
                //Still have an expiration date on file
                builder.addCustomTargeting("sub-days-since-exp", bin(dayDiff, NUMBER_OF_DAYS_SINCE_ELITE_BINS, NUMBER_OF_DAYS_SINCE_ELITE_THRESHOLDS));
            } else {
                //No subscription experience on file, so say they've never had a sub, nor do they have one now
                builder.addCustomTargeting("sub-days-since-exp", "no-sub");
                // Both keys are set only here. The expired branch above sets the days-since key
                // but no days-to-expiry key.
                builder.addCustomTargeting("sub-days-to-exp", "no-sub");
            }
        } else {
            //User has an active subscription, or a pending subscription -- gather some valuable info
            builder.addCustomTargeting("sub-recurring", String.valueOf(sharedPreferenceManager.isRecurringElite()));

            // MONTHLY and COMP both map to "monthly". Any other type leaves sub-period unset.
            RKPreferenceManager.EliteSubscriptionType eliteSubscriptionType = sharedPreferenceManager.getEliteSubscriptionType();
            if (eliteSubscriptionType == RKPreferenceManager.EliteSubscriptionType.MONTHLY ||
                    eliteSubscriptionType == RKPreferenceManager.EliteSubscriptionType.COMP) {
                builder.addCustomTargeting("sub-period", "monthly");
            } else if (eliteSubscriptionType == RKPreferenceManager.EliteSubscriptionType.YEARLY) {
                builder.addCustomTargeting("sub-period", "yearly");
            }

            Date eliteExpirationDate = sharedPreferenceManager.getEliteSubscriptionExpiration();
            // The subtraction runs the other way from the expired case, so a future expiry gives a
            // positive count.
            long diff = eliteExpirationDate.getTime() - today.getTime();
            long dayDiff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            // A past expiration gives a negative count and no sub-days-to-exp key. For example, 45
            // days left passes 30 but not 60 and becomes "30-60".
            if(dayDiff >= 0) {
                builder.addCustomTargeting("sub-days-to-exp", bin(dayDiff, SUBSCRIPTION_DAYS_TO_EXPIRATION_BINS, SUBSCRIPTION_DAYS_TO_EXPIRATION_THRESHOLDS));
            }

        }

        //get trip count from db
        builder.addCustomTargeting("trip-count", bin(DatabaseManager.openDatabase(callevelApplication).getTripCount(), TRIP_COUNT_BINS, TRIP_COUNT_THRESHOLDS));

        // Boolean preferences are sent as the strings "true" or "false"; livestatus is a fixed
        // value.
        builder.addCustomTargeting("anonymous", String.valueOf(sharedPreferenceManager.isAnonymous()));
        builder.addCustomTargeting("livestatus", "production");
        builder.addCustomTargeting("is-internal",String.valueOf(sharedPreferenceManager.getIsInternal()));
        builder.addCustomTargeting("pageview", page.getPageName());

        // The version is a fixed literal here, so it changes only when this line is edited.
        builder.addCustomTargeting("app-version", "9.11.2");

        PersonalStatsManager statsManager = PersonalStatsManager.getInstance(callevelApplication);
        // useMetric selects the unit factors that addPersonalStatsTargeting applies before
        // binning.
        boolean useMetric = RKDisplayUtils.getUseMetric(callevelApplication);

        //add in personal stats for targeting
        addPersonalStatsTargeting(builder, statsManager, useMetric);

        //Add pace academy custom params
        if(paceAcademyCustomParams.isPresent()) {
            // Added last, after all profile and stats keys.
            Map<String, String> paceAcademyTargetingParams =  paceAcademyCustomParams.get();
            for(String paKey : paceAcademyTargetingParams.keySet()) {
                builder.addCustomTargeting(paKey, paceAcademyTargetingParams.get(paKey));
            }
        }

        return builder;
    }

    /**
     * Add target parameters to a request builder -- most of these are binned.
     * @param builder A request builder to add the custom targeting parameters too
     * @param statsManager The stats manager that we'll use to pull info from the DB, use metric determines what units we should work in
     */
    static void addPersonalStatsTargeting(PublisherAdRequest.Builder builder, PersonalStatsManager statsManager, boolean useMetric) {
        // All three maps are read from the stats manager before any key is written.
        ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> personalRecords = statsManager.getPersonalRecords();
        Map<String, PersonalTotalStat> lifetimePersonalStats = statsManager.getStatsForLifetime();
        Map<String, PersonalTotalStat> monthlyPersonalStats = statsManager.getStatsForLastMonth();

        // When metric is on, pace is multiplied by 1.609344 and distance divided by it; duration
        // is always divided by 60.
        double paceFactor = useMetric ? 1.609344 : 1.0;
        double distanceFactor = useMetric ? 1.0 / 1.609344 : 1.0;
        double durationFactor = 1.0 / 60.0;

        //Initialize default values for all fields
        builder.addCustomTargeting("fastest-pace", "unknown");
        builder.addCustomTargeting("average-pace", "unknown");
        builder.addCustomTargeting("max-distance-run", "unknown");
        builder.addCustomTargeting("max-distance-walk", "unknown");
        builder.addCustomTargeting("max-duration-run", "unknown");
        builder.addCustomTargeting("max-duration-walk", "unknown");
        builder.addCustomTargeting("average-run", "unknown");
        builder.addCustomTargeting("average-walk", "unknown");
        builder.addCustomTargeting("runs-per-week", "unknown");
        builder.addCustomTargeting("walks-per-week", "unknown");

        //Fastest pace ever on run (from PRs)
        double fastestPace = getPersonalRecordValue(personalRecords, ActivityType.RUN, "AVG_PACE");
        // The helpers return Double.MIN_VALUE, the smallest positive double, to mean no data, so >
        // Double.MIN_VALUE keeps only real positive values. For example, with metric on a record
        // of 5.0 becomes about 8.05 and bins to "8".
        if(fastestPace > Double.MIN_VALUE) {
            fastestPace *= paceFactor;
            builder.addCustomTargeting("fastest-pace", bin(fastestPace, PACE_BINS, PACE_THRESHOLDS));
        }

        //Average pace ever on run
        double averagePace = getPersonalTotalValue(lifetimePersonalStats, ActivityType.RUN, "AVG_PACE");
        // The lifetime-total helper can return 0 rather than the sentinel, and 0 also fails this
        // test, which leaves "unknown".
        if(averagePace > Double.MIN_VALUE) {
            averagePace *= paceFactor;
            builder.addCustomTargeting("average-pace", bin(averagePace, PACE_BINS, PACE_THRESHOLDS));
        }

        //Farthest distance ever on a single run
        double maxRunDistance = getPersonalRecordValue(personalRecords, ActivityType.RUN, "TOTAL_DISTANCE");
        if(maxRunDistance > Double.MIN_VALUE) {
            maxRunDistance *= distanceFactor;
            builder.addCustomTargeting("max-distance-run", bin(maxRunDistance, DISTANCE_BINS, DISTANCE_THRESHOLDS));
        }

        //Farthest distance ever on a single walk (or nordic walk)
        double maxWalkDistance = getPersonalRecordValue(personalRecords, ActivityType.WALK, "TOTAL_DISTANCE");
        double maxNordicWalkDistance = getPersonalRecordValue(personalRecords, ActivityType.NORDIC_WALKING, "TOTAL_DISTANCE");
        // Either record is enough, and the larger one is used. A missing record stays at the tiny
        // sentinel, so Math.max picks the other.
        if(maxWalkDistance > Double.MIN_VALUE || maxNordicWalkDistance > Double.MIN_VALUE) {
            double maxWalkDist = Math.max(maxWalkDistance, maxNordicWalkDistance);
            maxWalkDist *= distanceFactor;
            builder.addCustomTargeting("max-distance-walk", bin(maxWalkDist, DISTANCE_BINS, DISTANCE_THRESHOLDS));
        }

        //Longest duration ever on a single run
        double maxRunDuration = getPersonalRecordValue(personalRecords, ActivityType.RUN, "TOTAL_DURATION");
        if(maxRunDuration > Double.MIN_VALUE) {
            // For example, 2700 seconds becomes 45 and lands in "45-59".
            maxRunDuration *= durationFactor;
            builder.addCustomTargeting("max-duration-run", bin(maxRunDuration, DURATION_BINS, DURATION_THRESHOLDS));
        }

        //Longest duration ever on a single walk
        double maxWalkDuration = getPersonalRecordValue(personalRecords, ActivityType.WALK, "TOTAL_DURATION");
        double maxNordicWalkDuration = getPersonalRecordValue(personalRecords, ActivityType.NORDIC_WALKING, "TOTAL_DURATION");
        if(maxWalkDuration > Double.MIN_VALUE || maxNordicWalkDuration > Double.MIN_VALUE) {
            double maxWalkDur = Math.max(maxWalkDuration, maxNordicWalkDuration);
            maxWalkDur *= durationFactor;
            builder.addCustomTargeting("max-duration-walk", bin(maxWalkDur, DURATION_BINS, DURATION_THRESHOLDS));
        }

        //Avg run distance
        double totalRunDistance = getPersonalTotalValue(lifetimePersonalStats, ActivityType.RUN, "TOTAL_DISTANCE");
        double totalRuns = getPersonalTotalValue(lifetimePersonalStats, ActivityType.RUN, "ActivityCount");
        // The division happens before the check. The test on totalRuns means the quotient is used
        // only when runs exist. For example, 50000 over 10 runs gives 5000, which is "5000-9999"
        // without metric.
        double averageRunDistance = totalRunDistance / totalRuns;
        if(totalRuns > Double.MIN_VALUE && averageRunDistance >= 0) {
            averageRunDistance *= distanceFactor;
            builder.addCustomTargeting("average-run", bin(averageRunDistance, DISTANCE_BINS, DISTANCE_THRESHOLDS));
        }

        //Average walk distance
        double totalWalkDistance = getPersonalTotalValue(lifetimePersonalStats, ActivityType.WALK, "TOTAL_DISTANCE");
        double totalWalks = getPersonalTotalValue(lifetimePersonalStats, ActivityType.WALK, "ActivityCount");
        double totalNordicWalkDistance = getPersonalTotalValue(lifetimePersonalStats, ActivityType.NORDIC_WALKING, "TOTAL_DISTANCE");
        double totalNordicWalks = getPersonalTotalValue(lifetimePersonalStats, ActivityType.NORDIC_WALKING, "ActivityCount");
        if(totalWalks > Double.MIN_VALUE || totalNordicWalks > Double.MIN_VALUE) {
            // Math.max with 0 clips negative totals, while a missing total stays at the sentinel
            // and adds almost nothing. For example, 6000 over 3 walks plus 2000 over 1 nordic walk
            // gives 8000 / 4 = 2000, which is "1600-3199".
            double avgWalkDist = (Math.max(totalWalkDistance, 0) + Math.max(totalNordicWalkDistance, 0)) /
                                    (Math.max(totalWalks, 0) + Math.max(totalNordicWalks, 0));

            avgWalkDist *= distanceFactor;
            builder.addCustomTargeting("average-walk", bin(avgWalkDist, DISTANCE_BINS, DISTANCE_THRESHOLDS));
        }

        //Run count per week (last month)
        double runsLastMonth = getPersonalTotalValue(monthlyPersonalStats, ActivityType.RUN, "ActivityCount");
        if(runsLastMonth > Double.MIN_VALUE) {
            // A month is treated as four weeks. For example, 10 runs give 2.5, which passes 2 but
            // not 3 and becomes "2".
            double runsPerWeek = runsLastMonth / 4.0;
            builder.addCustomTargeting("runs-per-week", bin(runsPerWeek, ACTIVITY_COUNT_BINS, ACTIVITY_COUNT_THRESHOLDS));
        }

        //Walk count per week (last month), walks and nordic walks combined
        double walksLastMonth = getPersonalTotalValue(monthlyPersonalStats, ActivityType.WALK, "ActivityCount");
        double nordicWalksLastMonth = getPersonalTotalValue(monthlyPersonalStats, ActivityType.NORDIC_WALKING, "ActivityCount");
        if(walksLastMonth > Double.MIN_VALUE || nordicWalksLastMonth > Double.MIN_VALUE) {
            // Walks and nordic walks are summed before dividing by four. For example, 3 plus 2
            // gives 1.25, which becomes "1".
            double walksPerWeek = (Math.max(walksLastMonth, 0) + Math.max(nordicWalksLastMonth, 0)) / 4.0;
            builder.addCustomTargeting("walks-per-week", bin(walksPerWeek, ACTIVITY_COUNT_BINS, ACTIVITY_COUNT_THRESHOLDS));
        }

        // These five flags start as "false" and are set to "true" by the loop below for each type
        // found.
        builder.addCustomTargeting("has-ran", "false");
        builder.addCustomTargeting("has-walked", "false");
        builder.addCustomTargeting("has-biked", "false");
        builder.addCustomTargeting("has-hiked", "false");
        builder.addCustomTargeting("has-cross-trained", "false");

        for(String key : lifetimePersonalStats.keySet()) {
            // Each lifetime key is an activity type name. RUN, WALK or NORDIC_WALKING, BIKE or
            // MOUNTAINBIKE, and HIKE each set their own flag, and every other type sets
            // has-cross-trained.
            ActivityType activityType = ActivityType.activityTypeFromName(key);
            switch(activityType) {
                case RUN:
                    builder.addCustomTargeting("has-ran", "true");
                    break;
                case WALK:
                    builder.addCustomTargeting("has-walked", "true");
                    break;
                case NORDIC_WALKING:
                    builder.addCustomTargeting("has-walked", "true");
                    break;
                case BIKE:
                    builder.addCustomTargeting("has-biked", "true");
                    break;
                case MOUNTAINBIKE:
                    builder.addCustomTargeting("has-biked", "true");
                    break;
                case HIKE:
                    builder.addCustomTargeting("has-hiked", "true");
                    break;
                default:
                    builder.addCustomTargeting("has-cross-trained", "true");
                    break;
            }
        }
    }

    /**
     * Returns the record's value when it is above Double.MIN_VALUE, otherwise the sentinel. To
     * callers, a missing type, a missing field and a zero or negative value all look the same.
     */
    private static double getPersonalRecordValue(Map<ActivityType, Map<String, PersonalRecordStat>> personalRecords, ActivityType activityType, String fieldName) {
        Map<String, PersonalRecordStat> activityRecordsMap = personalRecords.get(activityType);

        if(activityRecordsMap == null) {
            return Double.MIN_VALUE;
        }

        PersonalRecordStat prStat = activityRecordsMap.get(fieldName);

        if(prStat != null) {
            double prValue = prStat.getStatValue().doubleValue();

            if(prValue > Double.MIN_VALUE) {
                return prValue;
            }
        }
        return Double.MIN_VALUE;
    }

    /**
     * Looks up the total by the type's name and picks the field by string; a missing type or an
     * unknown field name gives the sentinel. Unlike the record lookup, zero passes through as 0,
     * because only values below Double.MIN_VALUE are replaced.
     */
    private static double getPersonalTotalValue(Map<String, PersonalTotalStat> lifetimeStats, ActivityType activityType, String fieldName) {
        PersonalTotalStat totalStat = lifetimeStats.get(activityType.getName());
        if(totalStat == null) {
            return Double.MIN_VALUE;
        }

        double returnVal = Double.MIN_VALUE;
        switch(fieldName) {
            case "ActivityCount":
                // intValue truncates the activity count to an int before it widens back to double.
                returnVal = totalStat.getNumActivities().intValue();
                break;
            case "AVG_PACE":
                returnVal = totalStat.getAvgPace();
                break;
            case "TOTAL_CALORIES":
                returnVal = totalStat.getTotalCalories();
                break;
            case "TOTAL_CLIMB":
                returnVal = totalStat.getTotalClimb();
                break;
            case "TOTAL_DISTANCE":
                returnVal = totalStat.getTotalDistance();
                break;
            case "TOTAL_DURATION":
                returnVal = totalStat.getTotalDuration();
                break;
        }

        if(!(returnVal < Double.MIN_VALUE)) {
            return returnVal;
        }

        return Double.MIN_VALUE;
    }

    /**
     * Starts with defaults for every key, so the request carries all of them even for users who
     * have not joined. The joined branch then overwrites entries in the same map.
     */
    private static Observable<Optional<Map<String,String>>> getPaceAcademyAttributes(Context context, Map<String, PaceAcademyWorkoutRollup> paRollupMap) {
        Map<String,String> result = new HashMap<>();
        result.put("pa-baseline", "none");
        result.put("pa-workout-activity", "none");

        // Six matches the length of the three key arrays, and bin of 0 gives "0".
        for(int i = 0; i < 6; i++) {
            result.put(PA_WORKOUT_LAST_KEYS[i], "never");
            result.put(PA_WORKOUT_COUNT_KEYS[i], getPAWorkoutCountString(0));
        }
        // This "none" default differs from the "never" that getPADaysSinceWorkoutString gives a
        // joined user with no matching rollup.
        result.put("pa-workoutany-last", "none");

        if(PaceAcademyManager.getInstance(context).hasUserJoined()) {
            // An absent baseline Optional becomes null, which getPABaselineTimeDFPString maps to
            // "none".
            result.put("pa-baseline", getPABaselineTimeDFPString(PaceAcademyManager.getInstance(context).getUsersBaseline5kTime().orNull()));

            Date lastAnyWorkoutDate = null;

            //Iterate through possible workouts
            for(int i = 0; i < 6; i++) {
                PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.fromOrder(i);
                // Rollups are keyed by the workout's UUID string. A workout with no rollup keeps
                // its "never" and "0" defaults.
                if(paRollupMap.containsKey(workoutType.getWorkoutUuid().toString())) {
                    PaceAcademyWorkoutRollup workoutRollup = paRollupMap.get(workoutType.getWorkoutUuid().toString());
                    result.put(PA_WORKOUT_COUNT_KEYS[i], getPAWorkoutCountString(workoutRollup.getCount()));
                    result.put(PA_WORKOUT_LAST_KEYS[i], getPADaysSinceWorkoutString(workoutRollup.getLastWorkoutDate()));

                    // Tracks the latest last-workout date across all six workouts for
                    // pa-workoutany-last. It stays null, giving "never", when no rollup matched.
                    if(lastAnyWorkoutDate == null || workoutRollup.getLastWorkoutDate().after(lastAnyWorkoutDate)) {
                        lastAnyWorkoutDate = workoutRollup.getLastWorkoutDate();
                    }
                }
            }

            result.put("pa-workoutany-last", getPADaysSinceWorkoutString(lastAnyWorkoutDate));
        }

        // Emits right away, and the Optional from this path is always present.
        return Observable.just(Optional.of(result));
    }

    private static String getPADaysSinceWorkoutString(Date lastWorkoutDate) {
        if(lastWorkoutDate == null) {
            return "never";
        }

        Date today = new Date();
        long diff = today.getTime() - lastWorkoutDate.getTime();

        if(diff <= 0) { //Looks bad to have negative days -- this could be some sort of timestamp in the future issue, so 0 is ok
            diff = 0;
        }
        // Truncates to whole days. For example, 10 days and 5 hours gives 10, which bins to
        // "8-14".
        long numDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        return bin(numDays, PA_WORKOUT_DAYS_OLD_BINS, PA_WORKOUT_DAYS_OLD_THRESHOLDS);
    }

    //Count for a specific workout
    private static String getPAWorkoutCountString(int rollupCount) {
        // For example, 5 workouts pass the bound of 4 and become "over3", while 0 stays "0".
        return bin(rollupCount, PA_WORKOUT_COUNT_BINS, PA_WORKOUT_COUNT_THRESHOLDS);
    }

    private static String getPABaselineTimeDFPString(Double baselineTime) {
        if(baselineTime == null) {
            return "none";
        }

        // Divides by 60 first. For example, 1500 gives 25.0, which passes 21 but not 26 and
        // becomes "21-25".
        return bin(baselineTime / 60.0, PA_BASELINE_BINS, PA_BASELINE_THRESHOLDS);
    }
}
