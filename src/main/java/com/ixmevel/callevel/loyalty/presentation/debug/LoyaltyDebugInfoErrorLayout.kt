/*
 * Draws the loyalty debug screen's failure state: a titled screen with a back action that centres
 * an error illustration above a generic error message. The only input is the back callback, which
 * is passed straight to the screen scaffold, so the layout keeps no state of its own.
 */
package com.ixmevel.callevel.loyalty.presentation.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Renders the error layout with a no-op back callback.
 */
@Composable
private fun CompletePreview() {
    LoyaltyDebugInfoPageErrorLayout {
    }
}

@Composable
fun LoyaltyDebugInfoPageErrorLayout(onBackClick: () -> Unit) {
    RKScreen(
        title = TextSource.ResourceId(R.string.loyalty_debug_screen_title),
        onBackClick = onBackClick
    ) {
        // Fills the scaffold's content area with large padding and centres its children on both
        // axes, so the image and text sit mid-screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(RKTheme.spacing.large),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // A null content description marks the illustration as decorative for accessibility
            // services.
            Image(
                modifier = Modifier.width(200.dp),
                painter = painterResource(com.ixmevel.callevel.loyalty.R.drawable.generic_error_illo),
                contentDescription = null
            )
            Text(
                modifier = Modifier.padding(top = RKTheme.spacing.large),
                text = stringResource(R.string.rk_error_generic),
                style = RKTheme.typography.title4,
                color = RKTheme.colors.textOnRegularBackground
            )
        }
    }
}
