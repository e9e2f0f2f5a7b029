/*
 * Immutable value pairing a challenge id with its name, compared field by field.
 */
package com.ixmevel.callevel.notification.data

data class ChallengeDTO(
    val challengeId: String,
    val challengeName: String
)
