/*
 * Turns one domain LoyaltyTier back into stored rows. It makes a tier row owned by the loyalty
 * info given as extras, plus benefit and point earning action rows owned by the tier's uuid. It
 * builds the same shape that LoyaltyInfoDtoToEntityMapper builds for each server tier, and
 * LoyaltyInfoEntityToDomainMapper reads that shape back into the domain.
 */
package com.ixmevel.callevel.loyalty.data.mappers.domainToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningActionType
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyBenefitEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyTierEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyTierWithAllContent

/**
 * extras is the id of the loyalty info that owns the tier (its asicsId); the tier's benefits and
 * point earning actions are stored under the tier's uuid, each action type under its internal name.
 */
class LoyaltyTierDomainToEntityMapper : Mapper<LoyaltyTier, LoyaltyTierWithAllContent, String> {

    /**
     * Lists keep their order and size: a tier with 3 benefits and 2 actions gives 3 benefit rows
     * and 2 action rows, all with tierId = item.uuid. The action type is stored as its internal
     * name string, the form LoyaltyPointEarningActionEntityToDomainMapper parses back. Benefit
     * internal names are copied unchanged.
     */
    override fun mapItem(item: LoyaltyTier, extras: String): LoyaltyTierWithAllContent =
        LoyaltyTierWithAllContent(
            loyaltyTierEntity = LoyaltyTierEntity(item.uuid, extras, item.title, item.pointsLow, item.pointsHigh),
            benefits = item.benefits.map { benefit ->
                LoyaltyBenefitEntity(
                    uuid = benefit.uuid,
                    internalName = benefit.internalName,
                    tierId = item.uuid,
                    imageUrl = benefit.imageUrl,
                    title = benefit.title,
                    description = benefit.description,
                    position = benefit.position
                )
            },
            pointsEarningActions = item.pointsEarningActions.map { action ->
                LoyaltyPointsEarningActionEntity(
                    uuid = action.uuid,
                    internalName = LoyaltyPointEarningActionType.getInternalName(action.loyaltyPointEarningActionType),
                    tierId = item.uuid,
                    imageUrl = action.imageUrl,
                    title = action.title,
                    description = action.description,
                    points = action.points,
                    position = action.position
                )
            }
        )
}
