/*
 * Draws a three-step trial timeline as disclosure cells stacked in a full-width column on the
 * accent background, with all text and icons in the inverse primary color. `trialDays` feeds the
 * plural strings in the cell titles and descriptions, and `isAnnual` only changes the third cell's
 * description. When `showTrial` is false nothing is composed at all. The three previews cover the
 * default annual trial, the monthly variant and the hidden case.
 */
package com.ixmevel.callevel.ui.compose.paywall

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
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.VectorData
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Displays TrialOverview screen.
 *
 * This composable shows the flow of how the trial will work and how the user is notified.
 *
 * @param isAnnual Whether toggle is in annual state
 * @param showTrial Whether we should show a trial on the screen at all
 * @param trialDays Number of days the trial is
 */
@Composable
fun TrialOverviewScreen(isAnnual: Boolean = true, showTrial: Boolean = true, trialDays: Int = 7) {
    // Returning before the column is built emits no layout, so a hidden trial takes up no space
    // rather than showing an empty accent strip.
    if (!showTrial) {
        return
    }
    // One color set is shared by all three cells; every text slot gets the same inverse color so
    // text stays readable on the accent background.
    val cellColors = CellColorData(
        primaryTextColor = DsColor.inversePrimaryText,
        secondaryTextColor = DsColor.inversePrimaryText,
        tertiaryTextColor = DsColor.inversePrimaryText,
        descriptionTextColor = DsColor.inversePrimaryText,
    )

    // Cells appear top to bottom in the order they are declared, forming the timeline's sequence;
    // the column stretches to the parent's width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.accent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The plural form is chosen by `trialDays`, and the same value is substituted into the
        // text, so 7 selects the form for 7 and prints 7.
        DisclosureCell(
            showChevron = false,
            imageVector =
                VectorData(
                    icon = ImageVector.vectorResource(com.ixmevel.callevel.ui.compose.R.drawable.ic_about_unlock),
                    tint = DsColor.inversePrimaryText,
                ),
            primaryText = stringResource(com.ixmevel.callevel.ui.compose.R.string.paywall_ob_trial_today),
            description = pluralStringResource(com.ixmevel.callevel.ui.compose.R.plurals.paywall_ob_trial_today_subtitle, trialDays, trialDays),
            colors = cellColors,
        )

        // Reminder is sent two days before the trial ends
        DisclosureCell(
            showChevron = false,
            imageVector =
                VectorData(
                    icon = ImageVector.vectorResource(com.ixmevel.callevel.ui.compose.R.drawable.ic_notif_bell),
                    tint = DsColor.inversePrimaryText,
                ),
            primaryText = pluralStringResource(com.ixmevel.callevel.ui.compose.R.plurals.paywall_ob_trial_reminder_titile, trialDays - 2, trialDays - 2),
            description = stringResource(com.ixmevel.callevel.ui.compose.R.string.paywall_ob_trial_reminder_subtitle),
            tertiaryText = stringResource(com.ixmevel.callevel.ui.compose.R.string.paywall_ob_trial_reminder_note),
            colors = cellColors,
        )

        // This reuses the reminder-title plural with the full `trialDays` instead of `trialDays -
        // 2`, so with 7 days the second cell counts 5 and this one 7.
        DisclosureCell(
            showChevron = false,
            imageVector =
                VectorData(
                    icon = ImageVector.vectorResource(com.ixmevel.callevel.ui.compose.R.drawable.ic_go_asset),
                    tint = DsColor.inversePrimaryText,
                ),
            primaryText = pluralStringResource(com.ixmevel.callevel.ui.compose.R.plurals.paywall_ob_trial_reminder_titile, trialDays, trialDays),
            description =
                when {
                    // Only this description depends on `isAnnual`; the icon, title and cancel note
                    // are the same for both billing periods.
                    isAnnual -> stringResource(com.ixmevel.callevel.ui.compose.R.string.paywall_ob_trial_reminder_subtitle_annual)

                    else -> stringResource(com.ixmevel.callevel.ui.compose.R.string.paywall_ob_trial_reminder_subtitle_monthly)
                },
            tertiaryText = stringResource(com.ixmevel.callevel.ui.compose.R.string.paywall_ob_trial_reminder_note_cancel),
            colors = cellColors,
        )
    }
}

/**
 * All defaults apply here, so the preview shows an annual, visible, seven-day trial.
 */
@Preview
@Composable
private fun TrialOverviewScreenPreview() {
    TrialOverviewScreen()
}

/**
 * Only `isAnnual` differs from the default preview, so just the third cell's description changes.
 */
@Preview
@Composable
private fun TrialOverviewScreenPreviewMonthly() {
    TrialOverviewScreen(isAnnual = false)
}

/**
 * With `showTrial` false the screen returns at once, so this preview renders empty.
 */
@Preview
@Composable
private fun TrialOverviewScreenPreviewNotTrial() {
    TrialOverviewScreen(showTrial = false)
}
