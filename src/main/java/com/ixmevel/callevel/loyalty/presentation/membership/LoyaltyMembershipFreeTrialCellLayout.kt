/*
 * Draws a free trial membership cell with Jetpack Compose from a
 * LoyaltyMembershipFreeTrialCellDto, and previews it with dtos built by toFreeTrialCellDto from
 * several LoyaltyGoMembershipState values. The composable first resolves the title, an optional
 * subtitle and an optional expiration note from resources. It then lays out a tinted icon beside a
 * column that holds a title row with a badge, then the subtitle and the note, each drawn only when
 * it resolved to non-null.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Passing onClick as null, the default, gives a cell that cannot be clicked.
 */
@Composable
fun LoyaltyMembershipFreeTrialCellLayout(
    dto: LoyaltyMembershipFreeTrialCellDto,
    onClick: (() -> Unit)? = null
) {
    // The context is read here because DateUtils.formatDateTime below needs a Context to format
    // the date for the user's locale.
    val context = LocalContext.current
    val title = stringResource(id = R.string.loyalty_free_trial_title)
    // The subtitle has three cases: with no resource id there is no subtitle; with an id but no
    // month count it is a plain string; with both, the count picks the plural form and is also
    // passed as the format argument, so trialMonths = 3 picks the form for 3 and inserts 3.
    val subtitle = when {
        dto.subtitleResId == null -> null
        dto.trialMonths == null -> stringResource(id = dto.subtitleResId)
        else -> pluralStringResource(
            id = dto.subtitleResId,
            count = dto.trialMonths,
            dto.trialMonths
        )
    }
    // A note needs both trialMonths and an expiration date, so a dto that has a date but a null
    // month count shows no note.
    val note = if (dto.trialMonths == null || dto.noteTrialExpirationDateMs == null) {
        null
    } else {
        // The flags ask for a numeric date that includes the year; the exact layout depends on the
        // device locale.
        stringResource(
            id = R.string.loyalty_free_trial_expiration,
            DateUtils.formatDateTime(
                context,
                dto.noteTrialExpirationDateMs,
                DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NUMERIC_DATE
            )
        )
    }

    // Clicks are enabled only when onClick is non-null, so a null callback also turns off the
    // click handling on the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(dto.backgroundColor)
            .clickable(enabled = onClick != null) { onClick?.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RKImage(
            modifier = Modifier
                .padding(start = DsSize.DP_16, end = DsSize.DP_8),
            source = ImageSource.LocalFile(R.drawable.ic_running_light_grey),
            colorFilter = ColorFilter.tint(dto.startIconTintColor)
        )
        Column(
            modifier = Modifier
                .padding(top = DsSize.DP_16, end = DsSize.DP_16, bottom = DsSize.DP_16),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .testTag("free_trial_cell_title".toTestId),
                    style = DsTypography.h4Title.copy(color = dto.titleTextColor)
                )
                // The size is set before the padding, so the 8 dp start padding falls inside the
                // 32 by 16 box and leaves a 24 by 16 area for the badge image.
                RKImage(
                    modifier = Modifier
                        .width(DsSize.DP_32)
                        .height(DsSize.DP_16)
                        .padding(start = DsSize.DP_8)
                        .testTag("free_trial_cell_go_badge".toTestId),
                    source = dto.goBadge
                )
            }
            subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = DsSize.DP_2)
                        .testTag("free_trial_cell_subtitle".toTestId),
                    style = DsTypography.body.copy(color = dto.subtitleTextColor)
                )
            }
            // Unlike the title and subtitle, the note does not take its color from the dto; it
            // always uses DsColor.foundationLight.
            note?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = DsSize.DP_2)
                        .testTag("free_trial_cell_note".toTestId),
                    style = DsTypography.body.copy(color = DsColor.foundationLight)
                )
            }
        }
    }
}

/**
 * Each preview passes onClick as null, so every previewed cell renders without click handling.
 */
@Preview
@Composable
private fun ActiveFreeTrialCompletePreview() {
    LoyaltyMembershipFreeTrialCellLayout(
        dto = LoyaltyGoMembershipState.ActiveGoMembershipNotRenewing(false).toFreeTrialCellDto(),
        onClick = null
    )
}

@Preview
@Composable
private fun ModifiedBackgroundCompletePreview() {
    // 1209600000 ms is 14 days of 86,400,000 ms each, added to the current time.
    val expirationDateMs = System.currentTimeMillis() + 1209600000L // after two weeks

    LoyaltyMembershipFreeTrialCellLayout(
        dto = LoyaltyGoMembershipState.InactiveGoMembership(expirationDateMs).toFreeTrialCellDto(),
        onClick = null
    )
}

@Preview
@Composable
private fun NotActiveFreeTrialCompletePreview() {
    LoyaltyMembershipFreeTrialCellLayout(
        dto = LoyaltyGoMembershipState.ActiveGoMembershipRenewing(false).toFreeTrialCellDto(),
        onClick = null
    )
}

@Preview
@Composable
private fun RenewFreeTrialCompletePreview() {
    val expirationDateMs = System.currentTimeMillis() + 1209600000L // after two weeks
    // Builds a 90-day trial offer whose offer expires two weeks from now.
    val trialOffer = LoyaltyTrialOffer(
        uuid = "123",
        lengthDays = 90,
        offerExpirationDateMs = expirationDateMs
    )
    LoyaltyMembershipFreeTrialCellLayout(
        dto = LoyaltyGoMembershipState.ActiveTrialOffer(trialOffer).toFreeTrialCellDto(),
        onClick = null
    )
}
