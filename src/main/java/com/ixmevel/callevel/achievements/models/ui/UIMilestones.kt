/*
 * UI model for one achievement milestone, holding display resource IDs, a navigation destination,
 * an analytics label and an optional completion timestamp.
 */
package com.ixmevel.callevel.achievements.models.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.achievements.models.enums.MilestoneDestination

sealed class UIMilestones {

    data class MyFirstStepsMilestone(
        val key: String,
        @StringRes val title: Int,
        @StringRes val subtitle: Int,
        @DrawableRes val icon: Int,
        val completionDate: Long?,
        val destination: MilestoneDestination,
        val analytics: String,
    ) : UIMilestones() {
        /**
         * Derived from the timestamp, so it cannot disagree with it.
         */
        val completed get() = completionDate != null
    }
}
