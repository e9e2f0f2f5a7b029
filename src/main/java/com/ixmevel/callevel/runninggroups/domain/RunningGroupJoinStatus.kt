/*
 * Closed set of four join states; JOINED and REMOVED carry a Long date, and toString gives each
 * case a lowercase label.
 */
package com.ixmevel.callevel.runningGroups.domain

sealed class RunningGroupJoinStatus {
    object NONE: RunningGroupJoinStatus()
    data class JOINED(private val joinedDate: Long): RunningGroupJoinStatus()
    data class REMOVED(private val removedDate: Long): RunningGroupJoinStatus()
    object BLOCKED: RunningGroupJoinStatus()

    companion object {}

    /**
     * Being final, it stops the JOINED and REMOVED data classes from generating a toString that
     * shows their dates.
     */
    final override fun toString(): String {
        return when(this) {
            is NONE -> "none"
            is JOINED -> "joined"
            is REMOVED -> "removed"
            is BLOCKED -> "blocked"
        }
    }

}
