/*
 * Models the achievement variants shown in the UI as a sealed hierarchy, each exposing shared
 * identity, display and progress fields. MyFirstStepsDetails works out its counts, percentage and
 * completion date from its milestone list on every access. SetAGoalDetails fixes both counts at
 * one, and Challenge takes every value from its constructor.
 */
package com.ixmevel.callevel.achievements.models.ui

import com.ixmevel.callevel.achievements.models.enums.AchievementBadgeShape
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import java.util.Date
import java.util.UUID

sealed class Achievements {
    abstract val uuid: UUID
    abstract val title: TextSource
    abstract val badgeShape: AchievementBadgeShape
    abstract val icon: ImageSource
    abstract val completionDate: Date?
    abstract val milestoneCount: Int

    abstract val completedMilestoneCount: Int

    data class MyFirstStepsDetails(
        override val uuid: UUID,
        override val title: TextSource,
        val subtitleInProgress: TextSource,
        val subtitleCompleted: TextSource,
        override val icon: ImageSource,
        val milestones: List<Milestones.MyFirstStepsMilestone>,
        override val badgeShape: AchievementBadgeShape = AchievementBadgeShape.DIAMOND
    ) : Achievements() {

        val analytics = "My First Steps"

        override val milestoneCount: Int
            get() = milestones.size

        override val completedMilestoneCount: Int
            get() = completedMilestones.size

        /**
         * True only when every milestone has a date, because n/n*100 is exactly 100.0 and any
         * shortfall truncates below 100.
         */
        val isCompleted: Boolean
            get() = progressPercent == 100

        /**
         * Truncates toward zero, so 2 of 3 milestones gives 66.66… and then 66; an empty list
         * divides 0 by 0.0, giving NaN, which toInt turns into 0.
         */
        val progressPercent: Int
            get() = (completedMilestoneCount / milestoneCount.toDouble() * 100).toInt()

        /**
         * Null until all milestones are done; then the latest milestone timestamp is read as epoch
         * milliseconds and becomes the Date.
         */
        override val completionDate: Date?
            get() = completedMilestones
                .takeIf { progressPercent == 100 }
                ?.sortedByDescending { it.completionDate }
                ?.firstOrNull()
                ?.completionDate?.let { Date(it) }

        private val completedMilestones: List<Milestones.MyFirstStepsMilestone>
            get() = milestones.filter { it.completionDate != null }
    }

    data class SetAGoalDetails(
        override val uuid: UUID,
        override val title: TextSource,
        override val icon: ImageSource,
        override val completionDate: Date?,
        override val badgeShape: AchievementBadgeShape = AchievementBadgeShape.DIAMOND
    ) : Achievements() {
        /**
         * Both counts stay at one whatever completionDate holds, so they do not show whether the
         * goal is reached.
         */
        override val milestoneCount: Int
            get() = 1

        override val completedMilestoneCount: Int
            get() = 1
    }

    data class Challenge(
        override val uuid: UUID,
        override val title: TextSource,
        override val badgeShape: AchievementBadgeShape = AchievementBadgeShape.SQUARE,
        override val icon: ImageSource,
        override val completionDate: Date?,
        override val milestoneCount: Int,
        override val completedMilestoneCount: Int,
        val challengeUUID: UUID
    ) : Achievements()

}
