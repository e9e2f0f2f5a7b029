/*
 * Holds one reward row's icon, title and optional subtitle note.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

data class LoyaltyMembershipRewards(
    val icon: String,
    val name: String,
    val note: String? = null,
)
