/*
 * Gson model of the achievements reply: a numeric result code, an optional data wrapper, and
 * optional description and trace ID strings.
 */
package com.ixmevel.callevel.achievements.models.response

import com.ixmevel.callevel.achievements.models.dto.AchievementDtoWrapper
import com.google.gson.annotations.SerializedName

data class ProgressAchievementsResponse(
    @SerializedName("resultCode") val resultCode: Int,
    @SerializedName("data") val payload: AchievementDtoWrapper?,
    @SerializedName("description") val description: String? = null,
    @SerializedName("traceId") val traceId: String? = null
)
