/*
 * Declares one insert and one delete per loyalty table, along with reads. The default methods
 * combine these into whole-tree writes. The info row is inserted before the rest and deleted after
 * the rest.
 */
package com.ixmevel.callevel.loyalty.data.dao

import com.ixmevel.callevel.loyalty.data.entities.LoyaltyBenefitEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyInfoEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyTierEntity
import com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyTierWithAllContent
import kotlinx.coroutines.flow.Flow

/**
 * The loyalty tables (LoyaltyInfoDao_Impl runs the queries). The "with all content" writes and
 * the delete of everything run their bodies below in one transaction.
 */
interface LoyaltyInfoDao {
    suspend fun insertLoyaltyInfo(loyaltyInfo: LoyaltyInfoEntity)
    suspend fun insertLoyaltyBenefits(loyaltyBenefits: List<LoyaltyBenefitEntity>)
    suspend fun insertLoyaltyPointsEarningActions(actions: List<LoyaltyPointsEarningActionEntity>)
    suspend fun insertLoyaltyTiers(tiers: List<LoyaltyTierEntity>)
    suspend fun insertLoyaltyStreak(streak: LoyaltyStreakEntity)
    /**
     * Experiences are inserted one call per item rather than as a list.
     */
    suspend fun insertLoyaltyExperience(streak: LoyaltyExperienceEntity)
    suspend fun insertLoyaltyMilestoneProgress(milestoneProgress: MilestoneProgressEntity)

    /**
     * Tiers and their content follow the info row; a null milestone progress is skipped, not
     * inserted.
     */
    suspend fun insertLoyaltyInfoWithAllContent(loyaltyInfoWithAllContent: LoyaltyInfoWithAllContent) {
        insertLoyaltyInfo(loyaltyInfoWithAllContent.loyaltyInfoEntity)
        loyaltyInfoWithAllContent.experiences.forEach { insertLoyaltyExperience(it) }
        insertLoyaltyTiersWithAllContent(loyaltyInfoWithAllContent.tiers)
        loyaltyInfoWithAllContent.milestoneProgressEntity?.let { insertLoyaltyMilestoneProgress(it) }
    }

    /**
     * Tiers go in before their content. Each child list is flattened into one call: two tiers with
     * 3 and 2 benefits give one insert of 5 benefits. An empty list still makes all three calls,
     * each with an empty list.
     */
    suspend fun insertLoyaltyTiersWithAllContent(tiersWithAllContent: List<LoyaltyTierWithAllContent>) {
        insertLoyaltyTiers(tiersWithAllContent.map { it.loyaltyTierEntity })
        insertLoyaltyBenefits(tiersWithAllContent.flatMap { it.benefits })
        insertLoyaltyPointsEarningActions(tiersWithAllContent.flatMap { it.pointsEarningActions })
    }

    /**
     * Null when no info row is stored.
     */
    suspend fun getLoyaltyInfoWithAllContent(): LoyaltyInfoWithAllContent?
    fun getLoyaltyInfoWithAllContentFlow(): Flow<LoyaltyInfoWithAllContent?>
    /**
     * The earning-action rows looked up by the given tier uuid.
     */
    suspend fun getLoyaltyPoints(tierUuid: String): List<LoyaltyPointsEarningActionEntity>
    fun getLoyaltyStreakFlow(): Flow<LoyaltyStreakEntity?>

    suspend fun deleteLoyaltyInfo()
    suspend fun deleteMilestoneProgress()
    suspend fun deleteLoyaltyBenefits()
    suspend fun deleteLoyaltyPointsEarningActions()
    suspend fun deleteLoyaltyTiers()
    suspend fun deleteLoyaltyStreaks()
    suspend fun deleteLoyaltyExperiences()

    /**
     * Clears every loyalty table except the streak table, which deleteLoyaltyStreaks handles
     * separately.
     */
    suspend fun deleteLoyaltyInfoWithAllContent() {
        deleteLoyaltyExperiences()
        deleteLoyaltyBenefits()
        deleteLoyaltyPointsEarningActions()
        deleteLoyaltyTiers()
        deleteMilestoneProgress()
        deleteLoyaltyInfo()
    }
}
