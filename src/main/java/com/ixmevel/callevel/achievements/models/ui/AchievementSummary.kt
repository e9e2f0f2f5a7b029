/*
 * Groups one achievement's badge data: its UUID, badge shape, icon, title and a completion date
 * that may be null.
 */
package com.ixmevel.callevel.achievements.models.ui

import com.ixmevel.callevel.achievements.models.enums.AchievementBadgeShape
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import java.util.Date
import java.util.UUID

data class AchievementSummary(
    val uuid: UUID,
    val badgeShape: AchievementBadgeShape,
    val completionDate: Date?,
    val icon: ImageSource,
    val title: TextSource
)
