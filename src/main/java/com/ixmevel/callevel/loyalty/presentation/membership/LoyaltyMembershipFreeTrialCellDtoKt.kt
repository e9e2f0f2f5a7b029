/*
 * Maps a LoyaltyGoMembershipState to the display data for the free-trial cell. One flag chooses
 * between two palettes: a light background with a full-color badge and dark text, or an accent
 * background with a white badge and light text. The subtitle follows the exact state, while trial
 * months and offer expiry come only from ActiveTrialOffer.
 */
@file:JvmName("LoyaltyMembershipFreeTrialCellDtoKt")

package com.ixmevel.callevel.loyalty.presentation.membership

import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.theme.DsColor

internal fun LoyaltyGoMembershipState.toFreeTrialCellDto() : LoyaltyMembershipFreeTrialCellDto {
    // Unknown also counts as a member, so an unresolved state gets the member palette while its
    // subtitle stays null.
    val isCurrentUserGoMember =
        this is LoyaltyGoMembershipState.ActiveGoMembershipNotRenewing
                || this is LoyaltyGoMembershipState.ActiveGoMembershipRenewing
                || this is LoyaltyGoMembershipState.Unknown

    // For example, InactiveGoMembership gets the accent background, white badge and renew
    // subtitle, with both trial fields null.
    return LoyaltyMembershipFreeTrialCellDto(
        subtitleResId = when(this) {
            is LoyaltyGoMembershipState.ActiveGoMembershipNotRenewing -> R.string.loyalty_free_trial_activated_subtitle
            is LoyaltyGoMembershipState.ActiveGoMembershipRenewing -> R.string.loyalty_free_trial_activated_subtitle
            is LoyaltyGoMembershipState.InactiveGoMembership -> R.string.loyalty_free_trial_renew_subtitle
            is LoyaltyGoMembershipState.ActiveTrialOffer -> R.plurals.loyalty_free_trial_not_activated_subtitle
            is LoyaltyGoMembershipState.Unknown -> null
        },
        trialMonths = (this as? LoyaltyGoMembershipState.ActiveTrialOffer)?.trialOffer?.trialMonths,
        noteTrialExpirationDateMs = (this as? LoyaltyGoMembershipState.ActiveTrialOffer)
            ?.trialOffer
            ?.offerExpirationDateMs,
        backgroundColor = if (isCurrentUserGoMember) DsColor.foundationLightest else DsColor.asicsAccent,
        startIconTintColor = if (isCurrentUserGoMember) DsColor.asicsAccent else DsColor.foundationLight,
        goBadge = when (isCurrentUserGoMember) {
            true -> ImageSource.LocalFile(R.drawable.rkgobadge_fullcolor)
            false -> ImageSource.LocalFile(R.drawable.rkgobadge_white)
        },
        titleTextColor = when (isCurrentUserGoMember) {
            true -> DsColor.foundationDarkest
            false -> DsColor.foundationLightest
        },
        subtitleTextColor = when (isCurrentUserGoMember) {
            true -> DsColor.foundationDarkMedium
            false -> DsColor.foundationLightest
        }
    )
}
