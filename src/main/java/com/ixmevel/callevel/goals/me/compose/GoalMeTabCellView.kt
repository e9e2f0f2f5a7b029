/*
 * Draws one tappable goal card: an optional circular progress ring beside a bold title and an
 * icon-led subtitle, then an optional countdown to a date, then any extra content the caller
 * supplies. GoalMeTabCellView lays out the card and hands the pieces to CellTitleAndSubtitle and
 * CircularProgressRing. getContentDescription builds one spoken summary from the same inputs. That
 * summary is set on the card with merged descendants, so a screen reader announces the card as a
 * single element.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.trips.extensions.activeVerbResource
import com.ixmevel.callevel.trips.extensions.iconResourceId
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

import java.util.Date

import kotlin.math.roundToInt

import unnamed.CountdownTimer

/**
 * This view implements a virtual table view cell with an optional progress ring,
 * bold title, light subtitle and an extensible content block underneath.
 */
@Composable
fun GoalMeTabCellView(
    title: String,
    subtitle: String,
    progress: Float? = null,
    progressText: String,
    progressSuffix: String,
    type: ActivityType,
    onClick: () -> Unit,
    date: Date? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null
) {
    val context = LocalContext.current
    // A null progress is announced as 0% even though no ring is drawn. The text is built once here
    // because the semantics block below can only assign a plain String.
    val contentDescription = getContentDescription(type, progress ?: 0f, title, subtitle)
    // The same 16dp rounded shape is given to clip, which bounds the ripple and background, and to
    // the card's own shape, so the outline and the tap feedback match.
    OutlinedCard(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(DsSize.DP_16))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = ripple(), onClick = { onClick?.invoke() })
            .background(DsColor.foundationLightest)
            .semantics(mergeDescendants = true, {
                // this marks what the screen reader will read
                this.contentDescription = contentDescription
            }),
        shape = RoundedCornerShape(DsSize.DP_16),
        colors = CardDefaults.outlinedCardColors().copy(
            containerColor = DsColor.foundationLightest
        ),
        border = BorderStroke(DsSize.DP_1, DsColor.foundationLight)
    ) {
        // Stacks three parts from top to bottom: the header row, the countdown when a date is
        // given, and the caller's content.
        Column(
            verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(
                    start = DsSize.DP_16, end = DsSize.DP_16, top = DsSize.DP_4, bottom = DsSize.DP_4
                ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {

                // The ring is only composed when progress is non-null, so cells without progress
                // start their text at the row's padding.
                progress?.let {
                    CircularProgressRing(
                        progress = progress, title = progressText, subtitle = progressSuffix
                    )
                }

                // weight(1f) gives the text column all width left after the 76dp ring, or the
                // whole row when there is no ring. Long titles therefore wrap instead of pushing
                // the ring out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = DsSize.DP_8),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CellTitleAndSubtitle(
                        title = title, subtitle = subtitle, type = type
                    )
                }
            }

            // The countdown gets the system locale resolved from the current Context.
            date?.let {
                CountdownTimer(
                    modifier = Modifier.fillMaxWidth(),
                    date = it, // Event date
                    locale = LocaleFactory.provider(context).systemLocale
                )
            }
            // Invoked with the outer Column as receiver, so the caller's content can use
            // ColumnScope modifiers and sits below the header and the countdown.
            content?.invoke(this)
        }
    }

}

/**
 * Renders the title on one line and, beneath it, the subtitle with the activity icon drawn inline
 * at the start of the same text run.
 */
@Composable
private fun CellTitleAndSubtitle(
    title: String, subtitle: String, type: ActivityType
) {
    // BOLD TITLE
    Text(
        modifier = Modifier
            .testTag("active_goals_title".toTestId)
            .padding(
                start = DsSize.DP_4,
                top = DsSize.DP_8,
            )
            .fillMaxWidth(),
        text = title,
        style = DsTypography.h4Title,
    )

    // LIGHT SUBTITLE WITH ACTIVITY TYPE ICON
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon for the activity type inlined to subtitle
        val iconResourceId = if (type == ActivityType.OTHER) {
            // OTHER has its own multi-activity icon here instead of the per-type icon used for
            // every other type.
            R.drawable.ic_multiple_activities
        } else {
            type.iconResourceId
        }
        // The key "inline_icon" must equal the id passed to appendInlineContent below, or the
        // placeholder is left empty. The slot is a square whose sides equal h2Title's font size,
        // centred vertically on the text line.
        val inlineContent = mapOf(
            "inline_icon" to InlineTextContent(
                Placeholder(
                    DsTypography.h2Title.fontSize,
                    DsTypography.h2Title.fontSize,
                    PlaceholderVerticalAlign.Center
                )
            ) {
                // Drawn inside the placeholder box and tinted with the same resource colour as the
                // subtitle text.
                Icon(
                    painter = painterResource(iconResourceId),
                    contentDescription = stringResource(type.activityUiStringId),
                    tint = colorResource(R.color.foundationMediumDark)
                )
            }
        )
        // The resulting text is the icon slot, one space, then the subtitle, for example [icon]
        // "Ends in 2 days".
        val annotatedString = buildAnnotatedString {
            // We can't insert Compose views in the middle of a text, so we
            // need to add the images using String representation and then replaced
            // when rendered. To do that we use `inlineContent`
            appendInlineContent(id = "inline_icon" /*we need to name it here*/)

            // Subtitle after the activity icon
            append(" ")
            append(subtitle)
        }

        // Passing the inlineContent map is what lets Text resolve the placeholder in
        // annotatedString into the composed Icon.
        Text(
            modifier = Modifier
                .testTag("active_goals_subtitle".toTestId)
                .padding(
                    top = DsSize.DP_4, bottom = DsSize.DP_8
                )
                .fillMaxWidth(),
            text = annotatedString,
            inlineContent = inlineContent,  // Substitute for icons, similar to IconSpan
            color = DsColor.foundationMediumDark,
            style = DsTypography.body,
        )
    }

}

/**
 * Draws a 76dp ring whose arc length follows progress, where 1 is a full circle. The progress text
 * sits centred inside the ring, with an optional suffix under it.
 */
@Composable
private fun CircularProgressRing(
    progress: Float, title: String, subtitle: String
) {
    Box(
        modifier = Modifier.size(DsSize.DP_76), contentAlignment = Alignment.Center
    ) {
        // The 4dp padding keeps the 8dp stroke inside the 76dp box. Butt caps and a zero gap make
        // the coloured arc meet the track flush, with flat ends.
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .align(Alignment.Center)
                .padding(DsSize.DP_4)
                .fillMaxSize(),
            strokeWidth = DsSize.DP_8,
            color = DsColor.rkAccent,
            trackColor = DsColor.foundationLight,
            strokeCap = StrokeCap.Butt,
            gapSize = DsSize.DP_0
        )

        // Center the content inside the progress ring
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.wrapContentSize(Alignment.Center)
        ) {
            // Default style for the ring center
            Text(
                text = title,
                style = DsTypography.h3Title,
                textAlign = TextAlign.Center,
                modifier = Modifier.testTag("active_goals_progress_ring_title".toTestId)
            )

            // Optional subtitle below the title
            if (subtitle.isNotEmpty()) {
                // An empty suffix skips this Text entirely, so the title alone is centred. With
                // "1" and "/5" the ring shows "1" above a smaller "/5".
                Text(
                    text = subtitle,
                    style = DsTypography.microBody,
                    color = DsColor.foundationMediumDark,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTag("active_goals_progress_ring_subtitle".toTestId)
                )
            }
        }
    }
}

/**
 * Previews an OTHER-type card, so the multi-activity icon appears, with a ring showing "1" over
 * "/5" and no countdown or extra content.
 */
@Preview(name = "Custom Cell View", showBackground = true)
@Composable
private fun Preview_GoalMeTabCellView() {
    val type = ActivityType.OTHER
    GoalMeTabCellView(
        title = "Finish race: 10 km to go",
        subtitle = "Ends in 2 days",
        progress = 2.0f,
        progressText = "1",
        progressSuffix = "/5",
        type = type,
        date = null,
        onClick = { },
        content = null,
    )
}

/**
 * It is composable only because stringResource must be read during composition. It returns three
 * lines: the goal type label and the type's verb, then the progress label, the percentage and the
 * title, then the subtitle.
 */
@Composable
private fun getContentDescription(
    type: ActivityType,
    progress: Float = 0f,
    title: String,
    subtitle: String
): String {
    val goalType =
        stringResource(R.string.goals_goalTypeTitle) + ": " + stringResource(type.activeVerbResource)
    // progress is a fraction. For example, 0.456 becomes 45.6, which roundToInt turns into 46, so
    // the text reads "46%". A NaN progress would make roundToInt throw.
    val progressText =
        stringResource(R.string.goalProgressNotification_title) + " " + (progress * 100).roundToInt() + "%, \n" + title
    // Each part is followed by a space before the newline, so the parts stay separated if a reader
    // joins the lines.
    return "$goalType \n$progressText \n$subtitle"
}
