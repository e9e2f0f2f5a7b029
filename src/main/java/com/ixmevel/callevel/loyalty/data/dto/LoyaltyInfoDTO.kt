/*
 * Groups loyalty support flags with an optional dashboard link, point count and nested details.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyInfoDTO(
    val isSupported: Boolean,
    val isDirectToAsics: Boolean,
    val dashboardUrl: String?,
    val currentPoints: Int?,
    val info: LoyaltyInfoDetailsDTO?,
)
