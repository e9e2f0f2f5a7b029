/*
 * Converts a loyalty domain object into the database entities stored for it: one info row plus
 * experience, tier and milestone-progress children. Each child goes through an injectable mapper,
 * and the defaults are used when none is supplied. Every child mapper receives the item's asicsId
 * as its extras argument, while the extras passed to this mapper are ignored.
 */
package com.ixmevel.callevel.loyalty.data.mappers.domainToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperience
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.data.domain.MilestoneProgress
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyInfoEntity
import com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyTierWithAllContent

class LoyaltyInfoDomainToEntityMapper(
    private val loyaltyExperienceDomainToEntityMapper: Mapper<LoyaltyExperience, LoyaltyExperienceEntity, String>
    = LoyaltyExperienceDomainToEntityMapper(),
    private val loyaltyTierDomainToEntityMapper: Mapper<LoyaltyTier, LoyaltyTierWithAllContent, String>
    = LoyaltyTierDomainToEntityMapper(),
    private val milestoneProgressDomainToEntityMapper: Mapper<MilestoneProgress, MilestoneProgressEntity, String>
    = MilestoneProgressDomainToEntityMapper()
) : Mapper<LoyaltyInfo, LoyaltyInfoWithAllContent, String> {

    override fun mapItem(item: LoyaltyInfo, extras: String): LoyaltyInfoWithAllContent {
        // Arguments are passed by position, so their order must match the LoyaltyInfoEntity
        // constructor parameters.
        return LoyaltyInfoWithAllContent(
            loyaltyInfoEntity = LoyaltyInfoEntity(
                item.asicsId,
                item.isSupported,
                item.currentPoints,
                item.currentTierUuid,
                item.showPoints,
                item.showTier,
                item.dashboardUrl,
                item.programInfoUrl,
                item.earnRewardsSectionDescription,
                item.ctaTitle,
                item.supportsStreak,
                item.showBirthdayCard,
                item.isDirectToAsics,
                item.memberSinceDate,
            ),
            experiences = item.experiences.map {
                // Entities are sorted by position after mapping, so input order does not matter;
                // for example, positions 3, 1, 2 come out as 1, 2, 3.
                loyaltyExperienceDomainToEntityMapper.mapItem(it, item.asicsId) }
                .sortedBy { it.position },
            tiers = item.tiers.orEmpty().map {
                // A null tier list becomes an empty list rather than failing, and tiers are
                // ordered by ascending lowest point bound.
                loyaltyTierDomainToEntityMapper.mapItem(it, item.asicsId) }
                .sortedBy { it.loyaltyTierEntity.pointsLow },
            milestoneProgressEntity = item.milestoneProgress?.let { milestoneProgressDomainToEntityMapper.mapItem(it, item.asicsId) }
        )
    }
}
