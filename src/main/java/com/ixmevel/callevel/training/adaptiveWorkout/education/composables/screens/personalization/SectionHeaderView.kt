/*
 * Draws a bulleted section heading: a small tinted bullet icon followed by a localized label, in
 * one vertically centred row. Callers pass only a string resource and may change the spacing above
 * and below, which defaults to 24 dp and 4 dp.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun SectionHeaderView(
    @StringRes labelRes: Int,
    topPadding: Dp = DsSize.DP_24,
    bottomPadding: Dp = DsSize.DP_4
) {
    // Wrapping content keeps the row only as wide as the bullet plus the label.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .padding(top = topPadding, bottom = bottomPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the slot is 16 + 8 = 24 dp wide while the bullet itself is
        // drawn 8 dp square.
        Icon(
            painter = painterResource(R.drawable.ic_bullet_point),
            contentDescription = "",
            modifier = Modifier
                .padding(start = DsSize.DP_16)
                .size(DsSize.DP_8),
            tint = DsColor.inversePrimaryText
        )
        // The label sits 8 dp after the bullet and uses the same inverse colour as the icon tint,
        // so the two always match.
        Text(
            text = stringResource(labelRes),
            modifier = Modifier
                .wrapContentSize()
                .padding(start = DsSize.DP_8),
            style = DsTypography.body.copy(
                color = DsColor.inversePrimaryText
            )
        )
    }
}

/**
 * Renders the header with the default paddings.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewSectionHeaderView() {
    SectionHeaderView(
        labelRes = R.string.adaptive_training_education_personalization_surge_intervals_label
    )
}
