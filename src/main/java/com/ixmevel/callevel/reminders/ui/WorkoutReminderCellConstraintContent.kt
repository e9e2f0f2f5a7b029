/*
 * Builds the contents of a workout reminder callout inside an existing ConstraintLayoutScope,
 * always showing an icon and title and adding a subtitle and call-to-action button only when
 * expanded is true. Each call snapshots the scope's helpersHashCode, resets the scope, and
 * declares every child with its constraint. It then compares the hash again and calls
 * onHelpersChanged if it moved, so the owning layout can react to changed helpers.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

private class WorkoutReminderCellConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val expanded: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // Read before reset and before any child is declared, so the comparison at the end
        // reflects only the helpers declared during this pass.
        val helpersHashCode = scope.helpersHashCode
        // Clear the previous constraints before declaring them again
        scope.reset()
            with(scope) {
                // All four references are created on every pass, even when collapsed, in which
                // case textParent and buttonParent stay unused because the subtitle and button are
                // skipped.
                val (
                    iconParent,
                    titleParent,
                    textParent,
                    buttonParent
                ) = createRefs()

                RKImage(
                    source = ImageSource.LocalFile(com.ixmevel.callevel.pro.R.drawable.ic_shoes_gear),
                    modifier = Modifier
                        .constrainAs(iconParent, iconConstraint(expanded))
                )
                // Expanded shows the title2 string in bold h3Title style, and collapsed shows the
                // short title in body style. iconConstraint and titleConstraint also receive
                // expanded.
                Text(
                    text = stringResource(id = if (expanded) R.string.workout_reminders_callout_title2 else R.string.workout_reminders_callout_title_short),
                    modifier = Modifier
                        .constrainAs(
                            titleParent,
                            titleConstraint(iconParent, expanded)
                        ),
                    style = if (expanded) DsTypography.h3Title.copy(fontWeight = FontWeight.Bold) else DsTypography.body
                )

                if (expanded) {
                    Text(
                        text = stringResource(id = R.string.workout_reminders_callout_subtitle),
                        modifier = Modifier
                            .constrainAs(
                                textParent,
                                subtitleConstraint(
                                    titleParent,
                                    iconParent
                                )
                            ),
                        style = DsTypography.body
                    )

                    // The click handler is built by buttonClickAction from onClick, and the button
                    // is placed against the title and subtitle references.
                    Button(
                        onClick = buttonClickAction(onClick),
                        modifier = Modifier
                            .constrainAs(
                                buttonParent,
                                buttonConstraint(
                                    titleParent,
                                    textParent
                                )
                            ),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = DsColor.ctaBackground
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.workout_reminders_callout_button_text),
                            modifier = Modifier.padding(8.dp),
                            style = DsTypography.button,
                            color = DsColor.ctaLabel
                        )
                    }
                }
            }

            // Calls back only when the hash differs, so a pass that declares the same helpers
            // triggers nothing.
            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
    }
}
