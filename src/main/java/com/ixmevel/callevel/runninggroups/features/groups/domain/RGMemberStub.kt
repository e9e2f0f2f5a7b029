/*
 * Member reference keyed by UUID with non-null name and photo.
 */
package com.ixmevel.callevel.runninggroups.features.groups.domain

import java.util.UUID

data class RGMemberStub (
        val uuid: UUID,
        val name: String,
        val profilePhotoUrl: String
)
