package com.ixmevel.callevel.challenges.data.model

/**
 * The unit of a dynamic challenge template's duration; the screens show days.
 */
enum class DurationType {
    DAYS
}
