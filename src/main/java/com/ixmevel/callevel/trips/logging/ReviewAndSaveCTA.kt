package com.ixmevel.callevel.trips.logging

/** The cells and buttons of the review-and-save and edit trip screens, as analytics name them. */
enum class ReviewAndSaveCTA(val buttonType: String) {
    ACTIVITY_SETTINGS("Activity Settings"),
    ACTIVITY_TYPE("Activity Type"),
    ADD_A_PICTURE("Add a Picture"),
    AVERAGE_HEART_RATE("Average Heart Rate"),
    CALORIES("Calories"),
    DATE("Date"),
    DELETE("Delete"),
    I_RAN_WITH("I Ran With"),
    MAP_SETTINGS("Map Settings"),
    MORE_DETAILS("More Details"),
    NAME("Name"),
    NOTES("Notes"),
    ROUTE("Route"),
    SHOE_TRACKER_EMPTY_STATE("Shoe Tracker Empty State"),
    SHOE_TRACKER_SHOE_PROGRESS("Shoe Tracker Shoe Progress"),
    TIME("Time"),
    TRACKING_MODE("Tracking Mode")
}
