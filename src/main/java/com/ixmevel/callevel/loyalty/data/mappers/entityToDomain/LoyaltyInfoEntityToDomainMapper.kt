/*
 * Turns the stored loyalty info relation into the domain LoyaltyInfo. Info row fields are copied,
 * tiers are rebuilt with their benefits and actions, and milestone progress and experiences are
 * mapped when present. Mapping of actions goes to the injected
 * LoyaltyPointEarningActionEntityToDomainMapper, and mapping of experiences goes to a mapper built
 * here.
 */
package com.ixmevel.callevel.loyalty.data.mappers.entityToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyBenefit
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.data.domain.MilestoneProgress
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent

/**
 * Extras are unused.
 */
class LoyaltyInfoEntityToDomainMapper(
    private val pointEarningActionMapper: LoyaltyPointEarningActionEntityToDomainMapper = LoyaltyPointEarningActionEntityToDomainMapper()
) : Mapper<LoyaltyInfoWithAllContent, LoyaltyInfo, Unit> {

    /**
     * Built for each instance and cannot be replaced through the constructor, unlike the action
     * mapper.
     */
    private val experienceMapper = LoyaltyExperienceEntityToDomainMapper()

    /**
     * Tiers, benefits and actions keep their stored list order; nothing is sorted by position
     * here. Benefits drop their tierId, because the domain nests them under their tier.
     */
    override fun mapItem(item: LoyaltyInfoWithAllContent, extras: Unit): LoyaltyInfo {
        // The info row supplies every scalar field; the rest of the relation supplies only the
        // lists and the milestone progress.
        val info = item.loyaltyInfoEntity
        return LoyaltyInfo(
            asicsId = info.asicsId,
            isSupported = info.isSupported,
            currentPoints = info.currentPoints,
            currentTierUuid = info.currentTierUuid,
            showPoints = info.showPoints,
            showTier = info.showTier,
            tiers = item.tiers.map { tier ->
                LoyaltyTier(
                    uuid = tier.loyaltyTierEntity.uuid,
                    title = tier.loyaltyTierEntity.title,
                    pointsLow = tier.loyaltyTierEntity.pointsLow,
                    pointsHigh = tier.loyaltyTierEntity.pointsHigh,
                    benefits = tier.benefits.map { benefit ->
                        LoyaltyBenefit(
                            uuid = benefit.uuid,
                            internalName = benefit.internalName,
                            imageUrl = benefit.imageUrl,
                            title = benefit.title,
                            description = benefit.description,
                            position = benefit.position
                        )
                    },
                    pointsEarningActions = tier.pointsEarningActions.map { pointEarningActionMapper.mapItem(it, Unit) }
                )
            },
            dashboardUrl = info.dashboardUrl,
            programInfoUrl = info.programInfoUrl,
            earnRewardsSectionDescription = info.earnRewardsSectionDescription,
            ctaTitle = info.ctaTitle,
            supportsStreak = info.supportsStreak,
            showBirthdayCard = info.showBirthdayCard,
            isDirectToAsics = info.isDirectToAsics,
            memberSinceDate = info.memberSinceDate,
            milestoneProgress = item.milestoneProgressEntity?.let {
                // Null when no progress row was stored. The owner id is dropped because the
                // progress sits inside its LoyaltyInfo.
                MilestoneProgress(it.lastCompletedMilestone, it.progressToNextMilestone, it.numberOfMilestones)
            },
            experiences = item.experiences.map { experienceMapper.mapItem(it, Unit) }
        )
    }
}
