/*
 * Sealed events signalling a first goal created or a progress achievement change.
 */
package com.ixmevel.callevel.achievements

sealed class ProgressAchievementsEvent {
    object FirstGoalCreated: ProgressAchievementsEvent()
    object ProgressAchievementChanged: ProgressAchievementsEvent()
}
