/*
 * Immutable record of one loyalty experience; only subtitle, note and points may be null.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyExperienceDTO(
    val uuid: String,
    val position: Int,
    val action: String,
    val url: String,
    val imageUrl: String,
    val title: String,
    val subtitle: String?,
    val note: String?,
    val points: Int?
)
