package com.ixmevel.callevel.runninggroups.features.announcements.domain

import com.ixmevel.callevel.runninggroups.features.groups.domain.RGPrivacyInfo
import java.util.UUID

/**
 * A new announcement as its author wrote it: the group, the text and headline, who may see it and
 * the ids of the photos already uploaded for it.
 */
data class AnnouncementBody(
    val groupUuid: UUID,
    val message: String,
    val title: String,
    val privacyLevel: RGPrivacyInfo,
    val imageIds: List<String>
)
