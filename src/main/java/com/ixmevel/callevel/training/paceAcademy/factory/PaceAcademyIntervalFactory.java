/*
 * Builds fixed pace-training workouts, each as an ordered list of IntervalSet values. Every public
 * method reads the paces it needs from a String-to-Double map by key. It then builds each step as
 * a DisplayableInterval through the one Builder passed in, which every step shares and changes.
 * The steps are grouped into warm-up, titled and cool-down sets, some with a repetition count, and
 * the sets are added to the list in order. The map must hold every key a method reads, and
 * fakePaceMap supplies a value for each key any method here reads.
 */
package com.ixmevel.callevel.training.paceAcademy.factory;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so workouts are built without an instance and keep no state between
 * calls apart from the builder the caller passes in.
 */
public class PaceAcademyIntervalFactory {
    /**
     * Keys into the pace map that more than one method reads. Other keys are written inline as
     * literals, and any literal equal to one of these strings reads the same entry.
     */
    private static final String WALK = "baseline_pace_walk";
    private static final String BPS = "baseline_pace_slow";
    private static final String TPS = "target_pace_slow";
    private static final String TPI = "target_pace_interval";
    private static final String TPA = "target_pace_at";


    /**
     * Builds three sets: a 0.8-distance warm-up, six repeats of a fast 0.4 plus a recovery 0.4,
     * and a 0.8-distance cool-down. With six repetitions the repeat set covers 6 × (0.4 + 0.4) =
     * 4.8, which makes 6.4 for the workout.
     */
    public static List<IntervalSet> create400mRepeatsWorkout(DisplayableInterval.Builder builder, Map<String, Double> targetSpeedMap){
        //Get the speeds from the map
        double baselinePaceSlow = targetSpeedMap.get(BPS);
        double targetPaceInterval = targetSpeedMap.get(TPI);
        double targetPaceSlow = targetSpeedMap.get(TPS);

        // Capacity 3 matches the three sets added below.
        List<IntervalSet> intervalSets = new ArrayList<>(3);

        //Warm Up
        IntervalSet warmupIntervals = IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(builder.targetPace(baselinePaceSlow).distanceDuration(.8).build()))
                .build();

        // The same builder is reused, so each sub-interval chain sets its own title, pace and
        // distance before build(). The fast step uses the TPI pace and the recovery step uses the
        // TPS pace.
        IntervalSet repeatIntervals = IntervalSet.builder()
                .title(new StringResource(R.string.intervals_400m))
                .subIntervals(Arrays.asList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                     .targetPace(targetPaceInterval).distanceDuration(.4).build(),
                        builder.title(new StringResource(R.string.recover)).targetPace(targetPaceSlow).distanceDuration(0.4).build()))
                .repetitions(6)
                .build();

        // Cool Down
        IntervalSet cooldownIntervals = IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(builder.targetPace(baselinePaceSlow).distanceDuration(.8).build()))
                .build();

        // The list order is warm-up, repeats, cool-down.
        intervalSets.add(warmupIntervals);
        intervalSets.add(repeatIntervals);
        intervalSets.add(cooldownIntervals);

        return intervalSets;

    }

    /**
     * A cool-down set holding one step at the given pace with a time duration of 5.0. It is built
     * from the shared builder, like every other step here.
     */
    private static IntervalSet create5minCooldown(DisplayableInterval.Builder builder, double baselinePaceSlow){
        return IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(builder.targetPace(baselinePaceSlow).timeDuration(5.0).build()))
                .build();
    }

    /**
     * A warm-up set holding one step at the given pace with a time duration of 5.0. The duration
     * is set before the pace in this chain, where the cool-down sets them the other way round.
     */
    private static IntervalSet create5minWarmup(DisplayableInterval.Builder builder, double baselinePaceSlow){
        return IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(builder.timeDuration(5.0)
                        .targetPace(baselinePaceSlow)
                        .build()))
                .build();
    }

    /**
     * Builds a single set titled with the 5k string, holding one step at the "target_pace_5krace"
     * pace for a distance of 5.0 in kilometres.
     */
    public static List<IntervalSet> createFinal5kWorkout(DisplayableInterval.Builder builder, Map<String, Double> targetSpeedMap){
        //Get the speeds from the map
        double baselinePaceSlow = targetSpeedMap.get(BPS);
        // Both this key and BPS must be present, since a missing key unboxes to null and throws.
        double target5kPace = targetSpeedMap.get("target_pace_5krace");

        List<IntervalSet> intervalSets = new ArrayList<>(2);

        // This is the only step in the file that sets distance units explicitly. Here KILOMETERS
        // is paired with a distance duration of 5.0.
        IntervalSet raceIntervals = IntervalSet.builder()
                .title(new StringResource(R.string.run_5k))
                .subIntervals(Collections.singletonList(builder.title(new StringResource(R.string.pace_race_pace))
                                                    .targetPace(target5kPace)
                                                    .distanceUnits(Distance.DistanceUnits.KILOMETERS)
                                                    .distanceDuration(5.0)
                                                    .build()))
                .build();

        // Only the race set is added, so the returned list has one element.
        intervalSets.add(raceIntervals);

        return intervalSets;


    }
    /**
     * A ladder of time-based sets: a 6.0 warm-up, fast steps of 6.0, 4.0, 2.0 and 1.0 whose
     * recoveries are half as long, and a 5.0 cool-down. That gives 6 + 9 + 6 + 3 + 1 + 5 = 30 in
     * all.
     */
    public static List<IntervalSet> createLadderFartlekWorkout(DisplayableInterval.Builder builder, Map<String, Double> targetSpeedMap){
        //Get the speeds from the map
        double baselinePaceSlow = targetSpeedMap.get(BPS);
        // The map must also hold "target_pace_speed" here.
        double targetPaceSpeed = targetSpeedMap.get("target_pace_speed");
        // These two literals are the same strings as TPI and TPS, so they read the same entries as
        // the constants.
        double targetPaceInterval = targetSpeedMap.get("target_pace_interval");
        double targetPaceSlow = targetSpeedMap.get("target_pace_slow");

        //List of the intervals to store each individual set
        List<IntervalSet> intervalSets = new ArrayList<>(6);

        //Warm up
        IntervalSet warmupIntervals = IntervalSet.warmupBuilder()
                .subIntervals(Collections.singletonList(builder.targetPace(baselinePaceSlow).timeDuration(6.0).build()))
                .build();

        //Fartlek Intervals
        IntervalSet interval1 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_1))
                .subIntervals(Arrays.asList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace(targetPaceSpeed).timeDuration(6.0).build(),
                        builder.title(new StringResource(R.string.recover))
                                                        .targetPace(targetPaceSlow).timeDuration(3.0).build())
                        ).build();

        // The fast pace here is two thirds of the way from the TPI pace to the "target_pace_speed"
        // pace. With fakePaceMap that is (11.5 × 2 + 5.25) / 3 = 28.25 / 3 ≈ 9.42.
        IntervalSet interval2 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_2))
                .subIntervals(Arrays.asList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace((targetPaceSpeed * 2 + targetPaceInterval) / 3).timeDuration(4.0).build(),
                        builder.title(new StringResource(R.string.recover))
                                .targetPace(targetPaceSlow).timeDuration(2.0).build())
        ).build();

        // The fast pace here is one third of the way from the TPI pace to the speed pace, so the
        // pace steps down the ladder in thirds. With fakePaceMap that is (5.25 × 2 + 11.5) / 3 =
        // 22 / 3 ≈ 7.33.
        IntervalSet interval3 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_3))
                .subIntervals(Arrays.asList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                .targetPace((targetPaceInterval * 2 + targetPaceSpeed) / 3).timeDuration(2.0).build(),
                        builder.title(new StringResource(R.string.recover))
                                .targetPace(targetPaceSlow).timeDuration(1.0).build())
        ).build();

        // The last rung has a fast step only, at the full TPI pace for 1.0, with no recovery step.
        IntervalSet interval4 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_4))
                .subIntervals(Collections.singletonList(builder.title(new StringResource(R.string.workouts_intervalFast))
                                                    .targetPace(targetPaceInterval).timeDuration(1.0).build())
        ).build();

        // The cool-down is built inline at 5.0, while the warm-up above used 6.0.
        IntervalSet cooldownIntervals = IntervalSet.cooldownBuilder()
                .subIntervals(Collections.singletonList(builder.targetPace(baselinePaceSlow).timeDuration(5.0).build()))
                .build();

        // Sets are appended warm-up first, then the four rungs in order, then the cool-down.
        intervalSets.add(warmupIntervals);
        intervalSets.add(interval1);
        intervalSets.add(interval2);
        intervalSets.add(interval3);
        intervalSets.add(interval4);
        intervalSets.add(cooldownIntervals);


        return intervalSets;

    }

    /**
     * Four time-based sets of rising pace, each 10.0 long: a jog at the TPS pace, a run at
     * "target_pace_fast" and a fast run at the TPI pace. They are followed by a 5.0 recovery walk
     * at the WALK pace, with no separate warm-up set.
     */
    public static List<IntervalSet> createProgressionRunWorkout(DisplayableInterval.Builder builder, Map<String, Double> targetSpeedMap){
        //Get the speeds from the map
        double baselinePaceWalk = targetSpeedMap.get(WALK);
        double targetPaceSlow = targetSpeedMap.get(TPS);
        // This key must be in the map along with WALK, TPS and TPI, or unboxing throws.
        double targetPaceFast = targetSpeedMap.get("target_pace_fast");
        double targetPaceInterval = targetSpeedMap.get(TPI);

        //List of the intervals to store each individual interval set
        List<IntervalSet> intervalSets = new ArrayList<>(4);

        //Jog
        IntervalSet jogInterval = IntervalSet.builder()
                                             .title(new StringResource(R.string.jog))
                                             .subIntervals(Collections.singletonList(
                                                     builder.title(new StringResource(R.string.pace_easy))
                                                                                     .targetPace(targetPaceSlow)
                                                                                     .timeDuration(10.0).build()))
                                             .build();

        //Moderate Run
        IntervalSet moderatePace = IntervalSet.builder()
                                              .title(new StringResource(R.string.global_activityType_run))
                                              .subIntervals(Collections.singletonList(
                                                      builder.title(new StringResource(R.string.moderate))
                                                                                      .targetPace(targetPaceFast)
                                                                                      .timeDuration(10.0).build()))
                                              .build();

        //Fast Run
        IntervalSet fastPace = IntervalSet.builder()
                                          .title(new StringResource(R.string.title_fast_run))
                                          .subIntervals(Collections.singletonList(
                                                  builder.title(new StringResource(R.string.workouts_intervalFast))
                                                                                  .targetPace(targetPaceInterval)
                                                                                  .timeDuration(10.0).build()))
                                          .build();

        //Recover Walk Part
        IntervalSet recoveryWalk = IntervalSet.builder().isWarmupOrCooldown(true)
                                              .title(new StringResource(R.string.recover))
                                              .subIntervals(Collections.singletonList(
                                                      builder.targetPace(baselinePaceWalk).timeDuration(5.0).build()))
                                              .build();

        // The recovery walk is made with the plain builder but flagged through
        // isWarmupOrCooldown(true) instead of using cooldownBuilder(). It is added last, after the
        // three 10.0 sets.
        intervalSets.add(jogInterval);
        intervalSets.add(moderatePace);
        intervalSets.add(fastPace);
        intervalSets.add(recoveryWalk);

        return intervalSets;
    }

    /**
     * Seven sets: a 5.0 warm-up, a 5.0 jog at the TPA pace, four fartlek sets at TPI fast and TPS
     * recovery, and a 6.0 cool-down. Interval 1 and interval 3 each repeat twice, covering 2 ×
     * (1.0 + 1.0) = 4.0 apiece.
     */
    public static List<IntervalSet> createShortFartlekIntervalsWorkout(DisplayableInterval.Builder builder,Map<String, Double> targetSpeedMap){
        //Get the speeds from the map
        double baselinePaceSlow = targetSpeedMap.get(BPS);
        // TPA sets the jog's pace, and in the surges workout it also sets the recovery pace.
        double targetPaceAt = targetSpeedMap.get(TPA);
        double targetPaceInterval = targetSpeedMap.get(TPI);
        double targetPaceSlow = targetSpeedMap.get(TPS);

        //List of the intervals to store each individual interval set
        List<IntervalSet> intervalSets = new ArrayList<>(7);

        //Warm up
        IntervalSet warmup = IntervalSet.warmupBuilder()
                                        .subIntervals(Collections.singletonList(
                                                builder.targetPace(baselinePaceSlow).timeDuration(5.0).build()))
                                        .build();

        //Jog Part
        IntervalSet jogInterval = IntervalSet.builder()
                                             .title(new StringResource(R.string.jog))
                                             .subIntervals(Collections.singletonList(
                                                     builder.title(new StringResource(R.string.moderate))
                                                                                     .targetPace(targetPaceAt)
                                                                                     .timeDuration(5.0).build()))
                                             .build();

        //Interval 1 - 2 times
        IntervalSet interval1 = IntervalSet.builder()
                                           .title(new StringResource(R.string.fartlek_interval_1))
                                           .subIntervals(Arrays.asList(
                                                   builder.title(new StringResource(R.string.workouts_intervalFast))
                                                                                               .targetPace(targetPaceInterval)
                                                                                               .timeDuration(1.0).build(),
                                                   builder.title(new StringResource(R.string.recover)).targetPace(targetPaceSlow).timeDuration(1.0).build()))
                                           .repetitions(2)
                                           .build();

        //Interval 2 - 1 time
        IntervalSet interval2 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_2))
                .subIntervals(Arrays.asList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                                         .targetPace(targetPaceInterval).timeDuration(2.0).build(),
                        builder.title(new StringResource(R.string.recover))
                                                         .targetPace(targetPaceSlow).timeDuration(2.0).build())
        ).build();

        //Interval 3 - 2 times
        IntervalSet interval3 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_3))
                .subIntervals(Arrays.asList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                                    .targetPace(targetPaceInterval).timeDuration(1.0).build(),
                        builder.title(new StringResource(R.string.recover))
                                                    .targetPace(targetPaceSlow).timeDuration(1.0).build())
        ).repetitions(2).build();

        //Interval 4 - 1 time
        IntervalSet interval4 = IntervalSet.builder().title(new StringResource(R.string.fartlek_interval_4))
                .subIntervals(Collections.singletonList(
                        builder.title(new StringResource(R.string.workouts_intervalFast))
                                                                    .targetPace(targetPaceInterval).timeDuration(2.0).build()))
        .build();

        // The cool-down here is 6.0 long, one longer than the 5.0 warm-up.
        IntervalSet cooldown = IntervalSet.cooldownBuilder()
                                          .subIntervals(Collections.singletonList(
                                                  builder.targetPace(baselinePaceSlow).timeDuration(6.0).build()))
                                          .build();

        //Add all the initial interval sets to the list
        intervalSets.add(warmup);
        // The jog set comes right after the warm-up and before the fartlek sets.
        intervalSets.add(jogInterval);
        intervalSets.add(interval1);
        intervalSets.add(interval2);
        intervalSets.add(interval3);
        intervalSets.add(interval4);
        intervalSets.add(cooldown);

        // Returns the seven sets in the order they were added.
        return intervalSets;

    }

    /**
     * Builds one surge set of a 0.5 fast step at the TPI pace and a 2.0 recovery at the TPA pace,
     * repeated 8 times. That is 8 × 2.5 = 20.0, and the shared warm-up and cool-down helper adds
     * 5.0 on each side for 30.0.
     */
    public static List<IntervalSet> createSurgesWorkout(DisplayableInterval.Builder builder, Map<String, Double> targetSpeedMap){
        //Get the speeds from the map
        double targetPaceInterval = targetSpeedMap.get(TPI);
        // Recovery in this workout runs at the TPA pace rather than the TPS pace used by the other
        // fartlek-style workouts.
        double targetPaceAt = targetSpeedMap.get(TPA);
        double baselinePaceSlow = targetSpeedMap.get(BPS);

        IntervalSet surges = IntervalSet.builder()
                                        .title(new StringResource(R.string.surge_intervals))
                                        .subIntervals(Arrays.asList(
                                                builder.title(new StringResource(R.string.workouts_intervalFast))
                                                                                              .targetPace(targetPaceInterval)
                                                                                              .timeDuration(.50).build(),
                                                builder.title(new StringResource(R.string.recover))
                                                                                              .targetPace(targetPaceAt)
                                                                                              .timeDuration(2.0).build()
                                        )).repetitions(8).build();

        // The BPS pace sets both the 5.0 warm-up and the 5.0 cool-down wrapped around the surge
        // set.
        return createWorkoutWithWarmupAndCooldown(builder, Collections.singletonList(surges), baselinePaceSlow);
    }

    /**
     * Returns a new list holding a warm-up, then the given sets in their order, then a cool-down,
     * all at the same pace. An empty list gives just the warm-up and cool-down.
     */
    private static List<IntervalSet> createWorkoutWithWarmupAndCooldown(DisplayableInterval.Builder builder, List<IntervalSet> allIntervals, double baselinePace){
        List<IntervalSet> intervalSets = new ArrayList<>();
        // The warm-up step is built before the cool-down step from the same builder, so the
        // cool-down chain's settings are applied last.
        IntervalSet warmup = create5minWarmup(builder, baselinePace);
        IntervalSet cooldown = create5minCooldown(builder, baselinePace);

        intervalSets.add(warmup);
        // addAll keeps the caller's order and throws NullPointerException if the list passed in is
        // null.
        intervalSets.addAll(allIntervals);
        intervalSets.add(cooldown);

        return intervalSets;
    }

    /**
     * Returns an immutable map with a value for every key that the create methods read, so any of
     * them can run against it without an unboxing failure. Guava's ImmutableMap.Builder rejects
     * duplicate keys when build() is called, so each key may be put only once.
     */
    public static Map<String, Double> fakePaceMap(){
        return new ImmutableMap.Builder<String, Double>()
                .put(BPS,7.0)
                .put(WALK, 8.0)
                .put(TPI, 5.25)
                .put(TPS, 6.5)
                .put(TPA, 5.5)
                .put("target_pace_fast", 10.5)
                .put("target_pace_5krace", 4.75)
                .put("target_pace_speed", 11.5)
                .build();

    }


}
