/*
 * Models a parcelable leaderboard row holding a user, progress, rank and optional trip stats that
 * default to null.
 */
package com.ixmevel.callevel.runninggroups.features.associations.domain

import android.os.Parcelable
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats
import kotlinx.parcelize.Parcelize

@Parcelize
data class LeaderboardEntry(
    val user: User,
    val progress: Double,
    val rank: Int,
    val stats: TripStats? = null
) : Parcelable {

    /**
     * User is also Parcelable so the enclosing entry can be parcelized.
     */
    @Parcelize
    data class User(
        val userId: Int,
        val name: String?,
        val imageUri: String?
    ) : Parcelable
}
