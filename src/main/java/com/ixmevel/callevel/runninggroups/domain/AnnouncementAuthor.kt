/*
 * Holds an announcement's author and gives it value equality over all four fields, so authors
 * built from the same data compare and hash alike.
 */
package com.ixmevel.callevel.runningGroups.domain

class AnnouncementAuthor(
        val userId: Int,
        val name: String?,
        val profilePicture: String?,
        val accessLevel: RunningGroupsAccessLevel,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnnouncementAuthor) return false

        if (userId != other.userId) return false
        if (name != other.name) return false
        if (profilePicture != other.profilePicture) return false
        if (accessLevel != other.accessLevel) return false

        return true
    }

    /**
     * Chains each field's hash with multiplier 31 in the same field order as equals; a null name
     * or picture contributes 0.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (profilePicture?.hashCode() ?: 0)
        result = 31 * result + accessLevel.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnnouncementAuthor(userId=$userId, name=$name, profilePicture=$profilePicture, accessLevel=$accessLevel)"
    }
}
