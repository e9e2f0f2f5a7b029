/*
 * Holds the resolved subtitle, trial numbers, colors and badge for the free-trial cell, so the
 * cell can be drawn without checking membership state.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.core.image.ImageSource

/**
 * The three nullable fields are null when the state supplies no value for them.
 */
data class LoyaltyMembershipFreeTrialCellDto(
    val subtitleResId: Int?,
    val trialMonths: Int?,
    val noteTrialExpirationDateMs: Long?,
    val backgroundColor: Color,
    val startIconTintColor: Color,
    val goBadge: ImageSource.LocalFile,
    val titleTextColor: Color,
    val subtitleTextColor: Color
)
