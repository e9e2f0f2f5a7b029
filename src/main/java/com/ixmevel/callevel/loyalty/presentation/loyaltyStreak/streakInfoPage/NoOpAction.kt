/*
 * A shared callback that does nothing, usable where a () -> Unit is required.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
