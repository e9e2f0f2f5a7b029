package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

/**
 * A no-op action.
 */
internal object NoOpAction : Function0<Unit> {
    /**
     * Do nothing.
     */
    override fun invoke() {
        // no-op
    }
}
