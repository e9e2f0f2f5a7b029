/*
 * Draws a clickable pill-shaped streak badge with a flame icon and the streak number. The colors
 * depend on whether the goal is reached, how many days are left, and whether the streak is
 * non-zero. When animation is requested, an effect that runs once moves the shown number from
 * streak - 1 to streak, and AnimatedContent slides the digits in a direction set by whether the
 * value rose. Accessibility reads one description for the whole row, because the number text is
 * cleared from semantics.
 */
package com.ixmevel.callevel.streaks.ui.me

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the badge inside the app theme at streak 50 with one day left and no animation.
 */
@Composable
private fun PreviewStreakCounter() {
    RKTheme {
        StreakCounter(
            streak = 50,
            isGoalReached = false,
            daysLeft = 1,
            shouldAnimateCounter = false,
            onClick = {}
        )
    }
}

@Composable
fun StreakCounter(
    streak: Int,
    isGoalReached: Boolean,
    daysLeft: Int = 0,
    shouldAnimateCounter: Boolean,
    onClick: () -> Unit,
) {
    // Starts one below the streak so the animation counts up to it
    val streakCounter = remember { mutableIntStateOf(streak - 1) }
    val animatableStreakCounter = remember { Animatable(0f) }
    // Slides and the second phase last 2000 ms, and the first phase lasts half of that, 1000 ms.
    val duration = 2000
    // The checks run in order and the first match wins. For example, streak 50 with daysLeft 1
    // gives urgentDarker, daysLeft 3 gives warningBright, and streak 0 with daysLeft 1 falls
    // through to foundationLight.
    val color =
        if (isGoalReached) DsColor.asicsAccent
        else if (daysLeft <= 1 && streak != 0) DsColor.urgentDarker
        else if (daysLeft <= 3 && streak != 0) DsColor.warningBright
        else DsColor.foundationLight

    // The light text is paired with the two strongest backgrounds, and asicsAccent is used on the
    // others.
    val textColor =
        if (isGoalReached) DsColor.foundationLightest
        else if (daysLeft <= 1 && streak != 0) DsColor.foundationLightest
        else if (daysLeft <= 3 && streak != 0) DsColor.asicsAccent
        else DsColor.asicsAccent

    // The key is constant, so this runs once when the badge enters composition. Later changes to
    // streak or shouldAnimateCounter do not restart it.
    LaunchedEffect(Unit) {
        if (shouldAnimateCounter) {
            // coroutineScope waits for both children, so the second phase starts only after the
            // 1000 ms rise ends.
            coroutineScope {
                launch {
                    animatableStreakCounter.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = duration / 2,
                            easing = LinearOutSlowInEasing
                        )
                    )
                }
                launch {
                    // Changing the value changes AnimatedContent's target, which starts the 2000
                    // ms digit slide at the same time as the rise.
                    streakCounter.intValue = streak
                }
            }
            coroutineScope {
                launch {
                    animatableStreakCounter.animateTo(
                        targetValue = 0f,
                        animationSpec = tween(
                            durationMillis = duration,
                            easing = FastOutLinearInEasing
                        )
                    )
                }
            }
        }
    }

    val shape = RoundedCornerShape(CornerSize(DsSize.DP_100))
    val streakDescription =
        stringResource(R.string.me_screen_profile_header_section_weekly_streak_content_desc, streak)

    // The border is drawn outside the 4 dp padding and the background inside it, so the same color
    // makes an outer ring with a gap. The click area covers only the inner padded region.
    Row(
        modifier = Modifier
            .border(
                width = DsSize.DP_1,
                color = color,
                shape = shape,
            )
            .padding(DsSize.DP_4)
            .background(
                color = color,
                shape = shape,
            )
            .padding(horizontal = DsSize.DP_12)
            .clickable(onClick = onClick)
            .semantics(true) {
                // This uses the real streak, not the animated value, so screen readers never hear
                // streak - 1.
                contentDescription = streakDescription
                testTagsAsResourceId = true
            }
            .testTag("streak_counter"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the row's merged description already covers the
        // badge.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_streak_full_flame),
            contentDescription = null,
            modifier = Modifier
                .height(DsSize.DP_32)
                .padding(
                    top = DsSize.DP_4,
                    end = DsSize.DP_8,
                    bottom = DsSize.DP_4,
                ),
        )

        // If shouldAnimateCounter is false, the counter stays at streak - 1, so the text below
        // shows streak directly instead of targetCount.
        AnimatedContent(
            targetState = streakCounter.intValue,
            transitionSpec = {
                if (targetState > initialState) {
                    // For a rising value, such as 49 to 50, the new number enters from above,
                    // offset by -height.
                    slideInVertically(
                        animationSpec = tween(duration)
                    ) { height -> -height } + fadeIn() togetherWith
                            // The old number leaves downward, which matches the rise.
                            slideOutVertically(
                                animationSpec = tween(duration)
                            ) { height -> height } + fadeOut()
                } else {
                    // For a falling or equal value, the directions are reversed, and the new
                    // number enters from below.
                    slideInVertically(
                        animationSpec = tween(duration)
                    ) { height -> height } + fadeIn() togetherWith
                            slideOutVertically(
                                animationSpec = tween(duration)
                            ) { height -> -height } + fadeOut()
                }
            }, label = ""
        ) { targetCount ->
            Text(
                text = (if (shouldAnimateCounter) targetCount else streak).toString(),
                modifier = Modifier.clearAndSetSemantics { },
                color = textColor,
                textAlign = TextAlign.Center,
                style = DsTypography.highlightH3,
            )
        }
    }
}
