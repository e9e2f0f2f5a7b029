/*
 * Draws a full-width toolbar of fixed height with a back button at the start and a close button at
 * the end. It holds no state: each button passes its click straight to the lambda the caller
 * supplies, so the caller decides what back and close do.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Both callbacks are required and are called once per tap, with no arguments.
 */
@Composable
fun EducationScreenToolbar(onBackPressed: () -> Unit, onClosePressed: () -> Unit) {
    // SpaceBetween pushes the two buttons to opposite edges, and CenterVertically centres them
    // within the 56 dp height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_56),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon and its label both come from the training module's resources.
        IconButton(
            onClick = onBackPressed,
            content = {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_back),
                    contentDescription = stringResource(R.string.accessibility_label_back_button),
                    tint = DsColor.controlsActionIconOnLight
                )
            }
        )
        // The close icon is loaded from the ui module's R, not the training module's, so the
        // drawable must exist there. Its label still comes from the training module.
        IconButton(
            onClick = onClosePressed,
            content = {
                Icon(
                    painter = painterResource(com.ixmevel.callevel.ui.R.drawable.ic_rk_icon_close_v3),
                    contentDescription = stringResource(R.string.accessibility_label_close_button),
                    tint = DsColor.controlsActionIconOnLight
                )
            }
        )
    }
}

/**
 * This preview passes no-op lambdas, so taps do nothing.
 */
@Preview
@Composable
private fun PreviewEducationScreenToolbar() {
    EducationScreenToolbar({}, {})
}
