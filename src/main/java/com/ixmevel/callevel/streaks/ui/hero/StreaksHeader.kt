/*
 * Draws a streak hero header whose background art and status text colour depend on completion,
 * days left and week count. A streak icon sits at the bottom left, with a column beside it holding
 * the week label and `StreakStatus`. Previews exercise each background branch. A private sparkle
 * set places four `DimmingSparkles` groups by fractions of its own size; each group stacks three
 * `DimmingStar` canvases with staggered delays, and each star pulses its alpha in an endless
 * transition.
 */
package com.ixmevel.callevel.streaks.ui.hero

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun StreaksHeader(
    modifier: Modifier,
    completed: Boolean,
    weeks: Int?,
    daysLeft:Int,
    spacing: Dp = DsSize.DP_0
) {
    // Branches are checked in order: `completed` wins over the warnings, and `<= 1` must come
    // before `<= 3` or it would never match. A null `weeks` is not equal to 0, so it still reaches
    // a warning. For example, weeks 5 with daysLeft 3 gives the first warning, while weeks 0 with
    // daysLeft 3 gives the default.
    val drawableId = when {
        completed -> R.drawable.streaks_completed_bg
        daysLeft <= 1 && weeks != 0  -> R.drawable.streaks_second_warning_bg
        daysLeft <= 3 && weeks != 0  -> R.drawable.streaks_first_warning_bg
        else -> R.drawable.streaks_default_bg
    }
    // The icon comes from the `pro` module's `R` class, while the backgrounds and strings come
    // from the `ui` module's `R`.
    val img = ImageVector.vectorResource(id = com.ixmevel.callevel.pro.R.drawable.streak_icon)
    // The aspect ratio makes height equal to width / 1.6810344, so a 360dp width gives about 214dp
    // of height. The background is scaled to the full width and anchored at the top.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.6810344f)
            .paint(
                painter = painterResource(drawableId),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.FillWidth
            )
    ) {
        // The icon has a fixed 112x120dp size, inset 16dp from the start and pinned to the bottom.
        Image(
            imageVector = img,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = DsSize.DP_16)
                .height(DsSize.DP_120)
                .width(DsSize.DP_112),
            contentScale = ContentScale.FillWidth
        )
        // This repeats the background's branch order so the text colour matches the chosen art, so
        // both `when` blocks must change together.
        val statusTextColor = when {
            completed -> DsColor.urgentLightest
            daysLeft <= 1 && weeks != 0 -> DsColor.urgentLight
            daysLeft <= 3 && weeks != 0 -> DsColor.urgentDarker
            else -> DsColor.asicsAccent
        }
           // The 140dp start padding clears the icon, whose right edge sits at 16 + 112 = 128dp.
           Column(
               modifier = Modifier
                   .align(Alignment.BottomStart)
                   .padding(start = DsSize.DP_140),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start
           ) {
               // The week label appears only for a non-null, non-zero count. `this` is that count,
               // passed as the string's format argument.
               weeks?.takeIf { it != 0 }?.run {
                   Text(
                       text =  stringResource(R.string.challenge_detail_view_all_weeks_progress_week_label,this),
                       color = statusTextColor,
                       style = DsTypography.highlightOversize5,
                   )
               }
               // A null `weeks` reaches `StreakStatus` as 0.
               StreakStatus(streak = weeks?:0, isComplete = completed, daysLeft = daysLeft)
               Spacer(modifier = Modifier.height(DsSize.DP_16))
           }


    }
}

@Preview
@Composable
private fun PreviewImageHeader_No_Streak() {
    // With weeks 0 and daysLeft 3, the warning branches are skipped, so this shows the default
    // background and no week label.
    StreaksHeader(
        modifier = Modifier,
        completed = false,
        weeks = 0,
        daysLeft = 3,
        spacing = DsSize.DP_24
    )

}

@Preview
@Composable
private fun PreviewImageHeader_First_Warning() {
    // daysLeft 3 is above 1 but at most 3, so this selects the first warning.
    StreaksHeader(
        modifier = Modifier,
        completed = false,
        weeks = 5,
        daysLeft = 3,
        spacing = DsSize.DP_24
    )
}

@Preview
@Composable
private fun PreviewImageHeader_Second_Warning() {
    // daysLeft 0 is at most 1, so this selects the second warning.
    StreaksHeader(
        modifier = Modifier,
        completed = false,
        weeks = 5,
        daysLeft = 0,
        spacing = DsSize.DP_24
    )
}



@Preview
@Composable
private fun PreviewImageHeader_complete() {
    // `completed` overrides daysLeft 0, so this shows the completed art.
    StreaksHeader(
        modifier = Modifier,
        completed = true,
        weeks = 5,
        daysLeft = 0,
        spacing = DsSize.DP_24
    )
}

@Preview
@Composable
private fun PreviewImageHeader_Default() {
    // daysLeft 4 is above both thresholds, so this falls to the default.
    StreaksHeader(
        modifier = Modifier,
        completed = false,
        weeks = 5,
        daysLeft = 4,
        spacing = DsSize.DP_24
    )
}

@Composable
private fun StreakHeroStars() {
    // `BoxWithConstraints` exposes `maxWidth` and `maxHeight` so each group can be placed at a
    // fraction of the 344dp-tall box.
    BoxWithConstraints(Modifier.fillMaxWidth().height(DsSize.DP_344)) {
        // Only `lStarSize` is used below. A 360dp width gives 180dp here and 72dp for each group.
        val centralStarSize = maxWidth * 0.5f
        val lStarSize = centralStarSize * 0.4f
        // Each group gets its own delay so the four clusters do not pulse in step.
        DimmingSparkles(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = maxWidth * 0.1f, y = maxHeight * 0.1f),
            size = lStarSize,
            color = DsColor.asicsAccent,
            delay = 60
        )
        DimmingSparkles(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = maxWidth * 0.73f, y = maxHeight * 0.12f),
            size = lStarSize,
            color = DsColor.urgentLight,
            delay = 40
        )

        DimmingSparkles(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = maxWidth * 0.3f, y = maxHeight * 0.15f),
            size = lStarSize,
            color = DsColor.asicsAccent,
            delay = 100
        )
        DimmingSparkles(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = maxWidth * 0.794f, y = maxHeight * 0.11f),
            size = lStarSize,
            color = DsColor.asicsAccent,
            delay = 120
        )
    }
}

@Composable
private fun DimmingSparkles(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color,
    delay: Int
) {
    // The three stars are sized and offset as fractions of `size` and start at `delay`, +140 and
    // +280 ms. With size 72dp, the largest star is 43.2dp at (24.48, 25.92) and ends at 0.94 of
    // the box, so it stays inside.
    Box(modifier.size(size)) {
        DimmingStar(
            modifier = Modifier.offset(x = size * 0.34f, y = size * 0.36f),
            size = size * 0.6f,
            color = color,
            delay = delay
        )
        DimmingStar(
            modifier = Modifier.offset(x = size * 0.2f, y = size * 0.18f),
            size = size * 0.4f,
            color = color,
            delay = delay + 140
        )
        DimmingStar(
            modifier = Modifier.offset(x = size * 0.45f),
            size = size * 0.3f,
            color = color,
            delay = delay + 280
        )
    }
}

@Composable
private fun DimmingStar(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color = DsColor.asicsAccent,
    delay: Int
) {
    // Each star owns its transition, fading alpha from 0.45 to 1 over 1400 ms and back. The tween
    // delay staggers stars that share this duration.
    val infiniteTransition = rememberInfiniteTransition(label = "streak_star_alpha")
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.45f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1400, delayMillis = delay, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "streak_star_alpha_value"
    )
    Canvas(modifier = modifier.size(size)) {
        // Four-pointed star centred in the canvas, measured from the draw area
        val cx = this.size.width / 2f
        val cy = this.size.height / 2f
        // Taking half the smaller side keeps all four tips inside a canvas that is not square.
        val outerR = this.size.minDimension / 2f
        // An inner radius of 18% gives thin arms; an outer radius of 20px puts the waist corners
        // 3.6px from the centre on each axis.
        val innerR = outerR * 0.18f
        // The path runs clockwise from the top tip, alternating outer tips and inner corners
        // through eight vertices before closing.
        val path = Path().apply {
            moveTo(cx, cy - outerR)
            lineTo(cx + innerR, cy - innerR)
            lineTo(cx + outerR, cy)
            lineTo(cx + innerR, cy + innerR)
            lineTo(cx, cy + outerR)
            lineTo(cx - innerR, cy + innerR)
            lineTo(cx - outerR, cy)
            lineTo(cx - innerR, cy - innerR)
            close()
        }
        // `alpha` is read inside the draw block, so each animation frame redraws with the new
        // transparency applied to a copy of the colour.
        drawPath(path = path, color = color.copy(alpha = alpha))
    }
}
