/*
 * Describes a group creator and compares and hashes instances by all four fields, including the
 * three private ones that nothing outside the class can read.
 */
package com.ixmevel.callevel.runningGroups.domain

import java.util.UUID

class RunningGroupCreator(
        val uuid: UUID,
        private val infoId: String?,
        private val name: String,
        private val profilePic: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunningGroupCreator) return false

        if (uuid != other.uuid) return false
        if (infoId != other.infoId) return false
        if (name != other.name) return false
        if (profilePic != other.profilePic) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        // A null infoId hashes as 0, matching equals, where two null infoIds count as equal.
        result = 31 * result + (infoId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + profilePic.hashCode()
        return result
    }

    override fun toString(): String {
        return "RunningGroupCreator(uuid=$uuid, infoId=$infoId, name=$name, profilePic=$profilePic)"
    }
}
