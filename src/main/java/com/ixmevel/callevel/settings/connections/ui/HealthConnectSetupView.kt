package com.ixmevel.callevel.settings.connections.ui

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.ixmevel.callevel.pro.databinding.ActivityHealthConnectSetupBinding

/**
 * View for Health Connect Setup screen.
 *
 * Shows either the setup screen with the Connect button or the celebration screen.
 *
 * @param modifier Modifier for the composable
 * @param showCelebration Whether the celebration screen is shown instead of the setup screen
 * @param onConnectClick Callback when Connect button is clicked
 * @param onDoneClick Callback when Done button on the celebration screen is clicked
 */
@Composable
fun HealthConnectSetupView(
    modifier: Modifier,
    showCelebration: Boolean,
    onConnectClick: () -> Unit,
    onDoneClick: () -> Unit
) {
    // The inflated layout persists across recompositions and this block reruns on each one, so
    // both branches set both screens' visibility; otherwise a screen shown earlier would stay
    // visible after showCelebration changes.
    AndroidViewBinding(ActivityHealthConnectSetupBinding::inflate, modifier) {
        if (showCelebration) {
            celebrationScreen.root.visibility = View.VISIBLE
            // Listeners are reassigned on every pass so they invoke the current callbacks.
            celebrationScreen.btnDone.setOnClickListener { onDoneClick() }
            setupScreen.visibility = View.GONE
        } else {
            setupScreen.visibility = View.VISIBLE
            celebrationScreen.root.visibility = View.GONE
            connectButton.setOnClickListener { onConnectClick() }
        }
    }
}
