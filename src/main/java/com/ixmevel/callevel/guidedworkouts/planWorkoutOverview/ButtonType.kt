package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

/**
 * The guided workout screens' buttons and cells, by the name their presses are logged under (the
 * same names as the audio coaching screens log).
 */
enum class ButtonType(val buttonType: String) {
    BACK("Back"),
    SETTINGS("Settings"),
    SHARE("Share"),
    UPGRADE("Upgrade to Go"),
    DOWNLOAD("Download Workout"),
    START("Start Workout"),
    JOIN_PLAN("Join Plan"),
    LOCKED("Locked Workout"),
    INTERVAL("Interval"),
    PLAN_OVERVIEW("Plan Overview"),
    WORKOUT_COUNT_CELL("Workout Count Cell")
}
