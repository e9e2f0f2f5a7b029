/*
 * Row of the following table, keyed by rkId; privacyLevel and isElite were added by migrations,
 * and existing rows get 'private' and 0.
 */
package com.ixmevel.callevel.users.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "following")
data class FollowingEntity(
    @PrimaryKey val rkId: Long,
    val name: String,
    val totalDistance: Int,
    val avatarUri: String?,
    val socialNetworkStatusFollow: String?,
    val socialNetworkStatusFollowed: String?,
    val privacyLevel: String,
    @ColumnInfo(defaultValue = "0")
    val isElite: Boolean,
)
