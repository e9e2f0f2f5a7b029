/*
 * Lists the workout kinds. Each kind carries an order number, an optional UUID, minimum time and
 * distance thresholds, three string resource IDs and a total workout time. Every constant except
 * NONE overrides getWorkoutIntervals and passes the builder and splits straight to one
 * PaceAcademyIntervalFactory method; NONE returns an empty list. Lookups by order or by UUID scan
 * values() and fall back to NONE when nothing matches, so callers get NONE rather than null.
 */
package com.ixmevel.callevel.paceAcademy.model;

import com.ixmevel.callevel.paceAcademy.factory.PaceAcademyIntervalFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public enum PaceAcademyWorkoutType {
    /**
     * NONE has order -1, an empty UUID string that is stored as null, and zero thresholds, and it
     * is what every failed lookup returns.
     */
    NONE(-1, "", 0, 0f, 0, 0, 0, 0f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return Collections.emptyList();
        }
    },
    SURGES(0, "252a0217-8db1-4885-b250-873c0489348b", 1500, 0f, R.string.surges_title,
            R.string.surges_details_title, R.string.surges_description, 30f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return PaceAcademyIntervalFactory.createSurgesWorkout(builder, splits);
        }
    },
    /**
     * Minimum time is 24 * 60 = 1440 seconds, with no minimum distance.
     */
    SHORT_FARTLEK(1, "018c1276-632e-4698-a12c-f9fb35d9cb34", 24 * 60, 0f, R.string.short_fartlek_title,
            R.string.short_fartlek_details_title, R.string.short_fartlek_description, 30f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return PaceAcademyIntervalFactory.createShortFartlekIntervalsWorkout(builder, splits);
        }
    },
    PROGRESSION_RUN(2, "4e365ea4-7b29-44d2-9a6a-f5cb853f22e8", 30 * 60, 0f, R.string.progression_run_title,
            R.string.progression_run_details_title, R.string.progression_run_description, 35.0f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return PaceAcademyIntervalFactory.createProgressionRunWorkout(builder, splits);
        }
    },
    /**
     * The time threshold is 0 and the distance threshold is 80 * 60 = 4800 meters, so only the
     * distance threshold applies here.
     */
    QUARTER_MILE_REPEATS(3, "b801f344-e97f-491a-a10d-04d04ff503de", 0, 80 * 60, R.string.title_400m_repeats,
            R.string.title_400m_details_repeats, R.string.description_400m_repeats, -1f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return PaceAcademyIntervalFactory.create400mRepeatsWorkout(builder, splits);
        }
    },
    LADDER_FARTLEK(4, "5b83f76c-31d4-4e35-82bb-dcac63a1e179", 25 * 60, 0f, R.string.ladder_fartlek_title,
            R.string.ladder_fartlek_details_title, R.string.ladder_fartlek_description, 30f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return PaceAcademyIntervalFactory.createLadderFartlekWorkout(builder, splits);
        }
    },
    /**
     * 4.9f * 1000 gives a minimum distance of 4900 meters; the name and details resources are the
     * same string.
     */
    FINAL_5K(5, "0cdf030b-f322-44ad-b693-40c57316d026", 0L, 4.9f * 1000, R.string.final_5k_title,
            R.string.final_5k_title, R.string.final_5k_description, -1f) {
        @Override
        public List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder builder, Map<String, Double> splits) {
            return PaceAcademyIntervalFactory.createFinal5kWorkout(builder, splits);
        }
    },;

    //the order number
    private final int order;

    //the workout UUID
    private final UUID workoutUuid;

    //minimum time in seconds before validation; 0 if no min time
    private final long minTime;

    //minimum distance in meters before validation; 0 if no min distance
    private final double minDistance;

    //resource IDs
    private final int nameResId;
    private final int detailsNameResId;
    private final int descriptionResId;

    // max workout time in minutes; -1 if variable
    private final double totalWorkoutTime;

    PaceAcademyWorkoutType(final int order, final String workoutUuid, final long minTime, final double minDistance,
                           final int nameResId, final int detailsNameResId, final int descriptionResId,
                           final double totalWorkoutTime) {
        this.order = order;
        // An empty string maps to null. A malformed non-empty string would make UUID.fromString
        // throw while the enum initialises, and the whole type would then fail to load.
        this.workoutUuid = workoutUuid.isEmpty() ? null : UUID.fromString(workoutUuid);
        this.minTime = minTime;
        this.minDistance = minDistance;
        this.nameResId = nameResId;
        this.detailsNameResId = detailsNameResId;
        this.descriptionResId = descriptionResId;
        this.totalWorkoutTime = totalWorkoutTime;
    }

    /**
     * A linear scan in declaration order. The declared orders are distinct, so at most one
     * constant matches, and an unknown order gives NONE just as -1 does.
     */
    public static PaceAcademyWorkoutType fromOrder(final int order) {
        for (final PaceAcademyWorkoutType value : PaceAcademyWorkoutType.values()) {
            if (order == value.getOrder()) {
                return value;
            }
        }

        return NONE;
    }


    /**
     * Null, empty or unparseable strings all give NONE, because any exception from UUID parsing is
     * swallowed.
     */
    public static PaceAcademyWorkoutType getType(final String workoutUuidString) {
        if (workoutUuidString != null && !workoutUuidString.isEmpty()) {
            try {
                return getType(UUID.fromString(workoutUuidString));
            } catch (Exception e) {
                //do nothing
            }
        }
        return NONE;
    }


    public static PaceAcademyWorkoutType getType(final UUID workoutUuid) {
        if (workoutUuid != null) {
            for (final PaceAcademyWorkoutType value : PaceAcademyWorkoutType.values()) {
                // equals is called on the non-null argument, so NONE's null UUID never matches and
                // NONE is reached only through the fallback.
                if (workoutUuid.equals(value.workoutUuid)) {
                    return value;
                }
            }
        }

        return NONE;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getDetailsNameResId() {
        return detailsNameResId;
    }

    public double getMinDistance() {
        return minDistance;
    }

    public long getMinTime() {
        return minTime;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getOrder() {
        return order;
    }

    public double getTotalWorkoutTime() {
        return this.totalWorkoutTime;
    }

    /**
     * Builds the interval sets for this workout from the caller's interval builder and splits map.
     */
    public abstract List<IntervalSet> getWorkoutIntervals(DisplayableInterval.Builder intervalBuilder, Map<String, Double> splits);

    public UUID getWorkoutUuid() {
        return workoutUuid;
    }


}
