/*
 * Pairs a friend with a mutable tagged flag and gives the pair value equality over both fields.
 */
package com.ixmevel.callevel.friends.tag

import com.ixmevel.callevel.friends.data.model.Friend

/**
 * A Class to represent a "Taggable Friend".
 */
class TaggableFriend(val friend: Friend, var tagged: Boolean) {
    override fun equals(other: Any?): Boolean {
        //region Standard Equality Tests
        if (this === other) return true
        if (other !is TaggableFriend) return false
        //endregion

        if (friend != other.friend) return false
        if (tagged != other.tagged) return false

        return true
    }

    override fun hashCode(): Int {
        var result = friend.hashCode()
        // Because tagged is a var that feeds the hash, toggling it changes the hash of an instance
        // already stored in a hash-based collection.
        result = 31 * result + if (tagged) 1 else 0
        return result
    }

    override fun toString(): String {
        return "TaggableFriend(friend=$friend, tagged=$tagged)"
    }


}
