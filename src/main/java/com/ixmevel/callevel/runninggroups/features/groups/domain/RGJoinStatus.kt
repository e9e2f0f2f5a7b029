/*
 * Models a member's standing in a group as one of four states, two of which carry a Long date;
 * toString reduces each state to a fixed lowercase tag from the companion.
 */
package com.ixmevel.callevel.runninggroups.features.groups.domain

sealed class RGJoinStatus {

    object NONE: RGJoinStatus()
    data class JOINED(val joinedDate: Long): RGJoinStatus()
    data class REMOVED(val removedDate: Long): RGJoinStatus()
    object BLOCKED: RGJoinStatus()

    /**
     * Declared final, so JOINED and REMOVED keep this text instead of a generated one; the date is
     * dropped, so JOINED(1) and JOINED(2) both print "joined".
     */
    final override fun toString(): String {
        return when (this) {
            is NONE -> NONE_STR
            is JOINED -> JOINED_STR
            is REMOVED -> REMOVED_STR
            is BLOCKED -> BLOCKED_STR
        }
    }

    companion object {
        const val NONE_STR = "none"
        const val JOINED_STR = "joined"
        const val REMOVED_STR = "removed"
        const val BLOCKED_STR = "blocked"
    }
}
