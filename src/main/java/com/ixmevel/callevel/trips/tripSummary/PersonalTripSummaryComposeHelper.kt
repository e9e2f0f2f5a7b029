/*
 * Fills a ComposeView with an animated streak toast whose action button runs the caller's
 * callback.
 */
package com.ixmevel.callevel.trips.tripSummary

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.modal.AnimatedToast

fun setStreakToastHelper(composeView: ComposeView, onClick: () -> Unit) {
    // Disposes the composition only when the view tree's lifecycle owner is destroyed, not when
    // the view detaches.
    composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    composeView.setContent {
        AnimatedToast(
            title = "\uD83D\uDD25",
            message = stringResource(id = R.string.streak_achieved),
            actionText = stringResource(id = R.string.global_view),
            onActionClick = onClick
        )
    }
}
