/*
 * Models badge data as a sealed hierarchy with a plain badge and a milestone badge that tracks
 * progress. Both expose an id, a title, a completion flag and an optional click handler.
 */
package com.ixmevel.callevel.ui.achievementbadge

sealed class Achievement {
    abstract val badgeId: Int
    abstract val badgeTitle: String?
    abstract val isComplete: Boolean
    abstract val onClick: (() -> Unit)?

    data class Simple(
        override var badgeId: Int,
        override var badgeTitle: String?,
        override var isComplete: Boolean,
        var badgeText: String?,
        override var onClick: (() -> Unit)?
    ) : Achievement() {}

    data class MilestoneAchievement(
        override var badgeId: Int,
        override var badgeTitle: String?,
        override var isComplete: Boolean,
        var badgeText: String? = null,
        var progress: Int,
        override val onClick: (() -> Unit)?
    ) : Achievement() {

        /**
         * Reads only progress, never the isComplete property. It returns true only when progress
         * is exactly 100, so 99 or 101 both give false.
         */
        fun isCompleted(): Boolean {
            return if (progress == 100) true else false
        }
    }
}
