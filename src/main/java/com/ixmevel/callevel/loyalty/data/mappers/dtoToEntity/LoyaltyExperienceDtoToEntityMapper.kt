package com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyExperienceDTO
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity

internal class LoyaltyExperienceDtoToEntityMapper : Mapper<LoyaltyExperienceDTO, LoyaltyExperienceEntity, String> {

    /**
     * extras becomes the owning loyalty info's id, which the DTO lacks. The DTO action is stored as received,
     * without going through LoyaltyExperienceAction.
     */
    override fun mapItem(item: LoyaltyExperienceDTO, extras: String): LoyaltyExperienceEntity {
        return LoyaltyExperienceEntity(
            uuid = item.uuid,
            loyaltyInfoId = extras,
            position = item.position,
            action = item.action,
            url = item.url,
            imageUrl = item.imageUrl,
            title = item.title,
            subtitle = item.subtitle,
            note = item.note,
            points = item.points
        )
    }
}
