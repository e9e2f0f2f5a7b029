/*
 * Click events the collection view model emits: singletons for the two fixed badges, and Challenge
 * carrying the UUID of the challenge to open.
 */
package com.ixmevel.callevel.achievements.ui.collectionScreen

import java.util.UUID

internal sealed class AchievementCollectionViewModelClickEvents {
    data object MyFirstSteps: AchievementCollectionViewModelClickEvents()
    data object SetAGoal: AchievementCollectionViewModelClickEvents()
    data class Challenge(val challengeUUID: UUID): AchievementCollectionViewModelClickEvents()
}
