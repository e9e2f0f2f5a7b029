/*
 * Holds a reward's icon string, name and an optional note that defaults to null.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

data class LoyaltyMembershipRewards(
    val icon: String,
    val name: String,
    val note: String? = null,
)
