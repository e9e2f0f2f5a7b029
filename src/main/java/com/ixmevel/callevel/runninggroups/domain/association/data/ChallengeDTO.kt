/*
 * Holds one running group challenge, with start and finish times as longs and status as a raw
 * string.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

data class ChallengeDTO(
        val challengeId: String,
        val title: String,
        val startTime: Long,
        val finishTime: Long,
        val image: String,
        val status: String,
        val progress: Double,
        val iconImage: String
)
