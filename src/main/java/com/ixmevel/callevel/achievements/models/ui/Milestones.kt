/*
 * Holds the milestone items of the My First Steps achievement, where a nullable completion
 * timestamp marks whether each step is done.
 */
package com.ixmevel.callevel.achievements.models.ui

import com.ixmevel.callevel.achievements.models.enums.MilestoneDestination
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource

sealed class Milestones {
    data class MyFirstStepsMilestone(
        val key: String,
        val title: TextSource,
        val subtitle: TextSource,
        val icon: ImageSource,
        val completionDate: Long?,
        val destination: MilestoneDestination,
        val analytics: String
    ) : Milestones() {

        /**
         * Recomputed on each access, so it always agrees with completionDate.
         */
        val completed: Boolean
            get() = completionDate != null
    }
}
