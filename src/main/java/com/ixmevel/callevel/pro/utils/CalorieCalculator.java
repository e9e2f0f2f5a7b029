package com.ixmevel.callevel.pro.utils;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.uom.Weight;

/**
 * Per-interval calorie estimates computed as hours × MET × weight in kg, with MET read from speed
 * (or slope) tables per activity.
 */
public final class CalorieCalculator {

    /**
     * All formulas expect kilograms, and a KILOGRAMS conversion factor of 1.0 means the stored
     * magnitude is used directly.
     */
    private final static Weight.WeightUnits WEIGHT_UNITS = Weight.WeightUnits.KILOGRAMS;
    /**
     * Used when no weight is given. 160 lb × 0.45359236 ≈ 72.57 kg.
     */
    private final static Weight DEFAULT_WEIGHT = new Weight(160, Weight.WeightUnits.POUNDS);

    /**
     * Calculate calories burned riding a bicycle for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesBicycling(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight weight) {
        // For uphill riding, increase effort by a factor (deltaAltitude/deltaDistance * uphillFactor + 1)
        double uphillFactor = 5d;

        // V_[i] is the ith speed element, in m/s
        double[] METspeeds = new double[]{0, 4.5, 5.4, 6.3, 7.2, 8.9};
        // Must be the same length as METspeeds, and METspeeds must be ascending, or the
        // interpolation reads the wrong pair.
        double[] METvals = new double[]{4, 6, 8, 10, 12, 16};
        double METinterpolated = 0;

        double calories;

        // With no forward movement this returns 0, even if time passed. The bipedal formula does
        // not do this.
        if (deltaDistance <= 0) {
            calories = 0;
        } else {
            if (deltaAltitude >= 0) {
                // Speeds up to 4.5 m/s all give MET 4. No interpolation happens between 0 and 4.5.
                if (speed <= METspeeds[1]) {
                    // If the value is in the first bin, take it
                    METinterpolated = METvals[0];
                } else if (speed >= METspeeds[METspeeds.length - 1]) {
                    // If the value is in the last bin, take it
                    METinterpolated = METvals[METvals.length - 1];
                } else {
                    // The last-bin check above guarantees some METspeeds[i] exceeds speed, so the
                    // loop always sets a value. Example: 6.0 m/s lies between 5.4 and 6.3, scale
                    // 0.6/0.9 ≈ 0.667, MET = 8 + 2 × 0.667 ≈ 9.33.
                    for (int i = 1; i < METspeeds.length; i++) {
                        if (speed < METspeeds[i]) {
                            // If the value is in the middle bins, interpolate
                            double scalefactor = (speed - METspeeds[i - 1]) / (METspeeds[i] - METspeeds[i - 1]);
                            METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                            break;
                        }
                    }
                }

                // Calorie calculation:  Hours * MET * weight in kg * scaling factor
                calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
                // The slope is deltaAltitude/deltaDistance, so 1 m up over 100 m gives 1 + 0.01 ×
                // 5 = 1.05.
                calories = calories * (1 + (deltaAltitude / deltaDistance) * uphillFactor);
            } else {
                // Downhill segments use the lowest MET value regardless of speed
                // TODO: make this a separate MET value
                METinterpolated = METvals[0];

                // Calorie calculation:  Hours * MET * weight in kg
                calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
            }
        }

        return calories;
    }

    /**
     * Calculate calories burned running/walking for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesBipedal(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight weight) {
        // For uphill running/walking, increase effort by a factor (deltaAltitude/deltaDistance * uphillFactor + 1)
        double uphillFactor = 5;

        // For downhill running/walking, decrease effort by a factor (deltaAltitude/deltaDistance * downhillFactor + 1)
        double downhillFactor = 0.2;

        // V_[i] is the ith speed element, in m/s
        double[] METspeeds = new double[]{
                0.000, 0.223, 0.447, 0.670, 0.894, 1.117, 1.341,
                1.564, 1.788, 2.011, 2.235, 2.332, 2.682, 2.980,
                3.155, 3.352, 3.576, 3.831, 4.126, 4.470, 4.876
        };
        // Paired index by index with METspeeds; both arrays have 21 entries.
        double[] METvals = new double[]{
                1.200, 1.500, 1.800, 2.100, 2.500, 3.000,
                3.300, 3.800, 5.000, 6.300, 8.000, 9.000, 10.00,
                11.00, 11.50, 12.50, 13.50, 14.00, 15.00, 16.00,
                18.00
        };
        double METinterpolated = 0;


        // Speeds up to 0.223 m/s, including standing still, give the resting value 1.2.
        if (speed <= METspeeds[1]) {
            // If the value is in the first bin, take it
            METinterpolated = METvals[0];
        } else if (speed >= METspeeds[METspeeds.length - 1]) {
            // If the value is in the last bin, take it
            METinterpolated = METvals[METvals.length - 1];
        } else {
            // Example: 2.5 m/s lies between 2.332 and 2.682, scale 0.168/0.35 = 0.48, MET = 9 + 1
            // × 0.48 = 9.48. For 72.57 kg over 60 s this gives 72.57 × 9.48 / 60 ≈ 11.47 kcal.
            for (int i = 1; i < METspeeds.length; i++) {
                if (speed < METspeeds[i]) {
                    // If the value is in the middle bins, interpolate
                    double scalefactor = (speed - METspeeds[i - 1]) / (METspeeds[i] - METspeeds[i - 1]);
                    METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                    break;
                }
            }
        }

        // Calorie calculation:  Hours * MET * weight in kg
        double calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);

        // Flat ground (deltaAltitude 0) takes the uphill factor, but the slope term is zero, so
        // the result does not change.
        double slopeFactor;
        if (deltaAltitude >= 0) {
            slopeFactor = uphillFactor;
        } else {
            slopeFactor = downhillFactor;
        }
        // Unlike bicycling, zero distance still yields time-based calories here; only the slope
        // scaling is skipped, which avoids dividing by zero.
        if (deltaDistance > 0) {
            // Downhill lowers the result, e.g. slope −0.1 gives 1 − 0.02 = 0.98. A slope of −5
            // gives a factor of 0, and anything steeper makes it negative.
            calories = calories * (1 + (deltaAltitude / deltaDistance) * slopeFactor);
        }
        return calories;
    }

    /**
     * Calculate calories burned hiking for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesHiking(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight currentWeight) {
        // Hiking is bipedal effort scaled up by 20%.
        double HikingSF = 1.2;
        double calories = calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, currentWeight);
        return calories * HikingSF;
    }

    /**
     * Calculate calories burned mountain biking for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesMountainBiking(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight currentWeight) {
        // Mountain biking is road bicycling scaled up by 9%, including the zero-distance and
        // downhill rules.
        double mountainBikingSF = 1.09;
        double calories = calcCaloriesBicycling(deltaTime, deltaDistance, speed, deltaAltitude, currentWeight);
        return calories * mountainBikingSF;
    }

    /**
     * Calculate calories burned Rowing for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param currentWeight,                  currentWeight of the Traveler
     */
    private static double calcCaloriesRowing(double deltaTime, double deltaDistance, double speed, Weight currentWeight) {
        // V_[i] is the ith speed element, in m/s
        double[] METspeeds = new double[]{1.3, 2.25, 3.1, 4.5};
        // The first bin is checked against METspeeds[0], so up to 1.3 m/s gives 3.5, and 1.3–2.25
        // m/s interpolates from 3.5 to 7. Distance is not used.
        double[] METvals = new double[]{3.5, 7, 8.5, 12};
        double METinterpolated = 0;

        if (speed <= METspeeds[0]) {
            // If the value is in the first bin, take it
            METinterpolated = METvals[0];
        } else if (speed >= METspeeds[METspeeds.length - 1]) {
            // If the value is in the last bin, take it
            METinterpolated = METvals[METvals.length - 1];
        } else {
            for (int i = 1; i < METspeeds.length; i++) {
                if (speed < METspeeds[i]) {
                    // If the value is in the middle bins, interpolate
                    double scalefactor = (speed - METspeeds[i - 1]) / (METspeeds[i] - METspeeds[i - 1]);
                    METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                    break;
                }
            }
        }

        // Calorie calculation:  Hours * MET * weight in kg
        return currentWeight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
    }

    /**
     * Calculate calories burned Swimming for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param currentWeight,                  currentWeight of the Traveler
     */
    private static double calcCaloriesSwimming(double deltaTime, double deltaDistance, double speed, Weight currentWeight) {
        // V_[i] is the ith speed element, in m/s
        double[] METspeeds = new double[]{0, 0.381, 0.762, 1.143};
        // Distance is not used. Speeds up to 0.381 m/s give 4, and 1.143 m/s and above give 11.
        double[] METvals = new double[]{4, 6, 8, 11};
        double METinterpolated = 0;

        if (speed <= METspeeds[1]) {
            // If the value is in the first bin, take it
            METinterpolated = METvals[0];
        } else if (speed >= METspeeds[METspeeds.length - 1]) {
            // If the value is in the last bin, take it
            METinterpolated = METvals[METvals.length - 1];
        } else {
            for (int i = 1; i < METspeeds.length; i++) {
                if (speed < METspeeds[i]) {
                    // If the value is in the middle bins, interpolate
                    double scalefactor = (speed - METspeeds[i - 1]) / (METspeeds[i] - METspeeds[i - 1]);
                    METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                    break;
                }
            }
        }

        // Calorie calculation:  Hours * MET * weight in kg
        return currentWeight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
    }

    /**
     * Calculate calories burned for a single interval between a previous point and a new point
     *
     * @param prevPoint    the previous point
     * @param newPoint     the new point
     */
    public static double calcPointCalories(BaseTripPoint prevPoint, BaseTripPoint newPoint, ActivityType activityType, Weight currentWeight) {

        // Timestamps are taken to be milliseconds; the result is in seconds.
        double calorieTimeDelta = ((newPoint.getTimeAtPoint() - prevPoint.getTimeAtPoint()) / 1000.0 /* convert to seconds */);

        // Must run before the getters below, which read the distance and speed it computes from
        // prevPoint.
        newPoint.computeDataFromLastPoint(prevPoint);

        double calorieDistanceDelta = newPoint.getDistanceFromLastPoint();
        double speed = newPoint.getSpeedFromLastPoint();
        // Altitude is always taken as 1% of distance, so from this entry point the slope is a
        // fixed +0.01. The uphill branches apply (×1.05), and downhill skiing always uses its
        // uphill MET of 2.0.
        double altitudeDelta = calorieDistanceDelta * 0.01;// TODO: figure out slope from last point using Barometric / GPS altitude

        return calcPointCalories(calorieTimeDelta, calorieDistanceDelta, speed, altitudeDelta, activityType, currentWeight);
    }

    public static double calcPointCalories(double deltaTime, double deltaDistance, double speed, double deltaAltitude, ActivityType activityType, Weight weight) {
        double calories;
        // A null weight falls back to the 160 lb default instead of failing.
        Weight weightForCalculation = weight == null ? DEFAULT_WEIGHT : weight;
        // A null activityType throws NullPointerException here, because Java switches on an enum
        // dereference it.
        switch (activityType) {
            case RUN:
                calories = calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case BIKE:
                calories = calcCaloriesBicycling(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case WALK:
                calories = calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case HIKE:
                calories = calcCaloriesHiking(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            // Downhill skiing and snowboarding share one slope-based table.
            case DH_SKI:
                calories = calcCaloriesDownhillSkiing(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case SNOWBOARD:
                calories = calcCaloriesDownhillSkiing(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case XC_SKI:
                calories = calcCaloriesXCSkiing(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case SKATE:
                calories = calcCaloriesSkating(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            // Wheelchair uses the bicycling table and rules.
            case WHEELCHAIR:
                calories = calcCaloriesBicycling(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case SWIMMING:
                calories = calcCaloriesSwimming(deltaTime, deltaDistance, speed, weightForCalculation);
                break;
            case MOUNTAINBIKE:
                calories = calcCaloriesMountainBiking(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
                break;
            case ROWING:
                calories = calcCaloriesRowing(deltaTime, deltaDistance, speed, weightForCalculation);
                break;
            // Any unlisted activity type is estimated as running or walking.
            default:
                calories = calcCaloriesBipedal(deltaTime, deltaDistance, speed, deltaAltitude, weightForCalculation);
        }
        return calories;
    }

    /**
     * Calculate calories burned for an in-line or ice skating for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesSkating(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight weight) {
        // For uphill skating, increase effort by a factor (deltaAltitude/deltaDistance * uphillFactor + 1)
        double uphillFactor = 5d;

        // Speeds up to 3.58 m/s all give MET 4.
        double[] METspeeds = new double[]{0, 3.58, 4.5, 5.37, 6.26, 7.15, 8.94};
        double[] METvals = new double[]{4, 4.5, 8.5, 12, 14, 16, 18};
        double METinterpolated = 0;

        double calories;

        if (deltaDistance <= 0) {
            calories = 0;
        } else {
            if (deltaAltitude >= 0) {
                if (speed <= METspeeds[1]) {
                    // If the value is in the first bin, take it
                    METinterpolated = METvals[0];
                } else if (speed >= METspeeds[METspeeds.length - 1]) {
                    // If the value is in the last bin, take it
                    METinterpolated = METvals[METvals.length - 1];
                } else {
                    for (int i = 1; i < METspeeds.length; i++) {
                        if (speed < METspeeds[i]) {
                            // If the value is in the middle bins, interpolate
                            double scalefactor = (speed - METspeeds[i - 1]) / (METspeeds[i] - METspeeds[i - 1]);
                            METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                            break;
                        }
                    }
                }

                // Calorie calculation:  Hours * MET * weight in kg * scaling factor
                calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
                calories = calories * (1 + (deltaAltitude / deltaDistance) * uphillFactor);
            } else {
                // Downhill segments use the lowest MET value regardless of speed
                // TODO: make this a separate MET value
                METinterpolated = METvals[0];

                // Calorie calculation:  Hours * MET * weight in kg
                calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
            }
        }

        return calories;
    }

    /**
     * Calculate calories burned for an cross country skiing for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesXCSkiing(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight weight) {
        // For uphill skiing, increase effort by a factor (deltaAltitude/deltaDistance * uphillFactor + 1)
        double uphillFactor = 5d;

        // Here the first bin is checked against index 0, so only speed ≤ 0 gives 2. From 0 to 1.12
        // m/s the value interpolates from 2 to 7.
        double[] METspeeds = new double[]{0, 1.12, 1.75, 2.84, 3.5, 5.68};
        double[] METvals = new double[]{2, 7, 8, 9, 14, 16.5};
        double METinterpolated = 0;

        double calories;

        if (deltaDistance <= 0) {
            calories = 0;
        } else {
            if (deltaAltitude >= 0) {
                if (speed <= METspeeds[0]) {
                    // If the value is in the first bin, take it
                    METinterpolated = METvals[0];
                } else if (speed >= METspeeds[METspeeds.length - 1]) {
                    // If the value is in the last bin, take it
                    METinterpolated = METvals[METvals.length - 1];
                } else {
                    for (int i = 1; i < METspeeds.length; i++) {
                        if (speed < METspeeds[i]) {
                            // If the value is in the middle bins, interpolate
                            double scalefactor = (speed - METspeeds[i - 1]) / (METspeeds[i] - METspeeds[i - 1]);
                            METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                            break;
                        }
                    }
                }

                // Calorie calculation:  Hours * MET * weight in kg * scaling factor
                calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
                calories = calories * (1 + (deltaAltitude / deltaDistance) * uphillFactor);
            } else {
                // Downhill segments use a fixed MET value regardless of speed
                // TODO: make this a separate MET value
                METinterpolated = METvals[1];

                // Calorie calculation:  Hours * MET * weight in kg
                calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
            }
        }

        return calories;
    }

    /**
     * Calculate calories burned for a downhill skiing or snowboarding for a single interval
     *
     * @param deltaTime,     time in seconds since calculation last performed
     * @param deltaDistance, distance traveled (in meters) since calculation last performed
     * @param speed,         current speed (in mps)
     * @param deltaAltitude, altitude change (in meters) since calculation last performed
     */
    private static double calcCaloriesDownhillSkiing(double deltaTime, double deltaDistance, double speed, double deltaAltitude, Weight weight) {
        // Slopes in altitude per distance, descending from gentle to steep; they map to
        // METvals[0..2]. The extra METvals[3] = 8 covers anything steeper than −0.70.
        double[] METslopes = new double[]{-0.25, -0.45, -0.70};
        double[] METvals = new double[]{3.0, 5, 6.0, 8.0};
        // Return the walking value (2.0) for zero slope or uphill slope
        double METuphill = 2.0;
        double METinterpolated = 0;

        double calories;

        if (deltaDistance <= 0) {
            calories = 0;
        } else {
            double slope = deltaAltitude / deltaDistance;

            if (slope < 0) {
                // Gentle descents from −0.25 up to just below 0 give 3.0.
                if (slope >= METslopes[0]) {
                    METinterpolated = METvals[0];
                } else if (slope <= METslopes[METslopes.length - 1]) {
                    METinterpolated = METvals[METslopes.length];
                } else {
                    // Example: slope −0.35 lies between −0.25 and −0.45, scale (−0.10)/(−0.20) =
                    // 0.5, MET = 3 + 2 × 0.5 = 4.0.
                    for (int i = 1; i < METslopes.length; i++) {
                        if (slope > METslopes[i]) {
                            double scalefactor = (slope - METslopes[i - 1]) / (METslopes[i] - METslopes[i - 1]);
                            METinterpolated = METvals[i - 1] + (METvals[i] - METvals[i - 1]) * scalefactor;
                            break;
                        }
                    }
                }
            } else {
                // Flat or uphill travel uses the fixed value 2.0, whatever the speed.
                METinterpolated = METuphill;
            }

            // Calorie calculation:  Hours * MET * weight in kg
            calories = weight.getWeightMagnitude(WEIGHT_UNITS) * METinterpolated * (deltaTime / 3600.0);
        }

        return calories;
    }
}
