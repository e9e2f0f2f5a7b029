/*
 * Models displayable notifications as a sealed pair of variants with identical fields, so callers
 * can branch exhaustively on the kind.
 */
package com.ixmevel.callevel.notifications.domain
import com.ixmevel.callevel.core.image.ImageSource
import java.util.Date
import java.util.UUID

sealed class DisplayableNotification {
    abstract val uuid: UUID
    abstract val senderIcon: ImageSource
    abstract val postTime: Date
    abstract val message: CharSequence
    /**
     * Nullable, unlike postTime, so consumers must handle a missing value.
     */
    abstract val viewedTime: Date?

    data class TextNotification(
        override val uuid: UUID,
        override val senderIcon: ImageSource,
        override val postTime: Date,
        override val message: CharSequence,
        override val viewedTime: Date?
    ) : DisplayableNotification()

    /**
     * Differs from TextNotification only by type, so data-class equality treats the two as unequal
     * even when their field values are identical.
     */
    data class AcceptDenyNotification(
        override val uuid: UUID,
        override val senderIcon: ImageSource,
        override val postTime: Date,
        override val message: CharSequence,
        override val viewedTime: Date?
    ) : DisplayableNotification()
}
