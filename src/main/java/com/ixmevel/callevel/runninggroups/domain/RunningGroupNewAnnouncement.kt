/*
 * Carries the fields for posting an announcement to the group with this UUID.
 */
package com.ixmevel.callevel.runningGroups.domain

import java.util.UUID

data class RunningGroupNewAnnouncement(
    val groupUuid: UUID,
    val message: String,
    val title: String,
    val privacyLevel: RunningGroupPrivacyInfo,
    val imageIds: List<String>,
)
