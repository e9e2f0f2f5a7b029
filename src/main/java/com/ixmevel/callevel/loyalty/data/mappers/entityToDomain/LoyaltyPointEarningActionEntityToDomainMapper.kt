/*
 * Reads one stored point earning action back into the domain action;
 * LoyaltyInfoEntityToDomainMapper does this for each action of each tier.
 */
package com.ixmevel.callevel.loyalty.data.mappers.entityToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningAction
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningActionType
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity

/**
 * Extras are unused. The stored internal name is read back into the action type.
 */
class LoyaltyPointEarningActionEntityToDomainMapper :
    Mapper<LoyaltyPointsEarningActionEntity, LoyaltyPointEarningAction, Unit> {

    /**
     * Only the internal name changes form, parsed by
     * LoyaltyPointEarningActionType.getPointEarningActionTypeFromString. The owning tierId is
     * dropped and every other field is copied.
     */
    override fun mapItem(item: LoyaltyPointsEarningActionEntity, extras: Unit): LoyaltyPointEarningAction =
        LoyaltyPointEarningAction(
            uuid = item.uuid,
            loyaltyPointEarningActionType = LoyaltyPointEarningActionType.getPointEarningActionTypeFromString(item.internalName),
            imageUrl = item.imageUrl,
            title = item.title,
            description = item.description,
            points = item.points,
            position = item.position
        )
}
