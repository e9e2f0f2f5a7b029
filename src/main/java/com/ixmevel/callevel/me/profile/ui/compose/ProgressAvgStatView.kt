/*
 * Shows one stat as a title-styled label above a smaller, muted value. Accessibility services get
 * a single combined description for the pair instead of two separate text nodes.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun ProgressAvgStatView(statLabel: String, statValue: String) {
    // For the preview's arguments this reads "Distance, 20 km".
    val contentDescription = "$statLabel, $statValue"
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) {
            this.contentDescription = contentDescription
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // An empty clearAndSetSemantics block strips this text's own semantics, so the label
            // is not read again after the merged description.
            Text(
                text = statLabel,
                style = DsTypography.h3Title,
                modifier = Modifier.clearAndSetSemantics {}
            )
        }
        // The value text is hidden from semantics in the same way; the DP_2 top padding spaces it
        // below the label.
        Text(
            text = statValue,
            style = DsTypography.smallBody.copy(
                color = DsColor.foundationDarkMedium
            ),
            modifier = Modifier.padding(top = DsSize.DP_2)
                .clearAndSetSemantics {}
        )
    }
}

/**
 * Renders a sample distance stat for the design preview.
 */
@Preview
@Composable
private fun preview(){
    ProgressAvgStatView("Distance", "20 km")
}
