/*
 * Implements LoyaltyRepository by reading loyalty info, streaks, Go memberships and point-earning
 * actions from LoyaltyPersistence, then turning each stored entity into its domain type through a
 * matching mapper. Deletes pass straight through to persistence. The one-shot reads return null
 * when nothing is stored. The flow reads map each emission as it arrives.
 */
package com.ixmevel.callevel.loyalty.repository

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningAction
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyStreak
import com.ixmevel.callevel.loyalty.data.mappers.entityToDomain.LoyaltyGoMembershipEntityToDomainMapper
import com.ixmevel.callevel.loyalty.data.mappers.entityToDomain.LoyaltyInfoEntityToDomainMapper
import com.ixmevel.callevel.loyalty.data.mappers.entityToDomain.LoyaltyPointEarningActionEntityToDomainMapper
import com.ixmevel.callevel.loyalty.data.mappers.entityToDomain.LoyaltyStreakEntityToDomainMapper
import com.ixmevel.callevel.preference.settings.UserSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every mapper defaults to a fresh instance, so callers need to supply only the settings and the
 * persistence.
 */
class LoyaltyRepositoryImpl(
    private val userSettings: UserSettings,
    private val loyaltyPersistence: LoyaltyPersistence,
    private val loyaltyInfoEntityToDomainMapper: LoyaltyInfoEntityToDomainMapper = LoyaltyInfoEntityToDomainMapper(),
    private val loyaltyGoMembershipEntityToDomainMapper: LoyaltyGoMembershipEntityToDomainMapper = LoyaltyGoMembershipEntityToDomainMapper(),
    private val loyaltyStreakEntityToDomainMapper: LoyaltyStreakEntityToDomainMapper = LoyaltyStreakEntityToDomainMapper(),
    private val loyaltyPointEarningActionEntityToDomainMapper: LoyaltyPointEarningActionEntityToDomainMapper = LoyaltyPointEarningActionEntityToDomainMapper()
) : LoyaltyRepository {

    override suspend fun deleteLoyaltyInfo() {
        loyaltyPersistence.deleteLoyaltyInfo()
    }

    /**
     * The ?.let skips the mapper and returns null when persistence has nothing stored. The mapper
     * takes Unit as its extra argument.
     */
    override suspend fun getLoyaltyInfo(): LoyaltyInfo? {
        return loyaltyPersistence.getLoyaltyInfo()?.let { loyaltyInfoEntityToDomainMapper.mapItem(it, Unit) }
    }

    /**
     * Mapping is lazy: nothing is read until the flow is collected, and then each entity that
     * persistence emits is mapped as it arrives.
     */
    override fun getLoyaltyInfoFlow(): Flow<LoyaltyInfo> {
        return loyaltyPersistence.getLoyaltyInfoFlow()
            .map { entity ->
                loyaltyInfoEntityToDomainMapper.mapItem(entity, Unit)
            }
    }

    /**
     * Streak entities get the same lazy, per-emission mapping as the info flow.
     */
    override fun getLoyaltyStreakFlow(): Flow<LoyaltyStreak> {
        return loyaltyPersistence.getLoyaltyStreakFlow()
            .map { entity ->
                loyaltyStreakEntityToDomainMapper.mapItem(entity, Unit)
            }
    }

    /**
     * Unlike the flows, this reads the whole list for the tier at once and maps it eagerly with
     * the collection map. An empty list stays empty.
     */
    override suspend fun getLoyaltyPoints(tierUuid: String): List<LoyaltyPointEarningAction> {
        return loyaltyPersistence.getLoyaltyPointEarningActions(tierUuid)
            .map { entity ->
                loyaltyPointEarningActionEntityToDomainMapper.mapItem(entity, Unit)
            }
    }

    override suspend fun deleteLoyaltyGoMembership() {
        loyaltyPersistence.deleteLoyaltyGoMembership()
    }

    /**
     * Returns null when no membership is stored, and otherwise the mapped stored membership.
     */
    override suspend fun getLoyaltyGoMembership(): LoyaltyGoMembership? {
        val selectedMembershipUuid = userSettings.getString("SELECTED_GO_MEMBERSHIP")
        return loyaltyPersistence.getLoyaltyGoMembership()?.let { loyaltyGoMembershipEntityToDomainMapper.mapItem(it, Unit) }
    }

    override fun getLoyaltyGoMembershipFlow(): Flow<LoyaltyGoMembership> {
        val selectedMembershipUuid = userSettings.getString("SELECTED_GO_MEMBERSHIP")
        return loyaltyPersistence.getLoyaltyGoMembershipFlow()
            .map { entity ->
                loyaltyGoMembershipEntityToDomainMapper.mapItem(entity, Unit)
            }
    }
}
