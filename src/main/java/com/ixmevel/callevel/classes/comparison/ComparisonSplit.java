/*
 * Holds one distance and time pair, built either from a trip split or by Gson from the comparison
 * response. Pairs are ordered by time and then by distance.
 */
package com.ixmevel.callevel.classes.comparison;

import com.ixmevel.callevel.trips.model.Split;
import com.google.gson.annotations.SerializedName;

public class ComparisonSplit implements Comparable<ComparisonSplit> {

    /**
     * Gson accepts either key name, so entries named either way parse into the same field.
     */
    @SerializedName(value = "Distance", alternate = "TotalDistance")
    private double distance;

    @SerializedName(value = "Time", alternate = "TotalTime")
    private double time;

    public ComparisonSplit(double distance, double time) {
        this.distance = distance;
        this.time = time;
    }

    public static ComparisonSplit convertTripSplitToComparisonSplit(Split tripSplit) {
        return new ComparisonSplit(tripSplit.getDistance(), tripSplit.getTime());
    }

    @Override
    public int compareTo(ComparisonSplit otherSplit) {
        // Example: times 300 and 300 tie, so distances 1000 and 1200 decide, and the first
        // compares lower.
        int byTime = Double.compare(this.time, otherSplit.getTime());
        if (byTime != 0) {
            return byTime;
        }

        return Double.compare(distance, otherSplit.distance);
    }

    public double getDistance() {
        return distance;
    }

    public double getTime() {
        return time;
    }
}
