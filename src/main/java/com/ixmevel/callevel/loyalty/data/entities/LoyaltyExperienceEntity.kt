/*
 * Immutable record with LoyaltyExperienceDTO's fields plus a loyaltyInfoId string; equality
 * compares all of its fields.
 */
package com.ixmevel.callevel.loyalty.data.entities

data class LoyaltyExperienceEntity(
    val uuid: String,

    val loyaltyInfoId: String,

    val position: Int,
    val action: String,
    val url: String,
    val imageUrl: String,
    val title: String,
    val subtitle: String?,
    val note: String?,
    val points: Int?
)
