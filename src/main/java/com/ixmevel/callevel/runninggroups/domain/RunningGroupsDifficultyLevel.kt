/*
 * Ties each difficulty level to a UI string resource, and parses a name back into a level.
 */
package com.ixmevel.callevel.runningGroups.domain

import com.ixmevel.callevel.pro.R

/**
 * This represents all the difficulty levels for a running group.
 */
enum class RunningGroupsDifficultyLevel(val difficultyLevelUiStringId: Int) {
    NONE(R.string.empty),
    ALL(R.string.running_groups_groups_all_levels),
    BEGINNER(R.string.running_groups_groups_beginner),
    INTERMEDIATE(R.string.running_groups_groups_intermediate),
    EXPERIENCED(R.string.running_groups_groups_experienced);

    companion object {
        /**
         * Compares constant names ignoring case, so "beginner" yields BEGINNER.
         */
        fun activityLevelFromName(name: String?): RunningGroupsDifficultyLevel {
            values().forEach {
                if (it.toString().equals(name, ignoreCase = true)) {
                    return it
                }
            }
            // Null or unknown names give ALL, not NONE, unlike the access-level lookup.
            return ALL
        }
    }
}
