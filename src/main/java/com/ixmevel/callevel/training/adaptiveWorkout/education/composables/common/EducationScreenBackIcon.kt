/*
 * Draws the Material back-arrow icon for education screens. It is auto-mirrored so it flips in
 * right-to-left layouts, tinted with the inverse primary text color, and test-tagged "back".
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Draws only the icon and takes no click callback, so taps must be handled by whatever wraps it.
 */
@Composable
private fun EducationScreenBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier.testTag("back".toTestId),
        tint = DsColor.inversePrimaryText
    )
}
