/*
 * Estimates calories burned as MET × body weight in kilograms × elapsed hours, with deltaTime in
 * seconds given the division by 3600. For distance activities, calcPointCalories routes to a
 * per-activity routine. Most routines interpolate MET linearly from a speed table; downhill uses a
 * grade table instead. Several then scale the result by grade. Non-distance activities use a fixed
 * MET per type. The TripPoint overload derives time, distance, speed and an assumed climb from two
 * points and feeds them to the numeric overload. Everything is static and stateless, and a null
 * weight falls back to the default.
 */
package com.ixmevel.callevel.util;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.TripPoint;

public final class CalorieCalculator {

    /**
     * Every formula needs kilograms, so each Weight is converted through this unit before
     * multiplying.
     */
    private static final Weight.WeightUnits WEIGHT_UNITS = Weight.WeightUnits.KILOGRAMS;
    private static final Weight DEFAULT_WEIGHT = new Weight(160.0, Weight.WeightUnits.POUNDS); //if there is no user weight available, assume that they're a 160lb person.

    /**
     * Returns 0 when no distance was covered. On level or climbing segments, MET is interpolated
     * from speed, clamped to 4.0 at or below 4.5 and to 16.0 at or above 8.9, and then scaled by 1
     * + 5·grade. Descending segments use the base 4.0 regardless of speed.
     */
    private static double calcCaloriesBicycling(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        double speedsBreakpoints[] = { 0.0, 4.5, 5.4, 6.3, 7.2, 8.9 };
        double metBreakpoints[] = { 4.0, 6.0, 8.0, 10.0, 12.0, 16.0};
        double met = 0.0, grade = 0.0;
        if (deltaDistance <= 0) {
            return 0;
        }
        if (deltaAltitude >= 0) {
            if (speed <= speedsBreakpoints[1]) {
                met = metBreakpoints[0];
            } else {
                if (speed >= speedsBreakpoints[5]) {
                    met = metBreakpoints[5];
                } else {
                    // Speed is already known to exceed the second breakpoint and to be below the
                    // last one. The first index whose breakpoint exceeds speed therefore always
                    // exists and brackets it.
                    for (int i = 1; i < 6; i++) {
                        if (speed < speedsBreakpoints[i]) {
                            double denominator = speedsBreakpoints[i] - speedsBreakpoints[i - 1];
                            double numerator = speed - speedsBreakpoints[i - 1];
                            double interpPercent = numerator / denominator;
                            // Example: speed 5.85 lies between 5.4 and 6.3, giving interpPercent =
                            // 0.45 / 0.9 = 0.5 and MET = 8 + 0.5·2 = 9. For 70 kg over 3600 s on
                            // the flat, that is 630.
                            met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                            break;
                        }
                    }
                }
            }
            // Example: a climb of 10 over a distance of 100 gives grade 0.1, so the result is
            // multiplied by 1.5.
            grade = deltaAltitude / deltaDistance;
            return met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0) *(1.0 + 5.0*grade);
        } else {
            return metBreakpoints[0] * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
        }
    }

    /**
     * Unlike most routines, there is no early return for zero distance. Standing time still counts
     * at the lowest MET, 1.2, for speeds at or below 0.223. The grade factor is applied only when
     * distance is positive: climbs scale by 1 + 5·grade, and descents by 1 + 0.2·grade, which is a
     * small reduction because grade is negative.
     */
    private static double calcCaloriesBipedal(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        // Both tables have 21 entries matched by index, and the clamps below use indices 1 and 20.
        double speedsBreakpoints[] = { 0.00, 0.223, 0.447, 0.670, 0.894, 1.117, 1.341, 1.564, 1.788, 2.011, 2.235, 2.332, 2.682, 2.980, 3.155, 3.352, 3.576, 3.831, 4.126, 4.470, 4.876 };
        double metBreakpoints[] = { 1.2, 1.5, 1.8, 2.1, 2.5, 3.0, 3.3, 3.8, 5.0, 6.3, 8.0, 9.0, 10.0, 11.0, 11.5, 12.5, 13.5, 14.0, 15.0, 16.0, 18.0};
        double met = 0.0, grade = 0.0;
        if (speed <= speedsBreakpoints[1]) {
            met = metBreakpoints[0];
        } else {
            if (speed >= speedsBreakpoints[20]) {
                met = metBreakpoints[20];
            } else {
                for (int i = 1; i < 21; i++) {
                    if (speed < speedsBreakpoints[i]) {
                        double denominator = speedsBreakpoints[i] - speedsBreakpoints[i - 1];
                        double numerator = speed - speedsBreakpoints[i - 1];
                        double interpPercent = numerator/denominator;
                        met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                        break;
                    }
                }
            }
        }

        double cals = met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);

        if (deltaDistance > 0) {
            double iClimbFactor = 5.00;
            double iDescendFactor = 0.2;
            grade = deltaAltitude / deltaDistance;
            // Example: a descent of 10 over 100 gives grade −0.1, so the factor is 1 + 0.2·(−0.1)
            // = 0.98. A climb of 10 over 100 gives 1.5.
            cals = cals * (1.0 + ((deltaAltitude >= 0) ? iClimbFactor*grade : iDescendFactor*grade));
        }
        return cals;
    }

    /**
     * MET comes from grade, not speed, and steeper descents earn more. A non-negative grade gives
     * 2.0. Grades from 0 down to −0.25 give 3.0, and grades at or below −0.70 give 8.0. Grades in
     * between are interpolated across the first three MET values. Returns 0 when no distance was
     * covered.
     */
    private static double calcCaloriesDownhillSkiing(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        double gradeBreakpoints[] = { -0.25, -0.45, -0.70 };
        double metBreakpoints[] = { 3.0, 5.0, 6.0, 8.0 };
        double met = 0.0, grade = 0.0;

        if (deltaDistance <= 0) {
            return 0;
        }

        grade = deltaAltitude / deltaDistance;

        if (!(grade < 0)) {
            met = 2.0;
        } else {
            if (grade >= gradeBreakpoints[0]) {
                met = metBreakpoints[0];
            } else {
                if (grade <= gradeBreakpoints[2]) {
                    met = metBreakpoints[3];
                } else {
                    for (int i = 1; i < 3; i++) {
                        // The grade breakpoints decrease, so the loop looks for the first
                        // breakpoint below the grade. Example: grade −0.35 gives denominator −0.2
                        // and numerator −0.1, so interpPercent is 0.5 and MET = 3 + 0.5·2 = 4.
                        if (grade > gradeBreakpoints[i]) {
                            double denominator = gradeBreakpoints[i] - gradeBreakpoints[i - 1];
                            double numerator = grade - gradeBreakpoints[i - 1];
                            double interpPercent = numerator/denominator;
                            met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                            break;
                        }
                    }
                }
            }
        }

        return met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
    }

    private static double calcCaloriesHiking(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        // Walking or running cost with a flat 20% increase.
        return calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, weight) * 1.2;
    }

    private static double calcCaloriesMountainBiking(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        // Road-bike cost with a flat 9% increase, with the same zero-distance and descent rules.
        return calcCaloriesBicycling(deltaTime, deltaDistance, speed, deltaAltitude, weight) * 1.09;
    }

    /**
     * Uses speed and time only; distance and altitude are ignored. MET is clamped to 3.5 at or
     * below 1.30 and to 12 at or above 4.5. The loop starts at index 1 because speed already
     * exceeds the first breakpoint.
     */
    private static double calcCaloriesRowing(final double deltaTime, final double deltaDistance, final double speed, final Weight weight) {
        double speedsBreakpoints[] = { 1.30, 2.25, 3.10, 4.5 };
        double metBreakpoints[] = { 3.5, 7, 8.5, 12 };
        double met = 0.0;

        if (speed <= speedsBreakpoints[0]) {
            met = metBreakpoints[0];
        } else {
            if (speed >= speedsBreakpoints[3]) {
                met = metBreakpoints[3];
            } else {
                for (int i = 1; i < 4; i++) {
                    if (speed < speedsBreakpoints[i]) {
                        double denominator = speedsBreakpoints[i] - speedsBreakpoints[i - 1];
                        double numerator = speed - speedsBreakpoints[i - 1];
                        double interpPercent = numerator/denominator;
                        met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                        break;
                    }
                }
            }
        }

        return met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
    }

    /**
     * Same shape as bicycling with its own seven-entry table. Zero distance returns 0, descents
     * use the base 4.0, and climbs are scaled by 1 + 5·grade.
     */
    private static double calcCaloriesSkating(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        double speedsBreakpoints[] = { 0.0, 3.58, 4.5, 5.37, 6.26, 7.15, 8.94 };
        double metBreakpoints[] = { 4.0, 4.5, 8.5, 12.0, 14.0, 16.0, 18.0};
        double met = 0.0, grade = 0.0;
        if (deltaDistance <= 0) {
            return 0;
        }
        if (deltaAltitude >= 0) {
            if (speed <= speedsBreakpoints[1]) {
                met = metBreakpoints[0];
            } else {
                if (speed >= speedsBreakpoints[6]) {
                    met = metBreakpoints[6];
                } else {
                    for (int i = 1; i < 7; i++) {
                        if (speed < speedsBreakpoints[i]) {
                            double denominator = speedsBreakpoints[i] - speedsBreakpoints[i - 1];
                            double numerator = speed - speedsBreakpoints[i - 1];
                            double interpPercent = numerator / denominator;
                            met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                            break;
                        }
                    }
                }
            }
            grade = deltaAltitude / deltaDistance;
            return met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0) *(1.0 + 5.0*grade);
        } else {
            return metBreakpoints[0] * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
        }
    }

    /**
     * Uses speed and time only. MET is 4.0 at or below 0.381, so the first breakpoint is never
     * used in interpolation, and 11.0 at or above 1.143.
     */
    private static double calcCaloriesSwimming(final double deltaTime, final double deltaDistance, final double speed, final Weight weight) {
        double speedsBreakpoints[] = { 0, 0.381, 0.762, 1.143 };
        double metBreakpoints[] = { 4.0, 6.0, 8.0, 11.0 };
        double met = 0.0;

        if (speed <= speedsBreakpoints[1]) {
            met = metBreakpoints[0];
        } else {
            if (speed >= speedsBreakpoints[3]) {
                met = metBreakpoints[3];
            } else {
                for (int i = 1; i < 4; i++) {
                    if (speed < speedsBreakpoints[i]) {
                        double denominator = speedsBreakpoints[i] - speedsBreakpoints[i - 1];
                        double numerator = speed - speedsBreakpoints[i - 1];
                        double interpPercent = numerator/denominator;
                        met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                        break;
                    }
                }
            }
        }

        return met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
    }

    /**
     * The low clamp here is at the first breakpoint, 0, so any positive speed is interpolated from
     * MET 2 upward. Descents use the second MET value, 7, rather than the first. Example: speed
     * 1.435 is midway between 1.12 and 1.75, giving MET 7.5.
     */
    private static double calcCaloriesXCSkiing(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final Weight weight) {
        double speedsBreakpoints[] = { 0, 1.12, 1.75, 2.84, 3.50, 5.68 };
        double metBreakpoints[] = { 2, 7, 8, 9, 14, 16.5 };
        double met = 0.0, grade = 0.0;

        if (deltaDistance <= 0) {
            return 0;
        }

        if (deltaAltitude >= 0) {
            if (speed <= speedsBreakpoints[0]) {
                met = metBreakpoints[0];
            } else {
                if (speed >= speedsBreakpoints[5]) {
                    met = metBreakpoints[5];
                } else {
                    for (int i = 1; i < 6; i++) {
                        if (speed < speedsBreakpoints[i]) {
                            double denominator = speedsBreakpoints[i] - speedsBreakpoints[i - 1];
                            double numerator = speed - speedsBreakpoints[i - 1];
                            double interpPercent = numerator / denominator;
                            met = metBreakpoints[i - 1] + (interpPercent * (metBreakpoints[i] - metBreakpoints[i - 1]));
                            break;
                        }
                    }
                }
            }
            grade = deltaAltitude / deltaDistance;
            return met * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0) *(1.0 + 5.0*grade);
        } else {
            return metBreakpoints[1] * weight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
        }
    }

    /**
     * Activity types without a case leave MET at 0, so the result is 0 calories. Example: YOGA at
     * 70 kg for 1800 s gives 2.95 × 70 × 0.5 = 103.25.
     */
    public static double calcNonDistanceCalories(final double deltaTime, final ActivityType activityType, Weight userWeight) {
        if (userWeight == null) {
            userWeight = DEFAULT_WEIGHT;
        }

        float met =0;

        switch (activityType) {
            case YOGA:
                met=2.95f;
                break;
            case PILATES:
                met=3f;
                break;
            case CROSSFIT:
                met=8f;
                break;
            case ELLIPTICAL:
                met=5f;
                break;
            case SPINNING:
                met=8.5f;
                break;
            case ZUMBA:
                met=6.9f;
                break;
            case BOXING_MMA:
                met=8.7f;
                break;
            case GROUP_WORKOUT:
                met=5f;
                break;
            case MEDITATION:
                met=1f;
                break;
            case STRENGTH_TRAINING:
                met=5f;
                break;
            case ARC_TRAINER:
                met=12.5f;
                break;
            case BARRE:
                met=5f;
                break;
            case NORDIC_WALKING:
                met=7.15f;
                break;
            case CIRCUIT_TRAINING:
                met=6.15f;
                break;
            case DANCE:
                met=7.8f;
                break;
            case BOOTCAMP:
                met=5f;
                break;
            case STAIRMASTER_STEPWELL:
                met=9f;
                break;
            case CORE_STRENGTHENING:
                met=5f;
                break;
            case SPORTS:
                // 5L is a long literal widened to float, giving the same 5.0 as the other cases.
                met=5L;
                break;
            default:
                break;
        }

        return met * userWeight.getWeightMagnitude(WEIGHT_UNITS) * (deltaTime / 3600.0);
    }

    /**
     * WHEELCHAIR shares the bicycling table, and SNOWBOARD shares downhill skiing. Any type
     * without a case, including non-distance types, falls back to the walking or running routine.
     */
    public static double calcPointCalories(final double deltaTime, final double deltaDistance, final double speed, final double deltaAltitude, final ActivityType activityType, Weight userWeight){
        if (userWeight == null) {
            userWeight = DEFAULT_WEIGHT;
        }

        switch (activityType) {
            case RUN:
            case WALK:
                return calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case BIKE:
            case WHEELCHAIR:
                return calcCaloriesBicycling(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case HIKE:
                return calcCaloriesHiking(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case DH_SKI:
            case SNOWBOARD:
                return calcCaloriesDownhillSkiing(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case XC_SKI:
                return calcCaloriesXCSkiing(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case SKATE:
                return calcCaloriesSkating(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case SWIMMING:
                return calcCaloriesSwimming(deltaTime, deltaDistance, speed, userWeight);
            case MOUNTAINBIKE:
                return calcCaloriesMountainBiking(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
            case ROWING:
                return calcCaloriesRowing(deltaTime, deltaDistance, speed, userWeight);
            default:
                return calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, userWeight);
        }
    }

    public static double calcPointCalories(final TripPoint prevPoint, final TripPoint newPoint, final ActivityType activityType, final Weight userWeight){
        // Time is the difference of the two points' time values. If prevPoint is not earlier,
        // deltaTime is zero or negative and the calories follow that sign.
        final double deltaTime = newPoint.getTimeIntervalAtPoint() - prevPoint.getTimeIntervalAtPoint();

        // computeDataFromLastPoint is called on newPoint before its distance and speed getters are
        // read.
        newPoint.computeDataFromLastPoint(prevPoint);
        final double deltaDistance = newPoint.getDistanceFromLastPoint();
        final double speed = newPoint.getSpeedFromLastPoint();
        // Altitude change is estimated as a 1% grade over the distance
        final double deltaAltitude = deltaDistance * 0.01;

        // Because altitude is always 1% of distance here, grade is 0.01 whenever distance is
        // positive. Climb factors become 1.05, and downhill skiing always sees a non-negative
        // grade, giving MET 2.0.
        return CalorieCalculator.calcPointCalories(deltaTime, deltaDistance, speed, deltaAltitude, activityType, userWeight);
    }
}
