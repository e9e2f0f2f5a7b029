package com.ixmevel.callevel.loyalty.repository

import com.ixmevel.callevel.loyalty.data.entities.LoyaltyGoMembershipEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent
import kotlinx.coroutines.flow.Flow

/**
 * The loyalty data stored on the device: the loyalty info with its tiers, the streak and the Go
 * membership. The flows emit only what is stored.
 */
interface LoyaltyPersistence {
    suspend fun insertLoyaltyInfo(loyaltyInfo: LoyaltyInfoWithAllContent)
    suspend fun getLoyaltyInfo(): LoyaltyInfoWithAllContent?
    fun getLoyaltyInfoFlow(): Flow<LoyaltyInfoWithAllContent>
    suspend fun deleteLoyaltyInfo()
    suspend fun getLoyaltyPointEarningActions(tierUuid: String): List<LoyaltyPointsEarningActionEntity>

    suspend fun insertLoyaltyStreak(streak: LoyaltyStreakEntity)
    fun getLoyaltyStreakFlow(): Flow<LoyaltyStreakEntity>
    suspend fun deleteLoyaltyStreak()

    suspend fun insertLoyaltyGoMembership(membership: LoyaltyGoMembershipEntity)
    suspend fun getLoyaltyGoMembership(): LoyaltyGoMembershipEntity?
    fun getLoyaltyGoMembershipFlow(): Flow<LoyaltyGoMembershipEntity>
    suspend fun deleteLoyaltyGoMembership()
}
