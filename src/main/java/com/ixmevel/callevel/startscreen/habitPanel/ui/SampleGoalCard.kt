package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The sample card that the card list's sample lambda shows: a card with its title. */
data class SampleHabitGoalCardData(val title: String)

@Composable
fun SampleGoalCard(modifier: Modifier, data: SampleHabitGoalCardData) {
    Card(modifier = modifier, shape = paneRoundedCornerShape) {
        Text(text = data.title)
    }
}
