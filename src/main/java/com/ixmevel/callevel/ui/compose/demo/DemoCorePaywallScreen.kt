package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.logging.analytics.PurchaseChannel

/**
 * DemoCorePaywallActivity's paywall, with or without the trial offer. The Compose core paywall is a
 * version that no activity hosts (a listed copy), so this opens the built one as PaywallLauncher's
 * core paywall entry does, EliteSignupActivity, whose offer the store decides.
 */
@Composable
fun DemoCorePaywallScreen(isTrialEligible: Boolean) {
    val context = LocalContext.current
    LaunchedEffect(isTrialEligible) {
        context.startActivity(
            PaywallLauncher.newInstance().intentWrapperForCorePaywall(PurchaseChannel.UNTRACKED, isTrialEligible).buildIntent(context)
        )
    }
}
