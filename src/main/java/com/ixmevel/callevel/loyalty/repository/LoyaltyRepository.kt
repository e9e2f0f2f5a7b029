/*
 * Gives the stored loyalty data as domain objects, both as one-shot reads and as flows.
 */
package com.ixmevel.callevel.loyalty.repository

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningAction
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyStreak
import kotlinx.coroutines.flow.Flow

/**
 * The stored loyalty data (info, streak, earning actions, Go membership) as domain objects.
 */
interface LoyaltyRepository {
    suspend fun deleteLoyaltyInfo()
    /**
     * Returns null when nothing is stored, while the flow form has a non-null type.
     */
    suspend fun getLoyaltyInfo(): LoyaltyInfo?
    fun getLoyaltyInfoFlow(): Flow<LoyaltyInfo>
    fun getLoyaltyStreakFlow(): Flow<LoyaltyStreak>
    suspend fun getLoyaltyPoints(tierUuid: String): List<LoyaltyPointEarningAction>
    suspend fun deleteLoyaltyGoMembership()
    suspend fun getLoyaltyGoMembership(): LoyaltyGoMembership?
    fun getLoyaltyGoMembershipFlow(): Flow<LoyaltyGoMembership>
}
