/*
 * Pairs an RGAnnouncementUnViewedDTO payload with an integer result code.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

data class NumberUnviewedRGAnnouncementsResponseDTO(
    val data: RGAnnouncementUnViewedDTO,
    val resultCode: Int
)
