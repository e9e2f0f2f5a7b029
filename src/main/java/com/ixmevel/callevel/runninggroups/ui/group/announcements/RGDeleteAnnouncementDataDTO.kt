/*
 * Holds the uuid of an announcement, carried as a delete response's data.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

data class RGDeleteAnnouncementDataDTO(
    val announcementUuid: String
)
