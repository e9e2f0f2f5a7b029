/*
 * Response payload whose data can only be null, so resultCode alone carries the outcome.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

data class SetRGAnnouncementViewedTimeResponseDTO(
    val data: Nothing?,
    val resultCode: Int
)
