package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

/**
 * Does nothing when invoked; use it where a () -> Unit handler is required.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
