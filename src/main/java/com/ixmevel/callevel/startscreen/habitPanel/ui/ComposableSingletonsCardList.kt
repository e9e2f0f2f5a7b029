/*
 * Stores a reusable composable lambda that draws one sample goal card.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Takes the card data first and the modifier second, then passes them to SampleGoalCard in reverse
 * order.
 */
internal val sampleGoalCardLambda: (@Composable (SampleHabitGoalCardData, Modifier) -> Unit) = {
        cardData,
        modifier,
    ->
    SampleGoalCard(modifier, cardData)
}
