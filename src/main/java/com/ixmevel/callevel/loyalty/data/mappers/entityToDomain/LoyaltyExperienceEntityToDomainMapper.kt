/*
 * Turns a stored experience row back into the domain model. Every field is copied across unchanged
 * except the action, which goes from its stored string back to the domain action type. The owning
 * loyalty info id is dropped, so no extras are needed.
 */
package com.ixmevel.callevel.loyalty.data.mappers.entityToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperience
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperienceAction
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity

internal class LoyaltyExperienceEntityToDomainMapper : Mapper<LoyaltyExperienceEntity, LoyaltyExperience, Unit> {

    override fun mapItem(item: LoyaltyExperienceEntity, extras: Unit): LoyaltyExperience {
        // The stored string may have come through getActionName from a domain model or straight
        // from a DTO.
        val experienceType = LoyaltyExperienceAction.getExperienceTypeFromString(item.action)

        return LoyaltyExperience(
            uuid = item.uuid,
            position = item.position,
            action = experienceType,
            url = item.url,
            imageUrl = item.imageUrl,
            title = item.title,
            subtitle = item.subtitle,
            note = item.note,
            points = item.points
        )
    }
}
