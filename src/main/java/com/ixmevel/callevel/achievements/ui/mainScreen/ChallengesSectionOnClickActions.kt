/*
 * Click callbacks for the challenges section; both default to no-ops.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

data class ChallengesSectionOnClickActions(
    val onChallengePressed: (challengeUUID: String) -> Unit = {},
    val onViewAllPressed: () -> Unit = {}
)
