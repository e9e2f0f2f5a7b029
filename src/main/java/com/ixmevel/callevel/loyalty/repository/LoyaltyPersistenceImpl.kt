/*
 * Stores the loyalty info and the streak through the DAO, and the Go membership as Gson JSON under
 * one user settings key. Every flow drops empty values, so it stays silent until something is
 * stored. An empty stored string counts as no membership: the getter returns null and the flow
 * skips it.
 */
package com.ixmevel.callevel.loyalty.repository

import com.google.gson.Gson
import com.ixmevel.callevel.loyalty.data.dao.LoyaltyInfoDao
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyGoMembershipEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent
import com.ixmevel.callevel.preference.settings.UserSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

/**
 * The loyalty info and the streak live in the loyalty database. The Go membership has no table
 * there: it is kept as JSON in the user settings.
 */
class LoyaltyPersistenceImpl(
    private val dao: LoyaltyInfoDao,
    private val userSettings: UserSettings,
    private val gson: Gson = Gson()
) : LoyaltyPersistence {

    override suspend fun insertLoyaltyInfo(loyaltyInfo: LoyaltyInfoWithAllContent) {
        dao.insertLoyaltyInfoWithAllContent(loyaltyInfo)
    }

    override suspend fun getLoyaltyInfo(): LoyaltyInfoWithAllContent? = dao.getLoyaltyInfoWithAllContent()

    /**
     * `filterNotNull` makes an empty table produce no emission rather than a null.
     */
    override fun getLoyaltyInfoFlow(): Flow<LoyaltyInfoWithAllContent> = dao.getLoyaltyInfoWithAllContentFlow().filterNotNull()

    override suspend fun deleteLoyaltyInfo() {
        dao.deleteLoyaltyInfoWithAllContent()
    }

    override suspend fun getLoyaltyPointEarningActions(tierUuid: String): List<LoyaltyPointsEarningActionEntity> =
        dao.getLoyaltyPoints(tierUuid)

    override suspend fun insertLoyaltyStreak(streak: LoyaltyStreakEntity) {
        dao.insertLoyaltyStreak(streak)
    }

    /**
     * As with the info flow, nothing is emitted while no streak row exists.
     */
    override fun getLoyaltyStreakFlow(): Flow<LoyaltyStreakEntity> = dao.getLoyaltyStreakFlow().filterNotNull()

    override suspend fun deleteLoyaltyStreak() {
        dao.deleteLoyaltyStreaks()
    }

    override suspend fun insertLoyaltyGoMembership(membership: LoyaltyGoMembershipEntity) {
        // Writes the whole membership as one JSON string, replacing any earlier one, so only one
        // membership is kept.
        userSettings.setString(GO_MEMBERSHIP_KEY, gson.toJson(membership))
    }

    /**
     * An empty string gives null instead of being parsed.
     */
    override suspend fun getLoyaltyGoMembership(): LoyaltyGoMembershipEntity? =
        userSettings.getString(GO_MEMBERSHIP_KEY).takeIf { it.isNotEmpty() }?.let { fromJson(it) }

    /**
     * The settings observable is turned into a `Flow`. Empty values are filtered out before
     * parsing, so only stored JSON reaches `fromJson`.
     */
    override fun getLoyaltyGoMembershipFlow(): Flow<LoyaltyGoMembershipEntity> =
        userSettings.getStringObservableForKey(GO_MEMBERSHIP_KEY).asFlow()
            .filter { it.isNotEmpty() }
            .map { fromJson(it) }

    override suspend fun deleteLoyaltyGoMembership() {
        userSettings.removeKey(GO_MEMBERSHIP_KEY)
    }

    /**
     * Gson throws on malformed JSON. That exception reaches the caller of the getter, or the
     * collector of the flow.
     */
    private fun fromJson(json: String): LoyaltyGoMembershipEntity = gson.fromJson(json, LoyaltyGoMembershipEntity::class.java)

    companion object {
        private const val GO_MEMBERSHIP_KEY = "loyaltyGoMembership"
    }
}
