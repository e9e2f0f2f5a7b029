package com.ixmevel.callevel.loyalty.data.mappers.domainToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperience
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperienceAction
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity

/**
 * extras supplies the id of the loyalty info that owns the experience (its asicsId), which the
 * domain model lacks; every item in a call is stored under the id passed in.
 */
internal class LoyaltyExperienceDomainToEntityMapper : Mapper<LoyaltyExperience, LoyaltyExperienceEntity, String> {

    override fun mapItem(item: LoyaltyExperience, extras: String): LoyaltyExperienceEntity {
        // The entity keeps the action as a string, so the domain action is turned into its name
        // here.
        val experienceAction = LoyaltyExperienceAction.getActionName(item.action)

        return LoyaltyExperienceEntity(
            uuid = item.uuid,
            loyaltyInfoId = extras,
            position = item.position,
            action = experienceAction,
            url = item.url,
            imageUrl = item.imageUrl,
            title = item.title,
            subtitle = item.subtitle,
            note = item.note,
            points = item.points
        )
    }
}
