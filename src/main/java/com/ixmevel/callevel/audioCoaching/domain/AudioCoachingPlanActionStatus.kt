/*
 * Sealed plan status (none, enrolled or exited), where the last two carry a Double date; the
 * companion maps it to and from a string tag.
 */
package com.ixmevel.callevel.audioCoaching.domain

sealed class AudioCoachingPlanActionStatus {

    object None : AudioCoachingPlanActionStatus()

    data class Enrolled(val enrolledDate: Double) : AudioCoachingPlanActionStatus()

    data class Exited(val exitDate: Double) : AudioCoachingPlanActionStatus()

    companion object {
        fun mapPlanActionStatusToString(planActionStatus: AudioCoachingPlanActionStatus): String {
            // The when needs no else because the class is sealed, so adding a subclass breaks
            // compilation here until it is mapped.
            return when (planActionStatus) {
                is Enrolled -> "enrolled"
                is Exited -> "exited"
                None -> "none"
            }
        }

        /**
         * Only exact lowercase "enrolled" or "exited" keep the date; any other string gives None
         * and drops the date.
         */
        fun mapStringToPlanActionStatus(actionString: String, date: Double): AudioCoachingPlanActionStatus {
            return when (actionString) {
                "enrolled" -> Enrolled(date)
                "exited" -> Exited(date)
                else -> None
            }
        }
    }
}
