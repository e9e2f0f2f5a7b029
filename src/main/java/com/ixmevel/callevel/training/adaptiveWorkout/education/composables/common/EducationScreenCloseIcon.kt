/*
 * Draws the close icon for education screens from the ic_close drawable. It is tinted with the
 * inverse primary text color and test-tagged "close".
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Draws only the icon and takes no click callback, so dismissal must be handled by whatever wraps
 * it.
 */
@Composable
private fun EducationScreenCloseIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = "Close",
        modifier = Modifier.testTag("close".toTestId),
        tint = DsColor.inversePrimaryText
    )
}
