/*
 * Draws a loading placeholder laid out like the streak calendar cell. It uses the same 8dp
 * horizontal padding, a 4dp top spacer, a 32dp image, a date line and 12dp plus 4dp bottom
 * spacers. The whole column is passed to shimmerable with isShimmering fixed at true. The image
 * and text are fixed sample content that only give the placeholder its size.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.compose.extensions.shimmerable
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun StreakCalendarItemShimmer(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(horizontal = DsSize.DP_8)
            .shimmerable(isShimmering = true),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(DsSize.DP_4))
        RKImage(
            modifier = Modifier.size(DsSize.DP_32),
            source = ImageSource.LocalFile(
                R.drawable.blue_flame_completed
            )
        )

        // Fixed sample text that sizes the label line; it uses the body style, whereas the real
        // cell uses h4Title.
        Text(
            text = "Jun 01",
            style = DsTypography.body
        )

        // Takes the place of the optional 12dp dot slot, with no branch because the placeholder
        // never shows a dot; the next spacer matches the 4dp bottom gap.
        Spacer(modifier = Modifier.height(DsSize.DP_12))
        Spacer(modifier = Modifier.height(DsSize.DP_4))
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewStreakCalendarItemShimmer() {
    RKTheme {
        StreakCalendarItemShimmer()
    }
}
