/*
 * Renders a card-style coaching tip with a lightbulb header, a body paragraph, an optional list of
 * bullet lines and a footer, all from caller-supplied strings except the header title. CoachTip
 * lays these out top to bottom in one Column and delegates each bullet line to BulletPointText.
 * The two preview functions call CoachTip inside RKTheme, one with two bullets and one with none.
 */
package com.ixmevel.callevel.ui.compose.tip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.ixmevel.callevel.core.extensions.getToTestId
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Draws one bullet line as a row holding a marker and the text, each inset 8dp from the start, so
 * the text begins 16dp plus the marker's width from the row edge. Top alignment keeps the marker
 * level with the first line when the text wraps.
 */
@Composable
private fun BulletPointText(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "• ",
            modifier = Modifier.padding(start = DsSize.DP_8),
            style = DsTypography.body.copy(
                color = DsColor.foundationDarkest
            )
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = DsSize.DP_8),
            style = DsTypography.body.copy(
                color = DsColor.foundationDarkest
            )
        )
    }
}

/**
 * Bullets default to an empty list, so callers can omit them. The list is drawn in the order
 * given, one row per entry.
 */
@Composable
fun CoachTip(
    body: String,
    footer: String,
    bullets: List<String> = emptyList()
) {
    // Modifier order matters here: the first 16dp padding sits outside the background and acts as
    // a margin. The second sits inside it and insets the content from the rounded edge. Swapping
    // them would move the background's boundary.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DsSize.DP_16)
            .background(
                color = DsColor.foundationLighter,
                shape = RoundedCornerShape(DsSize.DP_8)
            )
            .padding(DsSize.DP_16)
            .testTag("coach_tip".getToTestId()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // First row: Lightbulb icon and Coach Tip title
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With no content description, accessibility services treat the icon as decorative, so
            // only the title is announced.
            Icon(
                painter = painterResource(R.drawable.ic_lightbulb),
                contentDescription = null, // Consider using a proper content description
                tint = DsColor.foundationMediumDark,
                )
            Text(
                text = stringResource(R.string.workout_reminders_coach_tip_title),
                style = DsTypography.h3Title.copy(
                    color = DsColor.foundationMediumDark
                )
            )
        }
        // Separates the header row from the body by 8dp.
        Spacer(modifier = Modifier.height(DsSize.DP_8))

        // Middle section: body text
        Text(
            text = body,
            style = DsTypography.body.copy(
                color = DsColor.foundationDarkest
            )
        )
        Spacer(modifier = Modifier.height(DsSize.DP_16))

        // Optional bullet points
        bullets.forEach { bullet ->
            BulletPointText(text = bullet)
        }

        // This spacer is emitted even when bullets is empty, so the body-to-footer gap becomes 16
        // + 16 = 32dp. With bullets present, the list gets 16dp above and 16dp below.
        Spacer(modifier = Modifier.height(DsSize.DP_16))

        // Footer text
        Text(
            text = footer,
            style = DsTypography.body.copy(
                color = DsColor.foundationDarkest,
                fontWeight = FontWeight.Normal,
            )
        )
    }
}

// Preview with bullet points
@Composable
fun CoachTipWithBulletsPreviewScreen() {
    // Strings are resolved during composition, and their order here is the order the bullets
    // appear.
    val dynamicBulletPoints = listOf(
        stringResource(R.string.workout_reminders_coach_tip_bullet_1),
        stringResource(R.string.workout_reminders_coach_tip_bullet_2)
    )

    RKTheme {
        CoachTip(
            body = stringResource(R.string.workout_reminders_coach_tip_intro),
            footer = stringResource(R.string.workout_reminders_coach_tip_footer),
            bullets = dynamicBulletPoints
        )
    }
}

// Preview without bullet points
@Composable
fun CoachTipWithoutBulletsPreviewScreen() {
    RKTheme {
        // Passing an empty list exercises the layout where only the two stacked spacers separate
        // body and footer.
        CoachTip(
            body = stringResource(R.string.predictions_calendar_export_auth_request_title),
            footer = stringResource(R.string.predictions_calendar_export_auth_request_title),
            bullets = listOf()
        )
    }
}
