/*
 * Models a plan's last action as enrolled, exited, reset or none, each carrying a timestamp, and
 * converts between these and lowercase strings.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

sealed class GuidedWorkoutsPlanActionStatus(val timestamp: Double) {
    data class Enrolled(val enrolledDate: Double): GuidedWorkoutsPlanActionStatus(enrolledDate)

    data class Exited(val exitDate: Double): GuidedWorkoutsPlanActionStatus(exitDate)

    data class Reset(val resetDate: Double): GuidedWorkoutsPlanActionStatus(resetDate)

    /**
     * None has no real action time, so its base timestamp is fixed at -1.0.
     */
    object None: GuidedWorkoutsPlanActionStatus(-1.0)

    companion object {
        private const val NONE = "none"
        private const val ENROLLED = "enrolled"
        private const val EXITED = "exited"
        private const val RESET = "reset"

        /**
         * Only exact lowercase matches are recognised; any other string yields None and discards
         * the timestamp, e.g. ("exited", 5.0) gives Exited(5.0).
         */
        fun mapStringToPlanActionStatus(actionString: String, actionTimestamp: Double): GuidedWorkoutsPlanActionStatus {
            return when (actionString) {
                ENROLLED -> Enrolled(actionTimestamp)
                EXITED -> Exited(actionTimestamp)
                RESET -> Reset(actionTimestamp)
                else -> None
            }
        }

        /**
         * Keeps only the kind and drops the timestamp; None gives "none", which the reverse
         * mapping also turns back into None.
         */
        fun mapPlanActionStatusToString(planActionStatus: GuidedWorkoutsPlanActionStatus): String {
            return when(planActionStatus) {
                is Enrolled -> ENROLLED
                is Exited -> EXITED
                is Reset -> RESET
                else -> NONE
            }
        }
    }
}
