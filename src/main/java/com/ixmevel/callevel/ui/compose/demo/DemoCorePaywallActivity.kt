/*
 * Demo screen that opens on a centred menu of two buttons. Tapping either button replaces the
 * whole content with DemoCorePaywallScreen and passes a trial-eligibility flag. Each call to
 * setContent discards whatever was shown before.
 */
package com.ixmevel.callevel.ui.compose.demo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Demo activity for showing the core paywall screen
 * with and without trial eligibility.
 */
class DemoCorePaywallActivity: ComponentActivity() {

    /**
     * Calling setContent again replaces the current composition with the paywall screen.
     */
    private fun setPaywallScreen(isTrialEligible: Boolean = true) {
        setContent {
            DemoCorePaywallScreen(isTrialEligible)
        }
    }

    /**
     * The chosen screen isn't saved, so when the activity is recreated, onCreate shows the menu
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Column (
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Passes no argument, so the screen is shown with isTrialEligible set to true.
                Button(
                    onClick = { setPaywallScreen() },
                    colors = ButtonDefaults.buttonColors(containerColor = DsColor.ctaBackground),
                    content = { Text("Testing Trial not Eligible PaywallScreen") }
                )
                Spacer(Modifier.height(DsSize.DP_16))
                // Passes false explicitly, which overrides the default of true.
                Button(
                    onClick = { setPaywallScreen(false) },
                    colors = ButtonDefaults.buttonColors(containerColor = DsColor.ctaBackground),
                    content = { Text("Testing Trial Eligible PaywallScreen") }
                )
            }
        }
    }

}
