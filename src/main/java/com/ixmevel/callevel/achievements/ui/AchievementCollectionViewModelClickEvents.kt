/*
 * Events a collection screen gets from badge taps; only a challenge tap carries data, its UUID.
 */
package com.ixmevel.callevel.achievements.ui

import java.util.UUID

sealed class AchievementCollectionViewModelClickEvents {
    object SetAGoal : AchievementCollectionViewModelClickEvents()
    object MyFirstSteps : AchievementCollectionViewModelClickEvents()
    data class Challenge(val challengeUUID: UUID) : AchievementCollectionViewModelClickEvents()
}
