/*
 * Builds the ordered list of interval sets for several running workouts from a map of named paces.
 * Each public method reads the paces it needs by string key. It then chains calls on the one
 * DisplayableInterval.Builder it was given to make each sub-interval, and wraps those in
 * IntervalSet builders that set titles, durations and repeat counts. List order is the order in
 * which sets are added. createSurgesWorkout is the only method that goes through the private
 * helper, which places a warm-up set before the given sets and a cool-down set after them.
 */
package com.ixmevel.callevel.paceAcademy.factory;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.ui.StringResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Generates workouts for Pace Academy
 */
public class PaceAcademyIntervalFactory {

    /**
     * Returns three sets in order: warm-up, a set of one fast and one recover sub-interval
     * repeated six times, then cool-down. Warm-up and cool-down share the same pace and the same
     * distance value of .8, and each fast or recover leg has distance value .4.
     */
    @NonNull
    public static List<IntervalSet> create400mRepeatsWorkout(@NonNull final DisplayableInterval.Builder intervalBuilder, @NonNull final Map<String, Double> paces) {
        // Each key must be present: Map.get returns null for an absent key, and unboxing that null
        // into a double throws NullPointerException before any set is built. Warm-up and cool-down
        // use "baseline_pace_slow", while the recover legs use the separate "target_pace_slow"
        // key.
        final double TARGET_PACE_SLOW = paces.get("baseline_pace_slow");
        final double TARGET_PACE_INTERVAL = paces.get("target_pace_interval");
        final double TARGET_PACE_RECOVER = paces.get("target_pace_slow");

        // The capacity of 3 matches the three sets added below; it is only a sizing hint and does
        // not limit the list.
        final List<IntervalSet> intervalSets = new ArrayList<>(3);

        // warmup interval
        final IntervalSet warmUp = IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .targetPace(TARGET_PACE_SLOW)
                                .distanceDuration(.8)
                                .build()))
                .build();

        // Arrays.asList keeps the fast leg before the recover leg, so each repetition runs in that
        // order. repetitions(6) gives the set a repeat count of 6.
        final IntervalSet workout = IntervalSet.builder().title(new StringResource(R.string.intervals_400m))
                .subIntervals(
                        Arrays.asList(intervalBuilder.title(new StringResource(R.string.workouts_intervalFast))
                                        .targetPace(TARGET_PACE_INTERVAL)
                                        .distanceDuration(.4)
                                        .build(),
                                intervalBuilder.title(new StringResource(R.string.recover))
                                        .targetPace(TARGET_PACE_RECOVER)
                                        .distanceDuration(.4)
                                        .build()))
                .repetitions(6)
                .build();

        // cooldown interval
        final IntervalSet cooldown = IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .targetPace(TARGET_PACE_SLOW)
                                .distanceDuration(.8)
                                .build()))
                .build();

        // Adding in this order puts the warm-up first and the cool-down last in the returned,
        // modifiable ArrayList.
        intervalSets.add(warmUp);
        intervalSets.add(workout);
        intervalSets.add(cooldown);
        return intervalSets;
    }

    /**
     * Builds a cool-down set with one sub-interval at the given pace and a time duration value of
     * 5; it is used only by createWorkoutWithWarmupAndCooldown.
     */
    @NonNull
    private static IntervalSet create5minCooldown(@NonNull final DisplayableInterval.Builder intervalBuilder,
                                                  final double warmupAndCooldownPace) {

        // cooldownBuilder() is used instead of builder(), so no title is set here.
        return IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .targetPace(warmupAndCooldownPace)
                                .timeDuration(5)
                                .build()))
                .build();
    }

    /**
     * Mirrors create5minCooldown through warmupBuilder(), with one sub-interval of time duration
     * 5.0 at the given pace.
     */
    @NonNull
    private static IntervalSet create5minWarmup(@NonNull final DisplayableInterval.Builder intervalBuilder,
                                                final double warmupAndCooldownPace) {
        return IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .timeDuration(5.0)
                                .targetPace(warmupAndCooldownPace)
                                .build()))
                .build();
    }

    /**
     * Returns a list holding one set: a single race-pace sub-interval of distance 5 in kilometres,
     * with no warm-up or cool-down.
     */
    @NonNull
    public static List<IntervalSet> createFinal5kWorkout(@NonNull final DisplayableInterval.Builder intervalBuilder, @NonNull final Map<String, Double> paces) {
        paces.get("baseline_pace_slow").doubleValue();
        // A missing "target_pace_5krace" key makes get return null, and the unboxing here throws
        // NullPointerException.
        final double TARGET_PACE_5K = paces.get("target_pace_5krace");

        final List<IntervalSet> intervalSets = new ArrayList<>(2);

        // This is the only set here that sets distanceUnits. It sets them to KILOMETERS before
        // distanceDuration(5), so the 5 is read in kilometres.
        final IntervalSet intervalSet = IntervalSet.builder()
                .title((new StringResource(R.string.run_5k)))
                .subIntervals(Collections.singletonList(intervalBuilder
                        .title(new StringResource(R.string.pace_race_pace))
                        .targetPace(TARGET_PACE_5K)
                        .distanceUnits(Distance.DistanceUnits.KILOMETERS)
                        .distanceDuration(5)
                        .build()))
                .build();

        intervalSets.add(intervalSet);

        return intervalSets;
    }

    /**
     * Returns six sets: a warm-up, four ladder steps whose fast durations fall 6, 4, 2 and 1 with
     * recover legs of 3, 2 and 1 after the first three, then a cool-down. Each step blends the
     * speed and interval paces in a different way.
     */
    @NonNull
    public static List<IntervalSet> createLadderFartlekWorkout(@NonNull final DisplayableInterval.Builder intervalBuilder,
                                                               @NonNull final Map<String, Double> paces) {

        // This pace is used only for the warm-up (time value 6.0) and the cool-down (time value
        // 5.0).
        final double TARGET_PACE_ESY = paces.get("baseline_pace_slow");

        final double TARGET_PACE_SPEED = paces.get("target_pace_speed");
        final double TARGET_PACE_INTERVAL = paces.get("target_pace_interval");

        // A weighted average with two parts interval pace to one part speed pace. For example,
        // interval 6.0 and speed 5.1 give (12.0 + 5.1) / 3 = 5.7. Step three uses it.
        final double TARGET_PACE_BETWEEN_SPEED_AND_PACE = (2 * TARGET_PACE_INTERVAL + TARGET_PACE_SPEED) / 3;
        // This recover pace is the one used after the fast leg in each of the first three steps.
        final double TARGET_PACE_RECOVER = paces.get("target_pace_slow");

        // The capacity of 6 matches the warm-up, four steps and cool-down added below.
        final List<IntervalSet> intervalSets = new ArrayList<>(6);

        //warmupbuilder
        final IntervalSet warmUp = IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .targetPace(TARGET_PACE_ESY)
                                .timeDuration(6.0)
                                .build()))
                .build();

        // main workout sets
        final IntervalSet workoutSet1 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_1))
                .subIntervals(Arrays.asList(intervalBuilder
                                .title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace(TARGET_PACE_SPEED)
                                .timeDuration(6)
                                .build(),
                        intervalBuilder
                                .title(new StringResource(R.string.recover))
                                .targetPace(TARGET_PACE_RECOVER)
                                .timeDuration(3)
                                .build()))
                .build();

        final IntervalSet workoutSet2 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_2))
                .subIntervals(Arrays.asList(intervalBuilder
                                .title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace((TARGET_PACE_SPEED * 2 + TARGET_PACE_INTERVAL) / 3)
                                .timeDuration(4)
                                .build(),
                        intervalBuilder
                                .title(new StringResource(R.string.recover))
                                .targetPace(TARGET_PACE_RECOVER)
                                .timeDuration(2)
                                .build()))
                .build();

        // Step three uses the interval-weighted pace computed above, with a fast value of 2 and a
        // recover value of 1.
        final IntervalSet workoutSet3 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_3))
                .subIntervals(Arrays.asList(intervalBuilder
                                .title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace(TARGET_PACE_BETWEEN_SPEED_AND_PACE)
                                .timeDuration(2)
                                .build(),
                        intervalBuilder
                                .title(new StringResource(R.string.recover))
                                .targetPace(TARGET_PACE_RECOVER)
                                .timeDuration(1)
                                .build()))
                .build();

        // The last step has only a fast leg at the plain interval pace, so the cool-down follows
        // it directly with no recover leg.
        final IntervalSet workoutSet4 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_4))
                .subIntervals(Collections.singletonList(intervalBuilder
                        .title(new StringResource(R.string.workouts_intervalFast))
                        .targetPace(TARGET_PACE_INTERVAL)
                        .timeDuration(1)
                        .build()))
                .build();

        //cooldown builder
        final IntervalSet cooldown = IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(intervalBuilder
                        .targetPace(TARGET_PACE_ESY)
                        .timeDuration(5.0)
                        .build()))
                .build();

        intervalSets.add(warmUp);
        intervalSets.add(workoutSet1);
        intervalSets.add(workoutSet2);
        intervalSets.add(workoutSet3);
        intervalSets.add(workoutSet4);
        intervalSets.add(cooldown);
        return intervalSets;
    }

    /**
     * Returns four sets with no warm-up: three sets of time value 10 each, at the slow, fast and
     * then interval pace, followed by a recover set. The method reads four keys, and a missing one
     * throws NullPointerException on unboxing.
     */
    @NonNull
    public static List<IntervalSet> createProgressionRunWorkout(@NonNull final DisplayableInterval.Builder intervalBuilder, @NonNull final Map<String, Double> paces) {
        // The walk pace is used only by the final recover set.
        final double WALK_PACE = paces.get("baseline_pace_walk");
        final double TARGET_PACE_SLOW = paces.get("target_pace_slow");
        final double TARGET_PACE_FAST = paces.get("target_pace_fast");
        final double TARGET_PACE_INTERVAL = paces.get("target_pace_interval");

        final List<IntervalSet> intervalSets = new ArrayList<>(4);

        // main workout sets
        final IntervalSet workoutSet1 = IntervalSet.builder()
                .title(new StringResource(R.string.jog))
                .subIntervals(Collections.singletonList(intervalBuilder
                        .title(new StringResource(R.string.pace_easy))
                        .targetPace(TARGET_PACE_SLOW)
                        .timeDuration(10)
                        .build()))
                .build();

        // Uses "target_pace_fast", a key no other method in this class reads.
        final IntervalSet workoutSet2 = IntervalSet.builder()
                .title(new StringResource(R.string.global_activityType_run))
                .subIntervals(Collections.singletonList(intervalBuilder
                        .title(new StringResource(R.string.moderate))
                        .targetPace(TARGET_PACE_FAST)
                        .timeDuration(10)
                        .build()))
                .build();

        final IntervalSet workoutSet3 = IntervalSet.builder()
                .title(new StringResource(R.string.title_fast_run))
                .subIntervals(Collections.singletonList(intervalBuilder
                        .title(new StringResource(R.string.workouts_intervalFast))
                        .targetPace(TARGET_PACE_INTERVAL)
                        .timeDuration(10)
                        .build()))
                .build();

        // This set is built with builder() and isWarmupOrCooldown(true) instead of
        // cooldownBuilder(). That lets it carry the recover title while still being flagged as a
        // cool-down, and it runs at the walk pace, not a slow running pace.
        final IntervalSet cooldown = IntervalSet.builder()
                .title(new StringResource(R.string.recover))
                .isWarmupOrCooldown(true)
                .subIntervals(Collections.singletonList(intervalBuilder
                        .targetPace(WALK_PACE)
                        .timeDuration(5.0)
                        .build()))
                .build();

        // The order sets the progression: slow, fast, interval, then walk recovery.
        intervalSets.add(workoutSet1);
        intervalSets.add(workoutSet2);
        intervalSets.add(workoutSet3);
        intervalSets.add(cooldown);

        return intervalSets;
    }

    /**
     * Returns seven sets: warm-up, a moderate set at the "target_pace_at" pace, four fartlek sets
     * at the interval pace, then cool-down. The warm-up has time value 5 and the cool-down 6.0,
     * both at the baseline slow pace.
     */
    @NonNull
    public static List<IntervalSet> createShortFartlekIntervalsWorkout(@NonNull final DisplayableInterval.Builder intervalBuilder,
                                                                       @NonNull final Map<String, Double> paces) {
        // Warm-up and cool-down use "baseline_pace_slow", while recover legs use
        // "target_pace_slow"; the two keys may hold different values.
        final double TARGET_PACE_SLOW = paces.get("baseline_pace_slow");
        final double TARGET_PACE_AT = paces.get("target_pace_at");
        final double TARGET_PACE_INTERVAL = paces.get("target_pace_interval");
        final double TARGET_PACE_RECOVER = paces.get("target_pace_slow");

        final List<IntervalSet> intervalSets = new ArrayList<>(7);

        final IntervalSet warmUp = IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .targetPace(TARGET_PACE_SLOW)
                                .timeDuration(5)
                                .build()))
                .build();

        // This set has a single moderate sub-interval of time value 5 at the AT pace, placed
        // between the warm-up and the fartlek sets.
        final IntervalSet workoutSet1 = IntervalSet.builder().title(new StringResource(R.string.jog))
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .title(new StringResource(R.string.moderate))
                                .targetPace(TARGET_PACE_AT)
                                .timeDuration(5)
                                .build()))
                .build();

        // The first fartlek set pairs 1 fast with 1 recover and repeats twice, for four legs in
        // all.
        final IntervalSet workoutSet2 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_1))
                .subIntervals(
                        Arrays.asList(intervalBuilder.title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace(TARGET_PACE_INTERVAL)
                                .timeDuration(1)
                                .build(),
                                intervalBuilder.title(new StringResource(R.string.recover))
                                        .targetPace(TARGET_PACE_RECOVER)
                                        .timeDuration(1)
                                        .build()))
                .repetitions(2)
                .build();

        // No repetitions call here, so this 2-and-2 set keeps whatever repeat count
        // IntervalSet.builder() gives by default.
        final IntervalSet workoutSet3 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_2))
                .subIntervals(
                        Arrays.asList(intervalBuilder.title(new StringResource(R.string.workouts_intervalFast))
                                        .targetPace(TARGET_PACE_INTERVAL)
                                        .timeDuration(2)
                                        .build(),
                                intervalBuilder.title(new StringResource(R.string.recover))
                                        .targetPace(TARGET_PACE_RECOVER)
                                        .timeDuration(2)
                                        .build()))
                .build();

        // Same shape as the first fartlek set: 1 fast and 1 recover, repeated twice.
        final IntervalSet workoutSet4 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_3))
                .subIntervals(
                        Arrays.asList(intervalBuilder.title(new StringResource(R.string.workouts_intervalFast))
                                        .targetPace(TARGET_PACE_INTERVAL)
                                        .timeDuration(1)
                                        .build(),
                                intervalBuilder.title(new StringResource(R.string.recover))
                                        .targetPace(TARGET_PACE_RECOVER)
                                        .timeDuration(1)
                                        .build()))
                .repetitions(2)
                .build();

        // The final fartlek set is a single fast leg of time value 2 with no recover leg before
        // the cool-down.
        final IntervalSet workoutSet5 = IntervalSet.builder()
                .title(new StringResource(R.string.fartlek_interval_4))
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace(TARGET_PACE_INTERVAL)
                                .timeDuration(2)
                                .build()))
                .build();

        // The cool-down here has time value 6.0, longer than this workout's warm-up value of 5.
        final IntervalSet cooldown = IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(
                        intervalBuilder
                                .targetPace(TARGET_PACE_SLOW)
                                .timeDuration(6.0)
                                .build()))
                .build();

        intervalSets.add(warmUp);
        intervalSets.add(workoutSet1);
        intervalSets.add(workoutSet2);
        intervalSets.add(workoutSet3);
        intervalSets.add(workoutSet4);
        intervalSets.add(workoutSet5);
        intervalSets.add(cooldown);

        return intervalSets;
    }

    /**
     * Builds one set of eight repetitions, each a fast leg of time value .5 followed by a recover
     * leg of 2 at the AT pace. The helper then wraps this set with a warm-up and a cool-down at
     * the baseline slow pace.
     */
    @NonNull
    public static List<IntervalSet> createSurgesWorkout(@NonNull final DisplayableInterval.Builder intervalBuilder,
                                                        @NonNull final Map<String, Double> paces) {
        final double TARGET_PACE_INTERVAL = paces.get("target_pace_interval");
        final double TARGET_PACE_AT = paces.get("target_pace_at");
        final double WARMUP_AND_COOLDOWN_PACE = paces.get("baseline_pace_slow");

        // The recover leg uses the AT pace rather than "target_pace_slow", so this is the one
        // workout whose recovery runs at a tempo pace.
        final IntervalSet singleSet = IntervalSet.builder()
                .title(new StringResource(R.string.surge_intervals))
                .subIntervals(
                        Arrays.asList(intervalBuilder.title(new StringResource(R.string.workouts_intervalFast))
                                        .targetPace(TARGET_PACE_INTERVAL)
                                        .timeDuration(.5)
                                        .build(),
                                intervalBuilder.title(new StringResource(R.string.recover))
                                        .targetPace(TARGET_PACE_AT)
                                        .timeDuration(2)
                                        .build()))
                .repetitions(8)
                .build();

        // Collections.singletonList is immutable, but the helper copies its contents into a new
        // list, so the returned list can still be changed.
        return createWorkoutWithWarmupAndCooldown(intervalBuilder, Collections.singletonList(singleSet), WARMUP_AND_COOLDOWN_PACE);
    }

    /**
     * Builds a new list of warm-up, then every given set in its original order, then cool-down,
     * all sharing warmupAndCooldownPace. With the one-set list from createSurgesWorkout, the
     * result has three sets.
     */
    @NonNull
    private static List<IntervalSet> createWorkoutWithWarmupAndCooldown(@NonNull final DisplayableInterval.Builder intervalBuilder, @NonNull List<IntervalSet> intervals, final double warmupAndCooldownPace) {
        final List<IntervalSet> intervalSets = new ArrayList<>();
        // The warm-up is built and added before addAll, so it always comes first. The cool-down is
        // built only after the given sets are copied, so it comes last.
        final IntervalSet warmUp = create5minWarmup(intervalBuilder, warmupAndCooldownPace);
        intervalSets.add(warmUp);
        // addAll copies the references of the given sets, leaving the caller's list untouched; an
        // empty list yields just the warm-up and cool-down.
        intervalSets.addAll(intervals);
        final IntervalSet cooldown = create5minCooldown(intervalBuilder, warmupAndCooldownPace);
        intervalSets.add(cooldown);
        return intervalSets;
    }
}
