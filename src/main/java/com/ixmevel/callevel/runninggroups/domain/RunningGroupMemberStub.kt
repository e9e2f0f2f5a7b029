/*
 * Holds the identifying id, display name and photo link for a group member.
 */
package com.ixmevel.callevel.runningGroups.domain

import java.util.UUID

data class RunningGroupMemberStub(
    val uuid: UUID,
    val name: String,
    val profilePhotoUrl: String
)
