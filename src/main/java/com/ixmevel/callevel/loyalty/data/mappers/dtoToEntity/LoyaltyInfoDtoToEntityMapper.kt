/*
 * Converts the server's loyalty info into the stored relation for one asics id: the info row, one
 * tier row per tier with its benefit and action rows, and the milestone progress row. Ownership
 * runs in two levels. The info, the tiers and the milestone progress are keyed by extras, while
 * benefits and actions are keyed by their tier's uuid. LoyaltyInfoEntityToDomainMapper turns the
 * result back into the domain info.
 */
package com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyInfoDTO
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyBenefitEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyInfoEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyTierEntity
import com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyTierWithAllContent

/**
 * extras is the asics id, which keys the info and everything stored with it. Without details
 * (info) the program's flags are stored as null and there are no tiers.
 */
class LoyaltyInfoDtoToEntityMapper : Mapper<LoyaltyInfoDTO, LoyaltyInfoWithAllContent, String> {

    /**
     * The returned relation never carries experiences; that list is always empty.
     */
    override fun mapItem(item: LoyaltyInfoDTO, extras: String): LoyaltyInfoWithAllContent {
        // When details is null, isSupported, currentPoints, dashboardUrl and isDirectToAsics still
        // come from the top level of the DTO.
        val details = item.info
        return LoyaltyInfoWithAllContent(
            loyaltyInfoEntity = LoyaltyInfoEntity(
                asicsId = extras,
                isSupported = item.isSupported,
                currentPoints = item.currentPoints,
                currentTierUuid = details?.currentTierUuid,
                showPoints = details?.showPoints,
                showTier = details?.showTier,
                dashboardUrl = item.dashboardUrl,
                programInfoUrl = details?.programInfoUrl,
                earnRewardsSectionDescription = details?.earnRewardsSectionDescription,
                ctaTitle = details?.ctaTitle,
                supportsStreak = details?.supportsStreak,
                showBirthdayCard = details?.showBirthdayCard,
                isDirectToAsics = item.isDirectToAsics,
                memberSinceDate = details?.memberSinceDate
            ),
            experiences = emptyList(),
            tiers = details?.tiers.orEmpty().map { tier ->
                LoyaltyTierWithAllContent(
                    loyaltyTierEntity = LoyaltyTierEntity(tier.uuid, extras, tier.title, tier.pointsLow, tier.pointsHigh),
                    benefits = tier.benefits.map {
                        // The benefit is owned by tier.uuid, not by the asics id.
                        LoyaltyBenefitEntity(it.uuid, it.internalName, tier.uuid, it.imageUrl, it.title, it.description, it.position)
                    },
                    pointsEarningActions = tier.pointsEarningActions.map {
                        // Action internal names are stored exactly as sent;
                        // LoyaltyPointEarningActionEntityToDomainMapper parses them into the
                        // action type when they are read.
                        LoyaltyPointsEarningActionEntity(
                            it.uuid, it.internalName, tier.uuid, it.imageUrl, it.title, it.description, it.points, it.position
                        )
                    }
                )
            },
            milestoneProgressEntity = details?.milestoneProgress?.let {
                // Keyed by the asics id, like the info row, so there is at most one progress row
                // in each mapped relation.
                MilestoneProgressEntity(extras, it.lastCompletedMilestone, it.progressToNextMilestone, it.numberOfMilestones)
            }
        )
    }
}
