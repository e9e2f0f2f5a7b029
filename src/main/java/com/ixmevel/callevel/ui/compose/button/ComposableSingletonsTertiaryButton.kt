/*
 * Holds one composable lambda that lays out three full-width tertiary buttons in a padded,
 * centered, vertically scrolling column with even spacing. The buttons share one uppercase label
 * and have empty click handlers.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.theme.DsSize
import java.util.Locale

object `ComposableSingletons$TertiaryButtonKt` {
    // Shows the default, foreground and utility tertiary buttons in a scrollable column
    internal val `lambda$1053752230`: @Composable () -> Unit = @Composable {
        // Padding comes after verticalScroll, so it is applied inside the scrolling content and
        // scrolls with the buttons instead of staying fixed around the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Locale.ROOT makes the uppercasing independent of the device language, so the label
            // is the same under locales with special case rules.
            val buttonText = "Tertiary Button".uppercase(Locale.ROOT)
            // No mode is passed here, so this button uses TertiaryButton's default mode.
            TertiaryButton(text = buttonText, onClick = {}, modifier = Modifier.fillMaxWidth())
            TertiaryButton(
                text = buttonText,
                mode = TertiaryButtonMode.FOREGROUND,
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
            TertiaryButton(
                text = buttonText,
                mode = TertiaryButtonMode.TERTIARY_UTILITY,
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
