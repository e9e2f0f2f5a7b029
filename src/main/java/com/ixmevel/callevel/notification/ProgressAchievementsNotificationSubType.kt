/*
 * Notification subtypes parsed from API strings: fromApiProperty accepts only "my_first_steps" and
 * throws IllegalArgumentException for any other value.
 */
package com.ixmevel.callevel.notification

enum class ProgressAchievementsNotificationSubType {
    MY_FIRST_STEPS;

    companion object {
        fun fromApiProperty(subType: String): ProgressAchievementsNotificationSubType =
            when (subType) {
                "my_first_steps" -> MY_FIRST_STEPS
                else -> throw IllegalArgumentException("Unrecognized notification type: $subType")
            }
    }
}
