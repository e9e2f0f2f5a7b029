/*
 * Builds a reminder card: a white, full-width row holding a padded, rounded, elevated Card whose
 * content is laid out by a ConstraintLayout. The expanded flag is passed to the image and title
 * constraint classes and also picks the container modifier, so the collapsed and expanded layouts
 * differ in both height and anchoring.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Wraps the cell, with all its default arguments, in the app theme.
 */
@Composable
fun PreviewWorkoutReminderCell() {
    RKTheme {
        WorkoutReminderCell()
    }
}

/**
 * With the defaults, the cell is expanded and a click does nothing.
 */
@Composable
fun WorkoutReminderCell(
    expanded: Boolean = true,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Row(modifier.fillMaxWidth().background(Color.White), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Card(
            onClick = onClick,
            shape = RoundedCornerShape(DsSize.DP_16),
            elevation = CardDefaults.cardElevation(defaultElevation = DsSize.DP_4),
            modifier = Modifier.padding(DsSize.DP_20),
        ) {
            // Collapsed gives a fixed 72 dp height. Expanded leaves the height to the vertical
            // constraints that end at the footer's bottom link.
            val collapsedModifier = if (!expanded) {
                Modifier
                    .fillMaxWidth()
                    .background(DsColor.ctaSecondaryBackground)
                    .height(DsSize.DP_72)
            } else {
                Modifier.fillMaxWidth().background(DsColor.ctaSecondaryBackground)
            }
            ConstraintLayout(modifier = collapsedModifier) {
                // All four references are created before any of them is used, so a child can be
                // constrained to a sibling that is declared later.
                val (bgImg, title, subtitle, footer) = createRefs()

                Box(modifier = Modifier.constrainAs(bgImg, BgImageConstraints(expanded)))
                Box(modifier = Modifier.constrainAs(title, TitleConstraints(bgImg, expanded)))
                Box(modifier = Modifier.constrainAs(subtitle, SubtitleConstraints(title, bgImg)))
                // The footer forwards its own clicks to the same callback as the Card.
                Box(modifier = Modifier.constrainAs(footer, FooterConstraints(title, subtitle)).clickable { onClick() })
            }
        }
    }
}
