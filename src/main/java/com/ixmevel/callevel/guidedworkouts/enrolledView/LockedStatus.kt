/*
 * Enumerates three lock states, one unlocked and two locked.
 */
package com.ixmevel.callevel.guidedWorkouts.enrolledView

enum class LockedStatus {
   /**
    * Reordering these changes each constant's ordinal and comparison order.
    */
   NOT_LOCKED, LOCKED_GO, LOCKED_PREV_INCOMPLETE,
}
