package com.ixmevel.callevel.achievements.models.enums

import com.ixmevel.callevel.ui.achievementbadge.UntitledAchievementBadgeShape

/**
 * Outline of an achievement's badge; the server sends the constant's name.
 */
enum class AchievementBadgeShape {
    DIAMOND,
    SQUARE
}

/**
 * The badge component's shape for this badge.
 */
fun AchievementBadgeShape.asUIBadgeShape(): UntitledAchievementBadgeShape = when (this) {
    AchievementBadgeShape.DIAMOND -> UntitledAchievementBadgeShape.DIAMOND
    AchievementBadgeShape.SQUARE -> UntitledAchievementBadgeShape.SQUARE
}
