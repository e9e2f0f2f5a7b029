/*
 * Builds period totals and per-activity personal records from the stored trip history and hands
 * them to callers. compileAllTheStats reads every trip row through the trips persister and swaps
 * in fresh maps. It then files each trip under this or last week, this or last month, and
 * lifetime, adding it both under its activity name and under an "Overview" key, and updates that
 * activity's best-record values. The getters and getWeekAndMonthStats return the live maps, so
 * callers see results only after a compile has run. Static helpers read those keyed maps, convert
 * stored record lists into the same shape, and pick the latest record.
 */
package com.ixmevel.callevel.trips.personalrecords;

import com.ixmevel.callevel.database.managers.PersonalStatsProvider;
import android.content.Context;
import android.database.Cursor;

import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.utils.StartEndDateUtil;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The record maps it returns are keyed first by activity type and then by one of the stat-type
 * strings below.
 */
public class PersonalStatsManager implements PersonalStatsProvider{
    /**
     * These stat-type strings are the keys inside each activity's record map and also the switch
     * labels in compileAllTheStats.
     */
    public static final String STAT_TYPE_TOTAL_DISTANCE = "TOTAL_DISTANCE";
    public static final String STAT_TYPE_TOTAL_DURATION = "TOTAL_DURATION";
    public static final String STAT_TYPE_TOTAL_CALORIES = "TOTAL_CALORIES";
    public static final String STAT_TYPE_AVG_PACE = "AVG_PACE";
    public static final String STAT_TYPE_AVG_SPEED = "AVG_SPEED";
    public static final String STAT_TYPE_TOTAL_CLIMB = "TOTAL_CLIMB";
    /**
     * convertRecordStatListToMap keeps a stored record only when its record type equals this
     * value.
     */
    public static final String RECORD_TYPE_BEST_ACTIVITY = "BEST_ACTIVITY";

    /**
     * These are the keys of the map built by getWeekAndMonthStats and read back by the static
     * getStatsFor helpers.
     */
    private final static String TOTAL_TYPE_LAST_WEEK  = "LAST_WEEK";
    private final static String TOTAL_TYPE_THIS_WEEK = "THIS_WEEK";
    private final static String TOTAL_TYPE_LAST_MONTH = "LAST_MONTH";
    private final static String TOTAL_TYPE_THIS_MONTH = "THIS_MONTH";
    private final static String TOTAL_TYPE_LIFETIME = "LIFETIME";

    /**
     * Each period map is keyed by activity name, plus an "Overview" entry that sums all
     * activities. compileAllTheStats replaces these references instead of clearing the maps.
     */
    private Map<String, PersonalTotalStat> thisWeeklyStats = new ConcurrentHashMap<>();
    private Map<String, PersonalTotalStat> lastWeeklyStats = new ConcurrentHashMap<>();
    private Map<String, PersonalTotalStat> thisMonthlyStats = new ConcurrentHashMap<>();
    private Map<String, PersonalTotalStat> lastMonthlyStats = new ConcurrentHashMap<>();
    private Map<String, PersonalTotalStat> allTimeStats = new ConcurrentHashMap<>();

    /**
     * Holds, for each activity type, the current best value for each stat type that type tracks.
     * Which stat types a type tracks is fixed when its first trip is seen.
     */
    private ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> personalRecords = new ConcurrentHashMap<>();

    private final Context context;

    private static PersonalStatsManager instance;

    /**
     * Lazily creates one shared manager. The method is synchronized so two threads cannot each
     * create one. The context from the first call is the one kept; the public constructor can
     * still make separate instances, each with its own maps.
     */
    public static synchronized PersonalStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PersonalStatsManager(context);
        }

        return instance;
    }

    public PersonalStatsManager(Context context) {
        // Keeps the application context, so a long-lived manager does not hold on to whatever
        // screen context was passed in.
        this.context = context.getApplicationContext();
    }

    public void compileAllTheStats() {
        // Locking on the instance stops two compiles from interleaving. The getters do not take
        // this lock.
        synchronized (this) {
            TripsPersister tripsPersister = TripsModule.getTripsPersister();
            // Only these columns are read. The same projection is passed to tripAtCursor, so only
            // these fields are filled on each trip.
            String[] projection = {
                    "start_date",
                    "activity_type",
                    "calories",
                    "totalClimb",
                    "distance",
                    "elapsed_time"
            };


            Cursor cursor = null;
            List<Trip> allTrips = new ArrayList<>();

            try {
                cursor = tripsPersister.getTripsCursorForHistory(projection, null);

                // A null cursor gives an empty trip list instead of an exception.
                while (cursor != null && cursor.moveToNext()) {
                    Trip trip = tripsPersister.tripAtCursor(cursor, false, projection);
                    allTrips.add(trip);
                }
            } finally {
                // The cursor is closed even if reading fails. In that case the exception leaves
                // before the maps below are reset, so the previous results stay in place.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The fields point at the new, still-empty maps while the loop fills them. A caller
            // reading mid-compile sees partial totals, and callers still holding the old maps keep
            // the old values.
            thisWeeklyStats = new ConcurrentHashMap<>();
            lastWeeklyStats = new ConcurrentHashMap<>();
            thisMonthlyStats = new ConcurrentHashMap<>();
            lastMonthlyStats = new ConcurrentHashMap<>();
            allTimeStats = new ConcurrentHashMap<>();
            personalRecords = new ConcurrentHashMap<>();

            StartEndDateUtil startEndDateUtil = StartEndDateUtilImpl.newInstance(context);

            Date weekStart = startEndDateUtil.getThisWeekStart();
            Date weekEnd = startEndDateUtil.getThisWeekEnd();

            Date lastWeekStart = startEndDateUtil.getLastWeekStart();
            Date lastWeekEnd = startEndDateUtil.getLastWeekEnd();

            Date monthStart = startEndDateUtil.getThisMonthStart();
            Date monthEnd = startEndDateUtil.getThisMonthEnd();

            Date lastMonthStart = startEndDateUtil.getLastMonthStart();
            Date lastMonthEnd = startEndDateUtil.getLastMonthEnd();

            // Read once for the whole loop. It decides the pace conversion factor and the climb
            // units stored in records.
            boolean isMetric = RKPreferenceManager.getInstance(context).getMetricUnits();

            for(Trip trip: allTrips) {

                // Both bounds are exclusive, so a trip starting exactly on a boundary instant
                // fails that test. The else-if puts a trip into at most one of this week and last
                // week.
                if (trip.getStartTime().after(weekStart) && trip.getStartTime().before(weekEnd)) {
                    PersonalTotalStat activityPersonalTotalStats = thisWeeklyStats.get(trip.getActivityType().getName());
                    // The "Overview" entry collects every activity for the period. It has no
                    // activity type set.
                    PersonalTotalStat overviewTotalStats = thisWeeklyStats.get("Overview");
                    if (activityPersonalTotalStats == null) {
                        activityPersonalTotalStats = new PersonalTotalStat();
                        activityPersonalTotalStats.setActivityType(trip.getActivityType());
                        thisWeeklyStats.put(trip.getActivityType().getName(), activityPersonalTotalStats);
                    }
                    if (overviewTotalStats == null) {
                        overviewTotalStats = new PersonalTotalStat();
                        thisWeeklyStats.put("Overview", overviewTotalStats);
                    }
                    // Each trip is added twice: once to the period's overview and once to its own
                    // activity entry.
                    addTripToStats(overviewTotalStats, context, trip);
                    addTripToStats(activityPersonalTotalStats, context, trip);
                }
                else if (trip.getStartTime().after(lastWeekStart) && trip.getStartTime().before(lastWeekEnd)) {
                    PersonalTotalStat activityPersonalTotalStats = lastWeeklyStats.get(trip.getActivityType().getName());
                    PersonalTotalStat overviewTotalStats = lastWeeklyStats.get("Overview");
                    if (activityPersonalTotalStats == null) {
                        activityPersonalTotalStats = new PersonalTotalStat();
                        activityPersonalTotalStats.setActivityType(trip.getActivityType());
                        lastWeeklyStats.put(trip.getActivityType().getName(), activityPersonalTotalStats);
                    }
                    if (overviewTotalStats == null) {
                        overviewTotalStats = new PersonalTotalStat();
                        lastWeeklyStats.put("Overview", overviewTotalStats);
                    }
                    addTripToStats(overviewTotalStats, context, trip);
                    addTripToStats(activityPersonalTotalStats, context, trip);
                }

                // The month tests are separate from the week tests, so one trip can count toward
                // both a week and a month.
                if (trip.getStartTime().after(monthStart) && trip.getStartTime().before(monthEnd)) {
                    PersonalTotalStat activityPersonalTotalStats = thisMonthlyStats.get(trip.getActivityType().getName());
                    PersonalTotalStat overviewTotalStats = thisMonthlyStats.get("Overview");
                    if (activityPersonalTotalStats == null) {
                        activityPersonalTotalStats = new PersonalTotalStat();
                        activityPersonalTotalStats.setActivityType(trip.getActivityType());
                        thisMonthlyStats.put(trip.getActivityType().getName(), activityPersonalTotalStats);
                    }
                    if (overviewTotalStats == null) {
                        overviewTotalStats = new PersonalTotalStat();
                        thisMonthlyStats.put("Overview", overviewTotalStats);
                    }
                    addTripToStats(overviewTotalStats, context, trip);
                    addTripToStats(activityPersonalTotalStats, context, trip);
                }
                else if (trip.getStartTime().after(lastMonthStart) && trip.getStartTime().before(lastMonthEnd)) {
                    PersonalTotalStat activityPersonalTotalStats = lastMonthlyStats.get(trip.getActivityType().getName());
                    PersonalTotalStat overviewTotalStats = lastMonthlyStats.get("Overview");
                    if (activityPersonalTotalStats == null) {
                        activityPersonalTotalStats = new PersonalTotalStat();
                        activityPersonalTotalStats.setActivityType(trip.getActivityType());
                        lastMonthlyStats.put(trip.getActivityType().getName(), activityPersonalTotalStats);
                    }
                    if (overviewTotalStats == null) {
                        overviewTotalStats = new PersonalTotalStat();
                        lastMonthlyStats.put("Overview", overviewTotalStats);
                    }
                    addTripToStats(overviewTotalStats, context, trip);
                    addTripToStats(activityPersonalTotalStats, context, trip);
                }

                // Lifetime totals take every trip, with no date test.
                PersonalTotalStat allTimePersonalTotalStats = allTimeStats.get(trip.getActivityType().getName());
                PersonalTotalStat overviewTotalStats = allTimeStats.get("Overview");
                if (allTimePersonalTotalStats == null) {
                    allTimePersonalTotalStats = new PersonalTotalStat();
                    allTimePersonalTotalStats.setActivityType(trip.getActivityType());
                    allTimeStats.put(trip.getActivityType().getName(), allTimePersonalTotalStats);
                }
                if (overviewTotalStats == null) {
                    overviewTotalStats = new PersonalTotalStat();
                    allTimeStats.put("Overview", overviewTotalStats);
                }
                addTripToStats(overviewTotalStats, context, trip);
                addTripToStats(allTimePersonalTotalStats, context, trip);

                Map<String, PersonalRecordStat> bestRecords = personalRecords.get(trip.getActivityType());
                ActivityType activityType = trip.getActivityType();
                //Initialize if first creation

                if(bestRecords == null) {
                    bestRecords = new HashMap<>();
                    personalRecords.put(trip.getActivityType(), bestRecords);

                    // Speed and pace are exclusive. A type that displays speed never gets a pace
                    // record, even if it is distance-based.
                    if (activityType.getDisplaySpeed()) {
                        PersonalRecordStat recordStat = new PersonalRecordStat();
                        recordStat.setStatType(STAT_TYPE_AVG_SPEED);
                        recordStat.setStatValue(0.0);
                        recordStat.setActivityType(activityType);
                        bestRecords.put(STAT_TYPE_AVG_SPEED, recordStat);
                    }
                    else if (activityType.getIsDistanceBased()) {
                        // Lower pace is better, so start from a high value
                        PersonalRecordStat recordStat = new PersonalRecordStat();
                        recordStat.setStatType(STAT_TYPE_AVG_PACE);
                        // Any positive trip pace below 100, in the converted units, replaces this
                        // seed on the first comparison.
                        recordStat.setStatValue(100.0);
                        recordStat.setActivityType(activityType);
                        bestRecords.put(STAT_TYPE_AVG_PACE, recordStat);
                    }

                    // Runs get no distance or climb record. Other distance-based types get both,
                    // seeded at zero.
                    if (activityType.getIsDistanceBased() && activityType != ActivityType.RUN) {
                        PersonalRecordStat recordStat = new PersonalRecordStat();
                        recordStat.setStatType(STAT_TYPE_TOTAL_DISTANCE);
                        recordStat.setStatValue(0.0);
                        recordStat.setActivityType(activityType);
                        bestRecords.put(STAT_TYPE_TOTAL_DISTANCE, recordStat);

                        recordStat = new PersonalRecordStat();
                        recordStat.setStatType(STAT_TYPE_TOTAL_CLIMB);
                        recordStat.setStatValue(0.0);
                        recordStat.setActivityType(activityType);
                        bestRecords.put(STAT_TYPE_TOTAL_CLIMB, recordStat);
                    }

                    // Calories and duration are tracked for every activity type.
                    PersonalRecordStat recordStat = new PersonalRecordStat();
                    recordStat.setStatType(STAT_TYPE_TOTAL_CALORIES);
                    recordStat.setStatValue(0.0);
                    recordStat.setActivityType(activityType);
                    bestRecords.put(STAT_TYPE_TOTAL_CALORIES, recordStat);

                    recordStat = new PersonalRecordStat();
                    recordStat.setStatType(STAT_TYPE_TOTAL_DURATION);
                    recordStat.setStatValue(0.0);
                    recordStat.setActivityType(activityType);
                    bestRecords.put(STAT_TYPE_TOTAL_DURATION, recordStat);
                }

                // Only the stats set up for this activity type are compared. A trip can set
                // several records at once, and each one gets the same end date.
                for(PersonalRecordStat recordStat : bestRecords.values()) {

                    // The record date is the trip's end. For example, an elapsed time of 1800 s
                    // puts it 1,800,000 ms after the display start. The 1000L keeps the product in
                    // long arithmetic.
                    Date endDate = new Date(trip.getDisplayStartTime().getTime() + (trip.getElapsedTimeInSeconds() * 1000L));

                    switch(recordStat.getStatType()) {
                        case STAT_TYPE_AVG_SPEED:
                            double averageSpeed = trip.getAverageSpeed();
                            // The comparison is strict, so a tie keeps the trip that came earlier
                            // in cursor order.
                            if(recordStat.getStatValue().doubleValue() < averageSpeed) {
                                recordStat.setActivityType(activityType);
                                recordStat.setStatType(STAT_TYPE_AVG_SPEED);
                                recordStat.setStatValue(averageSpeed);
                                recordStat.setStatDescription(context.getString(R.string.personalRecords_averageSpeedStatDescription));
                                recordStat.setRecordDate(endDate);
                            }
                            break;
                        case STAT_TYPE_AVG_PACE:
                            double averagePace;
                            if(isMetric) {
                                // Multiplies by 1000, or by 1609.344 meters per mile, then divides
                                // by 60. For example, a trip pace of 0.3 gives 0.3 × 1000 / 60 =
                                // 5.0 in metric.
                                averagePace = (trip.getAveragePace() * 1000) / 60;
                            }
                            else {
                                averagePace = (trip.getAveragePace() * 1609.344) / 60;
                            }

                            // Lower is better here. Requiring a positive value stops a zero pace
                            // from becoming an unbeatable record.
                            if(averagePace > 0 && (recordStat.getStatValue().doubleValue() > averagePace)) {
                                recordStat.setActivityType(activityType);
                                recordStat.setStatType(STAT_TYPE_AVG_PACE);
                                if(isMetric) {
                                    recordStat.setStatValue((trip.getAveragePace() * 1000) / 60);
                                }
                                else {
                                    recordStat.setStatValue((trip.getAveragePace() * 1609.344) / 60);
                                }
                                recordStat.setStatDescription(context.getString(R.string.personalRecords_averagePaceStatDescription));
                                recordStat.setRecordDate(endDate);

                            }
                            break;
                        case STAT_TYPE_TOTAL_CLIMB:
                            // The climb is converted to display units before comparing, so the
                            // stored record follows the unit setting in force at compile time.
                            double totalClimb = RKDisplayUtils.convertElevation(trip.getTotalClimb(), isMetric);
                            if(recordStat.getStatValue().doubleValue() < totalClimb) {
                                recordStat.setActivityType(activityType);
                                recordStat.setStatType(STAT_TYPE_TOTAL_CLIMB);
                                recordStat.setStatValue(totalClimb);
                                recordStat.setStatDescription(context.getString(R.string.trip_records_1_elevation));
                                recordStat.setRecordDate(endDate);
                            }
                            break;
                        case STAT_TYPE_TOTAL_CALORIES:
                            // Calories are compared unrounded here, while addTripToStats rounds
                            // them per trip for the totals.
                            double totalCalories = trip.getCalories();
                            if(recordStat.getStatValue().doubleValue() < totalCalories) {
                                recordStat.setActivityType(activityType);
                                recordStat.setStatType(STAT_TYPE_TOTAL_CALORIES);
                                recordStat.setStatValue(totalCalories);
                                recordStat.setStatDescription(context.getString(R.string.personalRecords_totalCaloriesStatDescription));
                                recordStat.setRecordDate(endDate);
                            }
                            break;
                        case STAT_TYPE_TOTAL_DISTANCE:
                            // The distance record uses getUserDistance with the context, while the
                            // period totals use getDistance.
                            double totalDistance = trip.getUserDistance(context);
                            if(recordStat.getStatValue().doubleValue() < totalDistance) {
                                recordStat.setActivityType(activityType);
                                recordStat.setStatType(STAT_TYPE_TOTAL_DISTANCE);
                                recordStat.setStatValue(totalDistance);
                                recordStat.setStatDescription(context.getString(R.string.personalRecords_totalDistanceStatDescription));
                                recordStat.setRecordDate(endDate);
                            }
                            break;
                        case STAT_TYPE_TOTAL_DURATION:
                            long seconds = trip.getElapsedTimeInSeconds();
                            // Whole seconds are compared against the stored double and kept as a
                            // double value.
                            if(recordStat.getStatValue().doubleValue() < seconds) {
                                recordStat.setActivityType(activityType);
                                recordStat.setStatType(STAT_TYPE_TOTAL_DURATION);
                                recordStat.setStatValue((double) seconds);
                                recordStat.setStatDescription(context.getString(R.string.personalRecords_totalDurationStatDescription));
                                recordStat.setRecordDate(endDate);
                            }
                            break;

                    }
                }
            }
        }
    }

    @Override
    public Single<Map<ActivityType, Map<String, PersonalRecordStat>>> getPersonalRecordsAsync() {
        // Single.just runs getPersonalRecords at call time, not on subscription, and emits the
        // live map from the last compile.
        return Single.just(getPersonalRecords());
    }

    @Override
    public Single<Map<ActivityType, Map<String, PersonalRecordStat>>> convertStatListToMap(final List<? extends PersonalRecordStat> allRecordStats) {
        // The list is copied because the converter takes List<PersonalRecordStat>, not a wildcard
        // list. The conversion also runs right away, before any subscription.
        ArrayList<PersonalRecordStat> records = new ArrayList<>(allRecordStats);
        return Single.just(convertRecordStatListToMap(records));
    }

    /**
     * Gathers the activity types that have totals for a period, merging this and last period for
     * WEEK and MONTH. The "Overview" key is left out.
     */
    public static List<ActivityType> getPersonalTotalActivityTypes(TimePeriodType timePeriodType, Map<String, Map<String, PersonalTotalStat>> weekAndMonthStats) {
        // The TreeSet merges names found in both periods and sorts them alphabetically, and the
        // returned list keeps that order.
        SortedSet<String> activityTypesTemp = new TreeSet<>();
        if(timePeriodType == TimePeriodType.WEEK) {
            Map<String, PersonalTotalStat> lastWeek = PersonalStatsManager.getStatsForLastWeek(weekAndMonthStats);
            Map<String, PersonalTotalStat> thisWeek = PersonalStatsManager.getStatsForThisWeek(weekAndMonthStats);
            if(lastWeek != null) {
                activityTypesTemp.addAll(lastWeek.keySet());
            }
            if(thisWeek != null) {
                activityTypesTemp.addAll(thisWeek.keySet());
            }
        }
        else if(timePeriodType == TimePeriodType.MONTH) {
            Map<String, PersonalTotalStat> lastMonth = PersonalStatsManager.getStatsForLastMonth(weekAndMonthStats);
            Map<String, PersonalTotalStat> thisMonth = PersonalStatsManager.getStatsForThisMonth(weekAndMonthStats);
            if (lastMonth != null) {
                activityTypesTemp.addAll(lastMonth.keySet());
            }
            if (thisMonth != null) {
                activityTypesTemp.addAll(thisMonth.keySet());
            }
        }
        else {
            // Any period other than WEEK or MONTH reads lifetime. The map from
            // getWeekAndMonthStats has no lifetime entry, so that input gives an empty list.
            Map<String, PersonalTotalStat> lifetime = PersonalStatsManager.getStatsForLifetime(weekAndMonthStats);
            if(lifetime != null) {
                activityTypesTemp.addAll(lifetime.keySet());
            }
        }

        List<ActivityType> activityTypes = new ArrayList<>();
        for(String activityTypeString : activityTypesTemp) {
            //Don't add overview activity type into list of activity types or it will show up in the spinner
            if(activityTypeString.compareTo("Overview") == 0) {
                continue;
            }
            // Names are turned back into types. The contains check keeps a single entry if two
            // names resolve to the same type.
            ActivityType activityType = ActivityType.activityTypeFromName(activityTypeString);
            if(!activityTypes.contains(activityType)) {
                activityTypes.add(activityType);
            }
        }
        return activityTypes;
    }

    /**
     * These helpers return null when the key is absent from the given map.
     */
    public static Map<String, PersonalTotalStat> getStatsForLastWeek(Map<String, Map<String, PersonalTotalStat>> allStats) {
        return allStats.get(TOTAL_TYPE_LAST_WEEK);
    }

    public static Map<String, PersonalTotalStat> getStatsForLastMonth(Map<String, Map<String, PersonalTotalStat>> allStats) {
        return allStats.get(TOTAL_TYPE_LAST_MONTH);
    }

    /**
     * This is the private static lookup, as opposed to the no-argument instance getter of the same
     * name below.
     */
    private static Map<String, PersonalTotalStat> getStatsForLifetime(Map<String, Map<String, PersonalTotalStat>> allStats) {
        return allStats.get(TOTAL_TYPE_LIFETIME);
    }

    public static Map<String, PersonalTotalStat> getStatsForThisWeek(Map<String, Map<String, PersonalTotalStat>> allStats) {
        return allStats.get(TOTAL_TYPE_THIS_WEEK);
    }

    public static Map<String, PersonalTotalStat> getStatsForThisMonth(Map<String, Map<String, PersonalTotalStat>> allStats) {
        return allStats.get(TOTAL_TYPE_THIS_MONTH);
    }

    /**
     * A new outer map is built on each call, but its values are the live period fields. Lifetime
     * totals are not included.
     */
    public ConcurrentHashMap<String, Map<String, PersonalTotalStat>> getWeekAndMonthStats() {
        ConcurrentHashMap<String, Map<String, PersonalTotalStat>> map = new ConcurrentHashMap<>();

        map.put(TOTAL_TYPE_LAST_MONTH, lastMonthlyStats);
        map.put(TOTAL_TYPE_THIS_MONTH, thisMonthlyStats);
        map.put(TOTAL_TYPE_LAST_WEEK, lastWeeklyStats);
        map.put(TOTAL_TYPE_THIS_WEEK, thisWeeklyStats);

        return map;
    }

    /**
     * Returns the live map. The next compile replaces the field, so a caller's reference then
     * stops updating.
     */
    public ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> getPersonalRecords() {
        return this.personalRecords;
    }

    public Map<String, PersonalTotalStat> getStatsForLifetime() {
        return this.allTimeStats;
    }

    public Map<String, PersonalTotalStat> getStatsForLastMonth() {
        return this.lastMonthlyStats;
    }

    /**
     * Rebuilds the activity-to-stat-type shape from a flat list of stored records, for example
     * records loaded from elsewhere instead of compiled from trips.
     */
    public static ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> convertRecordStatListToMap(List<PersonalRecordStat> allRecordStats) {
        ConcurrentHashMap<ActivityType, Map<String, PersonalRecordStat>> personalRecords = new ConcurrentHashMap<>();
        Map<String, PersonalRecordStat> record;
        for(PersonalRecordStat stat : allRecordStats) {
            if(stat.getRecordType().equals(PersonalStatsManager.RECORD_TYPE_BEST_ACTIVITY)) {
                ActivityType activityType = ActivityType.activityTypeFromName(stat.getActivityType());
                // Distance-based types keep every stat type. Other types keep only duration and
                // calories.
                if(activityType.getIsDistanceBased() || stat.getStatType().equals(PersonalStatsManager.STAT_TYPE_TOTAL_DURATION) || stat.getStatType().equals(PersonalStatsManager.STAT_TYPE_TOTAL_CALORIES)) {
                    if(personalRecords.containsKey(activityType)) {
                        record = personalRecords.get(activityType);
                    }
                    else {
                        // Inner maps are created only for the first kept stat of an activity type.
                        record = new ConcurrentHashMap<>();
                    }
                    // If two stats share an activity and stat type, the later one in the list
                    // replaces the earlier.
                    record.put(stat.getStatType(), stat);
                    personalRecords.put(activityType, record);
                }
            }
        }
        return personalRecords;
    }

    /**
     * Scans every record of every activity type and returns the one with the latest record date.
     * It returns null if the map is null or no record has a date.
     */
    public static PersonalRecordStat getMostRecentPersonalRecordStat(final Map<ActivityType, Map<String, PersonalRecordStat>> records) {
        PersonalRecordStat mostRecentStat = null;
        if(records != null) {
            for (ActivityType activityType : records.keySet()) {
                Map<String, PersonalRecordStat> recordsOfType = records.get(activityType);
                for(String key : recordsOfType.keySet()) {
                    PersonalRecordStat stat = recordsOfType.get(key);
                    if (stat != null && stat.getRecordDate() != null) {
                        // The comparison is strict, so among equal dates the first one met in map
                        // iteration order is kept.
                        if (mostRecentStat == null || stat.getRecordDate() > mostRecentStat.getRecordDate()) {
                            mostRecentStat = stat;
                        }
                    }
                }
            }
        }

        return mostRecentStat;
    }

    /**
     * Reports whether the account's creation time falls after the start of the current week or
     * month.
     */
    public boolean getDidUserJoinDuringCurrentTimePeriod(TimePeriodType timePeriodType) {
        Date creationDate = RKPreferenceManager.getInstance(context).getCreationTime();
        if(creationDate == null){
            // With no stored creation time, the user is treated as having joined in the current
            // period.
            return true;
        }

        Calendar compareCalendar = Calendar.getInstance(Locale.getDefault());

        if(timePeriodType == TimePeriodType.WEEK) {
            compareCalendar.set(Calendar.HOUR_OF_DAY, 0);
            compareCalendar.set(Calendar.MINUTE, 0);
            compareCalendar.set(Calendar.SECOND, 0);
            compareCalendar.set(Calendar.MILLISECOND, 0);
            // DAY_OF_WEEK runs from 1 for Sunday, so the week start is always Sunday whatever the
            // locale. For example, a Wednesday gives 1 - 4 = -3, which moves back to Sunday at
            // midnight.
            int days = 1 - compareCalendar.get(Calendar.DAY_OF_WEEK);
            compareCalendar.add(Calendar.DAY_OF_MONTH, days);
        }
        else {
            //On month view we want to use the entire current month
            compareCalendar.set(Calendar.HOUR_OF_DAY, 0);
            compareCalendar.set(Calendar.MINUTE, 0);
            compareCalendar.set(Calendar.SECOND, 0);
            compareCalendar.set(Calendar.MILLISECOND, 0);
            // Any period other than WEEK uses the first of the month at midnight.
            compareCalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // The test is strict: a creation time exactly at the period start counts as not joined
        // during the period.
        return creationDate.after(compareCalendar.getTime());
    }

    /**
     * Adds one trip to the totals: one more activity, and the trip's distance (meters), duration
     * (seconds), calories and climb. The average pace is then the totals' seconds per meter.
     */
    private static void addTripToStats(PersonalTotalStat stats, Context context, Trip trip) {
        // Null fields count as zero, so a new PersonalTotalStat needs no setup before its first
        // trip.
        stats.setNumActivities((stats.getNumActivities() == null ? 0 : stats.getNumActivities()) + 1);
        stats.setTotalDistance((stats.getTotalDistance() == null ? 0.0 : stats.getTotalDistance()) + trip.getDistance());
        stats.setTotalDuration((stats.getTotalDuration() == null ? 0.0 : stats.getTotalDuration()) + trip.getElapsedTimeInSeconds());
        // Calories and climb are rounded per trip before summing, so two trips of 2.4 add up to 4,
        // not 5.
        stats.setTotalCalories((stats.getTotalCalories() == null ? 0 : stats.getTotalCalories()) + (int) Math.round(trip.getCalories()));
        stats.setTotalClimb((stats.getTotalClimb() == null ? 0 : stats.getTotalClimb()) + (int) Math.round(trip.getTotalClimb()));
        // Pace is recomputed from the running totals, not averaged across trips. For example, 3600
        // s over 10000 m gives 0.36. A zero total distance gives 0.0 instead of dividing by zero.
        stats.setAvgPace(stats.getTotalDistance() > 0 ? stats.getTotalDuration() / stats.getTotalDistance() : 0.0);
    }
}
