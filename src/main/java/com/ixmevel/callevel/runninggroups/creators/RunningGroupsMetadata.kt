/*
 * Holds a running group's uuid, name and optional logo, with value equality over all three fields,
 * so instances built from the same data compare equal and hash alike.
 */
package com.ixmevel.callevel.runningGroups.creators

public class RunningGroupsMetadata(
    val groupUuid: String,
    val groupName: String,
    val groupLogo: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunningGroupsMetadata) return false

        if (groupUuid != other.groupUuid) return false
        if (groupName != other.groupName) return false
        if (groupLogo != other.groupLogo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupUuid.hashCode()
        result = 31 * result + groupName.hashCode()
        // A null logo contributes 0, and each field is folded in with the usual multiplier 31,
        // matching the three fields compared in equals.
        result = 31 * result + (groupLogo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RunningGroupsMetadata(groupUuid=$groupUuid, groupName=$groupName, groupLogo=$groupLogo)"
    }
}
