package com.ixmevel.callevel.ui.achievementbadge

import com.ixmevel.callevel.core.image.ImageSource

/**
 * What an achievement badge shows: its image, title, the subtitle under it (a completion date, for
 * example), whether it is achieved, its shape and what a click does. A [MilestoneAchievement] also
 * shows its progress in percent.
 */
sealed class UIAchievementData {
    abstract val badgeImage: ImageSource
    abstract val badgeTitle: String?
    abstract var isComplete: Boolean
    abstract val badgeSubtitle: String?
    abstract val badgeShape: UntitledAchievementBadgeShape
    abstract val onClick: (() -> Unit)?

    /**
     * The subtitle and the click action can change in place (once the first run is found, say).
     */
    data class Simple(
        override val badgeImage: ImageSource,
        override val badgeTitle: String?,
        override var isComplete: Boolean,
        override var badgeSubtitle: String? = null,
        override val badgeShape: UntitledAchievementBadgeShape,
        override var onClick: (() -> Unit)?
    ) : UIAchievementData()

    data class MilestoneAchievement(
        override val badgeImage: ImageSource,
        override val badgeTitle: String?,
        override var isComplete: Boolean,
        override val badgeSubtitle: String? = null,
        override val badgeShape: UntitledAchievementBadgeShape,
        val progress: Int,
        override val onClick: (() -> Unit)?
    ) : UIAchievementData()
}
