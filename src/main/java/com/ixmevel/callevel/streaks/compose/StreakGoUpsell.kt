/*
 * Builds a promotional block that stacks a title, a description and an upgrade button in a
 * start-aligned column, separated by fixed-height spacers. It holds no state. The caller supplies
 * an optional modifier and the action run when the button is pressed, so the content is the same
 * on every composition.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun StreakGoUpsell(
    onUpgrade: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies only to the column. Each child builds its own padding from a
    // fresh Modifier rather than extending the caller's.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(DsSize.DP_20))
        Text(
            modifier = Modifier
                .padding(start = DsSize.DP_16, end = DsSize.DP_4),
            text = stringResource(R.string.streak_go_title),
            style = DsTypography.h2Title
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            modifier = Modifier
                .padding(start = DsSize.DP_16, end = DsSize.DP_4),
            text = stringResource(R.string.streak_go_description),
            style = DsTypography.body
        )
        Spacer(modifier = Modifier.height(DsSize.DP_12))
        // One fixed string serves as both the accessibility content description and the test tag,
        // so UI tests can find the button either way. Changing one without the other makes the two
        // lookups disagree.
        Button(
            modifier = Modifier
                .padding(start = DsSize.DP_16)
                .semantics { contentDescription = "streaks_upgrade_button" }
                .testTag("streaks_upgrade_button"),
            colors = ButtonDefaults.buttonColors(containerColor = DsColor.asicsAccent),
            onClick = { onUpgrade() }
        ) {
            Text(text = stringResource(R.string.upgrade_button_title))
        }
    }
}

@Preview
@Composable
private fun PreviewStreakGoUpsell() {
    // The preview is wrapped in the theme so the block renders with it, and the upgrade action
    // here does nothing.
    RKTheme {
        StreakGoUpsell(onUpgrade = {})
    }
}
