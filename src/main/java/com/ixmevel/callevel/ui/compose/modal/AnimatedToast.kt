package com.ixmevel.callevel.ui.compose.modal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import kotlinx.coroutines.delay

/**
 * An animated toast component that appears from the bottom of the screen.
 *
 * This toast slides in and fades out with a timed sequence, and shows a title,
 * a message, an optional action text and an optional click listener.
 *
 * @param title The title text displayed on the toast.
 * @param message Additional message text displayed next to the title.
 * @param actionText An optional call-to-action text (e.g., "Undo", "View").
 * @param durationMillis Duration (in ms) the toast is shown before disappearing.
 * @param onActionClick Callback for when the toast is clicked.
 *
 * @see DsColor.asicsAccent Toast background color
 * @see DsTypography.body Used for the message text style
 *
 * Example usage:
 * ```
 * AnimatedToast(
 *    title = "🔥",
 *    message = "Weekly streak achieved",
 *    actionText = "View"
 * )
 * ```
 */
@Composable
fun AnimatedToast(
    title: String,
    message: String,
    actionText: String? = null,
    durationMillis: Long = 3000L,
    onActionClick: (() -> Unit)? = null,
) {
    // Starting hidden gives AnimatedVisibility a false-to-true change, so the slide-in plays;
    // starting true would show the toast with no enter animation. Plain remember means the state
    // resets if the toast leaves composition.
    var isVisible by remember { mutableStateOf(false) }

    // Trigger enter/exit sequence once on composition
    LaunchedEffect(Unit) {
        // The keyed-on-Unit effect runs once per entry into composition, so a later change to
        // durationMillis doesn't restart or extend the timer.
        delay(200) // slight delay before appearing
        isVisible = true
        // With the default 3000 ms, hiding starts 3200 ms after composition, and the fade-out then
        // runs. Nothing sets isVisible back to true, so the toast shows only once.
        delay(durationMillis) // visible duration
        if (isVisible) {
            isVisible = false
        }
    }

    // The animated content is the full-size Box, so the offset is half of its height: an 800 px
    // tall Box starts 400 px below its final place.
    val enter: EnterTransition = slideInVertically(initialOffsetY = { it / 2 })
    val exit: ExitTransition = fadeOut()

    AnimatedVisibility(
        visible = isVisible,
        enter = enter,
        exit = exit,
    ) {
        // The Box fills the available area only so the Surface can sit at BottomCenter. Its
        // TopStart alignment is overridden by the Surface's own align.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(DsSize.DP_16),
            contentAlignment = Alignment.TopStart,
        )
        {
            Surface(
                modifier = Modifier.align(Alignment.BottomCenter),
                shape = RoundedCornerShape(DsSize.DP_12),
                color = DsColor.asicsAccent,
                tonalElevation = DsSize.DP_8,
            ) {
                // The whole row is clickable even when onActionClick is null; a tap then does
                // nothing.
                Row(
                    modifier = Modifier
                        .padding(horizontal = DsSize.DP_4, vertical = DsSize.DP_2)
                        .fillMaxWidth()
                        .clickable { onActionClick?.invoke() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(
                            start = DsSize.DP_16,
                            top = DsSize.DP_12,
                            bottom = DsSize.DP_12,
                        ),
                        style = DsTypography.h1Title,
                    )

                    Text(
                        text = message,
                        modifier = Modifier.padding(start = DsSize.DP_4),
                        style = DsTypography.body.copy(color = DsColor.foundationLightest),
                    )

                    // The weighted Spacer takes the leftover width, pushing the action text to the
                    // end edge.
                    Spacer(modifier = Modifier.weight(1f))

                    // Optional action text
                    actionText?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(
                                end = DsSize.DP_16,
                                top = DsSize.DP_12,
                                bottom = DsSize.DP_12,
                            ),
                            style = DsTypography.body.copy(color = DsColor.foundationLightest),
                            textDecoration = TextDecoration.Underline,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewAnimatedToast() {
    AnimatedToast(
        title = "\ud83d\udd25",
        message = "Weekly streak achieved",
        actionText = "View",
        onActionClick = {},
    )
}
