/*
 * Holds one shared composable lambda that draws the filled close icon, tinted with the
 * design-system primary text color, for reuse by callers.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.ixmevel.callevel.ui.compose.theme.DsColor

internal val closeIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Close Icon",
        tint = DsColor.primaryText
    )
}
