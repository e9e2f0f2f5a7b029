/*
 * Draws the recap's Go upsell card as a padded column with a title, a subtitle and an
 * accent-coloured button, all text taken from the Control copy's string resources. Only the trial
 * length varies: it picks the plural form of the button text and also fills in the number.
 */
package com.ixmevel.callevel.recap.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.trips.recaps.RecapGoUpsell
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The Go upsell card of the weekly recap for a week that broke the streak (the Control copy of
 * [RecapGoUpsell]). The button calls [onClick].
 */
@Composable
fun RecapGoUpsellCell(onClick: () -> Unit, trialDays: Int = DEFAULT_TRIAL_DAYS) {
    // The copy is fixed to Control; no argument selects another.
    val copy = RecapGoUpsell.Control
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_8)
    ) {
        Text(text = stringResource(copy.title), style = DsTypography.h2Title)
        Text(text = stringResource(copy.subtitle), style = DsTypography.body)
        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = DsColor.asicsAccent)
        ) {
            // trialDays is passed twice: the first picks the plural form, the second is the format
            // argument printed in the text.
            Text(text = pluralStringResource(copy.buttonText, trialDays, trialDays))
        }
    }
}

/**
 * Trial length in days used when the caller gives none.
 */
private const val DEFAULT_TRIAL_DAYS = 7
