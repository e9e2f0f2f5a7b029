package com.ixmevel.callevel.guidedworkouts.mainView

/**
 * What the coach screen needs to open: the coach's uuid.
 */
data class GuidedWorkoutsNavigationCoachInfo(
    val coachUuid: String
)
