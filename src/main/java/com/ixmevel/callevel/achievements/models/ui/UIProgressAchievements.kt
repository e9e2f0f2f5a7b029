/*
 * UI model for the My First Steps achievement, whose progress is recomputed from its milestones'
 * completion dates on each access. Completed count over total gives a truncated percentage, and
 * the achievement counts as completed, with a completion date, only once that percentage reaches
 * 100.
 */
package com.ixmevel.callevel.achievements.models.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class UIProgressAchievements {
    data class MyFirstSteps(
        val uuid: String,
        @StringRes val title: Int,
        @StringRes val subtitleInProgress: Int,
        @StringRes val subtitleCompleted: Int,
        @DrawableRes val icon: Int,
        val milestones: List<UIMilestones.MyFirstStepsMilestone>,
    ) : UIProgressAchievements() {
        val analytics = "My First Steps"

        private val completedMilestones get() = milestones.filter { it.completionDate != null }

        // Latest completion date among the milestones, once all of them are done
        val completionDate get() = if (progressPercent == 100) completedMilestones.sortedByDescending { it.completionDate }.firstOrNull()?.completionDate else null

        val isCompleted get() = progressPercent == 100

        /**
         * Truncates, so 2 of 3 gives 66 and 99 of 100 gives 99, which means 100 needs every
         * milestone done. With no milestones, 0.0 / 0.0 is NaN and toInt() turns it into 0.
         */
        val progressPercent get() = ((sizeCompleted.toDouble() / sizeTotal.toDouble()) * 100.0).toInt()

        val sizeCompleted get() = completedMilestones.size

        val sizeTotal get() = milestones.size
    }
}
