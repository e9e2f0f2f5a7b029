/*
 * Shows a blurred placeholder graph filling a fixed-height box, with a centred primary button on
 * top that passes clicks to the caller. A preview renders it inside the app theme with a no-op
 * callback.
 */
package com.ixmevel.callevel.me.profile.stats

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.button.PrimaryButtonMode
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun ProfileStatsGraphEmptyStateView(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_336),
        contentAlignment = Alignment.TopStart
    ){
        // Declared before the button, so the Box draws it underneath.
        Image(
            painter = painterResource(R.drawable.blurred_me_tab_stats_graph),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
        )
        // wrapContentWidth keeps the button as wide as its text, centred over the image instead of
        // stretching across it.
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentWidth(),
            mode = PrimaryButtonMode.DEFAULT,
            textStringId = stringResource(id = R.string.me_tab_stats_graph_empty_state_cta),
            onClick = {
                      onClick()
            }
        )

    }
}

@Preview(name = "ProfileStatsGraphEmptyStateView", showBackground = true)
@Composable
fun Preview_ProfileStatsGraphEmptyStateView() {
    // The preview overrides inversePrimary in the colour scheme with the inverse primary text
    // colour.
    RKTheme(
        colorScheme = DsColor.dsColorScheme.copy(inversePrimary = DsColor.inversePrimaryText),
    ) {
        ProfileStatsGraphEmptyStateView {  }
    }
}
