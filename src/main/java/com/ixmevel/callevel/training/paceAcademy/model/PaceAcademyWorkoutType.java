/*
 * Enumerates the pace-academy workouts, each carrying an order number, a fixed UUID, minimum time
 * and distance values, name, details and description string resources, a total workout time and an
 * internal name. Each constant supplies its interval sets by passing the given interval builder
 * and pace map to the matching PaceAcademyIntervalFactory method. NONE supplies an empty list
 * instead. Lookups by order, by UUID string or by UUID scan every constant and fall back to NONE
 * when nothing matches.
 */
package com.ixmevel.callevel.training.paceAcademy.model;

import androidx.annotation.StringRes;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.paceAcademy.factory.PaceAcademyIntervalFactory;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public enum PaceAcademyWorkoutType {
    /**
     * NONE has order -1 and an empty UUID string, which the constructor turns into a null UUID, so
     * it is only reached through the fallbacks in the lookup methods.
     */
    NONE(-1, "", 0, 0, 0, 0, 0, 0, "None") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                                                                  final Map<String, Double> paceMetersPerSec) {
            return Collections.emptyList();
        }
    },
    SURGES(0, "252a0217-8db1-4885-b250-873c0489348b", 1500, 0, R.string.surges_title, R.string.surges_details_title, R.string.surges_description, 30, "Surges") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                    final Map<String, Double> paceMetersPerSec) {
            return PaceAcademyIntervalFactory.createSurgesWorkout(builder, paceMetersPerSec);
        }
    },
    SHORT_FARTLEK(1, "018c1276-632e-4698-a12c-f9fb35d9cb34", 1440, 0, R.string.short_fartlek_title, R.string.short_fartlek_details_title, R.string.short_fartlek_description, 30, "Short Fartlek") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                    final Map<String, Double> paceMetersPerSec) {
            return PaceAcademyIntervalFactory.createShortFartlekIntervalsWorkout(builder, paceMetersPerSec);
        }
    },
    PROGRESSION_RUN(2, "4e365ea4-7b29-44d2-9a6a-f5cb853f22e8", 1800, 0, R.string.progression_run_title, R.string.progression_run_details_title, R.string.progression_run_description, 35, "Progression") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                    final Map<String, Double> paceMetersPerSec) {
            return PaceAcademyIntervalFactory.createProgressionRunWorkout(builder, paceMetersPerSec);
        }
    },
    /**
     * This constant and FINAL_5K set minTime to 0 and a nonzero minDistance, with totalWorkoutTime
     * -1. The others set a minimum time with minDistance 0.
     */
    QUARTER_MILE_REPEATS(3, "b801f344-e97f-491a-a10d-04d04ff503de", 0, 4800, R.string.title_400m_repeats, R.string.title_400m_details_repeats, R.string.description_400m_repeats, -1, "400m Repeats") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                final Map<String, Double> paceMetersPerSec) {
            return PaceAcademyIntervalFactory.create400mRepeatsWorkout(builder, paceMetersPerSec);
        }
    },
    LADDER_FARTLEK(4, "5b83f76c-31d4-4e35-82bb-dcac63a1e179", 1500, 0, R.string.ladder_fartlek_title, R.string.ladder_fartlek_details_title, R.string.ladder_fartlek_description, 30, "Ladder Fartlek") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                     final Map<String, Double> paceMetersPerSec) {
            return PaceAcademyIntervalFactory.createLadderFartlekWorkout(builder, paceMetersPerSec);
        }
    },
    FINAL_5K(5, "0cdf030b-f322-44ad-b693-40c57316d026", 0, 4900, R.string.final_5k_title, R.string.final_5k_title, R.string.final_5k_description, -1, "Final 5k") {
        @Override
        public List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                    final Map<String, Double> paceMetersPerSec) {
            return PaceAcademyIntervalFactory.createFinal5kWorkout(builder, paceMetersPerSec);
        }
    };

    @StringRes
    private final int descriptionResId;

    @StringRes
    private final int detailsNameResId;

    private final String internalName;

    private final double minDistance;

    private final long minTime;

    @StringRes
    private final int nameResId;

    private final int order;

    private final double totalWorkoutTime;

    private final UUID workoutUuid;

    PaceAcademyWorkoutType(final int order, final String workoutUuid, final long minTime,
                           final double minDistance, final int nameResId, final int detailsNameResId,
                           final int descriptionResId, final double totalWorkoutTime, final String internalName) {
        this.order = order;
        // The empty string maps to null instead of being parsed. Any other malformed UUID string
        // in a constant would throw from UUID.fromString while the enum initializes.
        this.workoutUuid = workoutUuid.isEmpty() ? null : UUID.fromString(workoutUuid);
        this.minTime = minTime;
        this.minDistance = minDistance;
        this.nameResId = nameResId;
        this.detailsNameResId = detailsNameResId;
        this.descriptionResId = descriptionResId;
        this.totalWorkoutTime = totalWorkoutTime;
        this.internalName = internalName;
    }

    /**
     * Performs a linear search over values(). An order with no match returns NONE, and -1 also
     * returns NONE, because that is NONE's own order.
     */
    public static PaceAcademyWorkoutType fromOrder(final int order) {
        for (PaceAcademyWorkoutType value : values()) {
            if (order == value.getOrder()) {
                return value;
            }
        }
        return NONE;
    }

    /**
     * UUID.fromString throws for a null or malformed string, so either case yields NONE instead of
     * an exception.
     */
    public static PaceAcademyWorkoutType getType(final String uuid) {
        UUID workoutUuid;

        try {
            workoutUuid = UUID.fromString(uuid);
        } catch (Exception ignored) {
            return NONE;
        }

        return getType(workoutUuid);
    }

    public static PaceAcademyWorkoutType getType(final UUID workoutUuid) {
        if (workoutUuid != null) {
            // Because UUID.equals(null) is false, NONE's null UUID never matches here, and NONE is
            // only returned by the fallback below.
            for (PaceAcademyWorkoutType value : values()) if (workoutUuid.equals(value.workoutUuid)) {
                return value;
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

    public String getInternalName() {
        return internalName;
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
        return totalWorkoutTime;
    }

    /**
     * Each constant overrides this method, so adding a constant requires supplying its interval
     * sets.
     */
    public abstract List<IntervalSet> getWorkoutIntervals(final DisplayableInterval.Builder builder,
                                                        final Map<String, Double> paceMetersPerSec);

    public UUID getWorkoutUuid() {
        return workoutUuid;
    }
}
