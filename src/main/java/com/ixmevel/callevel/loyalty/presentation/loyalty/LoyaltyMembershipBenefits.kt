/*
 * Holds one benefit row: an icon URL, a name, and an optional note that defaults to null.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

data class LoyaltyMembershipBenefits(
    val icon: String,
    val name: String,
    val note: String? = null
)
