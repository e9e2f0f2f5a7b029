/*
 * Stateless no-argument callback whose invoke does nothing and returns Unit.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

internal object NoOpActionTwo : () -> Unit {
    override fun invoke() = Unit
}
