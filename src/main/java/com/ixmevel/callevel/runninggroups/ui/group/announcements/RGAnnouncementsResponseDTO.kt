/*
 * Wraps parsed announcements with a result code, with equals, hashCode and toString written by
 * hand over both fields, so instances match only when the data lists and codes match.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

class RGAnnouncementsResponseDTO(
    val data: RGAnnouncementDTO,
    private val resultCode: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RGAnnouncementsResponseDTO) return false

        if (data != other.data) return false
        if (resultCode != other.resultCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // Combines the fields with the multiplier 31; it must use the same fields as equals.
        result = 31 * result + resultCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "RGAnnouncementsResponseDTO(data=$data, resultCode=$resultCode)"
    }
}
