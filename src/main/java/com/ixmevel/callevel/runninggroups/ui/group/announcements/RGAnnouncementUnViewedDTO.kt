/*
 * Carries a user's count of unviewed announcements, with equals, hashCode and toString written by
 * hand over both fields, so instances with the same uuid and count are equal.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

class RGAnnouncementUnViewedDTO(
    private val userUuid: String,
    val unviewed: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RGAnnouncementUnViewedDTO) return false

        if (userUuid != other.userUuid) return false
        if (unviewed != other.unviewed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userUuid.hashCode()
        // Combines the fields with the multiplier 31; it must use the same fields as equals.
        result = 31 * result + unviewed.hashCode()
        return result
    }

    override fun toString(): String {
        return "RGAnnouncementUnViewedDTO(userUuid=$userUuid, unviewed=$unviewed)"
    }
}
