/*
 * Renders a trial summary block for the paywall. When isTrial is true, a full-width column in the
 * accent color stacks three disclosure cells with no chevrons, and all three share one text style
 * and one color set. The cells cover what unlocks today, when a reminder comes, and the billing
 * terms after the trial. When isTrial is false the function emits nothing, and three previews
 * cover the annual, monthly and non-trial cases.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.CellStyleData
import com.ixmevel.callevel.ui.compose.data.VectorData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Trial information displayed on the paywall for trial users.
 *
 * Shows what is unlocked today, when the trial reminder is sent and the billing terms.
 * Nothing is shown when the user is not in trial.
 *
 * @param isAnnual Boolean value stating whether products have annual terms.
 * @param isTrial Boolean value stating whether user is in trial or not.
 * @param trialDays Int value stating number of trial days.
 */
@Suppress("ktlint:compose:modifier-missing-check")
@Composable
fun TrialOverviewScreen(
    isAnnual: Boolean = true,
    isTrial: Boolean = true,
    trialDays: Int = 7,
) {
    // All content sits inside this check, so a non-trial caller gets no column, background or
    // cells and the composable takes no space.
    if (isTrial) {
        // The reminder day is two days before the trial ends, so the default of 7 gives 5. If
        // trialDays is below 2 the result is zero or negative and is passed unchanged into the
        // plural lookup below.
        val trialReminderDays = trialDays - 2
        val cellTextStyle = CellStyleData(
            titleStyle = DsTypography.h3Title,
            subtitleStyle = DsTypography.smallBody
        )
        // Background, divider and subtitle all use the same light color, while titles take the
        // accent color that also fills the column behind them.
        val cellStyle = CellColorData(
            cellBackgroundColor = DsColor.foundationLightest,
            cellDividerColor = DsColor.foundationLightest,
            subtitleTextColor = DsColor.foundationLightest,
            titleTextColor = DsColor.asicsAccent
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DsColor.asicsAccent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            val vectorIconData = VectorData(
                imageVector = ImageVector.vectorResource(R.drawable.ic_about_unlock),
                tintColor = DsColor.foundationLightest,
            )
            // trialDays is passed both as the plural quantity and as the format argument, so the
            // count chooses the plural form and is also inserted into the text.
            DisclosureCell(
                icon = vectorIconData,
                header = stringResource(R.string.paywall_ob_trial_today),
                subTitle = pluralStringResource(R.plurals.paywall_ob_trial_today_subtitle, trialDays, trialDays),
                displayDisclosure = false,
                cellStyle = cellTextStyle,
                cellColor = cellStyle,
            )
            val vectorIconDataBell = VectorData(
                imageVector = ImageVector.vectorResource(R.drawable.ic_notif_bell),
                tintColor = DsColor.foundationLightest,
            )
            // This cell uses the derived reminder day for both the quantity and the argument, so
            // with 7 trial days it is built from 5.
            DisclosureCell(
                icon = vectorIconDataBell,
                header = pluralStringResource(R.plurals.paywall_ob_trial_reminder_titile, trialReminderDays, trialReminderDays),
                subTitle = stringResource(R.string.paywall_ob_trial_reminder_subtitle),
                displayDisclosure = false,
                cellStyle = cellTextStyle,
                cellColor = cellStyle,
            )
            val vectorIconDataGotIt = VectorData(
                imageVector = ImageVector.vectorResource(R.drawable.ic_go_asset),
                tintColor = DsColor.foundationLightest,
            )
            // This cell reuses the reminder-title plural but with the full trialDays, giving 7 for
            // the default. Its subtitle picks the annual or monthly resource from isAnnual.
            DisclosureCell(
                icon = vectorIconDataGotIt,
                header = pluralStringResource(R.plurals.paywall_ob_trial_reminder_titile, trialDays, trialDays),
                subTitle = stringResource(if (isAnnual) R.string.paywall_ob_trial_reminder_subtitle_annual else R.string.paywall_ob_trial_reminder_subtitle_monthly),
                displayDisclosure = false,
                cellStyle = cellTextStyle,
                cellColor = cellStyle,
            )
        }
    }
}

/**
 * Uses the defaults (annual terms, in trial, 7 days), so it shows all three cells with the annual
 * subtitle.
 */
@Preview
@Composable
private fun TrialOverviewScreenPreview() {
    TrialOverviewScreen()
}

@Preview
@Composable
private fun TrialOverviewScreenPreviewMonthly() {
    TrialOverviewScreen(isAnnual = false)
}

@Preview
@Composable
private fun TrialOverviewScreenPreviewNotTrial() {
    // With isTrial false this preview renders empty.
    TrialOverviewScreen(isTrial = false)
}
