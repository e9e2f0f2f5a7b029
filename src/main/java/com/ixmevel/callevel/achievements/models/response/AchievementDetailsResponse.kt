/*
 * Pairs the details of a single achievement with the numeric result code of the call.
 */
package com.ixmevel.callevel.achievements.models.response

import com.ixmevel.callevel.achievements.models.deserializer.AchievementDetailsResponseDeserializer
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO
import com.google.gson.annotations.JsonAdapter

/**
 * Gson builds this type through the named deserializer, so the JSON layout it accepts is decided
 * there.
 */
@JsonAdapter(AchievementDetailsResponseDeserializer::class)
data class AchievementDetailsResponse(
    val data: AchievementDTO.AchievementDetailsDTO,
    val resultCode: Int
)
