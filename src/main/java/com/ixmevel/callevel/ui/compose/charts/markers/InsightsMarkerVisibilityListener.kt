package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener

/**
 * Listens to an insights chart's marker: when it is shown, the chart was tapped ([onTap]); when it
 * is shown on, or moved to, another entry, a haptic tick is given and [onItemSelected] gets the
 * entry's x; when it is hidden, [onItemSelected] gets -1. A new listener is made for each time
 * frame, so a selection does not carry over to another time frame's entries.
 */
@Composable
fun rememberInsightsMarkerVisibilityListener(
    timeFrame: State<TimeFrameFilterEnum>,
    haptic: HapticFeedback,
    onItemSelected: (Int) -> Unit,
    onTap: () -> Unit,
): CartesianMarkerVisibilityListener = remember(timeFrame.value, haptic, onItemSelected, onTap) {
    object : CartesianMarkerVisibilityListener {
        private var selected = -1

        override fun onShown(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
            onTap()
            select(targets)
        }

        override fun onUpdated(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
            select(targets)
        }

        override fun onHidden(marker: CartesianMarker) {
            selected = -1
            onItemSelected(-1)
        }

        private fun select(targets: List<CartesianMarker.Target>) {
            val index = targets.lastOrNull()?.x?.toInt() ?: return
            if (index != selected) {
                selected = index
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onItemSelected(index)
            }
        }
    }
}
