/*
 * Turns the user's trip history into period totals and per-activity personal records, and serves
 * them to callers. The totals cover this week, last week, this month, last month and lifetime,
 * each keyed by activity type name plus an "Overview" entry that sums every trip in the period.
 * compileAllTheStats loads the trips through a database cursor, swaps in fresh maps for every
 * field, then adds each trip to the period buckets it falls in and tests it against that type's
 * records. The instance getters and getWeekAndMonthStats return those maps directly. The static
 * helpers read an outer map by the period keys that getWeekAndMonthStats writes. Until the first
 * compile, every map is empty.
 */
package com.ixmevel.callevel.database.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.me.profile.stats.PersonalTotalStatTripsKt;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager to compile and store all of a user's personal stats.
 */
public class PersonalStatsManager implements PersonalStatsProvider {

    // Member variables

    // context
    private final Context context;

    /**
     * The one shared instance lives here; it holds only the application context that the
     * constructor stores.
     */
    @SuppressLint("StaticFieldLeak")
    private static PersonalStatsManager instance;


    // Weekly stats
    private Map<String, PersonalTotalStat> thisWeeklyStats = new ConcurrentHashMap<>();
    private Map<String, PersonalTotalStat> lastWeeklyStats = new ConcurrentHashMap<>();

    // Monthly stats
    private Map<String, PersonalTotalStat> thisMonthlyStats = new ConcurrentHashMap<>();
    private Map<String, PersonalTotalStat> lastMonthlyStats = new ConcurrentHashMap<>();

    // Lifetime stats
    private Map<String, PersonalTotalStat> allTimeStats = new ConcurrentHashMap<>();

    // PR's stats
    private ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> personalRecords = new ConcurrentHashMap<>();

    /**
     * The application context is kept instead of the given one because the instance lives in a
     * static field for the life of the process.
     */
    PersonalStatsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Groups a flat list into activity type, then stat type. Only BEST_ACTIVITY records are kept,
     * and for types that are not distance based only TOTAL_DURATION and TOTAL_CALORIES survive.
     * For example, a BEST_ACTIVITY TOTAL_DISTANCE record for a non-distance type is dropped, while
     * its TOTAL_CALORIES record is kept. An empty list gives an empty map.
     */
    public static ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> convertRecordStatListToMap(List<PersonalRecordStat> statList) {
        ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> map = new ConcurrentHashMap<>();

        // Create a map of activity Types and their total stats
        for (PersonalRecordStat stat: statList) {
            // Only send best_activity records
            if (!stat.getRecordType().equals("BEST_ACTIVITY")) {
                // Records of any other record type never reach the map.
                continue;
            }

            // The record carries its activity type as a name string, which is resolved here to the
            // ActivityType used as the outer key.
            ActivityType type = ActivityType.activityTypeFromName(stat.getActivityType());

            // Non distance based types only keep their duration and calories stats
            if (type.getIsDistanceBased() || stat.getStatType().equals("TOTAL_DURATION") || stat.getStatType().equals("TOTAL_CALORIES")) {
                Map<String, PersonalRecordStat> record;
                // Reusing the existing inner map lets several stat types of one activity
                // accumulate under the same key.
                if (map.containsKey(type)) {
                    // Get the existing map for the activity type and append to it
                    record = map.get(type);
                } else {
                    // make a new map for an activity type
                    record = new ConcurrentHashMap<>();
                }

                // A second record with the same activity type and stat type replaces the first, so
                // the later one in the list wins.
                record.put(stat.getStatType(), stat);
                // The put is what stores a newly created inner map; for an existing one it stores
                // the same map again.
                map.put(type, record);
            }
        }

        return map;
    }

    /**
     * Get instance of PersonalStatsManager
     */
    public static PersonalStatsManager getInstance(Context context) {
        // The class lock makes concurrent first calls create one instance only; the context passed
        // on any later call is ignored.
        synchronized (PersonalStatsManager.class) {
            if (instance == null) {
                instance = new PersonalStatsManager(context);
            }
            return instance;
        }
    }

    /**
     * Scans every record under every activity type and keeps the one with the largest record date.
     * Records with no date are skipped, and on a tie the first one met stays because the
     * comparison is strict. For example, records dated 100 and 250 give the one dated 250. A null
     * map, or one with no dated record, gives null.
     */
    public static PersonalRecordStat getMostRecentPersonalRecordStat(Map<ActivityType, Map<String, PersonalRecordStat>> personalRecordStatMap) {
        PersonalRecordStat latestRecord = null;

        if (personalRecordStatMap != null) {
            Set<ActivityType> keySet = personalRecordStatMap.keySet();
            for (ActivityType activityType : keySet) {

                Map<String, PersonalRecordStat> recordStatsForType = personalRecordStatMap.get(activityType);
                Set<String> keys = recordStatsForType.keySet();

                for (String key : keys) {
                    PersonalRecordStat record = recordStatsForType.get(key);

                    if (record != null && record.getRecordDate() != null) {
                        if (latestRecord == null || record.getRecordDate() > latestRecord.getRecordDate()) {
                            latestRecord = record;
                        }
                    }
                }
            }
        }
        return latestRecord;
    }

    /**
     * Get the activity types that have totals for the given time period, without the overview.
     */
    public static List<ActivityType> getPersonalTotalActivityTypes(TimePeriodType timePeriod, Map<String, Map<String, PersonalTotalStat>> personalTotalStats) {
        // The TreeSet merges the names from both periods without duplicates and keeps them in name
        // order, so the returned list is sorted by name. For example, last week {Overview, Run}
        // and this week {Run, Walk} give [Run, Walk].
        Set<String> combinedActivityTypes = new TreeSet<>();

        if (timePeriod == TimePeriodType.WEEK) {
            Map<String, PersonalTotalStat> totalsLastWeek = getStatsForLastWeek(personalTotalStats);
            Map<String, PersonalTotalStat> statsThisWeek = getStatsForThisWeek(personalTotalStats);

            if (totalsLastWeek != null) {
                combinedActivityTypes.addAll(totalsLastWeek.keySet());
            }

            if (statsThisWeek != null) {
                combinedActivityTypes.addAll(statsThisWeek.keySet());
            }

        } else if (timePeriod == TimePeriodType.MONTH) {
            Map<String, PersonalTotalStat> statsLastMonth = getStatsForLastMonth(personalTotalStats);
            Map<String, PersonalTotalStat> statsThisMonth = getStatsForThisMonth(personalTotalStats);

            if (statsLastMonth != null) {
                combinedActivityTypes.addAll(statsLastMonth.keySet());
            }

            if (statsThisMonth != null) {
                combinedActivityTypes.addAll(statsThisMonth.keySet());
            }

        } else {

             // Any period other than WEEK or MONTH, including null, falls through to the lifetime
             // map.
             Map<String, PersonalTotalStat> personalTotalStat = getStatsForLifetime(personalTotalStats);
             if (personalTotalStat != null) {
                 combinedActivityTypes.addAll(personalTotalStat.keySet());
             }
        }

        List<ActivityType> activityTypes = new ArrayList<>();
        for (String name: combinedActivityTypes) {
            // Lets not add on the "Overview"
            if (name.compareTo("Overview") != 0) {
                ActivityType type = ActivityType.activityTypeFromName(name);
                // The names are already unique, so this check only matters when two different
                // names resolve to the same ActivityType.
                if (!activityTypes.contains(type)) {
                    activityTypes.add(type);
                }
            }
        }
        return activityTypes;
    }

    /**
     * Like the other static getters, this returns null when the outer map lacks the key, and
     * callers check for that.
     */
    public static Map<String, PersonalTotalStat> getStatsForLastMonth(Map<String, Map<String, PersonalTotalStat>> personalTotalStats) {
        return personalTotalStats.get("LAST_MONTH");
    }
    public static Map<String, PersonalTotalStat> getStatsForLastWeek(Map<String, Map<String, PersonalTotalStat>> personalTotalStats) {
        return personalTotalStats.get("LAST_WEEK");
    }
    /**
     * The map from getWeekAndMonthStats has no "LIFETIME" key, so this returns null for it, and
     * getPersonalTotalActivityTypes then yields an empty list for any period other than week or
     * month.
     */
    private static Map<String, PersonalTotalStat> getStatsForLifetime(Map<String, Map<String, PersonalTotalStat>> personalTotalStats) {
        return personalTotalStats.get("LIFETIME");
    }
    public static Map<String, PersonalTotalStat> getStatsForThisMonth(Map<String, Map<String, PersonalTotalStat>> personalTotalStats) {
        return personalTotalStats.get("THIS_MONTH");
    }
    public static Map<String, PersonalTotalStat> getStatsForThisWeek(Map<String, Map<String, PersonalTotalStat>> personalTotalStats) {
        return personalTotalStats.get("THIS_WEEK");
    }

    /**
     * A new outer map on each call, holding the live period maps under the keys the getters above
     * read. It has no lifetime entry.
     */
    public ConcurrentHashMap<String, Map<String, PersonalTotalStat>> getWeekAndMonthStats() {
        ConcurrentHashMap<String, Map<String, PersonalTotalStat>> map = new ConcurrentHashMap<>();

        // The entries are the field values at call time. A later compile assigns new maps to the
        // fields, so a map built earlier keeps showing the older totals.
        map.put("LAST_MONTH", lastMonthlyStats);
        map.put("THIS_MONTH", thisMonthlyStats);
        map.put("LAST_WEEK", lastWeeklyStats);
        map.put("THIS_WEEK", thisWeeklyStats);

        return map;
    }

    /*
     *  Reads all trips and compiles the weekly, monthly and lifetime totals and the personal records.
     */
    public synchronized void compileAllTheStats() {

        DatabaseManager dbMgr = DatabaseManager.openDatabase(context);

        // These are the only columns queried, and the same array is handed to tripAtCursor to
        // build each trip.
        String[] columns = {"start_date",
                "activity_type",
                "calories",
                "totalClimb",
                "distance",
                "elapsed_time"};

        List<Trip> tripsList = new ArrayList<>();

        // Every trip is read, and the cursor closed in the finally block, before any field is
        // reset. If the query throws, the previously compiled maps stay in place.
        Cursor cursor = null;
        try {
            cursor = dbMgr.getTripsCursorForHistory(columns, null);
            while (cursor.moveToNext()) {
                Trip trip = dbMgr.tripAtCursor(cursor, false, columns);
                tripsList.add(trip);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // New maps are assigned rather than the old ones cleared. Maps that callers already hold
        // keep the previous totals, so callers must fetch again after a compile.
        thisWeeklyStats = new ConcurrentHashMap<>();
        lastWeeklyStats = new ConcurrentHashMap<>();
        thisMonthlyStats = new ConcurrentHashMap<>();
        lastMonthlyStats = new ConcurrentHashMap<>();
        allTimeStats = new ConcurrentHashMap<>();
        personalRecords = new ConcurrentHashMap<>();

        // Grab all the start dates
        StartEndDateUtilImpl calendarHelper = new StartEndDateUtilImpl(UserSettingsFactory.getInstance(context));

        // Period bounds come from StartEndDateUtilImpl built on the user's settings; they are
        // fetched once and used for every trip.
        Date weeklyStats_this_week_start = calendarHelper.getThisWeekStart();
        Date weeklyStats_this_week_finish = calendarHelper.getThisWeekEnd();
        Date weeklyStats_last_week_start = calendarHelper.getLastWeekStart();
        Date weeklyStats_last_week_finish = calendarHelper.getLastWeekEnd();

        Date monthlyStats_this_month_start = calendarHelper.getThisMonthStart();
        Date monthlyStats_this_month_finish = calendarHelper.getThisMonthEnd();
        Date monthlyStats_last_month_start = calendarHelper.getLastMonthStart();
        Date monthlyStats_last_month_finish = calendarHelper.getLastMonthEnd();

        // Read once and used for the personal record conversions below; the totals read the
        // preference again on each addTripToStats call.
        boolean isMetricUnits = RKPreferenceManager.getInstance(context).getMetricUnits();

        for (Trip trip : tripsList) {

            // Weekly Stats
            if (trip.getStartTime().after(weeklyStats_this_week_start) && trip.getStartTime().before(weeklyStats_this_week_finish)) {
                // Both bounds are exclusive, so a trip starting exactly at a start or finish
                // instant is not counted in that period. The else-if puts a trip into at most one
                // of this week and last week.
                PersonalTotalStat activityStats = thisWeeklyStats.get(trip.getActivityType().getName());
                // "Overview" sums all activity types in the period, alongside the per-type entry.
                PersonalTotalStat overViewStats = thisWeeklyStats.get("Overview");

                // The first trip of a type in a period creates its entry and tags it with that
                // type.
                if (activityStats == null) {
                    activityStats = new PersonalTotalStat();
                    activityStats.setActivityType(trip.getActivityType());
                    thisWeeklyStats.put(trip.getActivityType().getName(), activityStats);
                }

                if (overViewStats == null) {
                    overViewStats = new PersonalTotalStat();
                    thisWeeklyStats.put("Overview", overViewStats);
                }

                // Each trip is added to both the overview and its own type's totals, in the user's
                // current units.
                PersonalTotalStatTripsKt.addTripToStats(overViewStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
                PersonalTotalStatTripsKt.addTripToStats(activityStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);

            } else if (trip.getStartTime().after(weeklyStats_last_week_start) && trip.getStartTime().before(weeklyStats_last_week_finish)) {
                // Last week uses the same steps as this week, applied to the last-week map.
                PersonalTotalStat activityStats = lastWeeklyStats.get(trip.getActivityType().getName());
                PersonalTotalStat overViewStats = lastWeeklyStats.get("Overview");

                if (activityStats == null) {
                    activityStats = new PersonalTotalStat();
                    activityStats.setActivityType(trip.getActivityType());
                    lastWeeklyStats.put(trip.getActivityType().getName(), activityStats);
                }

                if (overViewStats == null) {
                    overViewStats = new PersonalTotalStat();
                    lastWeeklyStats.put("Overview", overViewStats);
                }

                PersonalTotalStatTripsKt.addTripToStats(overViewStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
                PersonalTotalStatTripsKt.addTripToStats(activityStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
            }

            // Monthly Stats
            if (trip.getStartTime().after(monthlyStats_this_month_start) && trip.getStartTime().before(monthlyStats_this_month_finish)) {
                // The monthly check is independent of the weekly one, so a single trip can count
                // in a week and in a month.
                PersonalTotalStat activityStats = thisMonthlyStats.get(trip.getActivityType().getName());
                PersonalTotalStat overViewStats = thisMonthlyStats.get("Overview");

                if (activityStats == null) {
                    activityStats = new PersonalTotalStat();
                    activityStats.setActivityType(trip.getActivityType());
                    thisMonthlyStats.put(trip.getActivityType().getName(), activityStats);
                }

                if (overViewStats == null) {
                    overViewStats = new PersonalTotalStat();
                    thisMonthlyStats.put("Overview", overViewStats);
                }

                PersonalTotalStatTripsKt.addTripToStats(overViewStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
                PersonalTotalStatTripsKt.addTripToStats(activityStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);

            } else if (trip.getStartTime().after(monthlyStats_last_month_start) && trip.getStartTime().before(monthlyStats_last_month_finish)) {
                // Last month uses the same steps as this month, applied to the last-month map.
                PersonalTotalStat activityStats = lastMonthlyStats.get(trip.getActivityType().getName());
                PersonalTotalStat overViewStats = lastMonthlyStats.get("Overview");

                if (activityStats == null) {
                    activityStats = new PersonalTotalStat();
                    activityStats.setActivityType(trip.getActivityType());
                    lastMonthlyStats.put(trip.getActivityType().getName(), activityStats);
                }

                if (overViewStats == null) {
                    overViewStats = new PersonalTotalStat();
                    lastMonthlyStats.put("Overview", overViewStats);
                }

                PersonalTotalStatTripsKt.addTripToStats(overViewStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
                PersonalTotalStatTripsKt.addTripToStats(activityStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
            }

            // All time stats
            PersonalTotalStat activityStats = allTimeStats.get(trip.getActivityType().getName());
            // Lifetime totals take every trip, whatever its date.
            PersonalTotalStat overViewStats = allTimeStats.get("Overview");

            if (activityStats == null) {
                activityStats = new PersonalTotalStat();
                activityStats.setActivityType(trip.getActivityType());
                allTimeStats.put(trip.getActivityType().getName(), activityStats);
            }

            if (overViewStats == null) {
                overViewStats = new PersonalTotalStat();
                allTimeStats.put("Overview", overViewStats);
            }

            PersonalTotalStatTripsKt.addTripToStats(overViewStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);
            PersonalTotalStatTripsKt.addTripToStats(activityStats, RKPreferenceManager.getInstance(context).getMetricUnits(), trip);

            // PR Stats
            Map<String, PersonalRecordStat> records = personalRecords.get(trip.getActivityType());
            // The ActivityType here is the key for this trip's record map.
            ActivityType activityType = trip.getActivityType();

            // The first trip of a type seeds starting values for each record to beat. Speed,
            // distance, climb, calories and duration start at 0, where higher is better. Pace
            // starts at 100, where lower is better, so the first trip with a positive converted
            // pace under 100 takes it.
            if (records == null) {
                records = new HashMap<>();
                personalRecords.put(trip.getActivityType(), records);

                // Set up starting point for pace or speed record
                if (activityType.getDisplaySpeed()) {
                    PersonalRecordStat speedRecord = new PersonalRecordStat();
                    speedRecord.setStatType("AVG_SPEED");
                    speedRecord.setStatValue(0D);
                    speedRecord.setActivityType(activityType);
                    records.put("AVG_SPEED", speedRecord);

                } else if (activityType.getIsDistanceBased()) {
                    PersonalRecordStat paceRecord = new PersonalRecordStat();
                    paceRecord.setStatType("AVG_PACE");
                    paceRecord.setStatValue(100D);
                    paceRecord.setActivityType(activityType);
                    records.put("AVG_PACE", paceRecord);
                }

                // RUN is distance based but gets no distance or climb record here.
                if (activityType.getIsDistanceBased() && activityType != ActivityType.RUN) {

                    PersonalRecordStat totalDistanceStat = new PersonalRecordStat();
                    totalDistanceStat.setStatType("TOTAL_DISTANCE");
                    totalDistanceStat.setStatValue(0D);
                    totalDistanceStat.setActivityType(activityType);
                    records.put("TOTAL_DISTANCE", totalDistanceStat);

                    PersonalRecordStat totalClimbStat = new PersonalRecordStat();
                    totalClimbStat.setStatType("TOTAL_CLIMB");
                    totalClimbStat.setStatValue(0D);
                    totalClimbStat.setActivityType(activityType);
                    records.put("TOTAL_CLIMB", totalClimbStat);
                }

                // Make the stats
                PersonalRecordStat caloriesRecordStat = new PersonalRecordStat();
                // Calories and duration are seeded for every type, which matches
                // convertRecordStatListToMap keeping these two for non-distance types.
                caloriesRecordStat.setStatType("TOTAL_CALORIES");
                caloriesRecordStat.setStatValue(0D);
                caloriesRecordStat.setActivityType(activityType);
                records.put("TOTAL_CALORIES", caloriesRecordStat);

                PersonalRecordStat durationRecordStat = new PersonalRecordStat();
                durationRecordStat.setStatType("TOTAL_DURATION");
                durationRecordStat.setStatValue(0D);
                durationRecordStat.setActivityType(activityType);
                records.put("TOTAL_DURATION", durationRecordStat);
            }

            // itterate over all the stats and see if they fit into one of the buckets
            for (PersonalRecordStat statsForActivityType : records.values()) {

                // The record date is the trip's end: display start plus elapsed seconds. For
                // example, a start at 10:00:00 with 1800 s elapsed gives 10:30:00. The 1000L keeps
                // the multiplication in long arithmetic.
                long endTime = trip.getDisplayStartTime().getTime() + trip.getElapsedTimeInSeconds() * 1000L;
                Date tripEndDate = new Date(endTime);

                // Each case replaces a record only when the trip strictly beats it, so an equal
                // later trip leaves the earlier record and its date in place.
                switch (statsForActivityType.getStatType()) {
                    case "AVG_PACE":

                        // The pace is scaled by 1000 in metric or 1609.344 otherwise, then divided
                        // by 60. For example, 0.3 in metric gives 0.3 × 1000 / 60 = 5.0, which
                        // beats the seed of 100.
                        double averagePaceRecordInMinPerMi = isMetricUnits ?
                                (trip.getAveragePace() * 1000) / 60 :
                                (trip.getAveragePace() * 1609.344) / 60;

                        // A pace of zero or below is never taken as a record; otherwise a smaller
                        // value wins.
                        if (averagePaceRecordInMinPerMi > 0 &&
                                statsForActivityType.getStatValue().doubleValue() > averagePaceRecordInMinPerMi) {
                            statsForActivityType.setActivityType(activityType);
                            statsForActivityType.setStatType("AVG_PACE");
                            // This stores the same converted value that was compared above.
                            statsForActivityType.setStatValue(isMetricUnits ?
                                    ((trip.getAveragePace() * 1000) / 60) :
                                    ((trip.getAveragePace() * 1609.344) / 60));
                            // The description text comes from string resources, so it follows the
                            // device language at compile time.
                            statsForActivityType.setStatDescription(context.getString(R.string.personalRecords_averagePaceStatDescription));
                            statsForActivityType.setRecordDate(tripEndDate);
                        }
                        break;
                    case "AVG_SPEED":
                        // Higher speed wins; the trip's speed is compared and stored without unit
                        // conversion.
                        if (statsForActivityType.getStatValue().doubleValue() < trip.getAverageSpeed()) {
                            statsForActivityType.setActivityType(activityType);
                            statsForActivityType.setStatType("AVG_SPEED");
                            statsForActivityType.setStatValue(trip.getAverageSpeed());
                            statsForActivityType.setStatDescription(context.getString(R.string.personalRecords_averageSpeedStatDescription));
                            statsForActivityType.setRecordDate(tripEndDate);
                        }
                        break;
                    case "TOTAL_CALORIES":
                        if (statsForActivityType.getStatValue().doubleValue() < trip.getCalories()) {
                            statsForActivityType.setActivityType(activityType);
                            statsForActivityType.setStatType("TOTAL_CALORIES");
                            statsForActivityType.setStatValue(trip.getCalories());
                            statsForActivityType.setStatDescription(context.getString(R.string.personalRecords_totalCaloriesStatDescription));
                            statsForActivityType.setRecordDate(tripEndDate);
                        }
                        break;
                    case "TOTAL_DURATION":
                        // Duration is compared in whole elapsed seconds and stored as a double.
                        if (statsForActivityType.getStatValue().doubleValue() < trip.getElapsedTimeInSeconds()) {
                            statsForActivityType.setActivityType(activityType);
                            statsForActivityType.setStatType("TOTAL_DURATION");
                            statsForActivityType.setStatValue((double) trip.getElapsedTimeInSeconds());
                            statsForActivityType.setStatDescription(context.getString(R.string.personalRecords_totalDurationStatDescription));
                            statsForActivityType.setRecordDate(tripEndDate);
                        }
                        break;
                    case "TOTAL_DISTANCE":

                        // The distance from getUserDistance is used for both the comparison and
                        // the stored value.
                        if (statsForActivityType.getStatValue().doubleValue() < trip.getUserDistance(context)) {
                            statsForActivityType.setActivityType(activityType);
                            statsForActivityType.setStatType("TOTAL_DISTANCE");
                            statsForActivityType.setStatValue(trip.getUserDistance(context));
                            statsForActivityType.setStatDescription(context.getString(R.string.personalRecords_totalDistanceStatDescription));
                            statsForActivityType.setRecordDate(tripEndDate);
                        }
                        break;
                    case "TOTAL_CLIMB":
                        // Climb is converted to display units before the comparison, so the stored
                        // record and the threshold are both in those units.
                        double totalClimb = RKDisplayUtils.convertElevation(trip.getTotalClimb(), isMetricUnits);

                        if (statsForActivityType.getStatValue().doubleValue() < totalClimb) {
                            statsForActivityType.setActivityType(activityType);
                            statsForActivityType.setStatType("TOTAL_CLIMB");
                            statsForActivityType.setStatValue(totalClimb);
                            statsForActivityType.setStatDescription(context.getString(R.string.trip_records_1_elevation));
                            statsForActivityType.setRecordDate(tripEndDate);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public Single<Map<ActivityType, Map<String, PersonalRecordStat>>> convertStatListToMap(List<? extends PersonalRecordStat> stats){
        // The wildcard list is copied into a List of PersonalRecordStat to fit the static helper.
        // The map is built at call time, not on subscription, and then wrapped in a Single.
        return Single.just(convertRecordStatListToMap(new ArrayList<>(stats)));
    }

    /**
     * Whether the user's account was created after the start of the current week or month.
     * Returns true when the creation time is unknown.
     */
    public boolean getDidUserJoinDuringCurrentTimePeriod(TimePeriodType timePeriodType) {
        // When no creation time is stored, the method returns true.
        Date creationDate = RKPreferenceManager.getInstance(context).getCreationTime();
        if (creationDate == null) {
            return true;
        }

        // The calendar starts at the current moment in the default locale and is then moved back
        // to the period start.
        Calendar startGregorianCalender = Calendar.getInstance(Locale.getDefault());

        if (timePeriodType == TimePeriodType.WEEK) {

            // Week start
            startGregorianCalender.set(Calendar.HOUR_OF_DAY, 0);
            startGregorianCalender.set(Calendar.MINUTE, 0);
            startGregorianCalender.set(Calendar.SECOND, 0);
            startGregorianCalender.set(Calendar.MILLISECOND, 0);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this always moves back to
            // Sunday midnight, whatever the locale's first weekday. For example, a Wednesday (4)
            // adds −3 days.
            startGregorianCalender.add(Calendar.DAY_OF_MONTH,
                    1 - startGregorianCalender.get(Calendar.DAY_OF_WEEK));
        } else {
            // Month start
            startGregorianCalender.set(Calendar.HOUR_OF_DAY, 0);
            startGregorianCalender.set(Calendar.MINUTE, 0);
            startGregorianCalender.set(Calendar.SECOND, 0);
            startGregorianCalender.set(Calendar.MILLISECOND, 0);
            // With the time fields zeroed, this gives midnight on the first day of the current
            // month.
            startGregorianCalender.set(Calendar.DAY_OF_MONTH, 1);
        }

        // The test is strict, so an account created exactly at the period start counts as not
        // joined during it.
        return creationDate.after(startGregorianCalender.getTime());
    }

    /** The lifetime totals per activity type name (and "Overview"), as last compiled. */
    public Map<String, PersonalTotalStat> getStatsForLifetime() {
        return allTimeStats;
    }

    /** Last month's totals per activity type name (and "Overview"), as last compiled. */
    public Map<String, PersonalTotalStat> getStatsForLastMonth() {
        return lastMonthlyStats;
    }

    /**
     * The live record map of the last compile, keyed by activity type and then stat type.
     */
    public ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> getPersonalRecords() {
        return personalRecords;
    }

    @Override
    public Single<Map<ActivityType, Map<String, PersonalRecordStat>>> getPersonalRecordsAsync() {
        // Wraps whatever map the field holds at call time; a later compile does not change what
        // this Single emits.
        return Single.just(getPersonalRecords());
    }
}
