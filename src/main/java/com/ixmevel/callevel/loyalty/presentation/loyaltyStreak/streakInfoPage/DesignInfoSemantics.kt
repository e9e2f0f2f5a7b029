package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Publishes the measurer through the designInfoProvider semantics key; no other semantics property
 * is set here.
 */
@Suppress("LambdaWithoutParameter")
class DesignInfoSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Set the measurer as the design info provider.
     *
     * @param semantics The semantics property receiver.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
