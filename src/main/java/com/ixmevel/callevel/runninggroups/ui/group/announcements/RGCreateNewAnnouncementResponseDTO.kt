package com.ixmevel.callevel.runningGroups.ui.group.announcements

/**
 * Equality compares only resultCode, and toString always reports data as null.
 */
class RGCreateNewAnnouncementResponseDTO(
    val resultCode: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RGCreateNewAnnouncementResponseDTO) return false

        if (resultCode != other.resultCode) return false

        return true
    }

    // The response data is never held, so no hash can be computed from it.
    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "RGCreateNewAnnouncementResponseDTO(data=null, resultCode=$resultCode)"
    }
}
