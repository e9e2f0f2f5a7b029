/*
 * Maps integer codes 0 to 3 to association kinds. fromValue returns null for any other code, for
 * example 7.
 */
package com.ixmevel.callevel.runningGroups.domain.association

enum class RunningGroupAssociationType(val value: Int) {
    CHALLENGES(0), CUSTOM_WORKOUTS(1), GUIDED_WORKOUTS(2), INFO_PAGES(3);

    companion object {
        fun fromValue(value: Int) = values().find { it.value == value }
    }
}
