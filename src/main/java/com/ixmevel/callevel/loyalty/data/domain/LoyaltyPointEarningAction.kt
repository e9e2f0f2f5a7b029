/*
 * Immutable record for one way to earn loyalty points, with its kind, display text, optional
 * points and position.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyPointEarningAction(
    val uuid: String,
    val loyaltyPointEarningActionType: LoyaltyPointEarningActionType,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val points: Int?,
    val position: Int
)
