/*
 * Holds the details of a group challenge: id, name, period, type, numeric target, an integer
 * duration, and an invitor that may be null.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.challenges.RKBaseChallenge

data class ChallengeDetails(
    val id: String,
    val name: String,
    val period: RKBaseChallenge.RKGroupChallengeCreationPeriod,
    val target: Double,
    val type: RKBaseChallenge.RKGroupChallengeCreationType,
    val duration: Int,
    val invitor: String?
)
