package com.ixmevel.callevel.achievements.models.enums

/**
 * The screen a My First Steps milestone leads to.
 */
enum class MilestoneDestination {
    ACTIVITY,
    CHALLENGE,
    PROFILE,
    SHOE_TRACKER
}
