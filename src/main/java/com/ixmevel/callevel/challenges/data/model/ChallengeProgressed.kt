package com.ixmevel.callevel.challenges.data.model

/**
 * A challenge the user progressed in during a period: the progress before the period and the
 * progress made in it.
 */
data class ChallengeProgressed(
    val challenge: Challenge,
    val previousProgress: Double,
    val progressMade: Double
)
