/*
 * Models the two kinds of achievement row as a sealed hierarchy, so an exhaustive when must handle
 * both subclasses, and each exposes title, subtitle and icon.
 */
package com.ixmevel.callevel.achievements.models.ui

import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.util.TextSource
import java.util.UUID

sealed class AchievementCell {
    abstract val title: TextSource
    abstract val subtitle: String
    abstract val icon: ImageSource

    /**
     * Only this subclass carries a UUID; a PersonalRecord cell has no identifier.
     */
    data class Challenge(
        val uuid: UUID,
        override val title: TextSource,
        override val subtitle: String,
        override val icon: ImageSource
    ) : AchievementCell()

    data class PersonalRecord(
        override val title: TextSource,
        override val subtitle: String,
        override val icon: ImageSource
    ) : AchievementCell()
}
