/*
 * Identifies an achievement by UUID string and non-null internal name.
 */
package com.ixmevel.callevel.notification.data

data class ProgressAchievementDTO(val achievementUUID: String, val internalName: String)
