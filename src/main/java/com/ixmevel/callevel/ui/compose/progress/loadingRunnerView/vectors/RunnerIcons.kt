/*
 * Defines the three colours the runner paths use, all with full alpha in ARGB form.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors

import androidx.compose.ui.graphics.Color

public object RunnerIcons {

    val runnerLightBlue: Color = Color(0xFFE3EDF5)

    val runnerVeryLightBlue: Color = Color(0xFFF2FAFF)

    val runnerWhite: Color = Color(0xFFFFFFFF)
}
