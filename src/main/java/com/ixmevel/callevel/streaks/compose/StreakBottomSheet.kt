/*
 * Builds the scrollable body of a streak bottom sheet from caller-supplied data. It shows the
 * current streak count as a badge over a large glyph, then this week's status, a progress line, a
 * qualifier note and, if the week is not yet complete, a call-to-action button. The lower section
 * is handed to StreakGoStats. The only state the sheet owns is a flag for whether the scroll has
 * reached the bottom. It passes that flag down as a MutableState, so StreakGoStats sees each
 * update without being given a new value.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Every input is a plain parameter; nothing is loaded here. calendar, hasGo, loadMore and
 * onUpgrade are only forwarded to StreakGoStats. A null onPrimaryButtonClick still shows the
 * button, but tapping it does nothing.
 */
@Composable
fun StreakBottomSheet(
    streakStats: StreakStats,
    calendar: List<StreakCalendarDto>,
    hasGo: Boolean,
    completedThisWeek: Boolean,
    daysTillEndOfWeek: Int,
    onPrimaryButtonClick: (() -> Unit)? = null,
    loadMore: () -> Unit,
    onUpgrade: () -> Unit
) {
    val currentStreak = streakStats.currentStreak

    // The interop connection passes nested-scroll deltas from the inner verticalScroll to a
    // hosting View hierarchy, so both scroll containers can share drag gestures instead of
    // fighting over them.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        shape = RoundedCornerShape(topStart = DsSize.DP_20, topEnd = DsSize.DP_20),
        color = DsColor.background,
        shadowElevation = DsSize.DP_16
    ) {
        // The scroll state is created here rather than inline in verticalScroll because the effect
        // below must read canScrollForward from the same instance.
        val scrollState = rememberScrollState()

        // Background is drawn before clip, and the clip comes before verticalScroll. Scrolled
        // content is therefore cut to the 20dp rounded corners instead of painting over them.
        Column(
            modifier = Modifier
                .background(
                    color = DsColor.background,
                    shape = RoundedCornerShape(DsSize.DP_20)
                )
                .clip(RoundedCornerShape(DsSize.DP_20))
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(DsSize.DP_64))

            // The MutableState object itself, not its value, is passed to StreakGoStats, so writes
            // made by the effect reach that composable directly.
            val bottomOfSheetReached = remember { mutableStateOf(false) }

            // Update the value of bottomOfSheetReached based on whether the scroll state can scroll forward or not.
            LaunchedEffect(scrollState.canScrollForward) {
                // The effect restarts each time canScrollForward flips. If the content is shorter
                // than the viewport, canScrollForward is false from the start, so the flag becomes
                // true right after the first composition without any scrolling.
                bottomOfSheetReached.value = !scrollState.canScrollForward
            }

            // A fixed 152dp square holds two overlaid layers: the centred glyph and a top-aligned
            // row carrying the count badge.
            Box(
                modifier = Modifier
                    .size(DsSize.DP_152),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "\uD83D\uDD25",
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    style = DsTypography.oversize1
                )
                // The two weighted spacers share the width left after the 36dp badge. For example,
                // 152 − 36 = 116dp; the 7f spacer gets 81.2dp and the 3f spacer gets 34.8dp. This
                // places the badge right of centre near the top edge.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .padding(top = DsSize.DP_8),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.weight(7f))
                    // The badge is fixed at 36dp. Counts with many digits must still fit inside
                    // that circle after the 2dp padding.
                    Text(
                        text = currentStreak.toString(),
                        modifier = Modifier
                            .size(DsSize.DP_36)
                            .background(
                                color = DsColor.accent,
                                shape = CircleShape
                            )
                            .padding(DsSize.DP_2),
                        textAlign = TextAlign.Center,
                        style = DsTypography.h1Title.copy(color = DsColor.background)
                    )
                    Spacer(modifier = Modifier.weight(3f))
                }
            }

            Spacer(modifier = Modifier.height(DsSize.DP_36))

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // completedThisWeek switches both the icon and the text beside it, so the two
                // always describe the same state.
                Icon(
                    imageVector = (if (completedThisWeek) {
                        Icons.Filled.Check
                    } else {
                        Icons.Outlined.CalendarToday
                    }),
                    contentDescription = "Calendar Icon",
                    modifier = Modifier.size(DsSize.DP_24),
                    tint = DsColor.tertiaryText
                )
                Text(
                    text = if (completedThisWeek) {
                        stringResource(id = R.string.streak_complete)
                    } else {
                        // pluralStringResource chooses the plural form from the count, and
                        // String.format then fills the number into it. For example, 1 picks the
                        // singular form and 3 the plural form, each formatted with that same
                        // number.
                        val daysString =
                            pluralStringResource(
                                id = R.plurals.challenge_days_left,
                                count = daysTillEndOfWeek
                            )
                        String.format(daysString, daysTillEndOfWeek)
                    },
                    modifier = Modifier.padding(start = DsSize.DP_4),
                    textAlign = TextAlign.Center,
                    style = DsTypography.h6Title.copy(color = DsColor.tertiaryText)
                )
            }

            Spacer(modifier = Modifier.height(DsSize.DP_20))

            // This text is computed on every composition, even when currentStreak is 0 and the
            // text below shows start_streak instead.
            val progressText = pluralStringResource(
                id = R.plurals.streak_progress,
                count = currentStreak
            ).let {
                String.format(it, currentStreak)
            }

            // A streak of exactly 0 gets its own message. Any other value uses the pluralised
            // progress text.
            Text(
                text = if (currentStreak == 0) {
                    stringResource(id = R.string.start_streak)
                } else {
                    progressText
                },
                textAlign = TextAlign.Center,
                style = DsTypography.h2Title,
            )

            Spacer(modifier = Modifier.height(DsSize.DP_12))

            val qualifierText = stringResource(id = R.string.streak_qualifier)
            Text(
                text = qualifierText,
                modifier = Modifier
                    .padding(start = DsSize.DP_16, end = DsSize.DP_16),
                textAlign = TextAlign.Center,
                style = DsTypography.smallBody,
            )

            // The call-to-action appears only while the week is incomplete. Once completedThisWeek
            // is true, the button and its 20dp spacer are both dropped from the layout.
            if (!completedThisWeek) {
                Spacer(modifier = Modifier.height(DsSize.DP_20))
                // The contentDescription and the testTag carry the same identifier, so UI tests
                // can find the button either through semantics or by tag.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = DsSize.DP_16, end = DsSize.DP_16)
                        .semantics(mergeDescendants = false) {
                            contentDescription = "streaks_track_activity_button"
                        }
                        .testTag("streaks_track_activity_button"),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = DsColor.ctaBackground,
                    ),
                    onClick = { onPrimaryButtonClick?.invoke() }
                ) {
                    CTATextMedium(
                        text = stringResource(id = R.string.track_an_activity),
                        contentColor = DsColor.ctaText
                    )
                }
            }

            Spacer(modifier = Modifier.height(DsSize.DP_24))

            // StreakGoStats receives the live bottomOfSheetReached state along with the forwarded
            // data and callbacks. It is the last child of the scrolling Column, so it determines
            // where the bottom of the sheet lies.
            StreakGoStats(
                streakStats = streakStats,
                loadMore = loadMore,
                calendar = calendar,
                hasGo = hasGo,
                onUpgrade = onUpgrade,
                bottomOfSheetReached = bottomOfSheetReached
            )
        }
    }
}

/**
 * The preview is sized as a device 390dp wide and 844dp tall at 460 dpi.
 */
@Preview(device = "spec:width=390dp,height=844dp,dpi=460")
@Composable
private fun PreviewStreakBottomSheet() {
    RKTheme {
        Surface {

        }
    }
}
