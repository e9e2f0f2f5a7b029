package com.ixmevel.callevel.ui.achievementbadge

/**
 * Outline of an achievement badge: challenge badges are square, the others diamond-shaped.
 */
enum class UntitledAchievementBadgeShape {
    DIAMOND,
    SQUARE
}
