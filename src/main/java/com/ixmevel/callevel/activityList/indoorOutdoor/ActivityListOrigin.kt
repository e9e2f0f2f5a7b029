package com.ixmevel.callevel.activityList.indoorOutdoor

/** Where the activity type list was opened from: the start screen, or a trip's review after it. */
enum class ActivityListOrigin {
    START_SCREEN,
    POST_ACTIVITY
}
