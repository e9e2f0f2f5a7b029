package com.ixmevel.callevel.runrank

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener

/**
 * Listens to the rank graph's marker: when it is shown on, or moved to, another point, a haptic
 * tick is given and [onIndexChanged] gets the point's x, which is the trip's index in date order.
 */
@Composable
fun rememberActivityComparisonGraphMarkerVisibilityListener(
    haptic: HapticFeedback,
    onIndexChanged: (Int) -> Unit
): CartesianMarkerVisibilityListener = remember(haptic, onIndexChanged) {
    object : CartesianMarkerVisibilityListener {
        private var lastIndex: Int? = null

        override fun onShown(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
            report(targets)
        }

        override fun onUpdated(marker: CartesianMarker, targets: List<CartesianMarker.Target>) {
            report(targets)
        }

        private fun report(targets: List<CartesianMarker.Target>) {
            val index = targets.lastOrNull()?.x?.toInt() ?: return
            if (index != lastIndex) {
                lastIndex = index
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onIndexChanged(index)
            }
        }
    }
}
