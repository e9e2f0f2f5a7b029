/*
 * Lists the states of a race segment.
 */
package com.ixmevel.callevel.virtualraces.model

enum class VirtualRaceSegmentStatus {
    JOINED,
    COMPLETED,
    OPEN;

    companion object {
        private const val serialVersionUID = -248761336L
        /**
         * Matches names regardless of case, so "joined" gives JOINED; unknown text gives null.
         */
        fun fromString(value: String): VirtualRaceSegmentStatus? {
            return values().firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }
}
