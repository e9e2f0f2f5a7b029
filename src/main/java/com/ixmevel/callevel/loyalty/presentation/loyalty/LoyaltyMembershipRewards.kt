package com.ixmevel.callevel.loyalty.presentation.loyalty

/**
 * Represents a reward or an action that a user can gain points for.
 *
 * @property icon The URL of the icon for the reward or action.
 * @property name The name of the reward or action.
 * @property note Optional additional information or notes about the reward or action.
 */
data class LoyaltyMembershipRewards(val icon: String, val name: String, val note: String? = null)
