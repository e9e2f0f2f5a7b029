/*
 * Holds two string key constants shared by the trip summary package.
 */
package com.ixmevel.callevel.trips.tripSummary;

public class TripSummaryConstants {
    public static final String ACTIVITY_SUMMARY_INTENT_KEY = "activitySummary";
    public static final String PHOTO_ADRESSES_KEY = "photoAddressesKey";
}
