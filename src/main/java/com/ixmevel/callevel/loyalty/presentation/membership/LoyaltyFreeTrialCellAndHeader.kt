/*
 * Shows a full-width membership title band above the free-trial cell, handing the given DTO and
 * optional click handler straight to LoyaltyMembershipFreeTrialCellLayout. The private preview
 * functions each build one LoyaltyGoMembershipState, turn it into a cell DTO with
 * toFreeTrialCellDto, and render it through this header.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 *
 * A header for membership section
 *
 */
@Composable
fun LoyaltyFreeTrialCellAndHeader(
    dto: LoyaltyMembershipFreeTrialCellDto,
    onClick: (() -> Unit)? = null
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The background and padding sit on this Box, not the Column, so only the title band is
        // tinted and the cell below keeps its own styling.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(DsColor.foundationLighter)
                .padding(DsSize.DP_16),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.one_asics_loyalty_title),
                color = DsColor.foundationMediumDark,
                style = DsTypography.h2Title
            )
        }

        // The handler is passed on unchanged, so a null default leaves the click decision to the
        // cell layout.
        LoyaltyMembershipFreeTrialCellLayout(dto = dto, onClick = onClick)
    }
}

@Composable
private fun RenewFreeTrialCompletePreview() {

    // 86400000 ms is one day, so 86400000 * 14 = 1,209,600,000 ms, fourteen days ahead; the
    // product still fits in Int before it is added to the Long time.
    val futureDateTime = System.currentTimeMillis() + 86400000 * 14

    LoyaltyFreeTrialCellAndHeader(
        dto = LoyaltyGoMembershipState.ActiveTrialOffer(
            trialOffer = LoyaltyTrialOffer(
                "123",
                90,
                futureDateTime
            )
        ).toFreeTrialCellDto()
    )
}

@Composable
private fun ModifiedBackgroundCompletePreview() {
    // Here the same fourteen-day value serves as the inactive membership's expiration time.
    val futureDateTime = System.currentTimeMillis() + 86400000 * 14

    LoyaltyFreeTrialCellAndHeader(
        dto = LoyaltyGoMembershipState.InactiveGoMembership(
            expirationDateMs = futureDateTime
        ).toFreeTrialCellDto()
    )
}

@Composable
private fun NotActiveFreeTrialCompletePreview() {

    // Renders the auto-renewing active state with isTrial false.
    LoyaltyFreeTrialCellAndHeader(
        dto = LoyaltyGoMembershipState.ActiveGoMembershipRenewing(
            isTrial = false
        ).toFreeTrialCellDto()
    )
}

@Composable
private fun ActiveFreeTrialCompletePreview() {

    // Renders the active, not auto-renewing state with isTrial false.
    LoyaltyFreeTrialCellAndHeader(
        dto = LoyaltyGoMembershipState.ActiveGoMembershipNotRenewing(
            isTrial = false
        ).toFreeTrialCellDto()
    )
}
