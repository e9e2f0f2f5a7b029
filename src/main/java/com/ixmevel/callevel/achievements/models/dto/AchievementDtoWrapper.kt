/*
 * Gson model for the "achievements" JSON array, which is null when the key is absent.
 */
package com.ixmevel.callevel.achievements.models.dto

import com.ixmevel.callevel.notification.data.ProgressAchievementDTO
import com.google.gson.annotations.SerializedName

data class AchievementDtoWrapper(
    @SerializedName("achievements")
    val achievements: List<ProgressAchievementDTO>?
)
