/*
 * Immutable description of one loyalty experience entry, with an optional subtitle, note and
 * points.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyExperience(
    val uuid: String,
    val position: Int,
    val action: LoyaltyExperienceAction,
    val url: String,
    val imageUrl: String,
    val title: String,
    val subtitle: String?,
    val note: String?,
    val points: Int?,
)
