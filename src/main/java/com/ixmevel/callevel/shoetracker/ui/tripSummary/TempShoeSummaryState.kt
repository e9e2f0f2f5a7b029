package com.ixmevel.callevel.shoetracker.ui.tripSummary

/**
 * The shoe picked on the start screen for the next trip, handed to the trip summary: the default
 * (the activity type's active shoe), no shoe, or a chosen shoe.
 */
sealed class TempShoeSummaryState {
    object DefaultBehaviour : TempShoeSummaryState()
    object None : TempShoeSummaryState()
    data class Shoe(val shoeId: String) : TempShoeSummaryState()
}
